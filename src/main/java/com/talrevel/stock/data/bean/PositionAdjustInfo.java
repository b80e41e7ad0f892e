package com.talrevel.stock.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PositionAdjustInfo implements Serializable, Parcelable {
    private String stockName;
    private String stockCode;
    private String updownRate;
    private String nowPrice;
    private String updownPrice;
    private String market;
    private String innerCode;
    private String stockMarket;
    private String updown;
    private String unitMarketPrice;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public String getUpdownPrice() {
        return updownPrice;
    }

    public String getMarket() {
        return market;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getUnitMarketPrice() {
        return unitMarketPrice;
    }

    public void setUnitMarketPrice(String unitMarketPrice) {
        this.unitMarketPrice = unitMarketPrice;
    }

    public PositionAdjustInfo() {
    }

    protected PositionAdjustInfo(Parcel in) {
        stockName = in.readString();
        stockCode = in.readString();
        updownRate = in.readString();
        nowPrice = in.readString();
        updownPrice = in.readString();
        market = in.readString();
        innerCode = in.readString();
        stockMarket = in.readString();
        updown = in.readString();
        unitMarketPrice = in.readString();
    }

    public static final Creator<PositionAdjustInfo> CREATOR = new Creator<PositionAdjustInfo>() {
        @Override
        public PositionAdjustInfo createFromParcel(Parcel in) {
            return new PositionAdjustInfo(in);
        }

        @Override
        public PositionAdjustInfo[] newArray(int size) {
            return new PositionAdjustInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockName);
        dest.writeString(stockCode);
        dest.writeString(updownRate);
        dest.writeString(nowPrice);
        dest.writeString(updownPrice);
        dest.writeString(market);
        dest.writeString(innerCode);
        dest.writeString(stockMarket);
        dest.writeString(updown);
        dest.writeString(unitMarketPrice);
    }
}
