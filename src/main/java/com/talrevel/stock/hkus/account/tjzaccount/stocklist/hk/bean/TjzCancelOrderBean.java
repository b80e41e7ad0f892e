package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean;

import java.io.Serializable;

public class TjzCancelOrderBean implements Serializable {
    private int code;
    private Data data;
    private String message;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class Data implements Serializable {
        private String status;
        private String information;

        public String getStatus() {
            return status;
        }

        public String getInformation() {
            return information;
        }
    }
}
