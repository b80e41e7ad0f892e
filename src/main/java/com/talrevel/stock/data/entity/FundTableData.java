package com.talrevel.stock.data.entity;

import java.util.List;

public class FundTableData {

    private String key;
    private String value;
    private String name;
    private String val;
    private List<String> row;
    private String day;
    private int index;
    private String tab;
    private List<FundTableData> list;

    public FundTableData() {
    }

    public FundTableData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getDay() {
        return day;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public List<FundTableData> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public List<String> getRow() {
        return row;
    }

    public String getTab() {
        return tab;
    }

    public String getVal() {
        return val;
    }

    public String getValue() {
        return value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRow(List<String> row) {
        this.row = row;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
