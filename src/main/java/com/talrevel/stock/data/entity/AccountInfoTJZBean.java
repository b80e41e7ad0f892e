package com.talrevel.stock.data.entity;

public class AccountInfoTJZBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public static class DataBean {

        private String emailEx;

        public String getEmailEx() {
            return emailEx;
        }
    }
}
