package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

public class VideoItem implements Serializable {
    private String videoId;
    private String liveId;
    private String liveName;
    private String userName;
    private String startTime;
    private String timeSpan;
    private String imgUrl;

    public String getVideoId() {
        return videoId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getUserName() {
        return userName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /** Number of pages of the full list this entry belongs to. */
    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }
}
