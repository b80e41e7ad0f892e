package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

public class NimTokenEntity implements Serializable {
    private Im_userBean im_user;

    public Im_userBean getIm_user() {
        return im_user;
    }

    public static class Im_userBean implements Serializable {
        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
