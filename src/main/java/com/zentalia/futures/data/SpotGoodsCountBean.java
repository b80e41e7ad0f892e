package com.zentalia.futures.data;

import java.io.Serializable;

/**
 * One row of a statistics table (basis, spot, arbitrage or warehouse receipts): a name, its value
 * and the change.
 */
public class SpotGoodsCountBean implements Serializable {
    private String name;
    private String value;
    private String upDown;

    public SpotGoodsCountBean(String name, String value, String upDown) {
        this.name = name;
        this.value = value;
        this.upDown = upDown;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUpDown() {
        return upDown;
    }
}
