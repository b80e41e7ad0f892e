/*
 * Holds a fund account reply once Gson has filled it: string totals, a frozen amount, share texts,
 * delegate and clearing hints, and lists of cleared funds, account rows, delegated orders and held
 * positions. @SerializedName maps the JSON keys fundcode, incomeSum, accountData, delegateData and
 * stockListItem onto fields with other names. Every other field takes the key spelled like the
 * field. Callers read the values through getters. Only getHint reshapes its data, joining the hint
 * lines into one string. Each list field starts as an empty ArrayList, so an instance made by its
 * constructor returns an empty list rather than null until a setter or the parser stores something
 * else.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.FundCompoundData;

import java.util.ArrayList;
import java.util.List;

/**
 * Every amount and count here is a String, so figures arrive as text and any arithmetic needs the
 * caller to parse them first.
 */
public class FundRealAccountResponse extends FundBaseResponse {
    private String avaliableAsset;//总资产-可用资产 首页可用资产名称
    private String blocked;//冻结资金
    @SerializedName("fundcode")
    private String fundCode;
    private String issuper;
    private String title;//申购交易查询
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    @SerializedName("clearStockList")
    private List<FundCompoundData> clearStockList = new ArrayList<>(); // 基金清仓列表
    /**
     * Set on its own from the reply and never computed from clearStockList.size(), so the two may
     * differ.
     */
    private String clearStockListCount; // 清仓数量总数
    /**
     * Filled only by parsing, since no setter exists for it. getHint returns a joined String
     * rather than this list.
     */
    private List<String> hint;//hint 转换信息转行
    @SerializedName("delegateHint")
    private String delegateHint;
    @SerializedName("incomeSum")
    private String profitLoss;//incomeSum 持仓盈亏

    public String getAvaliableAsset() {
        return avaliableAsset;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getIssuper() {
        return issuper;
    }

    public String getBlocked() {
        return blocked;
    }


    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public void setIssuper(String issuper) {
        this.issuper = issuper;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public List<FundCompoundData> getClearStockList() {
        return clearStockList;
    }

    public void setClearStockList(List<FundCompoundData> clearStockList) {
        this.clearStockList = clearStockList;
    }

    public String getClearStockListCount() {
        return clearStockListCount;
    }

    public void setClearStockListCount(String clearStockListCount) {
        this.clearStockListCount = clearStockListCount;
    }

    /**
     * Puts a newline before every entry, so the result always begins with one. For example, hints
     * a and b give newline, a, newline, b. A null entry adds the text null. A null or empty list
     * yields an empty string, never null.
     */
    public String getHint() {
        if (hint != null && hint.size() > 0) {
            String hintStr = "";
            for (String str : hint) {
                hintStr += "\n" + str;
            }
            return hintStr;
        } else {
            return "";
        }
    }

    public String getDelegateHint() {
        return delegateHint;
    }

    public void setDelegateHint(String delegateHint) {
        this.delegateHint = delegateHint;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    @SerializedName("accountData")
    private List<AccountData> accountDataList = new ArrayList<>();

    /**
     * This total and the ones below it come from the reply as text. No method here sums
     * accountDataList or the positions to produce them.
     */
    private String totalAssets;

    private String totalMarketAssets;

    private String totalProfit;

    private String totalWayValue;

    private String clearTotalProfit;

    @SerializedName("delegateData")
    private List<EntrustStock> delegateList = new ArrayList<>();

    @SerializedName("stockListItem")
    private List<FundPositionItemData> fundPositionItemDataList = new ArrayList<>();

    @SerializedName("moneyFundProfit")
    private String moneyFundProfit;//货币基金收益

    public List<AccountData> getAccountDataList() {
        return accountDataList;
    }

    public void setAccountDataList(List<AccountData> accountDataList) {
        this.accountDataList = accountDataList;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public String getTotalMarketAssets() {
        return totalMarketAssets;
    }

    public void setTotalMarketAssets(String totalMarketAssets) {
        this.totalMarketAssets = totalMarketAssets;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTotalWayValue(String totalWayValue) {
        this.totalWayValue = totalWayValue;
    }

    public String getClearTotalProfit() {
        return clearTotalProfit;
    }

    public void setClearTotalProfit(String clearTotalProfit) {
        this.clearTotalProfit = clearTotalProfit;
    }

    public String getTotalWayValue() {
        return totalWayValue;
    }

    public List<EntrustStock> getDelegateList() {
        return delegateList;
    }

    public void setDelegateList(List<EntrustStock> delegateList) {
        this.delegateList = delegateList;
    }

    public List<FundPositionItemData> getFundPositionItemDataList() {
        return fundPositionItemDataList;
    }

    public void setFundPositionItemDataList(List<FundPositionItemData> fundPositionItemDataList) {
        this.fundPositionItemDataList = fundPositionItemDataList;
    }

    public String getMoneyFundProfit() {
        return moneyFundProfit;
    }

    public void setMoneyFundProfit(String moneyFundProfit) {
        this.moneyFundProfit = moneyFundProfit;
    }
}
