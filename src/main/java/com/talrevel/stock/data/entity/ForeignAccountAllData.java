package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ForeignAccountAllData extends TradeForeignBasicData {

    private String imgUrl;
    private String tipUrl;
    private String totalValue;
    private String totalProfit;
    private String totalProfitRate;
    private String marketValue;
    private String availableValue;
    private String todayProfit;
    private List<AccessData> accessList = new ArrayList<>();
    private List<EntrustStock> entrustList = new ArrayList<>();
    private String historyCount;
    private List<PositionStock> positionList = new ArrayList<>();
    private String fundAccount;
    private String accountStateType;
    private String value11;
    private String value21;
    private String value31;
    private List<AssetBottomData> assetList = new ArrayList<>();
    private String accountStateName;
    private String excessLiquidity;
    private String safeLeveUrl;
    private List<TradeStock> conditionList = new ArrayList<>();
    private int executedOrdCount;
    private List<DTSStockData> dlplist = new ArrayList<>();
    private String closeTitle;
    private String userTipUrl;
    private String accountStateUrl;
    private List<ForeignAccountAllData.AdItem> ad = new ArrayList<>();
    private List<GivePositionListBean> givePositionList = new ArrayList<>();
    private String closemsg;
    private String groupTitle;
    private String buyingPower;
    private String userTip;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String accountDetailsUrl;
    private String fundStatusUrl;
    private String buyProwerTip;
    private String liquidityTip;
    private String currency;

    public List<AccessData> getAccessList() {
        return accessList;
    }

    public String getAccountDetailsUrl() {
        return accountDetailsUrl;
    }

    public String getAccountStateName() {
        return accountStateName;
    }

    public String getAccountStateType() {
        return accountStateType;
    }

    public String getAccountStateUrl() {
        return accountStateUrl;
    }

    public List<ForeignAccountAllData.AdItem> getAd() {
        return ad;
    }

    public List<AssetBottomData> getAssetList() {
        return assetList;
    }

    public String getAvailableValue() {
        return availableValue;
    }

    public String getBuyingPower() {
        return buyingPower;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public String getClosemsg() {
        return closemsg;
    }

    public List<TradeStock> getConditionList() {
        return conditionList;
    }

    public List<DTSStockData> getDlplist() {
        return dlplist;
    }

    public List<EntrustStock> getEntrustList() {
        return entrustList;
    }

    public String getExcessLiquidity() {
        return excessLiquidity;
    }

    public int getExecutedOrdCount() {
        return executedOrdCount;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String getFundStatusUrl() {
        return fundStatusUrl;
    }

    public List<GivePositionListBean> getGivePositionList() {
        return givePositionList;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getHistoryCount() {
        return historyCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public List<PositionStock> getPositionList() {
        return positionList;
    }

    public String getSafeLeveUrl() {
        return safeLeveUrl;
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

    public String getTipUrl() {
        return tipUrl;
    }

    public String getTodayProfit() {
        return todayProfit;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getTotalProfitRate() {
        return totalProfitRate;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public String getUserTip() {
        return userTip;
    }

    public String getUserTipUrl() {
        return userTipUrl;
    }

    public String getValue11() {
        return value11;
    }

    public String getValue21() {
        return value21;
    }

    public String getValue31() {
        return value31;
    }

    public void setAccountDetailsUrl(String accountDetailsUrl) {
        this.accountDetailsUrl = accountDetailsUrl;
    }

    public void setAvailableValue(String availableValue) {
        this.availableValue = availableValue;
    }

    public void setBuyProwerTip(String buyProwerTip) {
        this.buyProwerTip = buyProwerTip;
    }

    public void setBuyingPower(String buyingPower) {
        this.buyingPower = buyingPower;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEntrustList(List<EntrustStock> entrustList) {
        this.entrustList = entrustList;
    }

    public void setExcessLiquidity(String excessLiquidity) {
        this.excessLiquidity = excessLiquidity;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setFundStatusUrl(String fundStatusUrl) {
        this.fundStatusUrl = fundStatusUrl;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setHistoryCount(String historyCount) {
        this.historyCount = historyCount;
    }

    public void setLiquidityTip(String liquidityTip) {
        this.liquidityTip = liquidityTip;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public void setPositionList(List<PositionStock> positionList) {
        this.positionList = positionList;
    }

    public void setSafeLeveUrl(String safeLeveUrl) {
        this.safeLeveUrl = safeLeveUrl;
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

    public void setTodayProfit(String todayProfit) {
        this.todayProfit = todayProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTotalProfitRate(String totalProfitRate) {
        this.totalProfitRate = totalProfitRate;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public void setUserTip(String userTip) {
        this.userTip = userTip;
    }

    public void setUserTipUrl(String userTipUrl) {
        this.userTipUrl = userTipUrl;
    }

    public static class AdItem {

        public String jumptype;
        public String jumpurl;
        public String icontext;
        public String jumpcontent;
        public String buttontext;
    }
}
