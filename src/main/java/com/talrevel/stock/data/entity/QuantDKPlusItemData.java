package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class QuantDKPlusItemData implements MultiItemEntity {

    private String courseid;
    private String textformat;
    private String daynum;
    private String stockname;
    private String dnum;
    private String knum;
    private String endtime;
    private String mobile;
    private int trialstatus;
    private int status;
    private String stockcode;
    private String profit;
    private String bottomurl;
    private String title;
    private String text;
    private String bottomtext;
    private String innercode;
    private String industryid;
    private String industryname;
    private String type;
    private String name;
    private String signdate;
    private String market;
    private int itemType;
    private String selectedprice;
    private String tagname;
    private String updownrate;
    // History-page answer fields (the history request is parsed into this same bean).
    private String defaulthisdate;
    private String hisdesc;
    private ArrayList<String> hisdates;
    private List<KeyValueData> taginfos;
    private List<QuantDKPlusItemData> pooldata;

    public String getBottomtext() {
        return bottomtext;
    }

    public String getBottomurl() {
        return bottomurl;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getDaynum() {
        return daynum;
    }

    public String getDnum() {
        return dnum;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIndustryid() {
        return industryid;
    }

    public String getIndustryname() {
        return industryname;
    }

    public String getInnercode() {
        return innercode;
    }

    public int getItemType() {
        return itemType;
    }

    public String getKnum() {
        return knum;
    }

    public String getMarket() {
        return market;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getProfit() {
        return profit;
    }

    public String getSelectedprice() {
        return selectedprice;
    }

    public String getSigndate() {
        return signdate;
    }

    public int getStatus() {
        return status;
    }

    public String getStockcode() {
        return stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public String getTagname() {
        return tagname;
    }

    public String getText() {
        return text;
    }

    public String getTextformat() {
        return textformat;
    }

    public String getTitle() {
        return title;
    }

    public int getTrialstatus() {
        return trialstatus;
    }

    public String getType() {
        return type;
    }

    public String getUpdownrate() {
        return updownrate;
    }

    public String getDefaulthisdate() {
        return defaulthisdate;
    }

    public String getHisdesc() {
        return hisdesc;
    }

    public ArrayList<String> getHisdates() {
        return hisdates;
    }

    public List<KeyValueData> getTaginfos() {
        return taginfos;
    }

    public List<QuantDKPlusItemData> getPooldata() {
        return pooldata;
    }
}
