package com.talrevel.stock.fragment.daytrade.entity;

import java.io.Serializable;
import java.util.List;

public class MarketDayTradeEntity implements Serializable {
    private List<MarketInteractionlist> interactionlist;
    private List<DayTradeRecommendStockEntity> recomendList;
    private String sids;
    private List<MarketDLPhotlist> DLPhotlist;
    private int update;
    private String articlelist;
    private String bannerlist;
    private boolean showUserZoneUI;
    private String interactiontitle;
    private int recomend;
    private String DLPhotlisttitle;
    private String multiItemEntities;
    private String articletitle;
    private String spcolumntitle;
    private String spcolumnlist;
    private String countdownstr;
    private String openmarket;
    private int nowstamp;
    private String opentimestr;
    private int openstamp;
    private int closestamp;
    private String rankinglistmarket;
    private String rankinglist;

    public List<MarketInteractionlist> getInteractionlist() {
        return interactionlist;
    }

    public List<DayTradeRecommendStockEntity> getRecomendList() {
        return recomendList;
    }

    public String getSids() {
        return sids;
    }

    public void setSids(String sids) {
        this.sids = sids;
    }

    public List<MarketDLPhotlist> getDLPhotlist() {
        return DLPhotlist;
    }

    public int getUpdate() {
        return update;
    }

    public String getArticlelist() {
        return articlelist;
    }

    public String getBannerlist() {
        return bannerlist;
    }

    public boolean isShowUserZoneUI() {
        return showUserZoneUI;
    }

    public String getInteractiontitle() {
        return interactiontitle;
    }

    public int getRecomend() {
        return recomend;
    }

    public String getDLPhotlisttitle() {
        return DLPhotlisttitle;
    }

    public String getMultiItemEntities() {
        return multiItemEntities;
    }

    public void setMultiItemEntities(String multiItemEntities) {
        this.multiItemEntities = multiItemEntities;
    }

    public String getArticletitle() {
        return articletitle;
    }

    public String getSpcolumntitle() {
        return spcolumntitle;
    }

    public String getSpcolumnlist() {
        return spcolumnlist;
    }

    public String getCountdownstr() {
        return countdownstr;
    }

    public String getOpenmarket() {
        return openmarket;
    }

    public int getNowstamp() {
        return nowstamp;
    }

    public String getOpentimestr() {
        return opentimestr;
    }

    public int getOpenstamp() {
        return openstamp;
    }

    public int getClosestamp() {
        return closestamp;
    }

    public String getRankinglistmarket() {
        return rankinglistmarket;
    }

    public String getRankinglist() {
        return rankinglist;
    }
}
