/*
 * Hosts the financial calendar fragment inside a sub-activity with a translucent status bar and a
 * fixed title. It picks the white or black calendar icon from the skin mode and adds the fragment
 * to contentLayout only on a fresh start.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.financial.FinancialCalendarFragment;

/**
 * 财经日历Activity
 */
public class FinancialCalendarActivity extends SystemBasicSubActivity {

    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleNameView.setText("财经日历");
        // SKIN_MODE 1 uses the white calendar icon; any other value uses the black one.
        if (MyApplication.SKIN_MODE == 1) {
            titleMoreImg.setImageResource(R.drawable.titlebar_white_calendar);
        } else {
            titleMoreImg.setImageResource(R.drawable.titlebar_black_calendar);
        }
        // After recreation the fragment manager restores the fragment tagged "1" by itself. Adding
        // it again here would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.add(R.id.contentLayout, FinancialCalendarFragment.Companion.createInstance(), "1");
            tran.commit();
        }
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.layout_ai_record);
    }

    @Override
    protected void refreshData() {

    }
}
