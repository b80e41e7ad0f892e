/*
 * Shows a ranked, paged list beneath three header views (shortcut icons, a swipeable focus pager
 * and a row of sortable column labels), filtered by a date chosen from a bottom calendar.
 * requestBillboardList and requestFocusForce put key-value parameters into an
 * ActivityRequestContext and hand it to addRequestToRequestCache. Replies come back through
 * updateViewData and failures through onRequestErrorCallBack, and both branch on the request ID.
 * pageIndex, sortOrder and listDate are shared by every request builder and reply handler. A
 * first-page request made while a next page is still pending is held back until that page succeeds
 * or fails, and is then sent again.
 */
package com.talrevel.stock.billboard

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.FocusQuestionDialogFragment
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.data.entity.kotlinData.BillboardHome
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.ui.component.CircleIndicator
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.ui.component.LoadMoreView
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import viewbinder.bindView

class BillboardActivity : SystemBasicSubActivity(), OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Views are resolved lazily through bindView, so they must not be read before setContentView
     * has run.
     */
    private val titleBack: ImageButton by bindView(R.id.titleBack)
    private val titleName: TextView by bindView(2131305626)
    private val rightDateChoose: TextView by bindView(R.id.rightDateChoose)
    private val recyclerView: RecyclerView by bindView(2131303366)
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val guideImage: ImageView by bindView(R.id.guideImage)

    private lateinit var recyclerAdapter: BillBoardRecommendAdapter
    /**
     * One-based number of the list page most recently requested; each page asks for 20 rows.
     */
    private var pageIndex = 1
    /**
     * A next-page request is in flight; a first-page request made meanwhile waits for it.
     */
    private var loadMorePending = false
    /**
     * Set when requestBillboardList holds back a first-page request; the request is sent again
     * once the pending next page arrives or fails.
     */
    private var reloadPending = false
    /**
     * Current sort code sent as sortOrder; it is one of the paired column codes or
     * DEFAULT_SORT_ORDER (-1).
     */
    private var sortOrder = DEFAULT_SORT_ORDER
    /**
     * Starts empty, so the first request sends an empty date, and each list reply overwrites this
     * with the server's searchDate.
     */
    private var listDate = ""
    /**
     * Shared placeholder row shown while the first page is empty; item clicks compare against it
     * so placeholders open nothing.
     */
    private val emptyItem = BillboardHome.JqkaInfo.Jqka("","--","--","--",
        "--","--","--", listOf(),0)

    private lateinit var circleIndicator: CircleIndicator

    private lateinit var focusPagerAdapter: FocusPagerAdapter

    private lateinit var transactionTitleText: TextView

    private lateinit var buyNum: TextView

    private lateinit var fundCount: TextView

    private lateinit var plateOfCirculate: TextView

    /**
     * A tap on a column that is not the active sort switches to that column's inverted code and
     * resets the other arrows. Each later tap toggles between its two codes. For example, from -1,
     * tapping buyNum gives 1 (fall arrow), then 2 (rise arrow), then 1 again. Tapping fundCount
     * next gives 3 and returns buyNum's arrow to default.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.buyNum -> {
                when (sortOrder) {
                    SORT_ORDER_BUY_ORDER, SORT_ORDER_BUY_INVERTED_ORDER -> {
                        if (sortOrder == SORT_ORDER_BUY_INVERTED_ORDER) {
                            sortOrder = SORT_ORDER_BUY_ORDER
                            setSortArrow(buyNum,1)
                        } else if (sortOrder == SORT_ORDER_BUY_ORDER) {
                            sortOrder = SORT_ORDER_BUY_INVERTED_ORDER
                            setSortArrow(buyNum, 2)
                        } else {
                            sortOrder = DEFAULT_SORT_ORDER
                            setSortArrow(buyNum, 0)
                        }
                    }
                    else ->  {
                        sortOrder = SORT_ORDER_BUY_INVERTED_ORDER
                        setSortArrow(buyNum, 2, true)
                    }
                }
            }
            R.id.fundCount -> {
                when (sortOrder) {
                    SORT_ORDER_CAPITAL_INVERTED_ORDER,SORT_ORDER_CAPITAL_ORDER -> {
                        if (sortOrder == SORT_ORDER_CAPITAL_INVERTED_ORDER) {
                            sortOrder = SORT_ORDER_CAPITAL_ORDER
                            setSortArrow(fundCount,1)
                        } else if (sortOrder == SORT_ORDER_CAPITAL_ORDER) {
                            sortOrder = SORT_ORDER_CAPITAL_INVERTED_ORDER
                            setSortArrow(fundCount, 2)
                        } else {
                            sortOrder = DEFAULT_SORT_ORDER
                            setSortArrow(fundCount, 0)
                        }
                    }
                    else ->  {
                        sortOrder = SORT_ORDER_CAPITAL_INVERTED_ORDER
                        setSortArrow(fundCount, 2, true)
                    }
                }
            }
            R.id.plateOfCirculate -> {
                when (sortOrder) {
                    SORT_ORDER_CIRCULATE_INVERTED_ORDER,SORT_ORDER_CIRCULATE_ORDER -> {
                        if (sortOrder == SORT_ORDER_CIRCULATE_INVERTED_ORDER) {
                            sortOrder = SORT_ORDER_CIRCULATE_ORDER
                            setSortArrow(plateOfCirculate,1)
                        } else if (sortOrder == SORT_ORDER_CIRCULATE_ORDER) {
                            sortOrder = SORT_ORDER_CIRCULATE_INVERTED_ORDER
                            setSortArrow(plateOfCirculate, 2)
                        } else {
                            sortOrder = DEFAULT_SORT_ORDER
                            setSortArrow(plateOfCirculate, 0)
                        }
                    }
                    else ->  {
                        sortOrder = SORT_ORDER_CIRCULATE_INVERTED_ORDER
                        setSortArrow(plateOfCirculate, 2, true)
                    }
                }
            }
        }
        // Any sort change restarts from page one, since rows already loaded were ordered by the
        // old code.
        pageIndex = 1
        requestBillboardList(pageIndex, sortOrder, listDate)
    }

    override fun setLayout() {
        setContentView(R.layout.activity_billboard)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        initView()
    }

    /**
     * Pre-increment, so with pageIndex 1 this asks for page 2, and pageIndex already holds the new
     * page while the request is in flight.
     */
    override fun onLoadMoreRequested() {
        loadMorePending = true
        requestBillboardList(++pageIndex, sortOrder, listDate)
    }

    override fun onRequestErrorCallBack(requestID: Int, exception: Exception?) {
        super.onRequestErrorCallBack(requestID, exception)
        // false marks the pull-to-refresh as failed, whichever request ID failed.
        refreshLayout.finishRefresh(false)
        runOnUiThread {
            // Rolls back only list pages after the first, so the next load-more asks for the same
            // page again. For example, a failed page 3 leaves pageIndex 2, and the next request is
            // page 3 again.
            if (requestID == REQUEST_ID_BILLBOARD_LIST && pageIndex > 1) {
                pageIndex--
            }
            recyclerAdapter.loadMoreFail()
        }
        // A failed next page must also release a first-page request that waits for it.
        if (requestID == REQUEST_ID_BILLBOARD_LIST && loadMorePending) {
            loadMorePending = false
            if (reloadPending) {
                reloadPending = false
                // Sends the held-back first-page request; the callers that defer it set pageIndex
                // to 1 before calling.
                requestBillboardList(pageIndex, sortOrder, listDate)
            }
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

    /**
     * Resets to page one and reloads both the list and the focus pager for the current date.
     */
    override fun refreshData() {
        pageIndex = 1
        requestBillboardList(pageIndex, sortOrder, listDate)
        requestFocusForce(listDate)
    }

    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        if (requestID == REQUEST_ID_BILLBOARD_LIST) {
            // If a first-page request was held back while this next page loaded, this reply is
            // dropped. The held-back request is sent instead, and its page-one reply replaces the
            // whole list.
            if (loadMorePending) {
                loadMorePending = false
                if (reloadPending) {
                    reloadPending = false
                    requestBillboardList(pageIndex, sortOrder, listDate)
                    return
                }
            }
            val billboardHome = CommonResolver.fromJson4(resultStr, BillboardHome::class.java)
            transactionTitleText.text = billboardHome.jqkaInfo.tip
            val dataList = billboardHome.jqkaInfo.jqkaList
            // Adopts the server's date, so later requests and the date label use the date the
            // server actually answered for.
            listDate = billboardHome.jqkaInfo.searchDate
            rightDateChoose.text = listDate
            if (pageIndex == 1) {
                if (dataList.isEmpty()) {
                    // An empty first page shows six "--" rows instead of an empty list under the
                    // headers.
                    recyclerAdapter.setNewData(buildPlaceholderList())
                } else {
                    recyclerAdapter.setNewData(dataList)
                }
                // Turns load-more off when the first page does not fill the screen, so a short
                // list does not ask for page 2.
                recyclerAdapter.disableLoadMoreIfNotFullPage()
                refreshLayout.finishRefresh()
            } else {
                // An empty later page means there are no more pages, so load-more is ended rather
                // than completed.
                if (dataList.isEmpty()) {
                    recyclerAdapter.loadMoreEnd()
                } else {
                    recyclerAdapter.addData(dataList)
                    recyclerAdapter.loadMoreComplete()
                }
            }
        } else if (requestID == REQUEST_ID_FOCUS_FORCE) {
            // The focus reply fills the pager adapter; the indicator is told afterwards so its
            // dots match the new page count.
            val billboardForce = CommonResolver.fromJson4(resultStr, BillBoardForce::class.java)
            val dataList = billboardForce.stockAttendInfo.stockAttendList
            focusPagerAdapter.setData(dataList, billboardForce.searchDate)
            circleIndicator.notifyDataSetChanged()
        }
    }

    /**
     * The recycler and its headers are built before refreshData, because reply handlers write into
     * recyclerAdapter and the lateinit header views.
     */
    private fun initView() {
        titleBack.setOnClickListener {
            finish()
        }
        titleName.text = "席位密码"
        rightDateChoose.text = listDate
        rightDateChoose.setTextColor(Color.WHITE)
        rightDateChoose.setOnClickListener {
            showCalendar()
        }
        refreshLayout.setOnRefreshListener(this)
        initRecyclerView()
        refreshData()
        showGuideIfFirstTime()
    }

    /**
     * Every entry is the same emptyItem instance, so the click check at onItemClick treats all six
     * rows as placeholders.
     */
    private fun buildPlaceholderList(): List<BillboardHome.JqkaInfo.Jqka> {
        val items = mutableListOf<BillboardHome.JqkaInfo.Jqka>()
        repeat(6) {
            items.add(emptyItem)
        }
        return items
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerAdapter = BillBoardRecommendAdapter()
        recyclerView.adapter = recyclerAdapter
        addHeaderViews()
        val decoration = ItemDecorationBuilder(this).build()
        recyclerView.addItemDecoration(decoration)
        recyclerAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerAdapter.setLoadMoreView(LoadMoreView())
        recyclerAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // The cast assumes every row is a Jqka item.
                val data = adapter!!.getItem(position) as BillboardHome.JqkaInfo.Jqka

                // Rows equal to emptyItem are skipped, so placeholder rows do not open a detail
                // screen.
                if (data != emptyItem) {
                    openStockDetail(data.stockCode, data.stockName, listDate, data.id)
                }
            }

        }
    }

    /**
     * Headers are inflated against recyclerView without attaching, so their layout params suit the
     * list. They appear in the order they are added: transaction, then focus, then today-rank.
     */
    private fun addHeaderViews() {
        val transactionHeader = LayoutInflater.from(this).inflate(R.layout.layout_biliboard_transaction_header, recyclerView, false)
        val focusHeader = LayoutInflater.from(this).inflate(R.layout.layout_transaction_focus, recyclerView, false)
        val todayRankHeader = LayoutInflater.from(this).inflate(R.layout.layout_transaction_today_rank_header, recyclerView, false)
        recyclerAdapter.addHeaderView(transactionHeader)
        recyclerAdapter.addHeaderView(focusHeader)
        recyclerAdapter.addHeaderView(todayRankHeader)
        setupTransactionHeader(transactionHeader)
        setupFocusHeader(focusHeader)
        setupTodayRankHeader(todayRankHeader)
    }

    @SuppressLint("SetTextI18n")
    private fun setupTodayRankHeader(todayRankHeader: View) {
        // These three labels are the only views wired to onClick, and they also receive the arrow
        // drawables from setSortArrow and resetSortArrows.
        buyNum = todayRankHeader.findViewById(R.id.buyNum)
        fundCount = todayRankHeader.findViewById(R.id.fundCount)
        plateOfCirculate = todayRankHeader.findViewById(R.id.plateOfCirculate)
        buyNum.setOnClickListener(this)
        fundCount.setOnClickListener(this)
        // trimMargin removes the indentation and leading bars, leaving a two-line label.
        plateOfCirculate.text = """
            |流通盘
            |占比
            """.trimMargin()
        plateOfCirculate.setOnClickListener(this)
    }

    private fun setupFocusHeader(focusHeader: View) {
        // The right button and the focus icon in the transaction header both open the focus
        // screen.
        val rightIcon=focusHeader.findViewById<View>(R.id.fourRightBtn)
        focusHeader.findViewById<View>(R.id.title).setOnClickListener {
            showQuestionDialog()
        }
        val viewPager = focusHeader.findViewById<ViewPager>(R.id.focusViewPager)
        circleIndicator = focusHeader.findViewById(R.id.circleIndicator)
        rightIcon.setOnClickListener { openFocusActivity() }
        focusPagerAdapter = FocusPagerAdapter()
        viewPager.adapter = focusPagerAdapter
        // pageMargin is in pixels, and offscreenPageLimit 3 keeps up to three pages on each side
        // of the current one alive.
        viewPager.pageMargin = 20
        viewPager.offscreenPageLimit = 3
        circleIndicator.setViewPager(viewPager)
    }

    private fun setupTransactionHeader(transactionHeader: View) {
        transactionTitleText = transactionHeader.findViewById(R.id.transactionTitleText)
        val focusIcon = transactionHeader.findViewById<View>(R.id.focusIcon)
        val searchIcon = transactionHeader.findViewById<View>(R.id.searchIcon)
        val rankIcon = transactionHeader.findViewById<View>(R.id.rankIcon)
        val simuIcon = transactionHeader.findViewById<View>(R.id.simuIcon)

        focusIcon.setOnClickListener { openFocusActivity() }
        searchIcon.setOnClickListener { openSearchActivity() }
        rankIcon.setOnClickListener { openSalesRankActivity() }
        simuIcon.setOnClickListener { openSmjhActivity() }
    }

    /**
     * Puts the neutral arrow on all three sort labels; used when the active column changes and
     * when a new date is chosen.
     */
    private fun resetSortArrows() {
        buyNum.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.default_arrow),null)
        fundCount.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.default_arrow),null)
        plateOfCirculate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.default_arrow),null)
    }

    /**
     * type 0 shows the neutral arrow, 1 the rise arrow and 2 the fall arrow; any other value
     * leaves the drawable as it is. When isResetFour is set, all labels are reset first, so only
     * the tapped column shows a direction.
     */
    private fun setSortArrow(view: TextView,type: Int,isResetFour: Boolean = false) {
        if (isResetFour) {
            resetSortArrows()
        }
        when (type) {
            0 -> {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.default_arrow),null)
            }
            1 -> {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.rise_img),null)
            }
            2 -> {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.fall_img),null)
            }
        }
    }

    /**
     * A new date clears the sort code and its arrows before reloading, so the new date's list
     * opens in default order.
     */
    private fun onDateSelected(date: CustomDate, endTime: String) {
        listDate = date.dateString
        rightDateChoose.text = listDate
        sortOrder = DEFAULT_SORT_ORDER
        resetSortArrows()
        refreshData()
    }

    /**
     * Always asks for page 1 of 25 entries with tagid -1 and the default sort, whatever the list's
     * current sort.
     */
    private fun requestFocusForce(listDate: String) {
        val requestContext = ActivityRequestContext()
        requestContext.requestID = REQUEST_ID_FOCUS_FORCE
        val list = listOf(
            KeyValueData(REQUEST_SEARCH_DATE, listDate),
            KeyValueData(REQUEST_USER_TOKEN, UserSessionManager.getUserTokenOrDevice()),
            KeyValueData(REQUEST_TAG_ID, -1),
            KeyValueData(REQUEST_PAGE_SIZE, 25),
            KeyValueData(REQUEST_PAGE_NUM, 1),
            KeyValueData(REQUEST_SORT_ORDER, DEFAULT_SORT_ORDER)
        )
        requestContext.setKeyValueDatas(list)
        addRequestToRequestCache(requestContext)

    }

    /**
     * A page-one request is only recorded while a next page is pending; it is sent later by
     * updateViewData or onRequestErrorCallBack. Requests for other pages are sent at once.
     */
    private fun requestBillboardList(pagerNum: Int = 1, sortOrder: Int = DEFAULT_SORT_ORDER, searchData: String) {
        if (pagerNum == 1 && loadMorePending) {
            reloadPending = true
            return
        }
        val requestContext = ActivityRequestContext()
        requestContext.requestID = REQUEST_ID_BILLBOARD_LIST
        val list = listOf(
                KeyValueData(REQUEST_SEARCH_DATE, searchData),
                KeyValueData(REQUEST_PAGE_NUM, pagerNum),
                KeyValueData(REQUEST_PAGE_SIZE, 20),
                KeyValueData(REQUEST_USER_TOKEN, UserSessionManager.getUserTokenOrDevice()),
                KeyValueData(REQUEST_SORT_ORDER, sortOrder)
        )
        requestContext.setKeyValueDatas(list)
        addRequestToRequestCache(requestContext)
    }

    private fun showCalendar() {
        // The calendar is opened with the current listDate, and a picked date comes back through
        // onDateSelected.
        val bottomFragment = BottomCalendarCardFragment.newInstance(listDate)
        bottomFragment.setCalendarDateClickListener { date, endTime ->
            onDateSelected(date,endTime)
        }
        bottomFragment.show(supportFragmentManager, "canlendar")
    }

    private fun openSearchActivity() {
        moveNextActivity(BillBoardSearchActivity::class.java, false)
    }

    /**
     * This screen and the SMJH and focus screens receive the current listDate as startDate.
     */
    private fun openSalesRankActivity() {
        val context = ActivityRequestContext()
        context.startDate = listDate
        moveNextActivity(BillBoardSalesRankActivity::class.java,context)
    }

    private fun openSmjhActivity() {
        val context = ActivityRequestContext()
        context.startDate = listDate
        moveNextActivity(BillboardSMJHActivity::class.java,context)
    }

    private fun openFocusActivity() {
        val context = ActivityRequestContext()
        context.startDate = listDate
        // -1 matches the tagid sent by requestFocusForce.
        context.intTag = -1
        moveNextActivity(BillBoardFocusActivity::class.java,context)
    }

    private fun openStockDetail(stockCode: String, stockName: String,listDate: String, id: String) {
        val context = ActivityRequestContext()
        context.stockCode = stockCode
        context.startDate = listDate
        context.stockName = stockName
        context.id = id
        moveNextActivity(BillboardRealStockDetailActivity::class.java,context)
    }

    private fun showQuestionDialog() {
        val qaString = getString(R.string.billboard_question_info)
        val dialog = FocusQuestionDialogFragment.newInstance(qaString)
        dialog.show(supportFragmentManager, "")
    }

    private fun showGuideIfFirstTime() {
        // The flag is written as 1 as soon as the guide is shown, so it appears only on the first
        // visit even if it is never tapped away.
        val guideFlag = SharedPreferencesManager.getIntPreferenceOrDefault(this, "DETAIL_XIWEI_GUIDE_HOME", 0)
        if (guideFlag == 0) {
            guideImage.visibility = View.VISIBLE
            guideImage.setImageResource(R.drawable.billboard_home_guide)
            guideImage.setOnClickListener {
                guideImage.visibility = View.GONE
            }
            SharedPreferencesManager.putIntPreference(this, "DETAIL_XIWEI_GUIDE_HOME", 1)
        }
    }

    companion object {
        /**
         * These IDs tell the list and focus replies apart in updateViewData and
         * onRequestErrorCallBack.
         */
        private const val REQUEST_ID_BILLBOARD_LIST = 704
        private const val REQUEST_ID_FOCUS_FORCE = 705
        /**
         * These strings are the parameter names sent with every request.
         */
        const val REQUEST_SEARCH_DATE = "searchDate"
        const val REQUEST_USER_TOKEN = "usertoken"
        const val REQUEST_PAGE_SIZE = "pageSize"
        const val REQUEST_PAGE_NUM = "pageIndex"
        const val REQUEST_SORT_ORDER = "sortOrder"
        const val REQUEST_TAG_ID = "tagid"
        /**
         * Each column has a pair of codes, inverted and ordered: 1 and 2 for buyNum, 3 and 4 for
         * fundCount, and 5 and 6 for plateOfCirculate. DEFAULT_SORT_ORDER (-1) means no column is
         * selected.
         */
        const val SORT_ORDER_BUY_ORDER = 2
        const val SORT_ORDER_BUY_INVERTED_ORDER = 1
        const val SORT_ORDER_CAPITAL_ORDER = 4
        const val SORT_ORDER_CAPITAL_INVERTED_ORDER = 3
        const val SORT_ORDER_CIRCULATE_ORDER = 6
        const val SORT_ORDER_CIRCULATE_INVERTED_ORDER = 5
        const val DEFAULT_SORT_ORDER = -1
    }
}
