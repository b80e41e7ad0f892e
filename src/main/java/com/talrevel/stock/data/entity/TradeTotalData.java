package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class TradeTotalData {

    private String isAuthFundUser;
    private List<ADLinkData> adList;
    private List<TradeItemData> data1List = new ArrayList<>();
    private List<TradeItemData> data2List = new ArrayList<>();
    private List<TradeItemData> data3List = new ArrayList<>();
    private String isSetTradePW;
    private String accountID;
    private String isViewFund;
    private String isViewVForeign;
    private String foreignAccount;
    private String foreignOpenUrl;

    public List<ADLinkData> getAdList() {
        return adList;
    }

    public List<TradeItemData> getData1List() {
        return data1List;
    }

    public List<TradeItemData> getData2List() {
        return data2List;
    }

    public List<TradeItemData> getData3List() {
        return data3List;
    }

    public String getIsAuthFundUser() {
        return isAuthFundUser;
    }

    public String getIsSetTradePW() {
        return isSetTradePW;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAdList(List<ADLinkData> adList) {
        this.adList = adList;
    }

    public void setData1List(List<TradeItemData> data1List) {
        this.data1List = data1List;
    }

    public void setData2List(List<TradeItemData> data2List) {
        this.data2List = data2List;
    }

    public void setData3List(List<TradeItemData> data3List) {
        this.data3List = data3List;
    }

    public void setForeignAccount(String foreignAccount) {
        this.foreignAccount = foreignAccount;
    }

    public void setForeignOpenUrl(String foreignOpenUrl) {
        this.foreignOpenUrl = foreignOpenUrl;
    }

    public void setIsAuthFundUser(String isAuthFundUser) {
        this.isAuthFundUser = isAuthFundUser;
    }

    public void setIsSetTradePW(String isSetTradePW) {
        this.isSetTradePW = isSetTradePW;
    }

    public void setIsViewFund(String isViewFund) {
        this.isViewFund = isViewFund;
    }

    public void setIsViewVForeign(String isViewVForeign) {
        this.isViewVForeign = isViewVForeign;
    }
}
