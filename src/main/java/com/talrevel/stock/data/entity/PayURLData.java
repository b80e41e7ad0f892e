package com.talrevel.stock.data.entity;

public class PayURLData {

    private String orderInfo;
    private String billno;
    private String payType;
    private String code;
    private String message;
    private String alertType;
    private String alertContent;
    private String alertTel;
    private String alertTitle;

    public String getAlertContent() {
        return alertContent;
    }

    public String getAlertTel() {
        return alertTel;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getBillno() {
        return billno;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPayType() {
        return payType;
    }
}
