package com.talrevel.stock.data.entity;

import java.util.List;

public class SubscribeResponse {

    private int code;
    private String title;
    private String content;
    private String url;
    private int result;
    private String message;
    private List<SubscribeGeniusData> datas;
    private String buttontext;
    private String nrurl;
    private int gotype;
    private String gourl;

    public String getButtontext() {
        return buttontext;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public List<SubscribeGeniusData> getDatas() {
        return datas;
    }

    public int getGotype() {
        return gotype;
    }

    public String getGourl() {
        return gourl;
    }

    public String getMessage() {
        return message;
    }

    public String getNrurl() {
        return nrurl;
    }

    public int getResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
