package com.talrevel.stock.data.entity;

public class RiskInfoData {

    private int code;
    private String message;
    private RiskInfoData.Data data;

    public int getCode() {
        return code;
    }

    public RiskInfoData.Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class Data {

        private int canNotTrade;
        private String riskTip;
        private String riskButtonText;
        private String riskH5Url;

        public int getCanNotTrade() {
            return canNotTrade;
        }

        public String getRiskButtonText() {
            return riskButtonText;
        }

        public String getRiskH5Url() {
            return riskH5Url;
        }

        public String getRiskTip() {
            return riskTip;
        }
    }
}
