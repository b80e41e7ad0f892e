/*
 * Holds one ranking payload: a date, three text fields and a list of MarginStock entries. It has
 * only plain getters and setters, and stocks has no initial value, so getStocks returns null until
 * setStocks or incoming data fills it.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock;

import java.util.List;

public class DragonTigerRankInfoDTO {
    private String date;
    private String redtext;
    private String smalltext;
    private String tips;
    private List<MarginStock> stocks;

    public String getDate() {
        return date;
    }

    public String getRedtext() {
        return redtext;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public List<MarginStock> getStocks() {
        return stocks;
    }

    public String getTips() {
        return tips;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRedtext(String redtext) {
        this.redtext = redtext;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public void setStocks(List<MarginStock> stocks) {
        this.stocks = stocks;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
