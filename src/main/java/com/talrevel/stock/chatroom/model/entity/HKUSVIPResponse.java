package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class HKUSVIPResponse implements Serializable {
    private UserData userData;
    private String goldShares;
    private String secret;
    private String packageX;
    private List<HKUSVIPResponse.HeaddataEntity> headdata;
    private List<GolddataEntity> golddata;
    private List<GolddataEntity> secretdata;
    private List<GolddataEntity> packagedata;

    public UserData getUserData() {
        return userData;
    }

    public String getGoldShares() {
        return goldShares;
    }

    public String getSecret() {
        return secret;
    }

    public String getPackageX() {
        return packageX;
    }

    public List<HKUSVIPResponse.HeaddataEntity> getHeaddata() {
        return headdata;
    }

    public List<GolddataEntity> getGolddata() {
        return golddata;
    }

    public List<GolddataEntity> getSecretdata() {
        return secretdata;
    }

    public List<GolddataEntity> getPackagedata() {
        return packagedata;
    }

    public static class UserData implements Serializable {
        private String tip;
        private String wx;

        public String getTip() {
            return tip;
        }

        public String getWx() {
            return wx;
        }
    }

    public static class GolddataEntity implements Serializable {
        private int isAuth;
        private String itemUrl;
        private String title;
        private String itemLogo;
        private String articleShort;
        private String vipType;

        public int getIsAuth() {
            return isAuth;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getItemLogo() {
            return itemLogo;
        }

        public String getArticleShort() {
            return articleShort;
        }

        public String getVipType() {
            return vipType;
        }
    }

    public static class HeaddataEntity implements Serializable {
        private String title;
        private String itemLogo;

        public String getTitle() {
            return title;
        }

        public String getItemLogo() {
            return itemLogo;
        }
    }
}
