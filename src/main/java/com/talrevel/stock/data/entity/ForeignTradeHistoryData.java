package com.talrevel.stock.data.entity;

import java.util.List;

public class ForeignTradeHistoryData extends TradeForeignBasicData {

    private String bsName;
    private String bsType;
    private String statusName;
    private String stockName;
    private String symbol;
    private String quantity;
    private String price;
    private String orderTime;
    private String isdlp;
    private String note;
    private List<ForeignRecordDetailsData> detailsList;
    private String detailedMarket;
    private String innerCode;
    private String currPage;
    private String filled;
    private String orderNo;
    private String tradeDate;
    private String orderType;
    private String orderStatus;
    private String market;
    private String execPrice;
    private String orderDate;
    private String orderDateTime;
    private String filledamount;
    private boolean showDate;
    private boolean isShort;

    public String getBsName() {
        return bsName;
    }

    public String getBsType() {
        return bsType;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public List<ForeignRecordDetailsData> getDetailsList() {
        return detailsList;
    }

    public String getExecPrice() {
        return execPrice;
    }

    public String getFilled() {
        return filled;
    }

    public String getFilledamount() {
        return filledamount;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public String getNote() {
        return note;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderDateTime() {
        return orderDateTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isShort() {
        return isShort;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    public void setCurrPage(String currPage) {
        this.currPage = currPage;
    }

    public void setDetailedMarket(String detailedMarket) {
        this.detailedMarket = detailedMarket;
    }

    public void setDetailsList(List<ForeignRecordDetailsData> detailsList) {
        this.detailsList = detailsList;
    }

    public void setExecPrice(String execPrice) {
        this.execPrice = execPrice;
    }

    public void setFilled(String filled) {
        this.filled = filled;
    }

    public void setFilledamount(String filledamount) {
        this.filledamount = filledamount;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
