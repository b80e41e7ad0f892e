package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

import java.io.Serializable;

public class Result implements Serializable {
    private String userTicket;
    private String userInfo;
    private String deviceUUID;

    public String getUserTicket() {
        return userTicket;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }
}
