package com.talrevel.stock.data.entity;

import java.util.List;

public class QuantTacticsKline {

    private List<KLItemData> timedataSort;
    private List<KLItemData> wPointsList;
    private List<KLItemData> channelList;
    private String breakDate;
    private String breakPrice;
    private String stockcode;

    public String getBreakDate() {
        return breakDate;
    }

    public String getBreakPrice() {
        return breakPrice;
    }

    public List<KLItemData> getChannelList() {
        return channelList;
    }

    public String getStockcode() {
        return stockcode;
    }

    public List<KLItemData> getTimedataSort() {
        return timedataSort;
    }

    public List<KLItemData> getwPointsList() {
        return wPointsList;
    }
}
