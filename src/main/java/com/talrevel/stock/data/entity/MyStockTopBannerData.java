package com.talrevel.stock.data.entity;

import java.util.List;

public class MyStockTopBannerData {

    private List<Strategy> strategyList;
    private List<ADLinkData> bannerList;

    public List<ADLinkData> getBannerList() {
        return bannerList;
    }

    public List<Strategy> getStrategyList() {
        return strategyList;
    }
}
