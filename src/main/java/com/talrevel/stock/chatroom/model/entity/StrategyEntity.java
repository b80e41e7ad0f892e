package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

public class StrategyEntity implements Serializable {
    private String callId;
    private String userName;
    private String userLogoUrl;
    private String userId;
    private String addTimeStamp;
    private int status;
    private int direction;
    private StockInfo stockInfo;
    private String addTime;
    private String openingPrice;
    private String position;
    private String targetProfitPrice;
    private String stopLossPrice;
    private String reason;
    private String clearReson;
    private String profitAndLoss;
    private String addTimeExt;
    private String sellingTimeExt;
    private String exitPrice;

    public String getCallId() {
        return callId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getAddTimeStamp() {
        return addTimeStamp;
    }

    public int getStatus() {
        return status;
    }

    public int getDirection() {
        return direction;
    }

    public StockInfo getStockInfo() {
        return stockInfo;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getOpeningPrice() {
        return openingPrice;
    }

    public String getPosition() {
        return position;
    }

    public String getTargetProfitPrice() {
        return targetProfitPrice;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }

    public String getReason() {
        return reason;
    }

    public String getClearReson() {
        return clearReson;
    }

    public String getProfitAndLoss() {
        return profitAndLoss;
    }

    public String getAddTimeExt() {
        return addTimeExt;
    }

    public String getSellingTimeExt() {
        return sellingTimeExt;
    }

    public String getExitPrice() {
        return exitPrice;
    }

    public static class StockInfo implements Serializable {
        private String stockName;
        private String stockCode;
        private String innerCode;
        private String market;

        public String getStockName() {
            return stockName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getMarket() {
            return market;
        }
    }
}
