package com.talrevel.stock.hkus.account.brokerlogin.bean;

import java.io.Serializable;

public class TjzDeviceVerifyBean implements Serializable {
    private Data data;
    private int code;
    private String message;

    public Data getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The device-check answer: the DataBean fields plus the trade and risk fields. */
    public static class Data extends DataBean {
        private int canNotTrade;
        private String riskTip;
        private String riskButtonText;
        private String riskH5Url;

        public int getCanNotTrade() {
            return canNotTrade;
        }

        public String getRiskTip() {
            return riskTip;
        }

        public String getRiskButtonText() {
            return riskButtonText;
        }

        public String getRiskH5Url() {
            return riskH5Url;
        }
    }

    public static class DataBean implements Serializable {
        private String phoneNo;
        private boolean isValidDevice;

        public String getPhoneNo() {
            return phoneNo;
        }

        public boolean isIsValidDevice() {
            return isValidDevice;
        }
    }
}
