/*
 * Holds a province name, filled from the JSON key name, with its city list and the chosen city.
 * The name getters return "" for any value CommonUtils.isStringEmpty flags, and getCityInfo joins
 * the two names.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.tool.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 基金中添加银行卡时城市数据选择
 *
 */

public class FundCityInfoData implements Serializable {

    private List<String> cities;
    @SerializedName("name")
    private String province;
    private String selectCity;

    public List<String> getCities() {
        return cities;
    }

    /**
     * Always puts one space between the parts, so province X with no city gives "X " and two empty
     * parts give a lone space.
     */
    public String getCityInfo() {
        return getProvince() + " " + getSelectCity();
    }

    public String getProvince() {
        return CommonUtils.isStringEmpty(province) ? "" : province;
    }

    public String getSelectCity() {
        return CommonUtils.isStringEmpty(selectCity) ? "" : selectCity;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSelectCity(String selectCity) {
        this.selectCity = selectCity;
    }
}
