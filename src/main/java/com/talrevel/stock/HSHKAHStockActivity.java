/*
 * Hosts four pages under a sliding tab strip: three HSHKStockHSHKFragment instances with arguments
 * 1, 2 and 3, and one HSHKStockAHFragment with 4. initView finds the tab strip, pager and back
 * button. initData then hands the fragments and titles to FragmentPagerSlide and registers
 * PageChangeListener, which stores the selected page.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.HSHKStockAHFragment;
import com.talrevel.stock.fragment.HSHKStockHSHKFragment;
import com.talrevel.stock.ui.component.FragmentPagerSlide;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

/**
 * 港股页 - 沪港通、深港通、AH股页面
 */
public class HSHKAHStockActivity extends SystemBasicSubActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    int currentPage;
    /**
     * Titles are in the same order as listFragment, so each title labels the fragment at its
     * index.
     */
    private static String[] tabTitles = new String[]{"沪股通", "深股通", "港股通", "AH股" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // initView must run first, because FragmentPagerSlide needs viewPager and tabStrip to be
        // found already.
        initView();
        initData();
    }

    private void initData() {

        // Each argument matches the tab position plus one, so the four pages are built with 1
        // through 4.
        HSHKStockHSHKFragment hkSHFragment = HSHKStockHSHKFragment.newInstance(1);
        HSHKStockHSHKFragment hkSZFragment = HSHKStockHSHKFragment.newInstance(2);
        HSHKStockHSHKFragment shkhkFragment = HSHKStockHSHKFragment.newInstance(3);
        HSHKStockAHFragment ahFragment = HSHKStockAHFragment.newInstance(4);


        Fragment[] listFragment = {hkSHFragment, hkSZFragment, shkhkFragment, ahFragment};

        FragmentPagerSlide pagerSlidingTabStrip = new FragmentPagerSlide(
                getApplicationContext(), getSupportFragmentManager(),
                listFragment, tabTitles, viewPager, tabStrip);
        pagerSlidingTabStrip.setupViewPager();
        tabStrip.setOnPageChangeListener(new PageChangeListener());
    }


    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The selected index is only stored here.
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }


    private void initView() {
        // A local variable, because only the listener needs the button after setup.
        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.HSHKTitleBackBtn);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        backButton.setOnClickListener(backClickListener);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.h_s_hk_stock);
    }

    @Override
    public void updateViewData(int requestID, String resultStr) {
        // Nothing is added to the base handling, since this screen sends no requests of its own.
        super.updateViewData(requestID, resultStr);
    }


    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // The ID check means only the back button finishes the activity.
            if (viewId == R.id.HSHKTitleBackBtn) {
                HSHKAHStockActivity.this.finish();
            }
        }
    };
}
