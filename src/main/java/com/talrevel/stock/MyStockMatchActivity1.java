/*
 * Shows a user's matches in two tabs, ongoing and history, through a FragmentPagerAdapter whose
 * pages come from setTabSelection. The fragment fields are filled lazily when a page is first
 * built, or reassigned in instantiateItem when the FragmentManager hands back an existing one, and
 * updateViewData routes network replies to them by request ID. The user ID from the launching
 * request is kept and exposed through getMatchUserId.
 */
package com.talrevel.stock;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.MyMatchHistoryFragment;
import com.talrevel.stock.fragment.MyMatchOngoingFragment;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

/**
 * 我的赛事页面：进行中赛事与历史参赛两个标签页
 */
public class MyStockMatchActivity1 extends SystemBasicSubActivity {

    private String userId;

    private MyPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyMatchOngoingFragment ongoingFragment;
    private MyMatchHistoryFragment historyFragment;
    /**
     * Page order follows this array: position 0 is the ongoing tab and 1 is the history tab.
     */
    private static final String[] tabTitles = {"进行中赛事","历史参赛"};


    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for pages the FragmentManager does not already hold; creation is left to
            // setTabSelection.
            return setTabSelection(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored by the FragmentManager skip getItem, so keep the fields in step here.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                ongoingFragment = (MyMatchOngoingFragment) item;
            } else if (position == 1) {
                historyFragment = (MyMatchHistoryFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }



    /**
     * Returns the cached fragment for index 0 or 1 and creates it on first use; any other index
     * returns null.
     */
    private Fragment setTabSelection(int index) {
        switch (index) {
            case 0:
                if (ongoingFragment == null) {
                    ongoingFragment = new MyMatchOngoingFragment();
                }
                return ongoingFragment;
            case 1:
                if (historyFragment == null) {
                    historyFragment = new MyMatchHistoryFragment();
                }
                return historyFragment;

        }
        return null;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_stock_match1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);

        userId = initRequest.getUserId();

        quoteTitleName.setVisibility(View.GONE);
        mainTitleLine.setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The tab strip gets status bar padding as well, in addition to the title layout above.
        setStatusBarPaddingAndHeight(tabStrip);
        tabStrip.useCustomTextStyle = true;
        tabStrip.useCustomIndicator = true;
        // Tabs stretch to fill the strip's width and use black custom text.
        tabStrip.setShouldExpand(true);

        tabStrip.customTextColor = Color.BLACK;

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

    }

    @Override
    protected void refreshData() {

    }

    public String getMatchUserId() {
        return userId;
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // The base class sees each reply first; 411 and 414 then go to the ongoing fragment and
        // 412 to the history fragment, and other IDs go no further.
        super.updateViewData(requestID,resultStr);
        if(requestID == 411){
            ongoingFragment.updateViewData(requestID, resultStr);
        } else if (requestID == 412){
            historyFragment.updateViewData(requestID, resultStr);
        } else if(requestID == 414){
            ongoingFragment.updateViewData(requestID, resultStr);
        }
    }

}
