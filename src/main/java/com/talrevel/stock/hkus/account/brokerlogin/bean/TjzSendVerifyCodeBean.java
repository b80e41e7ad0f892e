package com.talrevel.stock.hkus.account.brokerlogin.bean;

import java.io.Serializable;

public class TjzSendVerifyCodeBean implements Serializable {
    private TjzSendVerifyCodeBean.DataBean data;
    private String message;
    private int code;

    public TjzSendVerifyCodeBean.DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean implements Serializable {
        private String phoneNo;

        public String getPhoneNo() {
            return phoneNo;
        }
    }
}
