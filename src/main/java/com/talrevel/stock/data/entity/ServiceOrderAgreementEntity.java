package com.talrevel.stock.data.entity;

import java.util.List;

public class ServiceOrderAgreementEntity {

    private String orderId;
    private List<ServiceOrderAgreementEntity.Agreement> orderAgreementItems;
    private String agreementDate;

    public String getAgreementDate() {
        return agreementDate;
    }

    public List<ServiceOrderAgreementEntity.Agreement> getOrderAgreementItems() {
        return orderAgreementItems;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class Agreement {

        private String agreementText;
        private String agreementUrl;

        public String getAgreementText() {
            return agreementText;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }
    }
}
