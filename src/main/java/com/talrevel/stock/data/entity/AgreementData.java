package com.talrevel.stock.data.entity;

public class AgreementData {


    public static class Agreement {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
