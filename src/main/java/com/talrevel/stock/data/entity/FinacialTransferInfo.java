package com.talrevel.stock.data.entity;

public class FinacialTransferInfo extends TradeLCBasicData {

    private String productid;
    private String productname;
    private String startmoney;
    private String profitstartday;
    private String bankname;
    private String bankcard;
    private String onelimit;
    private String banklogo;

    public String getBankcard() {
        return bankcard;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public String getBankname() {
        return bankname;
    }

    public String getOnelimit() {
        return onelimit;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getProfitstartday() {
        return profitstartday;
    }

    public String getStartmoney() {
        return startmoney;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public void setBanklogo(String banklogo) {
        this.banklogo = banklogo;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setOnelimit(String onelimit) {
        this.onelimit = onelimit;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProfitstartday(String profitstartday) {
        this.profitstartday = profitstartday;
    }

    public void setStartmoney(String startmoney) {
        this.startmoney = startmoney;
    }
}
