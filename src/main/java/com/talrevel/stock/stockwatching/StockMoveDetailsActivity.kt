/*
 * Shows a two-tab screen of stock moves, with new highs in tab 0 and new lows in tab 1. Each tab
 * is a paged RecyclerView inside a ViewPager, with its own adapter and list. Paged requests 809
 * (highs) and 810 (lows) fill highStocks or lowStocks: page 1 replaces the list and later pages
 * extend it. Request 815 fetches lock tips that are pushed into DingStatus and into both adapters.
 * One pageIndex serves both tabs and is set to 1 before every first-page load, and initView must
 * run before refreshData because it binds the adapters and sets the currentTab that refreshData
 * reads.
 */
package com.talrevel.stock.stockwatching

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hz.hkus.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.data.entity.kotlinData.StockMoveData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.stockwatching.adapter.StockMoveAdapter
import com.talrevel.stock.stockwatching.adapter.ViewPagerAdapter
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.CustomLoadMoreView
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.bramevan.library.widget.AutofitViewPager
import com.zhxh.xlibkit.rxbus.RxBus
import viewbinder.bindView
import java.lang.ref.WeakReference

/**
 * Also acts as the pull-to-refresh listener. Refreshes, tab switches, load-more and an RxBus event
 * all end in the load methods below.
 */
class StockMoveDetailsActivity : SystemBasicSubActivity(),OnRefreshListener {
    /** 刷新 */
    private val refreshLayoutDelegate = this.bindView<SmartRefreshLayout>(R.id.refreshLayout)
    private val stockMoveTabLayoutDelegate = this.bindView<TabSegment>(com.talrevel.stock.R.id.stockMoveTabLayout)
    private val stockMoveViewPagerDelegate = this.bindView<AutofitViewPager>(com.talrevel.stock.R.id.stockMoveViewPager)

    private val refreshLayout: SmartRefreshLayout by refreshLayoutDelegate
    private val stockMoveTabLayout: TabSegment by stockMoveTabLayoutDelegate
    private val stockMoveViewPager: AutofitViewPager by stockMoveViewPagerDelegate

    /**
     * Title order matches the page order built in createPageViews: index 0 is the highs list,
     * index 1 the lows list.
     */
    private val tabTitles = arrayOf("创新高","创新低")

    /**
     * Used only to post the delayed refresh from initView. onDestroy clears its queue so that
     * refresh cannot run after the screen is destroyed.
     */
    private val hHandler = WeakHandler(this)

    /**
     * Index of the visible tab, 0 or 1. onRefresh and refreshData load only this tab.
     */
    private var currentTab = 0
    // purpose: tab 切换
    private var initialTab = 0
    // purpose: 大咖指导权限
    private var isDKPermission = false

    /** 适配器 */
    private val highAdapter = StockMoveAdapter(this, 0)
    /**
     * Adapter for tab 1. highAdapter backs tab 0, matching the order in which createPageViews adds
     * the pages.
     */
    private val lowAdapter = StockMoveAdapter(this, 1)

    /**
     * 1-based page number shared by both tabs. Load-more increments it, and each first-page load
     * sets it back to 1.
     */
    private var pageIndex = 1

    // purpose: 数据源
    private var highStocks = ArrayList<StockMoveData.Stock>()
    /**
     * Each list is replaced by the page-1 response and extended by later pages.
     */
    private var lowStocks = ArrayList<StockMoveData.Stock>()
    // purpose: 大咖权限tips
    private var lockTipData: LockTips = LockTips("","","","")
    override fun setLayout() {
        setContentView(com.talrevel.stock.R.layout.layout_stock_move)

    }

    /**
     * initView comes before refreshData so the adapters are bound and currentTab is set before the
     * first request is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        initView()
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        hHandler?.removeCallbacksAndMessages(null)
        // Unregistering stops the CLOSE_REFRESH_CURRENT_PAGE callback from reaching this destroyed
        // activity.
        RxBus.getInstance().unregister(this)
    }

    companion object {
        /**
         * Holds the activity weakly. handleMessage returns without acting, so this handler only
         * runs the Runnable posted in initView.
         */
        private class WeakHandler(activity: StockMoveDetailsActivity) : Handler() {
            private val activityRef: WeakReference<StockMoveDetailsActivity> = WeakReference(activity)

            override fun handleMessage(msg: Message?) {
                activityRef.get() ?: return
            }
        }
    }

    private fun initView() {
        // purpose: 标题
        titleNameView.text = "个股异动"

        // purpose: 刷新
        refreshLayout.setOnRefreshListener(this)

        // purpose: Tab 切换
        stockMoveViewPager.adapter = ViewPagerAdapter(tabTitles, createPageViews())
        stockMoveTabLayout.setupWithViewPager(stockMoveViewPager)

        // purpose: 接收类型列表
        initialTab = initRequest.type
        currentTab = initialTab
        // The tab is selected before the listener below is added, so this first selection triggers
        // no load. refreshData, called from onCreate, loads it instead.
        stockMoveTabLayout.selectTab(currentTab)

        // purpose: tab 切换监听
        stockMoveTabLayout.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                currentTab = position
                // Each tab loads lazily, its first page, on its first visit or while its list is
                // still empty. A tab that already has data is not reloaded here.
                when(position) {
                    0 -> {
                        // purpose: 首次切换请求
                        if (highStocks.isEmpty())
                            // pageIndex is set to 1 because the other tab may have advanced the
                            // shared counter.
                            run { pageIndex = 1; loadHighStocks() }
                    }
                    1 -> {
                        if (lowStocks.isEmpty())
                            run { pageIndex = 1; loadLowStocks() }
                    }
                }
            }
            override fun onTabUnselected(index: Int) {}
            override fun onTabReselected(index: Int) {}
            override fun onTabScrolled(index: Int) {}
        })

        // purpose: 收到事件后延迟刷新页面
        RxBus.getInstance().register(this, "CLOSE_REFRESH_CURRENT_PAGE",  object : RxBus.RxEventCallback<String>() {
            override fun onEvent(token: String) {
                // The sticky event for this tag is removed before the refresh is scheduled, so it
                // is handled once here.
                RxBus.getInstance().removeStickyEvent("CLOSE_REFRESH_CURRENT_PAGE", String::class.java)
                // The refresh runs 1000 ms later on hHandler. If the activity is destroyed first,
                // onDestroy removes it from the queue.
                hHandler.postDelayed(object : Runnable{
                    override fun run() {
                        refreshData()
                    }
                }, 1000)
            }
        })
    }

    /**
     * Builds the two pages in tab order, each a RecyclerView bound to its adapter with load-more
     * enabled. The cast to RecyclerView holds because createRecyclerView returns one.
     */
    private fun createPageViews(): List<View> {
        return mutableListOf<View>().apply {
            /** 每一页都有单独的适配器 */
            // purpose: 分页 View
            add(createRecyclerView(highAdapter, LinearLayoutManager(this@StockMoveDetailsActivity)).apply {
                highAdapter.setEnableLoadMore(true)
                highAdapter.setLoadMoreView(CustomLoadMoreView())
                highAdapter.setOnLoadMoreListener({
                    // Load-more advances the shared page, for example from 1 to 2, and the result
                    // is appended to highStocks.
                    pageIndex++
                    loadHighStocks()
                }, this as RecyclerView)
            })
            add(createRecyclerView(lowAdapter, LinearLayoutManager(this@StockMoveDetailsActivity)).apply {
                lowAdapter.setEnableLoadMore(true)
                lowAdapter.setLoadMoreView(CustomLoadMoreView())
                lowAdapter.setOnLoadMoreListener({
                    pageIndex++
                    loadLowStocks()
                }, this as RecyclerView)
            })
        }
    }

    /**
     * Decoration with 15 dp between items and the given bottom space, both converted to pixels.
     */
    private fun createItemDecoration(bottomSpace: Int): RecyclerView.ItemDecoration
            = ItemDecorationBuilder(this)
        .listType(4)
        .middleSpace(dpToPx(15))
        .bottomSpace(dpToPx(bottomSpace))
        .build()


    /**
     * 大咖指导权限最新状态
     */
    private fun loadLockTips() {
        val requestContext = ActivityRequestContext().apply {
            requestID = 815
        }
        // Sends the session token with a fixed action, a fixed course id and DingStatus.dingType.
        // The result is handled in onResult below, and errors go to LockTipsErrorIgnorer.
        val keyValueList = ArrayList<KeyValueData>()
        keyValueList.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        keyValueList.add(KeyValueData("action", "dingstatus"))
        keyValueList.add(KeyValueData("courseid", "4357"))
        keyValueList.add(KeyValueData("dingtype", DingStatus.dingType))

        mDisposables.add(
            RxHttpRequest.requestTypedWithError(
                815,
                keyValueList ,
                LockTips::class.java ,
                object : RxHttpRequest.ResultCallback<LockTips> {
                    // Stores the tips, copies status and url into DingStatus, derives the
                    // permission flag by comparing status with DingStatus.permittedStatus, then
                    // hands the same tips to both adapters so either tab can render them.
                    override fun onResult(data: LockTips) {
                        lockTipData = data
                        DingStatus.apply {
                            status = lockTipData.status
                            url = lockTipData.url
                            isDKPermission = (status == DingStatus.permittedStatus)
                        }
                        lowAdapter.lockTips = lockTipData
                        highAdapter.lockTips = lockTipData
                    }
                }, LockTipsErrorIgnorer
            )
        )
    }

    /**
     * 异步请求创新低个股
     */
    private fun loadLowStocks(){
        // Unlike the highs request, this one also sends the user token. The page size is fixed at
        // 20.
        val keyValueList = ArrayList<KeyValueData>()
        keyValueList.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        keyValueList.add(KeyValueData("pageindex", pageIndex))
        keyValueList.add(KeyValueData("pagesize", 20))
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 810
        requestContext.keyValueDatas = keyValueList

        mDisposables.add(
            RxHttpRequest.requestTypedWithError(
                810,
                keyValueList ,
                StockMoveData::class.java ,
                object : RxHttpRequest.ResultCallback<StockMoveData> {
                    // Trace: page 1 with 20 stocks replaces lowStocks and completes load-more.
                    // Scrolling to the end makes pageIndex 2, and that page is appended. A missing
                    // or empty list on any page ends load-more.
                    override fun onResult(data: StockMoveData) {
                        // The refresh indicator is finished first, whatever the response holds.
                        refreshLayout.finishRefresh()
                        // Null data or an empty list ends load-more for this adapter and leaves
                        // the shown list as it was.
                        if (data.data == null || CommonUtils.isListEmpty(data.data.stocks)) {
                            lowAdapter.loadMoreEnd(false)
                            return
                        }
                        if (pageIndex > 1) {
                            lowAdapter.loadMoreComplete()
                            // lowStocks is the adapter's own list (setNewData on page 1), so the
                            // page added to it is only shown.
                            lowStocks.addAll(data.data.stocks)
                            lowAdapter.notifyDataSetChanged()
                            return
                        } else {
                            // Page 1 swaps the list reference instead of clearing it, so rows from
                            // earlier pages disappear and lowStocks and the adapter share the
                            // response list from here on.
                            lowStocks = data.data.stocks
                            lowAdapter.setNewData(lowStocks)
                            lowAdapter.loadMoreComplete()
                        }
                    }
                }, LowStocksErrorIgnorer
            )
        )
    }

    /**
     * 异步请求创新高个股
     */
    private fun loadHighStocks(){
        // Same paging as loadLowStocks but without a user token. Results go to highStocks and
        // highAdapter.
        val keyValueList = ArrayList<KeyValueData>()
        keyValueList.add(KeyValueData("pageindex", pageIndex))
        keyValueList.add(KeyValueData("pagesize", 20))
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 809
        requestContext.keyValueDatas = keyValueList

        mDisposables.add(
            RxHttpRequest.requestTypedWithError(
                809,
                keyValueList ,
                StockMoveData::class.java ,
                object : RxHttpRequest.ResultCallback<StockMoveData> {
                    override fun onResult(data: StockMoveData) {
                        refreshLayout.finishRefresh()
                        if (data.data == null || CommonUtils.isListEmpty(data.data.stocks)) {
                            highAdapter.loadMoreEnd(false)
                            return
                        }
                        if (pageIndex > 1) {
                            highAdapter.loadMoreComplete()
                            highStocks.addAll(data.data.stocks)
                            highAdapter.notifyDataSetChanged()
                            return
                        } else {
                            // As in loadLowStocks, page 1 replaces the list so that later pages
                            // are appended to the list the adapter shows.
                            highStocks = data.data.stocks
                            highAdapter.setNewData(highStocks)
                            highAdapter.loadMoreComplete()
                        }
                    }
                }, HighStocksErrorIgnorer
            )
        )
    }

    /**
     * Creates a full-size RecyclerView with the given layout manager and a 15 dp decoration. It
     * binds the adapter to that view so the adapter can drive load-more there.
     */
    protected fun createRecyclerView(adapter: BaseQuickAdapter<StockMoveData.Stock, BaseViewHolder>, layoutManager: RecyclerView.LayoutManager): View {
        val recycler = RecyclerView(this)
        recycler.isFocusable = false
        recycler.isNestedScrollingEnabled = true
        recycler.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(createItemDecoration(15))
        adapter.bindToRecyclerView(recycler)
        return recycler;
    }

    /**
     * Pull-to-refresh reloads page 1 of the visible tab only. The other tab keeps its list and is
     * not reloaded until its list is empty when selected.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        pageIndex = 1
        when(currentTab) {
            0 -> loadHighStocks()
            1 -> loadLowStocks()
        }
        if (lockTipData != null) return
        loadLockTips()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 加载界面数据
     */
    override fun refreshData() {
        // purpose: 重置页面数
        pageIndex = 1

        // Only the visible tab is reloaded. The lock tips below are requested on every call,
        // independently of the tab data.
        when(currentTab) {
            0 -> loadHighStocks()
            1 -> loadLowStocks()
        }
        // purpose: 大咖指导状态
        loadLockTips()
    }

    /**
     * Error callbacks for the three requests. Each receives the failure and does nothing with it,
     * so the lists, the tips and DingStatus stay as they were.
     */
    private object LockTipsErrorIgnorer : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
        }
    }
    private object LowStocksErrorIgnorer : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
        }
    }
    private object HighStocksErrorIgnorer : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
        }
    }
}
