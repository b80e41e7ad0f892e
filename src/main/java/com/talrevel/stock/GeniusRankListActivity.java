/*
 * Shows a four-page ranking screen: initData, posted to run after onCreate, fills a fragment
 * array, attaches a state-saving pager adapter to the ViewPager and links the custom tab strip to
 * it. The fragments array is shared by the adapter, the tab listener, refreshData and the network
 * handler. The adapter writes back the instances the fragment manager hands it, so the other users
 * see the live fragments. Those users act only when the slot at the current or tapped position is
 * a GeniusRankFragment. When the network returns, the current page reloads; when it drops, an
 * offline layout replaces the pager only if that page holds no ranks.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.GeniusFirstFragment;
import com.talrevel.stock.fragment.GeniusRankFragment;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

public class GeniusRankListActivity extends SystemBasicSubActivity {

    /**
     * Sets the tab order; getCount returns this array's length, so it must stay the same size as
     * fragments.
     */
    private static final String[] tabTitles = new String[]{"月收益榜", "周收益榜", "总收益榜", "人气榜"};
    /**
     * Page shown first, kept at 0 unless the request supplies an index from 1 to 3.
     */
    private int initialIndex = 0;
    /**
     * Indexed by pager position; each slot is overwritten in instantiateItem with the fragment the
     * manager actually attaches, which may be a restored one.
     */
    private Fragment[] fragments = new Fragment[4];

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.statusBarInsert)
    View statusBarInsert;
    @BindView(R.id.mTabLayout)
    TabLayoutIndicatorWidthCustom mTabLayout;
    @BindView(R.id.network_unavailable_layout)
    RelativeLayout networkUnavailableLayout;
    @BindView(R.id.iv_hot_rank)
    ImageView iv_hot_rank;

    private void initData() {
        titleNameView.setText("牛人榜");
        iv_hot_rank.setVisibility(View.VISIBLE);
        initialIndex = 0;
        // For example, an index of 3 opens the last tab, while 0, a negative value or 4 leaves the
        // first tab selected.
        if (initRequest.getIndex() > 0 && initRequest.getIndex() <= 3) {
            initialIndex = initRequest.getIndex();
        }
        fragments[0] = GeniusRankFragment.newInstance(1);
        fragments[1] = GeniusRankFragment.newInstance(2);
        // This slot is not a GeniusRankFragment, so the tab, refresh and network handlers skip
        // this page.
        fragments[2] = GeniusFirstFragment.newInstance();
        fragments[3] = GeniusRankFragment.newInstance(3);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setViewPagerSmoothScroll(false);
        // Passing false jumps to the initial page without a scroll animation.
        mViewPager.setCurrentItem(initialIndex, false);
        mTabLayout.addOnTabSelectedListener(new RankTabListener());
        // A limit equal to the page count keeps every page within range of any current page, so
        // the pager does not tear down distant pages while switching.
        mViewPager.setOffscreenPageLimit(fragments.length);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.genius_tab_list);
        // Binding must follow setContentView so the annotated fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeightInsertView(statusBarInsert);
        // Defers building the pager to a later pass on the UI thread, after onCreate has returned.
        getWindow().getDecorView().post(this::initData);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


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
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored from saved state instead of calling
            // getItem, so the array is updated to point at that instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as changed makes the pager rebuild all pages whenever the
            // adapter is notified of a data change.
            return POSITION_NONE;
        }
    }

    public class RankTabListener implements TabLayoutIndicatorWidthCustom.TabSelectedListener {

        @Override
        public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
            int position = tab.getPosition();
            GeniusRankFragment fragment;
            // The instanceof test also rejects null slots, so only rank pages are told about
            // selection, with the tab position passed through.
            if (fragments != null && fragments.length > 1 && fragments[position] instanceof GeniusRankFragment) {
                fragment = (GeniusRankFragment) fragments[position];
                if (fragment != null) {
                    fragment.activateTab(position);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {
            int position = tab.getPosition();
            GeniusRankFragment fragment;
            if (fragments != null && fragments.length > 1 && fragments[position] instanceof GeniusRankFragment) {
                fragment = (GeniusRankFragment) fragments[position];
                if (fragment != null) {
                    fragment.deactivateTab(position);
                }
            }
        }

        @Override
        public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {

        }
    }

    /**
     * Reloads only the page currently shown, and does nothing if the pager is not yet bound or
     * that page is not a rank list.
     */
    @Override
    protected void refreshData() {
        int position;
        GeniusRankFragment fragment;
        if (mViewPager != null) {
            position = mViewPager.getCurrentItem();
            if (fragments != null && fragments.length > 1 && fragments[position] instanceof GeniusRankFragment) {
                fragment = (GeniusRankFragment) fragments[position];
                if (fragment != null) {
                    fragment.requestData();
                }
            }
        }
    }

    /**
     * 是否有共组件的网络不好显示界面
     */
    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    /**
     * 网络状态监听
     */
    @Override
    public void onNetworkChanged(boolean isAvailable) {
        super.onNetworkChanged(isAvailable);
        if(isAvailable){
            refreshData();
            networkUnavailableLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }else{
            if (mViewPager != null) {
                int pos = mViewPager.getCurrentItem();
                GeniusRankFragment fragment;
                if (fragments != null && fragments.length > 1 && fragments[pos] instanceof GeniusRankFragment) {
                    fragment = (GeniusRankFragment) fragments[pos];
                    // A page that already holds rankings stays visible offline; the offline layout
                    // is shown only when the count is zero.
                    if (fragment != null && fragment.getRankCount() == 0) {
                        networkUnavailableLayout.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
