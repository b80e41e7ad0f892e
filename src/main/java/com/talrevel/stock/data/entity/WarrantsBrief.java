package com.talrevel.stock.data.entity;

public class WarrantsBrief {

    private String itemName;
    private String name;
    private String value;

    public String getItemName() {
        return itemName;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
