package com.teldavan.library.data.model;

import java.io.Serializable;

public class TradePositionData implements Serializable {
    private String bidp;
    private String askp;
    private String time;
    private String price;
    private String vol;
    private String bs;
    private String dayvolume;
    private String index;
    private String bidv;
    private String askv;

    public String getBidp() {
        return bidp;
    }

    public void setBidp(String bidp) {
        this.bidp = bidp;
    }

    public String getAskp() {
        return askp;
    }

    public void setAskp(String askp) {
        this.askp = askp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getDayvolume() {
        return dayvolume;
    }

    public void setDayvolume(String dayvolume) {
        this.dayvolume = dayvolume;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getBidv() {
        return bidv;
    }

    public void setBidv(String bidv) {
        this.bidv = bidv;
    }

    public String getAskv() {
        return askv;
    }

    public void setAskv(String askv) {
        this.askv = askv;
    }
}
