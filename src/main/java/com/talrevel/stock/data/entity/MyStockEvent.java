package com.talrevel.stock.data.entity;

import java.util.List;

public class MyStockEvent {

    private String timestamp;
    private String date;
    private List<MyStockEvent.ItemsBean> items;

    public String getDate() {
        return date;
    }

    public List<MyStockEvent.ItemsBean> getItems() {
        return items;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public static class ItemsBean {

        private TopicContentData contentFormat;
        private int messageType;
        private String title;
        private String messageDes;
        private String t1;
        private String url;

        public TopicContentData getContentFormat() {
            return contentFormat;
        }

        public String getMessageDes() {
            return messageDes;
        }

        public int getMessageType() {
            return messageType;
        }

        public String getT1() {
            return t1;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
