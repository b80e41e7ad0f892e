package com.talrevel.stock.data.entity;

public class GeniusMenuData {

    private String logoUrl;
    private String text;
    private String targetType;
    private String type;
    private String url;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
