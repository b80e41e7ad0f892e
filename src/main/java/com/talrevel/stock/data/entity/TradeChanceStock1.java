/*
 * Holds another trade-chance record as a mutable bean with no parent class, carrying account,
 * author, stock, performance, message and button text fields. Each setter stores its argument and
 * each getter returns it unchanged, with no checks or derived values. Every field is a String that
 * stays null until set.
 */
package com.talrevel.stock.data.entity;

public class TradeChanceStock1 {

    /**
     * Field names start with a capital letter while the accessors use the usual getX and setX
     * form, so field and property names differ in case; code that reads fields by name must use
     * this exact spelling.
     */
    private String AccountID;
    /**
     * Codes are kept as text, so a check must compare strings such as "0" rather than numbers;
     * nothing here rejects a code outside the listed ones.
     */
    private String Type;//0=预警；1=高位减仓；2=止损；3=加仓；4=减仓；5=买入；6=减仓
    private String Message0;//昵称
    private String Message1;//操盘风格
    /**
     * Unlike TradeChanceStock, which has message0, message1 and message, this type carries
     * Message0 to Message2 and no plain Message.
     */
    private String Message2;//仓位变化
    private String UserName;
    private String StockName;
    private String StockCode;
    private String Market;
    private String InnerCode;
    private String MonthYieldTitle;
    private String MonthYield;
    /**
     * Named differently from winRate and winRateTitle in TradeChanceStock, and no code here
     * converts between the two types.
     */
    private String WinRatioTitle;
    private String WinRatio;
    private String Title;
    private String AddTime;
    private String PlanMessage;
    private String BtnText;
    private String UserID;
    /**
     * A flag stored as a String, so compare it as text.
     */
    private String IsClear;
    private String HistoryID;
    private String LogoPhotoUrl;
    private String Position;
    private String ContestID;
    private String ListID;

    public String getAccountID() {
        return AccountID;
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getBtnText() {
        return BtnText;
    }

    public String getContestID() {
        return ContestID;
    }

    public String getHistoryID() {
        return HistoryID;
    }

    public String getInnerCode() {
        return InnerCode;
    }

    public String getIsClear() {
        return IsClear;
    }

    public String getListID() {
        return ListID;
    }

    public String getLogoPhotoUrl() {
        return LogoPhotoUrl;
    }

    public String getMarket() {
        return Market;
    }

    public String getMessage0() {
        return Message0;
    }

    public String getMessage1() {
        return Message1;
    }

    public String getMessage2() {
        return Message2;
    }

    public String getMonthYield() {
        return MonthYield;
    }

    public String getMonthYieldTitle() {
        return MonthYieldTitle;
    }

    public String getPlanMessage() {
        return PlanMessage;
    }

    public String getPosition() {
        return Position;
    }

    public String getStockCode() {
        return StockCode;
    }

    public String getStockName() {
        return StockName;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getWinRatio() {
        return WinRatio;
    }

    public String getWinRatioTitle() {
        return WinRatioTitle;
    }

    /**
     * The parameter is lower-case while the field is capitalised, so the assignment needs no this
     * qualifier.
     */
    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setBtnText(String btnText) {
        BtnText = btnText;
    }

    public void setContestID(String contestID) {
        ContestID = contestID;
    }

    public void setHistoryID(String historyID) {
        HistoryID = historyID;
    }

    public void setInnerCode(String innerCode) {
        InnerCode = innerCode;
    }

    public void setIsClear(String isClear) {
        IsClear = isClear;
    }

    public void setListID(String listID) {
        ListID = listID;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        LogoPhotoUrl = logoPhotoUrl;
    }

    public void setMarket(String market) {
        Market = market;
    }

    public void setMessage0(String message0) {
        Message0 = message0;
    }

    public void setMessage1(String message1) {
        Message1 = message1;
    }

    public void setMessage2(String message2) {
        Message2 = message2;
    }

    public void setMonthYield(String monthYield) {
        MonthYield = monthYield;
    }

    public void setMonthYieldTitle(String monthYieldTitle) {
        MonthYieldTitle = monthYieldTitle;
    }

    public void setPlanMessage(String planMessage) {
        PlanMessage = planMessage;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public void setStockCode(String stockCode) {
        StockCode = stockCode;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setWinRatio(String winRatio) {
        WinRatio = winRatio;
    }

    public void setWinRatioTitle(String winRatioTitle) {
        WinRatioTitle = winRatioTitle;
    }
}
