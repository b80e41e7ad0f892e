/*
 * Hosts three reverse repurchase list pages in a tabbed ViewPager, under a title that opens an
 * explanation web page. restoreArguments reads the page and child indices that initView uses.
 * initView picks the starting tab from them and passes the child index only to that tab's list
 * fragment. When the raw child argument is -1, initView also shows the auto reverse purchase
 * dialog. setNodeUrl supplies the explanation link.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.trade.R
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.dialog.AutoReversePurchaseDialog
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.DefaultTabSegmentCallback
import com.talrevel.trade.util.TradeUtil

class ReverseRepurchasePagerFragment : BaseFragment(), TitleBarStyle {

    override fun getLayoutId(): Int =
        R.layout.fragment_create_condition_sheet_view_pager

    private lateinit var bottomPager: ViewPager

    /**
     * Starting tab, 0 to 2; it stays 0 when the argument is missing or out of range.
     */
    private var pageIndex: Int = 0
    /**
     * Passed only to the starting tab's list. It must be 0..1 for page 0 and 0..2 for the other
     * pages; otherwise it stays 0.
     */
    private var childIndex: Int = 0
    /**
     * Kept even when out of range, so -1 still reaches the dialog check in initView.
     */
    private var childIndexArg: Int? = null // 传入的值

    /**
     * Read at click time, so a link set after onTitleViewReady still applies.
     */
    private var nodeUrl: String? = null

    override fun getTitleText(): String {
        return "逆回购是什么?"
    }

    override fun onTitleViewReady(view: View) {
        // The title opens the explanation page.
        view.setOnClickListener { TradeUtil.openWebPage(context, nodeUrl, "逆回购是什么？") }
    }

    fun setNodeUrl(nodeUrl: String?) {
        this.nodeUrl = nodeUrl
    }

    fun selectSecondPage() {
        // Requires initView to have run, because bottomPager is lateinit and throws before
        // assignment.
        bottomPager.currentItem = 1
    }

    override fun initView(rootView: View?) {
        rootView?.let { rootView ->
            bottomPager = rootView.findViewById(R.id.viewPager)
            val tabView = rootView.findViewById<TabSegment>(R.id.tabLayout)
            tabView.visibility = View.VISIBLE
            // Example: pageIndex 1 with childIndex 2 gives the three lists child indices 0, 2 and
            // 0.
            val fragments = listOf(
                    ReverseRepurchaseListFragment.newInstance(getBrokerId(), 0, if (pageIndex == 0) childIndex else 0)
                    ,
                    ReverseRepurchaseListFragment.newInstance(getBrokerId(), 1, if (pageIndex == 1) childIndex else 0)
                    ,
                    ReverseRepurchaseListFragment.newInstance(getBrokerId(), 2, if (pageIndex == 2) childIndex else 0)
            )
            val titles = arrayOf("逆回购品种", "自动逆回购", "我的逆回购")
            bottomPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, titles)
            // With only three pages, a limit of 3 keeps every page alive once it is created.
            bottomPager.offscreenPageLimit = 3
            tabView.setMode(1)
            tabView.setIndicatorDrawable(ContextCompat.getDrawable(context!!, R.drawable.trade_sale_indicator_drawable_16))
            tabView.setTypefaceProvider(DefaultTabSegmentCallback())
            tabView.setupWithViewPager(bottomPager)

            // 切换到传入的默认页
            if (pageIndex != 0) {
                // Posted to the view's queue, so the switch runs after this setup finishes.
                bottomPager.post {
                    bottomPager.currentItem = pageIndex
                }
            }
            if (childIndexArg == -1) {
                // Shown 250 ms after setup, whatever the starting tab is.
                bottomPager.postDelayed({
                    AutoReversePurchaseDialog.show(this)
                }, 250)
            }
        }
    }

    override fun restoreArguments(arguments: Bundle?) {
        arguments?.let { args ->
            val pageIndex = args.getInt("bundle_index", 0)
            // Only 0, 1 or 2 is accepted; any other value leaves page 0 selected.
            if (pageIndex in 0..2) {
                this.pageIndex = pageIndex
            }
        }
        // A missing key yields 0; the value is null only when there are no arguments at all.
        val index = arguments?.getInt("bundle_child_index", 0)
        childIndexArg = index
        if (index != null) {
            // Uses the page index already validated above; for example, page 0 with child 2 leaves
            // childIndex at 0.
            if (pageIndex == 0) {
                if (index in 0..1) {
                    childIndex = index
                }
            } else {
                if (index in 0..2) {
                    childIndex = index
                }
            }
        }
    }

}
