/*
 * Wires a ViewPager to an array of fragments and a tab strip. A constructor stores the
 * collaborators, and setupViewPager builds a FragmentPagerSlideAdapter over the fragments and
 * titles and binds the strip to the pager. setupViewPager does nothing unless all five references
 * are non-null. titles is static, so every instance shares it and each constructor call replaces
 * it.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

@SuppressWarnings("ALL")
public class FragmentPagerSlide {
    public FragmentManager fragmentManager = null;
    public ViewPager viewPager = null;
    public PagerSlidingTabStrip tabStrip = null;
    public Context context = null;
    public static String[] titles = null;
    public Fragment[] fragments = null;
    public int textColor = 0xffef3c3c;
    public int highlightColor = 0xffffffff;

    /**
     * This constructor leaves tabStrip null, so setupViewPager does nothing until the public field
     * is assigned.
     */
    public FragmentPagerSlide(Context mContext, FragmentManager fm, Fragment[] listFragment, String[] listTitle, ViewPager mViewPager) {
        this.context = mContext;
        this.fragmentManager = fm;
        this.fragments = listFragment;
        this.titles = listTitle;
        this.viewPager = mViewPager;
    }

    public FragmentPagerSlide(Context mContext, FragmentManager fm, Fragment[] listFragment, String[] listTitle, ViewPager mViewPager, PagerSlidingTabStrip tabs) {
        this.context = mContext;
        this.fragmentManager = fm;
        this.fragments = listFragment;
        this.titles = listTitle;
        this.viewPager = mViewPager;
        this.tabStrip = tabs;
    }

    public void setupViewPager() {
        // The single & still evaluates every operand; all of them are plain null checks, so the
        // result matches &&.
        if (fragmentManager != null & fragments != null & titles != null & viewPager != null & tabStrip != null) {
            int length = titles.length;
            // The adapter's count comes from titles, so fragments must hold at least as many
            // entries as titles.
            FragmentPagerSlideAdapter fp = new FragmentPagerSlideAdapter(this.fragmentManager, fragments, titles);
            viewPager.setAdapter(fp);
            // Bind the tabs to the ViewPager
            tabStrip.useCustomTextStyle = true;
            tabStrip.customTextColor = 0xFF000000;
            tabStrip.setViewPager(viewPager);
            // 先切到第二页再切回第一页
            viewPager.setCurrentItem(1);
            viewPager.setCurrentItem(0);
            // 预加载
            viewPager.setOffscreenPageLimit(length);
            // Page Margin
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, length, context.getResources().getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
        }
    }


    /**
     * 这个类负责将ViewPager与Fragment关联起来
     *
     */
    public static class FragmentPagerSlideAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments = null;
        private String[] titles = null;

        public FragmentPagerSlideAdapter(FragmentManager fm, Fragment[] listFragment, String[] listTitle) {
            super(fm);
            this.fragments = listFragment;
            this.titles = listTitle;
        }

        // 有几个Tab
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the caller's instance for the position; the pager then manages that fragment
            // through the FragmentManager.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the titles array.
            return titles[position % titles.length];
        }
    }
}
