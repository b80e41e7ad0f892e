/*
 * Carries one real-time quote message: a response code and message, stock identity and time, price
 * fields, change values, buy and sell ratios, and two lists of TradePositionData. Every price,
 * volume and ratio is a string, stored and returned unchanged with no parsing or calculation.
 * datas lets one message hold nested QuoteStockData entries. AsyncSocketProxy reads getCode to
 * pick the EventBus channel the message is posted on.
 */
package com.teldavan.library.data.remote.protocol;

import com.talrevel.stock.data.entity.TradePositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时行情 数据 消息实体类
 */
public class QuoteStockData {

    /**
     * code defaults to 0 until set; AsyncSocketProxy posts only messages whose code is 104 or 105.
     */
    private int code;
    private String msg;
    /**
     * datas has no initializer, so it stays null unless setDatas is called, unlike the two
     * TradePositionData lists, which start empty.
     */
    private ArrayList<QuoteStockData> datas;
    private String stockCode;
    private String stockMarket;
    private String stockTime;
    private String newPrice;
    private String volume;
    /**
     * 当日开盘价
     */
    private String openPrice;
    /**
     * 最低价格
     */
    private String lowestPrice;
    /**
     * 最高的价格
     */
    private String highestPrice;
    /**
     * 昨日价格
     */
    private String yesterdayPrice;
    /**
     * updown and updownRate are only held as given; nothing here derives them from newPrice and
     * yesterdayPrice.
     */
    private String updown;
    private String updownRate;
    /**
     * 成交明细
     */
    private List<TradePositionData> detailsList = new ArrayList<>();
    /**
     * 五档数据
     */
    private List<TradePositionData> fiveList = new ArrayList<>();

    /**
     * 买易比例
     */
    private String buyRatio;

    /**
     * 卖易比例
     */
    private String sellRatio;

    /**
     * The parameter name differs from the field, but the value is stored in newPrice.
     */
    public void setNewPrice(String newPirce) {
        this.newPrice = newPirce;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setSellRatio(String sellratio) {
        this.sellRatio = sellratio;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockTime(String stockTime) {
        this.stockTime = stockTime;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setYesterdayPrice(String yesterdayPirce) {
        this.yesterdayPrice = yesterdayPirce;
    }

    public String getBuyRatio() {
        return buyRatio;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<QuoteStockData> getDatas() {
        return datas;
    }

    /**
     * Returns the live list, which is empty by default and null only after setDetailsList(null);
     * adding to it changes this message.
     */
    public List<TradePositionData> getDetailsList() {
        return detailsList;
    }

    public List<TradePositionData> getFiveList() {
        return fiveList;
    }

    public String getHighestPrice() {
        return highestPrice;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    public String getMsg() {
        return msg;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getSellRatio() {
        return sellRatio;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockTime() {
        return stockTime;
    }

    public String getUpdown() {
        return updown;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public String getVolume() {
        return volume;
    }

    public String getYesterdayPrice() {
        return yesterdayPrice;
    }

    public void setBuyRatio(String buyratio) {
        this.buyRatio = buyratio;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(ArrayList<QuoteStockData> datas) {
        this.datas = datas;
    }

    /**
     * Replaces the list reference instead of copying into it; passing null makes getDetailsList
     * return null.
     */
    public void setDetailsList(List<TradePositionData> detailsList) {
        this.detailsList = detailsList;
    }

    public void setFiveList(List<TradePositionData> fiveList) {
        this.fiveList = fiveList;
    }

    public void setHighestPrice(String highestPirce) {
        this.highestPrice = highestPirce;
    }

    public void setLowestPrice(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * Several labels differ from the field names (newPirce, highestPirce, yesterdayPirce,
     * buyratio, sellratio), so searches in logs must use these labels.
     */
    @Override
    public String toString() {
        // datas and both lists print through their own toString, so a message with nested datas
        // entries gives one long line.
        return "QuoteStockData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", datas=" + datas +
                ", stockCode='" + stockCode + '\'' +
                ", stockMarket='" + stockMarket + '\'' +
                ", stockTime='" + stockTime + '\'' +
                ", newPirce='" + newPrice + '\'' +
                ", volume='" + volume + '\'' +
                ", openPrice='" + openPrice + '\'' +
                ", lowestPrice='" + lowestPrice + '\'' +
                ", highestPirce='" + highestPrice + '\'' +
                ", yesterdayPirce='" + yesterdayPrice + '\'' +
                ", updown='" + updown + '\'' +
                ", updownRate='" + updownRate + '\'' +
                ", detailsList=" + detailsList +
                ", fiveList=" + fiveList +
                ", buyratio='" + buyRatio + '\'' +
                ", sellratio='" + sellRatio + '\'' +
                '}';
    }
}
