package com.hz.hkus.quotes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hz.hkus.R;
import com.hz.hkus.base.BaseActivity;
import com.hz.hkus.quotes.fragment.MarketOfUSFragment;

/**
 * The US market page (MarketOfUSFragment) as a screen of its own.
 */
public class MarketOfUSFragmentActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MarketOfUSFragmentActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_market_container, MarketOfUSFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void requestData() {
    }
}
