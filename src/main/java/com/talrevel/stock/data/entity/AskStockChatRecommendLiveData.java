package com.talrevel.stock.data.entity;

public class AskStockChatRecommendLiveData extends AskStockChatRecommendBaseData {

    private String liveName;
    private String liveAlias;
    private String liveId;

    public String getLiveAlias() {
        return liveAlias;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLiveName() {
        return liveName;
    }
}
