package com.hz.hkus.entity;

import java.io.Serializable;

public class JsonEntity implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String isSubscribed;

        public String getIsSubscribed() {
            return isSubscribed;
        }
    }
}
