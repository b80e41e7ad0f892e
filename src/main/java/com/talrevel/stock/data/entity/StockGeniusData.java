/*
 * Carries one entry of the stock-genius ranking: who traded, which stock, the trade's price and
 * size, and the user's monthly yield and win rate. Every field is a String with a plain getter and
 * setter. Nothing here parses, validates or links fields, so callers convert the numbers and
 * interpret the flag codes themselves.
 */
package com.talrevel.stock.data.entity;

/**
 * 股神榜实体类
 */
public class StockGeniusData {

    /**
     * addTime : 2017-10-20 13:32:18 交易时间
     * clearFlag : 0 状态(0 未清仓 1 清仓)
     * createFlag : 1 状态(0 加入 1 创建)
     * fee : 100 仓位比%(100 代表 1%)
     * historyID : 81514189 历史操作id
     * innerCode : 268 内部码
     * listActionAmount : 0 历史成交量(代表已经操作过的成交额,当createFlag=0时使用)
     * listId : 301 榜单ID
     * monthYield : -0.002255397193323362 月收益率
     * position : 2400 仓位,剩余股数(0-总成交额) (此比例加上总仓位比不能超过100%)
     * stockCode : 300075 股票代码
     * stockMarket : 2 股票市场(1=上海,2=深圳)
     * stockName : 数字政通 股票名称
     * totalPrice : 186469 总成交额
     * transactionAmount : 2400 成交额(正数) 或者(负数)
     * transactionUnitPrice : 77.7 成交价格
     * type : 1无意义，历史操作,1买入 2卖出
     * typeText : 买入
     * unitPrice : 82.405 当前价格
     * userId : 用户ID
     * userLogo : 用户头像
     * userName : 用户名
     * winRatio : 0.969534050179211 胜率
     */

    private String addTime;
    /**
     * Flags are compared as text: "0" is not cleared and "1" is cleared. Any other string, or
     * null, matches neither.
     */
    private String clearFlag;
    private String createFlag;
    /**
     * Position share in hundredths of a percent, kept as text. "100" is 1%, so "2500" would be
     * 25%. Parse it and divide by 100 before showing a percentage.
     */
    private String fee;
    private String historyID;
    private String innerCode;
    /**
     * Kept as a String like every other field, so a missing value stays null and any sum must
     * parse it first.
     */
    private String listActionAmount;
    private String listId;
    /**
     * A fraction, not a percent. The sample -0.002255397193323362 times 100 is about -0.23% for
     * the month.
     */
    private String monthYield;
    private String position;
    private String stockCode;
    /**
     * Market code as text, "1" or "2". StockIndexData.Index.market uses the same pair.
     */
    private String stockMarket;
    private String stockName;
    private String totalPrice;
    /**
     * Can be negative, so parse it as a signed number rather than stripping characters from the
     * text.
     */
    private String transactionAmount;
    private String transactionUnitPrice;
    /**
     * Trade direction as text, "1" or "2". typeText holds the display label for the same trade,
     * and the two are set separately, so nothing here keeps them in step.
     */
    private String type;
    private String typeText;
    private String unitPrice;
    private String userId;
    private String userLogo;
    private String userName;
    /**
     * A fraction like monthYield: the sample 0.969534050179211 reads as about 97.0% wins.
     */
    private String winRatio;

    public String getAddTime() {
        return addTime;
    }

    public String getClearFlag() {
        return clearFlag;
    }

    public String getCreateFlag() {
        return createFlag;
    }

    public String getFee() {
        return fee;
    }

    public String getHistoryID() {
        return historyID;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getListActionAmount() {
        return listActionAmount;
    }

    public String getListId() {
        return listId;
    }

    public String getMonthYield() {
        return monthYield;
    }

    public String getPosition() {
        return position;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionUnitPrice() {
        return transactionUnitPrice;
    }

    public String getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setClearFlag(String clearFlag) {
        this.clearFlag = clearFlag;
    }

    public void setCreateFlag(String createFlag) {
        this.createFlag = createFlag;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setListActionAmount(String listActionAmount) {
        this.listActionAmount = listActionAmount;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionUnitPrice(String transactionUnitPrice) {
        this.transactionUnitPrice = transactionUnitPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }
}
