/*
 * Hosts the day-trade market screen. openSelf starts it from any context with no extras. onCreate
 * inflates the layout, styles the status bar and adds a new MarketDayTradeFragment into
 * fl_container. Both updateViewData overrides are empty, so request results reach this activity
 * and do nothing.
 */
package com.talrevel.stock.fragment.daytrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.fragment.daytrade.fragment.MarketDayTradeFragment;
import com.talrevel.stock.util.StatusBarUtil;

public class MarketDayTradeActivity extends SystemBasicActivity {


    public static void openSelf(Context context) {
        context.startActivity(new Intent(context, MarketDayTradeActivity.class));
    }

    @Override
    protected void updateViewData(int requestID, String result) {

    }

    @Override
    protected void updateViewData(int requestID, String result, String cnnostr) {

    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_day_trade);
        // Runs after setContentView so the status bar style applies to the window whose content is
        // already set.
        StatusBarUtil.setStatusBarStyle(this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment's own newInstance builds it, so any arguments it needs are set there and
        // not passed from this activity.
        transaction.add(R.id.fl_container,MarketDayTradeFragment.newInstance());
        transaction.commit();
    }

}
