package com.talrevel.stock.data.entity;

public class EmotionIndexData {

    private EmotionIndexData.Data data;

    public EmotionIndexData.Data getData() {
        return data;
    }

    public static class Data {

        private float score;
        private String des;
        private String title;
        private String updateTime;

        public String getDes() {
            return des;
        }

        public float getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
