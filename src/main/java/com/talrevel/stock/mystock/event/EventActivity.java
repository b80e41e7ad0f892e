/*
 * Shows the 事件 screen: setLayout sets its content view, and onCreate, after the base onCreate,
 * makes the status bar translucent, pads the title layout for it, shows the search button and
 * titles the page; refreshData does nothing.
 */
package com.talrevel.stock.mystock.event;

import android.os.Bundle;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * 事件
 */

public class EventActivity extends SystemBasicSubActivity {


    @Override
    protected void setLayout() {
        setContentView(R.layout.mystock_event_activity_layout);
    }

    @Override
    protected void refreshData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleSearchBtn.setVisibility(View.VISIBLE);
        titleNameView.setText("事件");

    }

}
