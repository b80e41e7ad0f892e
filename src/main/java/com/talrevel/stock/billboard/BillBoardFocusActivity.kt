/*
 * Shows a paged, sortable list of stock entries for one date and tag, loaded through request 705
 * and rendered by BillBoardFocusDetailAdapter. onCreate reads the start date and tag from the
 * incoming request. It then calls initView, which wires the title bar, calendar, column headers
 * and list before the first refreshData. Picking a date, pulling to refresh and clicking a header
 * all go through refreshData, which resets pageNum to 1, while reaching the end of the list goes
 * through onLoadMoreRequested, which advances it. updateViewData checks pageNum to decide whether
 * a response replaces the list or is appended to it.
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
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreView
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class BillBoardFocusActivity : SystemBasicSubActivity(), View.OnClickListener, OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page of the most recent request: 1 means the next response replaces the list, and any higher
     * value means it is appended.
     */
    private var pageNum = 1
    private lateinit var recyclerAdapter: BillBoardFocusDetailAdapter

    /**
     * Sort code sent with every request; it stays at DEFAULT_SORT_ORDER until a column header is
     * clicked and goes back to it when a new date is chosen.
     */
    private var sortOrder = DEFAULT_SORT_ORDER
    /**
     * Date sent with each request and shown in rightDateChoose; onCreate sets it from the incoming
     * request and calendar picks replace it.
     */
    private var searchDate = ""
    /**
     * Sent as tagId on every request; onCreate takes it from the incoming request's intTag,
     * otherwise it stays -1.
     */
    private var tagId = -1

    /**
     * Each of these view getters calls findViewById on every access rather than caching the view,
     * so they can only be used once the content view is set.
     */
    private val titleBack: ImageButton
        get() = findViewById(R.id.titleBack)
    private val titleName: TextView
        get() = findViewById(R.id.titleName)
    private val rightDateChoose: TextView
        get() = findViewById(R.id.rightDateChoose)

    private val stockName: TextView
        get() = findViewById(R.id.stockName)
    private val buyNum: TextView
        get() = findViewById(R.id.buyNum)
    private val fundCount: TextView
        get() = findViewById(R.id.fundCount)
    private val plateOfCirculate: TextView
        get() = findViewById(R.id.plateOfCirculate)
    private val dividerBottomLine: View
        get() = findViewById(R.id.dividerBottomLine)
    private val recyclerView: RecyclerView
        get() = findViewById(R.id.recyclerView)
    private val refreshLayout: SmartRefreshLayout
        get() = findViewById(com.hz.hkus.R.id.refreshLayout)

    companion object {

        const val REQUEST_USER_TOKEN = "usertoken"
        const val REQUEST_PAGE_NUM = "pageIndex"
        const val REQUEST_PAGE_SIZE = "pageSize"
        const val REQUEST_SEARCH_DATE = "searchDate"
        const val REQUEST_SORT_TAG_ID = "tagId"


        // Each sortable column has a pair of codes. The odd one is sent while the column's arrow
        // shows descending and the even one while it shows ascending, as onClick sets them.
        const val REQUEST_SORT_ORDER = "sortOrder"
        const val SORT_ORDER_BUY_ORDER = 2
        const val SORT_ORDER_BUY_INVERTED_ORDER = 1
        const val SORT_ORDER_FUNDCOUNT_ORDER = 4
        const val SORT_ORDER_FUNDCOUNT_INVERTED_ORDER = 3

        const val SORT_ORDER_CIRCULATE_INVERTED_ORDER = 5
        const val SORT_ORDER_CIRCULATE_ORDER = 6

        // Sent when no column is chosen; any column's first click moves away from it to that
        // column's descending code.
        const val DEFAULT_SORT_ORDER = -1

    }

    /**
     * Opens the bottom calendar preselected with the current searchDate; a confirmed date goes
     * through applySelectedDate.
     */
    private fun showCalendarDialog() {
        val fragment = BottomCalendarCardFragment.newInstance(searchDate)
        fragment.setCalendarDateClickListener(object : BottomCalendarCardFragment.DateClickListener {
            override fun onDateConfirmed(customDate: CustomDate, tag: String?) {
                applySelectedDate(customDate)
            }
        })
        fragment.show(supportFragmentManager, "canlendar")
    }

    /**
     * A new date restarts the list from page 1 with the default sort and all arrows reset, so the
     * headers never show a sort the request is not using.
     */
    private fun applySelectedDate(customDate: CustomDate) {
        searchDate = customDate.dateString
        rightDateChoose.text = searchDate
        sortOrder = DEFAULT_SORT_ORDER
        resetSortArrows()
        refreshData()
    }

    /**
     * 0代表默认状态
     * 1 代表升序
     * 2 代表降序
     */
    private fun setSortArrow(textView: TextView, flag: Int, isFirst: Boolean) {
        // onClick passes true when switching to a different column, so only the clicked column
        // keeps a directional arrow.
        if (isFirst) {
            resetSortArrows()
        }
        // A flag other than 0, 1 or 2 leaves the drawable as it was.
        when (flag) {
            0 -> {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
            }
            1 -> {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this, R.drawable.rise_img), null)
            }
            2 -> {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this, R.drawable.fall_img), null)
            }
        }


    }

    /**
     * Makes this activity the load-more listener, so reaching the end of the list calls
     * onLoadMoreRequested.
     */
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerAdapter = BillBoardFocusDetailAdapter()
        recyclerAdapter.setOnLoadMoreListener(this@BillBoardFocusActivity, recyclerView)
        recyclerAdapter.setLoadMoreView(LoadMoreView())
        // The item is cast to StockAttend, the adapter's element type, before its detail page is
        // opened.
        recyclerAdapter.setOnItemClickListener { adapter, _, position ->
            val stockAttend = adapter.getItem(position) as BillBoardForce.StockAttendInfo.StockAttend
            openStockDetail(stockAttend)
        }
        recyclerView.adapter = recyclerAdapter
        recyclerView.addItemDecoration(ItemDecorationBuilder(this).build())
    }

    /**
     * initRecyclerView must run before refreshData, because updateViewData writes to the lateinit
     * recyclerAdapter when the response arrives.
     */
    private fun initView() {
        titleBack.setOnClickListener {
            finish()
        }
        titleName.text = "重点关注"
        rightDateChoose.setOnClickListener {
            showCalendarDialog()
        }
        rightDateChoose.text = searchDate
        bindLabels()
        refreshLayout.setOnRefreshListener(this);
        initRecyclerView()

        refreshData()
    }

    @SuppressLint("SetTextI18n")
    private fun bindLabels() {
        stockName.text = "股票代码"
        buyNum.text = "买入"
        fundCount.text = "净买入"
        // trimMargin strips everything up to each '|' and drops the blank first and last lines,
        // leaving a two-line label.
        plateOfCirculate.text = """
            |流通盘
            |占比
            """.trimMargin()
        dividerBottomLine.visibility = View.VISIBLE

        // The three headers share onClick, which tells them apart by view ID.
        buyNum.setOnClickListener(this)
        fundCount.setOnClickListener(this)
        plateOfCirculate.setOnClickListener(this)
        resetSortArrows()
    }

    /**
     * The current searchDate becomes the detail page's start date, along with the row's code, name
     * and id.
     */
    private fun openStockDetail(stockAttend: BillBoardForce.StockAttendInfo.StockAttend) {
        val detailRequest = ActivityRequestContext()
        detailRequest.startDate = searchDate
        detailRequest.stockCode = stockAttend.stockCode
        detailRequest.stockName = stockAttend.stockName
        detailRequest.id = stockAttend.id
        moveNextActivity(BillboardRealStockDetailActivity::class.java, detailRequest)
    }


    /**
     * Builds request 705 with a fixed page size of 20 and queues it; the response comes back
     * through updateViewData under the same ID. searchDate and tagId are read at call time, so
     * changes to them apply from the next request.
     */
    private fun requestStockAttendList(pager: Int, sotrOrder: Int) {
        val requestDaily = ActivityRequestContext()
        requestDaily.requestID = 705
        val paramList = listOf(
                KeyValueData(REQUEST_USER_TOKEN, UserSessionManager.getUserTokenOrDevice()),
                KeyValueData(REQUEST_PAGE_NUM, pager),
                KeyValueData(REQUEST_PAGE_SIZE, 20),
                KeyValueData(REQUEST_SEARCH_DATE, searchDate),
                KeyValueData(REQUEST_SORT_TAG_ID, tagId),
                KeyValueData(REQUEST_SORT_ORDER, sotrOrder)
        )
        requestDaily.keyValueDatas = paramList
        addRequestToRequestCache(requestDaily)

    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

    /**
     * Resetting paging before the request is what tells updateViewData to replace the list instead
     * of appending to it.
     */
    override fun refreshData() {
        pageNum = 1
        requestStockAttendList(pageNum, sortOrder)
    }

    /**
     * After the first page this asks for pageIndex 2, then 3, and each response is appended.
     */
    override fun onLoadMoreRequested() {
        pageNum += 1
        requestStockAttendList(pageNum, sortOrder)
    }

    /**
     * Puts the neutral arrow on all three sortable headers.
     */
    private fun resetSortArrows() {
        buyNum.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
        fundCount.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
        plateOfCirculate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.default_arrow), null)
    }

    // The first click on a column sorts it descending; further clicks toggle the direction
    override fun onClick(v: View?) {
        // Example: with sortOrder at -1, a click on buyNum sets 1 and a falling arrow, a second
        // click sets 2 and a rising arrow, and a third goes back to 1. Clicking fundCount after
        // that sets 3 and resets the buyNum arrow. Every branch ends in refreshData, so the list
        // reloads from page 1 with the new code.
        when (v?.id) {
            R.id.buyNum -> {
                if (sortOrder != SORT_ORDER_BUY_INVERTED_ORDER && sortOrder != SORT_ORDER_BUY_ORDER
                        || sortOrder == DEFAULT_SORT_ORDER) {
                    sortOrder = SORT_ORDER_BUY_INVERTED_ORDER
                    setSortArrow(buyNum, 2, true)
                } else if (sortOrder == SORT_ORDER_BUY_INVERTED_ORDER) {
                    sortOrder = SORT_ORDER_BUY_ORDER
                    setSortArrow(buyNum, 1, false)
                } else if (sortOrder == SORT_ORDER_BUY_ORDER) {
                    sortOrder = SORT_ORDER_BUY_INVERTED_ORDER
                    setSortArrow(buyNum, 2, false)
                } else {
                    sortOrder = DEFAULT_SORT_ORDER
                    setSortArrow(buyNum, 0, false)
                }
            }
            R.id.fundCount -> {
                if (sortOrder != SORT_ORDER_FUNDCOUNT_INVERTED_ORDER && sortOrder != SORT_ORDER_FUNDCOUNT_ORDER
                        || sortOrder == DEFAULT_SORT_ORDER) {
                    sortOrder = SORT_ORDER_FUNDCOUNT_INVERTED_ORDER
                    setSortArrow(fundCount, 2, true)
                } else if (sortOrder == SORT_ORDER_FUNDCOUNT_INVERTED_ORDER) {
                    sortOrder = SORT_ORDER_FUNDCOUNT_ORDER
                    setSortArrow(fundCount, 1, false)
                } else if (sortOrder == SORT_ORDER_FUNDCOUNT_ORDER) {
                    sortOrder = SORT_ORDER_FUNDCOUNT_INVERTED_ORDER
                    setSortArrow(fundCount, 2, false)
                } else {
                    sortOrder = DEFAULT_SORT_ORDER
                    setSortArrow(fundCount, 0, false)
                }
            }
            R.id.plateOfCirculate -> {
                if (sortOrder != SORT_ORDER_CIRCULATE_INVERTED_ORDER && sortOrder != SORT_ORDER_CIRCULATE_ORDER
                        || sortOrder == DEFAULT_SORT_ORDER) {
                    sortOrder = SORT_ORDER_CIRCULATE_INVERTED_ORDER
                    setSortArrow(plateOfCirculate, 2, true)
                } else if (sortOrder == SORT_ORDER_CIRCULATE_INVERTED_ORDER) {
                    sortOrder = SORT_ORDER_CIRCULATE_ORDER
                    setSortArrow(plateOfCirculate, 1, false)
                } else if (sortOrder == SORT_ORDER_CIRCULATE_ORDER) {
                    sortOrder = SORT_ORDER_CIRCULATE_INVERTED_ORDER
                    setSortArrow(plateOfCirculate, 2, false)
                } else {
                    sortOrder = DEFAULT_SORT_ORDER
                    setSortArrow(plateOfCirculate, 0, false)
                }
            }
            else -> {
            }
        }
        refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.initStatusBar(this)

        // searchDate and tagId must be set before initView, since initView ends with the first
        // refreshData that sends them. Without an incoming request or start date, the date stays
        // an empty string.
        searchDate = initRequest?.let {
            if (it.startDate != null) {
                it.startDate
            } else {
                ""
            }
        }?:kotlin.run {
            ""
        }


        initRequest?.let {
            tagId = it.intTag
        }
        initView()
    }

    override fun setLayout() {
       setContentView(R.layout.activity_bill_board_focus)
    }

    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        // Only responses for request 705 are handled here; everything else is left to the
        // superclass call.
        if (requestID == 705) {
            val detailForce = CommonResolver.fromJson4(resultStr, BillBoardForce::class.java)
                    .stockAttendInfo
            val stockAttendList = detailForce.stockAttendList
            // On the first page the data is replaced and pull-to-refresh is ended.
            // disableLoadMoreIfNotFullPage keeps load-more from firing when the page does not fill
            // the list, and an empty page shows the empty layout.
            if (pageNum == 1) {
                recyclerAdapter.setNewData(stockAttendList)
                refreshLayout.finishRefresh()
                recyclerAdapter.disableLoadMoreIfNotFullPage()
                //无数据
                if (stockAttendList.isEmpty()) {
                    recyclerAdapter.setEmptyView(R.layout.ngw_tips_empty, recyclerView)
                }
            } else {
                // On later pages, an empty response ends load-more; otherwise the rows are
                // appended and load-more is re-armed.
                if (stockAttendList.isEmpty()) {
                    recyclerAdapter.loadMoreEnd()
                } else {
                    recyclerAdapter.addData(stockAttendList)
                    recyclerAdapter.loadMoreComplete()
                }
            }
        }
    }

}
