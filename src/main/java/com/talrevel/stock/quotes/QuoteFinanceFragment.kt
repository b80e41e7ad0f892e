/*
 * Shows a stock's finance sections in a list. initView sets up the RecyclerView, its spacing
 * decoration and its click handling, then calls requestData. requestData reads the codes that
 * newInstance put in the arguments and fetches a FinanceTab. The result goes to populateTabs,
 * which appends up to seven date-sorted sections to beans, the list the lazily created adapter
 * reads, and then adds a disclaimer footer. Clicking a section opens the detail screen with a
 * group number taken from its position, and findCachedView memoizes view lookups until
 * onDestroyView clears them.
 */
package com.talrevel.stock.quotes

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.FinanceTab
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceBean
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDataBean
import com.talrevel.stock.fragment.basic.BaseFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.adapter.QuoteFinanceFragmentAdapter
import kotlin.math.roundToInt

class QuoteFinanceFragment : BaseFragment() {
    private var innerCode: String? = null
    private var stockMarket: String? = null
    private var stockCode: String? = null
    private val beans = ArrayList<QuoteFinanceBean>()
    private val adapter by lazy { QuoteFinanceFragmentAdapter(beans) }
    private var viewCache:HashMap<Int,View?> ?= null
    /**
     * Runs on the request's result and turns it into adapter rows. It mutates beans in place, so
     * each call appends to whatever rows are already there.
     */
    private fun populateTabs(financeTab: FinanceTab) {
        // "更多数据" rows keep the dataType of the table before them
        var dataType = 0
        // Indices 0 to 6 each pick one section of the FinanceTab. The key indicators at index 0
        // keep dataType 0 because no earlier index has set it yet.
        repeat(7) {
            var listData: Collection<QuoteFinanceDataBean>? = null
            var titleName = "更多数据"
            when (it) {
                0 -> {
                    listData = financeTab.listKeyIndicators
                    titleName = "关键指标"
                }
                1 -> {
                    listData = financeTab.listIncome
                    titleName = "利润表"
                    dataType = 16
                }
                2 -> {
                    listData = financeTab.latestIncome
                    titleName = "更多数据"
                }
                3 -> {
                    listData = financeTab.listBalance
                    titleName = "资产负债表"
                    dataType = 22
                }
                4 -> {
                    listData = financeTab.latestBalance
                    titleName = "更多数据"
                }
                5 -> {
                    listData = financeTab.listCashFlow
                    titleName = "现金流量表"
                    dataType = 34
                }
                6 -> {
                    listData = financeTab.latestCashFlow
                    titleName = "更多数据"
                }
                else -> {
                    titleName = "无"
                }

            }
            // Null or empty sections are skipped, so beans holds only sections that have data, and
            // later rows move up to fill the gap.
            if (listData != null && listData.isNotEmpty()) {
                val sortData = listData.sortedWith(EndDateComparator())
                // The loop index is stored with each row, so a row still carries its section
                // number even when earlier sections were skipped.
                val beanKeyIndicators = QuoteFinanceBean(it, titleName, 0, dataType, sortData)
                beans.add(beanKeyIndicators)
            }
        }

        // The footer is inflated against rvContent without being attached, so its layout params
        // come from the list while the adapter still owns it.
        val from = LayoutInflater.from(activity)
        val rvContent = rootView.findViewById<RecyclerView>(R.id.rvContent)
        val footerView = from.inflate(R.layout.layout_quote_finance_footer, rvContent, false)
        val tvContent = footerView.findViewById<TextView>(R.id.tvContent)
        tvContent.text = financeTab.disclaimer
        adapter.addFooterView(footerView)
        // A full refresh is needed because beans was changed directly and the adapter was not told
        // which rows were inserted.
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.fragment_quote_finance

    override fun initView(view: View) {
        rootView.findViewById<RecyclerView>(R.id.rvContent).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // 8dp converted to pixels and truncated; at a density of 2.75 this gives 22px. onDraw
            // reuses the same value as the height of the band it paints.
            val spacing =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resource.displayMetrics)
                    .toInt()
            val bounds = Rect()
            // Created on first draw, so the colour follows the SKIN_MODE value at that moment: one
            // colour when it is non-zero, another otherwise.
            val mPaint by lazy {
                Paint().apply {
                    color = if (MyApplication.SKIN_MODE != 0) Color.parseColor("#1A1C26") else Color.parseColor(
                        "#F7F8FA"
                    )
                    isAntiAlias = true
                }
            }

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only adapter positions 0, 2, 4 and 6 get a gap below them. A view with no
                // adapter position (-1) matches none of these and gets no gap.
                when (parent.getChildAdapterPosition(view)) {
                    0, 2, 4, 6 -> outRect.bottom = spacing
                }
            }

            // Fills the gaps added in getItemOffsets with mPaint, drawing under the item views.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                c.save()
                val left: Int
                val right: Int
                // When the list clips to its padding, the band is limited to the padded area and
                // the canvas is clipped to match. Otherwise it spans the full width.
                if (parent.clipToPadding) {
                    left = parent.paddingLeft
                    right = parent.width - parent.paddingRight
                    val top = parent.paddingTop
                    val bottom = parent.height - parent.paddingBottom
                    c.clipRect(left, top, right, bottom)
                } else {
                    left = 0
                    right = parent.width
                }
                repeat(parent.childCount) {
                    val child = parent.getChildAt(it)
                    when (parent.getChildAdapterPosition(child)) {
                        0, 2, 4, 6 -> {
                            parent.getDecoratedBoundsWithMargins(child, bounds)
                            // Adding translationY keeps the band attached to a row while it is
                            // animating.
                            val bottom = bounds.bottom + child.translationY.roundToInt()
                            // The band ends at the decorated bottom and is spacing tall, so it
                            // covers exactly the offset from getItemOffsets.
                            val top = bottom - spacing
                            c.drawRect(
                                left.toFloat(),
                                top.toFloat(),
                                right.toFloat(),
                                bottom.toFloat(),
                                mPaint
                            )
                        }
                    }
                }
                // Restoring undoes the clipRect from above, so later drawing on the same canvas is
                // not clipped.
                c.restore()
            }
        })
        rootView.findViewById<RecyclerView>(R.id.rvContent).adapter = adapter
        adapter.setOnNextClickListener(object : QuoteFinanceFragmentAdapter.OnNextClickListener {
            // Maps a clicked position to a group number: 1 and 2 give 1, 3 and 4 give 2, 5 and 6
            // give 3, and any other position gives 0. For example, a click at position 4 opens
            // group 2.
            override fun onNextClick(adapterPosition: Int) {
                val dataType = when (adapterPosition) {
                    1, 2 -> {
                        1
                    }
                    3, 4 -> {
                        2
                    }
                    5, 6 -> {
                        3
                    }
                    else -> {
                        0
                    }
                }
                // The non-null assertions throw if the fragment is detached or was created without
                // the newInstance arguments.
                QuoteFinanceDetailActivity.start(
                    activity!!,
                    stockCode!!,
                    innerCode!!,
                    dataType
                )
            }

        })
        requestData()
    }

    override fun requestData() {
        // The codes are read here, not in onCreate. The click handler depends on this having run
        // before its !! checks.
        innerCode = arguments?.getString("innerCode")
        stockMarket = arguments?.getString("stockMarket")
        stockCode = arguments?.getString("stockCode")
        val keyValueDataArrayList = ArrayList<KeyValueData>()
        keyValueDataArrayList.add(KeyValueData("tradingCode", stockCode))
        // Failures go to ErrorIgnorer, so a failed request leaves the list empty with no message.
        val itemDisposable = RxHttpRequest.requestTypedWithError(
            844,
            keyValueDataArrayList,
            FinanceTab::class.java,
            object : RxHttpRequest.ResultCallback<FinanceTab> {
                override fun onResult(result: FinanceTab) {
                    populateTabs(result)
                }
            },
            ErrorIgnorer
        )
        // The subscription is tracked in mDisposables together with the fragment's other requests.
        mDisposables.add(itemDisposable)
    }


    companion object {
        /**
         * The argument keys must match the ones requestData reads.
         */
        fun newInstance(innerCode: String, stockMarket: String, stockCode: String) =
            QuoteFinanceFragment().apply {
                arguments = Bundle().apply {
                    putString("innerCode", innerCode)
                    putString("stockMarket", stockMarket)
                    putString("stockCode", stockCode)
                }
            }
    }
    fun clearViewCache() { viewCache?.clear() }
    /**
     * Looks up the id in the fragment's view and memoizes the result. A missing view is stored as
     * null, but get also returns null for it, so the next call searches again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) { viewCache = hashMapOf<Int, View?>() }
        var view = viewCache!!.get(id)
        if (view != null) return view
        // Before the view is created or after it is gone, returns null without caching anything.
        if (this.view == null) return null
        view = this.view!!.findViewById(id)
        viewCache!!.put(id, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops cached views from the destroyed hierarchy being returned when the
        // view is created again.
        clearViewCache()
    }
}
