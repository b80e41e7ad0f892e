/*
 * Pager adapter that serves a fixed array of fragments, with optional titles matched to the
 * fragments by index.
 */
package com.hz.hkus.stock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class SimpleFragmentPageAdapter extends FragmentStatePagerAdapter {

    private Fragment[] fragments;

    private String[] titles;

    public SimpleFragmentPageAdapter(FragmentManager fm, Fragment[] fragments) {
        this(fm, fragments, null);
    }

    public SimpleFragmentPageAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager instead of an exception.
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page gets an empty title; when titles are given, the array needs at
        // least as many entries as there are fragments, or indexing past its end throws.
        return titles == null ? "" : titles[position];
    }
}
