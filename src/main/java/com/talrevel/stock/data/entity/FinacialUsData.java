package com.talrevel.stock.data.entity;

import java.util.List;

public class FinacialUsData {

    private String title;
    private String datetime;
    private List<KeyValueData> valuesList;

    public String getDatetime() {
        return datetime;
    }

    public String getTitle() {
        return title;
    }

    public List<KeyValueData> getValuesList() {
        return valuesList;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValuesList(List<KeyValueData> valuesList) {
        this.valuesList = valuesList;
    }
}
