package com.talrevel.stock.data.entity;

import java.util.List;

public class CourseCombination {

    private String name;
    private String yieldUrl;
    private List<CourseCombination.Data> datas;
    private String target;
    private String accountID;
    private String fID;

    public String getAccountID() {
        return accountID;
    }

    public List<CourseCombination.Data> getDatas() {
        return datas;
    }

    public String getName() {
        return name;
    }

    public String getTarget() {
        return target;
    }

    public String getYieldUrl() {
        return yieldUrl;
    }

    public String getfID() {
        return fID;
    }

    public static class Data {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
