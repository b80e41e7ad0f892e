/*
 * Pages one FinancingFragment per market tab in a ViewPager with a tab strip, choosing the tab set
 * and request id from initRequest's type and stock mark. Type 0 shows four tabs; type 1 shows only
 * the US tab and hides the strip. Fragments are created lazily in setTabSelection and re-captured
 * in instantiateItem, so the fields always point at the instances the pager shows. Replies with
 * ids 460, 461, 478 or 479 are forwarded to the fragment on the current page.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.FinancingFragment;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

/**
 * 融资融券 页面
 */

public class FinancingActivity extends SystemBasicSubActivity {

    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabStrip;

    private final String[] allTabLabels = {"港股", "美股", "沪股通", "深股通"};
    private final String[] allTabTypes = {"HK", "US", "SH", "SZ"};

    private final String[] usTabLabels = {"美股",};
    private final String[] usTabTypes = {"US",};

    /**
     * Chosen in onCreate before the adapter is created. getCount, getPageTitle and setTabSelection
     * all index into them.
     */
    private String[] tabLabels;
    private String[] tabTypes;


    private FinancingFragment hkFragment;
    private FinancingFragment usFragment;
    private FinancingFragment shFragment;
    private FinancingFragment szFragment;

    /**
     * Returns the cached fragment for a position, creating it with that tab's type and the current
     * request id. Any other position gets null. The id is read when the fragment is created, so
     * onCreate must set it before the pager requests pages.
     */
    private Fragment setTabSelection(int tabIndex) {
        switch (tabIndex) {
            case 0:
                if (hkFragment == null) {
                    hkFragment = new FinancingFragment(tabTypes[tabIndex], initRequest.getRequestID());
                }
                return hkFragment;

            case 1:
                if (usFragment == null) {
                    usFragment = new FinancingFragment(tabTypes[tabIndex], initRequest.getRequestID());
                }
                return usFragment;

            case 2:
                if (shFragment == null) {
                    shFragment = new FinancingFragment(tabTypes[tabIndex], initRequest.getRequestID());
                }
                return shFragment;

            case 3:
                if (szFragment == null) {
                    szFragment = new FinancingFragment(tabTypes[tabIndex], initRequest.getRequestID());
                }
                return szFragment;

            default:
                break;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleSearchBtn.setVisibility(View.VISIBLE);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Type 0 maps stock mark "7" to 460 and "5", "21", "1" or "2" to 461; any other mark keeps
        // the incoming id. Type 1 maps "7" to 478 and "5" to 479.
        if (initRequest.getType() == 0) {
            titleNameView.setText(initRequest.getTitle());
            if (initRequest.getStockMark().equals("7")) {
                initRequest.setRequestID(460);
            }
            else if (initRequest.getStockMark().equals("5") || initRequest.getStockMark().equals("21") || initRequest.getStockMark().equals("1") || initRequest.getStockMark().equals("2")) {
                initRequest.setRequestID(461);
            }
            tabLabels = allTabLabels;
            tabTypes = allTabTypes;

        } else if (initRequest.getType() == 1) {
            titleNameView.setText(String.format("%s(美股)", initRequest.getTitle()));
            tabStrip.setVisibility(View.GONE);

            if (initRequest.getStockMark().equals("7")) {
                initRequest.setRequestID(478);
            } else if (initRequest.getStockMark().equals("5")) {
                initRequest.setRequestID(479);
            }

            tabLabels = usTabLabels;
            tabTypes = usTabTypes;

        }
        // A limit equal to the tab count keeps every page alive, so with four tabs all four
        // fragments stay attached and their fields stay valid.
        viewPager.setOffscreenPageLimit(tabLabels.length);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabLabels.length;
        }

        @Override
        public Fragment getItem(int position) {
            return setTabSelection(position);
        }

        /**
         * FragmentPagerAdapter can return a fragment that the fragment manager already holds, for
         * example after recreation, without calling getItem. Storing the returned instance keeps
         * the fields in step with the fragments on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof FinancingFragment) {
                FinancingFragment fragment = (FinancingFragment) item;
                switch (position) {
                    case 0:
                        hkFragment = fragment;
                        break;
                    case 1:
                        usFragment = fragment;
                        break;
                    case 2:
                        shFragment = fragment;
                        break;
                    case 3:
                        szFragment = fragment;
                        break;
                    default:
                        break;
                }
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabLabels[position];
        }
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_financing);
    }

    /**
     * Forwards a reply only to the fragment of the current page. This relies on that page's field
     * having been set by getItem or instantiateItem.
     */
    @Override
    protected void updateViewData(int result, String content) {
        super.updateViewData(result, content);
        if (result == 460 || result == 461 || result == 478 || result == 479) {
            int position = viewPager.getCurrentItem();
            switch (position) {
                case 0:
                    hkFragment.updateViewData(result, content);
                    break;
                case 1:
                    usFragment.updateViewData(result, content);
                    break;
                case 2:
                    shFragment.updateViewData(result, content);
                    break;
                case 3:
                    szFragment.updateViewData(result, content);
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    protected void refreshData() {

    }
}
