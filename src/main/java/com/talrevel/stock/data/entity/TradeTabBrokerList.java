/*
 * Holds a broker list made of a banner list, a list of SeclistEntity broker entries and a showhot
 * string. Each entry keeps its raw fields and can build a BrokerData through mapBrokerData, which
 * passes those values on under BrokerData's property names. Unlike the TradePz classes, the lists
 * here have no initial value, so getBanner and getSeclist return null until their setters run.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class TradeTabBrokerList {

    /**
     * banner and seclist start null, so callers must check for null before iterating.
     */
    private List<ADLinkData> banner;
    private List<SeclistEntity> seclist;
    /**
     * showhot is a String, not a boolean, so any flag meaning has to be decided by comparing its
     * text.
     */
    private String showhot;

    public List<ADLinkData> getBanner() {
        return banner;
    }

    public List<SeclistEntity> getSeclist() {
        return seclist;
    }

    public String getShowhot() {
        return showhot;
    }

    public void setBanner(List<ADLinkData> banner) {
        this.banner = banner;
    }

    public void setSeclist(List<SeclistEntity> seclist) {
        this.seclist = seclist;
    }

    public void setShowhot(String showhot) {
        this.showhot = showhot;
    }


    /**
     * A static nested class, so instances need no enclosing TradeTabBrokerList and can be created
     * and filled on their own; every field is a String that stays null until set.
     */
    public static class SeclistEntity {

        private String securityTag1;
        private String securityImg;
        private String securityTag2;
        private String securityTag3;
        private String securityName;
        private String securityId;
        private String linkUrl;
        private String androidURL;
        private String androidPage;
        private String channel;
        private String tradeBuy;
        private String tradesale;
        private String scheme;
        private String tradeUrl;
        private String isuseH5;
        private String sdk;
        private String tradeTag;
        /**
         * isactive and isuseH5 are Strings rather than booleans, and mapBrokerData passes them on
         * unchanged.
         */
        private String isactive;
        private String tag;

        public String getAndroidPage() {
            return androidPage;
        }

        public String getAndroidURL() {
            return androidURL;
        }

        public String getChannel() {
            return channel;
        }

        public String getIsactive() {
            return isactive;
        }

        public String getIsuseH5() {
            return isuseH5;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getScheme() {
            return scheme;
        }

        public String getSdk() {
            return sdk;
        }

        public String getSecurityId() {
            return securityId;
        }

        public String getSecurityImg() {
            return securityImg;
        }

        public String getSecurityName() {
            return securityName;
        }

        public String getSecurityTag1() {
            return securityTag1;
        }

        public String getSecurityTag2() {
            return securityTag2;
        }

        public String getSecurityTag3() {
            return securityTag3;
        }

        public String getTag() {
            return tag;
        }

        public String getTradeBuy() {
            return tradeBuy;
        }

        public String getTradeTag() {
            return tradeTag;
        }

        public String getTradeUrl() {
            return tradeUrl;
        }

        public String getTradesale() {
            return tradesale;
        }

        /**
         * Creates a new BrokerData on each call and passes eighteen field values to its setters.
         * The tag names shift by one: securityTag1 goes to setTag, securityTag2 to setTag1 and
         * securityTag3 to setTag2. linkUrl goes to setBrokerInfoUrl, androidURL to setDownUrl,
         * androidPage to setPackageName, securityId to setBrokerID, tradeBuy to setTradeBuyUrl,
         * tradesale to setTradeSellUrl and isactive to setIsSelected. No null checks or defaults
         * are applied here.
         */
        public BrokerData mapBrokerData() {
            BrokerData data = new BrokerData();
            data.setBrokerImg(securityImg);
            data.setBrokerName(securityName);
            data.setTag(securityTag1);
            data.setTag1(securityTag2);
            data.setTag2(securityTag3);
            data.setBrokerInfoUrl(linkUrl);
            data.setDownUrl(androidURL);
            data.setPackageName(androidPage);
            data.setChannel(channel);
            data.setTradeUrl(tradeUrl);
            data.setBrokerID(securityId);
            data.setTradeTag(tradeTag);
            data.setScheme(scheme);
            data.setTradeBuyUrl(tradeBuy);
            data.setTradeSellUrl(tradesale);
            data.setIsuseH5(isuseH5);
            data.setSdk(sdk);
            data.setIsSelected(isactive);
            return data;
        }


        public void setAndroidPage(String androidPage) {
            this.androidPage = androidPage;
        }

        public void setAndroidURL(String androidURL) {
            this.androidURL = androidURL;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setIsactive(String isactive) {
            this.isactive = isactive;
        }

        public void setIsuseH5(String isuseH5) {
            this.isuseH5 = isuseH5;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public void setSdk(String sdk) {
            this.sdk = sdk;
        }

        public void setSecurityId(String securityId) {
            this.securityId = securityId;
        }

        public void setSecurityImg(String securityImg) {
            this.securityImg = securityImg;
        }

        public void setSecurityName(String securityName) {
            this.securityName = securityName;
        }

        public void setSecurityTag1(String securityTag1) {
            this.securityTag1 = securityTag1;
        }

        public void setSecurityTag2(String securityTag2) {
            this.securityTag2 = securityTag2;
        }

        public void setSecurityTag3(String securityTag3) {
            this.securityTag3 = securityTag3;
        }

        /**
         * tag has a getter and setter but mapBrokerData does not read it, so its value stays only
         * on this entity.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTradeBuy(String tradeBuy) {
            this.tradeBuy = tradeBuy;
        }

        public void setTradeTag(String tradeTag) {
            this.tradeTag = tradeTag;
        }

        public void setTradeUrl(String tradeUrl) {
            this.tradeUrl = tradeUrl;
        }

        public void setTradesale(String tradesale) {
            this.tradesale = tradesale;
        }
    }
}
