package com.talrevel.stock.data.entity;

import java.util.List;

public class StrategyData {

    private List<StrategyData.Strategy> data;

    public List<StrategyData.Strategy> getData() {
        return data;
    }

    public static class Strategy {

        private String strategyName;
        private String winRate;
        private int strategyId;
        private String analyzeType;
        private String outline;

        public String getAnalyzeType() {
            return analyzeType;
        }

        public String getOutline() {
            return outline;
        }

        public int getStrategyId() {
            return strategyId;
        }

        public String getStrategyName() {
            return strategyName;
        }

        public String getWinRate() {
            return winRate;
        }
    }
}
