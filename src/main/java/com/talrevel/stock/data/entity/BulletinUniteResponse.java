package com.talrevel.stock.data.entity;

import java.util.List;

public class BulletinUniteResponse {

    private String status;
    private String openstatus;
    private List<String[]> list;

    public List<String[]> getList() {
        return list;
    }

    public String getOpenstatus() {
        return openstatus;
    }

    public String getStatus() {
        return status;
    }
}
