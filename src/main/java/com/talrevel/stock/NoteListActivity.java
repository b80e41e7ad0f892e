/*
 * Shows two note lists in a ViewPager under a sliding tab strip: page 0 holds the followed notes
 * and page 1 the published notes. Each page is a NoteListFragment created lazily by
 * setTabSelection, and the adapter swaps in whichever instance the FragmentManager returns.
 * Responses to requests 322 and 321 that reach this activity are passed to the follow and publish
 * fragments. The create button opens a web page on the first click and the trade screen after
 * that. Tab clicks from the strip come back through onNotify to refresh the current page.
 */
package com.talrevel.stock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.fragment.NoteListFragment;
import com.talrevel.stock.tool.NotifyListener;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

/**
 * 投资笔记列表
 */
public class NoteListActivity extends SystemBasicSubActivity implements
        View.OnClickListener, NotifyListener {

    private PagerSlidingTabStrip tabStrip;
    private NoteListFragment followFragment;    // 关注
    private NoteListFragment publishFragment;   // 发布
    private ViewPager viewPager;
    /**
     * The array length sets the page count, and index 0 or 1 is the position that setTabSelection
     * and instantiateItem map to a fragment.
     */
    private static String[] tabTitles = new String[]{"我关注的", "我发布的"};
    private MyPagerAdapter pagerAdapter;
    private View addButton;
    private int indicatorColor = 0xffEF3C3C;
    private int backgroundColor = 0xffffffff;

    /**
     * The field is kept in step with the strip so it always holds the last colour applied.
     */
    private void changeColor(int newColor) {
        tabStrip.setIndicatorColor(newColor);
        indicatorColor = newColor;
    }

    private void initData() {
        titleNameView.setText("投资笔记");
        titleBackBtn.setVisibility(View.VISIBLE);
        titleRefreshBtn.setVisibility(View.GONE);
        titleInformBtn.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);

        // Creating the follow fragment here, before any page is built, means onClick finds a
        // non-null followFragment.
        setTabSelection(0);
        viewPager.setAdapter(pagerAdapter);
        // Converts 4dp to pixels for the current screen; at density 2.0 this gives 8px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundColor(backgroundColor);
        tabStrip.updateTabStyles();
        changeColor(indicatorColor);
        viewPager.setCurrentItem(0, true);
        tabStrip.setOnPageClickNotifyListener(this);
    }

    // 初始化界面
    private void initView() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is built here but attached in initData, so initView must run first.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        addButton = findViewById(R.id.create_btn);
    }

    /**
     * Returns the cached fragment for position 0 or 1, creating it on first use; any other
     * position gives null. It does not switch pages.
     */
    private Fragment setTabSelection(int position) {
        switch (position) {
            case 0:
                if (followFragment == null)
                    followFragment = NoteListFragment.newInstance(0);
                return followFragment;
            case 1:
                if (publishFragment == null)
                    publishFragment = NoteListFragment.newInstance(1);
                return publishFragment;
        }
        return null;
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
            // FragmentPagerAdapter calls this only when its FragmentManager has no fragment stored
            // for the position.
            return setTabSelection(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment that the FragmentManager restored rather than one from
            // getItem. Storing it keeps updateViewData and onNotify pointed at the attached
            // instance.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                followFragment = (NoteListFragment) item;
            } else if (position == 1) {
                publishFragment = (NoteListFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initView();
            initData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.tab_page_layout);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        try {
            super.updateViewData(requestID, resultStr);
            // 322 goes to the follow list and 321 to the published list. A missing fragment is
            // created first so the call has a target.
            if (requestID == 322) {
                if (followFragment == null)
                    followFragment = NoteListFragment.newInstance(0);
                followFragment.updateViewData(requestID, resultStr);
            } else if (requestID == 321) {
                if (publishFragment == null)
                    publishFragment = NoteListFragment.newInstance(1);
                publishFragment.updateViewData(requestID, resultStr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nothing is requested here; list data reaches this activity only through updateViewData.
     */
    @Override
    protected void refreshData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_btn) {
            // The event is reported before the checks, so it is recorded even when the click then
            // does nothing.
            ChannelEventReporter.reportEvent(this, "my-plan-start");
            if (followFragment == null || TextUtils.isEmpty(followFragment.url))
                return;
            SharedPreferences sPreferences = getSharedPreferences("sp_note", MODE_PRIVATE);
            // The flag defaults to true. It is committed as false before leaving, so the web page
            // opens only on the very first click and every later click opens TradeActivity.
            boolean isFirstClick = sPreferences.getBoolean("note_is_first_click_add", true);
            if (isFirstClick) {
                sPreferences.edit().putBoolean("note_is_first_click_add", false).commit();
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                mActivityRequestContext.setUrl(followFragment.url);
                moveNextActivity(WebActivity.class, mActivityRequestContext);
            } else {
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext(-1);
                mActivityRequestContext.setBuySellType(0);
                mActivityRequestContext.setUserTradeType(1);
                moveNextActivity(TradeActivity.class, mActivityRequestContext);
            }
        }
    }

    @Override
    public void onNotify(int action) {
        // Actions 0 and 1 match the tab positions, and a refresh runs only when that tab is the
        // one showing.
        if (action == 0) {
            if (viewPager.getCurrentItem() == 0) {
                followFragment.refreshData();
            }
        } else if (action == 1) {
            if (viewPager.getCurrentItem() == 1) {
                publishFragment.refreshData();
            }
        }
    }
}
