package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import java.io.Serializable;
import java.util.List;

public class DiscoveryHomeEntity implements Serializable {
    private List<DiscoveryHomeEntity.HotStockWrapper> hotstock;
    private com.google.gson.JsonObject ngwBanner;
    private List<StockUserInteractionListEntity> interactionList;
    private String interactiontitle;
    private StockUserInteractionListEntity interactionTop;
    private List<DiscoveryChartEntity> kline;
    private List<StrategyEntity> strategyForNGW;
    private List<DiscoveryHomeEntity.DiscoveryIpoStock> ipolist;
    private String ipourl;
    private int hasLevel;
    private int isOpen;
    private String openUrl;

    public List<DiscoveryHomeEntity.HotStockWrapper> getHotstock() {
        return hotstock;
    }

    public com.google.gson.JsonObject getNgwBanner() {
        return ngwBanner;
    }

    public List<StockUserInteractionListEntity> getInteractionList() {
        return interactionList;
    }

    public String getInteractiontitle() {
        return interactiontitle;
    }

    public StockUserInteractionListEntity getInteractionTop() {
        return interactionTop;
    }

    public List<DiscoveryChartEntity> getKline() {
        return kline;
    }

    public List<StrategyEntity> getStrategyForNGW() {
        return strategyForNGW;
    }

    public List<DiscoveryHomeEntity.DiscoveryIpoStock> getIpolist() {
        return ipolist;
    }

    public String getIpourl() {
        return ipourl;
    }

    public int getHasLevel() {
        return hasLevel;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public static class DiscoveryIpoStock implements Serializable, MultiItemEntity {
        @Override
        public int getItemType() {
            return spanSize == 12 ? 2 : 1;
        }

        private int spanSize;
        private String stockName;
        private String endDate;
        private int parentPosition;
        private String descUrl;
        private String subscribeUrl;

        public int getSpanSize() {
            return spanSize;
        }

        public DiscoveryIpoStock setParentPosition(int parentPosition) {
            this.parentPosition = parentPosition;
            return this;
        }

        public DiscoveryIpoStock setSpanSize(int spanSize) {
            this.spanSize = spanSize;
            return this;
        }

        public String getStockName() {
            return stockName;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getParentPosition() {
            return parentPosition;
        }

        public String getDescUrl() {
            return descUrl;
        }

        public String getSubscribeUrl() {
            return subscribeUrl;
        }
    }

    public static class DiscoveryTodayStock implements Serializable, MultiItemEntity {
        public static final int ITEM_TYPE = 4;

        @Override
        public int getItemType() {
            return ITEM_TYPE;
        }

        private String stockname;
        private String shortrecreason;
        private String rangupdownrate;
        private String rangtitle;
        private String market;
        private String innercode;
        private String stockcode;

        public String getStockname() {
            return stockname;
        }

        public String getShortrecreason() {
            return shortrecreason;
        }

        public String getRangupdownrate() {
            return rangupdownrate;
        }

        public String getRangtitle() {
            return rangtitle;
        }

        public String getMarket() {
            return market;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getStockcode() {
            return stockcode;
        }
    }

    public static class HotStockWrapper implements Serializable {
        private List<MarketInnerStockEntity> lists;

        public List<MarketInnerStockEntity> getLists() {
            return lists;
        }
    }
}
