package com.talrevel.stock.data.entity;

public class FundAssetItem {

    private String name;
    private String assetsname;
    private String assets;
    private String incomename;
    private String income;
    private String info;

    public String getAssets() {
        return assets;
    }

    public String getAssetsname() {
        return assetsname;
    }

    public String getIncome() {
        return income;
    }

    public String getIncomename() {
        return incomename;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }
}
