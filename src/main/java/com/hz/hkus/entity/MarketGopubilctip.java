package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class MarketGopubilctip implements Serializable {
    private String url;
    private MarketUpDownEntity updowndistribution;
    private String isDelay;
    private List<MarketIndexInfo> indexlist;
    private MarketGopubilctip gopubilctip1;
    private MarketGopubilctip gopubilctip2;
    private MarketGopubilctip gopubilctip3;
    private MarketGopubilctip gopubilctip4;
    private String iconlist;
    private List<MarketHotlists> hotlists;
    private String lists;
    private String title;
    private String value;

    public String getUrl() {
        return url;
    }

    public MarketUpDownEntity getUpdowndistribution() {
        return updowndistribution;
    }

    public String getIsDelay() {
        return isDelay;
    }

    public List<MarketIndexInfo> getIndexlist() {
        return indexlist;
    }

    public MarketGopubilctip getGopubilctip1() {
        return gopubilctip1;
    }

    public MarketGopubilctip getGopubilctip2() {
        return gopubilctip2;
    }

    public MarketGopubilctip getGopubilctip3() {
        return gopubilctip3;
    }

    public MarketGopubilctip getGopubilctip4() {
        return gopubilctip4;
    }

    public String getIconlist() {
        return iconlist;
    }

    public List<MarketHotlists> getHotlists() {
        return hotlists;
    }

    public String getLists() {
        return lists;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
