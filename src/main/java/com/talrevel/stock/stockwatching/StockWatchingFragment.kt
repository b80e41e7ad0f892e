/*
 * Builds the market-watch screen: market mood counts, concept events, limit-up stocks, main
 * buyers, new-high and new-low movers, and a row of indexes that can open an expandable chart
 * pager. After the layout is ready, setEvent wires the clicks, initData attaches adapters, and two
 * requests begin. Request 814 fills every list through updateStockWatchData, and request 817 fills
 * scrollData and extraScrollData for the index row. While the fragment is resumed, a Timer repeats
 * the 817 request every five seconds. The timer stops on pause and while the chart pager is
 * expanded, and hideZsLayout restarts it.
 */
package com.talrevel.stock.stockwatching

import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.Group
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory
import com.talrevel.stock.ai.AiStockBorderView
import com.talrevel.stock.ai.AiStockView
import com.talrevel.stock.chatroom.util.JsonHelper
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantLinkTimeData
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo
import com.talrevel.stock.data.entity.kotlinData.ScrollIndexData
import com.talrevel.stock.data.entity.kotlinData.StockMoveData
import com.talrevel.stock.data.entity.kotlinData.StockWatchData
import com.talrevel.stock.data.manager.EventBallManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.fragment.basic.BaseFragment
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.stockwatching.adapter.ConceptEventStockAdapter
import com.talrevel.stock.stockwatching.adapter.MainBuyerAdapter
import com.talrevel.stock.stockwatching.adapter.StockMoveAdapter
import com.talrevel.stock.stockwatching.adapter.UpStockAdapter
import com.talrevel.stock.stockwatching.adapter.ViewPagerAdapter
import com.talrevel.stock.stockwatching.view.UpdownView
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.QuoteZSInfoView
import com.talrevel.stock.ui.component.TopSmoothScroller
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.bramevan.library.widget.AutofitViewPager
import kotterknife.bindView
import java.util.Timer
import java.util.TimerTask
import skin.support.widget.SkinCompatSupportable

/**
 * 看盘页 Fragment：市场情绪、事件、涨停、主力抢筹、异动股及指数等模块。
 * 入口示例: StockWatchingFragment.Factory.create()
 */
class StockWatchingFragment : BaseLazyLoadFragment(), View.OnClickListener, UpdownView.BallClickInterface, OnRefreshListener, SkinCompatSupportable {

    /**
     * Created in initData. Each update method calls setNewData on these adapters, so initData must
     * run before any response arrives.
     */
    private lateinit var eventAdapter: ConceptEventStockAdapter
    private lateinit var upStockAdapter: UpStockAdapter
    private lateinit var mainBuyerAdapter: MainBuyerAdapter
    private lateinit var stockMoveUpAdapter: StockMoveAdapter
    private lateinit var stockMoveDownAdapter: StockMoveAdapter
    private lateinit var upLayoutManager: LinearLayoutManager

    /**
     * A non-null value means polling is running. startTimer and stopTimer use this null check to
     * keep at most one Timer alive.
     */
    var timer: Timer? = null
    private var zsInfoToggleView: QuoteZSInfoView? = null
    /**
     * The latest index data shown in the row and used to build the chart pages. It is replaced by
     * 817 responses and by the 562, 579 and 580 results in updateViewData.
     */
    private var scrollData: ScrollIndexData? = null
    /**
     * Only 817 responses set this. It is assigned the same object as scrollData, and
     * createBottomChartFragment overwrites its indexes list before it serializes it.
     */
    private var extraScrollData: ScrollIndexData? = null
    /**
     * Stays null until the index row is first clicked. setupChartPager uses null here to build the
     * five chart pages only once.
     */
    private var fragmentAdapter: MyPagerAdapter? = null
    /**
     * Copied from each 817 response and passed to every BottomChartFragment created afterwards.
     */
    protected var canViewHKLevel2 = false
    private var expandedFragment: BottomChartFragment? = null
    /**
     * Holds the parsed request-5 result. updateEventData passes topic traces to aiStockView only
     * when this is non-null.
     */
    private var quantLinkTimeData: QuantLinkTimeData? = null

    // 分组数据
    private lateinit var zsData1: List<ScrollbarZSDataInfo.IndexinfoBean> //一组数据
    /**
     * These groups are assigned only when the index list is long enough. Reading one before it is
     * assigned throws.
     */
    private lateinit var zsData2: List<ScrollbarZSDataInfo.IndexinfoBean> //二组数据
    private lateinit var zsData3: List<ScrollbarZSDataInfo.IndexinfoBean> //三组数据

    companion object Factory {
        // Builds the fragment with an empty argument bundle and lazy inflation turned on for
        // BaseLazyLoadFragment.
        fun create(): StockWatchingFragment {
            val args = Bundle()
            val fragment = StockWatchingFragment()
            fragment.setInflateLazy(true)
            fragment.arguments = args
            return fragment
        }
    }

    // 控件绑定
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    /**
     * Each constraint Group below is used only for its referencedIds, which the setup methods turn
     * into click targets.
     */
    private val emotionGroup: Group by bindView(R.id.emotionGroup)
    private val upStockNum: TextView by bindView(R.id.upStockNum)
    private val upStopNum: TextView by bindView(R.id.upStopNum)
    private val downStockNum: TextView by bindView(R.id.downStockNum)
    private val downStopNum: TextView by bindView(R.id.downStopNum)
    private val stayStockNum: TextView by bindView(R.id.stayStockNum)
    private val stopStockNum: TextView by bindView(R.id.stopStockNum)
    private val emotionTipsText: TextView by bindView(R.id.emotionTipsText)
    private val emotionScoreText: TextView by bindView(R.id.emotionScoreText)

    private val eventGroup: Group by bindView(R.id.eventGroup)
    private val upStocksGroup: Group by bindView(R.id.upStocksGroup)

    private val chartBorderView: AiStockBorderView by bindView(R.id.chartBorderView)
    private val aiStockView: AiStockView by bindView(R.id.aiChartView)

    private val eventListRecyclerView: RecyclerView by bindView(R.id.eventListRecyclerView)
    private val updownListRecyclerView: RecyclerView by bindView(R.id.updownListRecyclerView)

    private val adUpBanner: TextView by bindView(R.id.adUpBanner)

    private val updownView: UpdownView by bindView(R.id.updownTopView)

    private val mainBuyerGroup: Group by bindView(R.id.mainBuyerGroup)
    private val mainBuyerRecyclerView: RecyclerView by bindView(R.id.mainBuyerRecyclerView)
    private val mainBuyerBanner: TextView by bindView(R.id.mainBuyerBanner)

    private val stockMoveGroup: Group by bindView(R.id.stockMoveGroup)
    private val stockMoveTabLayout: TabSegment by bindView(R.id.stockMoveTabLayout)
    private val stockMoveViewPager: AutofitViewPager by bindView(R.id.stockMoveViewPager)
    /**
     * The tab order matches the adapter types 0 and 1 in createStockMoveViews, and the tab index
     * is later sent as the details type.
     */
    private val stockMoveTitles = arrayOf("创新高", "创新低")

    private val zsExpandedLayout: FrameLayout by bindView(R.id.zsExpandedLayout)
    private val zsViewpager: ViewPager by bindView(R.id.zsViewPager)
    /**
     * Five pager slots that stay null until initChartFragments fills them. For this reason
     * applySkin uses a safe call on each slot.
     */
    private val chartFragments = arrayOfNulls<BottomChartFragment>(5)

    override fun getLayoutId(): Int {
        return R.layout.fragment_stockwatching_layout
    }

    /**
     * Listeners and adapters are set up before the two requests start, so a response cannot arrive
     * at an adapter that has not been assigned yet.
     */
    override fun initView(rootView: View?) {
        super.initView(rootView)

        setEvent()
        initData()
        requestQuantLinkData()
        requestData()
    }

    /**
     * Every list also gets a layout manager or adapter here that the update methods depend on.
     */
    private fun initData() {
        eventListRecyclerView.layoutManager = LinearLayoutManager(baseActivity)
        eventListRecyclerView.addItemDecoration(createItemDecoration(0))
        eventListRecyclerView.isNestedScrollingEnabled = false
        eventAdapter = ConceptEventStockAdapter(baseActivity)
        eventListRecyclerView.adapter=eventAdapter

        chartBorderView.setApplySkin(true)

        upLayoutManager = LinearLayoutManager(baseActivity)
        updownListRecyclerView.layoutManager = upLayoutManager
        // The same shuffle runs again on pull-to-refresh.
        EventBallManager.getInstance().shuffle()
        upStockAdapter = UpStockAdapter(baseActivity)
        updownListRecyclerView.adapter=upStockAdapter

        // Uses four columns, and the grid does not scroll vertically on its own.
        mainBuyerRecyclerView.layoutManager = createGridLayoutManager(4)
        mainBuyerAdapter = MainBuyerAdapter(baseActivity)
        mainBuyerRecyclerView.adapter=mainBuyerAdapter

        // Two pages are built in the same order as stockMoveTitles, and setupWithViewPager then
        // links the tabs to those pages.
        stockMoveViewPager.adapter = ViewPagerAdapter(stockMoveTitles, createStockMoveViews())
        stockMoveTabLayout.setupWithViewPager(stockMoveViewPager)
    }

    /**
     * The up adapter (type 0) must be created before the down adapter (type 1) so that the page
     * order matches the titles.
     */
    private fun createStockMoveViews(): List<View> {
        val views = mutableListOf<View>()
        stockMoveUpAdapter = StockMoveAdapter(baseActivity, 0)
        views.add(createStockMoveList(stockMoveUpAdapter, createLinearLayoutManager()))
        stockMoveDownAdapter = StockMoveAdapter(baseActivity, 1)
        views.add(createStockMoveList(stockMoveDownAdapter, createLinearLayoutManager()))
        return views
    }

    /**
     * 创建列表 ItemDecoration
     */
    private fun createItemDecoration(bottomSpace: Int): RecyclerView.ItemDecoration {
        // The bottom gap is given in dp and converted here. For example, createStockMoveList
        // passes 15, while the event list passes 0.
        return ItemDecorationBuilder(baseActivity)
                .listType(4)
                .middleSpace(15.dpToPx())
                .bottomSpace(bottomSpace.dpToPx())
                .build()
    }

    private fun createEventItemDecoration(): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(baseActivity)
                .listType(2)
                .middleSpace(1)
                .leftMargin(15.dpToPx())
                .rightMargin(15.dpToPx())
                .build()
    }

    /**
     * The first run comes 5000 ms after scheduling, and later runs come every 5000 ms. The
     * TimerTask runs on the Timer's own background thread, not the UI thread.
     */
    private fun startTimer() {
        if (timer == null) {
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    requestScrollIndexData()
                }
            }, 5000, 5000)
        }
    }

    /**
     * Cancelling and clearing the field lets a later startTimer call make a new Timer.
     */
    private fun stopTimer() {
        timer?.let {
            it.cancel()
            timer = null
        }
    }

    /**
     * Every setup call below reads view!!, so this method must run after the fragment's view
     * exists, which is true inside initView.
     */
    private fun setEvent() {
        refreshLayout.setOnRefreshListener(this)
        setupEmotionClicks()
        setupEventClicks()
        setupUpdownClicks()
        setupMainBuyerClicks()
        setupStockMoveClicks()
    }

    private fun setupEmotionClicks() {
        emotionGroup.referencedIds.forEach { id ->
            view!!.findViewById<View>(id).setOnClickListener {
                // Every view referenced by emotionGroup opens the same screen, so the whole block
                // acts as one button.
                baseActivity!!.moveNextActivity(EmotionUpdownActivity::class.java, null)
            }
        }
    }

    private fun setupEventClicks() {
        eventGroup.referencedIds.forEach { id ->
            view!!.findViewById<View>(id).setOnClickListener {
                moveNextActivity(EventWindActivity::class.java, null)
            }
        }
    }

    private fun setupUpdownClicks() {
        updownView.setBallClickListener(this)
        upStocksGroup.referencedIds.forEach { id ->
            view!!.findViewById<View>(id).setOnClickListener {
                moveNextActivity(UpTopStockActivity::class.java, null)
            }
        }
    }

    private fun setupMainBuyerClicks() {
        mainBuyerGroup.referencedIds.forEach { id ->
            view!!.findViewById<View>(id).setOnClickListener {
                moveNextActivity(MainBuyerActivity::class.java, null)
            }
        }
    }

    /**
     * The details screen gets the selected tab, which is 0 for new highs and 1 for new lows, in
     * requestContext.type.
     */
    private fun setupStockMoveClicks() {
        stockMoveGroup.referencedIds.forEach { id ->
            view!!.findViewById<View>(id).setOnClickListener {
                // The index is read when the click happens, not when the listener is set, so it
                // always matches the tab currently shown.
                val position = stockMoveTabLayout.selectedIndex
                val requestContext = ActivityRequestContext()
                requestContext.type = position
                moveNextActivity(StockMoveDetailsActivity::class.java, requestContext)
            }
        }
    }

    /**
     * The ball positions match the list rows because updownView and upStockAdapter receive the
     * same limit-up list. This method highlights the row, jumps to it, and then runs a smooth
     * scroll to the same position.
     */
    override fun ballClick(position: Int) {
        upStockAdapter.setSelectedPosition(position)
        updownListRecyclerView.scrollToPosition(position)
        val smoothScroller = TopSmoothScroller(activity)
        smoothScroller.targetPosition = position
        upLayoutManager.startSmoothScroll(smoothScroller)
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // hideZsLayout calls startTimer, so stopTimer must come after it. If the order were
        // reversed, polling would keep running while the fragment is paused.
        hideZsLayout()
        if (baseActivity != null) baseActivity.stopRefresh(562, 579, 580, 6)
        stopTimer()
    }

    /**
     * Returning to the screen restores the skin, restarts polling and reloads both the 814 data
     * and the quant data.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        applySkin()
        startTimer()
        requestData()
        requestQuantLinkData()
    }

    /**
     * 隐藏底部大盘
     *
     * @return 始终为 false
     */
    fun hideZsLayout(): Boolean {
        // Collapses the chart pager. The timer that the index-row click stopped is restarted here.
        zsExpandedLayout.visibility = View.GONE
        baseActivity.stopRefresh(6)
        startTimer()
        return false
    }

    // MARK: - 请求量化

    private fun requestQuantLinkData() {
        // The result arrives in updateViewData as request 5, which accepts it only when its
        // innercode equals the same code passed here.
        val json = ActivityRequestContextFactory.createWithTimeType(5, "2318", "", "", "")!!
        json.type = -1
        addRequestToRequestCache(json)
    }

    // 股票相关数据
    override fun requestData() {
        // Sends the user token, or a device value when there is none, as the only parameter of
        // request 814.
        val array = ArrayList<KeyValueData>().apply {
            add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        }
        val requestContext = ActivityRequestContext().apply {
            requestID = 814
            keyValueDatas = array
        }
        // finishRefresh runs on both success and error so that the pull-to-refresh spinner always
        // stops.
        mDisposables.add(RxHttpRequest.requestTypedWithError(814, array, StockWatchData::class.java, object : RxHttpRequest.ResultCallback<StockWatchData> {
            override fun onResult(data: StockWatchData) {
                refreshLayout.finishRefresh()
                updateStockWatchData(data)
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable?) {
                refreshLayout.finishRefresh()
            }
        }))

        // 请求指数
        requestScrollIndexData()
    }

    /**
     * Each section reads its own part of model.data, so a section can be changed without affecting
     * the others.
     */
    private fun updateStockWatchData(model: StockWatchData) {
        updateMarketEmotion(model)
        updateEventData(model)
        updateLimitFaucetData(model)
        updateMainBuyerData(model)
        updateStockMoveData(model)
    }

    /**
     * 指数数据
     */
    private fun requestScrollIndexData() {
        // Used by requestData and by every timer tick, so it also runs away from the UI thread.
        val array = ArrayList<KeyValueData>().apply {
            add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        }
        val requestContext = ActivityRequestContext().apply {
            requestID = 817
            keyValueDatas = array
        }
        mDisposables.add(RxHttpRequest.requestTypedWithError(817, array, ScrollIndexData::class.java, object : RxHttpRequest.ResultCallback<ScrollIndexData> {
            override fun onResult(data: ScrollIndexData) {
                // Both fields get the same response object, so scrollData and extraScrollData
                // refer to one instance until updateViewData replaces scrollData.
                canViewHKLevel2 = data.hashklevel2
                scrollData = data
                extraScrollData = data
                updateZsInfo()
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable?) {
            }
        }))
    }

    /**
     * 市场情绪
     */
    private fun updateMarketEmotion(model: StockWatchData) {
        // Each count is turned into a string before it is shown. The mood description is shown as
        // received.
        upStockNum.text = model.data.marketemotion.up.toString()
        downStockNum.text = model.data.marketemotion.down.toString()
        stayStockNum.text = model.data.marketemotion.flat.toString()
        upStopNum.text = model.data.marketemotion.limitup.toString()
        downStopNum.text = model.data.marketemotion.limitdown.toString()
        stopStockNum.text = model.data.marketemotion.suspended.toString()
        emotionScoreText.text = model.data.marketemotion.feelscore.toString()
        emotionTipsText.text = model.data.marketemotion.feeldesc
    }

    /**
     * 事件
     */
    private fun updateEventData(model: StockWatchData) {
        eventAdapter.setNewData(model.data.eventvent.events)
        // If the 814 response arrives before the quant data, the topic traces are skipped until
        // the next refresh.
        if (quantLinkTimeData != null) {
            aiStockView.setFlagsData(model.data.eventvent.topictraces)
        }
    }

    /**
     * 涨停
     */
    private fun updateLimitFaucetData(model: StockWatchData) {
        // The same list goes to both the ball view and the adapter, and ballClick depends on that.
        updownView.setStockList(model.data.limitfaucet.stocks)
        updownView.invalidate()
        upStockAdapter.setNewData(model.data.limitfaucet.stocks)
        // The banner is shown only when bottomskip exists and its tag name is not empty. Otherwise
        // the banner is hidden.
        if (model.data.limitfaucet.bottomskip != null && !TextUtils.isEmpty(model.data.limitfaucet.bottomskip.tagname)) {
            adUpBanner.visibility = View.VISIBLE
            adUpBanner.text = model.data.limitfaucet.bottomskip.tagname
        } else {
            adUpBanner.visibility = View.GONE
        }
        // The click listener is attached every time, even when the banner is hidden.
        adUpBanner.setOnClickListener { RequestManager2.openWebWithTitle(model.data.limitfaucet.bottomskip.skipurl, model.data.limitfaucet.bottomskip.tagname) }
    }

    /*主力抢筹*/
    private fun updateMainBuyerData(model: StockWatchData) {
        // The layout matches the limit-up section: the grid is filled and then the optional banner
        // is shown.
        mainBuyerAdapter.setNewData(model.data.mainmasukura.stocks)
        if (model.data.mainmasukura.bottomskip != null && !TextUtils.isEmpty(model.data.mainmasukura.bottomskip.tagname)) {
            mainBuyerBanner.visibility = View.VISIBLE
            mainBuyerBanner.text = model.data.mainmasukura.bottomskip.tagname
        } else {
            mainBuyerBanner.visibility = View.GONE
        }
        mainBuyerBanner.setOnClickListener { RequestManager2.openWebWithTitle(model.data.mainmasukura.bottomskip.skipurl, model.data.mainmasukura.bottomskip.tagname) }
    }

    /*异动股：创新高、创新低*/
    private fun updateStockMoveData(model: StockWatchData) {
        // The new-high list goes to the type-0 adapter and the new-low list goes to the type-1
        // adapter, which matches the tab order.
        stockMoveUpAdapter.setNewData(model.data.unusualstocks.higherstocks)
        stockMoveDownAdapter.setNewData(model.data.unusualstocks.lowerstocks)
    }

    /**
     * Handles the results of requests queued through addRequestToRequestCache: request 5 carries
     * quant data, and requests 562, 579 and 580 carry index data.
     */
    override fun updateViewData(requestID: Int, resultStr: String?, tag: String?) {
        super.updateViewData(requestID, resultStr, tag)
        if (requestID == 5) {
            quantLinkTimeData = CommonResolver.fromJson4(resultStr, QuantLinkTimeData::class.java)
            // A result with a different innercode is stored but not drawn.
            if (quantLinkTimeData != null && "2318" == quantLinkTimeData?.innercode) {
                aiStockView.setData(quantLinkTimeData)
            }
        } else if (requestID == 562 || requestID == 579 || requestID == 580) {
            // These results replace scrollData only. extraScrollData keeps the last 817 response,
            // which chart pages built later will serialize.
            parseData(CommonResolver.fromJson4(resultStr, ScrollIndexData::class.java), object : BaseFragment.ResultCallback<ScrollIndexData> {
                override fun onResult(data: ScrollIndexData) {
                    scrollData = data
                    updateZsInfo()
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the shared ready flag on EventBallManager when the fragment detaches.
        EventBallManager.isReady = false
    }

    private fun updateZsInfo() {
        updateZsInfoView()
    }

    /**
     * Fills the five pager slots as group3, group1, group2, group3, group1, so the first and last
     * slots copy slots 3 and 1 for the looping pager. With nine indexes, group1 is indexes 0–2,
     * group2 is 3–5 and group3 is 6–8. Slots whose group is missing are filled with the last
     * available group.
     */
    private fun initChartFragments() {
        // Slots start as null and are filled from the index groups. Any slot still null afterwards
        // gets lastGroup.
        var fragment0: BottomChartFragment? = null
        var fragment1: BottomChartFragment? = null
        var fragment2: BottomChartFragment? = null
        var fragment3: BottomChartFragment? = null
        var fragment4: BottomChartFragment? = null

        scrollData?.let {
            val indexes = it.data.indexes
            if (!indexes.isEmpty()) {
                if (indexes.size > 2) {
                    zsData1 = indexes.subList(0, 3)
                    fragment1 = createBottomChartFragment(zsData1)
                    fragment2 = createBottomChartFragment(zsData1)
                }
                if (indexes.size > 5) {
                    zsData2 = indexes.subList(3, 6)
                    fragment3 = createBottomChartFragment(zsData2)
                }
                if (indexes.size == 9) {
                    zsData3 = indexes.subList(6, 9)
                    fragment0 = createBottomChartFragment(zsData3)
                    fragment4 = createBottomChartFragment(zsData3)
                }
            }
            // Caps the list at nine entries and counts only whole groups of three. For example, 7
            // indexes give groups = 2, so lastGroup is indexes 3–5, and slots 0 and 3 repeat
            // group2.
            val groups = minOf(indexes.size, 9) / 3
            // With 1 or 2 indexes the whole list becomes lastGroup. With none, lastGroup is null,
            // and each page is then created with an empty index list and no request context.
            val lastGroup = if (groups == 0) indexes.takeIf { list -> list.isNotEmpty() } else indexes.subList((groups - 1) * 3, groups * 3)
            if (fragment1 == null) fragment1 = createBottomChartFragment(lastGroup)
            if (fragment2 == null) fragment2 = createBottomChartFragment(lastGroup)
            if (fragment3 == null) fragment3 = createBottomChartFragment(lastGroup)
            if (fragment0 == null) fragment0 = createBottomChartFragment(lastGroup)
            if (fragment4 == null) fragment4 = createBottomChartFragment(lastGroup)
            // Slot 4 copies slot 1 and slot 0 copies slot 3, which is what PageChangeListener
            // needs to loop.
            chartFragments[0] = fragment0!!
            chartFragments[1] = fragment2!!
            chartFragments[2] = fragment3!!
            chartFragments[3] = fragment4!!
            chartFragments[4] = fragment1!!
        }
    }

    /**
     * 用一组指数创建底部图表页
     */
    private fun createBottomChartFragment(list: List<ScrollbarZSDataInfo.IndexinfoBean>?): BottomChartFragment {
        // Each page gets JSON that holds only its own group, because the indexes are overwritten
        // just before serializing. The !! means an 817 response must already have set
        // extraScrollData.
        extraScrollData!!.data.indexes = list ?: emptyList()
        // The JSON is taken right away because the next call overwrites the same indexes field.
        val indexJson = JsonHelper.getInstance().toJson(extraScrollData)
        // The first index in the group supplies the request context. An empty non-null list would
        // fail on get(0).
        return BottomChartFragment.newInstance(
            list?.let {
                it.run {
                    ActivityRequestContextFactory.createWithTimeType(6, get(0).innercode, get(0).stockcode, get(0).indexname, get(0).market)
                }
            },
            indexJson,
            canViewHKLevel2
        )
    }

    /**
     * Serves the five prebuilt pages from chartFragments instead of creating them on demand, so
     * the array must be filled before this adapter is attached.
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // getCount always reports 5, so every slot read here must be non-null.
            return chartFragments[position]!!
        }

        /**
         * Returning null means the adapter saves no page state of its own.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        override fun getCount(): Int {
            return chartFragments.size
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed whenever the data set
         * changes.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun instantiateItem(order: ViewGroup, position: Int): Any {
            return super.instantiateItem(order, position) as Fragment
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // Does the same work as onFragmentResume except for the timer and skin, and also
        // reshuffles the event balls.
        requestData()
        requestQuantLinkData()
        EventBallManager.getInstance().shuffle()
    }

    override fun onClick(v: View?) {
    }

    /**
     * 按当前皮肤模式刷新背景与图表
     */
    override fun applySkin() {
        // Mode 1 selects the night version of the list background. Any other value selects the
        // default.
        if (MyApplication.SKIN_MODE == 1) {
            updownListRecyclerView.setBackgroundResource(R.drawable.shape_solid_c18_edge_c19_nocorners_skin_night)
        } else {
            updownListRecyclerView.setBackgroundResource(R.drawable.shape_solid_c18_edge_c19_nocorners)
        }
        chartBorderView.setApplySkin(true)
        aiStockView.setApplySkin(true)
        updownView.setApplySkin(true)
        // Passes the skin change to every chart page that has been built.
        for (fragment in chartFragments) {
            fragment?.applySkin()
        }
    }

    /**
     * 指数图表页循环切换
     */
    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * Looping with five pages: landing on 4 jumps back to 1, and landing on 0 jumps to 3. Both
         * jumps are invisible because those pairs hold the same group.
         */
        override fun onPageSelected(position: Int) {
            if (chartFragments == null || chartFragments.size <= 1)
                return
            if (fragmentAdapter!!.count <= 1)
                return
            // With count 5, this branch runs when position 4 is selected.
            if (position == fragmentAdapter!!.count - 1) {
                /*滑到最后一页时无动画跳回第 1 页*/
                zsViewpager.setCurrentItem(1, false)
                // Each page shown is reset by showFirstPage, both after a jump and after a normal
                // swipe.
                chartFragments[1]!!.showFirstPage()
            } else if (position == 0) {
                /*滑到第 0 页时无动画跳到倒数第二页*/
                zsViewpager.setCurrentItem(fragmentAdapter!!.count - 2, false)
                // With count 5, count - 2 is 3, the slot that copies slot 0.
                chartFragments[fragmentAdapter!!.count - 2]!!.showFirstPage()
            } else {
                chartFragments[zsViewpager.currentItem]!!.showFirstPage()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * 创建异动股列表
     */
    protected fun createStockMoveList(quickAdapter: BaseQuickAdapter<StockMoveData.Stock, BaseViewHolder>, layoutManager: RecyclerView.LayoutManager): View {
        // Needs an attached context. The list does not scroll on its own, does not take focus, and
        // fills its pager page.
        return RecyclerView(context!!).apply {
            isFocusable = false
            isNestedScrollingEnabled = false
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.layoutManager = layoutManager
            addItemDecoration(createItemDecoration(15))
            quickAdapter.bindToRecyclerView(this)
        }
    }

    /**
     * 创建不可纵向滚动的 LinearLayoutManager
     */
    protected fun createLinearLayoutManager(): LinearLayoutManager {
        // Vertical scrolling is turned off so each list sizes to its rows inside its parent
        // instead of scrolling by itself.
        return object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
    }

    /**
     * 创建不可纵向滚动的 GridLayoutManager
     */
    protected fun createGridLayoutManager(spanCount: Int): GridLayoutManager {
        return object : GridLayoutManager(context, spanCount) {
            override fun canScrollVertically(): Boolean = false
        }
    }

    /**
     * Always makes the container visible, but creates a new page only when the current one is not
     * visible.
     */
    private fun showBottomChart(requestContext: ActivityRequestContext, tag: String) {
        zsExpandedLayout.visibility = View.VISIBLE
        if (expandedFragment?.isVisible == true) {
            return
        }
        // The chart is placed into zsExpandedLayout with replace, so any chart already in that
        // container is removed.
        expandedFragment = BottomChartFragment.newInstance(requestContext, tag, canViewHKLevel2)
        childFragmentManager.beginTransaction().replace(R.id.zsExpandedLayout, expandedFragment!!).commit()
    }

    private fun setupChartPager() {
        // The pages are built only once. Later index updates change the index row but do not
        // rebuild the pages.
        if (fragmentAdapter == null) {
            initChartFragments()
            fragmentAdapter = MyPagerAdapter(childFragmentManager)
            zsViewpager.adapter = fragmentAdapter
            zsViewpager.addOnPageChangeListener(PageChangeListener())
            // A limit of 5 keeps all five pages alive, so looping jumps never recreate them.
            zsViewpager.offscreenPageLimit = 5
        }
        // Runs on every call and, after 100 ms, moves to slot 1 without animation, so the pager
        // always opens on the first real group.
        zsViewpager.postDelayed(
            object : Runnable {
                override fun run() {
                    zsViewpager.setCurrentItem(1, false)
                }
            }, 100
        )
    }

    /**
     * Lazily inflates the index row from its ViewStub on the first data, and afterwards reuses the
     * inflated view, because a ViewStub can be inflated only once.
     */
    private fun updateZsInfoView() {
        // The stub lookup happens only on the first call, because inflating replaces the stub in
        // the layout.
        if (zsInfoToggleView == null) {
            val stub = rootView.findViewById<View>(R.id.ZSInfo)
            zsInfoToggleView = (stub as ViewStub).inflate() as QuoteZSInfoView
        } else {
            zsInfoToggleView!!.visibility = View.VISIBLE
        }
        // The click listener is replaced on every update. The requestContext and tag passed to it
        // are not used.
        zsInfoToggleView!!.setOnTextClickListener(object : QuoteZSInfoView.OnTextClickListener {
            override fun onTextClick(requestContext: ActivityRequestContext, tag: String) {
                // Expanding the pager stops index polling until hideZsLayout runs.
                zsExpandedLayout.visibility = View.VISIBLE
                setupChartPager()
                stopTimer()
            }
        })

        // Both calls read scrollData, which was set just before this runs by the 817 response or
        // by updateViewData.
        zsInfoToggleView!!.setVerticalScreenChange(scrollData)
        zsInfoToggleView!!.bindScrollIndexData(scrollData)
    }
}
