package com.talrevel.stock.data.entity;

import java.util.List;

public class RedEnvelopeData {

    private List<RedEnvelopeData.DataBean> data;
    private String activememo;
    private String activeid;

    public String getActiveid() {
        return activeid;
    }

    public String getActivememo() {
        return activememo;
    }

    public List<RedEnvelopeData.DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String stockName;
        private String quantity;

        public String getQuantity() {
            return quantity;
        }

        public String getStockName() {
            return stockName;
        }
    }
}
