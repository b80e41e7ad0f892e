/*
 * Shows a paged list of stocks ranked by main-fund inflow ("addingmoney"). Rows come from request
 * 816 in windows of start to start+30, sorted ascending or descending by tapping the inflow
 * header. fetchStocks either replaces the whole list (start 0: first load, pull-to-refresh, sort
 * change) or appends a page when the adapter asks for more. loadStockRange re-requests the window
 * at the first visible row after a long enough scroll and overwrites those rows in place. Both
 * share stockDataInfoList, which is the adapter's backing list, and listVersion, which drops
 * responses that arrive after a replacement.
 */
package com.talrevel.stock.stockwatching

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.StockRankingAStockActivity
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.MainBuyData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.image.basic.ImageUtil
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.doublescroll.LoggingScrollSyncManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import viewbinder.bindView

import java.util.ArrayList

/**
 * 主力流入明细
 */
class MainBuyerActivity : SystemBasicSubActivity(), OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener{

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var mainAdapter: BaseQuickAdapter<MainBuyData.MainStock, BaseViewHolder>
    /**
     * Server-reported total row count. It caps the position indicator and decides between
     * load-more end and fail on error. It stays 0 until the first successful response.
     */
    private var totalRecord = 0
    /**
     * Running sum of every vertical scroll delta. It is compared against lastScrollY when
     * scrolling stops, to decide whether the visible rows are worth re-requesting.
     */
    private var scrollY = 0
    private val priceTag: TextView by bindView(R.id.priceTag)
    private val updownRateTag: TextView by bindView(R.id.updownRateTag)
    private val mainComeTag: TextView by bindView(R.id.mainComeTag)

    private val mainRv: RecyclerView by bindView(R.id.mainRv)

    /* 最后停顿时Y的位置 */
    private var lastScrollY: Int = 0
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)

    /* 排序字段名称 */
    val SORT_NAME_ADDMONEY = "addingmoney"

    /* 排序列的索引 */
    val SORT_INDEX_UP = 1
    /**
     * These values are also stored as the header view's tag, so the tag tells switchSortTag the
     * current direction; -1 marks an unsorted header.
     */
    val SORT_INDEX_DOWN = 2

    /* 排序控件放入组里 */
    private val sortViewIds: Array<Int> = arrayOf(R.id.mainComeTag)

    /* 点击排序列的索引（service字段） */
    private var sortIndex: Int = SORT_INDEX_DOWN
    /**
     * Sent as "sort" and "sortname" by both request paths, so a sort change applies to refreshes,
     * appended pages and in-place reloads alike.
     */
    private var sortName: String = SORT_NAME_ADDMONEY

    /* 股票列表 */
    private val stockDataInfoList = ArrayList<MainBuyData.MainStock>()
    private val pagerIndexTv: TextView by bindView(R.id.pagerIndexTv)
    /**
     * Row index used by refreshData. It is reset to 0 before a full reload, set to the first
     * visible row when scrolling stops, and set to the last loaded index after each fetch.
     */
    private var startIndex: Int = 0
    /**
     * True from a load-more request until its response or error. While set, in-place range reloads
     * are neither started nor applied, so they cannot overwrite rows being appended.
     */
    private var loadingMore = false
    /* 列表被整体替换的次数 */
    private var listVersion = 0
    private fun initView() {
        titleNameView.text = "主力增仓"
        // Matches the initial sortIndex of SORT_INDEX_DOWN, so the first tap on the header
        // switches to ascending.
        mainComeTag.tag = SORT_INDEX_DOWN


    }


    /**
     * Must run before any fetch response arrives, because the callbacks use the lateinit
     * mainAdapter and linearLayoutManager.
     */
    private fun setupRecycler() {
        linearLayoutManager = LinearLayoutManager(this)
        mainRv.run {
            layoutManager = linearLayoutManager
            mainAdapter = MainBuyerAdapter2()
            (   itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(ItemDecorationBuilder(this@MainBuyerActivity).build())
            mainAdapter.run {
                setOnLoadMoreListener(this@MainBuyerActivity, mainRv)
                // With a preload count of 0, load-more fires only once the last row is reached.
                setPreLoadNumber(0)
            }
            setItemViewCacheSize(3000)
            // Looks up the row by adapter position in stockDataInfoList, which is the same list
            // the adapter binds from.
            mainAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    stockDataInfoList[position].run {
                        moveToStock(innercode, stockcode, stockname, market)
                    }
                }
            }
            adapter = mainAdapter
        }

    }


    /**
     * Re-fetches about 30 rows starting at start and writes them over the existing entries,
     * keeping the list length unchanged. Example: start 40 with 100 rows gives end min(70, 99) =
     * 70; with 50 rows it gives end 49.
     */
    private fun loadStockRange(start: Int) {
        val params: ArrayList<KeyValueData> = ArrayList()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("sort", sortIndex))
        params.add(KeyValueData("sortname", sortName))
        params.add(KeyValueData("start", start))
        val end = Math.min(start + 30, stockDataInfoList.size - 1)
        params.add(KeyValueData("end", end))
        // Captured now and compared in the callback, so rows requested for a list that has since
        // been replaced are ignored.
        val version = listVersion
        mDisposables.add(RxHttpRequest.requestTyped(816, params, MainBuyData::class.java, object : RxHttpRequest.ResultCallback<MainBuyData> {
            override fun onResult(model: MainBuyData) {
                // Results are discarded while the scroll-sync manager reports scrolling or a page
                // append is in progress.
                if (LoggingScrollSyncManager.scrolling) return
                if (loadingMore) return
                // The list was replaced since this request was sent, so its rows no longer match.
                if (version != listVersion) return

                // Writes into stockDataInfoList, the adapter's backing list, so the refreshed rows
                // are shown once the range is notified.
                for ((index, stock) in model.data.stocks.withIndex()) {
                    stockDataInfoList[start + index] = stock
                }
                // Always notifies 30 rows from start, whatever number of rows came back.
                mainAdapter.notifyItemRangeChanged(start, 30)
            }

        }))
    }

    /** 切换排序列提示图标 **/
    private fun switchSortTag(v: TextView) {
        val drawable_rise = resources.getDrawable(R.drawable.rise_img)
        drawable_rise.setBounds(0, 0, drawable_rise.minimumWidth, drawable_rise.minimumHeight)
        val drawable_fall = resources.getDrawable(R.drawable.fall_img)
        drawable_fall.setBounds(0, 0, drawable_fall.minimumWidth, drawable_fall.minimumHeight)
        val drawable_long = resources.getDrawable(R.drawable.stocksign_long)
        drawable_long.setBounds(0, 0, drawable_long.minimumWidth, drawable_long.minimumHeight)
        // Only the tapped header toggles its direction. Every other sortable header is marked -1
        // and given the neutral icon. Tag cycle: UP goes to DOWN, DOWN goes to UP, and null, -1 or
        // any other value goes to DOWN.
        for ((index, _) in sortViewIds.withIndex()) {
            if (sortViewIds[index] == v.id) {

                if (v.tag != null) {
                    if (v.tag == SORT_INDEX_UP) {
                        // 升序编程降序
                        v.setCompoundDrawables(null, null, drawable_fall, null)
                        v.tag = SORT_INDEX_DOWN
                        sortIndex = SORT_INDEX_DOWN
                    } else if (v.tag == SORT_INDEX_DOWN) {
                        // 降序编程升序
                        v.setCompoundDrawables(null, null, drawable_rise, null)
                        v.tag = SORT_INDEX_UP
                        sortIndex = SORT_INDEX_UP
                    } else if (v.tag == -1) {
                        v.setCompoundDrawables(null, null, drawable_fall, null)
                        v.tag = SORT_INDEX_DOWN
                        sortIndex = SORT_INDEX_DOWN
                    } else {
                        v.setCompoundDrawables(null, null, drawable_fall, null)
                        v.tag = SORT_INDEX_DOWN
                        sortIndex = SORT_INDEX_DOWN
                    }
                } else {
                    v.setCompoundDrawables(null, null, drawable_fall, null)
                    v.tag = SORT_INDEX_DOWN
                    sortIndex = SORT_INDEX_DOWN
                }
            } else {
                // 换其他tag时标记未排序
                val drawable = findViewById<TextView>(sortViewIds[index])
                // Resets this header to the neutral icon and tag -1, so a later tap on it starts
                // at descending.
                drawable.setCompoundDrawables(null, null, drawable_long, null)
                findViewById<TextView>(sortViewIds[index]).tag = -1
            }
        }

        // A new sort invalidates the loaded rows, so the list is reloaded from row 0. That reload
        // replaces the data and bumps listVersion.
        startIndex = 0
        fetchStocks(0)
    }


    private fun setEvent() {
        priceTag.setOnClickListener(this)
        updownRateTag.setOnClickListener(this)
        mainComeTag.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(this)
        mainRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the list settles (and no synced scroll is in progress), the position
                // indicator is hidden and the visible rows may be reloaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !LoggingScrollSyncManager.scrolling) {
                    /* 隐藏当前位置指针 */
                    pagerIndexTv.setVisibility(View.GONE)

                    //获取第一个可见view的位置
                    val lastStockRow = linearLayoutManager.findFirstVisibleItemPosition()
                    startIndex = lastStockRow

                    // Reloads only if the accumulated scroll since the last idle exceeds
                    // MIN_TO_REQUEST_SCROLL, and never while a page append is pending.
                    if (Math.abs(lastScrollY - scrollY) > StockRankingAStockActivity.MIN_TO_REQUEST_SCROLL && !loadingMore) {
                        loadVisibleStocks(lastStockRow)

                    }
                    /* 记录最后Y位置 */
                    lastScrollY = scrollY
                } else {
                    pagerIndexTv.setVisibility(View.VISIBLE)
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Accumulates dy rather than reading an offset, so scrollY is only meaningful
                // relative to lastScrollY.
                scrollY += dy

                LoggingScrollSyncManager.restorePosition()

                /** 更新当前页显示  */
                val lastStockRowIndex = linearLayoutManager.findLastVisibleItemPosition()
                // Shows "last visible row / total", capped at the total. Example: last visible
                // index 29 with 120 records shows "30/120".
                pagerIndexTv.setText(Math.min(
                        lastStockRowIndex + 1,
                        totalRecord).toString() + "/" + totalRecord.toString())
            }
        })
    }


    /**
     * Sets loadingMore before requesting, which blocks range reloads. The page starts at the
     * current row count; for example, 30 loaded rows request start 30, end 60.
     */
    override fun onLoadMoreRequested() {
        loadingMore = true
        fetchStocks(stockDataInfoList.size)
    }

    override fun setLayout() {
        setContentView(R.layout.layout_main_buyer_details)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        startIndex = 0
        fetchStocks(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        initView()
        setEvent()
        // setupRecycler runs before refreshData so the adapter exists before the first response
        // arrives.
        setupRecycler()
        refreshData()
    }

    override fun refreshData() {
        fetchStocks(startIndex)
    }

    /**
     * Loads rows start to start+30. Start 0 replaces the whole list and bumps listVersion; any
     * other start appends a page. Pull-to-refresh is finished on both success and error.
     */
    private fun fetchStocks(start: Int = 0) {
        val params: ArrayList<KeyValueData> = ArrayList()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("sort", sortIndex))
        params.add(KeyValueData("sortname", sortName))
        params.add(KeyValueData("start", start))
        params.add(KeyValueData("end", start + 30))
        val version = listVersion
        mDisposables.add(RxHttpRequest.requestStringWithError(816, params, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(content: String) {
                // A page requested for a list that has since been replaced is not appended.
                if (start != 0 && version != listVersion) return
                val data = CommonResolver.fromJson4(content, MainBuyData::class.java)
                // Refreshed on every response so the indicator and the error path use the latest
                // total.
                totalRecord = data.data.totalrecord
                refreshLayout.finishRefresh()
                if (start == 0) {
                    mainAdapter.replaceData(data.data.stocks)
                    listVersion++

                } else {
                    mainAdapter.addData(data.data.stocks)
                }
                // After a full reload of 30 rows, startIndex becomes 29; refreshData then fetches
                // from there, which is not 0 and so appends.
                startIndex = mainAdapter.data.size - 1
                // An empty page ends load-more. Any non-empty page leaves it open for the next
                // request.
                if (data.data.stocks.isEmpty()) {
                    mainAdapter.loadMoreEnd()
                } else {
                    mainAdapter.loadMoreComplete()
                }
                loadingMore = false

            }

        }, object : RxHttpRequest.ErrorCallback{
            override fun onError(error: Throwable) {
                // On failure, load-more is only ended when the list already holds the full total.
                // Otherwise it is marked failed and stays open for a retry.
                refreshLayout.finishRefresh()
                // With nothing loaded and totalRecord still 0, the check is 0 >= 0, so a failed
                // first load ends load-more instead of marking it failed.
                if (mainAdapter.data.size >= totalRecord) {
                    mainAdapter.loadMoreEnd()
                } else {
                    mainAdapter.loadMoreFail()
                }

                loadingMore = false
            }

        }))

    }

    /**
     * 加载从可见位置开始的股票数据
     * @param count
     */
    private fun loadVisibleStocks(count: Int) {
        loadStockRange(count)
    }

    /**
     * Only the inflow header changes the sort. Taps on the price and change-rate headers reach
     * this method but do nothing.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.mainComeTag) {
            sortName = SORT_NAME_ADDMONEY
            switchSortTag(v as TextView)
        }
    }

    /**
     * Built on stockDataInfoList, so in-place writes by loadStockRange and the position lookup in
     * the child click listener both act on the rows shown.
     */
    inner class MainBuyerAdapter2: BaseQuickAdapter<MainBuyData.MainStock,BaseViewHolder>(R.layout.item_mainbuy, stockDataInfoList) {

        private var recycledViewPool: RecyclerView.RecycledViewPool? = null
        /**
         * Price and change rate are both coloured from updownrate, while the inflow is coloured
         * from its own value.
         */
        override fun convert(helper: BaseViewHolder, item: MainBuyData.MainStock) {
            helper.setText(R.id.stockCode, item.stockcode)
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.mainCome,item.addingmoney)
            helper.setText(R.id.price,ImageUtil.getValue(item.nowprice))
            helper.setText(R.id.updownRate,item.updownrate)
            helper.setTextColor(R.id.mainCome,ImageUtil.getChangeColor(item.addingmoney))
            helper.setTextColor(R.id.price,ImageUtil.getChangeColor(item.updownrate))
            helper.setTextColor(R.id.updownRate,ImageUtil.getChangeColor(item.updownrate))

            // A fresh listener is attached on each bind, so a recycled row opens the stock it
            // currently shows.
            helper.itemView.setOnClickListener(StockClickListener(item))

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            recycledViewPool = RecyclerView.RecycledViewPool()
            return super.onCreateViewHolder(parent,viewType)
        }

        inner class StockClickListener(val item: MainBuyData.MainStock) : View.OnClickListener {

            override fun onClick(v: View?) {
                // Resolves the market id from the row's market code and opens the matching fund or
                // stock page with the row's codes and name.
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.market), item.innercode, item.stockcode, item.stockname, item.market)


            }

        }

    }



}
