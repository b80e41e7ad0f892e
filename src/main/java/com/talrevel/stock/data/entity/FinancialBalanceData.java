package com.talrevel.stock.data.entity;

public class FinancialBalanceData extends TradeLCBasicData {

    private String drawAmount;
    private String drawrelation;
    private String drawsource;
    private String relationcontent;
    private String sourcecontent;
    private String totalAmount;
    private String noconfirm;

    public String getDrawrelation() {
        return drawrelation;
    }

    public String getDrawsource() {
        return drawsource;
    }

    public String getNoconfirm() {
        return noconfirm;
    }

    public String getRelationcontent() {
        return relationcontent;
    }

    public String getSourcecontent() {
        return sourcecontent;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setDrawAmount(String drawAmount) {
        this.drawAmount = drawAmount;
    }

    public void setDrawrelation(String drawrelation) {
        this.drawrelation = drawrelation;
    }

    public void setDrawsource(String drawsource) {
        this.drawsource = drawsource;
    }

    public void setNoconfirm(String noconfirm) {
        this.noconfirm = noconfirm;
    }

    public void setRelationcontent(String relationcontent) {
        this.relationcontent = relationcontent;
    }

    public void setSourcecontent(String sourcecontent) {
        this.sourcecontent = sourcecontent;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
