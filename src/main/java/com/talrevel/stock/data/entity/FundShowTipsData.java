package com.talrevel.stock.data.entity;

import java.util.List;

public class FundShowTipsData {

    private String logoUrl;
    private String title;
    private List<FundTableData> tableList;
    private String btnSubmit;
    private String titleTips;
    private String btnLeft;
    private String btnRight;

    public String getBtnLeft() {
        return btnLeft;
    }

    public String getBtnRight() {
        return btnRight;
    }

    public String getBtnSubmit() {
        return btnSubmit;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public List<FundTableData> getTableList() {
        return tableList;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleTips() {
        return titleTips;
    }

    public void setBtnSubmit(String btnSubmit) {
        this.btnSubmit = btnSubmit;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTableList(List<FundTableData> tableList) {
        this.tableList = tableList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
