package com.talrevel.stock.data.entity;

import java.util.List;

public class TradeCommentData {

    private String commentId;
    private String replyId;
    private String userName;
    private String userId;
    private String userLogoUrl;
    private String isLike;
    private String likeNum;
    private List<TopicContentData> contentJson;
    private String addTime;
    private String replyNum;
    private List<TradeCommentData> replyList;

    public String getAddTime() {
        return addTime;
    }

    public String getCommentId() {
        return commentId;
    }

    public List<TopicContentData> getContentJson() {
        return contentJson;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getReplyId() {
        return replyId;
    }

    public List<TradeCommentData> getReplyList() {
        return replyList;
    }

    public String getReplyNum() {
        return replyNum;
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

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }
}
