package com.talrevel.stock.data.entity;

public class TradeForeignAskData {

    private String askp;
    private String title;
    private String askv;

    public String getAskp() {
        return askp;
    }

    public String getAskv() {
        return askv;
    }

    public String getTitle() {
        return title;
    }

    public void setAskp(String askp) {
        this.askp = askp;
    }

    public void setAskv(String askv) {
        this.askv = askv;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
