package com.talrevel.stock.data.entity;

import java.util.List;

public class RedPacketsEventsResponse {

    private List<PacketADLinkData> data;

    public List<PacketADLinkData> getData() {
        return data;
    }
}
