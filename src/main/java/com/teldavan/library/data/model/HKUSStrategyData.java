package com.teldavan.library.data.model;

import java.io.Serializable;
import java.util.List;

public class HKUSStrategyData implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<String> historyPosList;
        private TitleInfo titleInfo;
        private String summaryReturnRate;
        private String pushInfo;
        private List<String> currPosList;

        public List<String> getHistoryPosList() {
            return historyPosList;
        }

        public TitleInfo getTitleInfo() {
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

        public static class TitleInfo implements Serializable {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }

    public static class DataBean implements Serializable {
        private boolean isSubscribed;
        private String tip;
        private boolean allowTradeTimePush;
        private String dayPercent;
        private String monthPercent;
        private String yearPercent;
        private String dayUpDown;
        private String monthUpDown;
        private String yearUpDown;
        private TitleInfoBean titleInfo;
        private SummaryReturnRateBean summaryReturnRate;
        private PushInfo pushInfo;
        private List<PosListBean> currPosList;
        private List<PosListBean> historyPosList;
        private List<HKUSStrategyChartData.DataBean.LinesBean> lines;

        public boolean isIsSubscribed() {
            return isSubscribed;
        }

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

        public TitleInfoBean getTitleInfo() {
            return titleInfo;
        }

        public SummaryReturnRateBean getSummaryReturnRate() {
            return summaryReturnRate;
        }

        public PushInfo getPushInfo() {
            return pushInfo;
        }

        public List<PosListBean> getCurrPosList() {
            return currPosList;
        }

        public List<PosListBean> getHistoryPosList() {
            return historyPosList;
        }

        public List<HKUSStrategyChartData.DataBean.LinesBean> getLines() {
            return lines;
        }

        public static class PosListBean implements Serializable {
            private String name;
            private String symbol;
            private String price;
            private String posType;
            private String vol;
            private String income;
            private String tradeDate;
            private String market;
            private String innercode;

            public String getName() {
                return name;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getPrice() {
                return price;
            }

            public String getPosType() {
                return posType;
            }

            public String getVol() {
                return vol;
            }

            public String getIncome() {
                return income;
            }

            public String getTradeDate() {
                return tradeDate;
            }

            public String getMarket() {
                return market;
            }

            public String getInnercode() {
                return innercode;
            }
        }

        public static class PushInfo implements Serializable {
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
            private List<String> lines;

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

            public List<String> getLines() {
                return lines;
            }
        }

        public static class SummaryReturnRateBean implements Serializable {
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
            private List<String> lines;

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

            public List<String> getLines() {
                return lines;
            }
        }

        public static class TitleInfoBean implements Serializable {
            private String subTitle;
            private String summary;
            private String title;
            private String effectDate;
            private String description;
            private String createrInfo;

            public String getSubTitle() {
                return subTitle;
            }

            public String getSummary() {
                return summary;
            }

            public String getTitle() {
                return title;
            }

            public String getEffectDate() {
                return effectDate;
            }

            public String getDescription() {
                return description;
            }

            public String getCreaterInfo() {
                return createrInfo;
            }
        }
    }
}
