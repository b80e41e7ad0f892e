/*
 * Pages a ViewPager through a list of fragments supplied by the caller, one page per list entry,
 * in list order.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.us_page.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TjzStockListUSPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TjzStockListUSPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below the list size; the list is used as given, not copied.
        return fragments.get(position);
    }
}
