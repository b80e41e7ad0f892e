/*
 * Shows a stock ranking list with a fixed code and name column and a row of sortable columns that
 * scroll sideways. The header `RecyclerView` and each row's inner `RecyclerView` register with
 * `LoggingScrollSyncManager`, and every horizontal scroll is forwarded to its `scrollAll`. Rows
 * come from two request paths with the same parameters: `appendRankingPage` adds 30 rows at a time
 * for load-more, and `loadRankingPage` writes new data over rows already shown once a vertical
 * scroll passes a distance threshold. A header click changes the sort column or direction, clears
 * the list and fetches it again. `requestGeneration` makes replies from requests sent before that
 * click get dropped.
 */
package com.talrevel.stock

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.StockRiseFail
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.doublescroll.LoggingScrollSyncManager
import com.teldavan.library.network.cache.CacheLog

import binding.bind
import kotlin.math.abs

/**
 * Uses load-more callbacks from the adapter, so `onLoadMoreRequested` runs when the list is
 * scrolled to its last row.
 */
class StockRankingAStockActivity : SystemBasicSubActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    private val rightArrow by bind<ImageView>(R.id.right_arrow)
    private val pagerIndexTv by bind<TextView>(R.id.pagerIndexTv)
    private val titleRv by bind<RecyclerView>(R.id.titleRv)
    private val mainRv by bind<RecyclerView>(R.id.mainRv)
    private val tableTitle by bind<View>(R.id.tableTitle)
    private lateinit var mainAdapter: BaseQuickAdapter<StockRiseFail.ItemData, BaseViewHolder>
    private lateinit var headerAdapter: BaseQuickAdapter<TitleItemStateContent, BaseViewHolder>
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Passed to `MainHolderAdapter` as its data list. The child click handler reads it by adapter
     * position, and `loadRankingPage` writes rows into it by index before notifying the adapter.
     */
    private val stockDataInfoList = ArrayList<StockRiseFail.ItemData>()

    private var startIndex = 0//懒加载index
    private var totalCount = 0//总量
    /**
     * Header column currently sorted, from 0 to 7. It indexes both `HEADER_LIST_DATA` and
     * `SORT_NAME`, so column i is requested with backend code `SORT_NAME[i]`.
     */
    private var sortIndex = 1//当前索引
    /**
     * Takes one of `SORT_TYPE_UP`, `SORT_TYPE_DOWN` or `SORT_TYPE_DEF`. The value `SORT_TYPE_DEF`
     * is never sent to the server, see `requestSortType`.
     */
    private var sortDirection = SORT_TYPE_UP//当前排序
    /**
     * The backend sort code passed in by `start()`. It defaults to `SORT_BY_UP_DOWN_RATE` when the
     * extra is missing.
     */
    private val mSortIndex by lazy { intent.getIntExtra(BUNDLE_SORT_INDEX, SORT_BY_UP_DOWN_RATE) }
    private val headerItems = ArrayList<TitleItemStateContent>()
    /**
     * True from `onLoadMoreRequested` until that append request gets a reply or an error. While it
     * is set, overwrite requests are not sent and overwrite replies are discarded.
     */
    private var isLoadingMore = false
    /**
     * Running total of vertical `dy` in pixels. `lastScrollOffset` holds its value at the last
     * idle state, so their difference is the distance scrolled since then.
     */
    private var scrollOffset = 0
    private var lastScrollOffset = 0
    private var pendingIndex = 0
    /**
     * True while the main list is moving. Header clicks are ignored while it is set.
     */
    private var isScrolling = false;
    /**
     * Increased on every header click. Each request saves the value when it is sent and ignores
     * its reply if the value has changed since.
     */
    private var requestGeneration = 0

    /**
     * The order matters: `initView` sets `sortIndex` before `setupHeader` builds the header icons
     * from it, and `refreshData` needs both adapters to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setupHeader()
        setupMainList()
        setupListeners()
        refreshData()
    }

    private fun initView() {
        mainTitleLayout.visibility = View.VISIBLE
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        // Maps the backend code from the intent to a header column. For example,
        // `SORT_BY_AMPLITUDE` (17) selects column 6, and `SORT_NAME[6]` is also 17. It also sets
        // the sync manager's first visible position, so new rows open already scrolled to that
        // column. Any code not listed, including `SORT_BY_PRICE`, falls back to column 0.
        when (mSortIndex) {
            SORT_BY_UP_DOWN_RATE -> {
                titleNameView.text = "涨跌幅榜"
                LoggingScrollSyncManager.firstVisiblePosition = 1
                sortIndex = 1
            }
            SORT_BY_AMPLITUDE -> {
                titleNameView.text = "振幅榜"
                LoggingScrollSyncManager.firstVisiblePosition = 6
                sortIndex = 6
            }
            SORT_BY_TURN_OVER_RATE -> {
                titleNameView.text = "换手榜"
                LoggingScrollSyncManager.firstVisiblePosition = 3
                sortIndex = 3
            }
            SORT_BY_Vol_Rate -> {
                titleNameView.text = "量比榜"
                LoggingScrollSyncManager.firstVisiblePosition = 4
                sortIndex = 4
            }
            SORT_BY_FIVE_RISE_RATE -> {
                titleNameView.text = "5分钟涨速榜"
                LoggingScrollSyncManager.firstVisiblePosition = 5
                sortIndex = 5
            }
            SORT_BY_TOTAL_TRADE -> {
                titleNameView.text = "成交额榜"
                LoggingScrollSyncManager.firstVisiblePosition = 7
                sortIndex = 7
            }

            else -> {
                titleNameView.text = "股票榜"
                LoggingScrollSyncManager.firstVisiblePosition = 0
                sortIndex = 0
            }
        }
        titleSearchBtn.visibility = View.VISIBLE
        titleSearchBtn.setOnClickListener {
            FindSearchActivity.intentStart(this@StockRankingAStockActivity)
        }
    }

    override fun setLayout() {
        setContentView(R.layout.layout_a_stock_ranking_list)
    }

    private fun setupHeader() {
        val historyVHLayoutManager = LinearLayoutManager(this@StockRankingAStockActivity, LinearLayoutManager.HORIZONTAL, false)
        titleRv.layoutManager = historyVHLayoutManager
        // On idle, the header snaps so that one column lines up with its left edge, and each
        // horizontal step is passed on to the other registered lists.
        titleRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                CacheLog.log("滑动", newState.toString())
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstItemPosition = historyVHLayoutManager.findFirstVisibleItemPosition()
                    val firstItem = historyVHLayoutManager.findViewByPosition(firstItemPosition)!!
                    // Worked example: a 200 px wide item whose left edge is at -120 gives
                    // `firstItemLeft` 120. That is at least half the width (100), so the header
                    // jumps to the next item. At -60 it smooth-scrolls back to the partly hidden
                    // item.
                    val firstItemWidth = Math.abs(firstItem.getRight() - firstItem.getLeft())
                    val firstItemLeft = -firstItem.getLeft()
                    // The next index is clamped to the last header item, so snapping forward from
                    // the final column stays in range.
                    var index = if (firstItemPosition + 1 < 0) 0 else (firstItemPosition + 1)
                    if (index >= headerAdapter.data.size) index = headerAdapter.data.size - 1
                    if (firstItemLeft >= firstItemWidth / 2) {
                        //item左边藏0.5，右边藏0.5
                        historyVHLayoutManager.scrollToPositionWithOffset(index, 0)
                    } else {
                        titleRv.smoothScrollToPosition(firstItemPosition)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The scroll is forwarded only while the manager's `scrolling` flag is clear.
                if (!LoggingScrollSyncManager.scrolling) {
                    LoggingScrollSyncManager.scrollAll(recyclerView, dx, dy)
                }

                val childAt = historyVHLayoutManager.getChildAt(0)
                val left = childAt?.left
                // Parsed as `(cannot scroll further in the dx direction && dx <= 0) || first
                // child's left == 0`. The arrow shows when the header is back at its start, and it
                // is hidden after any other scroll step.
                if (!recyclerView.canScrollHorizontally(dx) && dx <= 0 || (left != null && left == 0)) {
                    rightArrow.visibility = View.VISIBLE
                } else {
                    rightArrow.visibility = View.GONE
                }
            }
        })
        titleRv.setId(-111)
        LoggingScrollSyncManager.register(titleRv)
        headerAdapter = HeaderAdapter()
        buildHeaderItems()
        headerAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A click during a vertical scroll is ignored, so the sort is never changed while
                // the main list is moving.
                if (!isScrolling) {
                    startIndex = 0
                    // `startIndex` is reset and `requestGeneration` is raised before anything
                    // else, so any reply still in flight from the old sort is dropped.
                    // `nextSortDirection` may also change `sortIndex`, which `updateTitle` and
                    // `refreshData` then read.
                    requestGeneration++
                    sortDirection = nextSortDirection(position, sortDirection)
                    updateTitle()
                    // The rows are cleared and the adapter notified before the new first page is
                    // requested, so old rows never sit next to rows from the new sort.
                    stockDataInfoList.clear()
                    mainAdapter.notifyDataSetChanged()
                    highlightHeader(position)
                    refreshData()
                }
            }
        }
        titleRv.setAdapter(headerAdapter)

    }

    /**
     * Has a side effect: it moves `sortIndex` to the clicked column. Repeated clicks on the same
     * column cycle `UP` (1) → `DOWN` (0) → `DEF` (2) → `UP`. Clicking a different column always
     * starts it at `UP`. For example, with `sortIndex` 1, clicking column 3 sets `sortIndex` to 3
     * and returns 1, and a second click on column 3 returns 0.
     */
    private fun nextSortDirection(cIndex: Int, lastSortType: Int): Int {
        var sortType = SORT_TYPE_UP
        if (cIndex != sortIndex) {//与上个排序index不同
            sortIndex = cIndex
            sortType = SORT_TYPE_UP
        } else if (lastSortType == SORT_TYPE_UP) {
            sortType = SORT_TYPE_DOWN
        } else if (lastSortType == SORT_TYPE_DOWN) {
            sortType = SORT_TYPE_DEF
        } else if (lastSortType == SORT_TYPE_DEF) {
            sortType = SORT_TYPE_UP
        } else {
            sortType = SORT_TYPE_DEF
        }
        return sortType
    }

    /**
     * Sets the screen title from `sortIndex`. Titles for columns 3 to 7 match those chosen in
     * `initView`, while columns 0 to 2 get their own names.
     */
    private fun updateTitle() {
        when (sortIndex) {
            0 -> {//现价榜
                titleNameView.text = "现价榜"
            }
            1 -> {//涨幅榜
                titleNameView.text = "涨幅榜"
            }
            2 -> {//涨跌额榜
                titleNameView.text = "涨跌额榜"
            }
            3 -> {//换手榜
                titleNameView.text = "换手榜"
            }
            4 -> {//量比榜
                titleNameView.text = "量比榜"
            }
            5 -> {//5分钟涨速榜
                titleNameView.text = "5分钟涨速榜"
            }
            6 -> {//振幅榜
                titleNameView.text = "振幅榜"
            }
            7 -> {//成交额榜
                titleNameView.text = "成交额榜"
            }
            else -> {
                titleNameView.text = "股票榜"
            }
        }
    }

    /**
     * Only the clicked column shows the current direction, and every other column is reset to the
     * neutral icon.
     */
    private fun highlightHeader(cIndex: Int) {
        var index = 0
        headerItems.forEach {
            if (index == cIndex)
                it.iconType = sortDirection
            else
                it.iconType = SORT_TYPE_DEF
            index++
        }
        headerAdapter.notifyDataSetChanged()
    }

    private fun getSortIconRes(sortType: Int): Int {
        // `DOWN` shows `rise_img`, `UP` shows `fall_img`, and any other value, such as `DEF`,
        // shows the neutral triangle.
        return if (sortType == SORT_TYPE_DOWN) R.drawable.rise_img else if (sortType == SORT_TYPE_UP) R.drawable.fall_img else R.drawable.market_triangle_c4
    }

    private fun setupMainList() {
        linearLayoutManager = LinearLayoutManager(this)
        mainRv.layoutManager = linearLayoutManager
        mainAdapter = MainHolderAdapter()
        // Turning off change animations stops the cross-fade that would otherwise play on the
        // `notifyItemRangeChanged` calls made by overwrite requests.
        val itemAnimator = mainRv.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mainRv.addItemDecoration(ItemDecorationBuilder(this).build())
        mainAdapter.setOnLoadMoreListener(this, mainRv)
        // With a preload number of 0, load-more fires only when the last row comes into view.
        mainAdapter.setPreLoadNumber(0)
        mainRv.setItemViewCacheSize(3000)
        // Only the `head_view` child registered in `convert` triggers this, and it opens that
        // row's stock.
        mainAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val data = stockDataInfoList[position]
                moveToStock(data.innercode, data.stockcode, data.stockname, data.market)
            }
        }
        mainRv.adapter = mainAdapter
    }

    private fun setupListeners() {
        tableTitle.setOnClickListener {
            // Jumps to the top without animation.
            mainRv.layoutManager?.scrollToPosition(0)
        }
        mainRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle states reached while the sync manager is scrolling horizontally are handled
                // like a moving list: the page indicator stays visible and `isScrolling` stays
                // true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !LoggingScrollSyncManager.scrolling) {
                    pagerIndexTv.visibility = View.GONE

                    // 查找当前的第一个 Item 视图
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    // Example: with `lastScrollOffset` 0 and `scrollOffset` 350, the gap of 350 is
                    // above `MIN_TO_REQUEST_SCROLL` (200), so rows from the first visible one
                    // onward are requested again. `lastScrollOffset` is updated whether or not a
                    // request is sent.
                    startIndex = firstVisibleItemPosition
                    isScrolling = false
                    if ((abs(lastScrollOffset - scrollOffset) > MIN_TO_REQUEST_SCROLL) && !isLoadingMore) {
                        loadPageAt(firstVisibleItemPosition)
                    }
                    lastScrollOffset = scrollOffset
                } else {
                    pagerIndexTv.visibility = View.VISIBLE
                    isScrolling = true
                }

            }

            @SuppressLint("SetTextI18n")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // `dy` is positive when scrolling down and negative when scrolling up, so the
                // total follows the net vertical position.
                scrollOffset += dy
                LoggingScrollSyncManager.restorePosition()

                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                // findLastVisibleItemPosition is zero-based, so one is added, and the value is
                // capped at totalCount. For example, the text reads "46/4000".
                pagerIndexTv.text = "${Math.min(lastVisibleItem + 1, totalCount)}/${totalCount}"
            }
        })
    }

    /**
     * Refreshes rows in place using the current column's backend code and a sort type that is
     * never `SORT_TYPE_DEF`.
     */
    private fun loadPageAt(firstVisibleItemPosition: Int) {
        loadRankingPage(firstVisibleItemPosition, SORT_NAME[sortIndex], requestSortType())
    }

    /**
     * Maps the neutral state to ascending, because only `UP` (1) and `DOWN` (0) are sent as the
     * request `type`.
     */
    private fun requestSortType(): Int {
        return if (sortDirection == SORT_TYPE_DEF) SORT_TYPE_UP else sortDirection
    }

    override fun onLoadMoreRequested() {
        // The next page starts at the current row count. For example, with 60 rows loaded the
        // request asks for 60 to 90.
        isLoadingMore = true
        appendRankingPage(SORT_NAME[sortIndex], requestSortType(), stockDataInfoList.size)
    }

    /**
     * When the cycle reaches `DEF`, the list falls back to column 1 ascending and the title is
     * updated. The header icons still come from `highlightHeader`, so in that case they are all
     * neutral.
     */
    override fun refreshData() {
        if (sortDirection == SORT_TYPE_DEF) {
            sortIndex = 1
            updateTitle()
            appendRankingPage(SORT_NAME[1], SORT_TYPE_UP)
        } else {
            appendRankingPage(SORT_NAME[sortIndex], sortDirection)
        }
    }

    private fun buildHeaderItems() {
        // Must run after `initView`, because the column that starts marked ascending is the one
        // whose index equals `sortIndex`.
        HEADER_LIST_DATA.forEachIndexed { index, title ->
            if (index != sortIndex)
                headerItems.add(TitleItemStateContent(title, SORT_TYPE_DEF))
            else
                headerItems.add(TitleItemStateContent(title, SORT_TYPE_UP))
        }
    }

    // 覆盖列表内容的通用请求（用于滚动懒加载），会替换对应索引的数据
    private fun loadRankingPage(pageStart: Int, currentSortIndex: Int, currentUpDownIndex: Int) {
        // Uses the same request fields as `appendRankingPage`, but `end` is capped at the last
        // existing index. For example, a `pageStart` of 40 with 60 rows sends `end` 59, and a
        // `pageStart` of 10 sends 40.
        val postData = ArrayList<KeyValueData>()
        postData.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        postData.add(KeyValueData("block", 252))
        postData.add(KeyValueData("sort", currentSortIndex))
        postData.add(KeyValueData("type", currentUpDownIndex))
        postData.add(KeyValueData("start", pageStart))
        val end = Math.min(pageStart + 30, stockDataInfoList.size - 1)
        postData.add(KeyValueData("end", end))
        val generation = requestGeneration
        val disposable = RxHttpRequest.requestTyped<StockRiseFail>(737, postData,
                StockRiseFail::class.java, object : RxHttpRequest.ResultCallback<StockRiseFail> {
            override fun onResult(result: StockRiseFail) {
                // The page is dropped while a horizontal sync is running, an append is pending or
                // the sort has changed, so an overwrite never lands in the middle of an append.
                if (generation == requestGeneration && !LoggingScrollSyncManager.scrolling && !isLoadingMore) {
                    // Each returned item replaces the row at `pageStart + i`, so the reply is
                    // expected to start at the requested row.
                    var i = 0
                    result.list.forEach {
                        stockDataInfoList[pageStart + i] = it
                        i++
                    }
                    mainAdapter.notifyItemRangeChanged(pageStart, 30)
                }
            }
        })
        mDisposables.add(disposable)
    }

    /**
     * `start` defaults to 0 for the first page. Every request asks for a window of 30, from
     * `start` to `start + 30`.
     */
    private fun appendRankingPage(currentSortIndex: Int, currentUpDownIndex: Int, start: Int = 0) {
        val postData = ArrayList<KeyValueData>()
        postData.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        postData.add(KeyValueData("block", 252))
        postData.add(KeyValueData("sort", currentSortIndex))
        postData.add(KeyValueData("type", currentUpDownIndex))
        postData.add(KeyValueData("start", start))
        postData.add(KeyValueData("end", start + 30))
        val generation = requestGeneration
        val disposable = RxHttpRequest.requestStringWithError(737, postData, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(str: String) {
                // A reply from before a sort change is ignored before parsing.
                if (generation != requestGeneration) return
                val stockRankingAStockInfo = CommonResolver.fromJson4<StockRiseFail>(str, StockRiseFail::class.java)
                // `totalCount` comes from each reply. It drives the "shown/total" page indicator
                // and the end check in `onError`.
                totalCount = stockRankingAStockInfo.count

                mainAdapter.addData(stockRankingAStockInfo.list)
                startIndex = mainAdapter.data.size - 1
                // An empty page marks load-more as finished, so no further appends are requested.
                // Any other page re-enables it.
                if (stockRankingAStockInfo.list.isEmpty()) {
                    mainAdapter.loadMoreEnd()
                } else {
                    mainAdapter.loadMoreComplete()
                }
                // Cleared on both success and error, which lets scroll-triggered overwrites run
                // again.
                isLoadingMore = false
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                // Load-more is ended only when the rows already reach the server total. Otherwise
                // it is marked as failed.
                if (mainAdapter.data.size - 1 >= totalCount) {
                    mainAdapter.loadMoreEnd()
                } else {
                    mainAdapter.loadMoreFail()
                }
                isLoadingMore = false
            }

        })
        mDisposables.add(disposable)
    }

    /**
     * Shows a bordered tag for `stocktype` 1 or 2 and hides the view for any other value. The
     * border is 1 dp converted to pixels, for example 3 px at a density of 3. The tag view's
     * background must be a `GradientDrawable` for the casts to succeed.
     */
    private fun applyNewTag(type: Int, tagView: TextView) {
        val borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt()
        when (type) {
            1 -> {
                val color = getResColor(R.color.C12)
                val background = tagView.background as GradientDrawable
                background.setStroke(borderWidth, color)
                tagView.setTextColor(color)
                tagView.text = "新股"
                tagView.visibility = View.VISIBLE
            }

            2 -> {
                val color = getResColor(R.color.C15)
                tagView.text = "次新"
                val background = tagView.background as GradientDrawable
                background.setStroke(borderWidth, color)
                tagView.setTextColor(color)
                tagView.visibility = View.VISIBLE
            }

            else -> {
                tagView.visibility = View.GONE
            }
        }
    }

    /**
     * Built on the shared `headerItems` list, so `highlightHeader` only changes `iconType` and
     * notifies the adapter.
     */
    private inner class HeaderAdapter : BaseQuickAdapter<TitleItemStateContent, BaseViewHolder>(R.layout.layout_a_stock_header, headerItems) {
        override fun convert(helper: BaseViewHolder, item: TitleItemStateContent) {
            helper.setText(R.id.tv_title_name, item.content)
            helper.setImageResource(R.id.iv_draw_right, getSortIconRes(item.iconType))
        }
    }


    /**
     * `iconType` holds a sort direction constant and is mutated in place by `highlightHeader`.
     */
    data class TitleItemStateContent(val content: String, var iconType: Int)

    /**
     * Binds one row's column values.
     */
    private inner class ColumnTextAdapter(list: List<String>) :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_a_stock_h_item, list) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // Position is counted from the first data item, skipping header views. Positions 0 to
            // 2 all take their color from item 2. The items at size - 4 and size - 3 are colored
            // by their own value, and every other position uses `C1`. For example, with 8 values,
            // positions 4 and 5 use `colorForChangeVariant`. When the list has 6 or fewer values,
            // the first branch wins for any overlapping position.
            when (helper.adapterPosition - headerLayoutCount) {
                0, 1, 2 -> {
                    val child = getItem(2)
                    helper.setTextColor(R.id.column, StockDisplayUtils.colorForAmount(child))
                }
                mData.size - 4, mData.size - 3 -> {
                    helper.setTextColor(R.id.column, StockDisplayUtils.colorForChangeVariant(item))
                }
                else -> {
                    val itemView = helper.itemView
                    helper.setTextColor(R.id.column, ContextCompat.getColor(itemView.context, R.color.C1))
                }
            }
            helper.setText(R.id.column, item)
        }
    }

    inner class MainHolderAdapter :
            BaseQuickAdapter<StockRiseFail.ItemData, BaseViewHolder>(R.layout.a_stock_item_layout, stockDataInfoList) {

        private var recycledViewPool: RecyclerView.RecycledViewPool? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            recycledViewPool = RecyclerView.RecycledViewPool()
            return super.onCreateViewHolder(parent, viewType)
        }

        /**
         * Each bind builds a new horizontal layout manager and column adapter for the row's inner
         * list. It then aligns that list to the position shared by the sync manager and registers
         * it.
         */
        override fun convert(helper: BaseViewHolder, item: StockRiseFail.ItemData) {
            helper.setText(R.id.stockCode, item.stockcode)
            helper.setText(R.id.stockName, item.stockname)
            helper.setNestView(R.id.a_stock_item)
            helper.addOnClickListener(R.id.head_view)

            applyNewTag(item.stocktype, helper.getView<TextView>(R.id.stock_new_img))
            MarketTypeUtil.bindTagView(item.tagColor, item.tagDisplay, helper.getView<TextView>(R.id.stock_new_img_first), this@StockRankingAStockActivity)

            val recyclerView = helper.getView<RecyclerView>(R.id.itemRv)
            val itemAnimator = recyclerView.itemAnimator;
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            linearLayoutManager.setInitialPrefetchItemCount(8);
            recyclerView.setHasFixedSize(true)
            recyclerView.isFocusableInTouchMode = false
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

            recyclerView.layoutManager = linearLayoutManager
            val stockRankingAStockAdapter = ColumnTextAdapter(item.getInnerList())
            // A tap on any column cell opens the same stock as the row's head view.
            stockRankingAStockAdapter.onItemClickListener = object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    this@StockRankingAStockActivity.moveToStock(item.innercode, item.stockcode, item.stockname, item.market)
                }
            }
            // The new list is scrolled to the manager's first visible position and offset, so a
            // recycled or new row appears at the same horizontal position as the others.
            recyclerView.adapter = stockRankingAStockAdapter
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    LoggingScrollSyncManager.firstVisiblePosition, LoggingScrollSyncManager.firstVisibleOffset)
            // The view id is set to the row's layout position before registering.
            recyclerView.setId(helper.layoutPosition)
            LoggingScrollSyncManager.register(recyclerView)
            var scrollListener: RecyclerView.OnScrollListener? = null
            // The scroll listener is stored in the view's tag. On rebind, the same listener is
            // removed and added back once, so each inner list carries exactly one copy.
            if (recyclerView.tag != null) {
                scrollListener = recyclerView.tag as RecyclerView.OnScrollListener?
                recyclerView.removeOnScrollListener(scrollListener!!)
            } else {
                scrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (!LoggingScrollSyncManager.scrolling) {
                            LoggingScrollSyncManager.scrollAll(recyclerView, dx, dy)
                        }
                    }
                }
                recyclerView.tag = scrollListener
            }
            recyclerView.addOnScrollListener(scrollListener)
        }
    }

    companion object {
        const val BUNDLE_SORT_INDEX = "BUNDLE_SORT_INDEX"

        // 与后端协议兼容的排序类型
        @JvmStatic
        var SORT_BY_PRICE = 4//现价
            private set
        @JvmStatic
        var SORT_BY_UP_DOWN_RATE = 15//涨跌幅
            private set
        @JvmStatic
        var SORT_BY_UP_DOWN_NUM = 14//涨跌额
            private set
        @JvmStatic
        var SORT_BY_TOTAL_TRADE = 6//成交额
            private set
        @JvmStatic
        var SORT_BY_TURN_OVER_RATE = 25//换手率
            private set
        @JvmStatic
        var SORT_BY_AMPLITUDE = 17//振幅
            private set
        @JvmStatic
        var SORT_BY_FIVE_RISE_RATE = 26//5分钟涨速
            private set
        @JvmStatic
        var SORT_BY_Vol_Rate = 21//量比
            private set

        /**
         * `HEADER_LIST_DATA` and `SORT_NAME` are parallel arrays: header column i is requested
         * with `SORT_NAME[i]`. For example, column 3 (换手) maps to 25, which is
         * `SORT_BY_TURN_OVER_RATE`.
         */
        @JvmStatic
        var HEADER_LIST_DATA = arrayOf("最新价", "涨跌幅", "涨跌额", "换手", "量比", "5分钟", "振幅", "成交额")
        /**
         * Built from the values the code properties above hold at initialization.
         */
        @JvmStatic
        val SORT_NAME = arrayOf(SORT_BY_PRICE, SORT_BY_UP_DOWN_RATE, SORT_BY_UP_DOWN_NUM, SORT_BY_TURN_OVER_RATE, SORT_BY_Vol_Rate, SORT_BY_FIVE_RISE_RATE, SORT_BY_AMPLITUDE, SORT_BY_TOTAL_TRADE)

        /**
         * Each sort direction value is sent directly as the request `type`, except
         * `SORT_TYPE_DEF`, which is only a UI state.
         */
        @JvmStatic
        var SORT_TYPE_UP = 1//升序
            private set
        @JvmStatic
        val SORT_TYPE_DOWN = 0//降序
        @JvmStatic
        var SORT_TYPE_DEF = 2//默认
            private set
        /**
         * A distance in pixels, compared with the accumulated `dy` between two idle states of the
         * main list.
         */
        @JvmStatic
        var MIN_TO_REQUEST_SCROLL = 200
            private set

        /**
         * `currentSortIndex` is a backend sort code such as `SORT_BY_AMPLITUDE`, not a header
         * column index. `initView` converts it to a column.
         */
        fun start(context: Context, currentSortIndex: Int) {
            val intent = Intent(context, StockRankingAStockActivity::class.java)
            intent.putExtra(BUNDLE_SORT_INDEX, currentSortIndex)
            context.startActivity(intent)
        }
    }
}
