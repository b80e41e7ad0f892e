/*
 * Drives a date-based ranking screen with four parts: a date navigator, a six-cell seat-capital
 * summary, two switchable charts, and a ranking area with three blocks. initView binds views and
 * wires listeners, shows the loading tip and calls loadTradeDay(-1). A successful trade-day answer
 * sets the shown date and calls refreshData, which fires four independent requests. Block
 * switches, filter chips and column taps only re-run loadRankData, which picks request 1011, 1012
 * or 1013 from blockRadioId. Shared state is selectedDate mirrored in currentDayText, the
 * sortColumn/sortOrder pair, the checked-id fields and goldMember, which updateStockMask reads
 * after each block-3 load.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.bigkoo.pickerview.view.TimePickerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.listener.OnDismissListener
import com.ch.xpopup.XPopup
import com.ch.xpopup.enums.PopupPosition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.combined.CombinedChartLayout
import com.talrevel.stock.activity.quant.quantproduct.combined.SeatInflowLayout
import com.talrevel.stock.activity.quant.quantproduct.data.LhbEffectInfo
import com.talrevel.stock.activity.quant.quantproduct.data.LhbGoldMember
import com.talrevel.stock.activity.quant.quantproduct.data.LhbInflowTrendInfo
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStockColumInfo
import com.talrevel.stock.activity.quant.quantproduct.data.TradeDayResult
import com.talrevel.stock.data.entity.DragonTigerRankInfoDTO
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.LhbSeatCapitalDTO
import com.talrevel.stock.data.entity.LzyResponse
import com.talrevel.stock.data.entity.XiweiItemData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.UserLogoutEvent
import com.talrevel.stock.fragment.trade.UserLoginEvent
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.keybord.DisplayUtil
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.adapter.GravitySnapHelper
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DensityUtils
import com.hz.hkus.util.SpanUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout as RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener as OnRefreshListener
import com.zentalia.futures.util.TimeUtils
import io.reactivex.disposables.Disposable as Disposable
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment that also handles clicks for the three date buttons; newInstance creates it with an
 * empty Bundle and setInflateLazy(true).
 */
class DragonTigerRankListFragment : BaseLazyLoadFragment(), View.OnClickListener {
    /**
     * Vertical list used by blocks 1 and 3 and filled by rankStockAdapter; block 2 uses the
     * rvTitle/rvData pair instead.
     */
    private lateinit var stockRecyclerView: RecyclerView
    private lateinit var scrollView: NestedScrollView
    private lateinit var listTitle1: TextView
    private lateinit var bottomText: TextView
    private lateinit var title2Text: TextView
    private lateinit var title3Text: TextView
    private lateinit var title4Text: TextView
    /**
     * Each titleNShortType icon shows the active sort direction, and each titleNDrawRight icon is
     * the neutral marker shown when that column is not the sorted one.
     */
    private lateinit var title2ShortType: ImageView
    private lateinit var title3ShortType: ImageView
    private lateinit var title4ShortType: ImageView
    /**
     * Header cells for columns 2 to 4; tapping one cycles the sort through sortByColumn and
     * reloads the rank list.
     */
    private lateinit var listTitle2: ConstraintLayout
    private lateinit var listTitle3: ConstraintLayout
    private lateinit var listTitle4: ConstraintLayout
    private lateinit var listTitleBg1: View
    private lateinit var title2DrawRight: ImageView
    private lateinit var title3DrawRight: ImageView
    private lateinit var title4DrawRight: ImageView
    private lateinit var rankStockIntroText: TextView
    private lateinit var typeGroupIntroText: TextView

    private lateinit var currentDayBtn: View
    private lateinit var nextDayBtn: View
    private lateinit var preDayBtn: View
    private lateinit var currentDayText: TextView
    private lateinit var nextDayText: TextView
    private lateinit var preDayText: TextView
    private lateinit var currentDayArrowIcon: ImageView

    private lateinit var tip1: TextView
    private lateinit var tip2: TextView
    private lateinit var tel1: TextView
    private lateinit var tel2: TextView
    private lateinit var tellayout1: ConstraintLayout
    private lateinit var tellayout2: ConstraintLayout
    private lateinit var warnText: TextView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var xiweiRecyclerView: RecyclerView
    private lateinit var xiweiDateText: TextView
    private lateinit var lastDayIcon: ImageView
    private lateinit var nextDayIcon: ImageView

    /**
     * horiRecView and normalRecView are swapped by updateBlockTabs: block 2 shows the horizontal
     * two-pane table and the other blocks show stockRecyclerView.
     */
    private lateinit var horiRecView: View
    private lateinit var normalRecView: View
    /**
     * rvTitle is the fixed left pane of stock names, and rvData scrolls horizontally through
     * columns that each hold their own vertical list.
     */
    private lateinit var rvTitle: RecyclerView
    private lateinit var rvData: RecyclerView
    /**
     * Shown instead of the two-pane table when block 2 returns no stocks.
     */
    private lateinit var horiEmptyView: View

    /**
     * Only updateStockMask makes this visible, and only in block 3; its click listener is
     * installed by loadGoldMember.
     */
    private lateinit var stockMaskView: View//个股蒙层
    private lateinit var maskStockCountText: TextView
    //龙虎效应
    private lateinit var chart1Layout: CombinedChartLayout
    private lateinit var chart1TextLayout: View //第一个图的标签
    private lateinit var chartDateText: TextView
    private lateinit var chartLableText: TextView

    //席位资金
    private lateinit var chart2Layout: SeatInflowLayout
    private lateinit var chart2TextLayout: View //第 2 个图的标签
    private lateinit var chartDate2Text: TextView
    private lateinit var chartLable2Text: TextView
    //龙虎
    private lateinit var lhTab: RadioButton
    private lateinit var inflowTrendTab: RadioButton

    //席位
    private lateinit var xiweiGroup: RadioGroup //席位榜单过滤器
    private lateinit var blockGroup: RadioGroup
    private lateinit var radioBlock1: RadioButton
    private lateinit var radioBlock2: RadioButton //席位
    private lateinit var radioBlock3: RadioButton //个股


    //筛选
    private lateinit var typeGroup: RadioGroup
    private lateinit var radioType1: RadioButton
    private lateinit var radioType2: RadioButton
    private lateinit var radioType3: RadioButton
    private lateinit var radioType4: RadioButton
    private lateinit var lhChartGroup: RadioGroup
    private lateinit var typeGroupLine: View
    private lateinit var typeGroupView: View
    private lateinit var lhHitIcon: View
    /**
     * Last response of loadGoldMember. It stays null until that request returns, and
     * updateStockMask treats null as no mask.
     */
    private var goldMember: LhbGoldMember? = null

    /**
     * Six placeholder cells with compare type -1 and "--". loadSeatCapital restores them when the
     * response has no data, and its dataList uses the same labels in the same order.
     */
    private val defaultXiweiItems = listOf(
        XiweiItemData("上榜股票数", -1, "--"),
        XiweiItemData("机构净买入", -1, "--"),
        XiweiItemData("游资净买入", -1, "--"),
        XiweiItemData("席位总买入", -1, "--"),
        XiweiItemData("席位总卖出", -1, "--"),
        XiweiItemData("席位净买入", -1, "--")
    )

    //席位数据
    private var xiweiItems = ArrayList(defaultXiweiItems)

    /**
     * Checked id of typeGroup. loadRankData maps it to searchtype, and showStockList uses it to
     * fill the %s column title.
     */
    @IdRes
    private var typeRadioId: Int = R.id.radioType1

    /**
     * Checked id of xiweiGroup. It chooses tab 1 or 2 for block 2 and also changes the chip labels
     * and the column title.
     */
    @IdRes
    private var xiweiBlockId: Int = R.id.xiweiBlock1

    /**
     * Checked id of blockGroup; loadRankData chooses request 1011, 1012 or 1013 from it.
     */
    @IdRes
    private var blockRadioId: Int = R.id.radioBlock1

    /**
     * Checked id of lhChartGroup, kept so the previously bold tab can be set back to the normal
     * typeface.
     */
    @IdRes
    private var chartTabId: Int = R.id.lhTab

    /**
     * Built in initView over xiweiItems, so later clear/addAll calls on that list followed by
     * notifyDataSetChanged update the grid in place.
     */
    private lateinit var xiweiAdapter: DragonXiWeiAdapter
    private lateinit var rankStockAdapter: DragonTigerRankStockAdapter
    /**
     * Today's date formatted with DEFAULT_SDF. updateDayArrows compares it as a string with
     * currentDayText, so the server's trade days must use the same format for the next arrow to
     * grey out.
     */
    private lateinit var todayDate: String
    /**
     * Date sent by loadRankData; the other requests read currentDayText instead, and every place
     * that sets one also sets the other.
     */
    private var selectedDate: String? = null
    /**
     * Built on the first tap of currentDayBtn and reused after that.
     */
    internal var timePickerView: TimePickerView? = null //日期选择器控件

    /**
     * Backing list of rvTitle's adapter. showStockList clears and refills this same instance, so
     * it must not be reassigned.
     */
    private val stockList = ArrayList<MarginStock>()

    /**
     * One entry per column title, each carrying the full stock list, handed to
     * RankListColumnAdapter as the same instance.
     */
    internal var columnInfos = ArrayList<MarginStockColumInfo>()

    //排序的类型
    internal var currentSortType = SORT_FALL

    //按什么排序
    internal var currentSortField = NAME_SORT_MAIN

    //横向列表的列标题
    private val columnTitles = listOf("涨幅", "净买入额", "%s席位数", "流通占比")
    /**
     * Holds only the rank-list request, so loadRankData can cancel a pending one before starting
     * another and a slower older reply cannot overwrite newer filters.
     */
    private var requestDisposable: Disposable? = null

    /**
     * SORT_FALL is -1 and SORT_RISE is 1. loadRankData turns them into sorttype 2 and 1, and
     * SORT_NONE into 0, which leaves the sort parameters out.
     */
    companion object {
        const val SORT_NONE = 0 //无排序
        const val SORT_RISE = 1 //升序
        const val SORT_FALL = -1 //降序
        const val NAME_SORT_MAIN = 1 //排序字段1
        const val NAME_SORT_SECOND = 2  //排序字段2
        const val NAME_SORT_THIRD = 3  //排序字段3
        /**
         * Earliest selectable date: it is the picker's lower bound, and the previous-day arrow
         * greys out when the shown date equals it.
         */
        const val MIN_DATE = "2022-01-04"
        fun newInstance(): DragonTigerRankListFragment {
            val args = Bundle()
            val fragment = DragonTigerRankListFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    /**
     * Layout inflated by the base fragment for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_dragon_tiger_rank_list
    }

    /**
     * Columns 1, 2 and 3 correspond to the title2, title3 and title4 headers. The initial pair (2,
     * SORT_RISE) is advanced once by sortByColumn(2) in initView, so the first load sorts column 2
     * descending.
     */
    private var sortColumn = 2 //正在排序的字段

    private var sortOrder = SORT_RISE //排序方式  0 未排序  -1 降序  1升序

    /**
     * Turns the date arrow 90 degrees counter-clockwise about its centre over 200 ms. fillAfter
     * keeps it turned while the picker is open, and rotateBack undoes it on dismiss.
     */
    private val rotate by lazy {
        RotateAnimation(
            0f,
            -90f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 200
            fillAfter = true
        }
    }

    /**
     * Reverse of rotate, played from the picker's dismiss listener; lazy so the same instance is
     * reused on every close.
     */
    private val rotateBack by lazy {
        RotateAnimation(
            -90f,
            0f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 200
            fillAfter = true
        }
    }


    /**
     * Vertical lists that scroll in lockstep. resetScrollViews shrinks it back to rvTitle before
     * each block-2 reload.
     */
    private val scrollViews = ArrayList<RecyclerView>()

    /**
     * Internal so other classes in the module can enlist their column lists. Duplicates are
     * ignored, and the list's other scroll listeners are cleared first, so each registered view
     * carries only scrollListener.
     */
    internal fun registerScrollView(recyclerView: RecyclerView) {
        if (scrollViews.contains(recyclerView)) {
            return
        }
        scrollViews.add(recyclerView)
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(scrollListener)
    }


    /**
     * Scrolls made by scrollBy leave the target idle, so the early return on state 0 (idle) keeps
     * those forwarded scrolls from echoing back. Only the list the user drags or flings drives the
     * others.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.scrollState == 0) {
                return
            }
            Log.e("tag", "dy:$dy  offset：${rvTitle.computeVerticalScrollOffset()}")
            // Applies the same dx/dy to every other registered list. For example, a 30 px drag on
            // rvTitle moves each column list by 30 px.
            scrollViews.indices.forEach {
                //同步滚动这几个列表
                if (scrollViews[it] != recyclerView) {
                    scrollViews[it].scrollBy(dx, dy)
                }
            }
        }
    }

    /**
     * Only the three date controls are routed here; other views have their own lambdas.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.currentDayBtn -> {
                // The arrow turns before the picker opens; the picker's dismiss listener turns it
                // back.
                currentDayArrowIcon.startAnimation(rotate)
                // The picker is built once, bounded below by MIN_DATE.
                if (timePickerView == null) {
                    initDatePicker(MIN_DATE)
                }
                timePickerView!!.show()

            }
            // updateDayArrows(-1) greys the previous arrow and returns false when the shown date
            // is already MIN_DATE, so no request is made at the lower bound.
            R.id.preDayBtn -> {
                if (!updateDayArrows(-1)) {
                    return
                }
                loadTradeDay(-1)
            }
            // Same check against todayDate for the next arrow: on today the tap only greys the
            // arrow.
            R.id.nextDayBtn -> {
                if (!updateDayArrows(1)) {
                    return
                }
                loadTradeDay(1)
            }
        }
    }

    /**
     * 加载trade day
     * @param type    -1表示前一天，1表示下一天
     */
    private fun loadTradeDay(type: Int) {
        // Asks the server for the trade day relative to the shown date. type -1 or 1 steps back or
        // forward, and 0 is used after a picker choice. The reply, not the local date, becomes the
        // shown date.
        val requestList = mutableListOf<KeyValueData>()
        requestList.add(KeyValueData("type", type))
        requestList.add(KeyValueData("date", currentDayText.text.toString()))

        // Request 991 hides the loading tip on a transport error; the success path is described
        // below.
        RxHttpRequest.requestTypedWithError(991,
            requestList,
            TradeDayResult::class.java,
            object : RxHttpRequest.ResultCallback<TradeDayResult> {
                // Only the loading tip is hidden unless the server reports success. On success the returned trade
                // day replaces the shown date, all sections reload, and both arrows are recolored
                // for the new date.
                override fun onResult(result: TradeDayResult) {
                    if (result.success) {
                        // The picker's chosen date, or the stepped date, is replaced by whatever
                        // tradeday the server returns, and both date labels show it.
                        selectedDate = result.data.tradeday
                        currentDayText.text = selectedDate
                        xiweiDateText.text = selectedDate
                        //刷新数据
                        refreshData()
                        // With no argument this recolours both arrows for the new date, because
                        // the click path only recoloured the arrow that was tapped. The loading
                        // tip on success is hidden by loadSeatCapital's callbacks.
                        updateDayArrows()
                    } else {
                        getTipsHelper()?.hideLoading()
                    }

                }
            }, RxHttpRequest.ErrorCallback { getTipsHelper()?.hideLoading() })
    }

    /**
     * 设置空视图
     */
    private fun setupEmptyView(emptyView: View, emptyText: String) {
        // Shared by the block-1/3 empty view and horiEmptyView. It forces screen width and half
        // the screen height onto the view's existing layout params, so the view must already have
        // params.
        emptyView.findViewById<ImageView>(R.id.emptyImg).apply {
            this.setImageResource(R.drawable.quant_emptyview)
        }
        emptyView.layoutParams.let {
            it.width = AppEnvironment.screenWidth
            // Integer division: a 1999 px screen gives 1999 / 4 = 499, then 499 * 2 = 998 px.
            it.height = AppEnvironment.screenHeight / 4 * 2
        }
        emptyView.findViewById<TextView>(R.id.description).apply {
            this.text = emptyText

        }
    }

    /**
     * Inflated against the list for its layout params but not attached, because rankStockAdapter
     * takes ownership through setEmptyView.
     */
    private fun createEmptyView(recyclerView: RecyclerView, emptyText: String): View {
        val emptyView = LayoutInflater.from(baseActivity)
            .inflate(R.layout.ngw_list_empty, recyclerView, false)
        setupEmptyView(emptyView, emptyText)
        return emptyView
    }


    /**
     * Null or "" becomes "--"; whitespace-only strings pass through unchanged.
     */
    private fun emptyToDash(text: String?): String {
        if (text.isNullOrEmpty()) {
            return "--"
        }
        return text
    }

    /**
     * Sticky, so a login event posted before registration is delivered when onFirstVisible
     * registers. All sections reload because the requests carry the user token or device id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogIn(event: UserLoginEvent?) {
        refreshData()
    }

    /**
     * Same full reload after logout, so token-dependent data such as the gold-member state is
     * fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogOut(event: UserLogoutEvent?) {
        refreshData()
    }


    /**
     * Cancels the pending rank request and removes the EventBus subscription made in
     * onFirstVisible.
     */
    override fun onDestroy() {
        super.onDestroy()
        requestDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Subscribing here instead of in initView means login and logout events are handled only once
     * the page has first been shown; sticky ones are replayed at that point.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        EventBus.getDefault().register(this)
    }

    /**
     * Order matters: views are bound first, both adapters exist before sortByColumn and the empty
     * view are set up, and listeners are attached before the first load. The method ends with the
     * loading tip and loadTradeDay(-1), which drives the first refreshData.
     */
    override fun initView(view: View) {
        bindViews(view)
        // todayDate and the starting selectedDate share one format, which the string comparisons
        // in updateDayArrows depend on.
        todayDate = TimeUtils.date2String(Date(), TimeUtils.DEFAULT_SDF)
        selectedDate = TimeUtils.date2String(Date(), TimeUtils.DEFAULT_SDF)
        currentDayText.text = selectedDate
        xiweiDateText.text = selectedDate
        preDayBtn.setOnClickListener(this)
        currentDayBtn.setOnClickListener(this)
        nextDayBtn.setOnClickListener(this)
        // Three columns, so the six summary cells form two rows.
        xiweiRecyclerView.layoutManager = GridLayoutManager(baseActivity, 3)
        xiweiAdapter = DragonXiWeiAdapter(xiweiItems)
        xiweiRecyclerView.adapter = xiweiAdapter
        rankStockAdapter = DragonTigerRankStockAdapter()
        stockRecyclerView.layoutManager = LinearLayoutManager(baseActivity)
        stockRecyclerView.adapter = rankStockAdapter
        // Tracing the defaults: sortColumn is already 2, so the order is not reset, and SORT_RISE
        // advances to SORT_FALL. Column 3's header shows the falling icon before any data loads.
        sortByColumn(2)
        val emptyView = createEmptyView(stockRecyclerView, "今日无异动个股，请静待时机")

        // Kept so updateBlockTabs can change the empty message per block without looking the view
        // up again.
        emptyDescriptionTextView = emptyView.findViewById(R.id.description)
        rankStockAdapter.setEmptyView(emptyView)
        // resetTitleIcons clears every header indicator before sortByColumn sets the new one.
        // Sorting is done by the server through loadRankData's sortname/sorttype.
        listTitle2.setOnClickListener {
            resetTitleIcons()
            sortByColumn(1)
            loadRankData(true)
        }

        listTitle3.setOnClickListener {
            resetTitleIcons()
            sortByColumn(2)
            loadRankData(true)
        }

        // Column 4 is not sortable in block 3; the tap is ignored and its icons stay hidden.
        listTitle4.setOnClickListener {
            if (blockGroup.checkedRadioButtonId == R.id.radioBlock3) {
                return@setOnClickListener
            }
            resetTitleIcons()
            sortByColumn(3)
            loadRankData(true)
        }

        // Shows an explanatory popup anchored below the icon, offset 30 dp left and 5 dp up, and
        // discarded when dismissed.
        lhHitIcon.setOnClickListener {
            val dialog = MessageHintDialog(baseActivity)
            dialog.setTitleStr("龙虎效应")
            dialog.setContentStr("从行为金融学中有限注意力角度对龙虎榜数据进行研究，建立龙虎效应模型，以四色区间呈现择时，获取更大超额收益。")
            XPopup.Builder(baseActivity)
                .atView(it).isDestroyOnDismiss(true)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Bottom).offsetY(-DisplayUtil.dpToPxInt(5))
                .offsetX(-DisplayUtil.dpToPxInt(30))
                .asCustom(dialog)
                .show()
        }
        // Pull-to-refresh reloads every section; only loadSeatCapital's callbacks end the refresh
        // animation.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                refreshData()
            }
        })
        initRightList()
        initLeftList()
        // Moves the bold typeface to the new tab, shows that tab's chart and label row, and
        // reloads only the chart. requestStockRanking reads the group's checked id to pick the
        // request.
        lhChartGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                group?.findViewById<RadioButton>(chartTabId)?.typeface = Typeface.DEFAULT
                chartTabId = checkedId
                group?.findViewById<RadioButton>(chartTabId)?.typeface = Typeface.DEFAULT_BOLD
                if (chartTabId == R.id.lhTab) {
                    chart1Layout.visibility = View.VISIBLE
                    chart2Layout.visibility = View.GONE
                    chart1TextLayout.visibility = View.VISIBLE
                    chart2TextLayout.visibility = View.GONE
                } else {
                    chart1Layout.visibility = View.GONE
                    chart2Layout.visibility = View.VISIBLE
                    chart1TextLayout.visibility = View.GONE
                    chart2TextLayout.visibility = View.VISIBLE
                }
                requestStockRanking()
            }
        })

        // sortColumn and sortOrder carry over between blocks. The icons are redrawn for the new
        // block's column-4 rule, and updateBlockTabs performs the reload.
        blockGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                group.findViewById<RadioButton>(blockRadioId)?.typeface = Typeface.DEFAULT
                blockRadioId = checkedId
                group.findViewById<RadioButton>(blockRadioId)?.typeface = Typeface.DEFAULT_BOLD
                refreshSortIcons()
                updateBlockTabs()
            }
        })
        // Only relevant inside block 2. updateBlockTabs relabels the filter chips for the chosen
        // tab and reloads.
        xiweiGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                group.findViewById<RadioButton>(xiweiBlockId)?.typeface = Typeface.DEFAULT
                xiweiBlockId = checkedId
                group.findViewById<RadioButton>(xiweiBlockId)?.typeface = Typeface.DEFAULT_BOLD
                updateBlockTabs()
            }

        })
        // Any change of chip reloads the list. updateBlockTabs relies on this: it calls check()
        // when the chip must change and loads directly only when it is already on radioType1, so
        // one switch makes one request.
        typeGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                typeRadioId = checkedId
                loadRankData()
            }
        })

        chart1Layout.bindScrollView(scrollView)
        chart2Layout.bindScrollView(scrollView)
        //设置加载中的界面
        setTipView(view.findViewById(R.id.content_layout))
        // Hidden again by loadSeatCapital's callbacks, or by loadTradeDay when the trade-day
        // request fails.
        getTipsHelper()?.showLoading(true)
        // Starts from the trade day before today's date as answered by the server; everything else
        // loads from that callback.
        loadTradeDay(-1)
    }

    /**
     * 更新箭头
     * @param type  -1向左点击，1向右点击   0代表初始状态
     * @return false 说明无需再改变了    true 说明还可以继续点
     */
    private fun updateDayArrows(type: Int = 0): Boolean {

        // Type 0 recolours both arrows without side effects, while 1 and -1 recolour only their
        // own arrow and report whether a step is allowed. Each compares the shown text by exact
        // string equality.
        when (type) {
            0 -> {
                //初始状态
                if (currentDayText.text.toString() == MIN_DATE) {
                    lastDayIcon.setColorFilter(ContextCompat.getColor(baseActivity, R.color.NC5))
                    preDayText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC5))
                } else {
                    lastDayIcon.setColorFilter(
                        ContextCompat.getColor(
                            baseActivity,
                            R.color.text_caption
                        )
                    )
                    preDayText.setTextColor(ContextCompat.getColor(baseActivity, R.color.text_title))
                }


                if (currentDayText.text.toString() == todayDate) {
                    nextDayIcon.setColorFilter(ContextCompat.getColor(baseActivity, R.color.NC5))
                    nextDayText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC5))
                } else {
                    nextDayIcon.setColorFilter(
                        ContextCompat.getColor(
                            baseActivity,
                            R.color.text_caption
                        )
                    )
                    nextDayText.setTextColor(ContextCompat.getColor(baseActivity, R.color.text_title))
                }
                // The result of the initial-state branch is always false and its caller ignores
                // it.
                return false
            }
            1 -> {


                // The check uses the date shown before the step, so the arrow greys only when
                // today is already displayed, not when a step lands on today; the no-argument call
                // after the reply handles that.
                if (currentDayText.text.toString() == todayDate) {
                    nextDayIcon.setColorFilter(ContextCompat.getColor(baseActivity, R.color.NC5))
                    nextDayText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC5))
                    return false
                } else {
                    nextDayIcon.setColorFilter(
                        ContextCompat.getColor(
                            baseActivity,
                            R.color.text_caption
                        )
                    )
                    nextDayText.setTextColor(ContextCompat.getColor(baseActivity, R.color.text_title))
                    return true
                }
            }
            -1 -> {
                if (currentDayText.text.toString() == MIN_DATE) {
                    lastDayIcon.setColorFilter(ContextCompat.getColor(baseActivity, R.color.NC5))
                    preDayText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC5))

                    return false
                } else {
                    lastDayIcon.setColorFilter(
                        ContextCompat.getColor(
                            baseActivity,
                            R.color.text_caption
                        )
                    )
                    preDayText.setTextColor(ContextCompat.getColor(baseActivity, R.color.text_title))
                    return true
                }
            }
        }

        // Any other type changes nothing and reports false.
        return false
    }

    /**
     * Called on block change so column 4's icon follows the new block's sortability.
     */
    private fun refreshSortIcons() {
        updateSortIcons()
    }

    /**
     * 重置标题icon
     */
    private fun resetTitleIcons() {
        // Every header shows its neutral marker and no direction icon, so the previously sorted
        // column loses its indicator before sortByColumn marks the new one.
        title2DrawRight.visibility = View.VISIBLE
        title2ShortType.visibility = View.GONE

        title3DrawRight.visibility = View.VISIBLE
        title3ShortType.visibility = View.GONE

        // In block 3 the fourth column has no marker at all, matching its tap handler.
        title4DrawRight.visibility =
            if (blockGroup.checkedRadioButtonId == R.id.radioBlock3) View.GONE else View.VISIBLE
        title4ShortType.visibility = View.GONE
    }

    /**
     * Only column 4 is reset here; columns 2 and 3 are touched only when they are the sorted
     * column, so a caller that changes sortColumn must call resetTitleIcons first. SORT_NONE falls
     * into the else branches and shows the neutral marker.
     */
    private fun updateSortIcons() {

        if (blockGroup.checkedRadioButtonId == R.id.radioBlock3) {
            title4DrawRight.visibility = View.GONE
            title4ShortType.visibility = View.GONE
        } else {
            title4DrawRight.visibility = View.VISIBLE
            title4ShortType.visibility = View.GONE
        }
        when (sortColumn) {
            1 -> {
                when (sortOrder) {
                    SORT_FALL -> {
                        title2DrawRight.visibility = View.GONE
                        title2ShortType.visibility = View.VISIBLE
                        title2ShortType.setImageResource(R.drawable.fall_img)
                    }
                    SORT_RISE -> {
                        title2DrawRight.visibility = View.GONE
                        title2ShortType.visibility = View.VISIBLE
                        title2ShortType.setImageResource(R.drawable.rise_img)
                    }
                    else -> {
                        title2DrawRight.visibility = View.VISIBLE
                        title2ShortType.visibility = View.GONE
                    }
                }
            }
            2 -> {
                when (sortOrder) {
                    SORT_FALL -> {
                        title3DrawRight.visibility = View.GONE
                        title3ShortType.visibility = View.VISIBLE
                        title3ShortType.setImageResource(R.drawable.fall_img)
                    }
                    SORT_RISE -> {
                        title3DrawRight.visibility = View.GONE
                        title3ShortType.visibility = View.VISIBLE
                        title3ShortType.setImageResource(R.drawable.rise_img)
                    }
                    else -> {
                        title3DrawRight.visibility = View.VISIBLE
                        title3ShortType.visibility = View.GONE
                    }
                }
            }
            3 -> {
                //个股板块的第四列不排序
                if (blockGroup.checkedRadioButtonId == R.id.radioBlock3) {
                    // Column 4's icons were already hidden above, so returning leaves no indicator
                    // in block 3.
                    return
                }
                when (sortOrder) {
                    SORT_FALL -> {
                        title4DrawRight.visibility = View.GONE
                        title4ShortType.visibility = View.VISIBLE
                        title4ShortType.setImageResource(R.drawable.fall_img)
                    }
                    SORT_RISE -> {
                        title4DrawRight.visibility = View.GONE
                        title4ShortType.visibility = View.VISIBLE
                        title4ShortType.setImageResource(R.drawable.rise_img)
                    }
                    else -> {
                        title4DrawRight.visibility = View.VISIBLE
                        title4ShortType.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Cycle per column: a new column starts at SORT_NONE and then advances to SORT_RISE; the same
     * column goes RISE to FALL to NONE to RISE. Tapping column 1 three times from another column
     * gives RISE, FALL, then NONE, and the last sends no sort parameters.
     */
    private fun sortByColumn(column: Int) {
        if (sortColumn != column) {
            sortOrder = SORT_NONE
        }
        sortColumn = column
        sortOrder = when (sortOrder) {
            SORT_FALL -> {
                SORT_NONE
            }
            SORT_RISE -> {
                SORT_FALL
            }
            else -> {
                SORT_RISE
            }
        }
        updateSortIcons()
    }

    /**
     * 刷新页面
     */
    private fun refreshData() {
        // The four requests run independently and may finish in any order. If the rank list
        // arrives before loadGoldMember, updateStockMask sees a null goldMember and hides the mask
        // until the next rank load.
        loadSeatCapital()
        requestStockRanking()
        loadRankData()
        loadGoldMember()
    }

    /**
     * Reloads only the chart for the checked tab: request 1009 for the effect chart and 1010 for
     * the inflow chart. Both send the shown date and the user token or device id and are tracked
     * in mDisposables; errors are only printed.
     */
    private fun requestStockRanking() {
        val params = mutableListOf<KeyValueData>()

        val date = currentDayText.text.toString()
        params.add(KeyValueData("date", date))
        val userToken = UserSessionManager.getUserTokenOrDevice()
        params.add(KeyValueData("usertoken", userToken))
        if (lhChartGroup.checkedRadioButtonId == R.id.lhTab) {
            mDisposables.add(
                RxHttpRequest.requestTokenCached(
                    false,
                    false,
                    1009,
                    params,
                    false,
                    object : TypeToken<LzyResponse<LhbEffectInfo>>() {},
                    object : RxHttpRequest.ResultCallback<LzyResponse<LhbEffectInfo>> {
                        // Fills the date and tip labels and colours the tip with the
                        // server-supplied tipscolor string through Color.parseColor, then hands
                        // the items to the first chart.
                        override fun onResult(response: LzyResponse<LhbEffectInfo>) {
                            val data = response.data
                            chartDateText.text = data.date
                            chartLableText.text = data.tips
                            chartLableText.setTextColor(Color.parseColor(data.tipscolor))
                            chart1Layout.setChartData(data.effectitems)
                        }
                    },
                    RxHttpRequest.ErrorCallback { it.printStackTrace() }
                )
            )
        } else {
            mDisposables.add(
                RxHttpRequest.requestTokenCached(
                    false,
                    false,
                    1010,
                    params,
                    false,
                    object : TypeToken<LzyResponse<LhbInflowTrendInfo>>() {},
                    object : RxHttpRequest.ResultCallback<LzyResponse<LhbInflowTrendInfo>> {
                        // The date and tips share one label, separated by two spaces. The net-buy
                        // label takes the first colour when empty or non-negative and the second
                        // when it starts with "-": "-3.5" gets the second, "2.1" the first.
                        override fun onResult(response: LzyResponse<LhbInflowTrendInfo>) {
                            val data = response.data
                            chartDate2Text.text = String.format("%s  %s", data.date, data.tips)
                            chartLable2Text.text = data.netbuy
                            chartLable2Text.setTextColor(
                                if (data.netbuy.isNullOrEmpty() || !data.netbuy.startsWith("-")) {
                                    0xFFF22F30.toInt()
                                } else 0xFF00A93B.toInt()
                            )
                            chart2Layout.setChartData(data.charts)
                        }
                    },
                    RxHttpRequest.ErrorCallback { it.printStackTrace() }
                )
            )
        }
    }

    /**
     * Sends no date, only the token or device id. The result is stored for updateStockMask, passed
     * to the rank adapter and bound to the mask's click listener.
     */
    private fun loadGoldMember() {
        val params = mutableListOf<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        params.add(KeyValueData("usertoken", userToken))
        mDisposables.add(
            RxHttpRequest.requestTokenCached(
                false,
                false,
                1015,
                params,
                false,
                object : TypeToken<LzyResponse<LhbGoldMember>>() {},
                object : RxHttpRequest.ResultCallback<LzyResponse<LhbGoldMember>> {
                    override fun onResult(response: LzyResponse<LhbGoldMember>) {
                        goldMember = response.data
                        rankStockAdapter.setGoldMember(response.data)
                        stockMaskView.setOnClickListener(GoldMemberClickListener(response))
                    }
                },
                RxHttpRequest.ErrorCallback { it.printStackTrace() }
            )
        )
    }

    /**
     * 加载榜单数据
     */
    internal fun loadRankData(initPosition: Boolean = true) {
        // A still-running earlier request is cancelled so only the latest filter and sort can fill
        // the list.
        if (requestDisposable != null && !requestDisposable!!.isDisposed) {
            requestDisposable!!.dispose()
        }
        var searchType = 0
        val requestId: Int
        var sortName = 1
        var sortType = 2
        val params = HashMap<String, Any>()
        // initView assigns selectedDate before any listener can reach this, so the date is the
        // shown trade day.
        params["date"] = selectedDate.toString()
        if (blockRadioId == R.id.radioBlock1) {
            requestId = 1011
            // Block 1 maps the four chips to searchtype 0 to 3.
            searchType = when (typeRadioId) {
                R.id.radioType1 -> 0
                R.id.radioType2 -> 1
                R.id.radioType3 -> 2
                else -> 3
            }
            sortType = when (sortOrder) {
                SORT_NONE -> {
                    0
                }
                SORT_RISE -> {
                    1
                }
                else -> 2
            }
            // With SORT_NONE both sortname and sorttype are left out, so the server's default
            // order applies.
            if (sortType != 0) {
                sortName = when (sortColumn) {
                    1 -> 1
                    2 -> 2
                    else -> 3
                }
                params["sortname"] = sortName
                params["sorttype"] = sortType
            }
        } else if (blockRadioId == R.id.radioBlock2) {
            // Tab 1 maps the chips to 0, 1 and 3, and tab 2 to 0, 4 and 5. radioType4 is hidden in
            // block 2, so only the first three chips reach this.
            if (xiweiBlockId == R.id.xiweiBlock1) {
                params["tab"] = 1
                searchType = when (typeRadioId) {
                    R.id.radioType1 -> 0
                    R.id.radioType2 -> 1
                    else -> 3
                }
            } else {
                params["tab"] = 2
                searchType = when (typeRadioId) {
                    R.id.radioType1 -> 0
                    R.id.radioType2 -> 4
                    else -> 5
                }
            }
            // This block reads currentSortType and currentSortField, not sortOrder and sortColumn.
            // Fields 0, 1 and 2 map to sortname 1, 2 and 4, and any other field maps to 5. The
            // defaults (SORT_FALL, NAME_SORT_MAIN) therefore send sorttype 2 and sortname 2.
            sortType = when (currentSortType) {
                SORT_NONE -> {
                    0
                }
                SORT_RISE -> {
                    1
                }
                else -> 2
            }
            if (sortType != 0) {
                sortName = when (currentSortField) {
                    0 -> {
                        1
                    }
                    1 -> {
                        2
                    }
                    2 -> {
                        4
                    }
                    else -> 5
                }
                params["sortname"] = sortName
                params["sorttype"] = sortType
            }
            requestId = 1012
        } else {
            // Block 3 sends searchtype 0, the default, since its chips are hidden. Column 2 maps
            // to sortname 2 and any other column to 1.
            requestId = 1013
            //个股收集
            sortType = when (sortOrder) {
                SORT_NONE -> 0
                SORT_RISE -> 1
                else -> 2
            }
            if (sortType != 0) {
                sortName = when (sortColumn) {
                    2 -> 2
                    else -> 1
                }
                params["sortname"] = sortName
                params["sorttype"] = sortType
            }
        }


        // searchtype is always sent, unlike the sort pair.
        params["searchtype"] = searchType
        // The whole map travels as one JSON string under the jsonStringBody key, not as separate
        // parameters.
        val list = mutableListOf<KeyValueData>(
            KeyValueData("jsonStringBody", Gson().toJson(params))
        )
        // The reference is kept for cancellation, and no error callback is passed.
        requestDisposable = RxHttpRequest.requestWithTypeToken(
            true,
            false,
            requestId,
            list,
            object : TypeToken<LzyResponse<DragonTigerRankInfoDTO>>() {},
            object : RxHttpRequest.ResultCallback<LzyResponse<DragonTigerRankInfoDTO>> {
                override fun onResult(response: LzyResponse<DragonTigerRankInfoDTO>) {
                    val rankInfo = response.data
                    // The intro text changes only when tips is non-empty; otherwise the previous
                    // day's text stays.
                    if (rankInfo != null && !rankInfo.tips.isNullOrEmpty()) {
                        // Block 3 splits the parts: smalltext goes to the separate intro line
                        // under the hidden chips, and date plus tips go to the main intro.
                        if (requestId == 1013) {
                            typeGroupIntroText.text = rankInfo.smalltext
                            rankStockIntroText.text = rankInfo.date + rankInfo.tips
                        } else {
                            // Builds "date tips (smalltext redtext)": the bracketed part is drawn
                            // at 0.85 size, redtext is coloured by its sign, and ")" is added only
                            // when "(" was, so the brackets always pair. With no smalltext,
                            // redtext follows tips directly.
                            val ss = SpanUtils.from(rankInfo.date)
                                .appendText(rankInfo.tips)
                            if (!rankInfo.smalltext.isNullOrEmpty()) {
                                ss.appendText("(" + rankInfo.smalltext)
                                    .setRelativeSize(0.85f)
                            }
                            if (!rankInfo.redtext.isNullOrEmpty()) {
                                ss.appendText(rankInfo.redtext)
                                    .setRelativeSize(0.85f)
                                    .setForegroundColor(StockDisplayUtils.colorForNegativeOrPositive(rankInfo.redtext))
                            }
                            if (!rankInfo.smalltext.isNullOrEmpty()) {
                                ss.appendText(")")
                                    .setRelativeSize(0.85f)
                            }
                            rankStockIntroText.text = ss.create()
                        }
                    }
                    // Block 2 fills the two-pane table; blocks 1 and 3 replace rankStockAdapter's
                    // data, where null or empty shows its empty view.
                    if (requestId == 1012) {
                        showStockList(rankInfo?.stocks, initPosition)
                    } else {
                        rankStockAdapter.setNewData(rankInfo?.stocks)
                        if (requestId == 1013) {
                            // Null and empty lists both count as 0.
                            val count = if (rankInfo?.stocks.isNullOrEmpty()) {
                                0
                            } else {
                                rankInfo!!.stocks.size
                            }
                            maskStockCountText.text = String.format("今日重点关注%d只股票", count)
                            //超过一只才显示数量
                            maskStockCountText.visibility = if (count > 1) View.VISIBLE else View.GONE
                            // With no stocks the mask is hidden; otherwise visibility depends on
                            // the member state and the block.
                            if (count == 0) {
                                stockMaskView.visibility = View.GONE
                            } else {
                                updateStockMask()
                            }
                        }
                    }

                }
            })
    }

    /**
     * 加载席位资金
     */
    private fun loadSeatCapital() {
        // Request 1008 for the summary grid, phone rows and risk text, using the shown date and
        // the token or device id.
        val params = mutableListOf<KeyValueData>()

        val date = currentDayText.text.toString()
        params.add(KeyValueData("date", date))
        val userToken = UserSessionManager.getUserTokenOrDevice()
        params.add(KeyValueData("usertoken", userToken))
        mDisposables.add(
            RxHttpRequest.requestTokenCached(
                false,
                false,
                1008,
                params,
                false,
                object : TypeToken<LzyResponse<LhbSeatCapitalDTO>>() {},
                object : RxHttpRequest.ResultCallback<LzyResponse<LhbSeatCapitalDTO>> {
                    override fun onResult(response: LzyResponse<LhbSeatCapitalDTO>) {
                        // Success and error both end the pull-to-refresh and hide the loading tip,
                        // making this the request that ends the initial loading state.
                        refreshLayout.finishRefresh()
                        //关闭提示
                        getTipsHelper()?.hideLoading()
                        val data: LhbSeatCapitalDTO? = response.data
                        // Without data the grid returns to its "--" placeholders and the phone and
                        // risk views keep their previous contents.
                        if (data == null) {
                            xiweiItems.clear()
                            xiweiItems.addAll(defaultXiweiItems)
                            xiweiAdapter.notifyDataSetChanged()
                            return
                        }
                        tel1.text = data.servicenumber
                        tel2.text = data.complaintsnumber
                        warnText.text = data.risk
                        //填写数据
                        tellayout1.setOnClickListener {
                            CommonUtils.callPhone(
                                baseActivity,
                                data.servicenumber
                            )
                        }
                        // Listeners are replaced on every response and capture that response's
                        // numbers.
                        tellayout2.setOnClickListener {
                            CommonUtils.callPhone(
                                baseActivity,
                                data.complaintsnumber
                            )
                        }
                        // The same list instance is cleared and refilled because xiweiAdapter
                        // holds it.
                        xiweiItems.clear()
                        // Compare type -1 is used when the value is empty, so a "--" cell gets no
                        // comparison styling.
                        val jigouCompareType = if (data.orgnetbuy.isNullOrEmpty()) -1 else
                            data.orgnetbuycompare
                        val youziCompareType = if (data.hotmoneynetbuy.isNullOrEmpty()) -1 else
                            data.hotmoneynetbuycompare

                        // Total sale is shown as negative: "12.3" becomes "-12.3", "-4" stays as
                        // it is, and null or "" becomes "--".
                        val seatTotalSale = if (data.seattotalsale.isNullOrEmpty() ||
                            data.seattotalsale.startsWith("-")
                        ) {
                            emptyToDash(data.seattotalsale)
                        } else {
                            "-${data.seattotalsale}"
                        }
                        val seatNetbuyCompareType = if (data.seatnetbuy.isNullOrEmpty()) -1 else
                            data.seatnetbuycompare

                        // Order and labels match defaultXiweiItems, so the grid positions stay
                        // fixed between placeholder and real data.
                        val dataList = listOf(
                            XiweiItemData("上榜股票数", -1, emptyToDash(data.count)),
                            XiweiItemData(
                                "机构净买入",
                                jigouCompareType,
                                emptyToDash(data.orgnetbuy)
                            ),
                            XiweiItemData(
                                "游资净买入",
                                youziCompareType,
                                emptyToDash(data.hotmoneynetbuy)
                            ),
                            XiweiItemData("席位总买入", -1, emptyToDash(data.seattotalbuy)),
                            XiweiItemData("席位总卖出", -1, seatTotalSale),
                            XiweiItemData(
                                "席位净买入",
                                seatNetbuyCompareType,
                                emptyToDash(data.seatnetbuy)
                            )

                        )
                        xiweiItems.addAll(dataList)
                        xiweiAdapter.notifyDataSetChanged()
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        refreshLayout.finishRefresh()
                        getTipsHelper()?.hideLoading()
                    }
                }
            )
        )
    }

    /**
     * Drops every synced list except rvTitle, so column lists from an earlier result stop
     * receiving scrolls; they must enlist again through registerScrollView.
     */
    private fun resetScrollViews() {
        scrollViews.clear()
        registerScrollView(rvTitle)
    }


    /**
     * Fixed left pane of the block-2 table, sharing the stockList instance that showStockList
     * refills.
     */
    private fun initLeftList() {
        rvTitle.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        rvTitle.adapter =
            object : BaseQuickAdapter<MarginStock, BaseViewHolder>(
                R.layout.item_lhb_detail_left_data, stockList
            ) {
                // Each row shows name, code and tags and opens the stock through
                // StockClickListener.
                override fun convert(helper: BaseViewHolder, item: MarginStock) {
                    helper.setText(R.id.tvStockName, item.stockname)
                    helper.setText(R.id.tvStockCode, item.stockcode)
                    showTags(helper, item)
                    helper.itemView.setOnClickListener(StockClickListener(item))
                }

                /**
                 * 展示标签
                 * @param helper
                 * @param item
                 */
                private fun showTags(helper: BaseViewHolder, item: MarginStock) {
                    // Holders are recycled, so old tags are removed before the current item's tags
                    // are added.
                    val layoutContainer = helper.getView<FlexboxLayout>(R.id.stockTagsLayout)
                    layoutContainer.removeAllViews()
                    if (item.tags.isNullOrEmpty()) {
                        layoutContainer.visibility = View.GONE
                    } else {
                        layoutContainer.visibility = View.VISIBLE
                        for (t in item.tags) {
                            // The server type is shifted down by one: type 2 gets addTag's style
                            // 1, type 3 gets style 2, and any other value keeps the default style.
                            addTag(t.type - 1, t.label, layoutContainer)
                        }
                    }
                }

                /**
                 * 展示标签
                 * @param type
                 * @param lable
                 * @param layoutContainer
                 */
                private fun addTag(
                    type: Int,
                    lable: String,
                    layoutContainer: FlexboxLayout
                ) {
                    // Builds one tag chip: 17 dp high, 1 dp top/left margin, 2 dp side padding,
                    // single line, 9 sp centred text. The default colours are set first and
                    // replaced for styles 1 and 2, and setUseShape is called after all shape
                    // setters.
                    val superButton = SuperButton(mContext)
                    val lp = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dp2px(17)
                    )
                    lp.setMargins(
                        DensityUtils.dp2px(1), DensityUtils.dp2px(1), 0, 0
                    )
                    superButton.layoutParams = lp
                    superButton.setText(lable)
                    superButton.maxLines = 1
                    superButton.setPadding(
                        DensityUtils.dp2px(2), DensityUtils.dp2px(0),
                        DensityUtils.dp2px(2), DensityUtils.dp2px(0)
                    )
                    superButton.setShapeCornersRadius(
                        DensityUtils.dp2px(1).toFloat()
                    )
                    superButton.setShapeSolidColor(
                        Color.parseColor("#21FF424A")
                    )
                    superButton.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.NC12
                        )
                    )
                    superButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                    superButton.gravity = Gravity.CENTER
                    if (type == 1) {
                        superButton.setShapeSolidColor(
                            Color.parseColor(
                                "#2100A93B"
                            )
                        )
                        superButton.setTextColor(
                            ContextCompat.getColor(mContext, R.color.NC14)
                        )
                    }
                    if (type == 2) {
                        superButton.setShapeSolidColor(
                            Color.parseColor(
                                "#219999A3"
                            )
                        )
                        superButton.setTextColor(
                            ContextCompat.getColor(mContext, R.color.NC4)
                        )
                    }
                    superButton.setUseShape()
                    layoutContainer.addView(superButton)
                }
            }
    }

    /**
     * Horizontal list of columns, each child holding its own vertical list with id rvData. On each
     * horizontal scroll, visible children are aligned to rvTitle's vertical offset: with rvTitle
     * at 240 px and a column at 0, that column gets scrollBy(0, 240).
     */
    private fun initRightList() {
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val offset = rvTitle.computeVerticalScrollOffset()
                for (i in 0 until rvData.childCount) {
                    val childView = rvData.getChildAt(i)
                    val recyclerView2 = childView?.findViewById<RecyclerView>(R.id.rvData)
                    val offset2 = recyclerView2?.computeVerticalScrollOffset() ?: 0
                    if (offset2 != offset && recyclerView2 != null) {
                        recyclerView2.scrollBy(0, offset - offset2)
                    }
                }
            }
        })

        // Snaps the horizontal list so a column's start edge settles at the left.
        val snapHelper = GravitySnapHelper(Gravity.START)
        snapHelper.attachToRecyclerView(rvData)

        rvData.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false)
        // The adapter gets this fragment and the shared columnInfos instance that showStockList
        // refills.
        rvData.adapter = RankListColumnAdapter(this, R.layout.item_lhb_detail_right, columnInfos)
    }


    /**
     * 展示数据
     * @param stocks
     */
    private fun showStockList(stocks: List<MarginStock>?, isInitPosition: Boolean) {
        // Synced lists are reset before new data binds, so only lists bound for this result are
        // driven together.
        resetScrollViews()
        stockList.clear()
        columnInfos.clear()

        // On empty data both panes are still notified so stale rows disappear behind
        // horiEmptyView.
        if (stocks.isNullOrEmpty()) {
            horiEmptyView.visibility = View.VISIBLE
            rvTitle.adapter?.notifyDataSetChanged()
            rvData.adapter?.notifyDataSetChanged()
            return
        }

        horiEmptyView.visibility = View.GONE
        // Only the third title has %s. In tab 1 it gets the label for the chosen chip, so
        // radioType2 gives "机构席位数"; in tab 2 it is always "游资席位数".
        columnInfos.addAll(columnTitles.mapIndexed { index, s ->
            var title = s
            if (title.contains("%s")) {
                var subStr = ""
                if (xiweiBlockId == R.id.xiweiBlock1) {
                    subStr = when (typeRadioId) {
                        R.id.radioType1 -> "买卖"
                        R.id.radioType2 -> "机构"
                        else -> "外资"
                    }
                } else {
                    subStr = "游资"
                }
                title = String.format(title, subStr)
            }
            // Every column carries its index and the full stock list, so each column can render
            // every row.
            MarginStockColumInfo(title, index, stocks)
        })
        stockList.addAll(stocks)

        rvTitle.adapter?.notifyDataSetChanged()
        rvData.adapter?.notifyDataSetChanged()
        // After filter changes the table returns to the first row and first column; callers
        // passing false keep the current scroll.
        if (isInitPosition) {
            //滚动左侧和右侧的第1列
            rvTitle.scrollToPosition(0)
            rvData.scrollToPosition(0)
        }
    }


    /**
     * Assigned in initView from the inflated empty view; updateBlockTabs changes its text per
     * block.
     */
    private lateinit var emptyDescriptionTextView: TextView

    /**
     * 更新筛选行
     */
    private fun updateBlockTabs() {
        //按板块切换列表和筛选行
        when (blockRadioId) {
            // Block 1: vertical list, all four chips, and headers ending with a sortable fourth
            // column.
            R.id.radioBlock1 -> {
                normalRecView.visibility = View.VISIBLE
                horiRecView.visibility = View.GONE
                xiweiGroup.visibility = View.GONE
                typeGroupView.visibility = View.VISIBLE
                typeGroupLine.visibility = View.VISIBLE
                radioType4.visibility = View.VISIBLE
                typeGroupIntroText.visibility = View.GONE
                radioType2.text = "机构买入"
                radioType3.text = "游资买入"
                radioType4.text = "外资买入"
                title2Text.text = "涨幅"
                title3Text.text = "净买入额"
                title4Text.text = "席位属性"
                stockMaskView.visibility = View.GONE
                // Tab type 0 for block 1 and 1 for block 3 is passed to the shared adapter.
                rankStockAdapter.setTabType(0)
                emptyDescriptionTextView.text = "今日无异动个股，请静待时机"
                if (typeGroup.checkedRadioButtonId != R.id.radioType1) {
                    //这里会触发搜索 不能重复刷新
                    typeGroup.check(R.id.radioType1)
                } else {
                    loadRankData(true)
                }
            }
            // Block 2: two-pane table with the tab selector, and three chips whose labels depend
            // on xiweiBlockId, which is why xiweiGroup changes also run this method.
            R.id.radioBlock2 -> {
                normalRecView.visibility = View.GONE
                horiRecView.visibility = View.VISIBLE
                xiweiGroup.visibility = View.VISIBLE
                typeGroupView.visibility = View.VISIBLE
                typeGroupLine.visibility = View.GONE
                typeGroupIntroText.visibility = View.GONE
                radioType4.visibility = View.GONE
                if (xiweiBlockId == R.id.xiweiBlock1) {
                    radioType2.text = "机构买入"
                    radioType3.text = "外资买入"
                } else {
                    radioType2.text = "顶级游资"
                    radioType3.text = "一线游资"
                }
                // Same single-request rule as block 1: check() triggers the typeGroup listener, so
                // the load is explicit only when the chip is already first.
                if (typeGroup.checkedRadioButtonId != R.id.radioType1) {
                    typeGroup.check(R.id.radioType1)
                } else {
                    loadRankData(true)
                }
            }
            else -> {
                // Block 3 hides the chips, so it loads directly without checking typeGroup;
                // loadRankData sends searchtype 0 here.
                normalRecView.visibility = View.VISIBLE
                horiRecView.visibility = View.GONE
                typeGroupLine.visibility = View.GONE
                xiweiGroup.visibility = View.GONE
                typeGroupView.visibility = View.GONE
                typeGroupIntroText.visibility = View.VISIBLE
                title2Text.text = "涨幅"
                title3Text.text = "净买入额"
                title4Text.text = "决策模型"
                rankStockAdapter.setTabType(1)
                emptyDescriptionTextView.text = "今日无重点关注个股，请静待时机"
                loadRankData(true)
            }
        }
    }

    /**
     * 更新个股蒙层
     */
    private fun updateStockMask() {
        // The mask shows only when member data has loaded, isAuth is false and block 3 is
        // selected; every other case hides it.
        if (goldMember != null && !goldMember!!.isAuth) {
            if (blockGroup.checkedRadioButtonId == R.id.radioBlock3) {
                stockMaskView.visibility = View.VISIBLE
                return
            }
        }
        stockMaskView.visibility = View.GONE
    }

    /**
     *日期选择器
     * @param date
     */
    private fun initDatePicker(date: String) {
        //时间选择器
        val selectedDate = Calendar.getInstance() //系统当前时间
        // Parses a "yyyy-MM-dd" string into the lower bound; any split or number failure falls
        // back to 2020-01-01.
        try {
            val dateArray = date.split("-")
            // Calendar months start at zero: MIN_DATE "2022-01-04" sets year 2022, month 0, day 4.
            selectedDate[dateArray[0].toInt(), dateArray[1].toInt() - 1] = dateArray[2].toInt()
        } catch (e: Exception) {
            selectedDate[2020, 0] = 1
        }


        // Range runs from the parsed bound to now and opens on today; the local Calendar named
        // selectedDate hides the field of the same name.
        timePickerView = TimePickerBuilder(
            baseActivity,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) {
                    // The qualifier is needed because the local selectedDate Calendar hides the
                    // field here.
                    this@DragonTigerRankListFragment.selectedDate =
                        TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF)
                    currentDayText.text = this@DragonTigerRankListFragment.selectedDate
                    xiweiDateText.text = this@DragonTigerRankListFragment.selectedDate
                    // Type 0 lets the server resolve the picked date into a trade day, which then
                    // replaces the label and reloads everything.
                    loadTradeDay(0)
                    timePickerView!!.dismiss()
                }
            }
        )
            .setBgColor(-1)
            .setTitleBgColor(Color.parseColor("#F9F9F9"))
            .setCancelText("取消")
            .setItemVisibleCount(9)
            .setSubmitText("完成")
            .setCancelColor(Color.parseColor("#141416"))
            .setSubmitColor(ContextCompat.getColor(baseActivity, R.color.NC12))
            .setDividerColor(Color.parseColor("#14141416"))
            .setDate(Calendar.getInstance())
            .setRangDate(selectedDate, Calendar.getInstance())
            .setTextColorCenter(Color.parseColor("#333333"))
            .setContentTextSize(20)
            .build()
        //动画
        timePickerView!!.setOnDismissListener(object : OnDismissListener {
            // Fires for both confirm and cancel, so the arrow always turns back.
            override fun onDismiss(date: Any?) {
                //选择器关闭时箭头转回
                currentDayArrowIcon.startAnimation(rotateBack)
            }
        })

    }

    /**
     * Must run before anything touches the lateinit views. It also hides horiEmptyView and gives
     * it a white background and its empty text, and hides bottomText.
     */
    private fun bindViews(mView: View) {
        stockMaskView = mView.findViewById(R.id.stockMaskView)
        maskStockCountText = mView.findViewById(R.id.maskStockCountText)
        scrollView = mView.findViewById(R.id.scrollView)
        rankStockIntroText = mView.findViewById(R.id.rankStockIntroText)

        horiRecView = mView.findViewById(R.id.horiRecView)
        normalRecView = mView.findViewById(R.id.normalRecView)
        rvTitle = mView.findViewById(R.id.rvTitle)
        rvData = mView.findViewById(R.id.rvData)

        typeGroupLine = mView.findViewById(R.id.typeGroupLine)
        typeGroupIntroText = mView.findViewById(R.id.typeGroupIntroText)
        typeGroupView = mView.findViewById(R.id.typeGroupView)
        lhChartGroup = mView.findViewById(R.id.lhChartGroup)
        xiweiGroup = mView.findViewById(R.id.xiweiGroup)

        //箭头
        nextDayIcon = mView.findViewById(R.id.iv_next_day)
        lastDayIcon = mView.findViewById(R.id.iv_last_day)
        currentDayArrowIcon = mView.findViewById(R.id.currentDayArrowIcon)
        nextDayText = mView.findViewById(R.id.nextDayText)
        preDayText = mView.findViewById(R.id.preDayText)
        preDayBtn = mView.findViewById(R.id.preDayBtn)
        currentDayText = mView.findViewById(R.id.currentDayText)
        currentDayBtn = mView.findViewById(R.id.currentDayBtn)
        nextDayBtn = mView.findViewById(R.id.nextDayBtn)
        xiweiDateText = mView.findViewById(R.id.xiweiDateText)
        xiweiRecyclerView = mView.findViewById(R.id.xiweiRecyclerView)
        lhTab = mView.findViewById(R.id.lhTab)
        inflowTrendTab = mView.findViewById(R.id.inflowTrendTab)
        chart1Layout = mView.findViewById(R.id.chart1Layout)
        chart2Layout = mView.findViewById(R.id.chart2Layout)
        radioBlock1 = mView.findViewById(R.id.radioBlock1)
        radioBlock2 = mView.findViewById(R.id.radioBlock2)
        radioBlock3 = mView.findViewById(R.id.radioBlock3)
        blockGroup = mView.findViewById(R.id.blockGroup)
        radioType1 = mView.findViewById(R.id.radioType1)
        radioType2 = mView.findViewById(R.id.radioType2)
        radioType3 = mView.findViewById(R.id.radioType3)
        radioType4 = mView.findViewById(R.id.radioType4)
        typeGroup = mView.findViewById(R.id.typeGroup)
        listTitleBg1 = mView.findViewById(R.id.listTitleBg1)
        listTitle1 = mView.findViewById(R.id.listTitle1)
        title2Text = mView.findViewById(R.id.title2Text)
        title2ShortType = mView.findViewById(R.id.title2_short_type)
        title2DrawRight = mView.findViewById(R.id.title2_draw_right)
        listTitle2 = mView.findViewById(R.id.listTitle2)

        title3Text = mView.findViewById(R.id.title3Text)
        title3ShortType = mView.findViewById(R.id.title3_short_type)
        title3DrawRight = mView.findViewById(R.id.title3_draw_right)
        listTitle3 = mView.findViewById(R.id.listTitle3)

        title4Text = mView.findViewById(R.id.title4Text)
        title4ShortType = mView.findViewById(R.id.title4_short_type)
        title4DrawRight = mView.findViewById(R.id.title4_draw_right)
        listTitle4 = mView.findViewById(R.id.listTitle4)


        stockRecyclerView = mView.findViewById(R.id.stockRecyclerView)
        tip1 = mView.findViewById(R.id.tip1)
        tel1 = mView.findViewById(R.id.tel1)
        tellayout1 = mView.findViewById(R.id.tellayout1)
        tip2 = mView.findViewById(R.id.tip2)
        tel2 = mView.findViewById(R.id.tel2)
        tellayout2 = mView.findViewById(R.id.tellayout2)
        warnText = mView.findViewById(R.id.warnText)
        bottomText = mView.findViewById(R.id.bottomText)
        refreshLayout = mView.findViewById(R.id.refreshLayout)
        lhHitIcon = mView.findViewById(R.id.lhHitIcon)
        horiEmptyView = mView.findViewById(R.id.horiEmptyView)
        horiEmptyView.visibility = View.GONE
        horiEmptyView.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.white))
        setupEmptyView(horiEmptyView, "今日无交易个股，请静待时机")
        bottomText.visibility = View.GONE
        chart2TextLayout = mView.findViewById(R.id.chart2TextLayout)
        chartDate2Text = mView.findViewById(R.id.chart2DateText)
        chartLable2Text = mView.findViewById(R.id.chartLable2Text)
        chart1TextLayout = mView.findViewById(R.id.chart1TextLayout)
        chartDateText = mView.findViewById(R.id.chartDateText)
        chartLableText = mView.findViewById(R.id.chartLableText)
    }
}
