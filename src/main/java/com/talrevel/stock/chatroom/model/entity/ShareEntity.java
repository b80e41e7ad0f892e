package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

public class ShareEntity implements Serializable {
    private String title;
    private String content;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
