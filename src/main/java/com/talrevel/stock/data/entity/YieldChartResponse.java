package com.talrevel.stock.data.entity;

import java.util.List;

public class YieldChartResponse {

    private List<YieldChartResponse.TimeData> timedata;

    public List<YieldChartResponse.TimeData> getTimedata() {
        return timedata;
    }

    public static class TimeData {

        private String date;
        private String value;
        private String value1;

        public String getDate() {
            return date;
        }

        public String getValue() {
            return value;
        }

        public String getValue1() {
            return value1;
        }
    }
}
