package com.talrevel.stock.data.entity;

public class ScorePurchaseData {

    /** 接口返回码，200 表示成功 */
    private int code;

    private ScorePurchaseData.Data data;

    public int getCode() {
        return code;
    }

    public ScorePurchaseData.Data getData() {
        return data;
    }

    public static class Data {

        private String content;
        private String subcontent;
        private String title;
        private String button;
        private String url;
        private int type;

        public String getButton() {
            return button;
        }

        public String getContent() {
            return content;
        }

        public String getSubcontent() {
            return subcontent;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
