package com.talrevel.stock.data.entity;

import java.util.List;

public class ANoticeListData {

    private List<ANoticeListData.NewsData> list;

    public List<ANoticeListData.NewsData> getList() {
        return list;
    }

    public static class NewsData {

        private String nid;
        private String url;
        private String title;
        private String date;

        public String getDate() {
            return date;
        }

        public String getNid() {
            return nid;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
