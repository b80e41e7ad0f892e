/*
 * Describes one news or article row for a multi-type list. Gson reads it through @SerializedName
 * keys, several of which differ in spelling or case from the field names. The row type comes from
 * hasrelationstock, not from articleType. getItemView then turns a row type into a layout: type 1
 * gets the layout with trade controls, and every other value gets the plain news layout.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.R;

public class MarketArticlelist implements MultiItemEntity {

    /**
     * These two values are only returned by getItemType; the type itself is never stored.
     */
    public static final int ITEM_TYPE_ACTICLE_WITH_STOCK = 1;
    public static final int ITEM_TYPE_ACTICLE_NO_STOCK = 2;

    /**
     * Any type other than 1 falls back to the news layout, including 2 and unknown values. For
     * example, getItemView(2) and getItemView(7) both return
     * item_market_day_trade_before_plate_news.
     */
    public static int getItemView(int itemType) {
        if (itemType == ITEM_TYPE_ACTICLE_WITH_STOCK) {
            return R.layout.item_market_day_trade_before_plate_with_trade;
        } else {
            return R.layout.item_market_day_trade_before_plate_news;
        }
    }

    @Expose
    @SerializedName("market")
    private String market;

    /**
     * The JSON keys here are capitalized, "CanBuy" and "CanShort", unlike the lowercase keys in
     * MarketDLPhotlist.
     */
    @Expose
    @SerializedName("CanBuy")
    private int canBuy;

    @Expose
    @SerializedName("CanShort")
    private int canShort;

    @Expose
    @SerializedName("articleType")
    private int articleType;
    @Expose
    @SerializedName("bbsId")
    private String bbsId;
    @Expose
    @SerializedName("detailedMarket")
    private String detailedMarket;
    @Expose
    @SerializedName("innerCode")
    private String innerCode;
    @Expose
    @SerializedName("stockCode")
    private String stockCode;
    @Expose
    @SerializedName("newsId")
    private String newsId;
    @Expose
    @SerializedName("newsUrl")
    private String newsUrl;
    @Expose
    @SerializedName("stockName")
    private String stockName;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("updatetime")
    private String updatetime;
    /**
     * Any nonzero value, not only 1, marks the row as having a related stock.
     */
    @Expose
    @SerializedName("hasrelationstock")
    private int hasrelationstock;
    /**
     * The key "upDownRate" maps to the field updownRate, and the accessors follow the field's
     * spelling.
     */
    @Expose
    @SerializedName("upDownRate")
    private String updownRate;

    public String getMarket() {
        return market;
    }

    public int getCanBuy() {
        return canBuy;
    }

    public int getCanShort() {
        return canShort;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getBbsId() {
        return bbsId;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public int getHasrelationstock() {
        return hasrelationstock;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public void setCanShort(int canShort) {
        this.canShort = canShort;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public void setDetailedMarket(String detailedMarket) {
        this.detailedMarket = detailedMarket;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setHasrelationstock(int hasrelationstock) {
        this.hasrelationstock = hasrelationstock;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    /**
     * hasrelationstock 0 gives type 2 (no stock). Any other value, for example 1 or -1, gives type
     * 1 (with stock).
     */
    @Override
    public int getItemType() {
        return hasrelationstock == 0 ? ITEM_TYPE_ACTICLE_NO_STOCK : ITEM_TYPE_ACTICLE_WITH_STOCK;
    }
}
