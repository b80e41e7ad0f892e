package com.talrevel.stock.data.entity;

public class QuantDKItemData {

    private String type;
    private String name;
    private String text;
    private String signdate;
    private String startdate;
    private String enddate;

    public String getEnddate() {
        return enddate;
    }

    public String getName() {
        return name;
    }

    public String getSigndate() {
        return signdate;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
