/*
 * Shows three account-statement tabs (Hong Kong, US and A shares) in a view pager with a tab
 * strip. onCreate reads the optional "toIndex" extra, builds the pager and its fragments, and then
 * links the tab strip to the pager. The initial tab is selected in a posted task, and an
 * out-of-range index falls back to the first tab. Each resume closes the screen if the user is no
 * longer logged in.
 */
package com.talrevel.stock.hkus.account.tjzaccount.daily_statement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.ui.component.FixHeightViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;

public class DailyStatementTJZActivity extends SystemBasicActivity {

    private ArrayList<Fragment> fragments;
    private FixHeightViewPager viewPager;
    private TabSegment tabSegment;
    private ImageView ivBack;
    /**
     * Set by the tab strip listener to the index of the tab the user last selected.
     */
    private int currentIndex;
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * -1 means no tab was requested; selectInitialTab clamps this value into the range of the
     * titles list before using it.
     */
    private int toIndex = -1;

    /**
     * Skin mode 1 takes the night colour for unselected tab text, and any other mode takes the day
     * colour; tab padding is cleared in both cases.
     */
    private void applyTabColors(TabSegment tabSegment) {
        if (tabSegment == null) {
            return;
        }
        if (MyApplication.SKIN_MODE == 1) {
            tabSegment.setDefaultNormalColor(getResColor(R.color.C3_skin_night));
        } else {
            tabSegment.setDefaultNormalColor(getResColor(R.color.C3_skin));
        }
        tabSegment.setTabPadding(0, 0);
    }

    /**
     * The adapter is attached in initFragments before initTabSegment links the tab strip, so the
     * strip is linked to a pager that already has its pages and titles.
     */
    private void initViewPager() {
        viewPager = (FixHeightViewPager) findViewById(R.id.vp_position);
        // With exactly three pages, a limit of 3 keeps every fragment attached, so the state
        // adapter does not destroy and recreate them when tabs are switched.
        viewPager.setOffscreenPageLimit(3);
        initFragments(viewPager);
        initTabSegment(viewPager);
    }

    private void initTabSegment(ViewPager pager) {
        tabSegment = (TabSegment) findViewById(R.id.tab_layout);
        tabSegment.setNeedAnimate(false);
        tabSegment.addOnTabSelectedListener(new TabSegment.SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                currentIndex = index;
            }
        });
        // Runs after the selection listener is added, so a tab selected during setup also updates
        // currentIndex.
        tabSegment.setupWithViewPager(pager, true);
        applyTabColors(tabSegment);
    }

    /**
     * The fragment at position i is created with market type i, and the titles are added in the
     * same order, because the adapter indexes both lists with one position: 0 is Hong Kong, 1 is
     * US and 2 is A shares.
     */
    private void initFragments(FixHeightViewPager pager) {
        fragments = new ArrayList<>();
        fragments.add(DailyStatementTJZFragment.newInstance(0));
        fragments.add(DailyStatementTJZFragment.newInstance(1));
        fragments.add(DailyStatementTJZFragment.newInstance(2));
        titles.add("港股");
        titles.add("美股");
        titles.add("A股");
        StatementPagerAdapter pagerAdapter = new StatementPagerAdapter(getSupportFragmentManager());
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * toIndex follows the pager order (0 Hong Kong, 1 US, 2 A shares); any other value opens the
     * first tab.
     */
    public static void openSelf(Context context, int toIndex) {
        Intent intent = new Intent(context, DailyStatementTJZActivity.class);
        intent.putExtra("toIndex", toIndex);
        context.startActivity(intent);
    }

    /**
     * Example: a toIndex of 5 or -1 with three titles becomes 0, so the Hong Kong tab is shown.
     */
    private void selectInitialTab() {
        //下标越界时默认选中第一个
        if (toIndex > titles.size() - 1 || toIndex < 0) {
            toIndex = 0;
        }
        ViewPager pager = this.viewPager;
        if (pager != null) {
            pager.setCurrentItem(toIndex);
        }
    }

    private void setData() {
        ivBack.setOnClickListener(v -> onBackClick(v));
        // Posting defers the page change until the pager's current setup pass has run, rather than
        // calling setCurrentItem in the middle of onCreate.
        viewPager.post(() -> selectInitialTab());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_state_tjz_activity);
        // When extras exist but have no "toIndex" key, getInt gives 0; when there are no extras at
        // all, toIndex keeps -1. Both cases open the first tab.
        if (getIntent() != null && getIntent().getExtras() != null) {
            toIndex = getIntent().getExtras().getInt("toIndex");
        }
        ivBack = (ImageView) $(R.id.titleBackImg);
        initViewPager();
        setData();
        StatusBarUtil.applyStatusBarStyle(this);
        StatusBarUtil.fitStatusBarHeight(findViewById(R.id.topSpace), this);
        translatedStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to this screen after a logout closes it.
        if (!UserSessionManager.isLogin()) {
            finish();
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
    }

    @Override
    protected void updateViewData(int requestID, String resultStr, String tag) {
    }

    /**
     * Serves the prebuilt fragments and titles by position; getCount comes from the fragments
     * list, so the titles list must be at least as long.
     */
    private class StatementPagerAdapter extends FragmentStatePagerAdapter {

        StatementPagerAdapter(FragmentManager fm) {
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
            return titles.get(position);
        }
    }
}
