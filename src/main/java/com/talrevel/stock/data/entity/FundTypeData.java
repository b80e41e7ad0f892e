package com.talrevel.stock.data.entity;

public class FundTypeData {

    private String type;
    private String typename;
    private String url;

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
