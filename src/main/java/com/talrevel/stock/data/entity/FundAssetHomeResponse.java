/*
 * Models a fund asset home-page response that Gson fills from JSON on top of FundBaseResponse. It
 * holds income and asset totals as strings, asset items, group and selection lists, a test link
 * and an update time. Every field has a getter and setter that pass values through untouched.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 基金资产首页的接口
 *
 */

public class FundAssetHomeResponse extends FundBaseResponse {
    private String addincome;
    private String assets;
    /**
     * Lists have no initial value, so a list whose key is missing from the JSON reads as null;
     * check before iterating.
     */
    private List<FundAssetItem> datas;
    @SerializedName("group")
    private List<FundGoupData> groupList;
    /**
     * The JSON key onpassageassets is stored as onpassage, so getOnpassage returns that key's
     * value.
     */
    @SerializedName("onpassageassets")
    private String onpassage;
    @SerializedName("selection")
    private List<FundSelectData> selectList;
    @SerializedName("testurl")
    private String testUrl;
    /**
     * The annotation repeats the field's own name, so the JSON key stays updatetime if the field
     * is renamed.
     */
    @SerializedName("updatetime")
    private String updatetime;
    private String yestincome;

    public String getAddincome() {
        return addincome;
    }

    public String getAssets() {
        return assets;
    }

    public List<FundAssetItem> getDatas() {
        return datas;
    }

    public List<FundGoupData> getGroupList() {
        return groupList;
    }

    public String getOnpassage() {
        return onpassage;
    }

    public List<FundSelectData> getSelectList() {
        return selectList;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getYestincome() {
        return yestincome;
    }

    public void setAddincome(String addincome) {
        this.addincome = addincome;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public void setDatas(List<FundAssetItem> datas) {
        this.datas = datas;
    }

    public void setGroupList(List<FundGoupData> groupList) {
        this.groupList = groupList;
    }

    public void setOnpassage(String onpassage) {
        this.onpassage = onpassage;
    }

    public void setSelectList(List<FundSelectData> selectList) {
        this.selectList = selectList;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setYestincome(String yestincome) {
        this.yestincome = yestincome;
    }
}
