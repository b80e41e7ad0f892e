package com.talrevel.stock.data.entity;

import java.util.List;

public class ChipRankData {

    private List<ChipRankData.Rank> rankList;
    private String updatedatetime;

    public List<ChipRankData.Rank> getRankList() {
        return rankList;
    }

    public String getUpdatedatetime() {
        return updatedatetime;
    }

    public static class Rank {

        private String stockname;
        private String chg;
        private String capitalinflow;
        private double tradingratio;
        private String innercode;
        private String stockcode;
        private String market;

        public String getCapitalinflow() {
            return capitalinflow;
        }

        public String getChg() {
            return chg;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }

        public double getTradingratio() {
            return tradingratio;
        }
    }
}
