package com.talrevel.stock.data.entity;

public class RiskManageTJZBean {

    private int code;
    private RiskManageTJZBean.Data data;

    public int getCode() {
        return code;
    }

    public RiskManageTJZBean.Data getData() {
        return data;
    }

    public static class Data {

        private String rate;
        private String riskTip;
        private String loanAmt;
        private String currency;
        private String riskImg;
        private String riskImg_Black;
        private String ratePercent;

        public String getCurrency() {
            return currency;
        }

        public String getLoanAmt() {
            return loanAmt;
        }

        public String getRate() {
            return rate;
        }

        public String getRatePercent() {
            return ratePercent;
        }

        public String getRiskImg() {
            return riskImg;
        }

        public String getRiskImg_Black() {
            return riskImg_Black;
        }

        public String getRiskTip() {
            return riskTip;
        }
    }
}
