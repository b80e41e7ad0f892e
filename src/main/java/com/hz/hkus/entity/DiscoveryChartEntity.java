package com.hz.hkus.entity;

import com.zhxh.xchartlib.entity.ChartPoint;

import java.io.Serializable;

/**
 * One point of the small trend line on the discovery page: a date and a price.
 */
public class DiscoveryChartEntity implements Serializable, ChartPoint {
    private String date;
    private String price;

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String xValue() {
        return date;
    }

    @Override
    public float yValue() {
        try {
            return price == null ? 0f : Float.parseFloat(price);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    public int flagValue() {
        return 0;
    }
}
