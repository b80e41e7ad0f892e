package com.talrevel.stock.data.entity;

import java.util.List;

public class ServiceList {

    private String typeName;
    private List<MyTabData.Menu> servicList;

    public List<MyTabData.Menu> getServicList() {
        return servicList;
    }

    public String getTypeName() {
        return typeName;
    }
}
