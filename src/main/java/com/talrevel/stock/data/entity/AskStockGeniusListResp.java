package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class AskStockGeniusListResp {

    private AskStockGeniusListResp.UserInfo userInfo;

    public AskStockGeniusListResp.UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserGuide {

        private Collection quickSearchList;
        private String title;
        private String content;

        public String getContent() {
            return content;
        }

        public Collection getQuickSearchList() {
            return quickSearchList;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class UserData implements Serializable {

        private String userId;
        private String userName;
        private String isWatch;
        private String slogan;
        private String userLogoUrl;

        public String getIsWatch() {
            return isWatch;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setIsWatch(String isWatch) {
            this.isWatch = isWatch;
        }
    }

    public static class UserInfo {

        private List<AskStockGeniusListResp.UserData> userList;

        public List<AskStockGeniusListResp.UserData> getUserList() {
            return userList;
        }
    }
}
