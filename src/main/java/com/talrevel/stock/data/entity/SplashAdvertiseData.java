package com.talrevel.stock.data.entity;

public class SplashAdvertiseData {

    private String begin;
    private String end;
    private String launchimage;
    private int nextLaunch;
    private String isclose;
    private String viewTimes;
    private String title;
    private String url;
    private String type;
    private String matchID;
    private String mainID;
    private String productID;
    private String bannerID;

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setIsclose(String isclose) {
        this.isclose = isclose;
    }

    public void setLaunchimage(String launchimage) {
        this.launchimage = launchimage;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setNextLaunch(int nextLaunch) {
        this.nextLaunch = nextLaunch;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewTimes(String viewTimes) {
        this.viewTimes = viewTimes;
    }
}
