package com.talrevel.stock.data.entity;

import java.util.List;

public class TradeCommentLikeData {

    private String minBoundaryId;
    private String likeNum;
    private List<TradeCommentLikeData.User> userList;

    public String getLikeNum() {
        return likeNum;
    }

    public String getMinBoundaryId() {
        return minBoundaryId;
    }

    public List<TradeCommentLikeData.User> getUserList() {
        return userList;
    }

    public static class User {

        private String userLogoUrl;
        private String userName;
        private String userID;

        public String getUserID() {
            return userID;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }
    }
}
