/*
 * Shows a paged, sortable ranking list for a chosen date, with three tappable column headers and a
 * bottom calendar. onCreate reads the start date; initView then wires the title bar, column labels
 * and list, and calls refreshData. refreshData resets pageIndex to 1 and queues request 706
 * through addRequestToRequestCache. Replies arrive in updateViewData, which replaces the list on
 * page 1 and appends on later pages. Column taps, pull-to-refresh and a confirmed calendar date
 * first update dateString or sortDirection and then call refreshData, while load-more reuses both
 * and only bumps pageIndex.
 */
package com.talrevel.stock.billboard

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BillBoardSellList
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.CustomLoadMoreView
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotterknife.bindView

class BillBoardSalesRankActivity : SystemBasicSubActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private val titleBack by bindView<ImageButton>(R.id.titleBack)
    private val titleName by bindView<TextView>(R.id.titleName)

    private val rightDateChoose by bindView<TextView>(R.id.rightDateChoose)
    private val stockName by bindView<TextView>(R.id.stockName)
    private val fundCount by bindView<TextView>(R.id.fundCount)
    private val incomeRate by bindView<TextView>(R.id.incomeRate)
    private val successRate by bindView<TextView>(R.id.successRate)
    private val dividerBottomLine by bindView<View>(R.id.dividerBottomLine)
    private val recyclerView by bindView<RecyclerView>(R.id.recyclerView)
    private val refreshLayout by bindView<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)
    /**
     * Date sent as searchDate and shown on rightDateChoose; it is set in onCreate and replaced
     * when a calendar date is confirmed.
     */
    private var dateString: String = ""
    /**
     * Page of the most recent request; updateViewData compares it with 1 to choose between
     * replacing and appending the list.
     */
    private var pageIndex = 1
    /**
     * Current sort as one of the companion codes; -1 means no column is chosen, which
     * requestSellList sends as fund-count descending.
     */
    private var sortDirection = DEFAULT_SORT_ORDER
    private lateinit var recyclerAdapter: BillBoardSellListAdapter

    override fun setLayout() = setContentView(R.layout.activity_billboard_sell_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.initStatusBar(this)
        // Falls back to an empty date when the launching request or its startDate is null.
        dateString = if (initRequest != null && initRequest.startDate != null) {
            initRequest.startDate
        } else {
            ""
        }
        // initView ends with refreshData, so the first page is requested as soon as the activity
        // is created.
        initView()
    }

    private fun initView() {
        titleBack.setOnClickListener {
            finish()
        }
        titleName.text = "营业部排行"
        rightDateChoose.setOnClickListener {
            showCalendar()
        }
        rightDateChoose.text = dateString
        setupLabels()
        initRecyclerView()
        refreshLayout.setOnRefreshListener(this)
        refreshData()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerAdapter = BillBoardSellListAdapter()
        recyclerAdapter.apply {
            // Binding load-more to this activity makes reaching the end of the list call
            // onLoadMoreRequested.
            setOnLoadMoreListener(this@BillBoardSalesRankActivity, recyclerView)
            setLoadMoreView(CustomLoadMoreView())
            setOnItemClickListener { adapter, view, position ->
                val item: BillBoardSellList.SellAreaInfo.SellArea =
                    adapter.getItem(position) as BillBoardSellList.SellAreaInfo.SellArea
                // Rows come from sellAreaList in updateViewData and are cast back to SellArea here
                // before opening the detail screen.
                openStockDetail(item)
            }
        }
        recyclerView.adapter = recyclerAdapter
        recyclerView.addItemDecoration(ItemDecorationBuilder(this).build())
    }

    @SuppressLint("SetTextI18n")
    private fun setupLabels() {
        stockName.text = "营业部"
        fundCount.text = "资金规模"
        // trimMargin drops the blank first and last lines and everything up to each margin bar,
        // leaving a two-line header label.
        incomeRate.text = """
            |3日跟买
            |收益率
        """.trimMargin()
        successRate.text = """
            |3日跟买
            |成功率
        """.trimMargin()
        dividerBottomLine.visibility = View.VISIBLE
        // All three sortable headers share onClick; stockName gets no listener, so tapping it
        // never changes the sort.
        fundCount.setOnClickListener(this)
        incomeRate.setOnClickListener(this)
        successRate.setOnClickListener(this)
    }

    private fun openStockDetail(item: BillBoardSellList.SellAreaInfo.SellArea) {
        val requestContext = ActivityRequestContext()
        requestContext.intTag = 1
        requestContext.id = item.id.toString()
        requestContext.stockName = item.name
        // Opens BillBoardSalesDetailActivity with the tapped row's id, as a string, and its name.
        moveNextActivity(BillBoardSalesDetailActivity::class.java, requestContext)
    }

    override fun onClick(v: View?) {
        // A second tap on the active column flips it between descending and ascending; a tap on
        // any other column starts that column at descending and clears the other arrows. Example:
        // from -1, tapping incomeRate sets 3 with fall_img, tapping it again sets 4 with rise_img,
        // and tapping fundCount next sets 5 and puts incomeRate back to the default arrow.
        when (v?.id) {
            R.id.fundCount -> {
                when (sortDirection) {
                    SORT_ORDER_BY_FUNND_COUNT_DOWN, SORT_ORDER_BY_FUNND_COUNT_UP -> {
                        if (sortDirection != DEFAULT_SORT_ORDER) {
                            if (sortDirection == SORT_ORDER_BY_FUNND_COUNT_DOWN) {
                                sortDirection = SORT_ORDER_BY_FUNND_COUNT_UP
                                setSortArrow(fundCount, 1, false)
                            } else if (sortDirection == SORT_ORDER_BY_FUNND_COUNT_UP) {
                                sortDirection = SORT_ORDER_BY_FUNND_COUNT_DOWN
                                setSortArrow(fundCount, 2, false)
                            } else {
                                sortDirection = DEFAULT_SORT_ORDER
                                setSortArrow(fundCount, 0, false)
                            }
                        }
                    }
                    else -> {
                        // isReset is true here so the arrow left on the previously sorted column
                        // is cleared.
                        sortDirection = SORT_ORDER_BY_FUNND_COUNT_DOWN
                        setSortArrow(fundCount, 2, true)
                    }
                }
            }
            R.id.incomeRate -> {
                when (sortDirection) {
                    SORT_ORDER_BY_RATE_DOWN, SORT_ORDER_BY_RATE_UP -> {
                        if (sortDirection != DEFAULT_SORT_ORDER) {
                            if (sortDirection == SORT_ORDER_BY_RATE_DOWN) {
                                sortDirection = SORT_ORDER_BY_RATE_UP
                                setSortArrow(incomeRate, 1, false)
                            } else if (sortDirection == SORT_ORDER_BY_RATE_UP) {
                                sortDirection = SORT_ORDER_BY_RATE_DOWN
                                setSortArrow(incomeRate, 2, false)
                            } else {
                                sortDirection = DEFAULT_SORT_ORDER
                                setSortArrow(incomeRate, 0, false)
                            }
                        }
                    }
                    else -> {
                        sortDirection = SORT_ORDER_BY_RATE_DOWN
                        setSortArrow(incomeRate, 2, true)
                    }
                }
            }
            R.id.successRate -> {
                when (sortDirection) {
                    SORT_ORDER_BY_BUY_DOWN, SORT_ORDER_BY_BUY_UP -> {
                        if (sortDirection != DEFAULT_SORT_ORDER) {
                            if (sortDirection == SORT_ORDER_BY_BUY_DOWN) {
                                sortDirection = SORT_ORDER_BY_BUY_UP
                                setSortArrow(successRate, 1, false)
                            } else if (sortDirection == SORT_ORDER_BY_BUY_UP) {
                                sortDirection = SORT_ORDER_BY_BUY_DOWN
                                setSortArrow(successRate, 2, false)
                            } else {
                                sortDirection = DEFAULT_SORT_ORDER
                                setSortArrow(successRate, 0, false)
                            }
                        }
                    }
                    else -> {
                        sortDirection = SORT_ORDER_BY_BUY_DOWN
                        setSortArrow(successRate, 2, true)
                    }
                }
            }
        }
        // Runs after every click, so the list reloads from page 1 with the new sortDirection.
        refreshData()
    }

    /**
     * 设置排序标记
     * @param textView 操作的TextView
     * @param sortorder 标记0:未选择 1:升序 2:降序
     * @param isReset 是否要先重置所有标记(默认图标)
     */
    private fun setSortArrow(textView: TextView, sortorder: Int, isReset: Boolean) {
        // Resetting first leaves a direction arrow only on the column passed in; a sortorder
        // outside 0..2 then changes nothing further.
        if (isReset) {
            fundCount.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(this, R.drawable.default_arrow), null
            )
            incomeRate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(this, R.drawable.default_arrow), null
            )
            successRate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(this, R.drawable.default_arrow), null
            )
        }
        when (sortorder) {
            0 -> {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        this, R.drawable.default_arrow
                    ), null
                )
            }
            1 -> {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        this, R.drawable.rise_img
                    ), null
                )
            }
            2 -> {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        this, R.drawable.fall_img
                    ), null
                )
            }
        }
    }

    override fun onLoadMoreRequested() {
        // The pre-increment makes the first load-more after a refresh ask for page 2, and
        // pageIndex keeps that value, so updateViewData treats the reply as a later page.
        requestSellList(++pageIndex, sortDirection)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

    override fun refreshData() {
        // Setting the page back to 1 makes updateViewData replace the list instead of appending to
        // it.
        pageIndex = 1
        requestSellList(pageIndex, sortDirection)
    }

    private fun requestSellList(page: Int = 1, order: Int = DEFAULT_SORT_ORDER) {
        val requestContext = ActivityRequestContext()
        // updateViewData only handles results carrying this same requestID, 706.
        requestContext.requestID = 706
        // Each request asks for a fixed 30 rows at the given page, date and sort.
        val requestParams = listOf(
            KeyValueData(
                REQUEST_PAGE_INDEX,
                page
            ),
            KeyValueData(
                REQUEST_SEARCH_DATE,
                dateString
            ),
            KeyValueData(
                REQUEST_PAGE_SIZE,
                30
            ),
            KeyValueData(
                REQUEST_USER_TOKEN,
                UserSessionManager.getUserTokenOrDevice()
            ),
            // 默认是按照默认 降序排列
            KeyValueData(
                REQUEST_SORT_ORDER,
                if (order == DEFAULT_SORT_ORDER) {
                    // With no column chosen, the server still gets fund-count descending (5), so
                    // the unsorted view shows that order even though no arrow marks it.
                    SORT_ORDER_BY_FUNND_COUNT_DOWN
                } else {
                    order
                }
            )
        )
        requestContext.keyValueDatas = requestParams
        // Queued on the base activity; updateViewData reads replies for requestID 706.
        addRequestToRequestCache(requestContext)
    }

    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        if (requestID == 706) {
            val data = CommonResolver.fromJson4(resultStr, BillBoardSellList::class.java)
            // pageIndex holds the page last requested, so 1 means this reply answers a refresh, a
            // sort change or a date change.
            if (pageIndex == 1) {
                if (data.sellAreaInfo.sellAreaList.isEmpty()) {
                    // An empty first page shows the empty-tips layout instead of a blank list.
                    recyclerAdapter.setEmptyView(R.layout.ngw_tips_empty)
                }
                refreshLayout.finishRefresh(true)
                recyclerAdapter.setNewData(data.sellAreaInfo.sellAreaList)
                // Turns load-more off when the first page does not fill the screen, so a short
                // list does not trigger a page-2 request.
                recyclerAdapter.disableLoadMoreIfNotFullPage()
            } else {
                if (data.sellAreaInfo.sellAreaList.isEmpty()) {
                    // An empty later page marks the end, so load-more stops firing until the next
                    // refresh.
                    recyclerAdapter.loadMoreEnd()
                } else {
                    recyclerAdapter.loadMoreComplete()
                    recyclerAdapter.addData(data.sellAreaInfo.sellAreaList)
                }
            }
        }
    }

    /**
     * 底部弹出的扩展日历
     */
    private fun showCalendar() {
        // The calendar opens on the date currently in use.
        val cardFragment = BottomCalendarCardFragment.newInstance(dateString)
        cardFragment.setCalendarDateClickListener(object :
            BottomCalendarCardFragment.DateClickListener {
            override fun onDateConfirmed(date: CustomDate, endTime: String?) {
                dateString = date.dateString
                rightDateChoose.text = dateString
                // A new date drops the sort back to default, setSortArrow with isReset true
                // restores all three header arrows, and refreshData then requests page 1 for that
                // date.
                sortDirection = DEFAULT_SORT_ORDER
                setSortArrow(fundCount, 0, true)
                refreshData()
            }
        })
        cardFragment.show(supportFragmentManager, "canlendar")
    }

    companion object {
        /**
         * Sort codes sent as sortOrder: each column has a descending and an ascending code (fund
         * count 5/6, income rate 3/4, success rate 1/2), while -1 is never sent because
         * requestSellList turns it into 5.
         */
        const val DEFAULT_SORT_ORDER = -1
        const val SORT_ORDER_BY_FUNND_COUNT_UP = 6
        const val SORT_ORDER_BY_FUNND_COUNT_DOWN = 5
        const val SORT_ORDER_BY_RATE_UP = 4
        const val SORT_ORDER_BY_RATE_DOWN = 3
        const val SORT_ORDER_BY_BUY_UP = 2
        const val SORT_ORDER_BY_BUY_DOWN = 1
        /**
         * Parameter keys used by requestSellList when building each page request.
         */
        const val REQUEST_PAGE_INDEX = "pageIndex"
        const val REQUEST_SEARCH_DATE = "searchDate"
        const val REQUEST_PAGE_SIZE = "pageSize"
        const val REQUEST_USER_TOKEN = "usertoken"
        const val REQUEST_SORT_ORDER = "sortOrder"
    }
}
