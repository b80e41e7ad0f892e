/*
 * Shows a three-tab refund screen: a pager with a start-refund fragment and two refund list
 * fragments of types 0 and 1, bound to a TabSegment that hides the keyboard on every tab change.
 * onCreate builds the pager before the tabs are bound to it. It then places a red-dot badge beside
 * the second tab's title and requests the refund list, whose message field sets the badge count.
 * The fragments list and titles array are shared by the adapter, selectIndex and the dot
 * positioning.
 */
package com.talrevel.stock.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RefundData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import kotlinx.android.synthetic.main.activity_refund.*

class RefundActivity : SystemBasicSubActivity() {
    // Order matches the titles and tab indices. It is filled once in setupPager.
    private val fragments = ArrayList<Fragment>()
    private val titles = arrayOf("发起退款", "处理中", "历史申请记录")

    private inner class RefundPagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // titles and fragments must stay the same length, or a position valid for getCount
            // overflows this array.
            return titles[position]
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleNameView.text = "售后/退款"
        setupPager()
        setupTabSegment()
        positionRedDot()
        loadData()
    }

    // Places the red dot just after the centered title of the second tab
    private fun positionRedDot() {
        val params = tvRedDot.layoutParams as RelativeLayout.LayoutParams
        val pt = Paint()
        // Measures the title at 14sp converted to pixels for this display.
        pt.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        val span = pt.measureText(titles[1]).toInt()
        // Half the screen width plus half the title width, minus 3dp. For example, on a 1080px
        // screen with a 120px title, left = (120 + 1080) / 2 - 3dp = 600px - 3dp.
        val left = (span + resources.displayMetrics.widthPixels)/2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics).toInt()
        params.setMargins(left, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt(), 0, 0)
    }

    private fun setupPager() {
        fragments.apply {
            add(StartRefundFragment.createInstance())
            add(RefundListFragment.newInstance(0))
            add(RefundListFragment.newInstance(1))
        }
        bottomPager.apply {
            adapter = RefundPagerAdapter(supportFragmentManager)
            // With three pages, a limit of 3 keeps every page's fragment alive while switching
            // tabs.
            offscreenPageLimit = 3
        }
    }

    private fun setupTabSegment() {
        tabSegment.run {
            setMode(1)
            setTypefaceProvider(TabTypefaceProvider())
            addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
                override fun onTabUnselected(index: Int) {}
                override fun onTabReselected(index: Int) {}
                override fun onDoubleTap(index: Int) {}

                override fun onTabSelected(index: Int) {
                    // currentFocus is null when no view holds focus, so the keyboard is hidden
                    // only when some view is focused.
                    currentFocus?.apply {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            })
            setTabColors(ContextCompat.getColor(context, R.color.C9),ContextCompat.getColor(context, R.color.divider))
            setupWithViewPager(bottomPager, true, false)
        }
    }

    fun loadData() {
        // Asks for the first page of 10 items of type 0 with the user token. Only the message
        // field of the result is used, to set the badge.
        val postParams = ArrayList<KeyValueData>()
        postParams.add(KeyValueData("action", "getrefundlist"))
        postParams.add(KeyValueData("page", 1))
        postParams.add(KeyValueData("size", 10))
        postParams.add(KeyValueData("type", 0))
        postParams.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        // The subscription is added to mDisposables, the base activity's disposable set.
        mDisposables.add(RxHttpRequest.requestTypedWithError(820,
                postParams,
                RefundData::class.java,
                object : RxHttpRequest.ResultCallback<RefundData> {
                    override fun onResult(data: RefundData) {
                        setCounts(data.message)
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // On failure the badge is hidden rather than left showing an old count.
                        tvRedDot.visibility = View.GONE
                    }
                }
        ))
    }

    fun selectIndex(index: Int) {
        // Out-of-range indices are ignored, so callers may pass any int.
        if (index >= 0 && index < fragments.size) {
            tabSegment.selectTab(index)
        }
    }

    fun setCounts(message: String) {
        // Only the exact string "0" takes this early return. Other strings are parsed, so "05"
        // shows 5, and "abc" throws and is hidden by the catch.
        if ("0" == message) {
            tvRedDot.visibility = View.GONE
            return
        }
        tvRedDot.visibility = View.VISIBLE
        try {
            tvRedDot.text = message.toInt().toString()
        } catch (e: Exception) {
            e.printStackTrace()
            tvRedDot.visibility = View.GONE
        }

    }

    override fun setLayout() {
        setContentView(R.layout.activity_refund)
        // Makes the status bar translucent, then pads rlTitle so the title bar sits below it.
        translatedStatusBar()
        setStatusBarPaddingAndHeight(rlTitle)
    }

    override fun refreshData() {
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, RefundActivity::class.java))
        }
    }

    // Tab titles are drawn plain normally and bold when selected.
    private class TabTypefaceProvider : TabSegment.TypefaceProvider {
        override fun isBold(): Boolean {
            return false
        }

        override fun isSelectedBold(): Boolean {
            return true
        }
    }
}
