package com.talrevel.stock.data.entity;

import com.talrevel.stock.db.greendao.entity.UserIdCache;

import java.util.List;

public class LivingUserResponse {

    private List<UserIdCache> data;
    private String timestamp;

    public List<UserIdCache> getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
