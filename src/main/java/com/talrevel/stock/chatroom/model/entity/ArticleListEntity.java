package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

public class ArticleListEntity implements Serializable {
    private int type;
    private String href;
    private String bbsId;
    private String title;
    private String addTime;

    public int getType() {
        return type;
    }

    public String getHref() {
        return href;
    }

    public String getBbsId() {
        return bbsId;
    }

    public String getTitle() {
        return title;
    }

    public String getAddTime() {
        return addTime;
    }

    /** Number of pages of the full list this entry belongs to. */
    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }
}
