package com.talrevel.stock.data.entity;

import java.io.Serializable;

public class TradePositionData implements Serializable {

    private String price;
    private String dayvolume;
    private String time;
    private String vol;
    private String bs;
    private String bidp;
    private String askp;
    private int index;
    private String bidv;
    private String askv;
    private String time2;

    public String getAskp() {
        return askp;
    }

    public String getAskv() {
        return askv;
    }

    public String getBidp() {
        return bidp;
    }

    public String getBidv() {
        return bidv;
    }

    public String getBs() {
        return bs;
    }

    public String getDayvolume() {
        return dayvolume;
    }

    public int getIndex() {
        return index;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getVol() {
        return vol;
    }

    public void setAskp(String askp) {
        this.askp = askp;
    }

    public void setAskv(String askv) {
        this.askv = askv;
    }

    public void setBidp(String bidp) {
        this.bidp = bidp;
    }

    public void setBidv(String bidv) {
        this.bidv = bidv;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public void setDayvolume(String dayvolume) {
        this.dayvolume = dayvolume;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }
}
