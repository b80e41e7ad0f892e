package com.talrevel.stock.data.entity;

public class BeforeTradingStatusData {

    private BeforeTradingStatusData.Data data;

    public BeforeTradingStatusData.Data getData() {
        return data;
    }

    public static class Data {

        private String beforeTradingStatus;

        public String getBeforeTradingStatus() {
            return beforeTradingStatus;
        }
    }
}
