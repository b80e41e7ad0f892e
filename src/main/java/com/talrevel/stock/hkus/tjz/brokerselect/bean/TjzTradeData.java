package com.talrevel.stock.hkus.tjz.brokerselect.bean;

import java.io.Serializable;

public class TjzTradeData implements Serializable {

    public static class DataBean implements Serializable {
    }
}
