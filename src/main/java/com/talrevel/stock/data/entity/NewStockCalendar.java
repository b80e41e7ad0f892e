/*
 * A flat record for one entry of a new-stock calendar: a type and a first title plus listing,
 * market, code, issue, lot and purchase fields. Apart from type, every field is a String,
 * including amounts, prices, ratios and dates, so the class does no parsing or formatting and
 * callers must convert values before comparing or computing with them. Fields have no
 * @SerializedName, so under default Gson naming the lower-case field names are the bound keys.
 */
package com.talrevel.stock.data.entity;

public class NewStockCalendar {

    /**
     * type is the only int field and reads 0 when unset; its meaning is not defined in this class.
     */
    private int type;
    private String firstTitle;
    private String listingdate;
    /**
     * The three market fields (market, htmarket, detailmarket) are stored separately and none is
     * derived from another.
     */
    private String market;
    private String htmarket;
    /**
     * innercode, stockcode and tradingcode are separate strings; nothing here keeps them
     * consistent.
     */
    private String innercode;
    private String stockcode;//股票代码
    private String secuabbr;//简称
    private String issuingamount;//发行数量
    /**
     * lotnum and lotrate are text; a rate is not converted to a number here, so any formatting in
     * it, such as a percent sign, stays in the string.
     */
    private String lotnum;
    private String lotrate;
    /**
     * purchaselimit is kept apart from valuelimit below; the class stores both without relating
     * them.
     */
    private String purchaselimit;
    private String mainbusiness;//主营
    private String detailmarket;
    /**
     * issuingpx, issuingpe and issuingprice are three separate strings, so setting one leaves the
     * others unchanged.
     */
    private String issuingpx;//发行价
    private String issuingpe;//市盈率
    private String issuingprice;//定价
    private String onlineissuingamount;//网上发行数量
    private String purchasecode;//申购代码
    private String valuelimit;//申购上限
    /**
     * Dates such as lotpubdate, purchasedate and listingdate stay in whatever format the source
     * sends; nothing parses or validates them.
     */
    private String lotpubdate;//中签公布时间
    private String tradingcode;
    private String purchasedate;//申购时间

    /**
     * The accessors below are plain get/set pairs with no checks, so null and empty strings pass
     * through as given.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public String getListingdate() {
        return listingdate;
    }

    public void setListingdate(String listingdate) {
        this.listingdate = listingdate;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getHtmarket() {
        return htmarket;
    }

    public void setHtmarket(String htmarket) {
        this.htmarket = htmarket;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getSecuabbr() {
        return secuabbr;
    }

    public void setSecuabbr(String secuabbr) {
        this.secuabbr = secuabbr;
    }

    public String getIssuingamount() {
        return issuingamount;
    }

    public void setIssuingamount(String issuingamount) {
        this.issuingamount = issuingamount;
    }

    public String getLotnum() {
        return lotnum;
    }

    public void setLotnum(String lotnum) {
        this.lotnum = lotnum;
    }

    public String getLotrate() {
        return lotrate;
    }

    public void setLotrate(String lotrate) {
        this.lotrate = lotrate;
    }

    public String getPurchaselimit() {
        return purchaselimit;
    }

    public void setPurchaselimit(String purchaselimit) {
        this.purchaselimit = purchaselimit;
    }

    public String getMainbusiness() {
        return mainbusiness;
    }

    public void setMainbusiness(String mainbusiness) {
        this.mainbusiness = mainbusiness;
    }

    public String getDetailmarket() {
        return detailmarket;
    }

    public void setDetailmarket(String detailmarket) {
        this.detailmarket = detailmarket;
    }

    public String getIssuingpx() {
        return issuingpx;
    }

    public void setIssuingpx(String issuingpx) {
        this.issuingpx = issuingpx;
    }

    public String getIssuingpe() {
        return issuingpe;
    }

    public void setIssuingpe(String issuingpe) {
        this.issuingpe = issuingpe;
    }

    public String getIssuingprice() {
        return issuingprice;
    }

    public void setIssuingprice(String issuingprice) {
        this.issuingprice = issuingprice;
    }

    public String getOnlineissuingamount() {
        return onlineissuingamount;
    }

    public void setOnlineissuingamount(String onlineissuingamount) {
        this.onlineissuingamount = onlineissuingamount;
    }

    public String getPurchasecode() {
        return purchasecode;
    }

    public void setPurchasecode(String purchasecode) {
        this.purchasecode = purchasecode;
    }

    public String getValuelimit() {
        return valuelimit;
    }

    public void setValuelimit(String valuelimit) {
        this.valuelimit = valuelimit;
    }

    public String getLotpubdate() {
        return lotpubdate;
    }

    public void setLotpubdate(String lotpubdate) {
        this.lotpubdate = lotpubdate;
    }

    public String getTradingcode() {
        return tradingcode;
    }

    public void setTradingcode(String tradingcode) {
        this.tradingcode = tradingcode;
    }

    public String getPurchasedate() {
        return purchasedate;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }
}
