package com.talrevel.stock.data.entity;

public class StrategyRankSuccessEntity {

    private StrategyRankSuccessEntity.Content content;
    private StrategyRankSuccessEntity.Notification notification;
    private StrategyRankSuccessEntity.Service service;
    private String explainurl;
    private String prompt;
    private int code;

    public int getCode() {
        return code;
    }

    public StrategyRankSuccessEntity.Content getContent() {
        return content;
    }

    public String getExplainurl() {
        return explainurl;
    }

    public StrategyRankSuccessEntity.Notification getNotification() {
        return notification;
    }

    public String getPrompt() {
        return prompt;
    }

    public StrategyRankSuccessEntity.Service getService() {
        return service;
    }

    public static class Content {

        private String title;
        private String text;
        private String ps;

        public String getPs() {
            return ps;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Notification {

        private int notiswitchstatus;
        private String title;
        private String ps;

        public int getNotiswitchstatus() {
            return notiswitchstatus;
        }

        public String getPs() {
            return ps;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Service {

        private String title;
        private String tel;

        public String getTel() {
            return tel;
        }

        public String getTitle() {
            return title;
        }
    }
}
