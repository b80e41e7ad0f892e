/*
 * Hosts two tabs in a ViewPager, each backed by a fragment that is created on first request and
 * kept in a field, and forwards network replies to the matching fragment by request ID. The tab
 * indicator color is saved in the instance state and applied again after recreation.
 */
package com.talrevel.stock.chatroom.ui.my_courses;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

@Deprecated
public class MyLiveActivity extends SystemBasicSubActivity {
    private ViewPager viewPager;
    private MyWatchFragment watchFragment;
    private MyTextCoursesFragment textCoursesFragment;
    private PagerSlidingTabStrip tabStrip;
    private MyPagerAdapter pagerAdapter;
    private final String[] tabTitles = new String[]{"视频直播", "图文直播"};

    private int currentColor = 0xFFEF3C3C;
    private int backgroundColor = 0xFFFFFFFF;

    /**
     * The pager's getItem calls this, so a fragment it creates is the one held in the field; any
     * index other than 0 or 1 returns null.
     */
    private Fragment setTabSelection(int index) {
        switch (index) {
            case 0:
                if (watchFragment == null) {
                    watchFragment = new MyWatchFragment();
                }
                return watchFragment;
            case 1:
                if (textCoursesFragment == null) {
                    textCoursesFragment = new MyTextCoursesFragment();
                }
                return textCoursesFragment;
            default:
                return null;
        }
    }

    private void changeColor(int newColor) {

        tabStrip.setIndicatorColor(newColor);

        currentColor = newColor;

    }

    private void initViews() {
        titleNameView.setText("我的直播");
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Creates the first tab's fragment in advance, before the pager asks for it.
        setTabSelection(0);
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundColor(backgroundColor);
        tabStrip.refreshTabs();
        changeColor(currentColor);
    }

    private void findViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        initViews();
        // The dialog opened here is closed by updateViewData when any reply arrives.
        showDialog(0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the color saved in onSaveInstanceState and applies it again, since initViews in
        // onCreate applied the field's default.
        currentColor = savedInstanceState.getInt("currentColor");
        changeColor(currentColor);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentColor", currentColor);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.tab_page_layout);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        closeDialog(0);
        // 393 goes to the watch fragment and 394 to the text-course fragment, and only when that
        // fragment exists and is currently added.
        switch (requestID) {
            case 393:
                if (watchFragment != null && watchFragment.isAdded()) {
                    watchFragment.updateViewData(requestID, result);
                }
                break;
            case 394:
                if (textCoursesFragment != null && textCoursesFragment.isAdded()) {
                    textCoursesFragment.updateViewData(requestID, result);
                }
                break;
        }
    }

    @Override
    protected void refreshData() {

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The tab count follows the two titles, matching the two cases handled in
            // setTabSelection.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return setTabSelection(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
