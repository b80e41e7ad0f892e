/*
 * Hosts the events tabs for one list chosen by an index: intentStart puts the index in the intent,
 * and onCreate titles the page from it and adds an EventTabsFragmentCopy built with the same index
 * to flContent. The right title button, labelled 管理, opens MyStockEditActivity with a request
 * context of type 0.
 */
package com.talrevel.stock.mystock.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.MyStockEditActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * 事件
 */

public class EventNewActivity extends SystemBasicSubActivity {
    private void onManageClick(View view){
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(0);
        moveNextActivity(MyStockEditActivity.class, context);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.mystock_event_activity_layout_);
    }

    @Override
    protected void refreshData() {

    }


    /**
     * Any int can be passed; onCreate titles 1 as 自选股提醒, 2 as 自选股新闻 and every other value as
     * 自选股公告.
     */
    public static void intentStart(Context context, int index) {
        Intent intent = new Intent(context, EventNewActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // INVISIBLE hides the search button but keeps its space in the title bar.
        titleSearchBtn.setVisibility(View.INVISIBLE);
        TextView titleRightView = findViewById(R.id.titleRightBtn);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setText("管理");
        titleRightView.setOnClickListener(this::onManageClick);
        // Without the extra, index falls back to 1.
        int index = getIntent().getIntExtra("index", 1);
        switch (index) {
            case 1:
                titleNameView.setText("自选股提醒");
                break;
            case 2:
                titleNameView.setText("自选股新闻");
                break;
            default:
                titleNameView.setText("自选股公告");
                break;
        }
        EventTabsFragmentCopy eventTabsFragmentCopy = EventTabsFragmentCopy.newInstance(index);
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, eventTabsFragmentCopy, "" + index)
                .commit();


    }


}
