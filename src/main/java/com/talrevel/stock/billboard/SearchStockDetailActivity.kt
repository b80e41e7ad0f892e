/*
 * Shows, for one stock, a paged list of dated records, each expanded into two groups of
 * sub-entries split by their type field. onCreate reads the stock code and name from initRequest,
 * builds two header views and the adapter, then requests page 1. The period selector,
 * pull-to-refresh and load-more all go through requestStockDetail, which queues a request with ID
 * 715. The response returns in updateViewData, where currentPage decides whether the list is
 * replaced or appended to.
 */
package com.talrevel.stock.billboard

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.SearchStockResult
import com.talrevel.stock.data.entity.kotlinData.SearchStockResultTitle
import com.talrevel.stock.data.entity.kotlinData.SearchStockSubTitle
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreView
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import binding.ViewBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SearchStockDetailActivity : SystemBasicSubActivity(), OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private val titleBack: ImageButton by ViewBinder.bindView(this, R.id.titleBack)
    private val titleName: TextView by ViewBinder.bindView(this, R.id.titleName)
    private val rightDateChoose: TextView by ViewBinder.bindView(this, R.id.rightDateChoose)
    private val recyclerView: RecyclerView by ViewBinder.bindView(this, R.id.recyclerView)
    private val refreshLayout: SmartRefreshLayout by ViewBinder.bindView(this, com.hz.hkus.R.id.refreshLayout)
    private lateinit var stockNameTitle: String
    /**
     * Sent as the searchPeriod parameter; the radio group sets it to 1, 2 or 3.
     */
    private var period = 1
    /**
     * Page index of the latest request; while it is 1, the next response replaces the list instead
     * of extending it.
     */
    private var currentPage = 1
    private lateinit var recyclerAdapter: SearchStockDetailAdapter
    private lateinit var stockCode: String
    private lateinit var searchStockCode: String
    private lateinit var stockName: TextView
    private lateinit var stockSymbol: TextView

    private fun initData() {
        // Falls back to an empty string when initRequest or its field is null, so requests then
        // carry an empty stockCode.
        stockCode = initRequest?.stockCode ?: ""
        stockNameTitle = initRequest?.stockName ?: ""
        searchStockCode = stockCode
    }

    private fun initRecyclerView() {
        recyclerAdapter = SearchStockDetailAdapter(this).apply {
            setOnLoadMoreListener(this@SearchStockDetailActivity, this@SearchStockDetailActivity.recyclerView)
            setLoadMoreView(LoadMoreView())
        }
        recyclerView.addItemDecoration(ItemDecorationBuilder(this).build())
        // Headers must be added before the adapter is attached; addStockHeader adds the period
        // header first, so the selector appears above the stock row.
        addStockHeader()
        recyclerView.adapter = recyclerAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Keeps the headers visible while the empty view is shown, so the period can still be
        // changed when a result is empty.
        recyclerAdapter.setHeaderAndEmpty(true)
    }

    private fun initView() {
        titleBack.setOnClickListener { finish() }
        titleName.text = stockNameTitle
        rightDateChoose.visibility = View.GONE

        initRecyclerView()
        refreshLayout.setOnRefreshListener(this)
    }

    private fun addPeriodHeader() {
        val inflater = LayoutInflater.from(this)
        // Inflating against the list's parent with attachToRoot false gives correct layout params
        // without adding the view there.
        val itemView = inflater.inflate(R.layout.layout_billboard_period_header, recyclerView.parent as ViewGroup, false)
        itemView.findViewById<RadioGroup>(R.id.rgPeriod).setOnCheckedChangeListener { _, checkedId ->
            currentPage = 1
            when (checkedId) {
                R.id.rbOneMonth -> {
                    period = 1
                }
                // The selector IDs do not follow the order of the values: one month sends 1, three
                // months sends 2 and six months sends 3.
                R.id.rbSixMonth -> {
                    period = 3
                }
                R.id.rbThreeMonth -> {
                    period = 2
                }
            }
            requestStockDetail(currentPage)
        }
        recyclerAdapter.addHeaderView(itemView)
    }

    @SuppressLint("SetTextI18n")
    private fun addStockHeader() {
        addPeriodHeader()

        val inflater = LayoutInflater.from(this)
        val stockNameHeader = inflater.inflate(R.layout.layout_billboard_section_stock_item, recyclerView.parent as ViewGroup, false)


        stockName = stockNameHeader.findViewById(R.id.stockName)
        stockSymbol = stockNameHeader.findViewById(R.id.stockSymbol)

        // The single-argument setTextSize takes scaled pixels.
        stockName.setTextSize(18.0F)
        stockName.typeface = Typeface.DEFAULT_BOLD

        stockName.text = stockNameTitle
        stockSymbol.text = "($stockCode)"


        // The header row is fixed at 50dp, converted to pixels for this screen.
        stockNameHeader.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(this, 50f))
        recyclerAdapter.addHeaderView(stockNameHeader)
    }


    override fun setLayout() {
        this.setContentView(R.layout.activity_bill_board_sales_rank_detail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this)
        initData()
        initView()
        requestStockDetail(currentPage)
    }

    override fun onLoadMoreRequested() {
        // Pre-increment makes currentPage 2 before the page-1 response is replaced by the next
        // one, so the response takes the append branch.
        requestStockDetail(++currentPage)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

    override fun refreshData() {
        currentPage = 1
        requestStockDetail(1)
    }

    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        when (requestID) {
            // Only responses carrying the ID set in requestStockDetail are handled.
            715 -> {
                val reports = CommonResolver.fromJson4(resultStr, SearchStockResult::class.java)
                val sellAreaList = reports.searchInfo.sellAreaList
                val items = buildSellAreaItems(sellAreaList)
                // Stops the refresh indicator on every response, including responses to load-more
                // requests.
                refreshLayout.finishRefresh()
                when {
                    currentPage == 1 -> {
                        recyclerAdapter.setNewData(items)
                        // Turns off load-more when the first page does not fill the screen, so a
                        // short list does not trigger a request for page 2.
                        recyclerAdapter.disableLoadMoreIfNotFullPage(recyclerView)
                        if (items.isEmpty()) {
                            recyclerAdapter.setEmptyView(R.layout.ngw_tips_empty, recyclerView)
                        }
                    }
                    // A later page with no items ends paging; a non-empty page is appended and
                    // load-more stays active.
                    items.isEmpty() -> {
                        recyclerAdapter.loadMoreEnd(true)
                    }
                    else -> {
                        recyclerAdapter.run {
                            addData(items)
                            loadMoreComplete()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one title entity per record, holding the date and buyAmountSum, with two subtitle
     * children. The first child collects sub-entries of type 1 and the second those of type 2.
     * Sub-entries of any other type are dropped, and both subtitles are added even when empty. For
     * example, sub-entries of types 1, 2 and 1 give a first group of two and a second group of
     * one.
     */
    private fun buildSellAreaItems(sellAreaList: List<SearchStockResult.SearchInfoBean.SellAreaListBean>): ArrayList<MultiItemEntity> {
        val items = ArrayList<MultiItemEntity>()
        val size = sellAreaList.size
        for (i in 0 until size) {
            val sellArea = sellAreaList[i]
            val data = SearchStockResultTitle(sellArea.adddate, sellArea.buyAmountSum)
            val sellAreaSortList = sellArea.sellAreaSortList
            sellAreaSortList.run {
                val buyFive = ArrayList<SearchStockResult.SearchInfoBean.SellAreaListBean.SellAreaSortListBean>()
                forEach {
                    if (it.type == 1) {
                        buyFive.add(it)
                    }
                }
                SearchStockSubTitle("买入前五营业部").let { title ->
                    buyFive.forEach { bean ->
                        title.addSubItem(bean)
                    }
                    data.addSubItem(title)
                }

                val sellFive = ArrayList<SearchStockResult.SearchInfoBean.SellAreaListBean.SellAreaSortListBean>()
                forEach {
                    if (it.type == 2) {
                        sellFive.add(it)
                    }
                }
                SearchStockSubTitle("卖出前五营业部").let { title ->
                    sellFive.forEach { bean ->
                        title.addSubItem(bean)
                    }
                    data.addSubItem(title)
                }
            }
            items.add(data)
        }
        return items
    }


    private fun requestStockDetail(pager: Int) {
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 715
        val token = UserSessionManager.getUserTokenOrDevice()
        // pageIndex comes from the caller, while pageSize stays 20 and searchPeriod reflects the
        // latest selection.
        val params = arrayOf(
                KeyValueData(REQUEST_USER_TOKEN, token),
                KeyValueData(REQUEST_STOCKCODE, stockCode),
                KeyValueData(REQUEST_PAGE_INDEX, pager),
                KeyValueData(REQUEST_PAGE_SIZE, PAGER_SIZE),
                KeyValueData(REQUEST_PERIOD, period)
        )
        requestContext.keyValueDatas = params.toList()
        // The request is queued and its result arrives later through updateViewData, so
        // currentPage may already have changed by then.
        addRequestToRequestCache(requestContext)
    }

    /**
     * The REQUEST_ constants name the parameter keys sent with each request.
     */
    companion object {
        const val REQUEST_USER_TOKEN = "usertoken"
        const val REQUEST_STOCKCODE = "stockCode"
        const val REQUEST_PAGE_INDEX = "pageIndex"
        const val REQUEST_PAGE_SIZE = "pageSize"
        const val PERIOD_MOUTH = 1
        const val PERIOD_HALF_YEAR = 3
        const val PERIOD_QUARTER = 2
        const val REQUEST_PERIOD = "searchPeriod"
        const val PAGER_SIZE = 20
    }
}
