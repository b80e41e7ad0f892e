package com.talrevel.stock.data.entity;

import java.util.List;

public class HKUSGeniusRank {

    private List<HKUSGeniusRank.RankItem> userlist;

    public List<HKUSGeniusRank.RankItem> getUserlist() {
        return userlist;
    }

    public static class RankItem {

        private String userID;
        private String userName;
        private List<HKUSGeniusRank.RankItem.DicInfoItem> dicInfo;
        private String rankNum;
        private String userLogoUrl;
        private String yieldUrl;

        public List<HKUSGeniusRank.RankItem.DicInfoItem> getDicInfo() {
            return dicInfo;
        }

        public String getRankNum() {
            return rankNum;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getYieldUrl() {
            return yieldUrl;
        }

        public static class DicInfoItem {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
