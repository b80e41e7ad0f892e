/*
 * Models the fund home-screen reply that Gson fills: string summary figures, deal and position
 * counts, a hint, share texts, a test link, and five lists of FundRealCompoundData rows.
 * @SerializedName maps the keys delegateFund, positionfund, historyfund, hotfund, hotcombination
 * and testurl onto fields with other names, and the remaining keys match the field names.
 * Delegated, held, historical and hot entries all share one row type, so only the key each list
 * came from tells them apart. Every member is a plain getter or setter, and nothing is computed.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike FundRealAccountResponse, hint here is a single String, and getHint returns it unchanged
 * with no newline joining.
 */
public class FundRealHomeResponse extends FundBaseResponse {
    private String assets;//资产信息
    private String onpassage;//在途交易
    private String sumfloat;//持仓盈亏
    private String hissumfloat;//历史累计收益
    private String yestincome;//昨日收益
    private String addincome;//累计收益
    /**
     * A count kept as text. dealcounttxt beside it is set separately, and nothing here derives
     * either one from the other or from delegateList.size().
     */
    private String dealcount;//待处理 已委托交易笔数
    private String dealcounttxt;//待处理 已委托交易
    private String positioncount;//持仓中
    private String hispositioncount;//历史持仓
    private String hint;//我的组合转换
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    @SerializedName("testurl")
    private String testUrl;
    @SerializedName("delegateFund")
    private List<FundRealCompoundData> delegateList = new ArrayList<>();
    @SerializedName("positionfund")
    private List<FundRealCompoundData> positionList = new ArrayList<>();
    @SerializedName("historyfund")
    private List<FundRealCompoundData> clearStockList = new ArrayList<>();
    @SerializedName("hotfund")
    private List<FundRealCompoundData> hotfundList = new ArrayList<>();
    @SerializedName("hotcombination")
    private List<FundRealCompoundData> hotcombinationList = new ArrayList<>();

    public String getOnpassage() {
        return onpassage;
    }

    public void setOnpassage(String onpassage) {
        this.onpassage = onpassage;
    }

    public List<FundRealCompoundData> getDelegateList() {
        return delegateList;
    }

    public void setDelegateList(List<FundRealCompoundData> delegateList) {
        this.delegateList = delegateList;
    }

    public List<FundRealCompoundData> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<FundRealCompoundData> positionList) {
        this.positionList = positionList;
    }

    public List<FundRealCompoundData> getClearStockList() {
        return clearStockList;
    }

    public void setClearStockList(List<FundRealCompoundData> clearStockList) {
        this.clearStockList = clearStockList;
    }

    public List<FundRealCompoundData> getHotfundList() {
        return hotfundList;
    }

    public void setHotfundList(List<FundRealCompoundData> hotfundList) {
        this.hotfundList = hotfundList;
    }

    public List<FundRealCompoundData> getHotcombinationList() {
        return hotcombinationList;
    }

    public void setHotcombinationList(List<FundRealCompoundData> hotcombinationList) {
        this.hotcombinationList = hotcombinationList;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getSumfloat() {
        return sumfloat;
    }

    public void setSumfloat(String sumfloat) {
        this.sumfloat = sumfloat;
    }

    public String getHissumfloat() {
        return hissumfloat;
    }

    public void setHissumfloat(String hissumfloat) {
        this.hissumfloat = hissumfloat;
    }

    public String getYestincome() {
        return yestincome;
    }

    public void setYestincome(String yestincome) {
        this.yestincome = yestincome;
    }

    public String getAddincome() {
        return addincome;
    }

    public void setAddincome(String addincome) {
        this.addincome = addincome;
    }

    public String getDealcount() {
        return dealcount;
    }

    public void setDealcount(String dealcount) {
        this.dealcount = dealcount;
    }

    public String getDealcounttxt() {
        return dealcounttxt;
    }

    public void setDealcounttxt(String dealcounttxt) {
        this.dealcounttxt = dealcounttxt;
    }

    public String getPositioncount() {
        return positioncount;
    }

    public void setPositioncount(String positioncount) {
        this.positioncount = positioncount;
    }

    public String getHispositioncount() {
        return hispositioncount;
    }

    public void setHispositioncount(String hispositioncount) {
        this.hispositioncount = hispositioncount;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

}
