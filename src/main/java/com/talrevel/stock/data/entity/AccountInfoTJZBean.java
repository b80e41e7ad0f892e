package com.talrevel.stock.data.entity;

public class AccountInfoTJZBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String emailEx;

        public String getEmailEx() {
            return emailEx;
        }
    }
}
