package com.talrevel.stock.data.entity;

public class ForceLogoutData {

    private String type;
    private String imei;
    private String content;
    private String customMobile;
    private String userMobile;
    private int isSetPassword;

    public String getContent() {
        return content;
    }

    public String getCustomMobile() {
        return customMobile;
    }

    public String getImei() {
        return imei;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public String getType() {
        return type;
    }

    public String getUserMobile() {
        return userMobile;
    }
}
