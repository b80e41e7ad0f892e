package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class StockUserEntity implements Serializable {
    private StockUserPredictEntity predict;
    private StockUserBEntity bullish;
    private StockUserBEntity bearish;
    private String HKCanEarn;
    private String canShort;
    private String USCanEarn;
    private List<StockHotUserStockEntity> usUpList;
    private String usUpTitle;
    private List<StockHotUserStockEntity> usDownList;
    private String usDownTitle;
    private List<DerivativeRankStockEntity> derivativeRank;
    private String derivativeRankTitle;
    private List<StockHotUserStockEntity> hkList;
    private String hkStockTitle;
    private List<StockUserInteractionListEntity> interactionList;
    private String interactionTitle;
    private String detailedMarket;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String market;
    private int item_type;
    private int isDlp;
    private int isShort;
    private String qty;

    public StockUserPredictEntity getPredict() {
        return predict;
    }

    public StockUserBEntity getBullish() {
        return bullish;
    }

    public StockUserBEntity getBearish() {
        return bearish;
    }

    public String getHKCanEarn() {
        return HKCanEarn;
    }

    public String getCanShort() {
        return canShort;
    }

    public String getUSCanEarn() {
        return USCanEarn;
    }

    public List<StockHotUserStockEntity> getUsUpList() {
        return usUpList;
    }

    public String getUsUpTitle() {
        return usUpTitle;
    }

    public List<StockHotUserStockEntity> getUsDownList() {
        return usDownList;
    }

    public String getUsDownTitle() {
        return usDownTitle;
    }

    public List<DerivativeRankStockEntity> getDerivativeRank() {
        return derivativeRank;
    }

    public String getDerivativeRankTitle() {
        return derivativeRankTitle;
    }

    public List<StockHotUserStockEntity> getHkList() {
        return hkList;
    }

    public String getHkStockTitle() {
        return hkStockTitle;
    }

    public List<StockUserInteractionListEntity> getInteractionList() {
        return interactionList;
    }

    public String getInteractionTitle() {
        return interactionTitle;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getMarket() {
        return market;
    }

    public int getItem_type() {
        return item_type;
    }

    public int getIsDlp() {
        return isDlp;
    }

    public int getIsShort() {
        return isShort;
    }

    public String getQty() {
        return qty;
    }

    public static class BullishBean implements Serializable {
        private boolean kong;

        public boolean isKong() {
            return kong;
        }

        public void setKong(boolean kong) {
            this.kong = kong;
        }
    }

    public static class BearishBean implements Serializable {
        private boolean kong;

        public boolean isKong() {
            return kong;
        }

        public void setKong(boolean kong) {
            this.kong = kong;
        }
    }
}
