package com.talrevel.stock.data.entity;

import android.text.TextUtils;

public class OpenAccountData {

    private String fundAccountID;
    private String buttonText;
    private int khAuditStatus;
    private String auditMessage;
    private int isSetTradePwd;
    private int virtualAccountID;
    private String waipanAccountID;
    private String waipanOpenUrl;
    private String virtualHKAccountID;
    private String waipanOpenStatus;
    private int depositStatus;
    private int taojinKhAuditStatus;
    private String taojinFundAccountId;
    private String taojinFundAccountType;
    private String taojinFullFundAccountId;
    private int taojinKhAuditStatus4US;
    private String taojinFundAccountId4US;
    private String taojinFundAccountType4US;
    private String taojinFullFundAccountId4US;
    private int taojinKhAuditStatus4A;
    private String taojinFundAccountId4A;
    private String taojinFundAccountType4A;
    private String taojinFullFundAccountId4A;
    private String accountID;
    private String isSetTradePW;
    private String realA;
    private String userID;
    private String virtualFundAccountID;
    private String waipanAccountStatus;
    private String virtualFundVip;
    private String taojinButtonText;
    private String taojinButtonText4A;
    private String taojinButtonText4US;
    private int taojinCaVersion;
    private int netStatus;
    private String auditTip;
    private String taojinAuditMessage;
    private String taojinAuditTip;
    private int taojinBankCardStatus;
    private String logoUrl;
    private String taojinLogoUrl;
    private String logoUrlBlack;
    private String taojinLogoUrlBlack;

    /**
     * True once the server has assigned a simulated HK account id.
     */
    public boolean hasVirtualHKAccount() {
        return !TextUtils.isEmpty(virtualHKAccountID);
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAuditMessage() {
        return auditMessage;
    }

    public String getAuditTip() {
        return auditTip;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public String getFundAccountID() {
        return fundAccountID;
    }

    public String getIsSetTradePW() {
        return isSetTradePW;
    }

    public int getIsSetTradePwd() {
        return isSetTradePwd;
    }

    public int getKhAuditStatus() {
        return khAuditStatus;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLogoUrlBlack() {
        return logoUrlBlack;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public String getTaojinAuditMessage() {
        return taojinAuditMessage;
    }

    public String getTaojinAuditTip() {
        return taojinAuditTip;
    }

    public int getTaojinBankCardStatus() {
        return taojinBankCardStatus;
    }

    public String getTaojinButtonText() {
        return taojinButtonText;
    }

    public String getTaojinButtonText4A() {
        return taojinButtonText4A;
    }

    public String getTaojinButtonText4US() {
        return taojinButtonText4US;
    }

    public int getTaojinCaVersion() {
        return taojinCaVersion;
    }

    public String getTaojinFullFundAccountId() {
        return taojinFullFundAccountId;
    }

    public String getTaojinFullFundAccountId4A() {
        return taojinFullFundAccountId4A;
    }

    public String getTaojinFullFundAccountId4US() {
        return taojinFullFundAccountId4US;
    }

    public String getTaojinFundAccountId() {
        return taojinFundAccountId;
    }

    public String getTaojinFundAccountId4A() {
        return taojinFundAccountId4A;
    }

    public String getTaojinFundAccountId4US() {
        return taojinFundAccountId4US;
    }

    public String getTaojinFundAccountType() {
        return taojinFundAccountType;
    }

    public String getTaojinFundAccountType4A() {
        return taojinFundAccountType4A;
    }

    public String getTaojinFundAccountType4US() {
        return taojinFundAccountType4US;
    }

    public int getTaojinKhAuditStatus() {
        return taojinKhAuditStatus;
    }

    public int getTaojinKhAuditStatus4A() {
        return taojinKhAuditStatus4A;
    }

    public int getTaojinKhAuditStatus4US() {
        return taojinKhAuditStatus4US;
    }

    public String getTaojinLogoUrl() {
        return taojinLogoUrl;
    }

    public String getTaojinLogoUrlBlack() {
        return taojinLogoUrlBlack;
    }

    public int getVirtualAccountID() {
        return virtualAccountID;
    }

    public String getVirtualFundVip() {
        return virtualFundVip;
    }

    public String getVirtualHKAccountID() {
        return virtualHKAccountID;
    }

    public String getWaipanAccountID() {
        return waipanAccountID;
    }

    public String getWaipanOpenStatus() {
        return waipanOpenStatus;
    }

    public String getWaipanOpenUrl() {
        return waipanOpenUrl;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setIsSetTradePW(String isSetTradePW) {
        this.isSetTradePW = isSetTradePW;
    }

    public void setRealA(String realA) {
        this.realA = realA;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVirtualAccountID(int virtualAccountID) {
        this.virtualAccountID = virtualAccountID;
    }

    public void setVirtualFundAccountID(String virtualFundAccountID) {
        this.virtualFundAccountID = virtualFundAccountID;
    }

    public void setVirtualFundVip(String virtualFundVip) {
        this.virtualFundVip = virtualFundVip;
    }

    public void setVirtualHKAccountID(String virtualHKAccountID) {
        this.virtualHKAccountID = virtualHKAccountID;
    }

    public void setWaipanAccountID(String waipanAccountID) {
        this.waipanAccountID = waipanAccountID;
    }

    public void setWaipanAccountStatus(String waipanAccountStatus) {
        this.waipanAccountStatus = waipanAccountStatus;
    }

    public void setWaipanOpenStatus(String waipanOpenStatus) {
        this.waipanOpenStatus = waipanOpenStatus;
    }

    public void setWaipanOpenUrl(String waipanOpenUrl) {
        this.waipanOpenUrl = waipanOpenUrl;
    }
}
