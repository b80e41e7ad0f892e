package com.talrevel.stock.data.entity;

public class PacketADLinkData extends ADLinkData {

    private String isEnable;
    private String activitTime;
    private String iconKey;

    public String getActivitTime() {
        return activitTime;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getIsEnable() {
        return isEnable;
    }
}
