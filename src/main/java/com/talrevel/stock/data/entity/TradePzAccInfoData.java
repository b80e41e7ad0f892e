/*
 * Holds one account's figures, button states, prompt texts and three stock lists, on top of
 * everything inherited from TradePzBasicData. A single object therefore carries both the shared
 * account fields and this account's detail. Every amount, rate and date is kept as the String it
 * was set with. Nothing here parses, checks or computes, so any arithmetic or comparison must
 * parse these values first and cope with null or non-numeric text. Values enter only through the
 * setters and leave through the getters, in any order.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class's fields and accessors, such as the error number, error text and balance, are
 * reachable through this type as well.
 */
public class TradePzAccInfoData extends TradePzBasicData{

    /**
     * String fields stay null until their setter runs, so a getter called before population
     * returns null rather than an empty string.
     */
    private String totalAsset;// string: 总资产
    private String profit;// string: 浮动盈亏
    private String available;// string: 可用资金
    private String initMomey;// string: 开通总仓
    private String totalRealMoney;// string: 总本金
    private String returnRealMoney;// string: 待还本金
    private String returnProfit;// string: 待还利息
    private String totalMarket;// string: 总市值
    private String pendingVal;// string: 挂单金额
    private String multiple;// string: 放大倍数
    private String earlyCloseReturnInterest;// string: 提前还本利息
    private String closeReturnMoney;// string: 平仓归还本金
    private String alertMoney;// string: 预警值
    private String stopMoney;// string: 止损值
    private String totalAddRealMoney;// string: 累计追加
    private String clearDate;// string: 还款日期
    private String grantMoney;// string:  配资本金
    /**
     * The four primitive boolean flags default to false, so before population each reads as the
     * false state its own comment describes.
     */
    private boolean turnGrayBoo;// boolean: 置灰按钮
    private boolean displayInfoBoo;// boolean: 是否展示 追加保证金 重设预警线 跟撤提前还款提示
    private boolean canAddRealMoney;// boolean: 是否展示 追加保证金、按钮
    private String canAddRealMoneyStatus;// string:  追加保证金、按钮提示文案
    private boolean canEarlyClose;// boolean: 提前还款按钮状态 true 红色 false置灰
    private String canEarlyCloseStatus;// string:  提前还款按钮提示文案
    private String stockRate;// string:  股票收益
    private String addRealMoneyRule;// string:  追加保证金规则
    private String rewardTip;// string:  开仓享福利 参与瓜分利息tips
    /**
     * The three lists start as empty ArrayLists, so a freshly built object returns an empty list,
     * not null, and callers can iterate or add without a check.
     */
    private List<PositionStock> positionList = new ArrayList<>();
    private List<ClearStock> historyList = new ArrayList<>();
    private List<EntrustStock> entrustList = new ArrayList<>();

    public String getAddRealMoneyRule() {
        return addRealMoneyRule;
    }

    public String getAlertMoney() {
        return alertMoney;
    }

    public String getAvailable() {
        return available;
    }

    public String getCanAddRealMoneyStatus() {
        return canAddRealMoneyStatus;
    }

    public String getCanEarlyCloseStatus() {
        return canEarlyCloseStatus;
    }

    public String getClearDate() {
        return clearDate;
    }

    public String getCloseReturnMoney() {
        return closeReturnMoney;
    }

    public String getEarlyCloseReturnInterest() {
        return earlyCloseReturnInterest;
    }

    /**
     * Returns the live list, not a copy; adding or removing through the result changes this
     * object's contents, and the same holds for getHistoryList and getPositionList.
     */
    public List<EntrustStock> getEntrustList() {
        return entrustList;
    }

    public String getGrantMoney() {
        return grantMoney;
    }

    public List<ClearStock> getHistoryList() {
        return historyList;
    }

    /**
     * The accessor name follows the field spelling initMomey, so callers must use exactly this
     * spelling to reach the value.
     */
    public String getInitMomey() {
        return initMomey;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getPendingVal() {
        return pendingVal;
    }

    public List<PositionStock> getPositionList() {
        return positionList;
    }

    public String getProfit() {
        return profit;
    }

    public String getReturnProfit() {
        return returnProfit;
    }

    public String getReturnRealMoney() {
        return returnRealMoney;
    }

    public String getRewardTip() {
        return rewardTip;
    }

    public String getStockRate() {
        return stockRate;
    }

    public String getStopMoney() {
        return stopMoney;
    }

    public String getTotalAddRealMoney() {
        return totalAddRealMoney;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public String getTotalMarket() {
        return totalMarket;
    }

    public String getTotalRealMoney() {
        return totalRealMoney;
    }

    /**
     * The boolean canAddRealMoney and the String canAddRealMoneyStatus are separate fields with
     * separate setters, so the flag and its prompt text are set independently and nothing keeps
     * them consistent; the same applies to canEarlyClose and canEarlyCloseStatus.
     */
    public boolean isCanAddRealMoney() {
        return canAddRealMoney;
    }

    public boolean isCanEarlyClose() {
        return canEarlyClose;
    }

    public boolean isDisplayInfoBoo() {
        return displayInfoBoo;
    }

    public boolean isTurnGrayBoo() {
        return turnGrayBoo;
    }

    public void setAddRealMoneyRule(String addRealMoneyRule) {
        this.addRealMoneyRule = addRealMoneyRule;
    }

    public void setAlertMoney(String alertMoney) {
        this.alertMoney = alertMoney;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setCanAddRealMoney(boolean canAddRealMoney) {
        this.canAddRealMoney = canAddRealMoney;
    }

    public void setCanAddRealMoneyStatus(String canAddRealMoneyStatus) {
        this.canAddRealMoneyStatus = canAddRealMoneyStatus;
    }

    public void setCanEarlyClose(boolean canEarlyClose) {
        this.canEarlyClose = canEarlyClose;
    }

    public void setCanEarlyCloseStatus(String canEarlyCloseStatus) {
        this.canEarlyCloseStatus = canEarlyCloseStatus;
    }

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public void setCloseReturnMoney(String closeReturnMoney) {
        this.closeReturnMoney = closeReturnMoney;
    }

    public void setDisplayInfoBoo(boolean displayInfoBoo) {
        this.displayInfoBoo = displayInfoBoo;
    }

    public void setEarlyCloseReturnInterest(String earlyCloseReturnInterest) {
        this.earlyCloseReturnInterest = earlyCloseReturnInterest;
    }

    /**
     * Replaces the list reference outright, so passing null makes getEntrustList return null
     * afterwards and the empty default is lost; setHistoryList and setPositionList behave the same
     * way.
     */
    public void setEntrustList(List<EntrustStock> entrustList) {
        this.entrustList = entrustList;
    }

    public void setGrantMoney(String grantMoney) {
        this.grantMoney = grantMoney;
    }

    public void setHistoryList(List<ClearStock> historyList) {
        this.historyList = historyList;
    }

    public void setInitMomey(String initMomey) {
        this.initMomey = initMomey;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setPendingVal(String pendingVal) {
        this.pendingVal = pendingVal;
    }

    public void setPositionList(List<PositionStock> positionList) {
        this.positionList = positionList;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setReturnProfit(String returnProfit) {
        this.returnProfit = returnProfit;
    }

    public void setReturnRealMoney(String returnRealMoney) {
        this.returnRealMoney = returnRealMoney;
    }

    public void setRewardTip(String rewardTip) {
        this.rewardTip = rewardTip;
    }

    public void setStockRate(String stockRate) {
        this.stockRate = stockRate;
    }

    public void setStopMoney(String stopMoney) {
        this.stopMoney = stopMoney;
    }

    public void setTotalAddRealMoney(String totalAddRealMoney) {
        this.totalAddRealMoney = totalAddRealMoney;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    public void setTotalMarket(String totalMarket) {
        this.totalMarket = totalMarket;
    }

    public void setTotalRealMoney(String totalRealMoney) {
        this.totalRealMoney = totalRealMoney;
    }

    public void setTurnGrayBoo(boolean turnGrayBoo) {
        this.turnGrayBoo = turnGrayBoo;
    }
}
