package com.talrevel.stock.data.entity;

import java.util.List;

public class BlackUserData {

    private List<BlackUserData.Black> blackUserList;

    public List<BlackUserData.Black> getBlackUserList() {
        return blackUserList;
    }

    public static class Black {

        private String category;
        private String blackType;
        private String userId;
        private String type;
        private String userName;
        private String logoPhotoUrl;

        public String getBlackType() {
            return blackType;
        }

        public String getCategory() {
            return category;
        }

        public String getLogoPhotoUrl() {
            return logoPhotoUrl;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
