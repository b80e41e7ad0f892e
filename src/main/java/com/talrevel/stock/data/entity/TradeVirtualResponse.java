package com.talrevel.stock.data.entity;

import java.util.List;

public class TradeVirtualResponse {

    private TradeVirtualResponse.SimIcon simIcon;
    private List<PositionStock> stockList;
    private List<ClearStock> historyList;
    private List<EntrustStock> delegateList;
    private String historyListSize;
    private TradeVirtualResponse.PieChartData pieChartData;
    private List<AccountData> accountData;
    private String stockListTotal;
    private String ceLueJinBangContent;
    private String ceLueJinBangUrl;

    public List<AccountData> getAccountData() {
        return accountData;
    }

    public String getCeLueJinBangContent() {
        return ceLueJinBangContent;
    }

    public String getCeLueJinBangUrl() {
        return ceLueJinBangUrl;
    }

    public List<EntrustStock> getDelegateList() {
        return delegateList;
    }

    public List<ClearStock> getHistoryList() {
        return historyList;
    }

    public String getHistoryListSize() {
        return historyListSize;
    }

    public TradeVirtualResponse.PieChartData getPieChartData() {
        return pieChartData;
    }

    public TradeVirtualResponse.SimIcon getSimIcon() {
        return simIcon;
    }

    public List<PositionStock> getStockList() {
        return stockList;
    }

    public String getStockListTotal() {
        return stockListTotal;
    }

    public static class PieChartData {

        private String text;
        private String position;
        private String numText;
        private List<TradeVirtualResponse.StockData> datas;

        public List<TradeVirtualResponse.StockData> getDatas() {
            return datas;
        }

        public String getNumText() {
            return numText;
        }

        public String getPosition() {
            return position;
        }

        public String getText() {
            return text;
        }
    }

    public static class StockData {

        private String position;
        private String stockName;

        public String getPosition() {
            return position;
        }

        public String getStockName() {
            return stockName;
        }
    }

    public static class SimIcon {

        private String isShow;
        private String iconUrl;
        private String tipUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getTipUrl() {
            return tipUrl;
        }
    }
}
