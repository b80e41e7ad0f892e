/*
 * Gson model for one broker entry. SerializedName maps the server's JSON keys onto fields with
 * different names, and fields without it are read from a key equal to their own name. Every value
 * is kept as a String, including yes/no flags such as isuseH5 and iskhh5, and a key missing from
 * the JSON leaves its field null. Account-opening links arrive as a nested list of TypeValue
 * items.
 */
package com.talrevel.trade.co.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeBrokerData {

    /**
     * Read from the JSON key securityId and kept as a String, unlike the int brokerId in
     * TradeBrokerInfo.
     */
    @SerializedName("securityId")
    private String brokerID;

    @SerializedName("securityImg")
    private String brokerImg;

    @SerializedName("linkUrl")
    private String brokerInfoUrl;

    @SerializedName("securityName")
    private String brokerName;

    /**
     * packageName is filled from androidPage, not from a key named packageName.
     */
    @SerializedName("androidPage")
    private String packageName;

    /**
     * The numbering is shifted by one: tag holds securityTag1, tag1 holds securityTag2 and tag2
     * holds securityTag3.
     */
    @SerializedName("securityTag1")
    private String tag;//券商标签1

    @SerializedName("securityTag2")
    private String tag1;//券商标签2

    @SerializedName("securityTag3")
    private String tag2;//券商标签3


    /**
     * Unannotated fields such as this one, scheme, khurl, tradeUrl and khSDKUrl are read from a
     * JSON key spelled exactly like the field, case included.
     */
    private String channel;

    /**
     * The sell link comes from tradesale, while the buy link below comes from tradeBuy; the two
     * keys differ in case style.
     */
    @SerializedName("tradesale")
    private String tradeSellUrl;

    @SerializedName("tradeBuy")
    private String tradeBuyUrl;

    private String scheme;
    private String khurl;
    private String khType;

    //当前的tag
    private String tradeTag;

    private String tradeUrl;

    /**
     * This is a String, not a boolean, so callers must compare its text; it is null when the key
     * is absent.
     */
    private String isuseH5;

    //广告是否来源开户点击
    private String isSelected;

    private String iskhh5;
    private String khSDKUrl;

    /**
     * The download link is read from androidURL.
     */
    @SerializedName("androidURL")
    private String downUrl;
    private String sdk;
    private String agu;

    /**
     * The list of link entries is read from khList; it is null, not empty, when the key is
     * missing.
     */
    @SerializedName("khList")
    private List<TypeValue> textList;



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

    public String getIsSelected() {
        return isSelected;
    }

    public String getIskhh5() {
        return iskhh5;
    }

    public String getIsuseH5() {
        return isuseH5;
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

    /**
     * Returns the stored list itself, so changes made by the caller alter this object's data.
     */
    public List<TypeValue> getTextList() {
        return textList;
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

    /**
     * The parameter is named isuserH5, but it sets isuseH5.
     */
    public void setIsuseH5(String isuserH5) {
        this.isuseH5 = isuserH5;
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

    /**
     * Stores the given list reference without copying it.
     */
    public void setTextList(List<TypeValue> textList) {
        this.textList = textList;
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

    /**
     * One entry of khList. Gson fills its package-private fields from the keys linkText, linkType
     * and linkUrl, and because it is a static nested class it can be built without an outer
     * TradeBrokerData.
     */
    public static class TypeValue{

        String linkText;
        /**
         * Defaults to 0 when linkType is absent from the JSON.
         */
        int linkType;
        String linkUrl;
        public String getLinkText() {
            return linkText;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
