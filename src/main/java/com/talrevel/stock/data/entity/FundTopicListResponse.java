package com.talrevel.stock.data.entity;

import java.util.List;

public class FundTopicListResponse extends FundBaseResponse {

    private String title;
    private String bannerUrl;
    private String name;
    private String tips;
    private List<FundTopicData> themeList;
    private String text;
    private String introduce;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public List<FundTopicData> getThemeList() {
        return themeList;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }
}
