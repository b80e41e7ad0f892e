/*
 * Shows two IPO calendar tabs, an upcoming list and a listed list, in a pager linked to a
 * TabLayout. The fragments are created in initViewPager, the adapter serves them by position, and
 * tabTitles supplies the tab labels in the same order. The screen issues no requests of its own,
 * so refreshData and updateViewData add nothing.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.USIPOStockListFragment;
import com.talrevel.stock.fragment.UsNewStockListFragment;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.NoTransViewPager;

import java.util.ArrayList;
import java.util.List;

public class USStockCalendarListActivity extends SystemBasicSubActivity {
    /**
     * Titles are read by the same position as fragments, so this array must have at least as many
     * entries as fragments.
     */
    private String[] tabTitles = new String[]{"新股预告", "已上市"};
    private NoTransViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();


    private void initView() {
        titleNameView.setText("新股日历");

        initViewPager();
        setupTabLayout();
    }


    private void initViewPager() {
        // Clearing first keeps the list at exactly two fragments if this runs again.
        fragments.clear();
        fragments.add(UsNewStockListFragment.newInstance());
        fragments.add(USIPOStockListFragment.newInstance());
        viewPager = findViewById(R.id.vp_us_calendar);
        viewPager.setNoScroll(true);
        // The adapter must be set before setupTabLayout, because setupWithViewPager builds the
        // tabs from the adapter's count and page titles.
        viewPager.setAdapter(new CalendarPagerAdapter(getSupportFragmentManager()));
    }

    private void setupTabLayout() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        DensityUtils.setTabIndicatorPadding(tabLayout, 2, 56);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);

    }


    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_usstock_calendar_list);
    }


    @Override
    protected void updateViewData(int flag, String result) {
        super.updateViewData(flag, result);

    }

    @Override
    protected void refreshData() {

    }

    private class CalendarPagerAdapter extends FragmentPagerAdapter {

        CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }


}
