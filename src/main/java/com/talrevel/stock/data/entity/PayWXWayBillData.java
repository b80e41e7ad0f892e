package com.talrevel.stock.data.entity;

import java.util.List;

public class PayWXWayBillData {

    private String billno;
    private String payType;
    private List<PayWXWayBillData.PayWXData> orderInfo;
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

    public List<PayWXWayBillData.PayWXData> getOrderInfo() {
        return orderInfo;
    }

    public String getPayType() {
        return payType;
    }

    public static class PayWXData {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String package_;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackage_() {
            return package_;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
