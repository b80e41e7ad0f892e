package com.hz.hkus.entity;

import java.io.Serializable;

public class TradeTabNeedOpenKLineBean implements Serializable {
    private double close;

    public double getClose() {
        return close;
    }
}
