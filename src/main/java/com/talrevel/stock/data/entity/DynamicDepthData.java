package com.talrevel.stock.data.entity;

import java.util.List;

public class DynamicDepthData {

    private DynamicDepthData.Data data;

    public DynamicDepthData.Data getData() {
        return data;
    }

    public static class Items {

        private int tid;
        private String link;
        private String title;
        private String pubdate;
        private String image;
        private String tags;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getPubdate() {
            return pubdate;
        }

        public String getTags() {
            return tags;
        }

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Data {

        private List<DynamicDepthData.Items> items;

        public List<DynamicDepthData.Items> getItems() {
            return items;
        }
    }
}
