package com.talrevel.stock.data.entity;

public class DayFundFlowData {

    private float valueFloat;
    private String value;
    private String date;

    public String getDate() {
        return date;
    }

    public String getValue() {
        return value;
    }

    public float getValueFloat() {
        return valueFloat;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueFloat(float valueFloat) {
        this.valueFloat = valueFloat;
    }
}
