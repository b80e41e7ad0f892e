package com.talrevel.stock.data.entity;

import java.util.List;

public class MystockData {

    private List<Stock> list;

    public List<Stock> getList() {
        return list;
    }
}
