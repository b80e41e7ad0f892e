package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class MarketHKEntity implements Serializable {
    private MarketUpDownEntity updowndistribution;
    private boolean isDelay;
    private List<MarketIndexInfo> indexlist;
    private MarketGopubilctip gopubilctip1;
    private MarketGopubilctip gopubilctip2;
    private MarketGopubilctip gopubilctip3;
    private MarketGopubilctip gopubilctip4;
    private List<MarketOptionlist> iconlist;
    private List<MarketHotlists> hotlists;
    private List<MarketInnerStockEntity> lists;
    private String title;
    private String value;
    private int update;

    public MarketUpDownEntity getUpdowndistribution() {
        return updowndistribution;
    }

    public boolean getIsDelay() {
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

    public List<MarketOptionlist> getIconlist() {
        return iconlist;
    }

    public List<MarketHotlists> getHotlists() {
        return hotlists;
    }

    public List<MarketInnerStockEntity> getLists() {
        return lists;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public int getUpdate() {
        return update;
    }
}
