package com.talrevel.stock.data.entity;

import java.util.Collection;
import java.util.List;

public class AskStockReplyData extends AskStockReplyBaseData {

    private List<AskStockReplyData.RobotReplayBlockData> robotReplyBlock;

    public List<AskStockReplyData.RobotReplayBlockData> getRobotReplyBlock() {
        return robotReplyBlock;
    }

    public static class RobotReplayBlockData extends AskStockReplyBaseData.StockTitleData {

        private String title;
        private String desc;
        private String jumpText;
        private String url;
        private List<KeyValueData> datas;
        private String titile;
        private String type;
        private String id;
        private String year;
        private String plan;
        private String dataTime;
        private String dateTime;
        private String mainInflow;
        private String mainProportion;
        private String stockPlateId;
        private String stockPlateName;
        private String jumpType;
        private String wx;
        private String userId;
        private String jumpUrl;
        private String chartUrl;
        private Collection stockListDatas;
        private Collection sectionListDatas;
        private String content;
        private String addTime;
        private RTChartData chartData;

        public String getAddTime() {
            return addTime;
        }

        public RTChartData getChartData() {
            return chartData;
        }

        public void setChartData(RTChartData chartData) {
            this.chartData = chartData;
        }

        public String getContent() {
            return content;
        }

        public String getChartUrl() {
            return chartUrl;
        }

        public String getDataTime() {
            return dataTime;
        }

        public List<KeyValueData> getDatas() {
            return datas;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getJumpText() {
            return jumpText;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getMainInflow() {
            return mainInflow;
        }

        public String getMainProportion() {
            return mainProportion;
        }

        public String getPlan() {
            return plan;
        }

        public Collection getSectionListDatas() {
            return sectionListDatas;
        }

        public Collection getStockListDatas() {
            return stockListDatas;
        }

        public String getStockPlateId() {
            return stockPlateId;
        }

        public String getStockPlateName() {
            return stockPlateName;
        }

        public String getTitile() {
            return titile;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUserId() {
            return userId;
        }

        public String getWx() {
            return wx;
        }

        public String getYear() {
            return year;
        }
    }

    public static class SectionData {

        private String sectionName;
        private String upDownRate;
        private String type;
        private String conceptId;

        public String getConceptId() {
            return conceptId;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getType() {
            return type;
        }

        public String getUpDownRate() {
            return upDownRate;
        }
    }

    public static class StockData {

        private String stockName;
        private String price;
        private String upDownRate;
        private String market;
        private String innercode;
        private String stockcode;

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getPrice() {
            return price;
        }

        public String getStockName() {
            return stockName;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getUpDownRate() {
            return upDownRate;
        }
    }

    public static class StockTitle {

        private String isOptional;
        private String stockName;
        private String stockCode;
        private String lastPrice;
        private String upDownValue;
        private String upDownRate;

        public String getIsOptional() {
            return isOptional;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public String getUpDownValue() {
            return upDownValue;
        }
    }
}
