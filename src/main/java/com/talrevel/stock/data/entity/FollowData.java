package com.talrevel.stock.data.entity;

import java.util.List;

public class FollowData {

    private String userName;
    private String userLogoUrl;
    private String newMessage;
    private String count;
    private List<Object> followList;

    public void setCount(String count) {
        this.count = count;
    }

    public void setFollowList(List<Object> followList) {
        this.followList = followList;
    }

    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
