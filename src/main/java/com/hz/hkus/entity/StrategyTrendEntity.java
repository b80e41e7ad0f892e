package com.hz.hkus.entity;

import java.io.Serializable;

public class StrategyTrendEntity implements Serializable {
    private String value;
    private String time;
    private String idxValue;

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }

    public String getIdxValue() {
        return idxValue;
    }
}
