package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class MarketUSEntity implements Serializable {
    private List<MarketOptionlist> iconlist;
    private List<MarketIndexInfo> indexinfo;
    private int hasLevel1;
    private String noticeGoUrl;
    private String userId;
    private String stockName;
    private String updownRate;
    private String notice;
    private String noticeGoText;
    private MarketUpDownEntity updowndistribution;
    private List<MarketHotlists> hotlists;
    private List<MarketInnerStockEntity> lists;

    public List<MarketOptionlist> getIconlist() {
        return iconlist;
    }

    public List<MarketIndexInfo> getIndexinfo() {
        return indexinfo;
    }

    public int getHasLevel1() {
        return hasLevel1;
    }

    public String getNoticeGoUrl() {
        return noticeGoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getStockName() {
        return stockName;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeGoText() {
        return noticeGoText;
    }

    public MarketUpDownEntity getUpdowndistribution() {
        return updowndistribution;
    }

    public List<MarketHotlists> getHotlists() {
        return hotlists;
    }

    public List<MarketInnerStockEntity> getLists() {
        return lists;
    }
}
