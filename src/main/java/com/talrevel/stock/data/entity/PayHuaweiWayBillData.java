package com.talrevel.stock.data.entity;

import java.util.List;

public class PayHuaweiWayBillData {

    private List<PayHuaweiWayBillData.PayHWData> orderInfo;
    private String billno;
    private String code;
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

    public List<PayHuaweiWayBillData.PayHWData> getOrderInfo() {
        return orderInfo;
    }

    public static class PayHWData {

        private String productName;
        private String productDesc;
        private String merchantId;
        private String applicationID;
        private String amount;
        private String sdkChannel;
        private String sign;
        private String merchantName;
        private String serviceCatalog;

        public String getAmount() {
            return amount;
        }

        public String getApplicationID() {
            return applicationID;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getProductName() {
            return productName;
        }

        public String getSdkChannel() {
            return sdkChannel;
        }

        public String getServiceCatalog() {
            return serviceCatalog;
        }

        public String getSign() {
            return sign;
        }
    }
}
