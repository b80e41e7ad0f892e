/*
 * Hosts two pages in a ViewPager under a segmented tab bar: a real-time watching page at position
 * 0 and a market quotes page at position 1. Both pages are built once in onFirstVisible, after the
 * database helper is initialised, and the pager adapter hands out those same instances. This
 * fragment's pause and resume are passed on to whichever page is current. If the app skin mode has
 * changed since the last resume, the status bar style is switched. Page selection also drives the
 * market page: it shows its tab bar at position 1 and refreshes its data at position 0.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.MarketStockFragment;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.stockwatching.StockWatchingFragment;
import com.talrevel.stock.ui.component.segment.SegmentedTab;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.Arrays;

public class QuoteTabFragment extends BaseLazyLoadFragment {
    @BindView(R.id.innerTabLayout)
    SegmentedTab innerTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Skin mode seen at creation or at the last resume. It is compared with
     * MyApplication.SKIN_MODE to detect a change.
     */
    private int skinMode = MyApplication.SKIN_MODE;
    private String[] tabTitles = new String[]{"实时盯盘", "市场行情"};
    /**
     * Slots indexed by pager position and filled by initFragments. getItem returns these instances
     * directly.
     */
    private Fragment[] fragments = new Fragment[2];


    public static QuoteTabFragment newInstance() {
        Bundle args = new Bundle();
        QuoteTabFragment fragment = new QuoteTabFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void initFragments() {
        fragments[0] = StockWatchingFragment.Factory.create();
        fragments[1] =MarketStockFragment.newInstance();
    }

    /**
     * DaoUtil.init runs before the pages are created. The tab bar is linked only after the pager
     * has its adapter, then given the titles in pager order.
     */
    private void initData() {
        DaoUtil.init(baseActivity);
        initFragments();
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(baseActivity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        innerTabLayout.setupWithViewPager(viewPager);
        innerTabLayout.setup(Arrays.asList(tabTitles));
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.subquote3;
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        StatusBarUtil.fitStatusBarInsert(rootView.findViewById(R.id.statusBarInsert), getContext());
        initData();
    }

    /**
     * The current page is cast to BaseLazyLoadFragment, so both pages must extend it for the pause
     * to be passed on.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (fragments != null && fragments.length > 0) {
            int selectedItem = viewPager.getCurrentItem();
            ((BaseLazyLoadFragment) fragments[selectedItem]).onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // A skin mode of 1 gives a dark status bar and any other value a light one. The new mode
        // is then stored, so the switch happens once per change.
        if (skinMode != MyApplication.SKIN_MODE) {
            if (MyApplication.SKIN_MODE == 1) {
                StatusBarUtil.setDarkStatusBar(baseActivity);
            } else {
                StatusBarUtil.setLightStatusBar(baseActivity);
            }
            skinMode = MyApplication.SKIN_MODE;
        }
        if (fragments != null && fragments.length > 0) {
            int selectedItem = viewPager.getCurrentItem();
            ((BaseLazyLoadFragment) fragments[selectedItem]).onFragmentResume();
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Position 1 shows the market page's tab bar. Position 0 refreshes the market page's data,
         * even though the watching page is the one on screen.
         */
        @Override
        public void onPageSelected(int position) {
            if (fragments == null || fragments.length <= 1) {
                return;
            }
            StockWatchingFragment nlrInteractionFragment = null;
            MarketStockFragment stockHandicapFragment = null;
            // The casts rely on initFragments' fixed order: the watching page at index 0 and the
            // market page at index 1.
            nlrInteractionFragment = (StockWatchingFragment) fragments[0];
            stockHandicapFragment = (MarketStockFragment) fragments[1];
            if (position == 1) {
                stockHandicapFragment.showTabBar();
            } else if (position == 0) {
                stockHandicapFragment.refreshData();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the prebuilt instance instead of creating a new one, so the state set up in
            // initFragments is the state the pager shows.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            return fragment;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on each notifyDataSetChanged,
         * so the pages are instantiated again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
