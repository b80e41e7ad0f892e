/*
 * Feeds the find page's top list through BRVAH's multi-provider adapter. Each wrapper entity's
 * itemType is mapped to a view type. The five registered providers, each built with the hosting
 * activity, render the rows for the view types they handle.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.top.provider.HkAdItemProvider;
import com.talrevel.stock.activity.main.fragment.find.top.provider.HotCourseProvider;
import com.talrevel.stock.activity.main.fragment.find.top.provider.InvestmentProvider;
import com.talrevel.stock.activity.main.fragment.find.top.provider.StrategyItemProvider;
import com.talrevel.stock.activity.main.fragment.find.top.provider.TextLinkProvider;
import com.talrevel.stock.data.entity.FindMultipleWrapperEntity;

import java.util.List;

public class FindTopViewAdapter extends MultipleItemRvAdapter<FindMultipleWrapperEntity,BaseViewHolder> {
    /**
     * The view-type values are not contiguous: TYPE_MENU is 12, while the others run from 0 to 3.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_STOCK = 2;
    public static final int TYPE_MENU = 12;
    public static final int TYPE_HOT_COURSE = 3;
    private SystemBasicActivity activity;

    public FindTopViewAdapter(@Nullable List<FindMultipleWrapperEntity> data, SystemBasicActivity systemBasicActivity) {
        super(data);
        this.activity = systemBasicActivity;
        // The activity is stored before this call because finishInitialize leads to
        // registerItemProvider, which hands the activity to every provider.
        finishInitialize();
    }

    @Override
    protected int getViewType(FindMultipleWrapperEntity findMultipleWrapperEntity) {
        int type = findMultipleWrapperEntity.itemType;
        if(type == TYPE_BANNER){
            return TYPE_BANNER;
        }else if(type == TYPE_LIVE){
            return TYPE_LIVE;
        }else if( type == TYPE_STOCK){
            return TYPE_STOCK;
        }else if(type == TYPE_MENU){
            return TYPE_MENU;
        }else if(type == TYPE_HOT_COURSE) {
            return TYPE_HOT_COURSE;
        }
        // Any unrecognised itemType is shown as a banner; for example, itemType 7 returns 0.
        return TYPE_BANNER;
    }

    @Override
    public void registerItemProvider() {
        // Each provider's view type decides which rows it draws, and getViewType only ever returns
        // the five constants above.
        mProviderDelegate.registerProvider(new HkAdItemProvider(activity));
        mProviderDelegate.registerProvider(new InvestmentProvider(activity));
        mProviderDelegate.registerProvider(new TextLinkProvider(activity));
        mProviderDelegate.registerProvider(new HotCourseProvider(activity));
        mProviderDelegate.registerProvider(new StrategyItemProvider(activity));
    }
}
