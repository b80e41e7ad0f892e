package com.hz.hkus.entity;

import java.io.Serializable;

public class MarketOptionlist implements Serializable {
    private String iconname;
    private String iconurl;
    private String icontitle;
    private String indexname;
    private String nowv;
    private String updown;
    private String updownrate;

    public String getIconname() {
        return iconname;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getIcontitle() {
        return icontitle;
    }

    public String getIndexname() {
        return indexname;
    }

    public String getNowv() {
        return nowv;
    }

    public String getUpdown() {
        return updown;
    }

    public String getUpdownrate() {
        return updownrate;
    }
}
