package com.talrevel.stock.data.entity;

public class FundPositionItemData {

    private String stockName;
    private String stockCode;
    private String floatYield;
    private String floatIncome;
    private String market;
    private String innerCode;
    private String listID;
    private String marketTotalPrice;
    private String dataType;
    private String hint;
    private String isBtnShow;
    private String actionAmount;
    private String userID;

    public FundPositionItemData() {
    }

    /**
     * A row that carries only a hint line in place of a position.
     */
    public FundPositionItemData(String hint) {
        this.hint = hint;
    }

    public String getActionAmount() {
        return actionAmount;
    }

    public String getDataType() {
        return dataType;
    }

    public String getFloatIncome() {
        return floatIncome;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public String getHint() {
        return hint;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsBtnShow() {
        return isBtnShow;
    }

    public String getListID() {
        return listID;
    }

    public String getMarket() {
        return market;
    }

    public String getMarketTotalPrice() {
        return marketTotalPrice;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getUserID() {
        return userID;
    }
}
