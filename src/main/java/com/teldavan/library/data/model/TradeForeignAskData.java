package com.teldavan.library.data.model;

import java.io.Serializable;

public class TradeForeignAskData implements Serializable {
    private String title;
    private String askp;
    private String askv;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAskp() {
        return askp;
    }

    public void setAskp(String askp) {
        this.askp = askp;
    }

    public String getAskv() {
        return askv;
    }

    public void setAskv(String askv) {
        this.askv = askv;
    }
}
