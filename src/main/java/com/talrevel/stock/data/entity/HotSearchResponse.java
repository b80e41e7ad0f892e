package com.talrevel.stock.data.entity;

import java.util.List;

public class HotSearchResponse {

    private List<ADLinkData> bannerList;
    private List<SearchResponse.SearchData> hotstocks;
    private List<SearchResponse.SearchData> userstocks;

    public List<ADLinkData> getBannerList() {
        return bannerList;
    }

    public List<SearchResponse.SearchData> getHotstocks() {
        return hotstocks;
    }

    public List<SearchResponse.SearchData> getUserstocks() {
        return userstocks;
    }
}
