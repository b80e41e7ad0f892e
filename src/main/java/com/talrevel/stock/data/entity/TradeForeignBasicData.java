package com.talrevel.stock.data.entity;

public class TradeForeignBasicData {

    private int errorNo;
    private String errorInfo;
    private String autoRefresh;
    private String h5Url;
    private String tradeToken;

    public String getAutoRefresh() {
        return autoRefresh;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setAutoRefresh(String autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }
}
