package com.talrevel.stock.data.entity;

import java.util.List;

public class StraddleTrendKlineResponse {

    private List<KLItemData> timedata;
    private String innercode;

    public String getInnercode() {
        return innercode;
    }

    public List<KLItemData> getTimedata() {
        return timedata;
    }
}
