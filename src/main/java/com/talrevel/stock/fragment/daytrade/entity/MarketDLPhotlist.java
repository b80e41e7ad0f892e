/*
 * Holds one hot-stock row of type 3, which bindHotStockItem renders. canBuy and canShort gate the
 * long and short buttons, upDownRate drives the colors and the flash, and detailedMarket decides
 * whether the HK ETF button layout is used. needAnimal has no annotations and starts false.
 * bindHotStockItem clears it after a flash, so it must be set again before each new flash.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.R;

public class MarketDLPhotlist implements MultiItemEntity {

    public final static int ITEM_TYPE = 3;
    /**
     * The layout for this row type. It is static but not final, so reassigning it changes the
     * layout for every user of the class.
     */
    public static int ITEM_VIEW_ID = R.layout.item_market_day_trade_hot_stock;

    /**
     * Uses lowercase keys "canBuy" and "canShort". bindHotStockItem treats only the value 1 as
     * allowed.
     */
    @Expose
    @SerializedName("canBuy")
    private int canBuy;
    @Expose
    @SerializedName("canShort")
    private int canShort;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("detailedMarket")
    private String detailedMarket;
    @Expose
    @SerializedName("innerCode")
    private String innerCode;
    @Expose
    @SerializedName("lastPrice")
    private String lastPrice;
    @Expose
    @SerializedName("stockCode")
    private String stockCode;
    @Expose
    @SerializedName("stockName")
    private String stockName;
    /**
     * The leading "+" or "-" of this string picks the row's colors and flash background; unsigned
     * text gets neither flash.
     */
    @Expose
    @SerializedName("upDownRate")
    private String upDownRate;
    @Expose
    @SerializedName("market")
    private String market;

    private boolean needAnimal = false;

    public int getCanBuy() {
        return canBuy;
    }

    public int getCanShort() {
        return canShort;
    }

    public String getContent() {
        return content;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public String getMarket() {
        return market;
    }

    public boolean isNeedAnimal() {
        return needAnimal;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public void setCanShort(int canShort) {
        this.canShort = canShort;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailedMarket(String detailedMarket) {
        this.detailedMarket = detailedMarket;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNeedAnimal(boolean needAnimal) {
        this.needAnimal = needAnimal;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
