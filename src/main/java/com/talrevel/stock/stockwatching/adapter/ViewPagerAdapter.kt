/*
 * Pages a fixed list of prebuilt views in a ViewPager, with titles taken from a parallel array by
 * position. instantiateItem adds the view at a position and returns that view as the page key.
 * That is why isViewFromObject compares by identity and destroyItem removes the view at the same
 * position.
 */
package com.talrevel.stock.stockwatching.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class ViewPagerAdapter @JvmOverloads constructor(titles: Array<String>, views: List<View>) : PagerAdapter() {
    private val views: List<View>
    private val titles: Array<String>?

    init {
        this.views = views
        this.titles = titles
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views.get(position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views.get(position))
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (titles != null) titles[position] else ""
    }
}
