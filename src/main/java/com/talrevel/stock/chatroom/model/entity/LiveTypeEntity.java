package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

public class LiveTypeEntity implements Serializable {
    private String userId;
    private int liveType;

    public String getUserId() {
        return userId;
    }

    public int getLiveType() {
        return liveType;
    }
}
