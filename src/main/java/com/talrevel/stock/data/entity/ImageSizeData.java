package com.talrevel.stock.data.entity;

public class ImageSizeData {

    private String small;
    private String thumbnail;
    private String middle;
    private String large;
    private String crop;

    public String getSmall() {
        return small;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
