package com.talrevel.stock.fragment.daytrade.entity;

import java.io.Serializable;

public class MarketSpcolumnlist implements Serializable {
    private int articleType;
    private String newsUrl;
    private String bbsId;
    private String bgurl;
    private String title;

    public int getArticleType() {
        return articleType;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getBbsId() {
        return bbsId;
    }

    public String getBgurl() {
        return bgurl;
    }

    public String getTitle() {
        return title;
    }
}
