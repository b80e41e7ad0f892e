package com.talrevel.stock.data.entity;

public class OneKeyLoginBean {

    private int code;
    private OneKeyLoginBean.UserInfo userInfo;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OneKeyLoginBean.UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {

        private String userId;
        private String userToken;
        private String userName;
        private String userType;
        private String userLogoUrl;
        private String mobile;

        public String getMobile() {
            return mobile;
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

        public String getUserToken() {
            return userToken;
        }

        public String getUserType() {
            return userType;
        }
    }
}
