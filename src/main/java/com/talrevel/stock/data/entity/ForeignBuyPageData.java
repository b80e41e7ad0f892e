package com.talrevel.stock.data.entity;

import java.util.List;

public class ForeignBuyPageData {

    private String isShortB;
    private String spread;
    private String priceStep;
    private String isShortS;
    private String lots;
    private String buyqty;
    private String lastPrice;
    private String HKMarketStepCount;
    private String USMarketPercent;
    private String warningconfirm;
    private String feeRateTitle;
    private String feeRateValue;
    private String loanwarning;
    private String shortbuywarning;
    private String shortwarning;
    private String prepostwarning;
    private String mktordwarning;
    private String oddwarning;
    private String isLockTrade;
    private String loanconfirm;
    private String maxQuantity;
    private String maxOddQuantity;
    private String af;
    private String cash;
    private String buyingPower;
    private String buyname;
    private String sellname;
    private String qty;
    private String fundtypeurl;
    private String helpurl;
    private String shortbuymsg;
    private List<OrderTypeListYinLuData> orderTypeList;
    private String detailMarket;
    private String stockName;
    private String currency;
    private String financingAmount;
    private String market;
    private String maxQtyBuy;
    private String maxQtySell;
    private String btnName;
    private String warning;
    private String maxQtyLoanBuy;
    private String conditionsname;
    private String conditionbname;
    private String helpurlcondition;
    private String note;
    private String networkTip;
    private String symbol;
    private String innerCode;
    private String updownRate;
    private String updownPirce;
    private String suspend;
    private String isshort;
    private String bsType;
    private String priceType;
    private String lifeType;
    private String conditionprice;
    private String conditionqty;
    private List<TradeForeignAskData> buyList;
    private List<TradeForeignAskData> sellList;
    private String maxQuantityWithLoan;
    private String amount;
    private String imr;
    private String waipanAccountID;
    private String waipanOpenUrl;
    private String imrnote;

    public String getAf() {
        return af;
    }

    public String getAmount() {
        return amount;
    }

    public String getBsType() {
        return bsType;
    }

    public String getBtnName() {
        return btnName;
    }

    public List<TradeForeignAskData> getBuyList() {
        return buyList;
    }

    public String getBuyingPower() {
        return buyingPower;
    }

    public String getBuyname() {
        return buyname;
    }

    public String getBuyqty() {
        return buyqty;
    }

    public String getCash() {
        return cash;
    }

    public String getConditionbname() {
        return conditionbname;
    }

    public String getConditionprice() {
        return conditionprice;
    }

    public String getConditionqty() {
        return conditionqty;
    }

    public String getConditionsname() {
        return conditionsname;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDetailMarket() {
        return detailMarket;
    }

    public String getFeeRateTitle() {
        return feeRateTitle;
    }

    public String getFeeRateValue() {
        return feeRateValue;
    }

    public String getFinancingAmount() {
        return financingAmount;
    }

    public String getFundtypeurl() {
        return fundtypeurl;
    }

    public String getHKMarketStepCount() {
        return HKMarketStepCount;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public String getHelpurlcondition() {
        return helpurlcondition;
    }

    public String getImr() {
        return imr;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsLockTrade() {
        return isLockTrade;
    }

    public String getIsShortB() {
        return isShortB;
    }

    public String getIsShortS() {
        return isShortS;
    }

    public String getIsshort() {
        return isshort;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getLifeType() {
        return lifeType;
    }

    public String getLoanconfirm() {
        return loanconfirm;
    }

    public String getLoanwarning() {
        return loanwarning;
    }

    public String getLots() {
        return lots;
    }

    public String getMarket() {
        return market;
    }

    public String getMaxOddQuantity() {
        return maxOddQuantity;
    }

    public String getMaxQtyBuy() {
        return maxQtyBuy;
    }

    public String getMaxQtyLoanBuy() {
        return maxQtyLoanBuy;
    }

    public String getMaxQtySell() {
        return maxQtySell;
    }

    public String getMaxQuantity() {
        return maxQuantity;
    }

    public String getMaxQuantityWithLoan() {
        return maxQuantityWithLoan;
    }

    public String getMktordwarning() {
        return mktordwarning;
    }

    public String getNetworkTip() {
        return networkTip;
    }

    public String getNote() {
        return note;
    }

    public String getOddwarning() {
        return oddwarning;
    }

    public List<OrderTypeListYinLuData> getOrderTypeList() {
        return orderTypeList;
    }

    public String getPrepostwarning() {
        return prepostwarning;
    }

    public String getPriceStep() {
        return priceStep;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getQty() {
        return qty;
    }

    public List<TradeForeignAskData> getSellList() {
        return sellList;
    }

    public String getSellname() {
        return sellname;
    }

    public String getShortbuymsg() {
        return shortbuymsg;
    }

    public String getShortbuywarning() {
        return shortbuywarning;
    }

    public String getShortwarning() {
        return shortwarning;
    }

    public String getSpread() {
        return spread;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSuspend() {
        return suspend;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUSMarketPercent() {
        return USMarketPercent;
    }

    public String getUpdownPirce() {
        return updownPirce;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public String getWaipanAccountID() {
        return waipanAccountID;
    }

    public String getWaipanOpenUrl() {
        return waipanOpenUrl;
    }

    public String getWarning() {
        return warning;
    }

    public String getWarningconfirm() {
        return warningconfirm;
    }

    public void setAf(String af) {
        this.af = af;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBuyList(List<TradeForeignAskData> buyList) {
        this.buyList = buyList;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFinancingAmount(String financingAmount) {
        this.financingAmount = financingAmount;
    }

    public void setImr(String imr) {
        this.imr = imr;
    }

    public void setImrnote(String imrnote) {
        this.imrnote = imrnote;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLots(String lots) {
        this.lots = lots;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMaxQuantity(String maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setMaxQuantityWithLoan(String maxQuantityWithLoan) {
        this.maxQuantityWithLoan = maxQuantityWithLoan;
    }

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPriceStep(String priceStep) {
        this.priceStep = priceStep;
    }

    public void setSellList(List<TradeForeignAskData> sellList) {
        this.sellList = sellList;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public void setUpdownPirce(String updownPirce) {
        this.updownPirce = updownPirce;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public void setWaipanAccountID(String waipanAccountID) {
        this.waipanAccountID = waipanAccountID;
    }

    public void setWaipanOpenUrl(String waipanOpenUrl) {
        this.waipanOpenUrl = waipanOpenUrl;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }
}
