package com.talrevel.stock.fragment.trade;

import android.os.Bundle;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * 港美股交易: hosts HKTradeFragment, opened on the tab given by the request's index.
 */
public class HKTradeActivity extends SystemBasicSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        if (savedInstanceState == null) {
            int tabIndex = initRequest != null ? initRequest.getIndex() : 0;
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContainer, HKTradeFragment.newInstance(tabIndex, false, true), "HKTradeFragment")
                    .commit();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_simulate_trade);
    }

    @Override
    protected void refreshData() {
    }
}
