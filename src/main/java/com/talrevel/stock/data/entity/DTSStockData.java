package com.talrevel.stock.data.entity;

import java.util.List;

public class DTSStockData extends TradeStock {

    private String market;
    private boolean isshort;
    private String stockName;
    private String marketValue;
    private String lastPrice;
    private String cost;
    private String quantity;
    private String available;
    private String profit;
    private String profitPercent;
    private String lossprice;
    private String lossrate;
    private String earnprice;
    private String earnrate;
    private String btntitleclose;
    private String symbol;
    private String bsType;
    private String dayOrderID;
    private String bsname;
    private String innerCode;
    private String updatemsg;
    private List<DTSStockData.ArrayLossBean> arrayLoss;
    private String openPrice;

    public List<DTSStockData.ArrayLossBean> getArrayLoss() {
        return arrayLoss;
    }

    public String getAvailable() {
        return available;
    }

    public String getBsType() {
        return bsType;
    }

    public String getBsname() {
        return bsname;
    }

    public String getBtntitleclose() {
        return btntitleclose;
    }

    public String getCost() {
        return cost;
    }

    public String getDayOrderID() {
        return dayOrderID;
    }

    public String getEarnprice() {
        return earnprice;
    }

    public String getEarnrate() {
        return earnrate;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public boolean getIsshort() {
        return isshort;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getLossprice() {
        return lossprice;
    }

    public String getLossrate() {
        return lossrate;
    }

    public String getMarket() {
        return market;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitPercent() {
        return profitPercent;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUpdatemsg() {
        return updatemsg;
    }

    public static class ArrayLossBean {

        private String value;
        private String selected;

        public String getSelected() {
            return selected;
        }

        public String getValue() {
            return value;
        }
    }
}
