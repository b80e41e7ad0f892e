package com.talrevel.stock.data.entity;

public class XiweiItemData {

    private String title;
    private int type;
    private String value;

    public XiweiItemData(String title, int type, String value) {
        this.title = title;
        this.type = type;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
