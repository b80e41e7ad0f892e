package com.talrevel.stock.data.entity;

public class InviteFriendsInfo {

    private String img;
    private String text;
    private String total;
    private String shareurl;

    public void setImg(String img) {
        this.img = img;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
