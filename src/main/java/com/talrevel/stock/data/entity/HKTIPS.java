package com.talrevel.stock.data.entity;

public class HKTIPS {

    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
