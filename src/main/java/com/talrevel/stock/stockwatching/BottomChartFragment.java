/*
 * Shows a collapsible panel with a tab strip of three index titles above a three-page pager of
 * ZSViewFragment pages, all built lazily on first visibility. newInstance packs a request, an
 * index JSON string and a flag into the arguments. onFirstVisible unpacks them in initData, builds
 * the tabs, then creates the pages and links the tabs to the pager. The shared initRequest field
 * is replaced whenever a tab is selected, and pages created afterwards receive its current value.
 * Tapping the collapse icon or touching outside the panel asks the parent fragment to hide or
 * remove it.
 */
package com.talrevel.stock.stockwatching;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.kotlinData.ScrollIndexData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.detail.StockDetailFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.ui.component.OutTouchFrameLayout;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

import java.util.ArrayList;

/**
 * 大盘底部大盘图控制器
 */
public class BottomChartFragment extends BaseLazyLoadFragment {
    /**
     * Tab titles picked by setupTabs: this set when the market type of initRequest's stock mark is
     * 0, the next for 1, the last for 2.
     */
    private static final String[] aShareIndexNames = new String[]{"上证指数", "深证成指", "创业板指"};
    private static final String[] hkIndexNames = new String[]{"恒生指数", "国企指数", "红筹指数"};
    private static final String[] usIndexNames = new String[]{"道指ETF", "纳斯达克100", "标普500ETF"};
    @BindView(R.id.topTabLayout)
    TabSegment topTabLayout;
    @BindView(R.id.rootLayout)
    OutTouchFrameLayout rootLayout;
    @BindView(R.id.oneZSViewpager)
    ViewPager oneZSViewpager;
    /**
     * Filled only in onFirstVisible, and the adapter hands out these same instances, so getItem
     * returns null before then.
     */
    private Fragment rootFragments[] = new Fragment[3];
    private String[] indexNames = null;
    /**
     * Stays null when the JSON fails to parse, which makes tab selection and loadIndexRequest do
     * nothing.
     */
    private ArrayList<ScrollbarZSDataInfo.IndexinfoBean> indexinfo;
    private boolean showLevelII = false;

    /**
     * The JSON shape depends on the host activity: under MainActivity the string is read as
     * ScrollIndexData, and its index list is cast to ArrayList; under any other activity it is
     * read as ScrollbarZSDataInfo. This must run before initView, because setupTabs reads
     * initRequest's stock mark.
     */
    private void initData() {
        Bundle bundle = getArguments();
        initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
        showLevelII = bundle.getBoolean("canViewHKLevel2");
        if (baseActivity != null && baseActivity instanceof MainActivity) {
            ScrollIndexData scrollIndexData = CommonResolver.fromJson4(bundle.getString("data"), ScrollIndexData.class);
            if (scrollIndexData != null) {
                indexinfo = (ArrayList) scrollIndexData.getData().getIndexes();
            }
        } else {
            ScrollbarZSDataInfo scrollbarZSDataInfo = CommonResolver.fromJson4(bundle.getString("data"), ScrollbarZSDataInfo.class);
            if (scrollbarZSDataInfo != null) {
                indexinfo = scrollbarZSDataInfo.getIndexinfo();
            }
        }
        setInitRequest(initRequest);
    }

    private void initView() {
        setupTabs();
        rootLayout.setTouchChildIndex(1);
        // The panel collapses on an outer touch through the same path as the collapse icon.
        rootLayout.setOuterTouchListener(this::notifyParentCollapse);
    }

    private void applyTabSkin(@NonNull TabSegment tabSegment) {
        // Skin mode 1 selects the night colour resources, and any other value uses the day set;
        // applySkin reapplies this after a skin change.
        if (MyApplication.SKIN_MODE == 1) {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin_night));
            tabSegment.setDefaultSelectedColor(ContextCompat.getColor(getContext(), R.color.white));
            tabSegment.setTabColors(ContextCompat.getColor(getContext(), R.color.tool_bar_new), ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
        } else {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin));
            tabSegment.setDefaultSelectedColor(ContextCompat.getColor(getContext(), R.color.C1));
            tabSegment.setTabColors(ContextCompat.getColor(getContext(), R.color.C18), ContextCompat.getColor(getContext(), R.color.divider));
        }
    }

    /**
     * The two parent checks are independent, so a parent of any other type, or no parent at all,
     * makes this a no-op.
     */
    private void notifyParentCollapse() {
        if (getParentFragment() != null && getParentFragment() instanceof StockDetailFragment) {
            ((StockDetailFragment) getParentFragment()).removeBottomChartFragment();
        }
        if (getParentFragment() != null && getParentFragment() instanceof StockWatchingFragment) {
            ((StockWatchingFragment) getParentFragment()).hideZsLayout();
        }
    }

    /**
     * The argument keys must match the ones initData reads back.
     */
    public static BottomChartFragment newInstance(ActivityRequestContext initRequest, String indexData, boolean showLevelII) {
        Bundle bundle = new Bundle();
        BottomChartFragment fragment = new BottomChartFragment();
        bundle.putSerializable("initRequest", initRequest);
        bundle.putString("data", indexData);
        bundle.putBoolean("canViewHKLevel2", showLevelII);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does the same steps as the tab listener: builds a request with time type 6 from one parsed
     * entry, stores it and queues it in the request cache.
     */
    private void loadIndexRequest(int index) {
        if (indexinfo == null || index >= 3) return;
        ScrollbarZSDataInfo.IndexinfoBean bean = indexinfo.get(index);
        initRequest = ActivityRequestContextFactory.createWithTimeType(6, bean.getInnercode(), bean.getStockcode(), bean.getIndexname(), bean.getMarket());
        setInitRequest(initRequest);
        addRequestToRequestCache(initRequest);
    }

    private void setupTabs() {
        // The market type decides which title set fills the strip.
        int marketType = MarketTypeUtil.getMarketType(initRequest.getStockMark());
        switch (marketType) {
            case 0:
                indexNames = aShareIndexNames;
                break;
            case 1:
                indexNames = hkIndexNames;
                break;
            case 2:
                indexNames = usIndexNames;
                break;
        }
        applyTabSkin(topTabLayout);
        for (String indexName : indexNames) {
            // Caps the strip at three tabs to match the adapter's fixed page count.
            if (topTabLayout.getTabCount() < 3) {
                topTabLayout.addTab(new TabSegment.TabItem(indexName));
            }
        }
        topTabLayout.notifyDataChanged();
        topTabLayout.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
            @Override
            public void onTabSelected(int index) {
                super.onTabSelected(index);
                // Both bounds guard the lookup. For example, with only two parsed entries,
                // selecting tab 2 leaves initRequest unchanged.
                if (indexinfo != null && index < 3 && index < indexinfo.size()) {
                    ScrollbarZSDataInfo.IndexinfoBean bean = indexinfo.get(index);
                    initRequest = ActivityRequestContextFactory.createWithTimeType(6, bean.getInnercode(), bean.getStockcode(), bean.getIndexname(), bean.getMarket());
                    setInitRequest(initRequest);
                    addRequestToRequestCache(initRequest);
                }
            }
        });
        // This runs before any page exists. When the listener fires and entry 0 is present,
        // initRequest becomes entry 0's request before onFirstVisible passes it to the pages.
        topTabLayout.selectTab(0);
    }

    /**
     * Serves exactly three pages, all taken from rootFragments.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return rootFragments[position];
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * The pages also stay alive because the offscreen limit of 3 covers all three pages.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不调用super，页面不被销毁
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every item is reported as moved, so a data-set change makes the pager instantiate
            // its items again.
            return POSITION_NONE;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from indexNames, so this needs setupTabs to have run first.
            return indexNames[position];
        }

        @Override
        public Parcelable saveState() {
            // 不保存状态
            return null;
        }


    }

    private void setInitRequest(ActivityRequestContext initRequest) {
        this.initRequest = initRequest;
    }

    public void applySkin() {
        if (topTabLayout != null) {
            applyTabSkin(topTabLayout);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stockwatch_fragment_bottom_chart;
    }

    /**
     * Needs the bound pager, and has an effect only once onFirstVisible has attached the adapter.
     */
    public void showFirstPage() {
        oneZSViewpager.setCurrentItem(0);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The order matters: data first, then tabs (which may replace initRequest), then the pages
        // that copy initRequest.
        initData();
        initView();
        rootFragments[0] = ZSViewFragment.newInstance(initRequest, getArguments().getString("data"), 0, showLevelII);
        rootFragments[1] = ZSViewFragment.newInstance(initRequest, getArguments().getString("data"), 1, showLevelII);
        rootFragments[2] = ZSViewFragment.newInstance(initRequest, getArguments().getString("data"), 2, showLevelII);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        oneZSViewpager.setAdapter(pagerAdapter);
        // A limit of 3 keeps every page loaded, so swiping never recreates one.
        oneZSViewpager.setOffscreenPageLimit(3);
        oneZSViewpager.addOnPageChangeListener(new PageScrollListener());
        topTabLayout.setupWithViewPager(oneZSViewpager);
    }

    @OnClick(R.id.collopseIcon)
    public void onViewClicked(View view) {
        // The binding wires only the collapse icon here, so this check always passes for clicks it
        // delivers.
        if (view.getId() == R.id.collopseIcon) {
            notifyParentCollapse();
        }
    }

    /**
     * 页面滚动监听
     */
    class PageScrollListener implements ViewPager.OnPageChangeListener {

        /*页面滑动的时候调用这个方法   position 滑动到的位置  positionOffset 滑动了多少的偏移量（取值的范围[0,1)）
         * positionOffsetPixels 按照设备的像素来说滑动到了多少像素*/
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // A non-zero offset means the pager is between pages, and position is the left page of
            // the pair. For example, swiping from page 1 toward page 2 pauses page 1, while
            // swiping from page 1 back toward page 0 pauses page 0.
            if (rootFragments != null && rootFragments.length > 1 && (positionOffset != 0)) {
                ZSViewFragment fragment = (ZSViewFragment) rootFragments[position];
                if (fragment != null) {
                    fragment.pauseQuote();
                }
            }

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Sets the field that onFirstVisible passes to new pages; initData also assigns this field
     * from the arguments.
     */
    public void setCanViewHKLevel2(boolean showLevelII) {
        this.showLevelII = showLevelII;
    }
}
