package com.teldavan.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager given as (title, fragment class, arguments); each page's fragment is
 * created from its class when first shown. After clearPages or addPage, notifyDataSetChanged
 * rebuilds the pages.
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<Bundle> arguments = new ArrayList<>();
    /** The page the ViewPager shows now (its primary item); null before the first layout. */
    private Fragment currentFragment;

    public ViewPageFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addPage(String title, Class<?> fragmentClass, Bundle args) {
        titles.add(title);
        classes.add(fragmentClass);
        arguments.add(args);
    }

    public void clearPages() {
        titles.clear();
        classes.clear();
        arguments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(context, classes.get(position).getName(), arguments.get(position));
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
