/*
 * Models a position-adjustment response whose pending-order and trade lists Gson fills from the
 * delegateItem and tradingItem keys; getDataList merges both into one tagged list.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.FundCompoundData;

import java.util.ArrayList;
import java.util.List;

/**
 * 调仓记录的响应
 */

public class FundAdjustPositionResponse extends FundBaseResponse {

    @SerializedName("delegateItem")
    private List<FundCompoundData> delegateList;
    @SerializedName("tradingItem")
    private List<FundCompoundData> tradingList;
    private List<FundCompoundData> dataList;

    /**
     * Rebuilds dataList on each call. Every delegate item is tagged delegateItem and every trade
     * tradingItem, and only the first item of each group gets a subtitle, so 2 orders and 3 trades
     * yield 5 items with subtitles at positions 0 and 2. It edits the shared elements in place,
     * and both lists must be non-null before the call.
     */
    public List<FundCompoundData> getDataList() {
        dataList = new ArrayList<>();
        if (delegateList.size() > 0) {
            delegateList.get(0).setSubTitle("当前委托");
        }
        for (FundCompoundData fundCompoundData : delegateList) {
            fundCompoundData.setListType("delegateItem");
        }
        dataList.addAll(delegateList);
        if (tradingList.size() > 0) {
            tradingList.get(0).setSubTitle("成交记录");
        }
        for (FundCompoundData fundCompoundData : tradingList) {
            fundCompoundData.setListType("tradingItem");
        }
        dataList.addAll(tradingList);
        return dataList;
    }

    public List<FundCompoundData> getDelegateList() {
        return delegateList;
    }

    public List<FundCompoundData> getTradingList() {
        return tradingList;
    }

    public void setDelegateList(List<FundCompoundData> delegateList) {
        this.delegateList = delegateList;
    }

    public void setTradingList(List<FundCompoundData> tradingList) {
        this.tradingList = tradingList;
    }
}
