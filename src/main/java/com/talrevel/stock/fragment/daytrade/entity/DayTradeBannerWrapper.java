/*
 * Wraps the banner list so it can sit in the same multi-type list as the day-trade rows. It
 * reports item type -1, which differs from the types 1, 2, 3 and 10 used by the other entities.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.data.entity.ADLinkData;

import java.util.List;

public class DayTradeBannerWrapper implements MultiItemEntity {

    public static final int ITEM_TYPE = -1;

    private List<ADLinkData> bannerlist;

    public DayTradeBannerWrapper(List<ADLinkData> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public List<ADLinkData> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<ADLinkData> bannerlist) {
        this.bannerlist = bannerlist;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
