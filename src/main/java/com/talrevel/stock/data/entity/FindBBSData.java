package com.talrevel.stock.data.entity;

public class FindBBSData {

    private String mainID;
    private String id;

    public String getId() {
        return id;
    }

    public String getMainID() {
        return mainID;
    }
}
