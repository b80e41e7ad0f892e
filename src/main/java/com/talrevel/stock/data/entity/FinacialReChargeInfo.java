package com.talrevel.stock.data.entity;

public class FinacialReChargeInfo extends TradeLCBasicData {

    private String decimallimit;
    private String onelimit;
    private String startmoney;
    private String banklogo;
    private String bankname;
    private String bankcard;
    private String banklimit;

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

    public String getDecimallimit() {
        return decimallimit;
    }

    public String getOnelimit() {
        return onelimit;
    }

    public String getStartmoney() {
        return startmoney;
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

    public void setDecimallimit(String decimallimit) {
        this.decimallimit = decimallimit;
    }

    public void setOnelimit(String onelimit) {
        this.onelimit = onelimit;
    }

    public void setStartmoney(String startmoney) {
        this.startmoney = startmoney;
    }
}
