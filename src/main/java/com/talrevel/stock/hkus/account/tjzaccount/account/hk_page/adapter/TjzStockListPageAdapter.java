/*
 * Supplies a ViewPager with the fragments from a list given at construction, one page for each
 * list entry.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TjzStockListPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TjzStockListPageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragments = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages. getItem has no null check, so it relies on being called
        // only for positions below this count.
        return (fragments != null) ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
