/*
 * Serves a fixed list of fragments to a ViewPager by position, with optional tab titles.
 */
package com.talrevel.base.ui

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * 简单的FragmentPagerAdapter
 * @ClassName SimpleFragmentPagerAdapter
 *
 */
class SimpleFragmentPagerAdapter(fm: FragmentManager, var fragments: List<Fragment>, var tabTitles: Array<String>? = null) :
        FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Without tabTitles every page title is null. A titles array shorter than the fragment
        // list throws for the extra positions.
        return tabTitles?.get(position)
    }
}
