package com.hz.hkus.entity;

import java.io.Serializable;

public class MarketStock implements Serializable {
    private String stockcode;
    private String market;
    private String stockname;
    private String innercode;
    private String seltype;
    private String selid;
    private String plateid;
    private String platename;
    private String nowv;
    private String updatedownrate;
    private int subtype;
    private String lastpx;
    private String preclose;
    private String exupdownrate;
    private String preupdownrate;
    private String hotcodename;
    private String hotcodeupdownrate;
    private int isDelay;

    public String getStockcode() {
        return stockcode;
    }

    public String getMarket() {
        return market;
    }

    public String getStockname() {
        return stockname;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getSeltype() {
        return seltype;
    }

    public String getSelid() {
        return selid;
    }

    public String getPlateid() {
        return plateid;
    }

    public String getPlatename() {
        return platename;
    }

    public String getNowv() {
        return nowv;
    }

    public String getUpdatedownrate() {
        return updatedownrate;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getLastpx() {
        return lastpx;
    }

    public String getPreclose() {
        return preclose;
    }

    public String getExupdownrate() {
        return exupdownrate;
    }

    public String getPreupdownrate() {
        return preupdownrate;
    }

    public String getHotcodename() {
        return hotcodename;
    }

    public String getHotcodeupdownrate() {
        return hotcodeupdownrate;
    }

    public int getIsDelay() {
        return isDelay;
    }
}
