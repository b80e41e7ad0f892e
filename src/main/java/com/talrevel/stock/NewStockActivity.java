/*
 * Hosts two pages in a ViewPager under a segmented tab strip: a NewStockFragment first and a
 * SubNewStockFragment second. onCreate binds views with ButterKnife before anything else, because
 * the status bar setup, skin and initData all use the bound fields. The pager adapter records
 * whichever fragment instance it actually attaches in fragments, so refreshData can call
 * requestData on the live first page. onResume reapplies the tab skin and status bar colours when
 * the global skin mode has changed since last seen.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.fragment.NewStockFragment;
import com.talrevel.stock.fragment.SubNewStockFragment;
import com.talrevel.stock.ui.component.segment.SegmentedTab;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.Arrays;

public class NewStockActivity extends SystemBasicSubActivity{

    @BindView(R.id.calendarTabLayout)
    SegmentedTab calendarTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.backBtn)
    ImageView backBtn;


    private String[] titles = new String[] {"新股日历", "次新股"};
    /**
     * Filled by loadFragments, then overwritten by instantiateItem with the instance the pager
     * really attaches.
     */
    private Fragment[] fragments = new Fragment[titles.length];
    /**
     * The skin mode seen at creation or the last resume, compared in onResume to detect a switch.
     */
    private int skinMode = MyApplication.SKIN_MODE;

    private void initData() {
        DaoUtil.init(this);
        loadFragments();
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        calendarTabLayout.setupWithViewPager(viewPager);
        calendarTabLayout.setup(Arrays.asList(titles));
        viewPager.addOnPageChangeListener(new PageChangeListener());

        backBtn.setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }


    private void loadFragments() {
        fragments[0] = NewStockFragment.newInstance(0);
        fragments[1] = SubNewStockFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        translatedStatusBar();
        setStatusBarPaddingAndHeightInsertView(findViewById(R.id.statusBarInsert));
        calendarTabLayout.applySkin();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, with 0 stored and the global mode now 1, the tab skin is reapplied, the
        // night status bar is set and 1 is stored, so the next resume does nothing.
        if (MyApplication.SKIN_MODE != skinMode) {
            calendarTabLayout.applySkin();
            if (MyApplication.SKIN_MODE == 1) {
                StatusBarUtil.setNightStatusBar(this);
            } else {
                StatusBarUtil.setDayStatusBar(this);
            }
            skinMode = MyApplication.SKIN_MODE;
        }
    }

    @Override
    protected void refreshData() {
        // Only the first page reloads; while the second page is showing, refreshData does nothing.
        if(viewPager != null && fragments != null && fragments.length > 1) {
            if(viewPager.getCurrentItem() == 0) {
                ((NewStockFragment)fragments[0]).requestData();
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.newstock_calendar);
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if(fragments != null) {
                int length = fragments.length;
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
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // FragmentStatePagerAdapter may restore a saved fragment instead of calling getItem,
            // so the array is updated here to keep refreshData's cast on the attached instance.
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    /**
     * Returns 0 when the pager has not been bound.
     */
    public int getCurrentIndex() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }
}
