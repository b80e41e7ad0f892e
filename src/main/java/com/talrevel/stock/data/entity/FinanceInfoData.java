package com.talrevel.stock.data.entity;

public class FinanceInfoData {

    private FinanceInfoDetailData instituterate;
    private FinanceInfoDetailData forecast;
    private FinanceInfoDetailData keyindicator;
    private FinanceInfoDetailData bonuslist;
    private FinanceInfoDetailData sharechange;
    private FinanceInfoDetailData combrief;
    private FinanceInfoDetailData mainsector;
    private FinanceInfoDetailData mainholder;
    private int innercode;
    private int more;
    private FinanceInfoDetailData predicinfo;
    private FinanceInfoDetailData senior;

    public FinanceInfoDetailData getBonuslist() {
        return bonuslist;
    }

    public FinanceInfoDetailData getCombrief() {
        return combrief;
    }

    public FinanceInfoDetailData getForecast() {
        return forecast;
    }

    public FinanceInfoDetailData getInstituterate() {
        return instituterate;
    }

    public FinanceInfoDetailData getKeyindicator() {
        return keyindicator;
    }

    public FinanceInfoDetailData getMainholder() {
        return mainholder;
    }

    public FinanceInfoDetailData getMainsector() {
        return mainsector;
    }

    public FinanceInfoDetailData getSharechange() {
        return sharechange;
    }

    public void setBonuslist(FinanceInfoDetailData bonuslist) {
        this.bonuslist = bonuslist;
    }

    public void setCombrief(FinanceInfoDetailData combrief) {
        this.combrief = combrief;
    }

    public void setForecast(FinanceInfoDetailData forecast) {
        this.forecast = forecast;
    }

    public void setInnercode(int innercode) {
        this.innercode = innercode;
    }

    public void setInstituterate(FinanceInfoDetailData instituterate) {
        this.instituterate = instituterate;
    }

    public void setKeyindicator(FinanceInfoDetailData keyindicator) {
        this.keyindicator = keyindicator;
    }

    public void setMainholder(FinanceInfoDetailData mainholder) {
        this.mainholder = mainholder;
    }

    public void setMainsector(FinanceInfoDetailData mainsector) {
        this.mainsector = mainsector;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public void setPredicinfo(FinanceInfoDetailData predicinfo) {
        this.predicinfo = predicinfo;
    }

    public void setSenior(FinanceInfoDetailData senior) {
        this.senior = senior;
    }

    public void setSharechange(FinanceInfoDetailData sharechange) {
        this.sharechange = sharechange;
    }
}
