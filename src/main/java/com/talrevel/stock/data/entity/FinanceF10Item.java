package com.talrevel.stock.data.entity;

import java.util.List;

public class FinanceF10Item {

    private List<FundTableData> list;
    private List<String> titles;
    private String name;
    private int type;
    private int more;
    private String url;

    public List<FundTableData> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public List<String> getTitles() {
        return titles;
    }

    public int getType() {
        return type;
    }

    public void setList(List<FundTableData> list) {
        this.list = list;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
