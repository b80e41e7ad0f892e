package com.talrevel.stock.data.entity;

public class AccessData {

    private String name;
    private String imgUrl;
    private int resId;
    private String lastUpdateTime;
    private String isdlp;
    private String itemurl;

    /**
     * A local entry: the adapter shows resId as its icon since imgUrl stays null.
     */
    public AccessData(String name, String itemurl, int resId) {
        this.name = name;
        this.itemurl = itemurl;
        this.resId = resId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public String getItemurl() {
        return itemurl;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
