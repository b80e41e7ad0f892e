/*
 * Test screen that shows MarketFuturesFragment in the flContent container; start launches it and
 * requestData does nothing. The fragment is committed with commitAllowingStateLoss, so the replace
 * goes through even after state has been saved.
 */
package com.zentalia.futures.model.activity;

import android.content.Context;
import android.content.Intent;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.model.fragment.MarketFuturesFragment;

public class TestActivity extends BaseToolbarActivity {


    public static void start(Context context) {
        context.startActivity(new Intent(context, TestActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        super.initView();
        MarketFuturesFragment fragment = MarketFuturesFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent,fragment).commitAllowingStateLoss();

    }

    @Override
    protected void requestData() {

    }

}
