package com.talrevel.stock.data.entity;

import java.util.List;

public class CityData {

    private String provinceName;
    private List<String> cityList;

    public List<String> getCityList() {
        return cityList;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
