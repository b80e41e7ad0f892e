/*
 * Pages a fixed list of fragments with titles and keeps each fragment created for a position in a
 * cache. Because getItemPosition always reports POSITION_NONE, a data change makes the pager
 * rebuild every page, and getItem then returns the cached instance again.
 */
package com.talrevel.stock.strade.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.util.SparseArray

class CommonPagerAdapter(
        private val fragmentManager: FragmentManager,
        private var fragments: List<Fragment>,
        private var titles: List<String>)
    : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Keyed by position, and no entry is ever removed, so a position maps to one fragment for the
     * adapter's lifetime.
     */
    private var fragmentCache = SparseArray<Fragment>()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = fragmentCache[position]
        if (fragment == null) {
            // A position past the list gets a blank Fragment that is cached too. With two
            // fragments, position 3 yields a new empty Fragment stored at 3.
            fragment = if (fragments.size > position) {
                fragments[position]
            } else {
                Fragment()
            }
            fragmentCache.put(position, fragment)
        }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles are read by index, so a titles list shorter than the fragments list throws for
        // the missing positions.
        return titles[position]
    }

    override fun getItemPosition(obj: Any): Int {
        // Marks every page as changed so notifyDataSetChanged tears pages down and requests them
        // again.
        return PagerAdapter.POSITION_NONE
    }

}
