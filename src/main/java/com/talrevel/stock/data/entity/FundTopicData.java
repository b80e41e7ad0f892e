package com.talrevel.stock.data.entity;

import java.util.List;

public class FundTopicData {

    private String type;
    private String typename;
    private String name;
    private int id;
    private String pName;
    private String fundcode;
    private String pNameCode;
    private List<FundTableData> yieldInfo;
    private String market;
    private String innercode;
    private String fid;
    private String title;
    private String iconUrl;
    private String themeID;

    public String getFid() {
        return fid;
    }

    public String getFundcode() {
        return fundcode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getThemeID() {
        return themeID;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public List<FundTableData> getYieldInfo() {
        return yieldInfo;
    }

    public String getpName() {
        return pName;
    }

    public String getpNameCode() {
        return pNameCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
