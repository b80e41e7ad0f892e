/*
 * Gives a view pager its pages from a list of fragments passed in by the caller. The list is
 * stored by reference, not copied.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TjzStockListHSPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TjzStockListHSPageAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
        super(fm);
        this.fragments = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the list's own indexing bounds the
        // pages.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never called on it.
        return fragments != null ? fragments.size() : 0;
    }
}
