/*
 * Hosts three HotStockListFragment pages in a swipeable tab pager, titled in order as US, Hong
 * Kong and Shanghai-Shenzhen connect stocks, and gives them ListType arguments 1, 2 and 3. The
 * static starters put the chosen tab index in an intent extra, onCreate reads it, and initView
 * then finds the views and builds the pager before jumping to that tab. A page listener keeps
 * currentPosition in step with the selected tab.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.HotStockListFragment;
import com.talrevel.stock.ui.component.FragmentPagerSlide;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

/**
 * 用于 热门股票
 */
public class HotStockListActivity extends SystemBasicSubActivity {

    RelativeLayout titleBackButton;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Titles are matched to the fragments array by index, so tab 0 is the US list with ListType 1.
     */
    private static String[] tabTitles = new String[]{"美股", "港股", "沪深股通"};
    private int startPosition;
    public static final String HOT_STOCK_POSITION = "hot_stock_position";

    /**
     * 页面所在位置
     */
    int currentPosition;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_hot_stock_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // A missing extra gives tab 0.
            startPosition = getIntent().getIntExtra(HOT_STOCK_POSITION, 0);
        }

        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initView();
    }

    /**
     * Left empty because this screen loads no data itself.
     */
    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
    }

    public static void startActivity(Context context) {
        startActivity(context, 0);
    }

    public static void startActivity(Context context, int position) {
        Intent intent = new Intent(context, HotStockListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(HOT_STOCK_POSITION, position);
        context.startActivity(intent);
    }

    private void initView() {
        titleNameView.setText("热门股票");
        titleBackButton = (RelativeLayout) findViewById(R.id.HSHKTitleBackBtn);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        initData();
    }


    private void initData() {

        //美股
        Fragment hotStockFragment1 = HotStockListFragment.newInstance();
        Bundle bundle1 = new Bundle();
        // ListType counts from 1 while tab positions count from 0.
        bundle1.putInt("ListType", 1);
        hotStockFragment1.setArguments(bundle1);

        //港股
        Fragment hotStockFragment2 = HotStockListFragment.newInstance();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("ListType", 2);
        hotStockFragment2.setArguments(bundle2);

        //沪深股通
        Fragment hotStockFragment3 = HotStockListFragment.newInstance();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("ListType", 3);
        hotStockFragment3.setArguments(bundle3);

        Fragment[] fragments = {hotStockFragment1, hotStockFragment2, hotStockFragment3};
        FragmentPagerSlide pagerSlide = new FragmentPagerSlide(getApplicationContext(), getSupportFragmentManager(), fragments, tabTitles, viewPager, tabStrip);
        pagerSlide.setupViewPager();

        tabStrip.setOnPageChangeListener(new TabPageChangeListener());
        // Set after the pager is set up with the fragments, so the requested tab is selected on a
        // filled pager.
        viewPager.setCurrentItem(startPosition);

    }

    /**
     * Attached through the tab strip; only onPageSelected does any work.
     */
    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int postion) {
            // Updated only on page selection, so it stays 0 until another tab is selected.
            currentPosition = postion;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
