package com.talrevel.stock.data.entity;

public class FundOpenAccountResponse extends FundBaseResponse {

    private String banklogo;
    private int initStep;
    private int phoneStep;
    private String adviseTips;
    private String bankcard;
    private String phone;
    private String bankpro;
    private String bankcity;
    private String textone;
    private String texttwo;
    private String textthree;
    private int flag;
    private String alertMessage;
    private int isPosition;
    private int isGroupisPosition;
    private String isCheckId;
    private String testurl;

    public String getAdviseTips() {
        return adviseTips;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getBankcity() {
        return bankcity;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public String getBankpro() {
        return bankpro;
    }

    public int getFlag() {
        return flag;
    }

    public int getInitStep() {
        return initStep;
    }

    public int getIsGroupisPosition() {
        return isGroupisPosition;
    }

    public int getIsPosition() {
        return isPosition;
    }

    public String getPhone() {
        return phone;
    }

    public int getPhoneStep() {
        return phoneStep;
    }

    public String getTesturl() {
        return testurl;
    }

    public String getTextone() {
        return textone;
    }

    public String getTextthree() {
        return textthree;
    }

    public String getTexttwo() {
        return texttwo;
    }

    public void setIsCheckId(String isCheckId) {
        this.isCheckId = isCheckId;
    }

    public void setIsGroupisPosition(int isGroupisPosition) {
        this.isGroupisPosition = isGroupisPosition;
    }

    public void setIsPosition(int isPosition) {
        this.isPosition = isPosition;
    }
}
