package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class VideoList implements Serializable {
    private int pageIndex;
    private List<VideoItem> vedioList;

    public int getPageIndex() {
        return pageIndex;
    }

    public List<VideoItem> getVedioList() {
        return vedioList;
    }
}
