package com.talrevel.stock.data.entity;

public class NewStockNotificationData {

    private NewStockNotificationData.DataBean data;

    public NewStockNotificationData.DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String noticeContent;
        private String summary;

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getSummary() {
            return summary;
        }
    }
}
