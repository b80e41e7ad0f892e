package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {
    private String pageIndex;
    private List<ArticleListEntity> topices;

    public String getPageIndex() {
        return pageIndex;
    }

    public List<ArticleListEntity> getTopices() {
        return topices;
    }
}
