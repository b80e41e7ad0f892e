package com.talrevel.stock.data.entity;

public class AccountH5ConfigData {

    private String logoUrl;
    private String logoUrlBlack;
    private String taojinLogoUrl;
    private String taojinLogoUrlBlack;
    private String securitiesName;
    private String taojinSecuritiesName;
    private String taojinHeadLogoUrl;
    private String taojinHeadLogoUrlBlack;
    private String securitiesPageUrl;
    private String taojinOpenUrl;
    private String appDownloadImg4NGW;
    private String openUrl;
    private String taojinOpenUrl4A;
    private String taojinOpenUrl4US;
    private String appDownloadUrl4NGW;
    private String taojinDepositUrl;
    private String depositUrl;
    private String taojinApplyCertUrl;
    private String taojinAccountHelpUrl;
    private String taojinAccountTitle4US;
    private String taojinTabOpenUrl4US;
    private String taojinTabOpenUrl4A;

    public String getAppDownloadImg4NGW() {
        return appDownloadImg4NGW;
    }

    public String getAppDownloadUrl4NGW() {
        return appDownloadUrl4NGW;
    }

    public String getDepositUrl() {
        return depositUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLogoUrlBlack() {
        return logoUrlBlack;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getSecuritiesName() {
        return securitiesName;
    }

    public String getSecuritiesPageUrl() {
        return securitiesPageUrl;
    }

    public String getTaojinAccountHelpUrl() {
        return taojinAccountHelpUrl;
    }

    public String getTaojinAccountTitle4US() {
        return taojinAccountTitle4US;
    }

    public String getTaojinApplyCertUrl() {
        return taojinApplyCertUrl;
    }

    public String getTaojinDepositUrl() {
        return taojinDepositUrl;
    }

    public String getTaojinHeadLogoUrl() {
        return taojinHeadLogoUrl;
    }

    public String getTaojinHeadLogoUrlBlack() {
        return taojinHeadLogoUrlBlack;
    }

    public String getTaojinLogoUrl() {
        return taojinLogoUrl;
    }

    public String getTaojinLogoUrlBlack() {
        return taojinLogoUrlBlack;
    }

    public String getTaojinOpenUrl() {
        return taojinOpenUrl;
    }

    public String getTaojinOpenUrl4A() {
        return taojinOpenUrl4A;
    }

    public String getTaojinOpenUrl4US() {
        return taojinOpenUrl4US;
    }

    public String getTaojinSecuritiesName() {
        return taojinSecuritiesName;
    }

    public String getTaojinTabOpenUrl4A() {
        return taojinTabOpenUrl4A;
    }

    public String getTaojinTabOpenUrl4US() {
        return taojinTabOpenUrl4US;
    }
}
