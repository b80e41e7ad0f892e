package com.talrevel.stock.hkus.account.brokerlogin.bean;

import java.io.Serializable;

public class TjzSecondLoginBean implements Serializable {
    private TjzSecondLoginBean.DataBean data;
    private int code;
    private String message;

    public TjzSecondLoginBean.DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        private String tradeToken;
        private boolean forceChangePwd;
        private String fundAccountId;
        private String fundAccountType;
        private String fullFundAccountId;
        private String validDevice;

        public String getTradeToken() {
            return tradeToken;
        }

        public boolean isForceChangePwd() {
            return forceChangePwd;
        }

        public String getFundAccountId() {
            return fundAccountId;
        }

        public String getFundAccountType() {
            return fundAccountType;
        }

        public String getFullFundAccountId() {
            return fullFundAccountId;
        }

        public String isValidDevice() {
            return validDevice;
        }
    }
}
