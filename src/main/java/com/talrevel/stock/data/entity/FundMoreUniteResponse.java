package com.talrevel.stock.data.entity;

import java.util.List;

public class FundMoreUniteResponse extends FundBaseResponse {

    private List<FundSelectItem> combinationData;
    private String selType;
    private String tipText;
    private String question;
    private String imgUrl;
    private String tipUrl;
    private String questionUrl;
    private String url;
    private String name;
    private String subname;
    private String text;

    public List<FundSelectItem> getCombinationData() {
        return combinationData;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public String getSelType() {
        return selType;
    }

    public String getSubname() {
        return subname;
    }

    public String getText() {
        return text;
    }

    public String getTipText() {
        return tipText;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public String getUrl() {
        return url;
    }
}
