package com.talrevel.stock.data.entity;

import java.util.List;

public class FundInfoData {

    private String innercode;
    private String fundcode;
    private List<FundInfoData.KeyValue> keyList;
    private List<FundInfoData.Manager> managerList;

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setKeyList(List<FundInfoData.KeyValue> keyList) {
        this.keyList = keyList;
    }

    public void setManagerList(List<FundInfoData.Manager> managerList) {
        this.managerList = managerList;
    }

    public static class KeyValue {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class Manager {

        private String managername;
        private String effectivedate;
        private String introduction;

        public void setEffectivedate(String effectivedate) {
            this.effectivedate = effectivedate;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setManagername(String managername) {
            this.managername = managername;
        }
    }
}
