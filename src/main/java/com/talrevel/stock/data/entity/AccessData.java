package com.talrevel.stock.data.entity;

public class AccessData {

    private String name;
    private AccessData.ImgUrl imgUrl;
    private String resId;
    private String lastUpdateTime;
    private String isdlp;
    private String itemurl;

    public AccessData.ImgUrl getImgUrl() {
        return imgUrl;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public String getItemurl() {
        return itemurl;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getName() {
        return name;
    }

    public String getResId() {
        return resId;
    }

    public static class ImgUrl {

        private boolean empty;

        public boolean isEmpty() {
            return empty;
        }
    }
}
