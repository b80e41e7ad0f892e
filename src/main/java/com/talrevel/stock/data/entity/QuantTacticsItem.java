package com.talrevel.stock.data.entity;

import java.util.List;

public class QuantTacticsItem {

    private String title;
    private String description;
    private String name;
    private int isSubscribe;
    private String strategyId;
    private int type;
    private List<QuantTacticsItem> strategyList;
    private List<QuantTacticsItem> selectItems;
    private List<QuantTacticsItem> hotStrategys;
    private List<QuantTacticsItem> stockPool;
    private int rowNum;
    private String highestupdownrate;
    private String id;
    private String status;
    private List<String> tags;
    private String winRate;
    private String shortdesc;
    private int islock;
    private int unlocktype;
    private String unlockgourl;
    private String strategecopy;
    private String strategyName;
    private String content;
    private String symbol;
    private String selectedDate;
    private int isNew;
    private String selectedPrice;
    private String lastPx;
    private String upDownRate;
    private QuantTacticsKline kbar;
    private String market;
    private String innerId;
    private String analyzeType;
    private String breakPrice;
    private String breakDate;
    private boolean showChart;
    private boolean showDesc;
    private int index;
    private String profit;
    private String innerCode;
    private QuantTacticsKLineResponse klineResponse;
    private String stockName;
    private String stockCode;
    private List<QuantTacticsItem> historyStocks;
    private String date;
    private boolean showList;
    private List<QuantTacticsItem> list;
    private String day;
    private List<QuantTacticsItem> dayStocks;
    private String maxRaiseUp;
    private String price;
    private String highestUpRate;
    private String raiseUp;
    private String returnRate;
    private String profitDate;
    private List<QuantTacticsItem> csi300Profit;
    private List<QuantTacticsItem> strategyProfit;

    public String getAnalyzeType() {
        return analyzeType;
    }

    public String getBreakDate() {
        return breakDate;
    }

    public String getBreakPrice() {
        return breakPrice;
    }

    public String getContent() {
        return content;
    }

    public List<QuantTacticsItem> getCsi300Profit() {
        return csi300Profit;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public List<QuantTacticsItem> getDayStocks() {
        return dayStocks;
    }

    public String getDescription() {
        return description;
    }

    public String getHighestUpRate() {
        return highestUpRate;
    }

    public List<QuantTacticsItem> getHistoryStocks() {
        return historyStocks;
    }

    public List<QuantTacticsItem> getHotStrategys() {
        return hotStrategys;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getInnerId() {
        return innerId;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public int getIslock() {
        return islock;
    }

    public QuantTacticsKline getKbar() {
        return kbar;
    }

    public QuantTacticsKLineResponse getKlineResponse() {
        return klineResponse;
    }

    public String getLastPx() {
        return lastPx;
    }

    public List<QuantTacticsItem> getList() {
        return list;
    }

    public String getMarket() {
        return market;
    }

    public String getMaxRaiseUp() {
        return maxRaiseUp;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitDate() {
        return profitDate;
    }

    public String getRaiseUp() {
        return raiseUp;
    }

    public String getReturnRate() {
        return returnRate;
    }

    public List<QuantTacticsItem> getSelectItems() {
        return selectItems;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getSelectedPrice() {
        return selectedPrice;
    }

    public String getShortdesc() {
        return shortdesc;
    }

    public String getStatus() {
        return status;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public int getRowNum() {
        return rowNum;
    }

    public String getHighestupdownrate() {
        return highestupdownrate;
    }

    public List<QuantTacticsItem> getStockPool() {
        return stockPool;
    }

    public String getStrategecopy() {
        return strategecopy;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public List<QuantTacticsItem> getStrategyList() {
        return strategyList;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public List<QuantTacticsItem> getStrategyProfit() {
        return strategyProfit;
    }

    public String getSymbol() {
        return symbol;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUnlockgourl() {
        return unlockgourl;
    }

    public int getUnlocktype() {
        return unlocktype;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public String getWinRate() {
        return winRate;
    }

    public boolean isShowChart() {
        return showChart;
    }

    public boolean isShowDesc() {
        return showDesc;
    }

    public boolean isShowList() {
        return showList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setKlineResponse(QuantTacticsKLineResponse klineResponse) {
        this.klineResponse = klineResponse;
    }

    public void setShowChart(boolean showChart) {
        this.showChart = showChart;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    public static class StockPoolItem {

        private int rowNum;
        private String stockName;
        private String highestupdownrate;

        public String getHighestupdownrate() {
            return highestupdownrate;
        }

        public int getRowNum() {
            return rowNum;
        }

        public String getStockName() {
            return stockName;
        }
    }
}
