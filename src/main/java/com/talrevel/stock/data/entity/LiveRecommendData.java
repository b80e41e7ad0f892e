package com.talrevel.stock.data.entity;

public class LiveRecommendData {

    private String showType;
    private String userId;
    private String liveId;
    private String videoId;

    public String getLiveId() {
        return liveId;
    }

    public String getShowType() {
        return showType;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoId() {
        return videoId;
    }
}
