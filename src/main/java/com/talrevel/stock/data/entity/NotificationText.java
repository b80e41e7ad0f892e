package com.talrevel.stock.data.entity;

public class NotificationText {

    private NotificationText.DataBean data;

    public NotificationText.DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String popuptitle;
        private String popupcontent;
        private String enablebtn;
        private String unablebtn;

        public String getEnablebtn() {
            return enablebtn;
        }

        public String getPopupcontent() {
            return popupcontent;
        }

        public String getPopuptitle() {
            return popuptitle;
        }

        public String getUnablebtn() {
            return unablebtn;
        }
    }
}
