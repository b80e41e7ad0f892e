package com.talrevel.stock.data.entity;

public class FinancialSubscribeInfoData {

    private String title;
    private String content;
    private String type;
    private String webUrl;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
