package com.talrevel.stock.data.entity;

import java.util.List;

public class FundFeeRate {

    private String innercode;
    private String fundcode;
    private String type1;
    private String key1;
    private String value1;
    private String key2;
    private String value2;
    private String type2;
    private String key3;
    private String value3;
    private String key4;
    private String value4;
    private List<FundFeeRate.FeeRate> feeList;

    public void setFeeList(List<FundFeeRate.FeeRate> feeList) {
        this.feeList = feeList;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public static class FeeRate {

        private String title;
        private List<FundFeeRate.KeyValue> keyValueList;

        public void setKeyValueList(List<FundFeeRate.KeyValue> keyValueList) {
            this.keyValueList = keyValueList;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class KeyValue {

        private String key;
        private String value;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
