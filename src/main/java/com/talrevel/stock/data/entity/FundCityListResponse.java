package com.talrevel.stock.data.entity;

import java.util.List;

public class FundCityListResponse extends FundBaseResponse {

    private List<FundCityInfoData> cityList;

    public List<FundCityInfoData> getCityList() {
        return cityList;
    }
}
