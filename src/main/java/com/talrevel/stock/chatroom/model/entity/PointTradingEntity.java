package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class PointTradingEntity implements Serializable {
    private DataResultEntity dataResult;

    public DataResultEntity getDataResult() {
        return dataResult;
    }

    public static class DataResultEntity implements Serializable {
        private PointTradingEntity.DataResultEntity.SimulateCombinEntity simulateCombin;
        private PointTradingEntity.DataResultEntity.VideoInfoEntity videoInfo;

        public PointTradingEntity.DataResultEntity.SimulateCombinEntity getSimulateCombin() {
            return simulateCombin;
        }

        public PointTradingEntity.DataResultEntity.VideoInfoEntity getVideoInfo() {
            return videoInfo;
        }

        public static class SimulateCombinEntity implements Serializable {
            private List<PointTradingEntity.DataResultEntity.SimulateCombinEntity.DataEntity> data;

            public List<PointTradingEntity.DataResultEntity.SimulateCombinEntity.DataEntity> getData() {
                return data;
            }

            public static class DataEntity implements Serializable {
                private String name;
                private String isShow;
                private String monthYield;
                private String totalYield;
                private String winRatio;
                private String historyinfo;
                private String yieldUrl;
                private String target;
                private String accountID;

                public String getName() {
                    return name;
                }

                public String getIsShow() {
                    return isShow;
                }

                public String getMonthYield() {
                    return monthYield;
                }

                public String getTotalYield() {
                    return totalYield;
                }

                public String getWinRatio() {
                    return winRatio;
                }

                public String getHistoryinfo() {
                    return historyinfo;
                }

                public String getYieldUrl() {
                    return yieldUrl;
                }

                public String getTarget() {
                    return target;
                }

                public String getAccountID() {
                    return accountID;
                }
            }
        }

        public static class VideoInfoEntity implements Serializable {
            private String text;
            private List<VideoEntity> videoList;

            public String getText() {
                return text;
            }

            public List<VideoEntity> getVideoList() {
                return videoList;
            }
        }
    }
}
