/*
 * Serves a list of fragments and optional titles to a ViewPager. The list is held by reference and
 * can be swapped with setFragments.
 */
package com.talrevel.stock.detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class StockDetailPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;


    public StockDetailPagerAdapter(FragmentManager fm,  List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments){
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)  {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array yields empty tab titles; otherwise the array needs an entry for
        // every position below getCount.
        return titles == null ? "" : titles[position];
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as changed, so calling notifyDataSetChanged after
        // setFragments makes the pager rebuild its pages.
        return POSITION_NONE;
    }
}
