package com.talrevel.stock.data.entity;

public class AskStockRecommendLiveSendData {

    private int high;
    private int low;
    private String liveId;
    private String userId;
    private String liveText;

    public int getHigh() {
        return high;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getLow() {
        return low;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
