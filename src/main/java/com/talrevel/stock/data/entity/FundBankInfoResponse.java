/*
 * Models the bank-card response that Gson fills on top of FundBaseResponse. The data and choice
 * keys each become a list of FundBankInfoData, beside risk-test, help, on-passage, predict and
 * tips strings. Getters and setters pass values through unchanged.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 基金银行信息的响应
 *
 */

public class FundBankInfoResponse extends FundBaseResponse {

    /**
     * isrisktest and testurl have no annotation, so their JSON keys are the field names as
     * written.
     */
    private String isrisktest;

    /**
     * Both lists start null, so a response without data or choice returns null from its getter
     * rather than an empty list.
     */
    @SerializedName("data")
    private List<FundBankInfoData> bankInfoList;
    @SerializedName("choice")
    private List<FundBankInfoData> choiceList;
    @SerializedName("helpurl")
    private String helpUrl;
    /**
     * Annotations that repeat the field name, as here, fix the JSON key against later renames.
     */
    @SerializedName("onPassage")
    private String onPassage;
    @SerializedName("predict")
    private String predict;
    private String testurl;
    @SerializedName("tips")
    private String tips;

    public List<FundBankInfoData> getBankInfoList() {
        return bankInfoList;
    }

    public List<FundBankInfoData> getChoiceList() {
        return choiceList;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getIsrisktest() {
        return isrisktest;
    }

    public String getOnPassage() {
        return onPassage;
    }

    public String getPredict() {
        return predict;
    }

    public String getTesturl() {
        return testurl;
    }

    public String getTips() {
        return tips;
    }

    public void setBankInfoList(List<FundBankInfoData> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }

    public void setChoiceList(List<FundBankInfoData> choiceList) {
        this.choiceList = choiceList;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setIsrisktest(String isrisktest) {
        this.isrisktest = isrisktest;
    }

    public void setOnPassage(String onPassage) {
        this.onPassage = onPassage;
    }

    public void setPredict(String predict) {
        this.predict = predict;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
