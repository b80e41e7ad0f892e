package com.talrevel.stock.data.entity;

import java.util.List;

public class GexingInfo {

    public List<GexingInfo.GeXingData> data;

    public static class GeXingData {

        public String title;
        public String description;
        public List<GexingInfo.KeywordInfo> keywords;
    }

    public static class KeywordInfo {

        public String keyword;
        public String url;
    }
}
