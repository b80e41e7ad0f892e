package com.talrevel.stock.data.entity;

import java.util.List;

public class LikemeData {

    private List<LikemeData.LikeData> bbsLikeList;

    public List<LikemeData.LikeData> getBbsLikeList() {
        return bbsLikeList;
    }

    public static class LikeData {

        private LikemeData.LikeData.BbsInfo bbsInfo;
        private LikemeData.LikeData.UserInfo userInfo;

        public LikemeData.LikeData.BbsInfo getBbsInfo() {
            return bbsInfo;
        }

        public LikemeData.LikeData.UserInfo getUserInfo() {
            return userInfo;
        }

        public static class BbsInfo {

            private int type;
            private String id;
            private String commentId;
            private String title;
            private String content;
            private String imgUrl;
            private String userName;
            private List<TopicContentData> linkList;
            private String listid;

            public String getCommentId() {
                return commentId;
            }

            public String getContent() {
                return content;
            }

            public String getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public List<TopicContentData> getLinkList() {
                return linkList;
            }

            public String getListid() {
                return listid;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public String getUserName() {
                return userName;
            }
        }

        public static class UserInfo {

            private List<Integer> blackUserType;
            private String userId;
            private String userLogoUrl;
            private String userName;
            private String addTime;
            private String content;
            private List<TopicContentData> contentList;

            public String getAddTime() {
                return addTime;
            }

            public List<Integer> getBlackUserType() {
                return blackUserType;
            }

            public String getContent() {
                return content;
            }

            public List<TopicContentData> getContentList() {
                return contentList;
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
        }
    }
}
