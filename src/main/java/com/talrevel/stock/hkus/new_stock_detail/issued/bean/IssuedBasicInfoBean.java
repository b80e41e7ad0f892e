package com.talrevel.stock.hkus.new_stock_detail.issued.bean;

import java.io.Serializable;

public class IssuedBasicInfoBean implements Serializable {
    private String info;
    private String value;
    private String showTip;
    private int valueType;
    private String jumpUrl;

    public String getInfo() {
        return info;
    }

    public String getValue() {
        return value;
    }

    public String isShowTip() {
        return showTip;
    }

    public int getValueType() {
        return valueType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
