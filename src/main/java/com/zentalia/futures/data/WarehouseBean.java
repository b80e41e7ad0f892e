package com.zentalia.futures.data;

import com.zentalia.futures.norsatra.data.ISpotGoodsBeanData;

import java.io.Serializable;
import java.util.List;

/**
 * Warehouse receipt detail of one variety: unit, volume and change, the futures contract it is
 * compared with, and the daily receipt series for the chart.
 */
public class WarehouseBean implements Serializable {
    private String varietyName;
    private String unit;
    private String volume;
    private String upDown;
    private String upDownRate;
    private InterestAContractBean futurePriceData;
    private List<WarehouseChartBean> dailyStockShare;

    public String getVarietyName() {
        return varietyName;
    }

    public String getUnit() {
        return unit;
    }

    public String getVolume() {
        return volume;
    }

    public String getUpDown() {
        return upDown;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public InterestAContractBean getFuturePriceData() {
        return futurePriceData;
    }

    public List<WarehouseChartBean> getDailyStockShare() {
        return dailyStockShare;
    }

    /** One day of the receipt series. */
    public static class WarehouseChartBean implements ISpotGoodsBeanData, Serializable {
        private String nowV;
        private String timeStamp;

        @Override
        public String getNowV() {
            return nowV;
        }

        @Override
        public String getTimeStamp() {
            return timeStamp;
        }
    }
}
