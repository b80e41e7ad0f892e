/*
 * Shows a daily market dashboard for one trading date: intraday limit-count and capital charts,
 * core statistics, a stock list filtered by category with sortable columns, and three bottom
 * panels (intensity list, best plates, board matrix). onCreate runs initView, which finds views
 * and calls setEvent and then addTabs. It then runs initData to build the adapters, and
 * refreshData. refreshData resets category and sort and calls loadAuthority. When loadAuthority
 * succeeds it stores the subscription flag, adopts the server's trade date, rebuilds plateTypes
 * and then starts eight more requests, each rendering its own part of the screen. The requests
 * share tradeDate, plateTypes, typeIndex/hardenType and the sort fields. requestEnabled blocks
 * list reloads and category switches while a list request is running. The subscribed flag and
 * freeTypes decide which categories are locked.
 */
package com.talrevel.stock.activity.quant.quantproduct

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.quant.BeforeCheckRadioButton
import com.talrevel.stock.activity.quant.ChartForBarView
import com.talrevel.stock.activity.quant.ChartForTimeView
import com.talrevel.stock.activity.quant.QuantDabanXianfengBestItemView
import com.talrevel.stock.activity.quant.QuantDabanXianfengTab3ItemView
import com.talrevel.stock.activity.quant.quantproduct.data.AgreementQuantBean
import com.talrevel.stock.activity.quant.quantproduct.data.AltitudeTendencyResult
import com.talrevel.stock.activity.quant.quantproduct.data.AuthorityData
import com.talrevel.stock.activity.quant.quantproduct.data.AuthorityResult
import com.talrevel.stock.activity.quant.quantproduct.data.BestPlateItem
import com.talrevel.stock.activity.quant.quantproduct.data.BestPlateResult
import com.talrevel.stock.activity.quant.quantproduct.data.CoreDataResult
import com.talrevel.stock.activity.quant.quantproduct.data.DabanCapitalData
import com.talrevel.stock.activity.quant.quantproduct.data.DabanCapitalResult
import com.talrevel.stock.activity.quant.quantproduct.data.DbxfLine
import com.talrevel.stock.activity.quant.quantproduct.data.DbxfTypeCountResult
import com.talrevel.stock.activity.quant.quantproduct.data.DbxfTypeCountResultData
import com.talrevel.stock.activity.quant.quantproduct.data.DbxfTypeCountResultType
import com.talrevel.stock.activity.quant.quantproduct.data.HardenIntenResult
import com.talrevel.stock.activity.quant.quantproduct.data.LBJZResult
import com.talrevel.stock.activity.quant.quantproduct.data.LimitBoardResult
import com.talrevel.stock.activity.quant.quantproduct.data.Line
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.activity.quant.quantproduct.data.StockDetailsData
import com.talrevel.stock.activity.quant.quantproduct.data.TradeDayResult
import com.talrevel.stock.activity.quant.quantproduct.fragment.AgreementDialogFragment
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.StockDataContext
import com.talrevel.stock.fragment.trade.TradeLoginEvent
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.BitmapCallback
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.NetworkUtil
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.util.ViewShotUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zentalia.futures.util.TimeUtils
import kotlinx.android.synthetic.main.quant_dabanxianfeng.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Implements AgreementDialogFragment.CloseListener, whose closeDialog finishes the screen, and
 * SubscribeCallback, whose hasSubscribed is left empty here.
 */
class DabanxianfengActivity : SystemBasicShareActivity(), AgreementDialogFragment.CloseListener, SubscribeCallback {
    /**
     * Sent as "type" in the list request. Every assignment keeps it equal to typeIndex + 1, so
     * category position 0 is sent as type 1.
     */
    private var hardenType = ITEM_TYPE_WITH_TAG + 1
    /**
     * orderName and orderType are sent as "ordername" and "ordertype". A value of 0 for both means
     * the list is unsorted.
     */
    private var orderName = ORDER_NAME_DEFAULT
    private var orderType = ORDER_TYPE_DEFAULT
    /**
     * The header column clicked last (1 to 3). updateSortOrder compares against it to decide
     * whether to restart the rise/fall cycle.
     */
    private var sortColumn = COLUMN_INDEX_ONE

    /**
     * Pull-to-refresh container. Its spinner is stopped in both the success and the error callback
     * of loadAuthority.
     */
    private  var refreshLayout: SmartRefreshLayout? = null

    /**
     * Chart tab strip. Position 0 draws the limit counts from lineData and position 1 draws
     * capital from capitalData. The selected position decides what each response may draw.
     */
    private  var tabChart: TabLayout? = null
    private  var chartView: ChartForTimeView? = null
    private  var firstNumText: TextView? = null
    private  var secondNumText: TextView? = null
    private  var thirdNumText: TextView? = null
    private  var dangerTipText: TextView? = null
    
    private  var serviceLayout: ConstraintLayout? = null
    private  var superviseLayout: ConstraintLayout? = null
    private  var servicePhoneText: TextView? = null
    private  var supervisePhoneText: TextView? = null
    
    private  var bottomText: TextView? = null
    /**
     * Shown as an animated GIF in onCreate. Hidden by the first successful limit-board response,
     * or straight away when there is no network at start.
     */
    private  var loadingView: ImageView? = null
    /**
     * Made visible whenever the series of the active chart tab is empty or its request fails.
     * Hidden when that series has entries.
     */
    private  var noDataText: TextView? = null
    private  var renewalLayout: LinearLayout? = null
    private  var validDateText: TextView? = null
    private  var typeRecyclerView: RecyclerView? = null
    private  var detailsRecyclerView: RecyclerView? = null


    /**
     * Root view captured into a bitmap by share().
     */
    private var shareView: View? = null
    private  var typeAdapter: DbxfTypeAdapter? = null
    private var detailsAdapter: StockDetailsAdapter? = null
    /**
     * Position (0 to 5) of the selected category in the type grid. It chooses the hardenType sent,
     * the header labels, the sort-name mapping in updateSortOrder, the row layout in
     * StockDetailsAdapter and whether rows are locked.
     */
    private var typeIndex = ITEM_TYPE_WITH_TAG
    /**
     * Updated while rows are bound: every non-selected row writes the current typeIndex here.
     * After a new selection, the handler post in DbxfTypeAdapter rebinds this position so the old
     * row unchecks.
     */
    private var previousTypeIndex = ITEM_TYPE_WITH_TAG
    /**
     * Six category labels, bound to the type grid in this order. A label's index is the typeIndex
     * its radio button sets.
     */
    private var typeTitles = arrayOf("涨停板", "连板股", "冲击涨停", "一字板", "炸板股", "跌停板")
    /**
     * Counts kept in parallel with typeTitles. loadTypeCounts fills them by server type minus one.
     * Entries still empty are shown as "--".
     */
    private var typeCounts = arrayOf("", "", "", "", "", "")
    
     /**
      * lineData and capitalData hold the latest successful chart payloads. Switching chart tabs
      * can then redraw from them without a new request. Neither is cleared when a request fails.
      */
     private var lineData: DbxfLine? = null
     private var capitalData: DabanCapitalData? = null
    
    /**
     * Set from the authority response. Together with freeTypes it decides which category counts
     * and stock rows are locked.
     */
    private var subscribed: Boolean = false
    /**
     * Page opened by RequestManager2.openWebUrl when a locked stock row is tapped.
     */
    private var productUrl = ""
    /**
     * Plays when the time picker is dismissed, turning the date arrow back from 180 to 0 degrees.
     * It is built in setEvent, before any tap can create the picker.
     */
    private var rotateBack: RotateAnimation? = null
    /**
     * Shared by getSpecifiedDayBefore and getSpecifiedDayAfter. Each call overwrites its time.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * The date currently queried, formatted with TimeUtils.DEFAULT_SDF and sent as "querydate" or
     * "QueryDate". It is replaced by the date picker, by changeTradeDay and by latelytradedate on
     * every successful authority response.
     */
    private var tradeDate: String? = null
    /**
     * Device date at initView. The next-day arrow is greyed and disabled once the shown date
     * equals this string.
     */
    private var todayDate: String? = null
    /**
     * Always starts with 0, followed by 1, 2 and/or 3 for each checked filter box. Every data
     * request sends it as "platetypes".
     */
    private val plateTypes = arrayListOf<Int>()
    /**
     * Number of best-plate items currently expanded. While it is above zero the back-to-top button
     * is visible.
     */
    private var expandCount = 0
    /**
     * Cleared while a list request from loadHardenIntensity is running. That stops header sort
     * clicks, re-entry into loadHardenIntensity and (through beforeCheckListener) category radio
     * toggles until the response or error arrives.
     */
    private var requestEnabled = true
    /**
     * Given to each radio button in the type grid. Its canToggle answer is requestEnabled, so it
     * is false while a list request is running.
     */
    private val beforeCheckListener = object : BeforeCheckRadioButton.BeforeCheckListener {
        override fun canToggle(): Boolean {
            return requestEnabled
        }
    }
    /**
     * Category positions whose stock rows stay usable without a subscription. DbxfTypeAdapter
     * checks positions 0 and 5 directly when deciding what to lock.
     */
    private val freeTypes = intArrayOf(0, 5)

    /**
     * Built on the first tap on the date and reused after that.
     */
    private var timePickerView: TimePickerView? = null
    /**
     * Created on the first successful agreement response. isInitialized tells later responses
     * whether to reuse it.
     */
    lateinit var agreementDialog: AgreementDialogFragment

    /**
     * START_DATE is the earliest date that can be shown. The previous-day arrow is disabled at it,
     * and it is the lower bound given to the time picker.
     */
    companion object {
        const val START_DATE = "2022-08-15"
        /**
         * Column indices 1, 2 and 3 belong to the header views listTitle2, listTitle3 and
         * listTitle4, whose sort icons are title2_*, title3_* and title4_*.
         */
        const val COLUMN_INDEX_ONE = 1
        const val COLUMN_INDEX_TWO = 2
        const val COLUMN_INDEX_THREE = 3
        /**
         * ORDER_NAME values are sent as "ordername". The one chosen for a column depends on the
         * category, as mapped in updateSortOrder.
         */
        const val ORDER_NAME_DEFAULT = 0        // 无排序
        const val ORDER_NAME_NEW = 1            // 最新
        const val ORDER_NAME_INTENSITY = 2      // 强度
        const val ORDER_NAME_EVEN_BOARD = 3     // 连板数
        const val ORDER_NAME_SPEED = 5          // 涨速
        const val ORDER_NAME_INDUSTRY = 6       // 所属行业
        const val ORDER_NAME_UP_DOWN_RATE = 7   // 涨跌幅
        /**
         * updateSortOrder cycles orderType from default to rise, then fall, then back to default
         * on repeated clicks of one column.
         */
        const val ORDER_TYPE_DEFAULT = 0        // 无
        const val ORDER_TYPE_FALL = -1          // 降序
        const val ORDER_TYPE_RISE = 1           // 升序
        /**
         * These two also serve as typeIndex positions 0 and 1 in every when that branches on the
         * category.
         */
        const val ITEM_TYPE_WITH_TAG = 0        // 带标识item
        const val ITEM_TYPE_WITHOUT_TAG = 1     // 不带标识Item
        /**
         * Arguments to updateDateArrows. LAST and NEXT check one side before a day change; CURRENT
         * recolours both sides after the date has changed.
         */
        const val DIRECTION_LAST = -1           // 上一天
        const val DIRECTION_CURRENT = 0         // 当前日期
        const val DIRECTION_NEXT = 1            // 下一天
    }

    /**
     * Called by the agreement dialog when it closes; closing it leaves the whole screen.
     */
    override fun closeDialog() {
        finish()
    }

    /**
     * Parses the date with DEFAULT_SDF into the shared calendar, subtracts one day and formats it
     * back. Calendar normalises rollover, so the first day of a month gives the last day of the
     * month before. Unparseable input throws ParseException.
     */
    @Throws(ParseException::class)
    fun getSpecifiedDayBefore(specifiedDay: String): String {
        val sf = TimeUtils.DEFAULT_SDF
        val date = sf.parse(specifiedDay)
        calendar.time = date
        val day = calendar[Calendar.DATE]
        calendar[Calendar.DATE] = day - 1
        val dayBefore: String = sf.format(calendar.time)
        return dayBefore
    }

    /**
     * Same as getSpecifiedDayBefore, moving one day forward. The last day of a month rolls over
     * into the next month.
     */
    @Throws(ParseException::class)
    fun getSpecifiedDayAfter(specifiedDay: String): String {
        val sf = TimeUtils.DEFAULT_SDF
        val date = sf.parse(specifiedDay)
        calendar.time = date
        val day = calendar[Calendar.DATE]
        calendar[Calendar.DATE] = day + 1
        val dayAfter: String = sf.format(calendar.time)
        return dayAfter
    }

    /**
     * 创建筛选项TabView
     */
    private fun createTabView(tabName: String, isContainDivider: Boolean): View {
        // Inflated without a parent, so the root's XML layout params are not applied. The tab
        // strip sizes the custom view itself. The divider is shown on every tab but the last.
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.data_view_tab, null)
        val tvTab = view.findViewById<View>(R.id.tvTab) as TextView
        tvTab.text = tabName
        val divider = view.findViewById<View>(R.id.divider) as View
        divider.visibility = if (isContainDivider) View.VISIBLE else View.GONE
        return view
    }
    /**
     * Makes the strip scrollable and selects the first tab before adding it. initView calls
     * setEvent before this, so the selection listeners are already in place when these tabs are
     * added.
     */
    private fun addTabs(
        tableLayout: TabLayout,
        vararg titles: String
    ) {
        tableLayout.tabMode = TabLayout.MODE_SCROLLABLE
        for (index in titles.indices) {
            if (index == 0) {
                val firstTab = tableLayout.newTab()
                    .setCustomView(
                        createTabView(
                            titles[index],
                            index != titles.size - 1
                        )
                    )
                firstTab.select()
                tableLayout.addTab(firstTab)
            } else {
                tableLayout.addTab(tableLayout.newTab().setCustomView(
                    createTabView(
                        titles[index],
                        index != titles.size - 1
                    )
                ))
            }
        }
    }

    /**
     * The type grid uses 3 columns, so the six titles fill two rows, with 5dp spacing from
     * GridSpaceItemDecoration. The details list is vertical with inset dividers after every row,
     * including the last, and shows createEmptyView when it has no data.
     */
    private fun initData() {
        val manager= GridLayoutManager(this, 3)
        typeRecyclerView?.setLayoutManager(manager)
        typeAdapter = DbxfTypeAdapter()
        typeRecyclerView?.setAdapter(typeAdapter)
        // The grid data holds only titles. Counts and lock state are read from typeCounts and
        // subscribed each time a row is bound, so notifyDataSetChanged is enough to show new
        // values.
        typeAdapter?.setNewData(typeTitles.toMutableList())
        typeRecyclerView?.addItemDecoration(GridSpaceItemDecoration(3, DensityUtils.dpToPx(5), DensityUtils.dpToPx(5)))

        detailsRecyclerView?.layoutManager = LinearLayoutManager(this@DabanxianfengActivity)
        detailsAdapter = StockDetailsAdapter()
        detailsRecyclerView?.adapter = detailsAdapter
        detailsRecyclerView?.addItemDecoration(
            ItemDecorationBuilder(this@DabanxianfengActivity)
                .listType(2) // 设置分割线
                .includeLastItem(true) // 最后item显示分割线
                .leftMargin(DensityUtils.dpToPx(16)) // 设置左右间距
                .rightMargin(DensityUtils.dpToPx(16))
                .build()
        )
        detailsAdapter?.emptyView = detailsRecyclerView?.let { createEmptyView(it) }
    }
    /**
     * Sizes the empty view to the full screen width and to screenHeight / 6 * 2 in integer
     * arithmetic. For a height of 1920 that is 320 * 2 = 640; for 1000 it is 166 * 2 = 332.
     */
    private fun createEmptyView(parent: RecyclerView): View {
        val view: View = this.layoutInflater.inflate(R.layout.ngw_list_empty, parent, false)
        val imageView = view.findViewById<ImageView>(R.id.emptyImg)
        imageView.setImageResource(R.drawable.quant_emptyview)
        val lp = view.layoutParams
        lp.width = AppEnvironment.screenWidth
        lp.height = AppEnvironment.screenHeight / 6 * 2
        return view
    }
    /**
     * Finds the views, sets both today and the trade date to the device date and writes fixed
     * header labels. It tints the drawables of the second and third values. It then calls setEvent
     * before addTabs so the tab listeners exist before tabs are added.
     */
    private fun initView() {
         refreshLayout= findViewById(com.hz.hkus.R.id.refreshLayout)
         tabChart= findViewById(R.id.tab_chart)
         chartView= findViewById(R.id.chart1View)

         firstNumText= findViewById(R.id.firstNum)
         secondNumText= findViewById(R.id.secondNum)
         thirdNumText= findViewById(R.id.thirdNum)


         typeRecyclerView= findViewById(R.id.typeRecyclerView)

         detailsRecyclerView= findViewById(R.id.detailsRecyclerView)

         shareView = findViewById(R.id.shareView)

         dangerTipText= findViewById(R.id.dangerTip)

         serviceLayout= findViewById(R.id.layout_service)
         superviseLayout= findViewById(R.id.layout_supervise)

         servicePhoneText= findViewById(R.id.tv_service)
         supervisePhoneText= findViewById(R.id.tv_supervise)

         bottomText= findViewById(R.id.bottomText)

         loadingView= findViewById(R.id.loadingView)
         noDataText= findViewById(R.id.noDataText)
         renewalLayout= findViewById(R.id.renewalLayout)
         validDateText= findViewById(R.id.validDate)
        todayDate = TimeUtils.date2String(Date(), TimeUtils.DEFAULT_SDF)
        tradeDate = TimeUtils.date2String(Date(), TimeUtils.DEFAULT_SDF)
        (findViewById<View>(R.id.tv_curr_date) as TextView).setText(tradeDate)
        (findViewById<View>(R.id.listTitle1) as TextView).setText("名称代码")
        (findViewById<View>(R.id.title2Text) as TextView).setText("最新")
        // Index 0 of compoundDrawables is the left drawable. SRC_ATOP recolours it with C15 here
        // and C14 for tv_value3. Views without a left drawable are skipped by getOrNull and the
        // null-safe call.
        tv_value2.compoundDrawables.getOrNull(0)
            ?.setColorFilter(ContextCompat.getColor(this, R.color.C15), PorterDuff.Mode.SRC_ATOP)
        tv_value3.compoundDrawables.getOrNull(0)
            ?.setColorFilter(ContextCompat.getColor(this, R.color.C14), PorterDuff.Mode.SRC_ATOP)

        setEvent()
        addTabs(tabChart!!, "涨跌停数","打板资金")
        addTabs(findViewById<View>(R.id.tab_bottom) as TabLayout, "涨停强度", "最强风口","连板矩阵")
    }

    /**
     * Draws only the axes. Each of the three lines gets two zero points in fully transparent
     * colour, with a line count of 2. The five fixed time labels still appear under an empty plot.
     */
    private fun showEmptyChart() {
        val xCoordinateList: ArrayList<String> = ArrayList()
        xCoordinateList.add("9:30")
        xCoordinateList.add("10:30")
        xCoordinateList.add("11:30")
        xCoordinateList.add("14:00")
        xCoordinateList.add("15:00")
        val line1Data: ArrayList<Any> = ArrayList()
        val line2Data: ArrayList<Any> = ArrayList()
        val line3Data: ArrayList<Any> = ArrayList()
        for (i in 0..1) {
            line1Data.add(0)
            line2Data.add(0)
            line3Data.add(0)
        }
        chartView?.setDeal(false)
        chartView?.setXCoordinateList(xCoordinateList)
        chartView?.setLine1Data(line1Data)
        chartView?.setLine2Data(line2Data)
        chartView?.setLine3Data(line3Data)
        chartView?.setNeedRight(false)
        chartView?.setLeftCoordinateInt(true)
        chartView?.setShowXAll(true)
        chartView?.setThreeAverage(true)
        chartView?.setLeftYCoordinateColor(Color.parseColor("#666666"))
        chartView?.setLine1Color(Color.parseColor("#00000000"))
        chartView?.setLine2Color(Color.parseColor("#00000000"))
        chartView?.setLine3Color(Color.parseColor("#00000000"))
        chartView?.setLine1Count(2)
        chartView?.setLine2Count(2)
        chartView?.setLine3Count(2)
        chartView?.invalidate()
    }

    /**
     * Falls back to showEmptyChart when line is empty. Otherwise each entry adds zt to the red
     * line, zhaban to the amber line and dt to the green line, with the same five fixed x labels.
     * setLine2Count is called twice; the last call passes 240, like the other two lines.
     */
    private fun drawLineChart(lineData: DbxfLine) {
        if (CommonUtils.isListEmpty(lineData.line)) {
            showEmptyChart()
            return
        }
        val line1Data: ArrayList<Any> = ArrayList()
        val line2Data: ArrayList<Any> = ArrayList()
        val line3Data: ArrayList<Any> = ArrayList()
        val xCoordinateList: ArrayList<String> = ArrayList()
        xCoordinateList.add("9:30")
        xCoordinateList.add("10:30")
        xCoordinateList.add("11:30")
        xCoordinateList.add("14:00")
        xCoordinateList.add("15:00")
        for (i in 0 until lineData.line.size) {
            val line: Line = lineData.line.get(i)
            line1Data.add(line.zt)
            line2Data.add(line.zhaban)
            line3Data.add(line.dt)
        }
        chartView?.setDeal(false)
        chartView?.setXCoordinateList(xCoordinateList)
        chartView?.setLine1Data(line1Data)
        chartView?.setLine2Data(line2Data)
        chartView?.setLine3Data(line3Data)
        chartView?.setNeedRight(false)
        chartView?.setLeftCoordinateInt(true)
        chartView?.setLine2Count(line2Data.size)
        chartView?.setShowXAll(true)
        chartView?.setThreeAverage(true)
        chartView?.setLeftYCoordinateColor(Color.parseColor("#666666"))
        chartView?.setLine1Color(Color.parseColor("#FF424A"))
        chartView?.setLine2Color(Color.parseColor("#FFB000"))
        chartView?.setLine3Color(Color.parseColor("#00A93B"))
        chartView?.setLine1Count(240)
        chartView?.setLine2Count(240)
        chartView?.setLine3Count(240)
        chartView?.invalidate()
    }
    /**
     * Same chart set-up as drawLineChart, but only the first line carries data (capital per
     * entry). The other two lines are zero-filled and drawn transparent.
     */
    private fun drawCapitalChart(lineData: DabanCapitalData) {
        if (CommonUtils.isListEmpty(lineData.lines)) {
            showEmptyChart()
            return
        }
        val xCoordinateList: ArrayList<String> = ArrayList()
        xCoordinateList.add("9:30")
        xCoordinateList.add("10:30")
        xCoordinateList.add("11:30")
        xCoordinateList.add("14:00")
        xCoordinateList.add("15:00")
        val line1Data: ArrayList<Any> = ArrayList()
        val line2Data: ArrayList<Any> = ArrayList()
        val line3Data: ArrayList<Any> = ArrayList()
        for (i in 0 until lineData.lines.size) {
            val line: Line = lineData.lines.get(i)
            line1Data.add(line.capital)
            line2Data.add(0)
            line3Data.add(0)
        }
        chartView?.setDeal(false)
        chartView?.setXCoordinateList(xCoordinateList)
        chartView?.setLine1Data(line1Data)
        chartView?.setLine2Data(line2Data)
        chartView?.setLine3Data(line3Data)
        chartView?.setNeedRight(false)
        chartView?.setLeftCoordinateInt(true)
        chartView?.setLine2Count(line2Data.size)
        chartView?.setShowXAll(true)
        chartView?.setThreeAverage(true)
        chartView?.setLeftYCoordinateColor(Color.parseColor("#666666"))
        chartView?.setLine1Color(Color.parseColor("#FF424A"))
        chartView?.setLine2Color(Color.parseColor("#00000000"))
        chartView?.setLine3Color(Color.parseColor("#00000000"))
        chartView?.setLine1Count(240)
        chartView?.setLine2Count(240)
        chartView?.setLine3Count(240)
        chartView?.invalidate()
    }

    /**
     * 更新排序参数
     */
    private fun updateSortOrder(column: Int) {
        // Clicking a new column clears the sort first, so it always starts at rise. Repeated
        // clicks on one column go rise, fall, then default. orderName comes from the category and
        // column. For example, typeIndex 3 and column 2 give ORDER_NAME_UP_DOWN_RATE (7). When the
        // cycle returns to default, orderName keeps its mapped value while orderType is 0.
        if (sortColumn != column) {
            orderName = ORDER_NAME_DEFAULT
            orderType = ORDER_TYPE_DEFAULT
        }
        sortColumn = column
        orderType = when (orderType) {
            ORDER_TYPE_RISE -> { ORDER_TYPE_FALL }
            ORDER_TYPE_FALL -> { ORDER_TYPE_DEFAULT }
            else -> { ORDER_TYPE_RISE }
        }
        when (typeIndex) {
            ITEM_TYPE_WITH_TAG -> {
                when (sortColumn) {
                    COLUMN_INDEX_ONE -> { orderName = ORDER_NAME_NEW }
                    COLUMN_INDEX_TWO -> { orderName = ORDER_NAME_INTENSITY }
                    COLUMN_INDEX_THREE -> { orderName = ORDER_NAME_EVEN_BOARD }
                }
            }
            ITEM_TYPE_WITHOUT_TAG -> {
                when (sortColumn) {
                    COLUMN_INDEX_ONE -> { orderName = ORDER_NAME_NEW }
                    COLUMN_INDEX_TWO -> { orderName = ORDER_NAME_EVEN_BOARD }
                    COLUMN_INDEX_THREE -> { orderName = ORDER_NAME_INDUSTRY }
                }
            }
            2, 4, 5 -> {
                when (sortColumn) {
                    COLUMN_INDEX_ONE -> { orderName = ORDER_NAME_NEW }
                    COLUMN_INDEX_TWO -> { orderName = ORDER_NAME_SPEED }
                    COLUMN_INDEX_THREE -> { orderName = ORDER_NAME_INDUSTRY }
                }
            }
            3 -> {
                when (sortColumn) {
                    COLUMN_INDEX_ONE -> { orderName = ORDER_NAME_NEW }
                    COLUMN_INDEX_TWO -> { orderName = ORDER_NAME_UP_DOWN_RATE }
                    COLUMN_INDEX_THREE -> { orderName = ORDER_NAME_INTENSITY }
                }
            }
        }
    }

    /**
     * Shows the rise or fall image for the clicked column and hides its neutral icon. The default
     * order restores the neutral icon. Callers run resetSortIcons first, so only this column shows
     * a direction.
     */
    private fun updateSortArrows(column: Int) {
        when (column) {
            COLUMN_INDEX_ONE -> {
                when (orderType) {
                    ORDER_TYPE_RISE -> {
                        findViewById<ImageView>(R.id.title2_draw_right).visibility = View.GONE
                        findViewById<ImageView>(R.id.title2_short_type).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.title2_short_type).setImageResource(R.drawable.rise_img)
                    }
                    ORDER_TYPE_FALL -> {
                        findViewById<ImageView>(R.id.title2_draw_right).visibility = View.GONE
                        findViewById<ImageView>(R.id.title2_short_type)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.title2_short_type)?.setImageResource(R.drawable.fall_img)
                    }
                    else -> {
                        findViewById<ImageView>(R.id.title2_draw_right)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.title2_short_type)?.visibility = View.GONE
                    }
                }
            }
            COLUMN_INDEX_TWO -> {
                when (orderType) {
                    ORDER_TYPE_RISE -> {
                        findViewById<ImageView>(R.id.title3_draw_right).visibility = View.GONE
                        findViewById<ImageView>(R.id.title3_short_type).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.title3_short_type).setImageResource(R.drawable.rise_img)
                    }
                    ORDER_TYPE_FALL -> {
                        findViewById<ImageView>(R.id.title3_draw_right).visibility = View.GONE
                        findViewById<ImageView>(R.id.title3_short_type).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.title3_short_type).setImageResource(R.drawable.fall_img)
                    }
                    else -> {
                        findViewById<ImageView>(R.id.title3_draw_right).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.title3_short_type).visibility = View.GONE
                    }
                }
            }
            COLUMN_INDEX_THREE -> {
                when (orderType) {
                    ORDER_TYPE_RISE -> {
                        findViewById<ImageView>(R.id.title4_draw_right).visibility = View.GONE
                        findViewById<ImageView>(R.id.title4_short_type).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.title4_short_type).setImageResource(R.drawable.rise_img)
                    }
                    ORDER_TYPE_FALL -> {
                        findViewById<ImageView>(R.id.title4_draw_right).visibility = View.GONE
                        findViewById<ImageView>(R.id.title4_short_type).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.title4_short_type).setImageResource(R.drawable.fall_img)
                    }
                    else -> {
                        findViewById<ImageView>(R.id.title4_draw_right).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.title4_short_type).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Puts all three columns back to the neutral icon. It is called before any new sort is shown
     * and whenever the category or date reloads.
     */
    private fun resetSortIcons() {
        findViewById<ImageView>(R.id.title2_draw_right)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.title2_short_type)?.visibility = View.GONE
        findViewById<ImageView>(R.id.title3_draw_right)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.title3_short_type)?.visibility = View.GONE
        findViewById<ImageView>(R.id.title4_draw_right)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.title4_short_type)?.visibility = View.GONE
    }

    /**
     * Shows the expiry text for subscribers and a subscribe prompt otherwise. The click listener
     * only opens WebActivity with authority.url when not subscribed; for subscribers the tap does
     * nothing.
     */
    private fun bindAuthority(authority: AuthorityData){
        val text = if (authority.subscribed) "有效期至" + authority.expirytime else "立即订阅"
        bottomText?.setText(text)
        bottomText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!authority.subscribed) {
                    val context = ActivityRequestContext()
                    context.url = authority.url
                    moveNextActivity(WebActivity::class.java, context)
                }
            }
        })
    }


    /**
     * 切换交易日
     */
    private fun changeTradeDay(type: Int) {
        // Sends the direction (-1 or 1 from the day arrows) together with the date shown on
        // screen. On success the server's tradeday becomes tradeDate and refreshData reloads
        // everything. loadAuthority then sends that date as QueryDate and adopts the returned
        // latelytradedate. A failed result changes nothing.
        val map = ArrayList<KeyValueData>()
        map.add(KeyValueData("type",type))
        map.add(KeyValueData("date",tv_curr_date.text.toString()))

        RxHttpRequest.requestTyped(
            991,
            map ,
            TradeDayResult::class.java,
            object : RxHttpRequest.ResultCallback<TradeDayResult> {

                override fun onResult(result: TradeDayResult) {

                    if (result.success){

                        tradeDate = result.data.tradeday
                        tv_curr_date.setText(tradeDate)

                        refreshData()

                        updateDateArrows(DIRECTION_CURRENT)
                    }


                }
            })



    }
    /**
     * Compares the shown text with START_DATE (LAST) or todayDate (NEXT). It greys the matching
     * arrow with NC5 at the boundary and returns false, so the click is dropped. Otherwise it
     * restores normal colours and returns true. CURRENT recolours both sides and always returns
     * false. The comparisons are plain string equality, so all dates must share one format.
     */
    private fun updateDateArrows(direction: Int): Boolean {
        var isChange:Boolean = false
        when (direction) {
            DIRECTION_LAST -> {
                // Check if can move to previous day
                val currentDate = tv_curr_date.text.toString()
                if (TextUtils.equals(currentDate, START_DATE)) {
                    iv_last_day.setColorFilter(ContextCompat.getColor(this,R.color.NC5))
                    tv_last_day.setTextColor(ContextCompat.getColor(this,R.color.NC5))
                } else {
                    iv_last_day.setColorFilter(ContextCompat.getColor(this,R.color.text_caption))
                    tv_last_day.setTextColor(ContextCompat.getColor(this,R.color.text_title))
                    isChange = true
                }
            }
            DIRECTION_NEXT -> {
                // Check if can move to next day
                val currentDate = tv_curr_date.text.toString()

                if (TextUtils.equals(currentDate, todayDate)) {
                    iv_next_day.setColorFilter(ContextCompat.getColor(this,R.color.NC5))
                    tv_next_day.setTextColor(ContextCompat.getColor(this,R.color.NC5))
                } else {
                    iv_next_day.setColorFilter(ContextCompat.getColor(this,R.color.text_caption))
                    tv_next_day.setTextColor(ContextCompat.getColor(this,R.color.text_title))
                    isChange = true
                }
            }
            DIRECTION_CURRENT -> {
                // Update both arrows for current date context
                val currentDate = tv_curr_date.text.toString()

                if (TextUtils.equals(currentDate, START_DATE)) {
                    iv_last_day.setColorFilter(ContextCompat.getColor(this,R.color.NC5))
                    tv_last_day.setTextColor(ContextCompat.getColor(this,R.color.NC5))
                } else {
                    iv_last_day.setColorFilter(ContextCompat.getColor(this,R.color.text_caption))
                    tv_last_day.setTextColor(ContextCompat.getColor(this,R.color.text_title))
                }
                val currentDate1 = tv_curr_date.text.toString()

                if (TextUtils.equals(currentDate1, todayDate)) {
                    iv_next_day.setColorFilter(ContextCompat.getColor(this,R.color.NC5))
                    tv_next_day.setTextColor(ContextCompat.getColor(this,R.color.NC5))
                } else {
                    iv_next_day.setColorFilter(ContextCompat.getColor(this,R.color.text_caption))
                    tv_next_day.setTextColor(ContextCompat.getColor(this,R.color.text_title))
                }
            }
        }
        return isChange
    }



    /**
     * 创建时间选择器
     */
    private fun showTimePicker(beginDate:String){
        // Splits beginDate on "-" into year, month and day, subtracting 1 from the month because
        // Calendar months start at 0. Any parse failure falls back to the hard-coded start in the
        // catch. The picker's range runs from there to now and it opens on now, not on the shown
        // date.
        val startDate = Calendar.getInstance()
        try {
            val strArr = beginDate.split("-").toTypedArray()
            startDate.set(strArr[0].toInt(), strArr[1].toInt() - 1, strArr[2].toInt())
        } catch (e: Exception) {
            startDate.set(2020, 0, 1)
        }
        val pvTime = TimePickerBuilder(this) { date, v -> /*选中事件回调*/
            tradeDate = TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF)
            tv_curr_date.text = tradeDate
            updateDateArrows(DIRECTION_CURRENT)
            refreshData()
            // Dismissing here fires the dismiss listener below, which plays rotateBack on the date
            // arrow.
            timePickerView!!.dismiss()
        }
            .setBgColor(-1)
            .setTitleBgColor(Color.parseColor("#F9F9F9"))
            .setCancelText("取消")
            .setItemVisibleCount(9)
            .setSubmitText("完成")
            .setCancelColor(Color.parseColor("#141416"))
            .setSubmitColor(ContextCompat.getColor(this,R.color.NC12))
            .setDividerColor(Color.parseColor("#14141416"))
            .setDate(Calendar.getInstance())
            .setRangDate(startDate, Calendar.getInstance())
            .setTextColorCenter(Color.parseColor("#333333"))
            .setContentTextSize(20)
            .build()
        timePickerView = pvTime
        timePickerView!!.setOnDismissListener {
            iv_curr_date_arrow.startAnimation(rotateBack)
        }
    }

     fun hideLoadingView(loadView: ImageView) {
        loadView.visibility = View.GONE
    }

     /**
      * Makes the view visible and loads the loading5 GIF into it with Glide.
      */
     fun showLoadingView(loadView: ImageView) {
        loadView.visibility = View.VISIBLE
        Glide.with(this).load(R.drawable.loading5 as Any).asGif().into(loadView)
    }

     fun showNoDataText(emptyText: TextView) {
        emptyText.visibility = View.VISIBLE
    }

     fun hideNoDataText(emptyText: TextView) {
        emptyText.visibility = View.GONE
    }


    /**
     * rotate turns the date arrow from 0 to 180 degrees about its centre over 200 ms. fillAfter
     * keeps it flipped until rotateBack turns it back when the picker is dismissed.
     */
    private fun setEvent() {
        val rotate = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateBack = RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 200
        rotate.fillAfter = true
        rotate.interpolator = LinearInterpolator()
        rotateBack!!.duration = 200
        rotateBack!!.fillAfter = true
        rotateBack!!.interpolator = LinearInterpolator()

        // Opens or closes the filter panel and its pointer arrow, swapping the button background
        // between the up and down drawables to match.
        findViewById<View>(R.id.iv_more_filter).setOnClickListener { v ->
            if (findViewById<View>(R.id.ctl_filter_view).visibility == View.GONE) {
                findViewById<View>(R.id.ctl_filter_view).visibility = View.VISIBLE
                findViewById<View>(R.id.iv_filter_view_arrow).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_more_filter).setBackgroundResource(R.drawable.ic_data_filter_up)
            } else {
                findViewById<View>(R.id.ctl_filter_view).visibility = View.GONE
                findViewById<View>(R.id.iv_filter_view_arrow).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_more_filter).setBackgroundResource(R.drawable.ic_data_filter_down)
            }
        }
        // Any filter box change rebuilds plateTypes and reloads the whole screen. loadAuthority
        // rebuilds plateTypes again from the boxes before starting its requests.
        val checkedChangeListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                updateSelectedPlateTypes()
                refreshData() // Refresh all data with updated filters
            }
        }
        findViewById<CheckBox>(R.id.cb_1).setOnCheckedChangeListener(checkedChangeListener)
        findViewById<CheckBox>(R.id.cb_2).setOnCheckedChangeListener(checkedChangeListener)
        findViewById<CheckBox>(R.id.cb_3).setOnCheckedChangeListener(checkedChangeListener)

        // The boundary check runs before the request, so at START_DATE the click only greys the
        // arrow. After a successful change, changeTradeDay recolours both arrows through
        // DIRECTION_CURRENT.
        findViewById<View>(R.id.ll_last_day).setOnClickListener { v ->
            if (!updateDateArrows(DIRECTION_LAST)) return@setOnClickListener  // Disable if at boundary
            changeTradeDay(-1)

        }

        findViewById<View>(R.id.ll_next_day).setOnClickListener { v ->
            if (!updateDateArrows(DIRECTION_NEXT)) return@setOnClickListener  // Disable if at boundary

            changeTradeDay(1)
        }

        // Flips the arrow and builds the picker on first use with START_DATE as the lower bound.
        // The same instance is shown on every later tap.
        findViewById<View>(R.id.ll_curr_day).setOnClickListener { view ->
            iv_curr_date_arrow.startAnimation(rotate)
            if (timePickerView == null) {
                showTimePicker(START_DATE)
            }
            timePickerView!!.show()
        }


        // On selection the tab text becomes 16sp, dark and bold, and onTabUnselected reverts it.
        // Position 1 switches the value row to the single capital text; any other position shows
        // the three count texts. Each branch redraws from cached data if present, otherwise only
        // visibility changes.
        tabChart?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {


                tab.customView?.findViewById<TextView>(R.id.tvTab)?.apply{
                    textSize = 16f
                    setTextColor(Color.parseColor("#20202A"))
                    paint?.isFakeBoldText =true

                }
                val tabIndex: Int? = tabChart?.selectedTabPosition

                if (tabIndex!=null && tabIndex == 1) {
                    findViewById<TextView>(R.id.tv_dbzj_note).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_value1).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_value2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_value3).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_value4).visibility = View.VISIBLE
                    // Uses the capital payload cached by loadCapitalData. An empty totalamount is
                    // shown as "--".
                    if (capitalData != null) {
                        if (TextUtils.isEmpty(capitalData?.totalamount)) {
                            findViewById<TextView>(R.id.tv_value4).text = "打板资金：--"
                        } else {
                            findViewById<TextView>(R.id.tv_value4).text = "打板资金： " + capitalData?.totalamount
                        }
                        drawCapitalChart(capitalData!!)
                        if (CommonUtils.isListEmpty(capitalData?.lines)) {
                            noDataText?.let { showNoDataText(it) }
                        } else {
                            noDataText?.let { hideNoDataText(it) }
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tv_dbzj_note).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_value1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_value2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_value3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_value4).visibility = View.GONE
                    // Uses the limit-board payload cached by loadLimitBoard, filling the three
                    // counts before redrawing.
                    if (lineData != null) {
                        findViewById<TextView>(R.id.tv_value1).text = "涨停数 " + (lineData?.zt)
                        findViewById<TextView>(R.id.tv_value2).text = "炸板数 " + (lineData?.zhaban)
                        findViewById<TextView>(R.id.tv_value3).text = "跌停数 " + (lineData?.dt)
                        drawLineChart(lineData!!)
                        if (CommonUtils.isListEmpty(lineData?.line)) {
                            noDataText?.let { showNoDataText(it) }
                        } else {
                            noDataText?.let { hideNoDataText(it) }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

                tab.customView?.findViewById<TextView>(R.id.tvTab)?.apply{
                    textSize = 14f
                    setTextColor(Color.parseColor("#66687F"))
                    paint?.isFakeBoldText =false

                }

            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }
        })


        // Shows exactly one of the three bottom containers. Position 0, or -1 (TabLayout's value
        // when no tab is selected), shows the first; 1 shows the best-plate list; any other
        // position shows the board matrix.
        findViewById<TabLayout>(R.id.tab_bottom).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                tab.customView?.findViewById<TextView>(R.id.tvTab)?.apply{
                    textSize = 16f
                    setTextColor(Color.parseColor("#20202A"))
                    paint?.isFakeBoldText =true

                }
                val tabIndex: Int? = findViewById<TabLayout>(R.id.tab_bottom)?.selectedTabPosition
                when (tabIndex) {
                    0-> {
                        findViewById<View>(R.id.bottom_tab_1).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.bottom_tab_2).visibility = View.GONE
                        findViewById<View>(R.id.bottom_tab_3).visibility = View.GONE
                        return
                    }
                    -1->{
                        findViewById<View>(R.id.bottom_tab_1).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.bottom_tab_2).visibility = View.GONE
                        findViewById<View>(R.id.bottom_tab_3).visibility = View.GONE
                        return
                    }
                }




                when (tabIndex) {
                    1 -> {
                        findViewById<View>(R.id.bottom_tab_1).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.bottom_tab_2).visibility = View.VISIBLE
                        findViewById<View>(R.id.bottom_tab_3).visibility = View.GONE
                        return
                    }
                    else -> {
                        findViewById<View>(R.id.bottom_tab_1).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.bottom_tab_2).visibility = View.GONE
                        findViewById<View>(R.id.bottom_tab_3).visibility = View.VISIBLE
                        return
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tvTab)?.apply{
                    textSize = 14f
                    setTextColor(Color.parseColor("#66687F"))
                    paint?.isFakeBoldText =false

                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }
        })



        // Ignored while a list request is running. Otherwise it clears all icons, advances this
        // column's sort cycle, shows its arrow and reloads only the stock list. The same pattern
        // repeats for the other two headers.
        findViewById<View>(R.id.listTitle2).setOnClickListener { v ->
            if (!requestEnabled) return@setOnClickListener
            resetSortIcons()
            updateSortOrder(COLUMN_INDEX_ONE)
            updateSortArrows(COLUMN_INDEX_ONE)
            loadHardenIntensity()
        }
        findViewById<View>(R.id.listTitle3).setOnClickListener { v ->
            if (!requestEnabled) return@setOnClickListener
            resetSortIcons()
            updateSortOrder(COLUMN_INDEX_TWO)
            updateSortArrows(COLUMN_INDEX_TWO)
            loadHardenIntensity()
        }
        findViewById<View>(R.id.listTitle4).setOnClickListener { v ->
            if (!requestEnabled) return@setOnClickListener
            resetSortIcons()
            updateSortOrder(COLUMN_INDEX_THREE)
            updateSortArrows(COLUMN_INDEX_THREE)
            loadHardenIntensity()
        }

        // Scrolls the page back to the top. The button is only visible while a best-plate item is
        // expanded.
        findViewById<View>(R.id.iv_to_top).setOnClickListener { v -> findViewById<NestedScrollView>(R.id.dbxf_nestedScrollView).smoothScrollTo(0, 0) }
    }

    override fun setLayout() {
        setContentView(R.layout.quant_dabanxianfeng)
    }

    /**
     * Sets up the title bar, views, adapters and data before anything else. The agreement request,
     * refresh listener and loading GIF come after. Sharing and EventBus registration are enabled
     * only if the network is available at start; otherwise the loading view is replaced by the
     * no-data text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        quoteTitleName.setText("打板先锋")
        quoteTitleInfo.visibility = View.GONE

        initView()
        initData()
        refreshData()


        // Passes the agreement request for this product id through CommonUtils.runForProduct,
        // which decides whether the block runs.
        CommonUtils.runForProduct("4457") {
            requestQuantDialog("4457")
        }



        refreshLayout?.setOnRefreshListener {
            refreshData()
        }
        if (loadingView != null) {
            showLoadingView(loadingView!!)
        }


        if (NetworkUtil.isNetworkAvailable()) {
            titleShareBtn.visibility = View.VISIBLE

            titleShareBtn.setOnClickListener{    v-> share() }

            // Registers for the TradeLoginEvent handled by onUserLogIn. This happens only when the
            // network is available at start.
            EventBus.getDefault().register(this)
        } else {
            if (loadingView != null) {
                hideLoadingView(loadingView!!)
            }
            if (noDataText != null) {
                showNoDataText(noDataText!!)
            }
        }

    }




    /**
     * Received through EventBus when a trade login happens. It reloads all data so the
     * subscription state and locks follow the new user.
     */
    @Subscribe
    fun onUserLogIn(event: TradeLoginEvent) {
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Spaces grid cells evenly. Each non-full-span cell's left and right insets are derived from
     * its column, and every row after the first gets rowSpacing on top.
     */
    class GridSpaceItemDecoration(
        private val spanCount: Int,
        private val rowSpacing: Int,
        private val columnSpacing: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * With spanCount 3 and columnSpacing 15: column 0 gets left 0 and right 10, column 1 gets
         * 5 and 5, column 2 gets 10 and 0. Each gap between columns then totals 15. Full-span
         * items get only the top inset. The column is position modulo spanCount, which matches
         * when every item spans one cell.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val layoutManager: RecyclerView.LayoutManager? = parent.layoutManager
            if (layoutManager is GridLayoutManager) {
                val grid: GridLayoutManager = parent.layoutManager as GridLayoutManager
                if (grid.spanSizeLookup.getSpanSize(childAdapterPosition) == spanCount) {
                    if (childAdapterPosition >= spanCount) {
                        outRect.top = rowSpacing
                    }
                }else{
                    val mod: Int = childAdapterPosition % spanCount
                    outRect.left = mod * columnSpacing / spanCount
                    outRect.right = columnSpacing - (mod + 1) * columnSpacing / spanCount
                    if (childAdapterPosition >= spanCount) {
                        outRect.top = rowSpacing
                    }
                }

            }

        }
    }

    /**
     * Returns to category 0 (hardenType 1) with its header labels and starts loadAuthority, which
     * later reloads every section. It then clears the sort icons and sort state, so the list
     * request made in the authority callback goes out unsorted. The grid's checked row follows
     * typeIndex the next time it is rebound.
     */
    override fun refreshData() {
        typeIndex = 0
        hardenType = typeIndex + 1
        findViewById<TextView>(R.id.title3Text).text = "强度"
        findViewById<TextView>(R.id.title4Text).text = "连板数"
        loadAuthority()

        // Reset sorting
        resetSortIcons()
        orderName = ORDER_NAME_DEFAULT
        orderType = ORDER_TYPE_DEFAULT
    }

    /**
     * Posts querydate and platetypes as a Gson JSON string under "jsonStringBody". On success it
     * sets the height-board and remark texts and fills the bar chart with one count per entry. A
     * failed result leaves the previous chart as it was.
     */
    private fun loadAltitudeTendency() {

        //数据请求
        val map = HashMap<String, Any>()
        //条件选择
        map.put("querydate", tradeDate.toString())
        map.put("platetypes", plateTypes)

        RxHttpRequest.requestTypedPost(
            true,
            false,
            990,
            arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))),
            AltitudeTendencyResult::class.java,
            object : RxHttpRequest.ResultCallback<AltitudeTendencyResult> {

                override fun onResult(result: AltitudeTendencyResult) {
                    if (result.success) {
                        findViewById<TextView>(R.id.tv_maxeveboard).text = "- 高度板" + result.data.maxeveboard
                        findViewById<TextView>(R.id.tv_remark).text = result.data.remark

                        val lineData: ArrayList<Any> = ArrayList()
                        val xCoordinateList: ArrayList<String> = ArrayList()

                        for (i in 0 until result.data.dailylimitstatistics.size) {
                            val line: Line = result.data.dailylimitstatistics[i]
                            lineData.add(line.count)
                        }

                        // Four x labels are taken at indices 0, n/3, 2n/3 and n-1 (integer
                        // division). For n = 240 that is 0, 80, 160 and 239. For n = 1 all four
                        // come from entry 0.
                        if (result.data.dailylimitstatistics.isNotEmpty()) {
                            xCoordinateList.add(result.data.dailylimitstatistics[0].time)
                            xCoordinateList.add(result.data.dailylimitstatistics[result.data.dailylimitstatistics.size/3].time)
                            xCoordinateList.add(result.data.dailylimitstatistics[result.data.dailylimitstatistics.size*2/3].time)
                            xCoordinateList.add(result.data.dailylimitstatistics[result.data.dailylimitstatistics.size-1].time)
                        }

                        findViewById<ChartForBarView>(R.id.chart_tendency)?.setLineData(lineData)
                        findViewById<ChartForBarView>(R.id.chart_tendency)?.setXCoordinateList(xCoordinateList)
                        findViewById<ChartForBarView>(R.id.chart_tendency)?.invalidate()

                    }


                }
            })

    }

    private fun loadBestPlates() {

        //数据请求
        val map = HashMap<String, Any>()
        //条件选择
        map.put("querydate", tradeDate.toString())
        map.put("platetypes", plateTypes)

        RxHttpRequest.requestTypedPost(
            true,
            false,
            984,
            arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))),
            BestPlateResult::class.java,
            object : RxHttpRequest.ResultCallback<BestPlateResult> {

                override fun onResult(result: BestPlateResult) {
                    if (result.success) {

                        // Old items are discarded, so expandCount goes back to 0 and the
                        // back-to-top button is hidden to match.
                        findViewById<LinearLayout>(R.id.bottom_tab_2)?.removeAllViews()
                        expandCount = 0
                        findViewById<ImageView>(R.id.iv_to_top).visibility = View.GONE

                        var index = 0
                        for (plate: BestPlateItem in result.data) {
                            val itemView = QuantDabanXianfengBestItemView(this@DabanxianfengActivity)
                            // Each item reports its expand changes here. The shared counter goes
                            // up and down, and the back-to-top button is visible exactly while it
                            // is positive.
                            itemView.expandListener = object : QuantDabanXianfengBestItemView.ExpandListener {
                                override fun onExpandChanged(isExpand: Boolean) {
                                    if (isExpand) {
                                        expandCount++

                                    } else {
                                        expandCount--

                                    }

                                    if (expandCount > 0) {
                                        findViewById<ImageView>(R.id.iv_to_top).visibility = View.VISIBLE
                                    } else {
                                        findViewById<ImageView>(R.id.iv_to_top).visibility = View.GONE
                                    }
                                }
                            }
                            // 绑定数据
                            itemView.bindPlate(index++, plate)
                            findViewById<LinearLayout>(R.id.bottom_tab_2)
                                .addView(itemView)
                        }

                    }


                }
            })

    }



    /**
     * Fills the six headline figures, each with a trend icon from setTrendIcon, and the
     * board-count cells from one response. A failed result leaves the previous values.
     */
    private fun loadCoreData() {

        //数据请求
        val map = HashMap<String, Any>()
        //条件选择
        map.put("querydate", tradeDate.toString())
        map.put("platetypes", plateTypes)

        RxHttpRequest.requestTypedPost(
            true,
            false,
            983,
            arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))),
            CoreDataResult::class.java,
            object : RxHttpRequest.ResultCallback<CoreDataResult> {

                override fun onResult(result: CoreDataResult) {
                    if (result.success) {

                        firstNumText?.text = result.data.upnum.toString()
                        findViewById<TextView>(R.id.firstNum_sub).text = result.data.downnum.toString()
                        setTrendIcon(findViewById(R.id.dbxf_1_title), result.data.rateupdowntip)

                        secondNumText?.text = result.data.ratesealplate
                        setTrendIcon(findViewById(R.id.dbxf_2_title), result.data.ratesealplatetip)

                        thirdNumText?.text = result.data.rateonetotwo
                        setTrendIcon(findViewById(R.id.dbxf_3_title), result.data.rateonetotwotip)

                        findViewById<TextView>(R.id.dbxf_4_content).text = result.data.ratetwotothree
                        setTrendIcon(findViewById(R.id.dbxf_4_title), result.data.ratetwotothreetip)

                        findViewById<TextView>(R.id.dbxf_5_content).text = result.data.avgchangeptc
                        setTrendIcon(findViewById(R.id.dbxf_5_title), result.data.avgchangeptctip)

                        findViewById<TextView>(R.id.dbxf_6_content).text = result.data.maxeveplatestr
                        setTrendIcon(findViewById(R.id.dbxf_6_title), result.data.maxeveplatetip)

                        findViewById<TextView>(R.id.tv_cell_1).text = result.data.oneplatenum.toString()
                        findViewById<TextView>(R.id.tv_cell_2).text = result.data.twoeveplatenum.toString()
                        findViewById<TextView>(R.id.tv_cell_3).text = result.data.threeeveplatenum.toString()
                        findViewById<TextView>(R.id.tv_cell_4).text = result.data.maxeveplatestr
                        findViewById<TextView>(R.id.tv_cell_6).text = result.data.rateonetotwo
                        findViewById<TextView>(R.id.tv_cell_7).text = result.data.ratetwotothree
                        findViewById<TextView>(R.id.tv_cell_8).text = result.data.ratehighplate
                    }


                }
            })

    }

    /**
     * Sends the user token and QueryDate as form fields rather than a JSON body. On success it
     * stores the subscription and product URL and binds the footer and contact details. It adopts
     * the server's latest trade date and rebuilds plateTypes before starting the eight section
     * requests, because each of them reads tradeDate and plateTypes when called. On error it only
     * stops the refresh spinner.
     */
    private fun loadAuthority() {

        val listBody = ArrayList<KeyValueData>()
        listBody.add(KeyValueData("usertoken", UserManager.userToken()))
        listBody.add(KeyValueData("QueryDate", tradeDate.toString()))

        RxHttpRequest.requestTypedWithError(
            987,
            listBody,
            AuthorityResult::class.java,
            object : RxHttpRequest.ResultCallback<AuthorityResult> {

                override fun onResult(result: AuthorityResult) {
                    refreshLayout?.finishRefresh()
                    if (result.success) {


                        subscribed = result.data.subscribed
                        // Rebinds the type grid so its locks and counts follow the new
                        // subscription flag.
                        typeAdapter?.notifyDataSetChanged()

                        productUrl = result.data.url

                        bindProductMisc(result.data.productmisc)

                        bindAuthority(result.data)
                        tradeDate = result.data.latelytradedate
                        tv_curr_date.setText(tradeDate)
                        updateDateArrows(DIRECTION_CURRENT)
                        updateSelectedPlateTypes()

                        // All eight requests start together, and each callback draws its own
                        // section, so the order they finish in does not matter.
                        loadLimitBoard()
                        loadCapitalData()
                        loadCoreData()
                        loadTypeCounts()
                        loadHardenIntensity()
                        loadBestPlates()
                        loadLbjzData()
                        loadAltitudeTendency()
                    }


                }
            },
            object : RxHttpRequest.ErrorCallback {
                override fun onError(t: Throwable?) {
                    refreshLayout?.finishRefresh()
                }
            })

    }
    /**
     * Caches the payload on success but draws it only while chart tab 0 is selected; the tab
     * listener draws it later otherwise. On error, tab 0 shows zero counts and an empty chart, and
     * the earlier cache is kept.
     */
    private fun loadLimitBoard() {

        //数据请求
        val map = HashMap<String, Any>()
        //条件选择
        map.put("querydate", tradeDate.toString())
        map.put("platetypes", plateTypes)

        RxHttpRequest.requestTypedPostWithError(
            true,
            false,
            988,
            arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))),
            LimitBoardResult::class.java,
            object : RxHttpRequest.ResultCallback<LimitBoardResult> {


                override fun onResult(result: LimitBoardResult) {
                    if (result.success) {
                        // Hide loading view
                        hideLoadingView(loadingView!!)
                        lineData = result.data

                        // The chart and value texts are shared by both chart tabs. Drawing here
                        // only when tab 0 is selected keeps capital data on screen while tab 1 is
                        // active.
                        if (tabChart?.selectedTabPosition == 0) {
                            findViewById<TextView>(R.id.tv_value1).text = "涨停数 " + lineData?.zt
                            findViewById<TextView>(R.id.tv_value2).text = "炸板数 " + lineData?.zhaban
                            findViewById<TextView>(R.id.tv_value3).text = "跌停数 " + lineData?.dt

                            drawLineChart(lineData!!)
                            if (CommonUtils.isListEmpty(lineData?.line)) {
                                noDataText?.let { showNoDataText(it) }
                            } else {
                                noDataText?.let { hideNoDataText(it) }
                            }
                        }

                    }


                }
            },
            object : RxHttpRequest.ErrorCallback {
                override fun onError(t: Throwable?) {
                    if (tabChart?.selectedTabPosition == 0) {
                        findViewById<TextView>(R.id.tv_value1).text = "涨停数 0"
                        findViewById<TextView>(R.id.tv_value2).text = "炸板数 0"
                        findViewById<TextView>(R.id.tv_value3).text = "跌停数 0"
                        showEmptyChart()
                        noDataText?.let { showNoDataText(it) }

                    }

                }
            })

    }

    private fun loadCapitalData() {

        //数据请求
        val map = HashMap<String, Any>()
        //条件选择
        map.put("querydate", tradeDate.toString())
        map.put("platetypes", plateTypes)

        RxHttpRequest.requestTypedPostWithError(
            true,
            false,
            989,
            arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))),
            DabanCapitalResult::class.java,
            object : RxHttpRequest.ResultCallback<DabanCapitalResult> {

                // Mirrors loadLimitBoard for chart tab 1. It caches capitalData and draws only
                // while tab 1 is selected, with "--" shown for an empty total. On error the
                // capital text and chart are cleared, and only while tab 1 is active.
                override fun onResult(result: DabanCapitalResult) {
                    if (result.success) {
                        capitalData = result.data
                        // Update view for capital tab (tab_chart index 1)
                        if (tabChart != null && tabChart!!.selectedTabPosition == 1) {
                            if (TextUtils.isEmpty(capitalData?.totalamount)) {
                                findViewById<TextView>(R.id.tv_value4).text = "打板资金：--"
                            } else {
                                findViewById<TextView>(R.id.tv_value4).text = "打板资金： " + capitalData?.totalamount
                            }

                            drawCapitalChart(capitalData!!)
                            if (CommonUtils.isListEmpty(capitalData?.lines)) {
                                noDataText?.let { showNoDataText(it) }
                            } else {
                                noDataText?.let { hideNoDataText(it) }
                            }
                        }

                    }


                }
            },
            object : RxHttpRequest.ErrorCallback {
                override fun onError(t: Throwable?) {
                    if (tabChart != null && tabChart!!.selectedTabPosition == 1) {
                        findViewById<TextView>(R.id.tv_value4).text = "打板资金：--"
                        showEmptyChart()
                        noDataText?.let { showNoDataText(it) }
                    }

                }
            })

    }

    /**
     * Posts the user token, date and plate types and stores each returned count into typeCounts at
     * the server type minus one. Types at or beyond the array size are skipped. Types missing from
     * the response keep their old text.
     */
    private fun loadTypeCounts() {

        val map = HashMap<String, Any>()
        val user = UserManager.userToken()
        map.put("usertoken", user)
        map.put("querydate", tradeDate.toString())
        map.put("platetypes", plateTypes)

        RxHttpRequest.requestTypedPost(
            true,
            false,
            1007,
            arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))),
            DbxfTypeCountResult::class.java,
            object : RxHttpRequest.ResultCallback<DbxfTypeCountResult> {

                override fun onResult(result: DbxfTypeCountResult) {


                    val data: DbxfTypeCountResultData? = result.data
                    val dataList: List<DbxfTypeCountResultType>? = data?.data
                    if(!CommonUtils.isListEmpty(dataList)){
                        for (type in dataList!!) {
                            // Server types are 1-based: type 3 goes to typeCounts[2], the third
                            // grid entry.
                            val idx: Int = type.type - 1
                            if (typeCounts.size > idx) {
                                typeCounts[idx] = type.count.toString()
                            }
                        }
                        // Refresh list UI to show counts
                        typeAdapter?.notifyDataSetChanged()

                    }



                }
            })


    }
    /**
     * Closes the gate before sending so header and radio taps are ignored until this request ends.
     * The body carries the user token, hardenType, date, plate types and the current sort. A
     * success replaces the rows; success, failed result and error all reopen the gate.
     */
    private fun loadHardenIntensity() {

        if (!requestEnabled) return
        requestEnabled = false

        //数据请求
        val map = HashMap<String, Any>()
        val user = UserManager.userToken()
        map.put("usertoken", user)

        // hardenType is typeIndex + 1, matching the 1-based types used by loadTypeCounts.
        map.put("type", hardenType)
        //条件选择
        map.put("querydate", tradeDate.toString())
        map.put("platetypes", plateTypes)

        //筛选项
        map.put("ordername", orderName)
        map.put("ordertype", orderType)

        RxHttpRequest.requestTypedPostWithError(
            true,
            false,
            985,
            arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))),
            HardenIntenResult::class.java,
            object : RxHttpRequest.ResultCallback<HardenIntenResult> {

                override fun onResult(result: HardenIntenResult) {
                    if (result.success) {
                        detailsAdapter?.setNewData(result.data)
                    }
                    // Reopened even when success is false, so a failed result does not block later
                    // sorts or category changes. The old rows stay in that case.
                    requestEnabled = true




                }
            },
            object : RxHttpRequest.ErrorCallback {
                override fun onError(t: Throwable?) {

                    requestEnabled = true

                }
            })
    }

    /**
     * Rebuilds the board-matrix panel from scratch on success. Groups are added from highest level
     * to lowest, bound as levels 5, 4, 3 and 2, and an empty group adds no row.
     */
    private fun loadLbjzData() {

        //数据请求
        val map = HashMap<String, Any>()
        //条件选择
        map.put("querydate", tradeDate.toString())
        map.put("platetypes", plateTypes)


        RxHttpRequest.requestTypedPost(
            true,
            false,
            986,
            arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))),
            LBJZResult::class.java,
            object : RxHttpRequest.ResultCallback<LBJZResult> {

                override fun onResult(result: LBJZResult) {
                    if (result.success) {

                        findViewById<LinearLayout>(R.id.ll_bottom_tab_3)?.removeAllViews()

                        // abovefourboard is bound as level 5, the level after fourboard.
                        if (!result.data.abovefourboard.isEmpty()) {
                            val itemView = QuantDabanXianfengTab3ItemView(this@DabanxianfengActivity)
                            itemView.bindLevel(5, result.data.abovefourboard)
                            findViewById<LinearLayout>(R.id.ll_bottom_tab_3)
                                .addView(itemView)
                        }

                        if (!result.data.fourboard.isEmpty()) {
                            val itemView2 = QuantDabanXianfengTab3ItemView(this@DabanxianfengActivity)
                            itemView2.bindLevel(4, result.data.fourboard)
                            findViewById<LinearLayout>(R.id.ll_bottom_tab_3)
                                .addView(itemView2)
                        }

                        if (!result.data.threeboard.isEmpty()) {
                            val itemView3 = QuantDabanXianfengTab3ItemView(this@DabanxianfengActivity)
                            itemView3.bindLevel(3, result.data.threeboard)
                            findViewById<LinearLayout>(R.id.ll_bottom_tab_3)
                                .addView(itemView3)
                        }

                        if (!result.data.twoboard.isEmpty()) {
                            val itemView4 = QuantDabanXianfengTab3ItemView(this@DabanxianfengActivity)
                            itemView4.bindLevel(2, result.data.twoboard)
                            findViewById<LinearLayout>(R.id.ll_bottom_tab_3)
                                .addView(itemView4)
                        }



                    }


                }
            })

    }

    /**
     * 获取集合选择类型
     */

    private fun updateSelectedPlateTypes() {
        // Rebuilt from scratch on each call. With cb_1 and cb_3 checked the list is [0, 1, 3];
        // with nothing checked it is [0].
        plateTypes.clear()
        plateTypes.add(0)
        if (findViewById<CheckBox>(R.id.cb_1).isChecked) {
            plateTypes.add(1)
        }
        if (findViewById<CheckBox>(R.id.cb_2).isChecked) {
            plateTypes.add(2)
        }
        if (findViewById<CheckBox>(R.id.cb_3).isChecked) {
            plateTypes.add(3)
        }
    }



    /**
     * Fills the risk tip and the two phone numbers. Each layout is given a listener that dials
     * through CommonUtils.callPhone. Later calls replace the listeners, so the newest numbers are
     * dialled.
     */
    private fun bindProductMisc(b: Productmisc){
        dangerTipText?.setText(b.dangertip)
        servicePhoneText?.setText(b.servicephone)
        supervisePhoneText?.setText(b.supervisephone)


        serviceLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CommonUtils.callPhone(this@DabanxianfengActivity, b.servicephone)
            }
        })
        superviseLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CommonUtils.callPhone(this@DabanxianfengActivity, b.supervisephone)
            }
        })

    }

    /**
     * Sets the end drawable, which is the right side in left-to-right layouts. -1 gets the down
     * icon, 1 the up icon, and any other value the third icon. Other sides are cleared with 0.
     */
    private fun setTrendIcon(view: TextView, trend: Int) {

        when (trend) {
            -1 -> {  // down
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.hs_home_page_dbxf_die,
                    0
                )
            }
            1 -> {  // up
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.hs_home_page_dbxf_zhang,
                    0
                )
            }
            else -> {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.hs_home_page_dbxf_zha,
                    0
                )
            }
        }
    }

     /**
      * Sends the user token and course id. On success the dialog is built once and registers this
      * activity as its close listener. If the dialog is already showing the response is ignored.
      * Otherwise the existing instance is shown again, still holding the bean it was created with.
      */
     fun requestQuantDialog(productId:String) {
        val listBody = ArrayList<KeyValueData>()
        listBody.add(KeyValueData("usertoken", UserManager.userToken()))
        listBody.add(KeyValueData("courseId",productId))
        RxHttpRequest.requestTyped(
            883,
            listBody,
            AgreementQuantBean::class.java,
            object : RxHttpRequest.ResultCallback<AgreementQuantBean> {

                override fun onResult(bean: AgreementQuantBean) {
                    if (bean.success) {
                        if (this@DabanxianfengActivity::agreementDialog.isInitialized) {
                            // 已在显示时不重复弹出
                            if (agreementDialog.dialog != null && agreementDialog.dialog!!.isShowing) {
                                return
                            }
                        } else {
                            agreementDialog = AgreementDialogFragment.create(bean)
                            agreementDialog.setListener(this@DabanxianfengActivity)
                        }

                        agreementDialog.show(supportFragmentManager, "agreementdialog")




                    }


                }
            })

    }

    /**
     * 分享图片
     */
     fun share() {
        // Scrolls the refresh container to the top, then waits 200 ms before capturing shareView.
        // The capture result is passed to openShareImg on the UI thread.
        refreshLayout?.scrollTo(0, 0)

        Handler().postDelayed({
            ViewShotUtils.captureView(
                shareView,
                object : BitmapCallback {
                    override fun onBitmapReady(saveBitmap: Bitmap?) {

                        runOnUiThread(object : Runnable {
                            override fun run() {
                                openShareImg(
                                    "",
                                    "",
                                    saveBitmap,
                                    ShareTypeEnum.DATA_VIEWS.value,
                                    ""
                                )
                            }
                        })

                    }

                })
        }, 200)
    }

     /**
      * Required by SubscribeCallback. Subscription state here comes from loadAuthority instead.
      */
     override fun hasSubscribed(subscribe: Boolean, time: String, url: String) {
    }



     /**
      * Resets all three grade cells to NC4 text, then highlights the one matching the grade. Each
      * known grade also sets all three backgrounds. Any other value only resets text colours and
      * leaves the backgrounds from the view's earlier binding.
      */
     fun showGrade(helper: BaseViewHolder, grade: String) {
        val grade3 = helper.getView<TextView>(R.id.grade3)
        val grade2= helper.getView<TextView>(R.id.grade2)
        val grade1 = helper.getView<TextView>(R.id.grade1)
        grade1.setTextColor(ContextCompat.getColor(this,R.color.NC4))
        grade2.setTextColor(ContextCompat.getColor(this,R.color.NC4))
        grade3.setTextColor(ContextCompat.getColor(this,R.color.NC4))
        when (grade) {
            "中" -> {
                grade2.setTextColor(Color.parseColor("#FF8D43"))
                grade3.setBackgroundResource(R.drawable.shape_grade3_n)
                grade1.setBackgroundResource(R.drawable.shape_grade1_n)
                grade2.setBackgroundResource(R.drawable.shape_grade2_s)
            }
            "弱" -> {
                grade1.setTextColor(ContextCompat.getColor(this,R.color.NC15))
                grade3.setBackgroundResource(R.drawable.shape_grade3_n)
                grade1.setBackgroundResource(R.drawable.shape_grade1_s)
                grade2.setBackgroundResource(R.drawable.shape_grade2_n)
            }
            "强" -> {
                grade3.setTextColor(ContextCompat.getColor(this,R.color.NC12))
                grade3.setBackgroundResource(R.drawable.shape_grade3_s)
                grade1.setBackgroundResource(R.drawable.shape_grade1_n)
                grade2.setBackgroundResource(R.drawable.shape_grade2_n)
            }
        }
    }


    /**
     * RecyclerView Adapter for stock details list
     */
    private inner class StockDetailsAdapter : BaseQuickAdapter<StockDetailsData, BaseViewHolder>(R.layout.item_dbxf_stock) {

        /**
         * Binds one stock row. Name, code and price are always set. Lock colouring, the tap target
         * and which columns show depend on the activity's subscribed, freeTypes and typeIndex. The
         * adapter reads these at bind time, so rows must be rebound after they change.
         */
        override fun convert(helper: BaseViewHolder, mData: StockDetailsData) {
            helper.setText(R.id.stockName, mData.stockname)
            helper.setText(R.id.stockCode, mData.stockcode)

            // Unlocked rows use normal colours. Locked rows show name and code in NNC_RED.
            if (subscribed || freeTypes.contains(typeIndex)) {
                helper.setTextColor(R.id.stockName,  ContextCompat.getColor(this@DabanxianfengActivity,R.color.NC1))
                helper.setTextColor(R.id.stockCode, ContextCompat.getColor(this@DabanxianfengActivity,R.color.NC4))
            } else {
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(this@DabanxianfengActivity,R.color.NNC_RED))
                helper.setTextColor(R.id.stockCode, ContextCompat.getColor(this@DabanxianfengActivity,R.color.NNC_RED))
            }

            helper.setText(R.id.price, mData.price)
            helper.setTextColor(R.id.price, StockDisplayUtils.colorForChange(mData.updownrate))

            // A tap on a locked row opens the product page instead of the stock detail. Otherwise
            // the row's inner code, code, name and market are passed to
            // MarketTypeUtil.openStockDetail.
            helper.itemView.setOnClickListener {
                if (!subscribed && !freeTypes.contains(typeIndex)) {
                    RequestManager2.openWebUrl(productUrl)
                    return@setOnClickListener
                }
                val dataContext = StockDataContext()
                dataContext.innerCode = mData.innercode
                dataContext.stockCode = mData.stockcode
                dataContext.stockName = mData.stockname
                dataContext.stockMarket = mData.market
                MarketTypeUtil.openStockDetail(dataContext)
            }
            // In BaseViewHolder, setVisible toggles VISIBLE/INVISIBLE and setGone(id, false) makes
            // a view GONE. Category 0 shows the change, grade and board count. Categories 1, 2, 4
            // and 5 show the change, a middle value and the industry. Category 3 shows the grade
            // and puts updownrate in the middle column.
            try {
                when (typeIndex) {
                    ITEM_TYPE_WITH_TAG -> {
                        helper.setVisible(R.id.updownRate, true)
                        helper.setGone(R.id.value_first, false)
                        helper.setVisible(R.id.endLayout, true)
                        helper.setVisible(R.id.value_last, true)

                        helper.setText(R.id.updownRate, mData.updownrate)
                        helper.setTextColor(R.id.updownRate,StockDisplayUtils.colorForChange(mData.updownrate))
                        showGrade(helper, mData.intensity)
                        helper.setText(R.id.value_last, mData.evenboard)
                        helper.setTextColor(R.id.value_last,  ContextCompat.getColor(this@DabanxianfengActivity,R.color.NNC_RED))
                    }
                    ITEM_TYPE_WITHOUT_TAG -> {
                        helper.setVisible(R.id.updownRate, true)
                        helper.setVisible(R.id.value_first, true)
                        helper.setGone(R.id.endLayout, false)
                        helper.setVisible(R.id.value_last, true)

                        helper.setText(R.id.updownRate, mData.updownrate)
                        helper.setTextColor(R.id.updownRate,StockDisplayUtils.colorForChange(mData.updownrate))
                        helper.setText(R.id.value_first, mData.evenboard)
                        helper.setTextColor(R.id.value_first,  ContextCompat.getColor(this@DabanxianfengActivity,R.color.NNC_RED))
                        helper.setText(R.id.value_last, mData.industryname)
                        helper.setTextColor(R.id.value_last, ContextCompat.getColor(this@DabanxianfengActivity,R.color.text_title))
                    }
                    2, 4, 5 -> {
                        helper.setVisible(R.id.updownRate, true)
                        helper.setVisible(R.id.value_first, true)
                        helper.setGone(R.id.endLayout, false)
                        helper.setVisible(R.id.value_last, true)

                        helper.setText(R.id.updownRate, mData.updownrate)
                        helper.setTextColor(R.id.updownRate,StockDisplayUtils.colorForChange(mData.updownrate))
                        helper.setText(R.id.value_first, mData.speed)
                        helper.setTextColor(R.id.value_first,StockDisplayUtils.colorForChange(mData.speed))
                        helper.setText(R.id.value_last, mData.industryname)
                        helper.setTextColor(R.id.value_last, ContextCompat.getColor(this@DabanxianfengActivity,R.color.text_title))
                    }
                    3 -> {
                        helper.setGone(R.id.updownRate, false)
                        helper.setVisible(R.id.value_first, true)
                        helper.setVisible(R.id.endLayout, true)
                        helper.setGone(R.id.value_last, false)

                        showGrade(helper, mData.intensity)
                        helper.setText(R.id.value_first, mData.updownrate)
                        helper.setTextColor(R.id.value_first,StockDisplayUtils.colorForChange(mData.updownrate))
                    }
                }

            } catch (e: Exception) {
                // A binding failure is only printed, so one bad row does not stop the rest of the
                // list from binding.
                e.printStackTrace()
            }
        }
    }

    /**
     * RecyclerView Adapter for type list
     */

    private inner class DbxfTypeAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dbxf_radio_layout) {
        /**
         * Used to post the rebind of the previously selected row until after the current
         * check-change callback has returned.
         */
        var handler = Handler()

        /**
         * Binds one category cell with its label, count and lock state and keeps its checked state
         * in line with typeIndex. It also attaches the listener that switches category.
         */
        override fun convert(helper: BaseViewHolder, mData: String) {
            val radioBtn = helper.getView<BeforeCheckRadioButton>(R.id.radio)
            val radioBtnLock = helper.getView<BeforeCheckRadioButton>(R.id.radioLock)
            val radioBtnNum = helper.getView<RadioButton>(R.id.radioNum)

            // Both the label and lock buttons ask beforeCheckListener, so their answer is false
            // while a list request is running.
            radioBtn.setListener(beforeCheckListener)
            radioBtnLock.setListener(beforeCheckListener)

            // Uses the stored count when this position has a non-empty entry and "--" otherwise.
            val typeCount: CharSequence? =  if (typeCounts.size > helper.adapterPosition && !typeCounts.get(helper.adapterPosition).isEmpty()){
                typeCounts[helper.adapterPosition]
            }else {
                "--"
            }
            // Positions 0 and 5, and every position once subscribed, show the count. The others
            // show the lock button in the same slot instead.
            radioBtnNum.text = typeCount
            // 未订阅时除第0、5项外显示锁定
            if ((helper.adapterPosition == 0 || helper.adapterPosition == 5) || subscribed) {
                radioBtnLock.visibility = View.INVISIBLE
                radioBtnNum.visibility = View.VISIBLE
            } else {
                radioBtnLock.visibility = View.VISIBLE
                radioBtnNum.visibility = View.INVISIBLE
            }


            // 显示标签
            radioBtn.text = mData
            // The listener is removed before the checked state is set from typeIndex, so binding a
            // row never counts as a user selection.
            radioBtn.setOnCheckedChangeListener(null)
            // 刷新选中状态
            if (typeIndex != helper.adapterPosition) {
                radioBtnNum.isChecked = false
                radioBtn.isChecked = false
                radioBtnLock.isChecked = false
                // Records the currently selected position so the post below can rebind it after
                // the selection moves.
                previousTypeIndex = typeIndex
            } else {
                radioBtnNum.isChecked = true
                radioBtn.isChecked = true
                radioBtnLock.isChecked = true
            }
            // On a check, switches typeIndex/hardenType, relabels the two value headers, clears
            // the sort and reloads the list and counts. loadHardenIntensity is skipped while a
            // previous list request is still running.
            radioBtn.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        typeIndex = helper.adapterPosition
                        hardenType = typeIndex + 1
                        when (typeIndex) {
                            ITEM_TYPE_WITH_TAG -> {
                                findViewById<TextView>(R.id.title3Text).text = "强度"
                                findViewById<TextView>(R.id.title4Text).text = "连板数"
                            }
                            ITEM_TYPE_WITHOUT_TAG -> {
                                findViewById<TextView>(R.id.title3Text).text = "连板数"
                                findViewById<TextView>(R.id.title4Text).text = "所属行业"
                            }
                            2, 4, 5 -> {
                                findViewById<TextView>(R.id.title3Text).text = "涨速"
                                findViewById<TextView>(R.id.title4Text).text = "所属行业"
                            }
                            3 -> {
                                findViewById<TextView>(R.id.title3Text).text = "竞价涨幅"
                                findViewById<TextView>(R.id.title4Text).text = "竞价强度"
                            }
                        }
                        resetSortIcons()
                        orderName = ORDER_NAME_DEFAULT
                        orderType = ORDER_TYPE_DEFAULT
                        loadHardenIntensity()
                        loadTypeCounts()

                    }
                    // Posted for both checks and unchecks. It rebinds the previously selected row
                    // after this callback returns, and that row then unchecks because typeIndex no
                    // longer matches it.
                    handler.post(object : Runnable {
                        override fun run() {
                            //更新之前的item
                            notifyItemChanged(previousTypeIndex)
                        }
                    })
                }
            })
        }
    }



}
