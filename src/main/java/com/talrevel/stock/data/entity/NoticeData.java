package com.talrevel.stock.data.entity;

public class NoticeData {

    private String type;
    private String imgUrl;
    private String stockName;
    private String stockCode;
    private String content;
    private String bbstype;
    private String userName;
    private String title;
    private String reply;
    private String anotherTitle;
    private String own;
    private String contentTime;
    private String userId;
    private String innerCode;
    private String stockMark;
    private String url;
    private String bbsmainid;
    private String bbsid;
    private String addTime;
    private String bbsownf;
    private String bbspage;
    private String bbspagef;

    public String getAnotherTitle() {
        return anotherTitle;
    }

    public String getBbsid() {
        return bbsid;
    }

    public String getBbsmainid() {
        return bbsmainid;
    }

    public String getBbstype() {
        return bbstype;
    }

    public String getContent() {
        return content;
    }

    public String getContentTime() {
        return contentTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getOwn() {
        return own;
    }

    public String getReply() {
        return reply;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMark() {
        return stockMark;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAnotherTitle(String anotherTitle) {
        this.anotherTitle = anotherTitle;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public void setBbsmainid(String bbsmainid) {
        this.bbsmainid = bbsmainid;
    }

    public void setBbsownf(String bbsownf) {
        this.bbsownf = bbsownf;
    }

    public void setBbspage(String bbspage) {
        this.bbspage = bbspage;
    }

    public void setBbspagef(String bbspagef) {
        this.bbspagef = bbspagef;
    }

    public void setBbstype(String bbstype) {
        this.bbstype = bbstype;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setOwn(String own) {
        this.own = own;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMark(String stockMark) {
        this.stockMark = stockMark;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
