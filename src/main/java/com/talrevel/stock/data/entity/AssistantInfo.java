package com.talrevel.stock.data.entity;

public class AssistantInfo {

    private String wx;
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public String getWx() {
        return wx;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
