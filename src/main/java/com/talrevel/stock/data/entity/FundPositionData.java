package com.talrevel.stock.data.entity;

import java.util.List;

public class FundPositionData {

    private List<String> headList;
    private List<List<String>> itemList;
    private String innercode;
    private String fundcode;
    private String title;

    public List<String> getHeadList() {
        return headList;
    }

    public List<List<String>> getItemList() {
        return itemList;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public void setHeadList(List<String> headList) {
        this.headList = headList;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setItemList(List<List<String>> itemList) {
        this.itemList = itemList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
