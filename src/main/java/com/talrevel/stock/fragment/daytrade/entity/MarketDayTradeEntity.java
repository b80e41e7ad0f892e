package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.data.entity.ADLinkData;

import java.io.Serializable;
import java.util.List;

public class MarketDayTradeEntity implements Serializable {
    private List<MarketInteractionlist> interactionlist;
    private List<DayTradeRecommendStockEntity> recomendList;
    private List<String> sids;
    private List<MarketDLPhotlist> DLPhotlist;
    private int update;
    private List<MarketArticlelist> articlelist;
    private List<ADLinkData> bannerlist;
    private boolean showUserZoneUI;
    private String interactiontitle;
    private int recomend;
    private String DLPhotlisttitle;
    private List<MultiItemEntity> multiItemEntities;
    private String articletitle;
    private String spcolumntitle;
    private List<MarketSpcolumnlist> spcolumnlist;
    private String countdownstr;
    private int openmarket;
    private int nowstamp;
    private String opentimestr;
    private int openstamp;
    private int closestamp;
    private int rankinglistmarket;
    private String rankinglist;

    public List<MarketInteractionlist> getInteractionlist() {
        return interactionlist;
    }

    public List<DayTradeRecommendStockEntity> getRecomendList() {
        return recomendList;
    }

    public List<String> getSids() {
        return sids;
    }

    public void setSids(List<String> sids) {
        this.sids = sids;
    }

    public List<MarketDLPhotlist> getDLPhotlist() {
        return DLPhotlist;
    }

    public int getUpdate() {
        return update;
    }

    public List<MarketArticlelist> getArticlelist() {
        return articlelist;
    }

    public List<ADLinkData> getBannerlist() {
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

    public List<MultiItemEntity> getMultiItemEntities() {
        return multiItemEntities;
    }

    public void setMultiItemEntities(List<MultiItemEntity> multiItemEntities) {
        this.multiItemEntities = multiItemEntities;
    }

    public String getArticletitle() {
        return articletitle;
    }

    public String getSpcolumntitle() {
        return spcolumntitle;
    }

    public List<MarketSpcolumnlist> getSpcolumnlist() {
        return spcolumnlist;
    }

    public String getCountdownstr() {
        return countdownstr;
    }

    public int getOpenmarket() {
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

    public int getRankinglistmarket() {
        return rankinglistmarket;
    }

    public String getRankinglist() {
        return rankinglist;
    }
}
