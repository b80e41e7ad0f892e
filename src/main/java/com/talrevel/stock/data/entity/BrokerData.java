package com.talrevel.stock.data.entity;

import java.util.List;

public class BrokerData {

    private String brokerImg;
    private String brokerName;
    private String tag;
    private String tag1;
    private String tag2;
    private String brokerID;
    private String khurl;
    private String downUrl;
    private String channel;
    private String packageName;
    private String scheme;
    private String brokerInfoUrl;
    private String tradeUrl;
    private String tradeBuyUrl;
    private String tradeSellUrl;
    private String isuseH5;
    private String sdk;
    private String isSelected;
    private String iskhh5;
    private List<BrokerData.KhLinkBean> khList;
    private BrokerData.KhLinkBean khLinkBean;
    private String agu;
    private String tradeTag;

    public String getAgu() {
        return agu;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public String getBrokerImg() {
        return brokerImg;
    }

    public String getBrokerInfoUrl() {
        return brokerInfoUrl;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getChannel() {
        return channel;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getIskhh5() {
        return iskhh5;
    }

    public String getIsuseH5() {
        return isuseH5;
    }

    public BrokerData.KhLinkBean getKhLinkBean() {
        return khLinkBean;
    }

    public List<BrokerData.KhLinkBean> getKhList() {
        return khList;
    }

    public String getKhurl() {
        return khurl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSdk() {
        return sdk;
    }

    public String getTag() {
        return tag;
    }

    public String getTag1() {
        return tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public String getTradeBuyUrl() {
        return tradeBuyUrl;
    }

    public String getTradeSellUrl() {
        return tradeSellUrl;
    }

    public String getTradeTag() {
        return tradeTag;
    }

    public String getTradeUrl() {
        return tradeUrl;
    }

    public void setAgu(String agu) {
        this.agu = agu;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public void setBrokerImg(String brokerImg) {
        this.brokerImg = brokerImg;
    }

    public void setBrokerInfoUrl(String brokerInfoUrl) {
        this.brokerInfoUrl = brokerInfoUrl;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setIskhh5(String iskhh5) {
        this.iskhh5 = iskhh5;
    }

    public void setIsuseH5(String isuseH5) {
        this.isuseH5 = isuseH5;
    }

    public void setKhList(List<BrokerData.KhLinkBean> khList) {
        this.khList = khList;
    }

    public void setKhurl(String khurl) {
        this.khurl = khurl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public void setTradeBuyUrl(String tradeBuyUrl) {
        this.tradeBuyUrl = tradeBuyUrl;
    }

    public void setTradeSellUrl(String tradeSellUrl) {
        this.tradeSellUrl = tradeSellUrl;
    }

    public void setTradeTag(String tradeTag) {
        this.tradeTag = tradeTag;
    }

    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }

    public static class KhLinkBean {

        public int linkType;
        public String linkUrl;
        public String linkText;
    }
}
