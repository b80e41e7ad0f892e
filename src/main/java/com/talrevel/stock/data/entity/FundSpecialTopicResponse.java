package com.talrevel.stock.data.entity;

import java.util.List;

public class FundSpecialTopicResponse extends FundBaseResponse {

    private String title;
    private String subtitle;
    private String introduce;
    private String bannerUrl;
    private List<FundTopicData> themeList;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<FundTopicData> getThemeList() {
        return themeList;
    }

    public String getTitle() {
        return title;
    }
}
