package com.talrevel.stock.data.entity;

public class PersonBestVideoData {

    private String result;
    private PersonBestVideoData.Data data;

    public PersonBestVideoData.Data getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public static class Data {

        private int count;
        private String videoName;

        public int getCount() {
            return count;
        }

        public String getVideoName() {
            return videoName;
        }
    }
}
