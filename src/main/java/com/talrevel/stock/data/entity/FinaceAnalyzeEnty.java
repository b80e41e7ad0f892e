/*
 * Models one dated record that pairs a stock price with holding and short-selling ratios. The
 * ratios are kept as text and parsed to float only when read. The date is returned raw or
 * reformatted depending on the isHSStock flag fixed at construction.
 */
package com.talrevel.stock.data.entity;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FinaceAnalyzeEnty {
    private String RecordDate;
    private String ShareholdingRatio;//持有仓位
    private float StockPrice;//股票股价
    private String ShortSellingRatio;//空头仓位
    private String Market;
    /**
     * Set only through the constructor, since no setter exists. It decides how getRecordDate
     * formats its output.
     */
    private boolean isHSStock=false;
    private String Symbol;//股票代码

    /**
     * ShortSellingRatio, Market and Symbol are not set here and stay null until their setters are
     * called.
     */
    public FinaceAnalyzeEnty(String recordDate, String shareholdingRatio, float stockPrice,boolean isHSStock){
        this.RecordDate=recordDate;
        this.ShareholdingRatio=shareholdingRatio;
        this.StockPrice=stockPrice;
        this.isHSStock=isHSStock;
    }

    public String getMarket() {
        return Market;
    }


    /**
     * When isHSStock is true, the stored text is returned unchanged. Otherwise it is parsed as
     * yyyy/MM/dd and reprinted as MM/dd, which drops the year and keeps leading zeros. New
     * formatter objects are made on each call, so no formatter state is shared between calls.
     */
    public String getRecordDate() {
        try{
            if(isHSStock){
                return RecordDate;
            }
            String fromat="yyyy/MM/dd";
            SimpleDateFormat time = new SimpleDateFormat(fromat, Locale.CHINA);
            SimpleDateFormat withfromat = new SimpleDateFormat("MM/dd", Locale.CHINA);
            return withfromat.format(time.parse(RecordDate));
        }catch (ParseException e){
            e.printStackTrace();
        }
        return "";

    }

    /**
     * null or empty text gives 0. Otherwise Float.parseFloat converts the text, so "12.5" becomes
     * 12.5f, while non-numeric text throws an uncaught NumberFormatException.
     */
    public float getShareholdingRatio() {
        return TextUtils.isEmpty(ShareholdingRatio)?0:Float.parseFloat(ShareholdingRatio);
    }

    /**
     * Follows the same empty-means-zero and parse rule as getShareholdingRatio.
     */
    public float getShortSellingRatio() {
        return TextUtils.isEmpty(ShortSellingRatio)?0:Float.parseFloat(ShortSellingRatio);
    }

    public float getStockPrice() {
        return StockPrice;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setMarket(String market) {
        Market = market;
    }


    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }

    public void setShareholdingRatio(String shareholdingRatio) {
        ShareholdingRatio = shareholdingRatio;
    }

    public void setShortSellingRatio(String shortSellingRatio) {
        ShortSellingRatio = shortSellingRatio;
    }

    public void setStockPrice(float stockPrice) {
        StockPrice = stockPrice;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
}
