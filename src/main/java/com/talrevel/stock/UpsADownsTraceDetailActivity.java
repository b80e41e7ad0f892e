/*
 * Shows three swipeable pages, each an UpsADownsTraceDetailFragment created with index 0, 1 or 2,
 * under a tab strip linked to the pager, plus a back button and an update-time caption.
 * ButterKnife fills the view fields after the superclass's onCreate has run. initViewPager then
 * wires the adapter, tabs and indicator. setRefreshTime is public, so whatever holds this activity
 * can write the caption, which becomes visible the first time a non-empty time arrives.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.fragment.UpsADownsTraceDetailFragment;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Locale;

public class UpsADownsTraceDetailActivity extends SystemBasicShareActivity {
    @BindView(R.id.titleBack)
    ImageButton titleBack;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabSegment tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.timeTitle)
    TextView timeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This inherited flag is assigned before super.onCreate, so its value is already in place
        // while the superclass's onCreate runs.
        findViews = false;
        super.onCreate(savedInstanceState);
        // Binding looks views up in the content view, so it comes after super.onCreate.
        // initViewPager relies on viewPager and tabLayout being bound here.
        ButterKnife.bind(this);
        StatusBarUtil.initStatusBar(this);
        StatusBarUtil.applyStatusBarStyle(this);
        initViewPager();
    }

    private void initViewPager() {
        // Positions 0, 1 and 2 must line up with TraceFragmentAdapter.titles, because getPageTitle
        // indexes that array by pager position; adding a page means adding a title too.
        ArrayList<Fragment> fragments = new ArrayList<>(3);
        fragments.add(UpsADownsTraceDetailFragment.newInstance(0));
        fragments.add(UpsADownsTraceDetailFragment.newInstance(1));
        fragments.add(UpsADownsTraceDetailFragment.newInstance(2));
        TraceFragmentAdapter fragmentAdapter = new TraceFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setIndicatorDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_indicator));
        // The adapter is set first so the tabs can be built from its page count and titles.
        tabLayout.setupWithViewPager(viewPager, true, true);
        // Only the first and last tabs get a gravity change. notifyDataChanged follows so the
        // strip redraws with these settings.
        tabLayout.getTab(0).setGravity(3);
        tabLayout.getTab(2).setGravity(5);
        tabLayout.notifyDataChanged();
        // A limit of 3 with only three pages keeps every page alive once created, so swiping never
        // rebuilds a fragment.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Serves a fixed fragment list with fixed titles. getCount falls back to 0 on a null list, but
     * getItem and getPageTitle assume the position is valid for both the list and titles.
     */
    private static class TraceFragmentAdapter extends FragmentPagerAdapter {
        public static final String[] titles = {"非一字涨停", "涨幅超5%", "跌幅超5%"};
        private ArrayList<Fragment> fragments;

        public TraceFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return null == fragments ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_ups_adowns_trace_detail);
    }

    @Override
    protected void refreshData() {

    }


    @OnClick(R.id.titleBack)
    public void onViewClicked() {
        goBack();
    }

    public void setRefreshTime(String updateTime) {
        // The caption is only ever switched from GONE to VISIBLE here, never back. An empty or
        // null time leaves a hidden caption hidden, yet the text is still set; a null time is
        // formatted as "null".
        if (timeTitle.getVisibility() == View.GONE && !TextUtils.isEmpty(updateTime)) {
            timeTitle.setVisibility(View.VISIBLE);
        }
        timeTitle.setText(String.format(Locale.CHINA,"数据更新：%s",updateTime));
    }
}
