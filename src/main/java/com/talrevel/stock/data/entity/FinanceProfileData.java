package com.talrevel.stock.data.entity;

import java.util.List;

public class FinanceProfileData {

    private String name;
    private String istitle;
    private List<String> list;
    private String tab;

    public String getIstitle() {
        return istitle;
    }

    public List<String> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getTab() {
        return tab;
    }
}
