package com.talrevel.stock.data.entity;

public class FundChartData {

    private String date;
    private String value;
    private String ratio;
    private String typeName;
    private String colorValue;
    private String formatRatio;

    public FundChartData() {
    }

    public FundChartData(String ratio, String typeName, String colorValue) {
        this.ratio = ratio;
        this.typeName = typeName;
        this.colorValue = colorValue;
    }

    public String getColorValue() {
        return colorValue;
    }

    public String getDate() {
        return date;
    }

    public String getFormatRatio() {
        return formatRatio;
    }

    public String getRatio() {
        return ratio;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getValue() {
        return value;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
