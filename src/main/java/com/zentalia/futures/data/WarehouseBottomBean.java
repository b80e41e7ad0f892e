/*
 * Serializable holder for one warehouse row, kept as three strings (warehouse, upDown and volume)
 * that are stored and returned as given, with no parsing, defaults or checks; any of them stays
 * null until its setter is called.
 */
package com.zentalia.futures.data;

import java.io.Serializable;

public class WarehouseBottomBean implements Serializable {
    /**
     * 仓库
     */
    private String warehouse;
    /**
     * 涨跌
     */
    private String upDown;
    /**
     * 数量
     */
    private String volume;

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolume() {

        return volume;
    }
}
