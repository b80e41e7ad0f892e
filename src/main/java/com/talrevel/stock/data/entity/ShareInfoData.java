package com.talrevel.stock.data.entity;

public class ShareInfoData {

    private String shareCircleOfFriends;
    private String shareFriends;
    private String shareUrl;
    private String code;

    public String getCode() {
        return code;
    }

    public String getShareCircleOfFriends() {
        return shareCircleOfFriends;
    }

    public String getShareFriends() {
        return shareFriends;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
