/*
 * Hosts two HKStockDerivativesFragment pages under a sliding tab strip. onCreate runs initView to
 * find the tab strip, pager and back button. initData then creates the fragments with types 1 and
 * 2 and passes them, with tabTitles, to FragmentPagerSlide. The tab strip reports page changes to
 * PageChangeListener, which stores currentPage. The activity itself fetches nothing.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.HKStockDerivativesFragment;
import com.talrevel.stock.ui.component.FragmentPagerSlide;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

/**
 * 港股衍生品页
 */
public class HKStockDerivativesActivity extends SystemBasicSubActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private HKStockDerivativesFragment firstFragment, secondFragment;
    int currentPage;
    /**
     * Titles follow the fragment order, so title i labels fragment i.
     */
    private static String[] tabTitles = new String[]{"窝轮", "牛熊证"};

    /**
     * Each type is passed to HKStockDerivativesFragment.newInstance, one per tab.
     */
    private int firstType = 1;
    private int secondType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // initView must run first, because FragmentPagerSlide receives viewPager and tabStrip,
        // which are null until found.
        initView();
        initData();
    }

    private void initData() {
        firstFragment = HKStockDerivativesFragment.newInstance(firstType);
        secondFragment = HKStockDerivativesFragment.newInstance(secondType);

        Fragment[] listFragment = {firstFragment, secondFragment};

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
        backButton = (RelativeLayout) findViewById(R.id.HSHKTitleBackBtn);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

        backButton.setOnClickListener(backClickListener);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.hk_stock_derivatives);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Pages come from the given arrays. getCount uses the title count, so the titles and fragments
     * arrays need the same length. tabTitles here is static, so every new instance replaces the
     * titles that all instances read.
     */
    public static class FragmentPagerSlideAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments = null;
        private static String[] tabTitles = null;

        public FragmentPagerSlideAdapter(FragmentManager fm, Fragment[] listFragment, String[] listTitle) {
            super(fm);
            fragments = listFragment;
            tabTitles = listTitle;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the titles: with two titles, position 3 gives
            // index 1.
            return tabTitles[position % tabTitles.length];
        }
    }

    RelativeLayout backButton;
    /**
     * Created with the activity, so it already exists when initView attaches it.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // The ID check means only the back button closes the screen.
            if (viewId == R.id.HSHKTitleBackBtn) {
                HKStockDerivativesActivity.this.finish();
            }
        }
    };
}
