package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {
    private int pageIndex;
    private List<ArticleListEntity> topices;

    public int getPageIndex() {
        return pageIndex;
    }

    public List<ArticleListEntity> getTopices() {
        return topices;
    }
}
