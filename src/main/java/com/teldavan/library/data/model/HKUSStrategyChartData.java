package com.teldavan.library.data.model;

import java.io.Serializable;
import java.util.List;

public class HKUSStrategyChartData implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    private int code;

    public int getCode() {
        return code;
    }

    private String info;

    public String getInfo() {
        return info;
    }


    public static class DataBean implements Serializable {
        private String tip;
        private boolean allowTradeTimePush;
        private String dayPercent;
        private String monthPercent;
        private String yearPercent;
        private String dayUpDown;
        private String monthUpDown;
        private String yearUpDown;
        private String titleInfo;
        private String summaryReturnRate;
        private String pushInfo;
        private List<String> currPosList;
        private List<String> historyPosList;
        private List<LinesBean> lines;

        public String getTip() {
            return tip;
        }

        public boolean isAllowTradeTimePush() {
            return allowTradeTimePush;
        }

        public String getDayPercent() {
            return dayPercent;
        }

        public String getMonthPercent() {
            return monthPercent;
        }

        public String getYearPercent() {
            return yearPercent;
        }

        public String getDayUpDown() {
            return dayUpDown;
        }

        public String getMonthUpDown() {
            return monthUpDown;
        }

        public String getYearUpDown() {
            return yearUpDown;
        }

        public String getTitleInfo() {
            return titleInfo;
        }

        public String getSummaryReturnRate() {
            return summaryReturnRate;
        }

        public String getPushInfo() {
            return pushInfo;
        }

        public List<String> getCurrPosList() {
            return currPosList;
        }

        public List<String> getHistoryPosList() {
            return historyPosList;
        }

        public List<LinesBean> getLines() {
            return lines;
        }

        public static class LinesBean implements Serializable {
            public String actual;
            public String mean;
            public String date;
            private float baseEtfPercent;
            private float strategyPercent;
            private List<String> list;

            public float getBaseEtfPercent() {
                return baseEtfPercent;
            }

            public String getDate() {
                return date;
            }

            public float getStrategyPercent() {
                return strategyPercent;
            }

            public List<String> getList() {
                return list;
            }
        }
    }
}
