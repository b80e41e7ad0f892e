package com.talrevel.stock.data.entity;

public class FinanceF10TableData {

    private String key;
    private String val;
    private boolean expanded;
    private float value;

    public FinanceF10TableData() {
    }

    public FinanceF10TableData(String key, String val) {
        this.key = key;
        this.val = val;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public float getValue() {
        return value;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
