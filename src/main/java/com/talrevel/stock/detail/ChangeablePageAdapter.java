/*
 * Feeds a ViewPager with fragments and tab titles that can be swapped at runtime. The page count
 * comes from the title list while pages come from the fragment list, so the two must line up by
 * index, with at least as many fragments as titles. Returning POSITION_NONE for every page makes
 * notifyDataSetChanged from setPages or setPagesArray rebuild all pages instead of keeping the old
 * fragments.
 */
package com.talrevel.stock.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 支持动态替换fragment的Adapter
 */
public class ChangeablePageAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public ChangeablePageAdapter(FragmentManager fm, List<Fragment> list, String[] strings) {
        super(fm);
        this.fragments = list;
        // Copied into a growable list, unlike setPagesArray, which keeps a fixed-size
        // Arrays.asList view.
        this.titles = new ArrayList<>(Arrays.asList(strings));
    }

    public ChangeablePageAdapter(FragmentManager fm, List<Fragment> list, ArrayList<String> strings) {
        super(fm);
        this.fragments = list;
        this.titles = strings;
    }

    public void setPages(List<Fragment> fragments, List<String> titles){
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setPagesArray(List<Fragment> fragments, String[] titleArr){
        this.fragments = fragments;
        this.titles = Arrays.asList(titleArr);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
