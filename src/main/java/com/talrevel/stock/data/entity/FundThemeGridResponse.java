package com.talrevel.stock.data.entity;

import java.util.List;

public class FundThemeGridResponse extends FundBaseResponse {

    private List<FundTopicData> themeData;
    private List<ADLinkData> bannerUrl;

    public List<ADLinkData> getBannerUrl() {
        return bannerUrl;
    }

    public List<FundTopicData> getThemeData() {
        return themeData;
    }
}
