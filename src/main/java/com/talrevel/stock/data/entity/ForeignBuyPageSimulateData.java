package com.talrevel.stock.data.entity;

import java.util.List;

public class ForeignBuyPageSimulateData {

    private String maxQuantity;
    private String af;
    private String lots;
    private String maxQuantityWithLoan;
    private String isshort;
    private String waipanAccountID;
    private String waipanOpenUrl;
    private String fundtypeurl;
    private String helpurl;
    private List<TradeForeignAskData> buyList;
    private List<TradeForeignAskData> sellList;
    private String priceStep;
    private String currency;
    private String market;
    private String suspend;
    private String warningconfirm;
    private String buyqty;
    private String btn1title;
    private String financingAmount;
    private String lastPrice;
    private String note;
    private String shortmsg;
    private String feeRateTitle;
    private String feeRateValue;
    private int isSHGT;
    private String btn2title;
    private String buyname;
    private String sellname;
    private String buytitle;
    private String updownRate;
    private String updownPirce;
    private String warning;
    private String stockName;
    private String networkTip;
    private String prepostwarning;
    private String mktordwarning;
    private String shortbuymsg;
    private String maxOddQuantity;
    private String cash;
    private String buyingPower;

    public String getAf() {
        return af;
    }

    public String getBtn1title() {
        return btn1title;
    }

    public String getBtn2title() {
        return btn2title;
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

    public String getBuytitle() {
        return buytitle;
    }

    public String getCash() {
        return cash;
    }

    public String getCurrency() {
        return currency;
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

    public String getHelpurl() {
        return helpurl;
    }

    public int getIsSHGT() {
        return isSHGT;
    }

    public String getIsshort() {
        return isshort;
    }

    public String getLastPrice() {
        return lastPrice;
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

    public String getPrepostwarning() {
        return prepostwarning;
    }

    public String getPriceStep() {
        return priceStep;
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

    public String getShortmsg() {
        return shortmsg;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSuspend() {
        return suspend;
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
}
