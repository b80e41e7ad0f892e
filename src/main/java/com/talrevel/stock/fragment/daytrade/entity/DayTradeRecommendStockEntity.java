/*
 * Holds one recommended stock as a multi-type list row of type 10. Gson fills it from JSON whose
 * keys match the field names, except for rankSubTitle. Prices and changes stay as text, so callers
 * format or parse them themselves.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class DayTradeRecommendStockEntity implements MultiItemEntity {

    public static final int ITEM_TYPE = 10;

    private String stockName;
    private String stockCode;
    private String detailedMarket;
    private String innerCode;
    /**
     * price, panQianUpDown and upDown are raw strings; nothing here parses or checks them.
     */
    private String price;
    private String panQianUpDown;
    private String upDown;
    private String recommendDesc;
    /**
     * Kept as an int flag, not a boolean. A missing key leaves it at 0.
     */
    private int isSelf;

    /**
     * Read from and written to the JSON key "shangyiri", not "rankSubTitle".
     */
    @SerializedName("shangyiri")
    private String rankSubTitle;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public String getPanQianUpDown() {
        return panQianUpDown;
    }

    public String getPrice() {
        return price;
    }

    public String getRankSubTitle() {
        return rankSubTitle;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setDetailedMarket(String detailedMarket) {
        this.detailedMarket = detailedMarket;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setPanQianUpDown(String panQianUpDown) {
        this.panQianUpDown = panQianUpDown;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRankSubTitle(String rankSubTitle) {
        this.rankSubTitle = rankSubTitle;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }
}
