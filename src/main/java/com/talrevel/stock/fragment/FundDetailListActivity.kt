/*
 * A two-page screen, titled "基金排行", hosts two FundDetailListFragment instances in a ViewPager that
 * is linked to a TabLayout. The "index" extra picks the page, and the "innerIndex" extra goes to
 * both fragments as their initial inner tab. Callers open it through intentStart.
 */
package com.talrevel.stock.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import kotlinx.android.synthetic.main.activity_fund_detail_list.*

class FundDetailListActivity : SystemBasicSubActivity() {

    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "基金排行"
        searchFriendBtn.visibility = View.VISIBLE
        searchFriendBtn.setOnClickListener { FindSearchActivity.intentStart(this) }
        // The ViewPager is linked before it has an adapter; the TabLayout watches for adapter
        // changes, so its tabs appear once the adapter is set below.
        tbTitle.setupWithViewPager(vpContent)

        // Page 0 is TYPE_SECOND and page 1 is TYPE_FIRST. Both receive the same innerIndex, and
        // the titles come from TITLES by position, so TITLES[0] labels the TYPE_SECOND page.
        fragments.add(FundDetailListFragment.newInstance(FundDetailListFragment.TYPE_SECOND, intent.getIntExtra("innerIndex", FundDetailListFragment.TYPE_FIRST)))
        fragments.add(FundDetailListFragment.newInstance(FundDetailListFragment.TYPE_FIRST, intent.getIntExtra("innerIndex", FundDetailListFragment.TYPE_FIRST)))


        vpContent.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getPageTitle(position: Int) = FundDetailListFragment.TITLES[position]
            override fun getCount() = fragments.size
            override fun getItem(p: Int) = fragments[p]
        }

        // This must run after the adapter is set so the tabs exist; an out-of-range index gives
        // null and no page is selected.
        tbTitle.getTabAt(intent.getIntExtra("index", 0))?.select()

    }

    override fun setLayout() {
        setContentView(R.layout.activity_fund_detail_list)
    }

    override fun refreshData() {
    }

    companion object {

        /**
         * @param index  本页 tab 的索引
         * @param innerIndex  对应 FundDetailListFragment 中的 tab索引
         */
        @JvmStatic
        fun intentStart(mContext: Context, index: Int = 0, innerIndex: Int = 0) {
            // With the defaults 0 and 0, the screen opens on the first page with its first inner
            // tab.
            mContext.startActivity(Intent(mContext, FundDetailListActivity::class.java)
                    .putExtra("index", index)
                    .putExtra("innerIndex", innerIndex)
            )
        }
    }
}
