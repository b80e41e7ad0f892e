package com.talrevel.stock.data.entity;

import java.util.List;

public class PushSettingsUniteResponse {

    private String status;
    private String pushStartTime;
    private String pushEndTime;
    private List<KeyValueData> list;

    public List<KeyValueData> getList() {
        return list;
    }

    public String getPushEndTime() {
        return pushEndTime;
    }

    public String getPushStartTime() {
        return pushStartTime;
    }

    public String getStatus() {
        return status;
    }
}
