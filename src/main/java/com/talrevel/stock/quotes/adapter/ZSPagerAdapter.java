/*
 * Serves a fixed array of existing page views to a ViewPager instead of creating new pages.
 * destroyItem leaves pages in place, and instantiateItem detaches a page from its current parent
 * before adding it. POSITION_NONE makes ViewPager rebuild every page after notifyDataSetChanged,
 * for example after setData.
 */
package com.talrevel.stock.quotes.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * @description: 复用给定页面的PagerAdapter
 **/
public class ZSPagerAdapter extends PagerAdapter {
    private ViewGroup[] mPages = null;

    public ZSPagerAdapter(ViewGroup[] pages) {
        mPages = pages;
    }

    public void setData(ViewGroup[] pages) {
        mPages = pages;
    }
    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps the position into the array: with 3 pages, position 4 maps to page 1.
        position %= mPages.length;

        ViewGroup view = mPages[position];
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can have only one parent, so addView would throw without this removal.
        if (parent != null) {
            parent.removeView(mPages[position]);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
