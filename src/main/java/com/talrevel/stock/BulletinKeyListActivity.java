/*
 * Shows the "大事提醒" screen for one stock: onCreate takes the inner code from initRequest, sets both
 * title views and puts a BulletinKeyListFragment for that code into fragment_container. Each
 * result delivered to updateViewData is re-posted on the default EventBus as a RequestResult,
 * where the fragment can receive it.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.event.RequestResult;
import com.talrevel.stock.fragment.BulletinKeyListFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：二级页面，包含header和fragemnt 大事提醒
 */
public class BulletinKeyListActivity extends SystemBasicSubActivity {


    TextView titleView;
    FrameLayout frameContainer;

    BulletinKeyListFragment fragment;

    String innerCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initRequest must be present here; the inner code is the only input the fragment gets.
        innerCode = initRequest.getInnerCode();

        titleNameView.setText("大事提醒");

        titleView = (TextView) findViewById(R.id.tv_column_title);
        frameContainer = (FrameLayout) findViewById(R.id.fragment_container);
        fragment = BulletinKeyListFragment.newInstance(innerCode);

        titleView.setText("大事提醒");

        // commitAllowingStateLoss lets the transaction run even after instance state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null)
            .commitAllowingStateLoss();
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.bulletin_key_list_header);
    }

    @Override
    protected void refreshData() {

    }


    @Override
    public void updateViewData(int requestID, final String resultStr) {
        super.updateViewData(requestID, resultStr);

        EventBus.getDefault().post(new RequestResult(requestID, resultStr));
    }



}
