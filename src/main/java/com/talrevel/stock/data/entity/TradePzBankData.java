package com.talrevel.stock.data.entity;

import java.io.Serializable;

public class TradePzBankData extends TradePzBasicData implements Serializable {

    private String bankCode;
    private String bankName;
    private String bankLogoUrl;
    private String cardId;
    private String cardNo;
    private String cardType;
    private String cardAttribute;
    private String mobileNo;
    private String dayLimit;
    private String singleLimit;
    private String singleLimitDeposit;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public String getSingleLimitDeposit() {
        return singleLimitDeposit;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankLogoUrl(String bankLogoUrl) {
        this.bankLogoUrl = bankLogoUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardAttribute(String cardAttribute) {
        this.cardAttribute = cardAttribute;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    public void setSingleLimitDeposit(String singleLimitDeposit) {
        this.singleLimitDeposit = singleLimitDeposit;
    }
}
