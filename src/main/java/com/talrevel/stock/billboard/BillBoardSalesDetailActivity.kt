/*
 * Shows one sales entity's detail screen: an info header with name, fund scale, two rates and up
 * to two tags, then a paged list of stock history rows that open a stock detail screen when
 * tapped. onCreate reads the source type, id and title from initRequest, builds the list and its
 * headers, and sends page 1 as request 708. updateViewData parses every 708 reply and binds both
 * the header and the rows. Pull-to-refresh, a period change and load-more all go through
 * requestSalesDetail and share pageIndex and period, and the two pending flags stop a first-page
 * request from being sent while a next-page request is still out.
 */
package com.talrevel.stock.billboard

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.SellDetailData
import com.talrevel.stock.data.entity.kotlinData.SellDetailData.SellAreaInfo.StockHistory
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.CustomLoadMoreView
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import viewbinder.bindView

/**
 * Acts as both the pull-to-refresh listener and the adapter's load-more listener, so onRefresh and
 * onLoadMoreRequested are the entry points for user-driven paging.
 */
class BillBoardSalesDetailActivity : SystemBasicSubActivity(), OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * REQUEST_* are the parameter keys of request 708, FROM_* are the values initRequest.intTag is
     * compared with, and PERIOD_* are the values sent under searchPeriod.
     */
    companion object {
        const val REQUEST_PAGE_INDEX = "pageIndex"
        const val REQUEST_PAGE_SIZE = "pageSize"
        const val REQUEST_PERIOD = "searchPeriod"
        const val REQUEST_USER_TOKEN = "usertoken"
        const val REQUEST_PAGE_ID = "id"
        const val FROM_SEARCH_LIST = 2
        const val FROM_RANK_LIST = 1

        const val PERIOD_HALF_YEAR = 3
        const val PERIOD_QUARTER = 2
        const val PERIOD_MOUTH = 1

    }

    private val titleBack: ImageButton by bindView(R.id.titleBack)
    private val titleName: TextView by bindView(R.id.titleName)
    private val rightDateChoose: TextView by bindView(R.id.rightDateChoose)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)

    /**
     * 来源，1：从排行榜进，2：从搜索游资进
     */
    private var sourceType: Int = 1

    /**
     * 游资id
     */
    private var stockId: Int = -1

    /**
     * 头布局
     */
    private lateinit var salesName: TextView
    /**
     * These are set by bindInfoHeader, and onCreate builds the headers before sending the first
     * request, so they exist before bindSellArea runs.
     */
    private lateinit var day3Success: TextView
    private lateinit var day3Income: TextView
    private lateinit var capitalScale: TextView
    private lateinit var descLayout: ConstraintLayout
    private lateinit var tag1: TextView
    private lateinit var tag2: TextView


    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private lateinit var recyclerAdapter: BillBoardSalesRankAdapter

    /**
     * 时间周期
     */
    private var period: Int = 1


    /**
     * This is the page being shown or fetched, starting at 1. bindStockHistory reads this field,
     * not the reply, to decide whether rows replace the list (page 1) or are appended.
     */
    private var pageIndex: Int = 1

    /**
     * A next-page request is in flight; a first-page request made meanwhile waits for it.
     */
    private var loadMorePending: Boolean = false
    /**
     * This is set when a page-1 request arrives while loadMorePending is true. The 708 reply or
     * error for that next page then sends the held request.
     */
    private var reloadPending: Boolean = false

    /**
     * Only request 708 is handled. A null response gives null data, which clears the header texts
     * and, on page 1, shows the empty view.
     */
    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        val response = CommonResolver.fromJson4(resultStr, SellDetailData::class.java)
        val data = response?.sellAreaInfo
        when (requestID) {
            708 -> {
                // A held page-1 request means pageIndex was already reset to 1, so binding this
                // next-page reply would replace the list with later-page rows. The reply is
                // dropped and page 1 is requested instead. For example, page 3 is loading and the
                // user pulls to refresh: the refresh is held, page 3's reply is skipped, and page
                // 1 is sent.
                if (loadMorePending) {
                    loadMorePending = false
                    if (reloadPending) {
                        reloadPending = false
                        requestSalesDetail(this.pageIndex)
                        return
                    }
                }
                bindSellArea(data)
                bindStockHistory(data?.stockHistory)
            }
        }
    }

    override fun onRequestErrorCallBack(requestID: Int, exception: Exception?) {
        super.onRequestErrorCallBack(requestID, exception)
        // A failed next page must also release a first-page request that waits for it.
        if (requestID == 708 && loadMorePending) {
            loadMorePending = false
            if (reloadPending) {
                reloadPending = false
                requestSalesDetail(this.pageIndex)
            }
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_bill_board_sales_rank_detail)

    }


    /**
     * sourceType sets the starting period and, in addPeriodHeader, whether the period selector
     * appears. From the search list the period starts at PERIOD_MOUTH (1). From any other source
     * it stays 0 and never changes, because no selector is added. A missing id leaves stockId at
     * -1, which is still sent.
     */
    private fun initData() {
        this.sourceType = initRequest.intTag
        this.period = if (sourceType == FROM_SEARCH_LIST) {
            PERIOD_MOUTH
        } else {
            0
        }
        stockId = initRequest.id?.toInt() ?: -1

    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerAdapter = BillBoardSalesRankAdapter()
        recyclerAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerAdapter.setLoadMoreView(CustomLoadMoreView())

        // Rows hold the StockHistory items that bindStockHistory puts in, so the clicked item is
        // cast to that type.
        recyclerAdapter.setOnItemClickListener { adapter, _, position ->

            val bean = adapter.getItem(position) as StockHistory
            this.openStockDetail(bean)
        }
        recyclerView.adapter = recyclerAdapter
        recyclerView.addItemDecoration(ItemDecorationBuilder(this).build())
        addHeaderViews()
    }

    /**
     * initRecyclerView binds the lateinit header views that every reply writes to, so it runs
     * before the refresh listener is set and before the first request.
     */
    private fun initView() {
        titleBack.setOnClickListener {
            finish()
        }
        titleName.text = initRequest.stockName
        rightDateChoose.visibility = View.GONE
        initRecyclerView()
        refreshLayout.setOnRefreshListener(this)

    }

    private fun addPeriodHeader() {
        val periodHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_billboard_period_header,
                recyclerView, false)
        val rgPeriod = periodHeaderView.findViewById<RadioGroup>(R.id.rgPeriod)
        // Any checked change restarts from page 1. An id outside the three cases keeps the old
        // period but still reloads.
        rgPeriod.setOnCheckedChangeListener { _, checkedId ->
            pageIndex = 1
            when (checkedId) {
                R.id.rbOneMonth -> {
                    period = PERIOD_MOUTH
                }
                R.id.rbSixMonth -> {
                    period = PERIOD_HALF_YEAR
                }
                R.id.rbThreeMonth -> {
                    period = PERIOD_QUARTER
                }
            }
            this@BillBoardSalesDetailActivity.requestSalesDetail(pageIndex)
        }
        // Only the search-list source gets the selector. Because it is added first, it sits above
        // the info and column-title headers.
        if (sourceType == FROM_SEARCH_LIST) {
            recyclerAdapter.addHeaderView(periodHeaderView)
        }

    }

    private fun bindInfoHeader(headerView: View) {
        this.salesName = headerView.findViewById(R.id.salesName)
        this.capitalScale = headerView.findViewById(R.id.capitalScale)
        this.day3Success = headerView.findViewById(R.id.day3Success)
        this.day3Income = headerView.findViewById(R.id.day3Income)
        this.tag1 = headerView.findViewById(R.id.tag1)
        this.tag2 = headerView.findViewById(R.id.tag2)
        this.descLayout = headerView.findViewById(R.id.descLayout)

    }

    /**
     * Headers appear in the order they are added: the period selector (search source only), then
     * the info header, then the column titles.
     */
    private fun addHeaderViews() {
        addPeriodHeader()

        val headerView = LayoutInflater.from(this).inflate(R.layout.billboard_sale_rank_header, recyclerView,
                false)
        bindInfoHeader(headerView)
        val header2View = LayoutInflater.from(this).inflate(R.layout.billboard_sale_rank_item_title,
                recyclerView, false)
        recyclerAdapter.addHeaderView(headerView)
        recyclerAdapter.addHeaderView(header2View)
    }


    /**
     * 点击触发行情信息,跳到操作游资次数的相关股票
     */
    private fun openStockDetail(item: StockHistory) {
        val request = ActivityRequestContext()
        request.startDate = item.adddate
        request.stockCode = item.stockCode
        request.stockName = item.stockName
        request.id = item.id
        this.moveNextActivity(BillboardRealStockDetailActivity::class.java, request)
    }

    /**
     * The request carries a fixed page size of 20, the current period, the session token or device
     * value, and stockId. A page-1 request made while a next page is out is not sent; it only sets
     * reloadPending.
     */
    private fun requestSalesDetail(pageIndex: Int) {
        if (pageIndex == 1 && loadMorePending) {
            reloadPending = true
            return
        }
        val request = ActivityRequestContext()
        request.requestID = 708
        request.keyValueDatas = listOf(KeyValueData(REQUEST_PAGE_INDEX, pageIndex),
                KeyValueData(REQUEST_PAGE_SIZE, 20),
                KeyValueData(REQUEST_PERIOD, period),
                KeyValueData(REQUEST_USER_TOKEN, UserSessionManager.getUserTokenOrDevice()),
                KeyValueData(REQUEST_PAGE_ID, this.stockId))
        this.addRequestToRequestCache(request)
    }

    private fun bindSellArea(sellArea: SellDetailData.SellAreaInfo?) {
        // The argument's own sellAreaInfo field holds the shown values. A null at either level
        // leaves every text null and hides the tags.
        val info = sellArea?.sellAreaInfo
        this.salesName.text = info?.name
        this.capitalScale.text = info?.useFunds

        this.day3Success.text = info?.successRateYear
        this.day3Success.setTextColor(StockDisplayUtils.colorForAmount(info?.successRateYear))

        this.day3Income.text = info?.successRateBuyYear
        this.day3Income.setTextColor(StockDisplayUtils.colorForAmount(info?.successRateBuyYear))

        val tags = info?.tagName
        if (tags.isNullOrEmpty()) {
            this.descLayout.visibility = View.GONE
            return
        }
        if (tags.isNotEmpty()) {
            this.descLayout.visibility = View.VISIBLE
            // With two or more tags, tag1 shows the second tag and tag2 the first, and any tags
            // after the second are not shown: for ["A", "B", "C"], tag1 reads B and tag2 reads A.
            // With one tag, only tag1 is shown.
            if (tags.size >= 2) {
                this.tag1.visibility = View.VISIBLE
                this.tag2.visibility = View.VISIBLE
                this.tag1.text = tags[1]
                this.tag2.text = tags[0]
            } else {
                this.tag1.visibility = View.VISIBLE
                this.tag2.visibility = View.GONE
                this.tag1.text = tags[0]
            }
        }
    }

    private fun bindStockHistory(stockHistory: List<StockHistory>?) {
        // Page 1 replaces all rows and ends the pull-to-refresh. A null or empty list shows the
        // empty layout; otherwise load-more is turned off when the first page does not fill the
        // list.
        if (this.pageIndex == 1) {
            this.recyclerAdapter.setNewData(stockHistory)
            if (stockHistory.isNullOrEmpty()) {
                this.recyclerAdapter.setEmptyView(R.layout.ngw_tips_empty)
            } else {
                this.recyclerAdapter.disableLoadMoreIfNotFullPage()
            }
            refreshLayout.finishRefresh(true)
        } else {
            // A later page with no rows ends paging with loadMoreEnd(false). Otherwise the rows
            // are appended and the footer is reset for the next request.
            if (stockHistory.isNullOrEmpty()) {
                recyclerAdapter.loadMoreEnd(false)
            } else {
                recyclerAdapter.addData(stockHistory)
                recyclerAdapter.loadMoreComplete()
            }
        }

    }

    /**
     * initData must set sourceType before initView decides whether to add the period header.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.initStatusBar(this)
        initData()
        initView()
        requestSalesDetail(this.pageIndex)
    }


    /**
     * Load-more is switched off so that a next page cannot start while page 1 reloads.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        this.recyclerAdapter.setEnableLoadMore(false)
        this.refreshData()
    }

    /**
     * loadMorePending is set before sending, so a refresh that comes before this reply is held
     * rather than sent alongside it.
     */
    override fun onLoadMoreRequested() {
        this.pageIndex += 1
        loadMorePending = true
        requestSalesDetail(this.pageIndex)
    }

    /**
     * If a next page is still out, requestSalesDetail holds this page-1 request until that reply
     * or error arrives.
     */
    override fun refreshData() {
        this.pageIndex = 1;
        requestSalesDetail(this.pageIndex)
    }


}
