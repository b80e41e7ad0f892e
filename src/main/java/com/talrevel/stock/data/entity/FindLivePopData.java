package com.talrevel.stock.data.entity;

public class FindLivePopData {

    private FindLivePopData.Data data;

    public FindLivePopData.Data getData() {
        return data;
    }

    public static class Data {

        private String image;
        private String liveid;

        public String getImage() {
            return image;
        }

        public String getLiveid() {
            return liveid;
        }
    }
}
