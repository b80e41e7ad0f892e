/*
 * Two-tab pager screen: the first tab holds a private-equity list fragment and the second an
 * account home fragment. setTabSelection creates the fragments lazily and caches them in fields,
 * so the adapter and updateViewData share one instance per tab. onResume refreshes the current tab
 * by queuing its request id, and updateViewData routes each reply to the matching fragment. The
 * page listener keeps currentPage in step with the pager, so refreshData picks the right request.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.FundPrivateEquityHomeFragment;
import com.talrevel.stock.fragment.FundPrivateEquityListFragment;
import com.talrevel.stock.tool.NotifyListener;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

/**
 * 私募Activity
 */
public class FundPrivateEquityActivity extends SystemBasicSubActivity implements NotifyListener {
    private View backButton;
    private FundPrivateEquityListFragment listFragment;
    private FundPrivateEquityHomeFragment homeFragment;

    /**
     * Index of the selected tab, 0 or 1. PageChangeListener updates it and refreshData reads it.
     */
    private int currentPage = 0;


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }

        }
    };

    private void initView() {
        backButton = findViewById(R.id.go_back);
    }

    private MyPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * The array length sets the adapter's page count, and each entry is the tab label at that
     * index.
     */
    private static final String[] tabTitles = {"私募", "我的账户"};

    /**
     * Returns the cached fragment for the tab index and creates it on first use; any index other
     * than 0 or 1 yields null.
     */
    private Fragment setTabSelection(int index) {

        switch (index) {
            case 0:
                if (listFragment == null) {
                    listFragment = new FundPrivateEquityListFragment();
                }
                return listFragment;
            case 1:
                if (homeFragment == null) {
                    homeFragment = new FundPrivateEquityHomeFragment();
                }
                return homeFragment;

            default:
                break;
        }

        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        backButton.setOnClickListener(backClickListener);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Converts 4dp to pixels for the current screen density.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        // The pager is moved to the second tab and later set back to the first, so the screen
        // opens on tab 0.
        viewPager.setCurrentItem(1, true);
        tabStrip.setOnPageClickNotifyListener(this);
        tabStrip.setOnPageChangeListener(new PageChangeListener());
        // A limit of 7 exceeds the two pages, so neither page is dropped from the pager while it
        // is off screen.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setCurrentItem(0, true);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Only the visible tab is refreshed, and only if its fragment already exists. The list tab
        // uses request id 1 and the home tab id 186.
        if (listFragment != null && currentPage == 0) {
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(1);
            addRequestToRequestCache(context);
        } else if (homeFragment != null && currentPage == 1) {
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(186);
            addRequestToRequestCache(context);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_private_equity);
    }

    @Override
    public void updateViewData(int requestID, String resultStr) {

        super.updateViewData(requestID, resultStr);
        try {
            // Only ids 1 and 186 are forwarded to a fragment; other ids stop at the base class.
            // Exceptions are caught and printed so that a failed fragment update does not
            // propagate.
            if (requestID == 1) {
                // A fragment created here is stored in the cached field, so the adapter's later
                // getItem returns this same instance.
                if (listFragment == null) {
                    listFragment = new FundPrivateEquityListFragment();
                }
                listFragment.updateViewData(requestID, resultStr);
            } else if (requestID == 186) {
                if (homeFragment == null) {
                    homeFragment = new FundPrivateEquityHomeFragment();
                }
                homeFragment.updateViewData(requestID, resultStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotify(int noti) {

    }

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

            // Delegates to setTabSelection so pages come from the shared cache rather than being
            // new instances.
            return setTabSelection(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


    }
}
