package com.talrevel.stock.data.entity;

public class PlaceOrderResultTJZData {

    private int code;
    private PlaceOrderResultTJZData.DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public PlaceOrderResultTJZData.DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private String status;
        private String information;

        public String getInformation() {
            return information;
        }

        public String getStatus() {
            return status;
        }
    }
}
