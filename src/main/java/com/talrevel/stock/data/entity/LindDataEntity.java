/*
 * Adapts a record of six strings (Date, LogDay, Price, StockType, Text, TradeType) to the
 * ChartPoint interface. xValue returns Date unchanged, yValue parses Price to a float, and
 * flagValue is always 0.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.zhxh.xchartlib.entity.ChartPoint;

public class LindDataEntity implements ChartPoint{
    /**
     * On this field and on StockType, Text and TradeType, Gson accepts either the capitalised or
     * the lower-case key when reading JSON, and writes the capitalised one.
     */
    @SerializedName(alternate = {"date"}, value = "Date")
    private String Date;
    private String LogDay;
    private String Price;
    @SerializedName(alternate = {"stockType"}, value = "StockType")
    private String StockType;
    @SerializedName(alternate = {"text"},value = "Text")
    private String Text;
    @SerializedName(alternate = {"tradeType"},value = "TradeType")
    private String TradeType;

    public String getDate() {
        return Date;
    }

    public String getLogDay() {
        return LogDay;
    }

    public String getPrice() {
        return Price;
    }

    public String getStockType() {
        return StockType;
    }

    public String getText() {
        return Text;
    }

    public String getTradeType() {
        return TradeType;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setLogDay(String logDay) {
        LogDay = logDay;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setStockType(String stockType) {
        StockType = stockType;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setTradeType(String tradeType) {
        TradeType = tradeType;
    }

    @Override
    public String xValue() {
        return getDate();
    }

    @Override
    public float yValue() {
        // Parsed on each call, not cached; for example "12.5" gives 12.5f, a null Price throws
        // NullPointerException, and non-numeric text throws NumberFormatException.
        return Float.parseFloat(getPrice());
    }

    @Override
    public int flagValue() {
        return 0;
    }
}
