/*
 * Holds one entry of the new-share calendar as plain fields, each with a getter and a setter.
 * Every field except type is a String, so prices, amounts, ratios and dates are kept exactly as
 * supplied and callers must parse them. Setters store without checks, and unset fields read back
 * as null, or 0 for type.
 */
package com.talrevel.trade.normal.entity;

/**
 * 新股日历
 */

public class TradeNewStockCalendar {
    /**
     * The only numeric field; it reads 0 until setType is called, and this class gives no meaning
     * to its values.
     */
    private int type;
    //    新股名称
    private String secuabbr;
    private String firstTitle;
    private String htmarket;
    //    内部编码
    private String innercode;
    //    公开发行数量
    private String issuingamount;
    //    公开发行市盈率
    private String issuingpe;
    //    发行价
    private String issuingprice;
    /**
     * Kept apart from issuingprice; nothing here derives one from the other or keeps them equal.
     */
    private String issuingpx;
    //    上市日期
    private String listingdate;
    private String lotnum;
    //    中签结果日
    private String lotpubdate;
    private String lotrate;
    private String mainbusiness;
    //    市场
    private String market;
    //    网上发行数量
    private String onlineissuingamount;
    //    申购代码
    private String purchasecode;
    //    申购日期
    private String purchasedate;
    //    申购上限
    private String purchaselimit;
    /**
     * Separate from market and htmarket; each of the three is set on its own.
     */
    private String detailmarket;
    //    证券代码
    private String stockcode;
    /**
     * Separate from stockcode and purchasecode; setting one never changes another.
     */
    private String tradingcode;
    private String valuelimit;

    public String getDetailmarket() {
        return detailmarket;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getHtmarket() {
        return htmarket;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getIssuingamount() {
        return issuingamount;
    }

    public String getIssuingpe() {
        return issuingpe;
    }

    /**
     * Returns the stored string unformatted, so no currency or decimal handling happens here.
     */
    public String getIssuingprice() {
        return issuingprice;
    }

    public String getIssuingpx() {
        return issuingpx;
    }

    /**
     * The date comes back in whatever text form it was stored; no parsing or validation is done.
     */
    public String getListingdate() {
        return listingdate;
    }

    public String getLotnum() {
        return lotnum;
    }

    public String getLotpubdate() {
        return lotpubdate;
    }

    public String getLotrate() {
        return lotrate;
    }

    public String getMainbusiness() {
        return mainbusiness;
    }

    public String getMarket() {
        return market;
    }

    public String getOnlineissuingamount() {
        return onlineissuingamount;
    }

    public String getPurchasecode() {
        return purchasecode;
    }

    public String getPurchasedate() {
        return purchasedate;
    }

    public String getPurchaselimit() {
        return purchaselimit;
    }

    public String getSecuabbr() {
        return secuabbr;
    }

    public String getStockcode() {
        return stockcode;
    }

    public String getTradingcode() {
        return tradingcode;
    }

    public int getType() {
        return type;
    }

    public String getValuelimit() {
        return valuelimit;
    }

    public void setDetailmarket(String detailmarket) {
        this.detailmarket = detailmarket;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setHtmarket(String htmarket) {
        this.htmarket = htmarket;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setIssuingamount(String issuingamount) {
        this.issuingamount = issuingamount;
    }

    public void setIssuingpe(String issuingpe) {
        this.issuingpe = issuingpe;
    }

    /**
     * Accepts any string, including null or non-numeric text.
     */
    public void setIssuingprice(String issuingprice) {
        this.issuingprice = issuingprice;
    }

    public void setIssuingpx(String issuingpx) {
        this.issuingpx = issuingpx;
    }

    public void setListingdate(String listingdate) {
        this.listingdate = listingdate;
    }

    public void setLotnum(String lotnum) {
        this.lotnum = lotnum;
    }

    public void setLotpubdate(String lotpubdate) {
        this.lotpubdate = lotpubdate;
    }

    public void setLotrate(String lotrate) {
        this.lotrate = lotrate;
    }

    public void setMainbusiness(String mainbusiness) {
        this.mainbusiness = mainbusiness;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setOnlineissuingamount(String onlineissuingamount) {
        this.onlineissuingamount = onlineissuingamount;
    }

    public void setPurchasecode(String purchasecode) {
        this.purchasecode = purchasecode;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public void setPurchaselimit(String purchaselimit) {
        this.purchaselimit = purchaselimit;
    }

    public void setSecuabbr(String secuabbr) {
        this.secuabbr = secuabbr;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public void setTradingcode(String tradingcode) {
        this.tradingcode = tradingcode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValuelimit(String valuelimit) {
        this.valuelimit = valuelimit;
    }
}
