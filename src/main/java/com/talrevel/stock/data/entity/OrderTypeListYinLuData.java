package com.talrevel.stock.data.entity;

public class OrderTypeListYinLuData {

    private String key;
    private int viewId;
    private String value;
    private boolean checked;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getViewId() {
        return viewId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }
}
