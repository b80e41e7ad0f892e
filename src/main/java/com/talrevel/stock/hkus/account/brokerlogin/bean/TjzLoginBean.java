package com.talrevel.stock.hkus.account.brokerlogin.bean;

import java.io.Serializable;

public class TjzLoginBean implements Serializable {
    private TjzLoginBean.DataBean data;
    private String message;
    private int code;

    public TjzLoginBean.DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean implements Serializable {
        private boolean validDevice;
        private String fundAccountId;
        private String fundAccountType;
        private String tradeToken;
        private String fullFundAccountId;
        private boolean forceChangePwd;

        public boolean isValidDevice() {
            return validDevice;
        }

        public String getFundAccountId() {
            return fundAccountId;
        }

        public String getFundAccountType() {
            return fundAccountType;
        }

        public String getTradeToken() {
            return tradeToken;
        }

        public String getFullFundAccountId() {
            return fullFundAccountId;
        }

        public boolean isForceChangePwd() {
            return forceChangePwd;
        }
    }
}
