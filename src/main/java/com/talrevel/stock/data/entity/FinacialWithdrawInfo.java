package com.talrevel.stock.data.entity;

public class FinacialWithdrawInfo extends TradeLCBasicData {

    private String bankname;
    private String bankcard;
    private String showamount;
    private String rules;
    private String fee;
    private String banklogo;
    private String banklimit;
    private String totalamount;
    private String everylimit;
    private String paytype;

    public String getBankcard() {
        return bankcard;
    }

    public String getBanklimit() {
        return banklimit;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public String getBankname() {
        return bankname;
    }

    public String getEverylimit() {
        return everylimit;
    }

    public String getFee() {
        return fee;
    }

    public String getRules() {
        return rules;
    }

    public String getShowamount() {
        return showamount;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public void setBanklimit(String banklimit) {
        this.banklimit = banklimit;
    }

    public void setBanklogo(String banklogo) {
        this.banklogo = banklogo;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setEverylimit(String everylimit) {
        this.everylimit = everylimit;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setShowamount(String showamount) {
        this.showamount = showamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }
}
