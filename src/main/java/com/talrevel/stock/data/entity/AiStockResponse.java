package com.talrevel.stock.data.entity;

import java.util.List;

public class AiStockResponse {

    private int code;
    private String message;
    private AiStockResponse.Data data;

    public int getCode() {
        return code;
    }

    public AiStockResponse.Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class AiData {

        private List<Stock> stocks;
        private String movetime;
        private String platename;
        private String showcontent;
        private String innercode;
        private String market;
        private String stockcode;
        private int platetype;
        private String plateid;
        private AiStockResponse.Position position;
        private String timestamp;
        public float x;
        public float y;

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getMovetime() {
            return movetime;
        }

        public String getPlateid() {
            return plateid;
        }

        public String getPlatename() {
            return platename;
        }

        public int getPlatetype() {
            return platetype;
        }

        public AiStockResponse.Position getPosition() {
            return position;
        }

        public String getShowcontent() {
            return showcontent;
        }

        public String getStockcode() {
            return stockcode;
        }

        public List<Stock> getStocks() {
            return stocks;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    public static class Position {

        private int leftright;
        private int updown;
        private int height;
        private int color;

        public int getColor() {
            return color;
        }

        public int getHeight() {
            return height;
        }

        public int getLeftright() {
            return leftright;
        }

        public int getUpdown() {
            return updown;
        }
    }

    public static class Data {

        private List<AiStockResponse.AiData> list;
        private int autorefresh;
        private String updatetime;
        private int autorefreshsecond;

        public int getAutorefresh() {
            return autorefresh;
        }

        public int getAutorefreshsecond() {
            return autorefreshsecond;
        }

        public List<AiStockResponse.AiData> getList() {
            return list;
        }

        public String getUpdatetime() {
            return updatetime;
        }
    }
}
