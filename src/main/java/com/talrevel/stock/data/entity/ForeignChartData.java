package com.talrevel.stock.data.entity;

public class ForeignChartData {

    private String ratio;
    private String typeName;

    public String getRatio() {
        return ratio;
    }

    public String getTypeName() {
        return typeName;
    }
}
