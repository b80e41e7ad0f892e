package com.talrevel.stock.data.entity;

public class FundManagerData {

    private String url;
    private String managername;
    private String effectivedate;
    private String basicinfo;
    private String point;
    private String desc;
    private String buttonText;
    private String fundcode;
    private String managerid;
    private String returnvalue;
    private String returndesc;

    public String getBasicinfo() {
        return basicinfo;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDesc() {
        return desc;
    }

    public String getEffectivedate() {
        return effectivedate;
    }

    public String getFundcode() {
        return fundcode;
    }

    public String getManagerid() {
        return managerid;
    }

    public String getManagername() {
        return managername;
    }

    public String getPoint() {
        return point;
    }

    public String getReturndesc() {
        return returndesc;
    }

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getUrl() {
        return url;
    }

    public void setBasicinfo(String basicinfo) {
        this.basicinfo = basicinfo;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffectivedate(String effectivedate) {
        this.effectivedate = effectivedate;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public void setManagerid(String managerid) {
        this.managerid = managerid;
    }

    public void setManagername(String managername) {
        this.managername = managername;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setReturndesc(String returndesc) {
        this.returndesc = returndesc;
    }

    public void setReturnvalue(String returnvalue) {
        this.returnvalue = returnvalue;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
