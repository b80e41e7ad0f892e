/*
 * Holds the details of one trade record as a plain mutable bean. Every field is private and is
 * reached only through its own getter and setter, with no validation, derivation or link between
 * fields. Most values, amounts such as price, fee and quantity included, are kept as text exactly
 * as given, so parsing and formatting are the caller's job. Only the two positions (int) and the
 * two costs (double) are numeric.
 */
package com.talrevel.stock.data.entity;

/**
 * Description:外汇成交记录详情
 */

public class ForeignRecordDetailsData {
    private String brokerAccount;// 登录账号
    private String tradeDate;// 委托日期
    private String orderNo;// 订单号
    private String symbol;// 代码
    private String tradeAccount;// 交易账号
    /**
     * Profit or loss is kept as a string, so it carries whatever sign, percent mark or precision
     * the source sends. The display color sits in its own field, and nothing here keeps the two in
     * step.
     */
    private String percent;// 盈亏
    private String color;// 盈亏字色
    private String quantity;// 委托手数
    private String price;// 委托价格
    private String fee;// 平仓费
    private String valueExe;//爆仓价格
    private String execNo;// 成交单号
    private String market;// 市场的中文名字
    private String bsName;// 买卖类型名称
    private String bsType;// 买卖类型
    private String execTime;//成交时间
    private String titlePosition;//初始保证金
    /**
     * The two positions are primitive ints, unlike the String fields around them. A record whose
     * values were never set reports 0 rather than null, so a caller cannot tell a missing value
     * from a real zero.
     */
    private int prePosition;// 原保证金
    private int currPosition;// 现保证金
    private String titleCost;//建仓成本
    /**
     * The costs are doubles, so they default to 0.0 and hold binary approximations (0.1 is not
     * exact). Round or format them before showing or comparing them.
     */
    private double preCost;// 原建仓成本
    private double currCost;// 现建仓成本
    private String titleExe;// 爆仓价格
    private String titleCash;//说明文字
    /**
     * String getters hand back the stored reference, which is null for any field never set.
     */
    public String getBrokerAccount() {
        return brokerAccount;
    }

    public String getBsName() {
        return bsName;
    }

    public String getBsType() {
        return bsType;
    }

    public String getColor() {
        return color;
    }

    public double getCurrCost() {
        return currCost;
    }

    public int getCurrPosition() {
        return currPosition;
    }

    public String getExecNo() {
        return execNo;
    }

    public String getExecTime() {
        return execTime;
    }

    public String getFee() {
        return fee;
    }

    public String getMarket() {
        return market;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPercent() {
        return percent;
    }

    public double getPreCost() {
        return preCost;
    }

    public int getPrePosition() {
        return prePosition;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTitleCash() {
        return titleCash;
    }

    public String getTitleCost() {
        return titleCost;
    }

    public String getTitleExe() {
        return titleExe;
    }

    public String getTitlePosition() {
        return titlePosition;
    }

    public String getTradeAccount() {
        return tradeAccount;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getValueExe() {
        return valueExe;
    }

    public void setBrokerAccount(String brokerAccount) {
        this.brokerAccount = brokerAccount;
    }

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Numeric setters store the value unchecked, so negative, NaN or infinite costs are kept as
     * given.
     */
    public void setCurrCost(double currCost) {
        this.currCost = currCost;
    }

    /**
     * Any int is accepted here, negatives included; no range is enforced.
     */
    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
    }

    public void setExecNo(String execNo) {
        this.execNo = execNo;
    }

    public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setPreCost(double preCost) {
        this.preCost = preCost;
    }

    public void setPrePosition(int prePosition) {
        this.prePosition = prePosition;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTitleCash(String titleCash) {
        this.titleCash = titleCash;
    }

    public void setTitleCost(String titleCost) {
        this.titleCost = titleCost;
    }

    public void setTitleExe(String titleExe) {
        this.titleExe = titleExe;
    }

    public void setTitlePosition(String titlePosition) {
        this.titlePosition = titlePosition;
    }

    public void setTradeAccount(String tradeAccount) {
        this.tradeAccount = tradeAccount;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setValueExe(String valueExe) {
        this.valueExe = valueExe;
    }
}
