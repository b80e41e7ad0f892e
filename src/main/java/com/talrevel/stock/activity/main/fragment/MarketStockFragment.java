/*
 * Hosts five market tabs in a ViewPager linked to a SkinTabSegment. The page fragments are created
 * in onFirstVisible and stored in the fragments array, and the pager adapter hands them out by
 * position. An IndexEvent can ask for a tab before the views exist; its index is kept in
 * selectedTab and applied at the end of onFirstVisible. A tab's text is enlarged and bolded while
 * it is selected. A network bar is shown while the device is offline, checked on each resume and
 * on every connectivity change.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hz.hkus.quotes.fragment.MarketOfHKFragment;
import com.hz.hkus.quotes.fragment.MarketOfUSFragment;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.bond.BondHomeFragment;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.event.IndexEvent;
import com.talrevel.stock.fragment.FundShowNewHomeFragment;
import com.talrevel.stock.fragment.HSFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.futures.FuturesFragment;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.SkinTabSegment;
import com.talrevel.stock.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarketStockFragment extends BaseLazyLoadFragment {


    /**
     * getCount returns this array's length, so it sets both the number of pages and their titles.
     */
    private final String[] tabTitles = {"沪深", "港股", "美股", "期货", "债券"};

    /**
     * Slots 0 to 4 are filled in onFirstVisible. Before that every slot is null.
     */
    private final Fragment[] fragments = new Fragment[8];

    /**
     * Tab index to select once the views are ready. It is 0 unless an IndexEvent has set it.
     */
    private int selectedTab = 0;

    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.marketStockViewPager)
    NoTransViewPager marketStockViewPager;
    @BindView(R.id.marketTabLayout)
    SkinTabSegment marketTabLayout;
    @BindView(R.id.marketTabFrag)
    LinearLayout marketTabFrag;
    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;


    private void hideNetworkUnavailableBar() {
        networkUnavailableBar.setVisibility(View.GONE);
    }

    public static MarketStockFragment newInstance() {
        Bundle args = new Bundle();
        MarketStockFragment fragment = new MarketStockFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reaches the tab's view through the segment's first child container and the tab adapter's
     * view list. A selected tab gets 20sp fake-bold text and any other tab gets 16sp regular text.
     * Any failure along the way, such as a cast or an index out of range, is printed and leaves
     * the style unchanged.
     */
    private void updateTabTextStyle(int position, boolean isSelected) {
        try {
            SkinTabSegment.Container container = (SkinTabSegment.Container) marketTabLayout.getChildAt(0);
            SkinTabSegment.TabItemView tabItemView = (SkinTabSegment.TabItemView) container.getTabAdapter().getViews().get(position);
            TextView textView = tabItemView.getTextView();
            float newSize = isSelected ? 20.0F : 16.0F;
            textView.setTextSize(newSize);
            textView.getPaint().setFakeBoldText(isSelected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updatePageSelection(int position, boolean isSelected) {
        Fragment f = fragments[position];
    }

    /**
     * Sends the page at the selected tab a scroll-to-top or reset call that depends on its type. A
     * page of none of these types, or an unfilled null slot, gets no call.
     */
    public void refreshCurrentFragment() {
        int position = marketTabLayout.getSelectedIndex();
        Fragment fragment = fragments[position];
        if (fragment instanceof HSFragment) {
            HSFragment hsFragment = (HSFragment) fragment;
            hsFragment.scrollRankingToTop();
        } else if (fragment instanceof MarketOfHKFragment) {
            MarketOfHKFragment marketOfHKFragment = (MarketOfHKFragment) fragment;
            marketOfHKFragment.scrollToTop();
        } else if (fragment instanceof MarketOfUSFragment) {
            MarketOfUSFragment marketOfUSFragment = (MarketOfUSFragment) fragment;
            marketOfUSFragment.resetScroll();
        } else if (fragment instanceof FundShowNewHomeFragment) {
            FundShowNewHomeFragment newHomeFragment = (FundShowNewHomeFragment) fragment;
            newHomeFragment.scrollToTop();
        } else if (fragment instanceof FuturesFragment) {
            FuturesFragment futuresFragment = (FuturesFragment) fragment;
            futuresFragment.resetAppBarOffset();
        } else if (fragment instanceof BondHomeFragment) {
            BondHomeFragment bondHomeFragment = (BondHomeFragment) fragment;
            bondHomeFragment.scrollToTop();
        }
    }

    /**
     * Called from responseErrorCallBack. The null check covers an error that arrives before the
     * pager is bound.
     */
    public void refreshCurrentPage(int requestID) {
        if (marketStockViewPager != null && fragments.length > 0) {
            int currentItem = marketStockViewPager.getCurrentItem();
            Fragment fragment = fragments[currentItem];
        }

    }


    @OnClick(R.id.network_unavailable_bar)
    public void onClickNetWorkBarClick() {
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }


    /**
     * Opens the search screen and reports a "market_search" channel event.
     */
    @OnClick(R.id.search)
    public void onClickSearchStock() {
        FindSearchActivity.intentStart(getContext());
        ChannelEventReporter.reportEvent(baseActivity, "market_search");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy, so events are received for the whole time between
        // onCreate and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only when this class's simple name contains the event's name. For example,
     * "MarketStock" matches MarketStockFragment. The index is stored first so that it still takes
     * effect if the tab layout is not bound yet.
     */
    @Subscribe
    public void onEvent(IndexEvent event) {
        if (this.getClass().getSimpleName().contains(event.getName())) {
            selectedTab = event.getIndex();
            if (marketTabLayout != null) {
                marketTabLayout.selectTab(event.getIndex());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marketstockfragment;
    }

    @Override
    public void updateViewData(int requestID, String result, String errorMsg) {
    }

    public void refreshData() {

    }

    /**
     * The order here matters. The pages must be in the array before setAdapter, because getItem
     * reads from it. The tab segment is linked after the adapter is set. selectTab runs last,
     * applying any index that onEvent stored earlier.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Pads the title bar by the status bar height.
        StatusBarUtil.applyTopPadding(rootView.findViewById(R.id.topTitleLayout), getContext());
        fragments[0] = HSFragment.newInstance();
        fragments[1] = MarketOfHKFragment.newInstance();
        fragments[2] = MarketOfUSFragment.newInstance();
        fragments[3] = FuturesFragment.getInstance();
        fragments[4] = BondHomeFragment.newInstance();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        marketStockViewPager.setAdapter(myPagerAdapter);
        marketTabLayout.setupWithViewPager(marketStockViewPager);
        marketTabLayout.setTypefaceProvider(new SkinTabSegment.TypefaceProvider() {
            @Override
            public boolean isSelectedTabBold() {
                return true;
            }

            @Override
            public boolean isNormalTabBold() {
                return false;
            }
        });
        marketTabLayout.addOnTabSelectedListener(new SkinTabSegment.OnTabSelectedListener() {
            @Override
            public void onTabScrolled(int position) {

            }

            @Override
            public void onTabReselected(int index) {
                // A reselected tab is given the selected style again.
                updateTabTextStyle(index, true);
            }

            @Override
            public void onTabUnselected(int index) {
                updateTabTextStyle(index, false);
            }

            @Override
            public void onTabSelected(int index) {
                updateTabTextStyle(index, true);
            }

        });
        marketStockViewPager.addOnPageChangeListener(new PageChangeListener());
        // The bar starts hidden. onFragmentResume shows it again if the device is offline.
        hideNetworkUnavailableBar();
        marketTabLayout.selectTab(selectedTab);
    }

    @Override
    public void onFragmentResume(boolean firstResume) {
        super.onFragmentResume(firstResume);
        // Checks connectivity on every resume and reuses the change handler to set the bar.
        onNetWorkChange(NetworkUtil.isNetworkAvailable());
    }

    @Override
    public void onNetWorkChange(boolean isNetWorkStatus) {
        super.onNetWorkChange(isNetWorkStatus);
        if (isNetWorkStatus) {
            networkUnavailableBar.setVisibility(View.GONE);
        } else {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void responseErrorCallBack(int requestId, Exception exception) {
        // After the base handling, the current page is passed on to refreshCurrentPage.
        super.responseErrorCallBack(requestId, exception);
        refreshCurrentPage(requestId);
    }

    /**
     * Serves the fragments already built in onFirstVisible instead of creating new ones, so
     * getItem only returns fragments[position].
     */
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
            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
            // current pages in place.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns whatever the superclass instantiated; the cast adds no conversion.
            return (Fragment) super.instantiateItem(container, position);
        }

        // Pages are kept alive; nothing is removed when a page leaves the screen.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    /**
     * While a swipe is in progress with a nonzero offset, marks the page at position as
     * deselected. Once the pager goes idle, marks the current item as selected. Both go through
     * updatePageSelection.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (fragments.length > 1 && positionOffset != 0) {
                Log.i("test", "onPageScrolled");
                updatePageSelection(position, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.i("test", "onPageScrollStateChanged" + state);
            // An idle state means the page has settled.
            if (fragments.length > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
                int currentItem = marketStockViewPager.getCurrentItem();
                updatePageSelection(currentItem, true);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    public void showTabBar() {
        // Null-checked so it is harmless before the views are bound or after they are unbound.
        if (marketTabFrag != null) {
            marketTabFrag.setVisibility(View.VISIBLE);
        }
    }
}
