package com.talrevel.stock.data.entity;

public class TradeItemData {

    private String target;
    private int index;
    private int lineIndex;
    private String logoUrl;
    private String title;
    private String titleComment;
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String accountID;
    private String openUrl;
    private String state;

    public String getAccountID() {
        return accountID;
    }

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public String getData4() {
        return data4;
    }

    public int getIndex() {
        return index;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getState() {
        return state;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleComment() {
        return titleComment;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleComment(String titleComment) {
        this.titleComment = titleComment;
    }
}
