/*
 * Shows a dated board screen with three switchable lists: plates whose rows expand into per-stock
 * details, agency stocks sorted by the server, and hot-money groups that each hold a nested stock
 * list. The radio group sets tabType, shows the matching list and header, and calls requestData,
 * which starts one of three requests. The date dialog, pull-to-refresh and the sort headers start
 * the same requests. Each request reads its date from the picker's text and writes the server's
 * date and a listing summary back into the header, so the shown date is both input and output.
 * History results also pass subscription state to the host activity and to an embedded child
 * fragment.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.SubscribeListener
import com.talrevel.stock.activity.quant.quantproduct.data.DragonHotMoneyBean
import com.talrevel.stock.activity.quant.quantproduct.data.DragonHotMoneyItemData
import com.talrevel.stock.activity.quant.quantproduct.data.DragonTigerAgencyBean
import com.talrevel.stock.activity.quant.quantproduct.data.DragonTigerHistoryBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.ArrayList
import java.util.Calendar

/**
 * State lives in plain fields shared by every listener and callback. tabType chooses which request
 * runs, the picker's text is the date sent, and sortColumn and sortOrder are sent only by the
 * agency request.
 */
class DragonTigerBoardHistoryFragment : BaseLazyLoadFragment() {

    companion object {
        /**
         * The arguments bundle is left empty. Everything on screen comes from requests made after
         * the fragment first becomes visible.
         */
        fun newInstance(): DragonTigerBoardHistoryFragment {
            val args = Bundle()
            val fragment = DragonTigerBoardHistoryFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    private var refreshLayout: SmartRefreshLayout? = null
    private var titleView: TextView? = null
    private var datePicker: TextView? = null
    private var blockGroup: RadioGroup? = null
    private var agencyTitleLayout: ConstraintLayout? = null
    private var buyAmountLayout: ConstraintLayout? = null
    private var buyAmountUpArrow: ImageView? = null
    private var buyAmountDownArrow: ImageView? = null
    private var buyRatioLayout: ConstraintLayout? = null
    private var buyRatioUpArrow: ImageView? = null
    private var buyRatioDownArrow: ImageView? = null
    private var rateLayout: ConstraintLayout? = null
    private var rateUpArrow: ImageView? = null
    private var rateDownArrow: ImageView? = null
    private var hotMoneyTitleLayout: ConstraintLayout? = null
    private var historyRecyclerView: RecyclerView? = null
    private var agencyRecyclerView: RecyclerView? = null
    private var hotMoneyRecyclerView: RecyclerView? = null

    private lateinit var historyAdapter: HistoryAdapter
    private lateinit var agencyAdapter: AgencyAdapter
    /**
     * Unlike the other adapters, this one is internal rather than private. It is also the only
     * adapter the result callback checks with isInitialized before using it.
     */
    internal lateinit var hotMoneyAdapter: HotMoneyAdapter

    /**
     * Created lazily by the date-click fallback, or replaced with the current moment by getDay. It
     * keeps the moment it was created, so the fallback date is not refreshed while the screen
     * stays open.
     */
    private var calendar: Calendar? = null
    /**
     * Seed values for DatePickerDialog. The month is zero-based like Calendar, so a third month is
     * stored as 2.
     */
    private var year = 0
    private var month = 0
    private var dayOfMonth = 0
    private var tabType = 0 // 0: 龙虎榜板块涨跌明细, 1: 龙虎榜机构买卖, 2: 龙虎榜游资动向
    // 营业部列表排序: 1: 降序; 0: 升序
    private var sortOrder = 1
    // 营业部列表排序方式: 0: 买入额; 1: 买入占比; 2: 涨幅
    private var sortColumn = 0

    private var subscribeListener: SubscribeListener? = null

    /**
     * Created once together with the fragment and attached in initView. History results pass their
     * subscribed flag to it.
     */
    private val vipFragment = DragonTigerBoardGetMoneyFragment.createInstance()

    /**
     * Set back to true by a pull-to-refresh on tab 0. Cleared once HistoryAdapter has
     * auto-expanded the row at position 0.
     */
    private var firstVisible = true    // 初始化时默认第一个展开(仅初次展开)

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // The host activity must implement SubscribeListener. This is an unchecked cast, so any
        // other host throws ClassCastException here.
        subscribeListener = baseActivity as SubscribeListener

        titleView = contentView?.findViewById(R.id.title1)
        refreshLayout = contentView?.findViewById(com.hz.hkus.R.id.refreshLayout)
        datePicker = contentView?.findViewById(R.id.datePicker)
        blockGroup = contentView?.findViewById(R.id.blockGroup)
        agencyTitleLayout = contentView?.findViewById(R.id.agencyTitleLayout)
        buyAmountLayout = contentView?.findViewById(R.id.buyAmountLayout)
        buyAmountUpArrow = contentView?.findViewById(R.id.buyAmountUpArrow)
        buyAmountDownArrow = contentView?.findViewById(R.id.buyAmountDownArrow)
        buyRatioLayout = contentView?.findViewById(R.id.buyRatioLayout)
        buyRatioUpArrow = contentView?.findViewById(R.id.buyRatioUpArrow)
        buyRatioDownArrow = contentView?.findViewById(R.id.buyRatioDownArrow)
        rateLayout = contentView?.findViewById(R.id.rateLayout)
        rateUpArrow = contentView?.findViewById(R.id.rateUpArrow)
        rateDownArrow = contentView?.findViewById(R.id.rateDownArrow)
        hotMoneyTitleLayout = contentView?.findViewById(R.id.hotMoneyTitleLayout)
        historyRecyclerView = contentView?.findViewById(R.id.historyRecyclerView)
        agencyRecyclerView = contentView?.findViewById(R.id.agencyRecyclerView)
        hotMoneyRecyclerView = contentView?.findViewById(R.id.hotMoneyRecyclerView)
        // Puts the VIP child into flVipContainer. commit schedules the transaction rather than
        // running it immediately.
        childFragmentManager.beginTransaction().add(R.id.flVipContainer, vipFragment).commit()
        // initData must run before any request, because the result callbacks write to the lateinit
        // adapters it creates. setEvent then wires the listeners that can trigger those requests.
        initData()
        setEvent()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // First load of the current tab, which is tab 0 unless the radio group changed it. The
        // picker text is still empty here, so the first request sends it empty, and the response
        // fills the picker.
        requestData()
    }

    private fun initData() {
        // An empty text means no date has been chosen yet. The click handler replaces it with
        // today's date, while the requests send it unchanged.
        datePicker?.text = ""

        historyAdapter = HistoryAdapter()
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        historyRecyclerView?.layoutManager = linearLayoutManager
        historyRecyclerView?.adapter = historyAdapter
        // Each list gets its own inflated empty view, because a view can have only one parent.
        historyAdapter.emptyView = historyRecyclerView?.let { createEmptyView(it) }
        // 设置分割线
        historyRecyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity)
                .listType(2)
                .build())

        agencyAdapter = AgencyAdapter()
        val agencyLinearLayoutManager = LinearLayoutManager(baseActivity)
        agencyRecyclerView?.layoutManager = agencyLinearLayoutManager
        agencyRecyclerView?.adapter = agencyAdapter
        agencyAdapter.emptyView = agencyRecyclerView?.let { createEmptyView(it) }
        // Only the agency list insets its dividers by 16dp on both sides.
        agencyRecyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity)
                .listType(2)
                .leftMargin(dpToPx(16))
                .rightMargin(dpToPx(16))
                .build())

        hotMoneyAdapter = HotMoneyAdapter()
        val hotLinearLayoutManager = LinearLayoutManager(baseActivity)
        hotMoneyRecyclerView?.layoutManager = hotLinearLayoutManager
        hotMoneyRecyclerView?.adapter = hotMoneyAdapter
        hotMoneyAdapter.emptyView = hotMoneyRecyclerView?.let { createEmptyView(it) }
        hotMoneyRecyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity)
                .listType(2)
                .build())
    }

    // 设置通用空页面布局
    private fun createEmptyView(recyclerView: RecyclerView): View {
        // The view is inflated with the RecyclerView as parent only for layout params, without
        // attaching it. It is then sized to the full screen width and half the screen height. The
        // integer division runs first: a 1921px screen gives 1921/4 = 480, times 2 = 960.
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        val emptyImg = emptyView.findViewById<ImageView>(R.id.emptyImg)
        emptyImg.setImageResource(R.drawable.quant_emptyview)
        val layoutParams: ViewGroup.LayoutParams = emptyView.getLayoutParams()
        layoutParams.width = AppEnvironment.screenWidth
        layoutParams.height = AppEnvironment.screenHeight / 4 * 2
        return emptyView
    }

    private fun setEvent() {
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // Only the plates tab re-arms auto-expansion, so after a refresh there the first
                // plate opens again. The other tabs just reload.
                if (tabType == 0) {
                    firstVisible = true
                }
                requestData()
            }
        })

        datePicker?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    // On the first tap the text is empty, so today's date is written into the
                    // picker before parsing. This also changes what the next request sends.
                    if (CommonUtils.isEmpty(datePicker?.text.toString())) {
                        datePicker?.text = getDay()
                    }
                    // Splits the picker text on "-". Parts of year, "03" and "09" give month 2 and
                    // day 9, because the dialog expects a zero-based month.
                    val strs = datePicker?.text?.toString()?.split("-")?.toTypedArray()
                    year = strs?.get(0)?.toInt() ?: 0
                    month = (strs?.get(1)?.toInt() ?: 0) - 1
                    dayOfMonth = strs?.get(2)?.toInt() ?: 0
                } catch (e: Exception) {
                    // Reached when the text has fewer than three parts or a non-numeric part.
                    // Falls back to the cached calendar, creating it only if none exists yet.
                    calendar = calendar ?: Calendar.getInstance()
                    year = calendar!![Calendar.YEAR]
                    month = calendar!![Calendar.MONTH]
                    dayOfMonth = calendar!![Calendar.DAY_OF_MONTH]
                }
                // The dialog itself changes no state. dateSetListener receives the chosen date and
                // starts the request.
                DatePickerDialog(baseActivity, dateSetListener, year, month, dayOfMonth).show()
            }
        })

        blockGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // An unmatched checked id leaves tabType unchanged, so requestData just reloads
                // the current tab.
                when (checkedId) {
                    R.id.radioBlock1 -> {
                        tabType = 0
                        showHistoryLayout()
                    }
                    R.id.radioBlock2 -> {
                        tabType = 1
                        showAgencyLayout()
                    }
                    R.id.radioBlock3 -> {
                        tabType = 2
                        showHotMoneyLayout()
                    }
                }
                // Every tab switch requests again, even when that tab already has data, so the
                // list always matches the date shown.
                requestData()
            }
        })

        buyAmountLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A newly chosen column always starts descending (1), and tapping the same column
                // toggles between 1 and 0. For example, when sorted by buy amount descending,
                // tapping buy amount gives ascending; tapping buy ratio next gives buy ratio
                // descending.
                if (sortColumn != 0) {
                    sortOrder = 1
                } else {
                    sortOrder = if (sortOrder == 1) {
                        0
                    } else {
                        1
                    }
                }
                sortColumn = 0

                // The arrows are updated before the request, so they change even if the request
                // then fails.
                updateSortArrows()
                // 重新请求营业部信息
                requestAgencyData()
            }
        })

        buyRatioLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Same toggle rule as the buy amount header, applied to column 1.
                if (sortColumn != 1) {
                    sortOrder = 1
                } else {
                    sortOrder = if (sortOrder == 1) {
                        0
                    } else {
                        1
                    }
                }
                sortColumn = 1

                updateSortArrows()
                // 重新请求营业部信息
                requestAgencyData()
            }
        })

        rateLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Same toggle rule again, applied to column 2.
                if (sortColumn != 2) {
                    sortOrder = 1
                } else {
                    sortOrder = if (sortOrder == 1) {
                        0
                    } else {
                        1
                    }
                }
                sortColumn = 2

                updateSortArrows()
                // 重新请求营业部信息
                requestAgencyData()
            }
        })
    }

    /**
     * The picked date is written into the picker before the request, because every request reads
     * its time from that text. It maps tabType to requests the same way requestData does, but
     * calls them directly.
     */
    private val dateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
            // 公历月份: 0~11, +1显示正常的1~12
            datePicker?.text = formatDate(year, month + 1, dayOfMonth)
            when (tabType) {
                0 -> requestHistoryData()
                1 -> requestAgencyData()
                2 -> requestHotMoneyData()
            }
        }
    }

    /**
     * Binds one plate row. Its detail list is built only when the row expands, from block.stocks
     * already held by the plate, with no extra request.
     */
    inner class HistoryAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_dragontiger_stock) {
        override fun convert(helper: BaseViewHolder, block: MarginBlock) {
            val expanLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val arrow = helper.getView<ImageView>(R.id.arrow_left)
            val detailsRecycler = helper.getView<RecyclerView>(R.id.detailsRecyclerView)
            helper.setText(R.id.typeName, block.platename)
            helper.setText(R.id.stockCount, block.count.toString())
            // The text color comes from the whole rate text, while the bubble background below is
            // chosen from its leading sign only.
            helper.setTextColor(R.id.updownRate, StockDisplayUtils.colorForChangeVariant(block.rate))
            helper.setText(R.id.buyAmountLayout,"买入额")
            helper.setText(R.id.buyRatioLayout,"买入占比")
            // 按涨跌幅正负设置气泡背景
            if (block.rate == null) {
                helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_e8e8e8)
            } else {
                // A rate such as "-1.2%" selects the first drawable and "+0.8%" the second. Null,
                // or text without a leading sign such as "0.00%", gets the neutral one.
                if (block.rate!!.startsWith("-")) {
                    helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_00a93b)
                } else if (block.rate!!.startsWith("+")) {
                    helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_fff424a)
                } else {
                    helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_e8e8e8)
                }
            }
            helper.setText(R.id.updownRate, block.rate)
            // The arrow follows the animation's progress: halfway through (fraction 0.5) it sits
            // at 45 degrees, and fully open at 90.
            expanLayout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                override fun onExpansionUpdate(expansionFraction: Float) {
                    if (arrow != null) {
                        arrow.rotation = expansionFraction * 90
                    }
                }
            })
            // A recycled holder can arrive expanded from a previous plate. Collapsing it here
            // keeps each new binding closed until it is tapped.
            if (expanLayout.isExpanded()) {
                expanLayout.collapse()
                expanLayout.setVisibility(View.GONE)
            }
            // 点击条目展开
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (expanLayout.isExpanded()) {
                        expanLayout.collapse()
                        expanLayout.setVisibility(View.GONE)
                    } else {
                        expanLayout.expand()
                        expanLayout.setVisibility(View.VISIBLE)

                        // Each expansion creates a new layout manager, adapter and empty view, so
                        // the details always show the current block's stocks.
                        val linearLayoutManager = LinearLayoutManager(baseActivity)
                        detailsRecycler.layoutManager = linearLayoutManager
                        val adapter = StockDetailsAdapter()
                        detailsRecycler.adapter = adapter
                        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, detailsRecycler, false)
                        val emptyImg = emptyView.findViewById<ImageView>(R.id.emptyImg)
                        emptyImg.setImageResource(R.drawable.quant_emptyview)
                        // 设置分割线
                        if (detailsRecycler.itemDecorationCount == 0) detailsRecycler?.addItemDecoration(ItemDecorationBuilder(baseActivity)
                                .listType(2)
                                .leftMargin(dpToPx(16))
                                .rightMargin(dpToPx(16))
                                .build())
                        // The empty view shows when block.stocks holds no entries.
                        adapter.setEmptyView(emptyView)
                        val stocks = block.stocks
                        adapter.setNewData(stocks)
                    }
                }
            })

            // The details button opens the plate page through RequestManager2, while a tap on the
            // row itself only expands or collapses it.
            helper.getView<ImageView>(R.id.showDetailsBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    RequestManager2.openPlateOrStock(block.innercode, block.market, block.platename, block.platecode,
                            block.platetype, block.innercode)
                }
            })

            // 默认展开第一个(仅初次展开)
            if (firstVisible) {
                // Runs only for position 0 and only while firstVisible is set. performClick runs
                // the expansion handler above, and clearing the flag stops later binds from
                // opening the row again.
                if (helper.getAdapterPosition() == 0) {
                    if (!expanLayout.isExpanded()) {
                        helper.itemView.performClick()
                        firstVisible = false
                    }
                }
            }
        }
    }

    /**
     * Rows inside an expanded plate. Each value column is colored from its own text.
     */
    inner class StockDetailsAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_dragon_stock_details) {
        override fun convert(helper: BaseViewHolder, stockData: MarginStock) {
            helper.setText(R.id.stockName, stockData.stockname)
            helper.setText(R.id.stockcode, stockData.stockcode)
            helper.setText(R.id.value2, stockData.purchases)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForChangeVariant(stockData.purchases))
            helper.setText(R.id.value3, stockData.purchaseratio)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForChangeVariant(stockData.purchaseratio))
            helper.setText(R.id.value4, stockData.rate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(stockData.rate))
            // 根据条件动态设置tags: 0. 先移除所有气泡; 1. 再添加买入榜、卖出榜; 2. 最后添加标签气泡
            bindStockTags(helper, stockData)

            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockData.market),
                            stockData.innercode, stockData.stockcode, stockData.stockname, stockData.market)
                }
            })
        }
    }

    /**
     * Order matters here. Views are cleared first because holders are reused. Buy labels are added
     * with style 0, sell labels with style 1, then the single label string with style 2. The
     * layout is hidden only when there is no label and both lists are null or empty; otherwise
     * addTagButtons makes it visible.
     */
    private fun bindStockTags(helper: BaseViewHolder, stockData: MarginStock) {
        // add mark tags
        val tagsLayout = helper.getView<FlexboxLayout>(R.id.stockTagsLayout)
        tagsLayout.removeAllViews()
        // 买入榜
        stockData.buy_label?.let { addTagButtons(0, it, tagsLayout) }
        // 卖出榜
        stockData.sell_label?.let { addTagButtons(1, it, tagsLayout) }

        // 标签
        if (!TextUtils.isEmpty(stockData.label)) {
            val tagsArrayList = ArrayList<String>()
            tagsArrayList.add(stockData.label!!)
            addTagButtons(2, tagsArrayList, tagsLayout)
        } else {
            if (stockData.buy_label.isNullOrEmpty() && stockData.sell_label.isNullOrEmpty()) {
                tagsLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Uses the same row layout as the details list. Here value2 shows buy and sale joined by "/"
     * in a fixed color, and the ratio is colored with colorForNegative instead.
     */
    inner class AgencyAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_dragon_stock_details) {
        override fun convert(helper: BaseViewHolder, stockData: MarginStock) {
            helper.setText(R.id.stockName, stockData.stockname)
            helper.setText(R.id.stockcode, stockData.stockcode)
            helper.setText(R.id.value2, stockData.buy.toString() + "/" + stockData.sale)
            helper.setTextColor(R.id.value2, ContextCompat.getColor(baseActivity, R.color.NC1))
            helper.setText(R.id.value3, stockData.purchaseratio)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(stockData.purchaseratio))
            helper.setText(R.id.value4, stockData.rate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(stockData.rate))

            // 根据条件动态设置tags: 0. 先移除所有气泡; 1. 再添加买入榜、卖出榜; 2. 最后添加标签气泡
            bindStockTags(helper, stockData)

            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockData.market),
                            stockData.innercode, stockData.stockcode, stockData.stockname, stockData.market)
                }
            })
        }
    }

    /**
     * Each group row hosts a nested stock list. A fresh HotMoneyStockAdapter is set on every bind,
     * and the decoration-count check stops recycled rows from stacking dividers.
     */
    inner class HotMoneyAdapter : BaseQuickAdapter<DragonHotMoneyItemData, BaseViewHolder>(R.layout.item_dragontiger_hotmoney) {
        override fun convert(helper: BaseViewHolder, moneyData: DragonHotMoneyItemData) {
            helper.setText(R.id.hotMoneyName, moneyData.departmentnickname)
            val stockRecyclerView = helper.getView<RecyclerView>(R.id.hotMoneyStockRecyclerView)
            val adapter = HotMoneyStockAdapter()
            stockRecyclerView.layoutManager = LinearLayoutManager(baseActivity)
            stockRecyclerView.adapter = adapter
            adapter.setNewData(moneyData.stocks)
            if (stockRecyclerView.itemDecorationCount == 0) stockRecyclerView.addItemDecoration(ItemDecorationBuilder(baseActivity)
                    .listType(2)
                    .build())
        }
    }

    /**
     * Shows only the single label tag. The buy and sell label lists decide only whether the tag
     * layout is hidden.
     */
    inner class HotMoneyStockAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_dragon_hotmoney_item) {
        override fun convert(helper: BaseViewHolder, stockData: MarginStock) {
            helper.setText(R.id.stockName, stockData.stockname)
            helper.setText(R.id.updownrate, stockData.rate)
            helper.setTextColor(R.id.updownrate, StockDisplayUtils.colorForChangeVariant(stockData.rate))

            helper.setText(R.id.value2, stockData.purchases)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(stockData.purchases))
            helper.setText(R.id.value3, stockData.purchaseratio)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(stockData.purchaseratio))

            //add mark tags
            val tagsLayout = helper.getView<FlexboxLayout>(R.id.stockTagsLayout)
            // Clearing is needed because recycled holders still carry the previous stock's tags.
            tagsLayout.removeAllViews()

            // 标签
            if (!TextUtils.isEmpty(stockData.label)) {
                val tagsArrayList = ArrayList<String>()
                tagsArrayList.add(stockData.label!!)
                addTagButtons(2, tagsArrayList, tagsLayout)
            } else {
                if (stockData.buy_label.isNullOrEmpty() && stockData.sell_label.isNullOrEmpty()) {
                    tagsLayout.visibility = View.GONE
                }
            }

            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockData.market),
                            stockData.innercode, stockData.stockcode, stockData.stockname, stockData.market)
                }
            })
        }
    }

    // 添加气泡
    private fun addTagButtons(count: Int, tagsArrayList: ArrayList<String>?, tagsLayout: FlexboxLayout) {
        if (tagsArrayList != null) {
            tagsLayout.setVisibility(View.VISIBLE)
            for (purpose in tagsArrayList) {
                val tagsButton = SuperButton(baseActivity)
                val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        dpToPx(17)) // 设置tag高度
                layoutParams.setMargins(dpToPx(1), dpToPx(1), 0, 0) // 设置tag间隙
                tagsButton.layoutParams = layoutParams
                tagsButton.text = purpose
                tagsButton.maxLines = 1
                tagsButton.setPadding(dpToPx(2), dpToPx(0), dpToPx(2), dpToPx(0))
                tagsButton.setShapeCornersRadius(dpToPx(1).toFloat())
                tagsButton.setShapeSolidColor(Color.parseColor("#21FF424A"))
                tagsButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12)) // NC12
                tagsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                tagsButton.gravity = Gravity.CENTER
                if (count == 1) {
                    tagsButton.setShapeSolidColor(Color.parseColor("#2100A93B"))
                    tagsButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14)) // NC14
                }
                if (count == 2) {
                    tagsButton.setShapeSolidColor(Color.parseColor("#219999A3"))
                    tagsButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4)) // NC4
                }
                tagsButton.setUseShape()
                tagsLayout.addView(tagsButton)
            }
        }
    }

    /**
     * Single entry point for loading the current tab. It is called on first visibility, on
     * pull-to-refresh and on every tab change.
     */
    override fun requestData() {
        super.requestData()
        when (tabType) {
            0 -> requestHistoryData()
            1 -> requestAgencyData()
            2 -> requestHotMoneyData()
        }
    }

    /*龙虎榜板块历史*/
    private fun requestHistoryData() {
        // Sends the picker text as time, a type of 0 matching tabType, and the value from
        // UserSessionManager.getUserTokenOrDevice.
        val queries = ArrayList<KeyValueData>()
        queries.add(KeyValueData("time", datePicker?.text.toString()))
        queries.add(KeyValueData("type", 0))
        queries.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))

        // The disposable is kept in mDisposables. Both callbacks end the refresh animation:
        // success with finishRefresh() and failure with finishRefresh(false).
        mDisposables.add(
            RxHttpRequest.requestTypedFull(false, false, 890, queries,
                false, DragonTigerHistoryBean::class.java,
                object : RxHttpRequest.ResultCallback<DragonTigerHistoryBean> {
                    override fun onResult(result: DragonTigerHistoryBean) {
                        refreshLayout?.finishRefresh()
                        // Builds the summary from the total, Shanghai and Shenzhen counts. For
                        // example, count 12, shcount 5 and szcount 7 give "12只个股(沪5,深7)上榜".
                        titleView?.text = result.data.historycount.count.toString() + "只个股(沪" + result.data.historycount.shcount + ",深" + result.data.historycount.szcount + ")上榜"
                        // Writing the server's date back means later requests, refreshes and the
                        // date dialog all start from the date the server answered with.
                        datePicker?.text = result.data.time
                        historyAdapter.setNewData(result.data.plates)
                        // Only history results carry subscription data. The host activity and the
                        // VIP child are both told, so loading the other tabs never updates them.
                        subscribeListener?.hasSubscribed(result.data.subscribed, result.data.expirytime, result.data.url)
                        vipFragment.onSubscriptionChanged(result.data.subscribed)
                    }
                }, object : RxHttpRequest.ErrorCallback {
                    override fun onError(error: Throwable) {
                        refreshLayout?.finishRefresh(false)
                        HistoryErrorHandler.onError(error)
                    }
                })
        )
    }

    private object HistoryErrorHandler : RxHttpRequest.ErrorCallback {
        override fun onError(error: Throwable) {
            error.stackTrace
        }
    }

    /*龙虎榜机构买卖*/
    private fun requestAgencyData() {
        val queries = ArrayList<KeyValueData>()
        queries.add(KeyValueData("time", datePicker?.text.toString()))
        queries.add(KeyValueData("type", 1))
        // Column and order come from the header taps. Per the field comments, columns 0, 1 and 2
        // are buy amount, buy ratio and rate, and sort 1 is descending while 0 is ascending.
        queries.add(KeyValueData("column", sortColumn))
        queries.add(KeyValueData("sort", sortOrder))
        queries.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))

        mDisposables.add(
            RxHttpRequest.requestTypedFull(false, false, 892, queries,
                false, DragonTigerAgencyBean::class.java,
                object : RxHttpRequest.ResultCallback<DragonTigerAgencyBean> {
                    override fun onResult(result: DragonTigerAgencyBean) {
                        refreshLayout?.finishRefresh()
                        titleView?.text = result.data.historycount.count.toString() + "只个股(沪" + result.data.historycount.shcount + ",深" + result.data.historycount.szcount + ")上榜"
                        datePicker?.text = result.data.time
                        // The server returns rows already in the requested order, and the adapter
                        // shows them as received.
                        agencyAdapter.setNewData(result.data.stocks)
                    }
                }, object : RxHttpRequest.ErrorCallback {
                    override fun onError(error: Throwable) {
                        refreshLayout?.finishRefresh(false)
                        AgencyErrorHandler.onError(error)
                    }
                })
        )
    }

    private object AgencyErrorHandler : RxHttpRequest.ErrorCallback {
        override fun onError(error: Throwable) {
            error.stackTrace
        }
    }

    /*龙虎榜游资动向*/
    private fun requestHotMoneyData() {
        val queries = ArrayList<KeyValueData>()
        queries.add(KeyValueData("time", datePicker?.text.toString()))
        queries.add(KeyValueData("type", 2))
        // Always sends sort 1, independent of the agency sort fields.
        queries.add(KeyValueData("sort", 1))
        queries.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))

        mDisposables.add(
            RxHttpRequest.requestTypedFull(false, false, 893, queries,
                false, DragonHotMoneyBean::class.java,
                object : RxHttpRequest.ResultCallback<DragonHotMoneyBean> {
                    override fun onResult(result: DragonHotMoneyBean) {
                        refreshLayout?.finishRefresh()
                        // The guard skips the list update if initData has not yet created the
                        // adapter. The title and date below are still written.
                        if (this@DragonTigerBoardHistoryFragment::hotMoneyAdapter.isInitialized) {
                            hotMoneyAdapter.setNewData(result.data.groups)
                        }
                        titleView?.text = result.data.historycount.count.toString() + "只个股(沪" + result.data.historycount.shcount + ",深" + result.data.historycount.szcount + ")上榜"
                        datePicker?.text = result.data.time
                    }
                }, object : RxHttpRequest.ErrorCallback {
                    override fun onError(error: Throwable) {
                        refreshLayout?.finishRefresh(false)
                        HotMoneyErrorHandler.onError(error)
                    }
                })
        )
    }

    private object HotMoneyErrorHandler : RxHttpRequest.ErrorCallback {
        override fun onError(error: Throwable) {
            error.stackTrace
        }
    }

    /*设置排序箭头的状态: 0. 升序, rise_img; 1. 降序, fall_img*/
    private fun updateSortArrows() {
        // Every column is first reset to down arrow shown and up arrow hidden, so afterwards only
        // the selected column differs.
        buyAmountDownArrow?.setVisibility(View.VISIBLE)
        buyAmountUpArrow?.setVisibility(View.GONE)
        buyRatioDownArrow?.setVisibility(View.VISIBLE)
        buyRatioUpArrow?.setVisibility(View.GONE)
        rateDownArrow?.setVisibility(View.VISIBLE)
        rateUpArrow?.setVisibility(View.GONE)

        // For the selected column, the down view is hidden and the up view is shown: rise_img for
        // order 0, fall_img for order 1. A sortColumn outside 0..2 leaves every column in the
        // reset state.
        if (sortOrder == 0) {
            if (sortColumn == 0) {
                buyAmountDownArrow?.setVisibility(View.GONE)
                buyAmountUpArrow?.setVisibility(View.VISIBLE)
                buyAmountUpArrow?.setImageResource(R.drawable.rise_img)
            } else if (sortColumn == 1) {
                buyRatioDownArrow?.setVisibility(View.GONE)
                buyRatioUpArrow?.setVisibility(View.VISIBLE)
                buyRatioUpArrow?.setImageResource(R.drawable.rise_img)
            } else if (sortColumn == 2) {
                rateDownArrow?.setVisibility(View.GONE)
                rateUpArrow?.setVisibility(View.VISIBLE)
                rateUpArrow?.setImageResource(R.drawable.rise_img)
            }
        }
        if (sortOrder == 1) {
            if (sortColumn == 0) {
                buyAmountDownArrow?.setVisibility(View.GONE)
                buyAmountUpArrow?.setVisibility(View.VISIBLE)
                buyAmountUpArrow?.setImageResource(R.drawable.fall_img)
            } else if (sortColumn == 1) {
                buyRatioDownArrow?.setVisibility(View.GONE)
                buyRatioUpArrow?.setVisibility(View.VISIBLE)
                buyRatioUpArrow?.setImageResource(R.drawable.fall_img)
            } else if (sortColumn == 2) {
                rateDownArrow?.setVisibility(View.GONE)
                rateUpArrow?.setVisibility(View.VISIBLE)
                rateUpArrow?.setImageResource(R.drawable.fall_img)
            }
        }
    }

    /**
     * Exactly one list is visible at a time. The agency and hot-money headers appear only with
     * their own list, and the plates list has no separate header.
     */
    private fun showHistoryLayout() {
        historyRecyclerView?.setVisibility(View.VISIBLE)
        agencyRecyclerView?.setVisibility(View.GONE)
        hotMoneyRecyclerView?.setVisibility(View.GONE)
        agencyTitleLayout?.setVisibility(View.GONE)
        hotMoneyTitleLayout?.setVisibility(View.GONE)
    }

    private fun showAgencyLayout() {
        historyRecyclerView?.setVisibility(View.GONE)
        agencyRecyclerView?.setVisibility(View.VISIBLE)
        hotMoneyRecyclerView?.setVisibility(View.GONE)
        agencyTitleLayout?.setVisibility(View.VISIBLE)
        hotMoneyTitleLayout?.setVisibility(View.GONE)
    }

    private fun showHotMoneyLayout() {
        historyRecyclerView?.setVisibility(View.GONE)
        agencyRecyclerView?.setVisibility(View.GONE)
        hotMoneyRecyclerView?.setVisibility(View.VISIBLE)
        agencyTitleLayout?.setVisibility(View.GONE)
        hotMoneyTitleLayout?.setVisibility(View.VISIBLE)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dragontiger_history
    }

    // 获取当前日期
    private fun getDay(): String {
        // Replaces the cached calendar with the current moment, so the click handler's fallback
        // later uses this same moment.
        calendar = Calendar.getInstance()
        val sbBuffer = StringBuffer()
        sbBuffer.append(calendar!![Calendar.YEAR]).append("-")
        // 显示月份1~12, calendar取值为: 0~11, 需转换
        sbBuffer.append(getValue(calendar!![Calendar.MONTH] + 1)).append("-")
        // Calendar.DATE is the day of the month, padded like the month.
        sbBuffer.append(getValue(calendar!![Calendar.DATE]))
        return sbBuffer.toString()
    }

    /**
     * Pads to two digits: 7 gives "07", and any value of 10 or more, such as 12, is left as is.
     */
    private fun getValue(value: Int): String {
        return if (value < 10) {
            "0$value"
        } else {
            "$value"
        }
    }

    /**
     * Builds the same year-month-day text as getDay from a one-based month. A month of 3 and a day
     * of 9 give the suffix "-03-09".
     */
    private fun formatDate(year: Int, month: Int, dayOfMonth: Int): String {
        val sbBuffer = StringBuffer()
        sbBuffer.append(year).append("-").append(getValue(month)).append("-").append(getValue(dayOfMonth))
        return sbBuffer.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
