package com.talrevel.stock.data.entity;

import java.util.List;

public class NewsHoursDataResponse {

    private List<NewsHoursDataResponse.Hours> dataList;
    private String date;

    public List<NewsHoursDataResponse.Hours> getDataList() {
        return dataList;
    }

    public String getDate() {
        return date;
    }

    public static class Hours {

        private String date;
        private String summary;
        private NewsHoursDataResponse.Hours.Link link;
        private int isRed;
        private String t1;
        private String title;
        private String linktext;
        private String time;
        private String d1;
        private String id;

        public String getD1() {
            return d1;
        }

        public String getDate() {
            return date;
        }

        public String getId() {
            return id;
        }

        public int getIsRed() {
            return isRed;
        }

        public NewsHoursDataResponse.Hours.Link getLink() {
            return link;
        }

        public String getLinktext() {
            return linktext;
        }

        public String getSummary() {
            return summary;
        }

        public String getT1() {
            return t1;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public static class Link {

            private String linktext;
            private int categy;
            private String userid;
            private String url;
            private String weixin;

            public int getCategy() {
                return categy;
            }

            public String getLinktext() {
                return linktext;
            }

            public String getUrl() {
                return url;
            }

            public String getUserid() {
                return userid;
            }

            public String getWeixin() {
                return weixin;
            }
        }
    }
}
