package com.tordevik.trade.activity.baisc;

import java.io.Serializable;

/**
 * What a broker trade page is opened for: the request id, the stock, buy or sell, and the page
 * options.
 */
public class BrokerRequestContext implements Serializable {

    private int requestID;
    private int type;
    private int buySellType;
    private boolean buy;
    private boolean showTab;
    private int userTradeType;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMark;
    private String title;
    private String userId;
    private String userPhone;
    private String startDate;
    private String endDate;

    public BrokerRequestContext() {
    }

    public BrokerRequestContext(int requestID) {
        this.requestID = requestID;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBuySellType() {
        return buySellType;
    }

    public void setBuySellType(int buySellType) {
        this.buySellType = buySellType;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isShowTab() {
        return showTab;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public int getUserTradeType() {
        return userTradeType;
    }

    public void setUserTradeType(int userTradeType) {
        this.userTradeType = userTradeType;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockMark() {
        return stockMark;
    }

    public void setStockMark(String stockMark) {
        this.stockMark = stockMark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
