package com.talrevel.stock.data.entity;

public class DingpanSubscriptStatus {

    private DingpanSubscriptStatus.Data data;

    public DingpanSubscriptStatus.Data getData() {
        return data;
    }

    public static class Data {

        private int issubscription;

        public int getIssubscription() {
            return issubscription;
        }
    }
}
