/*
 * Holds one deserialized response as a mutable bean on top of FundBaseResponse, adding String
 * summary values, table rows (FundTableData), chart series (FundChartData), trade records and
 * grouped stock lists. The @SerializedName annotations show Gson does the binding, so the JSON
 * keys come from those annotations or, where there is none, from the field names under Gson's
 * default naming. Every number-like value is kept as a String, so parsing and formatting fall to
 * callers. No method does more than get or set a field. No field has an initialiser, so any list
 * or object missing from the JSON stays null and must be checked before use.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.FundCompoundData;

import java.util.List;

/**
 * When Gson reads into this type it also fills the fields declared in FundBaseResponse, so one
 * JSON object carries both the base and these values.
 */
public class FundOtherPositionResponse extends FundBaseResponse {
    private String advice;
    private String annualYield;
    /**
     * Null when the payload has no "assetsRatios" key; nothing here swaps in an empty list.
     */
    private List<FundChartData> assetsRatios;

    public String getTabWebUrl() {
        return tabWebUrl;
    }

    public void setTabWebUrl(String tabWebUrl) {
        this.tabWebUrl = tabWebUrl;
    }

    /**
     * The wire key is "url", not "tabWebUrl". Renaming the field is harmless, but changing the
     * annotation changes which JSON key fills it.
     */
    @SerializedName("url")
    private String tabWebUrl;

    public String getTeamUrl() {
        return teamUrl;
    }

    public void setTeamUrl(String teamUrl) {
        this.teamUrl = teamUrl;
    }

    /**
     * Has no annotation, so under default naming the key is the field name itself, and renaming
     * this field silently stops it from being filled.
     */
    private String teamUrl;
    private String beatMarket;
    private String goodness;
    private String maxDrawdown;
    private String monthAvgYield;
    private String monthThreeYield;
    private String rankRatio;
    private String yesterdayGains;
    private String riskTips;
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    /**
     * Both annotations repeat the field names, so their only effect is to keep the keys "dicInfo"
     * and "moreInfo" fixed if the fields are renamed.
     */
    @SerializedName("dicInfo")
    private List<FundTableData> dicInfo;
    @SerializedName("moreInfo")
    private List<FundTableData> moreInfo;
    private String logoPhotoUrl;
    private String userName;
    private String title;
    private String imgUrl;
    /**
     * The key is lowercase "innercode" while the field and accessors use innerCode. A payload
     * spelling it "innerCode" leaves this null.
     */
    @SerializedName("innercode")
    private String innerCode;
    private String introduction;
    private String fundCode;
    /**
     * Kept as a String rather than a boolean, so callers compare the text and a missing key gives
     * null, not false.
     */
    @SerializedName("isBuy")
    private String isBuy;
    private String createData;//成立日期
    private String equity;//净值
    @SerializedName("totalProfit")
    private String totalProfit;
    @SerializedName("totalYield")
    private String totalYield;

    public String getMonthAvgGains() {
        return monthAvgGains;
    }

    public void setMonthAvgGains(String monthAvgGains) {
        this.monthAvgGains = monthAvgGains;
    }

    /**
     * A separate key from monthAvgYield; the two fields are read and returned independently.
     */
    private String monthAvgGains;

    public String getFeeUrl() {
        return feeUrl;
    }

    public void setFeeUrl(String feeUrl) {
        this.feeUrl = feeUrl;
    }

    private String feeUrl;// 手续费链接

    @SerializedName("tipInfo")
    private String tipInfo;//基金说明

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FundTableData> getDicInfo() {
        return dicInfo;
    }

    public List<FundTableData> getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(List<FundTableData> moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setMaxDrawdown(String maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    /**
     * The JSON key "totalAssets" fills this single String, not the mTotalAssets list below, which
     * under default naming is read from the key "mTotalAssets".
     */
    @SerializedName("totalAssets")
    private String lastAssets;// 上日总资产

    public List<FundTradeRecord> getWarehouseItem() {
        return warehouseItem;
    }

    public void setWarehouseItem(List<FundTradeRecord> warehouseItem) {
        this.warehouseItem = warehouseItem;
    }

    /**
     * The list behind getmTotalAssets; its accessors keep the lowercase m after get and set.
     */
    private List<FundChartData> mTotalAssets;
    private List<FundTradeRecord> warehouseItem;
    /**
     * A single FundRealCompoundData, resolved from this package, while the FundCompoundData lists
     * below use the type imported from com.talrevel.stock.
     */
    private FundRealCompoundData bottomData;
    private List<FundCompoundData> stockListGroup;
    private List<FundCompoundData> stockListItem;
    private List<FundRealCompoundData> stockData;
    private List<FundCompoundData> clearStockList;

    /**
     * The setter sits away from its getter at the end of the class; both touch the same
     * clearStockList field.
     */
    public void setClearStockList(List<FundCompoundData> clearStockList) {
        this.clearStockList = clearStockList;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getAnnualYield() {
        return annualYield;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    public List<FundChartData> getAssetsRatios() {
        return assetsRatios;
    }

    public void setAssetsRatios(List<FundChartData> assetsRatios) {
        this.assetsRatios = assetsRatios;
    }

    public String getBeatMarket() {
        return beatMarket;
    }

    public void setBeatMarket(String beatMarket) {
        this.beatMarket = beatMarket;
    }

    public String getGoodness() {
        return goodness;
    }

    public void setGoodness(String goodness) {
        this.goodness = goodness;
    }

    public String getMaxDrawdown() {
        return maxDrawdown;
    }

    public String getMonthAvgYield() {
        return monthAvgYield;
    }

    public void setMonthAvgYield(String monthAvgYield) {
        this.monthAvgYield = monthAvgYield;
    }

    public String getMonthThreeYield() {
        return monthThreeYield;
    }

    public void setMonthThreeYield(String monthThreeYield) {
        this.monthThreeYield = monthThreeYield;
    }

    public String getRankRatio() {
        return rankRatio;
    }

    public void setRankRatio(String rankRatio) {
        this.rankRatio = rankRatio;
    }

    public String getYesterdayGains() {
        return yesterdayGains;
    }

    public void setYesterdayGains(String yesterdayGains) {
        this.yesterdayGains = yesterdayGains;
    }

    public String getRiskTips() {
        return riskTips;
    }

    public void setRiskTips(String riskTips) {
        this.riskTips = riskTips;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDicInfo(List<FundTableData> dicInfo) {
        this.dicInfo = dicInfo;
    }


    /**
     * Hands back the stored list reference, so changes made through it show up in this object.
     */
    public List<FundChartData> getmTotalAssets() {
        return mTotalAssets;
    }

    public void setmTotalAssets(List<FundChartData> mTotalAssets) {
        this.mTotalAssets = mTotalAssets;
    }

    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }


    /**
     * Returns null unless the payload had a "bottomData" object or the setter was called.
     */
    public FundRealCompoundData getBottomData() {
        return bottomData;
    }

    public void setBottomData(FundRealCompoundData bottomData) {
        this.bottomData = bottomData;
    }


    public List<FundCompoundData> getStockListGroup() {
        return stockListGroup;
    }

    public void setStockListGroup(List<FundCompoundData> stockListGroup) {
        this.stockListGroup = stockListGroup;
    }

    public List<FundCompoundData> getStockListItem() {
        return stockListItem;
    }

    public void setStockListItem(List<FundCompoundData> stockListItem) {
        this.stockListItem = stockListItem;
    }


    /**
     * The element type here is FundRealCompoundData, unlike stockListGroup and stockListItem,
     * which hold FundCompoundData.
     */
    public List<FundRealCompoundData> getStockData() {
        return stockData;
    }

    public void setStockData(List<FundRealCompoundData> stockData) {
        this.stockData = stockData;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getCreateData() {
        return createData;
    }

    public void setCreateData(String createData) {
        this.createData = createData;
    }

    public String getEquity() {
        return equity;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public List<FundCompoundData> getClearStockList() {
        return clearStockList;
    }
}
