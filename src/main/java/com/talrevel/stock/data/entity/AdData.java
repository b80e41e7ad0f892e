package com.talrevel.stock.data.entity;

public class AdData {

    private String adImgUrl;
    private String adState;
    private String adText;
    private int adType;
    private String adPageUrl;

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getAdPageUrl() {
        return adPageUrl;
    }

    public String getAdText() {
        return adText;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public void setAdPageUrl(String adPageUrl) {
        this.adPageUrl = adPageUrl;
    }

    public void setAdState(String adState) {
        this.adState = adState;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
