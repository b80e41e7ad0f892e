/*
 * Models an account response that Gson fills from JSON, on top of the fields of FundBaseResponse.
 * It adds asset, profit, share and hint texts plus four lists: account data, cleared stocks,
 * pending orders and current positions. Each @SerializedName binds a field to a JSON key, and
 * unannotated fields use their own names under Gson's default naming. All scalar values stay as
 * strings, and the only logic is getHint, which flattens the hint list into one string.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.FundCompoundData;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户的响应
 */

public class FundAccountResponse extends FundBaseResponse {

    /**
     * With no annotation, these keys must match the field names exactly, avaliableAsset spelling
     * included, so renaming either field stops it from being filled.
     */
    private String avaliableAsset;
    private String blocked;
    /**
     * This annotation repeats the field's own name, so the JSON key stays clearStockListCount even
     * if the field is renamed.
     */
    @SerializedName("clearStockListCount")
    private String clearStockListCount;
    @SerializedName("clearTotalProfit")
    private String clearTotalProfit;
    @SerializedName("delegateHint")
    private String delegateHint;
    @SerializedName("fundcode")
    private String fundCode;
    /**
     * No setter exists for hint, so it is filled only when the object is deserialized. Its getter
     * returns a joined string rather than the list.
     */
    private List<String> hint;
    @SerializedName("incomePercent")
    private String incomePercent;
    @SerializedName("issuper")
    private String issuper;
    @SerializedName("moneyFundProfit")
    private String moneyFundProfit;
    /**
     * The JSON key incomeSum lands in profitLoss, so getProfitLoss and setProfitLoss read and
     * write the incomeSum value. The Java name can change freely, but the annotation must keep
     * that key.
     */
    @SerializedName("incomeSum")
    private String profitLoss;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String title;
    @SerializedName("totalAssets")
    private String totalAssets;
    @SerializedName("totalMarketAssets")
    private String totalMarketAssets;
    @SerializedName("totalProfit")
    private String totalProfit;
    @SerializedName("totalWayValue")
    private String totalWayValue;

    /**
     * The four lists start as empty ArrayLists. When Gson builds the object with its no-argument
     * constructor and the JSON omits a key, the getter returns an empty list rather than null; a
     * setter can still store null.
     */
    @SerializedName("accountData")
    private List<AccountData> accountDataList = new ArrayList<>();
    @SerializedName("clearStockList")
    private List<FundCompoundData> clearStockList = new ArrayList<>();
    @SerializedName("delegateData")
    private List<EntrustStock> delegateList = new ArrayList<>();
    @SerializedName("stockListItem")
    private List<FundPositionItemData> fundPositionItemDataList = new ArrayList<>();

    /**
     * List getters return the stored list itself, so adding to or removing from the result changes
     * this response.
     */
    public List<AccountData> getAccountDataList() {
        return accountDataList;
    }

    public String getAvaliableAsset() {
        return avaliableAsset;
    }

    public String getBlocked() {
        return blocked;
    }

    public List<FundCompoundData> getClearStockList() {
        return clearStockList;
    }

    public String getClearStockListCount() {
        return clearStockListCount;
    }

    public String getClearTotalProfit() {
        return clearTotalProfit;
    }

    public String getDelegateHint() {
        return delegateHint;
    }

    public List<EntrustStock> getDelegateList() {
        return delegateList;
    }

    public String getFundCode() {
        return fundCode;
    }

    public List<FundPositionItemData> getFundPositionItemDataList() {
        return fundPositionItemDataList;
    }

    /**
     * Starts from an empty string and puts a newline before each element. A null or empty hint
     * gives "", and ["a", "b"] gives "\na\nb" with a leading line break. A null element is
     * appended as the text null by string concatenation.
     */
    public String getHint() {
        String hint = "";
        if (this.hint != null && this.hint.size() > 0) {
            for (String string : this.hint) {
                hint += "\n" + string;
            }
        }
        return hint;
    }

    public String getIncomePercent() {
        return incomePercent;
    }

    public String getIssuper() {
        return issuper;
    }

    public String getMoneyFundProfit() {
        return moneyFundProfit;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public String getTotalMarketAssets() {
        return totalMarketAssets;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getTotalWayValue() {
        return totalWayValue;
    }

    public void setAccountDataList(List<AccountData> accountDataList) {
        this.accountDataList = accountDataList;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public void setClearStockList(List<FundCompoundData> clearStockList) {
        this.clearStockList = clearStockList;
    }

    public void setClearStockListCount(String clearStockListCount) {
        this.clearStockListCount = clearStockListCount;
    }

    public void setClearTotalProfit(String clearTotalProfit) {
        this.clearTotalProfit = clearTotalProfit;
    }

    public void setDelegateHint(String delegateHint) {
        this.delegateHint = delegateHint;
    }

    public void setDelegateList(List<EntrustStock> delegateList) {
        this.delegateList = delegateList;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setFundPositionItemDataList(List<FundPositionItemData> fundPositionItemDataList) {
        this.fundPositionItemDataList = fundPositionItemDataList;
    }

    public void setIncomePercent(String incomePercent) {
        this.incomePercent = incomePercent;
    }

    public void setIssuper(String issuper) {
        this.issuper = issuper;
    }

    public void setMoneyFundProfit(String moneyFundProfit) {
        this.moneyFundProfit = moneyFundProfit;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public void setTotalMarketAssets(String totalMarketAssets) {
        this.totalMarketAssets = totalMarketAssets;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTotalWayValue(String totalWayValue) {
        this.totalWayValue = totalWayValue;
    }
}
