/*
 * Shows the fund-flow data screen: an intraday or multi-day fund-flow chart, daily statistics for
 * a chosen date, a stock ranking and a block ranking each with a free and a subscription tab, and
 * a footer with the danger tip, phone numbers and subscription state. On first visibility
 * requestData loads everything with request 897 and fans the response out to the bind methods;
 * afterwards each control re-requests only its own section using the day, sort and plate fields
 * kept on the fragment. The subscription flag and URL from that full response are copied into the
 * pay adapters, where they decide whether names are masked and where taps lead. initView must run
 * first: it finds the views, wires listeners in setEvent, creates adapters in initData and only
 * then adds the tabs.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.network.RxHttpRequest
import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.quant.ChartForBarAndLineView
import com.talrevel.stock.activity.quant.ChartForTimeViewForFundFlow
import com.talrevel.stock.activity.quant.ChartForTimeZeroView
import com.talrevel.stock.activity.quant.quantproduct.SubscribeListener
import com.talrevel.stock.activity.quant.quantproduct.data.DailyStatistics
import com.talrevel.stock.activity.quant.quantproduct.data.FundFlowBean
import com.talrevel.stock.activity.quant.quantproduct.data.FundFlowData
import com.talrevel.stock.activity.quant.quantproduct.data.FundFlowLines
import com.talrevel.stock.activity.quant.quantproduct.data.FundLinesBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoBlockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockLineData
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.activity.quant.quantproduct.data.TodayBean
import com.talrevel.stock.activity.quant.quantproduct.data.TodayLines
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.quotes.BitmapCallback
import com.talrevel.stock.tool.Action
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.NetworkUtil
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.ViewShotUtils
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.Calendar

/**
 * 资金流向
 */
class FundFlowTotalDataFragment : BaseQuantProductFragment() {

    /**
     * Holder for BlockClickListener; the outer class has no members of its own.
     */
    class BlockAdapter {
        /**
         * Opens a block's page through RequestManager2.openPlateOrStock. innercode is passed both
         * as the block's code and as the stock code, and the market index is derived from the
         * block's market code by RequestManager2.marketCodeToIndex. With a null block every field
         * read here is null.
         */
        class BlockClickListener(val block: MarginBlock?) : View.OnClickListener {
            override fun onClick(view: View?) {

                val innerCode = block?.innercode // 版块界面的innercode
                val market = block?.market     // 版块界面的market
                val platename = block?.platename // 板块名字
                val platecode = block?.platecode // 板块 代码

                val marketIndex = RequestManager2.marketCodeToIndex(block?.market) // 版块的类型

                var stockcode = block?.innercode

                RequestManager2.openPlateOrStock(innerCode,market,platename,platecode,marketIndex,stockcode)
            }
        }
    }

    /**
     * Holder for StockClickListener, which opens the stock page with the market id MarketTypeUtil
     * derives from the stock's market code.
     */
    class StockAdapter {
        class StockClickListener(private val stock: MarginStock) : View.OnClickListener {
            override fun onClick(v: View?) {
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock.market), stock.innercode,
                        stock.stockcode, stock.stockname, stock.market)
            }
        }
    }

    /**
     * Adapter for the subscription block tab: each block row shows its name and change, then up to
     * two leading stocks whose names are masked until the user subscribes. isSubscribed and
     * footerCode are filled from the full-data response in requestData, and setTitles supplies the
     * value column labels.
     */
    class PayBlockAdapter @JvmOverloads constructor(listData: ArrayList<MarginBlock> = ArrayList(),
                                                    resId: Int = R.layout.item_quant_twomargin_block) : BaseQuickAdapter<MarginBlock, BaseViewHolder>(resId, listData) {
        /**
         * Same navigation as BlockAdapter.BlockClickListener, nested in this adapter.
         */
        class BlockClickListener(val block: MarginBlock?) : View.OnClickListener {
            override fun onClick(view: View?) {

                val innerCode = block?.innercode // 版块界面的innercode
                val market = block?.market     // 版块界面的market
                val platename = block?.platename // 板块名字
                val platecode = block?.platecode // 板块 代码

                val marketIndex = RequestManager2.marketCodeToIndex(block?.market) // 版块的类型

                var stockcode = block?.innercode

                RequestManager2.openPlateOrStock(innerCode,market,platename,platecode,marketIndex,stockcode)
            }
        }
    
        /**
         * Label for the left value column of both stock slots; set through setTitles.
         */
        var title1 = ""

        /**
         * Label for the right value column of both stock slots; set through setTitles.
         */
        var title2 = ""

        /**
         * Web URL opened when an unsubscribed user taps a stock slot; requestData fills it from
         * the response's url.
         */
        var footerCode = ""

        /**
         * Read at bind time for the names and again at tap time inside the slot listeners, so a
         * change applies to clicks at once but to the visible names only after a rebind.
         */
        var isSubscribed = false

        override fun convert(helper: BaseViewHolder, item: MarginBlock?) {
            helper.setText(R.id.blockName, item?.platename)
            helper.setText(R.id.blockUpdownRate, item?.updownrate)
            helper.setTextColor(R.id.blockUpdownRate, StockDisplayUtils.colorForNegative(item?.updownrate))
            // Tapping the block row itself always opens the block page, subscribed or not; a null
            // item or missing platetype sends 0 as the plate type.
            helper.itemView?.setOnClickListener {
                RequestManager2.openPlateOrStock(item?.innercode, item?.market, item?.platename, item?.platecode, item?.platetype ?: 0, item?.innercode)
            }
            // With at least one stock the first slot is filled, and the second only when there are
            // two or more; a block with a single stock therefore shows slot one and hides slot
            // two.
            if (!CommonUtils.isListEmpty(item?.stocks)) {
                helper.setVisible(R.id.stock1Bg, true)
                val stock: MarginStock = item!!.stocks[0]
                if (isSubscribed) {
                    helper.setText(R.id.stockName1, stock.stockname)
                    helper.setTextColor(R.id.stockName1, ContextCompat.getColor(mContext, R.color.NC1))
                } else {
                    // Unsubscribed users see placeholder text instead of the stock name, while the
                    // two value columns below are still filled with the real numbers.
                    helper.setText(R.id.stockName1, "订阅查看")
                    helper.setTextColor(R.id.stockName1, ContextCompat.getColor(mContext, R.color.NC12))
                }
                // title1 labels the left column of both slots and title2 the right column of both.
                helper.setText(R.id.leftTitle1, title1)
                helper.setText(R.id.leftTitle2, title1)
                helper.setText(R.id.rightTitle1, title2)
                helper.setText(R.id.rightTitle2, title2)
                helper.setText(R.id.leftValue1, stock.netinrate)
                helper.setTextColor(R.id.leftValue1, StockDisplayUtils.colorForNegative(stock.netinrate))
                helper.setText(R.id.rightValue1, stock.periodupdownrate)
                helper.setTextColor(R.id.rightValue1, StockDisplayUtils.colorForNegative(stock.periodupdownrate))
                val stock1Bg = helper.getView<ConstraintLayout>(R.id.stock1Bg)
                // The branch is chosen at tap time: unsubscribed opens footerCode as a web page,
                // subscribed opens the stock page for this slot's stock.
                stock1Bg?.setOnClickListener {
                    if (!isSubscribed) {
                        RequestManager2.openWebUrl(footerCode)
                    } else
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock.market), stock.innercode, stock.stockcode, stock.stockname, stock.market)
                }
                if (item.stocks.size > 1) {
                    helper.setVisible(R.id.stock2Bg, true)
                    val stock1 = item.stocks[1] as MarginStock
                    if (isSubscribed) {
                        helper.setText(R.id.stockName2, stock1.stockname)
                        helper.setTextColor(R.id.stockName2, ContextCompat.getColor(mContext, R.color.NC1))
                    } else {
                        helper.setText(R.id.stockName2, "订阅查看")
                        helper.setTextColor(R.id.stockName2, ContextCompat.getColor(mContext, R.color.NC12))
                    }
                    helper.setText(R.id.leftValue2, stock1.netinrate)
                    helper.setTextColor(R.id.leftValue2, StockDisplayUtils.colorForNegative(stock1.netinrate))
                    helper.setText(R.id.rightValue2, stock1.periodupdownrate)
                    helper.setTextColor(R.id.rightValue2, StockDisplayUtils.colorForNegative(stock1.periodupdownrate))
                    val stock2Bg = helper.getView<ConstraintLayout>(R.id.stock2Bg)
                    stock2Bg?.setOnClickListener {
                        if (!isSubscribed) {
                            RequestManager2.openWebUrl(footerCode)
                        } else
                            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock1.market), stock1.innercode, stock1.stockcode, stock1.stockname, stock1.market)
                    }
                } else {
                    // setVisible(false) hides the second slot but keeps its space, while the
                    // no-stock branch below removes both slots from the layout with
                    // setGone(false).
                    helper.setVisible(R.id.stock2Bg, false)
                }
            } else {
                helper.setGone(R.id.stock1Bg, false)
                helper.setGone(R.id.stock2Bg, false)
            }
        }


        /**
         * Stores the labels without notifying; rows already bound keep their old labels until
         * rebound. initData calls this before any data is set.
         */
        fun setTitles(name1: String, name2: String) {
            title1 = name1
            title2 = name2
        }
}

    object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    object EmptyClickListener2 : View.OnClickListener {
        override fun onClick(v: View?) {}
    }


    object ErrorHandler : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler2 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler3 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler4 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler5 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler6 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }

    object ErrorHandler7 : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.stackTrace
        }
    }


    /**
     * The dialog reports months from 0, so 1 is added before formatting, e.g. month index 2
     * becomes "03". The text is written before requestDailyStatistics because that request reads
     * its date from dateView.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        dateView?.text = getDay(year, month + 1, dayOfMonth)
        requestDailyStatistics()
    }

    /**
     * Top switch between the one-day and the 20-day fund-flow views; its listener sets fundDays,
     * swaps the two view groups and requests the matching lines.
     */
    private var topDayGroup: RadioGroup? = null

    /**
     * Group of views shown while the one-day option is checked.
     */
    private var currentDayGroup: Group? = null

    /**
     * Group of views shown while the 20-day option is checked.
     */
    private var sixtyDaysGroup: Group? = null

    /**
     * Intraday chart, filled by bindTodayLines when called with type 0 while fundDays is 1.
     */
    private var timeChart: ChartForTimeViewForFundFlow? = null

    /**
     * Multi-day bar and line chart, filled by bindTodayLines when called with type 1.
     */
    private var barLineChart: ChartForBarAndLineView? = null

    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * table1Value, table2Value and table3Value show day3netinflow, day5netinflow and
     * day20netinflow from the multi-day lines.
     */
    private var table1Value: TextView? = null

    private var table2Value: TextView? = null

    private var table3Value: TextView? = null

    /**
     * value1 and value2 show netinflow and shprice from the intraday lines.
     */
    private var value1: TextView? = null

    private var value2: TextView? = null

    /**
     * Root view captured by shareScreenshot.
     */
    private var shareView: View? = null

    /**
     * Shows the statistics date; its text is the Date parameter of requestDailyStatistics and the
     * start value of the date dialog, and bindDailyStatistics overwrites it with the date the
     * server returns.
     */
    private var dateView: TextView? = null

    /**
     * subValue1 to subValue5 show mainnetinflow, superlarge, large, middle and small from
     * DailyStatistics.
     */
    private var subValue1: TextView? = null

    private var subValue2: TextView? = null

    private var subValue3: TextView? = null

    private var subValue4: TextView? = null

    private var subValue5: TextView? = null

    /**
     * Day filter of the stock ranking; its listener sets stockDays and requests the list for the
     * current tab.
     */
    private var daysGroup1: RadioGroup? = null

    /**
     * First option of daysGroup1, relabelled in initData.
     */
    private var daysRadio1: RadioButton? = null

    /**
     * Header of the free stock list; the stock tab listener swaps it with listTitlePayBg1.
     */
    private var listTitleBg1: ConstraintLayout? = null

    private var listTitlePayBg1: ConstraintLayout? = null

    /**
     * Tabs over the stock ranking; position 1 shows the subscription list.
     */
    private var dayTabLayout: TabLayout? = null

    /**
     * Tabs over the block ranking; position 1 shows the subscription block list.
     */
    private var blockTabLayout: TabLayout? = null

    private var listView: RecyclerView? = null

    /**
     * column1Layout and column2Layout are the sortable headers of the stock list; column3Layout
     * gets an empty listener.
     */
    private var column1Layout: ConstraintLayout? = null

    private var column1Title: TextView? = null

    /**
     * firstUpIcon shows the active direction when column 1 is the sort column and firstDownIcon is
     * shown otherwise; the second pair does the same for column 2.
     */
    private var firstUpIcon: ImageView? = null

    private var firstDownIcon: ImageView? = null

    private var column2Layout: ConstraintLayout? = null

    private var column2Title: TextView? = null

    private var secondUpIcon: ImageView? = null

    private var secondDownIcon: ImageView? = null

    private var column3Layout: ConstraintLayout? = null

    /**
     * Plate-type filter of the block ranking: radioBlock1, radioBlock2 and radioBlock3 map to
     * plateType 1, 4 and 3.
     */
    private var blockGroup: RadioGroup? = null

    /**
     * Day filter of the block ranking, mapped to blockDays the same way daysGroup1 maps stockDays.
     */
    private var daysGroup2: RadioGroup? = null

    private var daysRadio2: RadioButton? = null

    private var listTitleBg2: ConstraintLayout? = null

    /**
     * Shows blockAdapter on the free block tab and payBlockAdapter on the subscription tab.
     */
    private var blockListView: RecyclerView? = null

    private var blockColumn1Layout: ConstraintLayout? = null

    private var blockCodeTitle: TextView? = null

    private var blockNetTitle: TextView? = null

    private var blockUpIcon1: ImageView? = null

    private var blockDownIcon1: ImageView? = null

    private var blockColumn2Layout: ConstraintLayout? = null

    private var blockRateTitle: TextView? = null

    private var blockUpIcon2: ImageView? = null

    private var blockDownIcon2: ImageView? = null

    private var blockColumn3Layout: ConstraintLayout? = null

    /**
     * Arrow icons in the block header, hidden in initView.
     */
    private var blockIcon1: ImageView? = null

    private var blockIcon2: ImageView? = null

    /**
     * dangerTip, servicePhone and supervisePhone are filled by bindProductMisc; the two layouts
     * dial the matching number on tap.
     */
    private var dangerTip: TextView? = null

    private var serviceLayout: ConstraintLayout? = null

    private var supervisionLayout: ConstraintLayout? = null

    private var servicePhone: TextView? = null

    private var supervisePhone: TextView? = null

    /**
     * Subscribe prompt or expiry text; its text and tap action come from bindProductMisc.
     */
    private var bottomText: TextView? = null

    /**
     * Shown from initView until the first response, error or lost connection.
     */
    private var loadingView: ImageView? = null

    /**
     * Shown when the full load fails, the network is lost, or the fund-flow line list is empty.
     */
    private var noDataText: TextView? = null


    /**
     * Set by getDay() during initView, so it is not null once the date dialog can be opened; its
     * date is used only when the current date text cannot be parsed.
     */
    private var calendar: Calendar? = null

    /**
     * pickerYear, pickerMonth and pickerDay hold the dialog's start date; the month is 0-based, as
     * DatePickerDialog expects.
     */
    private var pickerYear = 0

    private var pickerMonth = 0

    private var pickerDay = 0


    /**
     * 1 for the one-day view and 20 for the multi-day view; bindTodayLines draws the intraday
     * chart only while this is 1.
     */
    private var fundDays = 1


    // sort direction: 0 rising, 1 falling; sorted by: 0 first column, 1 second column
    private var stockDays = 1

    /**
     * Sent as SortDirecte with the free stock request; header taps toggle it and the refresh sets
     * it back to 1.
     */
    private var stockSortDirection = 1

    /**
     * Sent as SortedBy: 0 for the net inflow amount column, 1 for the net inflow share column, by
     * the titles set in initView.
     */
    private var stockSortedBy = 0

    /**
     * Sent with both block requests; set by blockGroup and reset to 1 by the block tab listener
     * and the refresh.
     */
    private var plateType = 1

    /**
     * blockSortDirection, blockDays and blockSortedBy mirror the stock fields for the block list.
     */
    private var blockSortDirection = 1

    private var blockDays = 1

    private var blockSortedBy = 0

    /**
     * listAdapter and payListAdapter share listView; the selected stock tab decides which one is
     * attached.
     */
    private var listAdapter: StockListAdapter? = null

    /**
     * blockAdapter and payBlockAdapter share blockListView in the same way.
     */
    private var blockAdapter: BlockListAdapter? = null

    private var payListAdapter: PayStockListAdapter? = null

    private var payBlockAdapter: PayBlockAdapter? = null

    /**
     * The host activity, cast in initView; after each full load it is told the subscription flag,
     * expiry time and URL.
     */
    private var subscribeCallback: SubscribeListener? = null


    /**
     * Last full response; bindProductMisc reads its subscribed, expirytime and url fields.
     */
    private var fundFlowData: FundFlowData? = null


    /**
     * Order matters here: views are looked up first, setEvent wires listeners, initData creates
     * adapters, and the tabs are added last so any tab selection they trigger finds listeners and
     * adapters already in place.
     */
    override fun initView(view: View?) {
        super.initView(view)
        // The host activity must implement SubscribeListener, otherwise this cast throws
        // ClassCastException.
        subscribeCallback = baseActivity as SubscribeListener
        topDayGroup = view?.findViewById(R.id.topDayGroup)
        currentDayGroup = view?.findViewById(R.id.currentDayGroup)
        sixtyDaysGroup = view?.findViewById(R.id.sixtyDaysGroup)
        timeChart = view?.findViewById(R.id.chart1)
        barLineChart = view?.findViewById(R.id.chart2)
        refreshLayout = view?.findViewById(com.hz.hkus.R.id.refreshLayout)
        table1Value = view?.findViewById(R.id.table1Value)
        table2Value = view?.findViewById(R.id.table2Value)
        table3Value = view?.findViewById(R.id.table3Value)
        value1 = view?.findViewById(R.id.value1)
        value2 = view?.findViewById(R.id.value2)
        shareView = view?.findViewById(R.id.shareView)
        dateView = view?.findViewById(R.id.datePicker)
        subValue1 = view?.findViewById(R.id.subValue)
        subValue2 = view?.findViewById(R.id.subValue2)
        subValue3 = view?.findViewById(R.id.subValue3)
        subValue4 = view?.findViewById(R.id.subValue4)
        subValue5 = view?.findViewById(R.id.subValue5)
        daysGroup1 = view?.findViewById(R.id.daysGroup1)
        // Looked up inside daysGroup1 because daysGroup2 uses the same radio1 id.
        daysRadio1 = daysGroup1?.findViewById(R.id.radio1)
        listTitleBg1 = view?.findViewById(R.id.listTitleBg1)
        listTitlePayBg1 = view?.findViewById(R.id.listTitlePayBg1)
        dayTabLayout = view?.findViewById(R.id.dayTabSegment)
        blockTabLayout = view?.findViewById(R.id.blockTabSegment)
        listView = view?.findViewById(R.id.listView)
        // Turns off the list's own nested scrolling so scrolling is handled by the parent rather
        // than the list.
        listView?.isNestedScrollingEnabled = false
        listView?.isFocusable = false
        column1Layout = listTitleBg1?.findViewById(R.id.column1Layout)
        column1Title = listTitleBg1?.findViewById(R.id.column1Title)
        firstUpIcon = listTitleBg1?.findViewById(R.id.firstUpIcon)
        firstDownIcon = listTitleBg1?.findViewById(R.id.firstDownIcon)
        column2Layout = listTitleBg1?.findViewById(R.id.column2Layout)
        column2Title = listTitleBg1?.findViewById(R.id.column2Title)
        secondUpIcon = listTitleBg1?.findViewById(R.id.secondUpIcon)
        secondDownIcon = listTitleBg1?.findViewById(R.id.secondDownIcon)
        column3Layout = listTitleBg1?.findViewById(R.id.column3Layout)
        blockGroup = view?.findViewById(R.id.blockGroup)
        daysGroup2 = view?.findViewById(R.id.daysGroup2)
        daysRadio2 = daysGroup2?.findViewById(R.id.radio1)
        listTitleBg2 = view?.findViewById(R.id.listTitleBg2)
        blockListView = view?.findViewById(R.id.blockListView)
        blockListView?.isNestedScrollingEnabled = false
        blockListView?.isFocusable = false
        // The block header reuses the stock header's ids, so every lookup is scoped to
        // listTitleBg2 to get the block header's own views.
        blockColumn1Layout = listTitleBg2?.findViewById(R.id.column1Layout)
        blockCodeTitle = listTitleBg2?.findViewById(R.id.column0Title)
        blockNetTitle = listTitleBg2?.findViewById(R.id.column1Title)
        blockUpIcon1 = listTitleBg2?.findViewById(R.id.firstUpIcon)
        blockDownIcon1 = listTitleBg2?.findViewById(R.id.firstDownIcon)
        blockColumn2Layout = listTitleBg2?.findViewById(R.id.column2Layout)
        blockRateTitle = listTitleBg2?.findViewById(R.id.column2Title)
        blockUpIcon2 = listTitleBg2?.findViewById(R.id.secondUpIcon)
        blockDownIcon2 = listTitleBg2?.findViewById(R.id.secondDownIcon)
        blockColumn3Layout = listTitleBg2?.findViewById(R.id.column3Layout)
        blockIcon1 = listTitleBg2?.findViewById(R.id.arrow1)
        blockIcon2 = listTitleBg2?.findViewById(R.id.arrow2)
        dangerTip = view?.findViewById(R.id.dangerTip)
        serviceLayout = view?.findViewById(R.id.serviceLayout)
        supervisionLayout = view?.findViewById(R.id.supervisionLayout)
        servicePhone = view?.findViewById(R.id.servicePhone)
        supervisePhone = view?.findViewById(R.id.supervisePhone)
        bottomText = view?.findViewById(R.id.bottomText)
        loadingView = view?.findViewById(R.id.loadingView)
        noDataText = view?.findViewById(R.id.noDataText)

        blockIcon1?.visibility = View.GONE
        blockIcon2?.visibility = View.GONE
        column1Title?.text = "净流入额"
        column2Title?.text = "净流入占比"
        blockNetTitle?.text = "净流入额"
        blockRateTitle?.text = "净流入占比"
        blockCodeTitle?.text = "板块/代码"
        setEvent()
        initData()
        showLoadingView(loadingView)
        // getDay() also stores a fresh Calendar in calendar, which the date dialog's fallback
        // relies on.
        dateView?.text = getDay()

        // Adds the topic fragment into topItemFrame through the child fragment manager.
        val ft = childFragmentManager.beginTransaction()
        ft.add(R.id.topItemFrame, TopicFragment.create(1, true))
        ft.commit()
        // The !! throws if the layout lacks dayTabSegment or blockTabSegment.
        setupTabs(dayTabLayout!!, "主力净流入榜", "主力资金高活跃股")
        setupTabs(blockTabLayout!!, "主力净流入板块", "主力资金高活跃板块")
    }


    /**
     * Data loads on first visibility rather than at creation; without a connection the loading
     * view gives way to the no-data text and no request is sent.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        if (!NetworkUtil.isConnected()) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
            return
        }
        requestData()
    }



    /**
     * On each resume codeB and a loadAgreement action are passed to CommonUtils.runIfNotEmpty.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        CommonUtils.runIfNotEmpty(codeB, Action { loadAgreement(codeB) })

    }


    /**
     * Only losing the connection changes the screen; regaining it sends no new request.
     */
    override fun onNetWorkChange(isConnected: Boolean) {
        super.onNetWorkChange(isConnected)
        if (!isConnected) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }
    }


    /**
     * Loads the whole screen with request 897 and the user token, then binds every section from
     * the single response.
     */
    override fun requestData() {
        super.requestData()
        val requestList = ArrayList<KeyValueData>()
        requestList.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 897,
                requestList, false, FundFlowBean::class.java, object : RxHttpRequest.ResultCallback<FundFlowBean> {
            override fun onResult(bean: FundFlowBean) {
                refreshLayout?.finishRefresh()
                hideLoadingView(loadingView)
                hideNoDataText(noDataText)
                // Stored before bindProductMisc below, which reads the subscription state from
                // this field.
                fundFlowData = bean.data
                // The pay adapters get the subscription flag and URL here; their lists come later
                // from requests 903 and 904, and both fields are read at bind and at tap time.
                payListAdapter?.selectedCode = bean.data.url
                payListAdapter?.isSubscribed = bean.data.subscribed
                payBlockAdapter?.footerCode = bean.data.url
                payBlockAdapter?.isSubscribed = bean.data.subscribed
                // Type 0 draws the intraday chart only while fundDays is 1; with the 20-day view
                // checked the chart keeps its previous data.
                bindTodayLines(bean.data.todaylines, 0)
                bindDailyStatistics(bean.data.dailystatistics)
                setStockData(bean.data.stocks)
                setBlockData(bean.data.plates)
                bindProductMisc(bean.data.productmisc)
                subscribeCallback?.hasSubscribed(bean.data.subscribed, bean.data.expirytime, bean.data.url)
            }
        }, RxHttpRequest.ErrorCallback { e ->
            e.stackTrace
            refreshLayout?.finishRefresh()
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }))
    }


    /**
     * Only request 897 changes the screen here; other request ids are left to the base class.
     */
    override fun responseErrorCallBack(requestId: Int, e: Exception?) {
        super.responseErrorCallBack(requestId, e)
        if (requestId == 897) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }
    }


    /**
     * Scrolls to the top, then posts the capture 200 ms later so it runs after the scroll is
     * applied; the share image is opened on the UI thread, and the host must be a
     * SystemBasicShareActivity for the cast.
     */
    fun shareScreenshot() {
        refreshLayout?.scrollTo(0, 0)
        Handler().postDelayed({
            ViewShotUtils.capture(shareView, BitmapCallback { b ->
                activity?.runOnUiThread { (activity as SystemBasicShareActivity).openShareImg("", "", b, ShareTypeEnum.DATA_VIEWS.value, "") }
            })
        }, 200)
    }


    /**
     * Formats today as year-month-day with two-digit month and day; Calendar months start at 0, so
     * index 2 becomes "03". Also replaces calendar with this new instance.
     */
    private fun getDay(): String {
        calendar = Calendar.getInstance()
        return StringBuffer()
                .append(calendar!!.get(Calendar.YEAR))
                .append("-")
                .append(getValue(calendar!!.get(Calendar.MONTH) + 1))
                .append("-")
                .append(getValue(calendar!!.get(Calendar.DAY_OF_MONTH))).toString()
    }


    /**
     * Expects a 1-based month: month 3 and day 5 give "-03-05" after the year.
     */
    private fun getDay(year: Int, month: Int, day: Int): String {
        return StringBuffer().append(year).append("-").append(getValue(month)).append("-").append(getValue(day)).toString()
    }


    /**
     * Pads single digits with a leading zero: 7 gives "07", 12 gives "12".
     */
    private fun getValue(value: Int): String {
        return (if (value < 10) '0'.toString() + "" else "") + value
    }


    /**
     * Inflates one tab's custom view with its title and an optional divider; used by setupTabs.
     */
    private fun createTabView(text: String, showDivider: Boolean): View {
        val tabView = LayoutInflater.from(getActivity()).inflate(R.layout.data_view_tab, null)
        val tvTab = tabView.findViewById<TextView>(R.id.tvTab)
        tvTab.text = text
        val divider = tabView.findViewById<View>(R.id.divider)
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
        return tabView
    }


    /**
     * Builds two scrollable tabs, selects the left one, and shows a divider only on the left.
     */
    private fun setupTabs(tab: TabLayout, leftText: String, rightText: String) {
        tab.tabMode = TabLayout.MODE_SCROLLABLE
        val tab1 = tab.newTab().setCustomView(createTabView(leftText, true))
        tab1.select()
        tab.addTab(tab1)
        tab.addTab(tab.newTab().setCustomView(createTabView(rightText, false)))
    }


    private fun setEvent() {
        // Pull to refresh restores every list filter and sort to its default, resets the header
        // icons and the date text, then reloads everything with requestData. The one-day/20-day
        // switch and fundDays are left as they are.
        refreshLayout?.setOnRefreshListener {
            stockDays = 1
            stockSortDirection = 1
            stockSortedBy = 0
            plateType = 1
            blockSortDirection = 1
            blockDays = 1
            blockSortedBy = 0
            resetSortIcons()
            dateView?.text = getDay()
            // RadioGroup.check fires the change listener only when the checked id changes, so
            // these calls add list requests only for filters that were not already at their
            // default.
            daysGroup1?.check(R.id.radio1)
            daysGroup2?.check(R.id.radio1)
            blockGroup?.check(R.id.radioBlock1)
            dayTabLayout?.getTabAt(0)?.select()
            blockTabLayout?.getTabAt(0)?.select()
            requestData()
        }
        topDayGroup?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radio1) {
                fundDays = 1
                currentDayGroup?.visibility = View.VISIBLE
                sixtyDaysGroup?.visibility = View.GONE
                requestDayFundLines()
            } else if (checkedId == R.id.radio2) {
                fundDays = 20
                currentDayGroup?.visibility = View.GONE
                sixtyDaysGroup?.visibility = View.VISIBLE
                requestMinuteFundLines()
            }
        }
        // An unlisted id leaves stockDays as it was, but the list is still requested.
        daysGroup1?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> stockDays = 1
                R.id.radio2 -> stockDays = 2
                R.id.radio20 -> stockDays = 20
                R.id.radio3 -> stockDays = 3
                R.id.radio5 -> stockDays = 5
            }
            requestMarginStock()
        }
        daysGroup2?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> blockDays = 1
                R.id.radio2 -> blockDays = 2
                R.id.radio20 -> blockDays = 20
                R.id.radio3 -> blockDays = 3
                R.id.radio5 -> blockDays = 5
            }
            requestBlockList()
        }
        dayTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Enlarges and bolds the selected tab's title; onTabUnselected restores the smaller
            // regular style.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tvTab = tab.customView?.findViewById<TextView>(R.id.tvTab)
                tvTab?.textSize = 16f
                tvTab?.setTextColor(Color.parseColor("#20202A"))
                tvTab?.paint?.isFakeBoldText = true
                val position = dayTabLayout?.selectedTabPosition
                // Position -1 means no tab is selected and is handled like position 0, the free
                // list with its own header.
                if (position != 0 && position != -1) {
                    listTitlePayBg1?.visibility = View.VISIBLE
                    listTitleBg1?.visibility = View.INVISIBLE
                    listView?.adapter = payListAdapter
                } else {
                    listTitlePayBg1?.visibility = View.INVISIBLE
                    listTitleBg1?.visibility = View.VISIBLE
                    listView?.adapter = listAdapter
                }
                // The day filter returns to one day on every tab change, while the stock sort
                // fields keep their values.
                daysGroup1?.check(R.id.radio1)
                requestMarginStock()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tvTab = tab.customView?.findViewById<TextView>(R.id.tvTab)
                tvTab?.textSize = 14f
                tvTab?.setTextColor(Color.parseColor("#66687F"))
                tvTab?.paint?.isFakeBoldText = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        blockTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tvTab = tab.customView?.findViewById<TextView>(R.id.tvTab)
                tvTab?.textSize = 16f
                tvTab?.setTextColor(Color.parseColor("#20202A"))
                tvTab?.paint?.isFakeBoldText = true
                val position = blockTabLayout?.selectedTabPosition
                if (position != 0 && position != -1) {
                    listTitleBg2?.visibility = View.GONE
                    blockListView?.adapter = payBlockAdapter
                } else {
                    listTitleBg2?.visibility = View.VISIBLE
                    blockListView?.adapter = blockAdapter
                }
                // Changing the block tab resets the plate type and both block filters before the
                // list is requested.
                plateType = 1
                blockGroup?.check(R.id.radioBlock1)
                daysGroup2?.check(R.id.radio1)
                requestBlockList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tvTab = tab.customView?.findViewById<TextView>(R.id.tvTab)
                tvTab?.textSize = 14f
                tvTab?.setTextColor(Color.parseColor("#66687F"))
                tvTab?.paint?.isFakeBoldText = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        blockGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioBlock1 -> plateType = 1
                R.id.radioBlock2 -> plateType = 4
                R.id.radioBlock3 -> plateType = 3
            }
            requestBlockList()
        }
        dateView?.setOnClickListener {
            try {
                // Parses the current "yyyy-MM-dd" text and lowers the month by 1 for the dialog;
                // if the text does not split into three numbers, the catch falls back to
                // calendar's date.
                val dateString = dateView?.text.toString().split("-").toTypedArray()
                pickerYear = Integer.valueOf(dateString[0])
                pickerMonth = Integer.valueOf(dateString[1]) - 1
                pickerDay = Integer.valueOf(dateString[2])
            } catch (e: Exception) {
                pickerYear = calendar!!.get(Calendar.YEAR)
                pickerMonth = calendar!!.get(Calendar.MONTH)
                pickerDay = calendar!!.get(Calendar.DAY_OF_MONTH)
            }
            DatePickerDialog(baseActivity, dateSetListener, pickerYear, pickerMonth, pickerDay).show()
        }
        column1Layout?.setOnClickListener {
            // Tapping the current sort column flips its direction; tapping the other column
            // selects it with direction 1. E.g. from sortedBy 0 and direction 1, a tap on
            // column1Layout gives direction 0, and a following tap on column2Layout gives sortedBy
            // 1, direction 1.
            if (stockSortedBy == 0) {
                stockSortDirection = if (stockSortDirection == 0) 1 else 0
            } else {
                stockSortDirection = 1
            }
            stockSortedBy = 0
            sortList(0)
        }
        column2Layout?.setOnClickListener {
            if (stockSortedBy == 1) {
                stockSortDirection = if (stockSortDirection == 0) 1 else 0
            } else {
                stockSortDirection = 1
            }
            stockSortedBy = 1
            sortList(0)
        }
        column3Layout?.setOnClickListener { }
        // Same toggle rule for the block list, using the block sort fields and sortList(1).
        blockColumn1Layout?.setOnClickListener {
            if (blockSortedBy == 0) {
                blockSortDirection = if (blockSortDirection == 0) 1 else 0
            } else {
                blockSortDirection = 1
            }
            blockSortedBy = 0
            sortList(1)
        }
        blockColumn2Layout?.setOnClickListener {
            if (blockSortedBy == 1) {
                blockSortDirection = if (blockSortDirection == 0) 1 else 0
            } else {
                blockSortDirection = 1
            }
            blockSortedBy = 1
            sortList(1)
        }
        blockColumn3Layout?.setOnClickListener { }
    }


    /**
     * Each adapter gets its own empty view because a view can have only one parent. Dividers are
     * added to the RecyclerView, so they stay when the stock or block tab swaps the attached
     * adapter.
     */
    private fun initData() {
        listAdapter = StockListAdapter()
        payListAdapter = PayStockListAdapter()
        listView?.layoutManager = LinearLayoutManager(baseActivity)
        listView?.adapter = listAdapter
        listView?.addItemDecoration(ItemDecorationBuilder(baseActivity).dividerHeight(2).leftMargin(dpToPx(16)).rightMargin(dpToPx(16)).build())
        listAdapter?.setEmptyView(listView?.let { createEmptyView(it) })
        payListAdapter?.setEmptyView(listView?.let { createEmptyView(it) })
        blockAdapter = BlockListAdapter()
        payBlockAdapter = PayBlockAdapter()
        // The pay block rows label their left value columns net inflow share and their right ones
        // period change.
        payBlockAdapter?.setTitles("净流入占比", "区间涨跌幅")
        blockListView?.layoutManager = LinearLayoutManager(baseActivity)
        blockListView?.adapter = blockAdapter
        blockListView?.addItemDecoration(ItemDecorationBuilder(baseActivity).dividerHeight(2).includeLastItem(true).leftMargin(dpToPx(16)).rightMargin(dpToPx(16)).build())
        blockAdapter?.setEmptyView(blockListView?.let { createEmptyView(it) })
        payBlockAdapter?.setEmptyView(blockListView?.let { createEmptyView(it) })
        // Relabels the first day option of both day filters.
        daysRadio1?.text = "实时/近1日"
        daysRadio2?.text = "实时/近1日"
    }


    // type 0: stock list, type 1: block list
    private fun sortList(type: Int) {
        // Resets the chosen list's header to the unsorted icons, then shows the up-icon view of
        // the sort column with the rise image for direction 0 or the fall image for direction 1;
        // any other direction leaves every column unsorted. The same list is then requested with
        // the new sort.
        if (type == 0) {
            firstDownIcon?.visibility = View.VISIBLE
            firstUpIcon?.visibility = View.GONE
            secondDownIcon?.visibility = View.VISIBLE
            secondUpIcon?.visibility = View.GONE
            if (stockSortDirection == 0 || stockSortDirection == 1) {
                val iconRes = if (stockSortDirection == 0) R.drawable.rise_img else R.drawable.fall_img
                if (stockSortedBy == 0) {
                    firstUpIcon?.visibility = View.VISIBLE
                    firstUpIcon?.setImageResource(iconRes)
                    firstDownIcon?.visibility = View.GONE
                } else if (stockSortedBy == 1) {
                    secondUpIcon?.visibility = View.VISIBLE
                    secondUpIcon?.setImageResource(iconRes)
                    secondDownIcon?.visibility = View.GONE
                }
            }
            requestMarginStock()
        } else if (type == 1) {
            blockDownIcon1?.visibility = View.VISIBLE
            blockUpIcon1?.visibility = View.GONE
            blockDownIcon2?.visibility = View.VISIBLE
            blockUpIcon2?.visibility = View.GONE
            if (blockSortDirection == 0 || blockSortDirection == 1) {
                val iconRes = if (blockSortDirection == 0) R.drawable.rise_img else R.drawable.fall_img
                if (blockSortedBy == 0) {
                    blockUpIcon1?.visibility = View.VISIBLE
                    blockUpIcon1?.setImageResource(iconRes)
                    blockDownIcon1?.visibility = View.GONE
                } else if (blockSortedBy == 1) {
                    blockUpIcon2?.visibility = View.VISIBLE
                    blockUpIcon2?.setImageResource(iconRes)
                    blockDownIcon2?.visibility = View.GONE
                }
            }
            requestBlockList()
        }
    }


    private fun resetBlockSortIcons() {
        blockDownIcon1?.visibility = View.VISIBLE
        blockUpIcon1?.visibility = View.GONE
        blockDownIcon2?.visibility = View.VISIBLE
        blockUpIcon2?.visibility = View.GONE
    }


    /**
     * Puts both columns of both headers back to the unsorted icon state; called by the refresh.
     */
    private fun resetSortIcons() {
        firstDownIcon?.visibility = View.VISIBLE
        firstUpIcon?.visibility = View.GONE
        secondDownIcon?.visibility = View.VISIBLE
        secondUpIcon?.visibility = View.GONE
        blockDownIcon1?.visibility = View.VISIBLE
        blockUpIcon1?.visibility = View.GONE
        blockDownIcon2?.visibility = View.VISIBLE
        blockUpIcon2?.visibility = View.GONE
    }


    /**
     * Subscription block list, request 904: sends days, plate type and token but no sort fields,
     * and fills payBlockAdapter. Failures are ignored.
     */
    private fun requestMarginTwoBlock() {
        val requestList = ArrayList<KeyValueData>()
        requestList.add(KeyValueData("days", blockDays))
        requestList.add(KeyValueData("plateType", plateType))
        requestList.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 904,
                requestList, false, MarginTwoBlockBean::class.java, object : RxHttpRequest.ResultCallback<MarginTwoBlockBean> {
            override fun onResult(bean: MarginTwoBlockBean) {
                refreshLayout?.finishRefresh()
                payBlockAdapter?.setNewData(bean.data)
            }
        }, RxHttpRequest.ErrorCallback { }))
    }


    /**
     * Position 1 of blockTabLayout takes the subscription path; any other position, -1 included,
     * requests the free list 905 with the keys Days, SortDirecte, SortedBy and PlateType and fills
     * blockAdapter.
     */
    private fun requestBlockList() {
        if (blockTabLayout?.selectedTabPosition == 1) {
            requestMarginTwoBlock()
        } else {
            val requestList = ArrayList<KeyValueData>()
            requestList.add(KeyValueData("Days", blockDays))
            requestList.add(KeyValueData("SortDirecte", blockSortDirection))
            requestList.add(KeyValueData("SortedBy", blockSortedBy))
            requestList.add(KeyValueData("PlateType", plateType))
            mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 905,
                    requestList, false, MarginBlockBean::class.java, object : RxHttpRequest.ResultCallback<MarginBlockBean> {
                override fun onResult(bean: MarginBlockBean) {
                    refreshLayout?.finishRefresh()
                    setBlockData(bean.data)
                }
            }, RxHttpRequest.ErrorCallback { }))
        }

    }


    /**
     * The date comes from dateView's text; the response then overwrites that text with the date it
     * carries.
     */
    private fun requestDailyStatistics() {
        val requestList = ArrayList<KeyValueData>()
        requestList.add(KeyValueData("Date", dateView?.text.toString()))
        requestList.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 900,
                requestList, false, TodayBean::class.java, object : RxHttpRequest.ResultCallback<TodayBean> {
            override fun onResult(bean: TodayBean) {
                refreshLayout?.finishRefresh()
                bindDailyStatistics(bean.data)
            }
        }, RxHttpRequest.ErrorCallback { }))
    }


    /**
     * Request 899 for the one-day lines, drawn with type 0.
     */
    private fun requestDayFundLines() {
        val requestList = ArrayList<KeyValueData>()
        requestList.add(KeyValueData("days", fundDays))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 899,
                null, false, FundLinesBean::class.java, object : RxHttpRequest.ResultCallback<FundLinesBean> {
            override fun onResult(bean: FundLinesBean) {
                refreshLayout?.finishRefresh()
                bindTodayLines(bean.data, 0)
            }
        }, RxHttpRequest.ErrorCallback { }))
    }


    /**
     * Request 898 for the multi-day lines, drawn with type 1.
     */
    private fun requestMinuteFundLines() {
        val requestList = ArrayList<KeyValueData>()
        requestList.add(KeyValueData("days", fundDays))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 898,
                null, false, FundLinesBean::class.java, object : RxHttpRequest.ResultCallback<FundLinesBean> {
            override fun onResult(bean: FundLinesBean) {
                refreshLayout?.finishRefresh()
                bindTodayLines(bean.data, 1)
            }
        }, RxHttpRequest.ErrorCallback { }))
    }


    /**
     * Subscription stock list, request 903: sends days and token only, and fills payListAdapter.
     */
    private fun requestMarginTwoStock() {
        val requestList = ArrayList<KeyValueData>()
        requestList.add(KeyValueData("days", stockDays))
        requestList.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 903,
                requestList, false, MarginTwoStockBean::class.java, object : RxHttpRequest.ResultCallback<MarginTwoStockBean> {
            override fun onResult(bean: MarginTwoStockBean) {
                refreshLayout?.finishRefresh()
                payListAdapter?.setNewData(bean.data)
            }
        }, RxHttpRequest.ErrorCallback { }))
    }


    /**
     * Position 1 takes the subscription path; otherwise request 901 with days, direction and sort
     * column fills listAdapter.
     */
    private fun requestMarginStock() {
        if (dayTabLayout?.selectedTabPosition == 1) {
            requestMarginTwoStock()
        } else {
            val requestList = ArrayList<KeyValueData>()
            requestList.add(KeyValueData("Days", stockDays))
            requestList.add(KeyValueData("SortDirecte", stockSortDirection))
            requestList.add(KeyValueData("SortedBy", stockSortedBy))
            mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 901,
                    requestList, false, MarginStockBean::class.java, object : RxHttpRequest.ResultCallback<MarginStockBean> {
                override fun onResult(bean: MarginStockBean) {
                    refreshLayout?.finishRefresh()
                    setStockData(bean.data)
                }
            }, RxHttpRequest.ErrorCallback { }))
        }

    }


    private fun setBlockData(data: ArrayList<MarginBlock>) {
        blockAdapter?.setNewData(data)
    }


    /**
     * Fills the footer and wires the two phone rows to CommonUtils.callPhone with the numbers from
     * this Productmisc.
     */
    private fun bindProductMisc(productMisc: Productmisc) {
        dangerTip?.text = productMisc.dangertip
        servicePhone?.text = productMisc.servicephone
        supervisePhone?.text = productMisc.supervisephone
        serviceLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, productMisc.servicephone)
        }
        supervisionLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, productMisc.supervisephone)
        }
        // Relies on fundFlowData from the same response: subscribed users see the expiry text,
        // while anyone else, including the case where fundFlowData is null, sees the subscribe
        // prompt.
        val text = if (fundFlowData != null && fundFlowData!!.subscribed) {
            "有效期至${fundFlowData?.expirytime}"
        } else {
            "立即订阅"
        }
        bottomText?.text = text
        // A tap opens WebActivity with the subscription URL only while not subscribed; for
        // subscribed users it does nothing.
        bottomText?.setOnClickListener {
            if (fundFlowData != null && !fundFlowData!!.subscribed) {
                val context = ActivityRequestContext()
                context.url = fundFlowData?.url
                moveNextActivity(WebActivity::class.java, context)
            }
        }
    }


    /**
     * Empty view as wide as the screen and two sixths of its height; the division runs first, so a
     * screen height of 1000 gives 166 * 2 = 332.
     */
    private fun createEmptyView(recyclerView: RecyclerView): View {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        emptyView.findViewById<ImageView>(R.id.emptyImg).setImageResource(R.drawable.quant_emptyview)
        val layoutParams = emptyView.layoutParams
        layoutParams.width = AppEnvironment.screenWidth
        layoutParams.height = AppEnvironment.screenHeight / 6 * 2
        return emptyView
    }


    /**
     * Each value uses StockDisplayUtils.colorForChangeVariant only when it is non-empty and starts
     * with "-"; zero, positive and empty values all use NC12. E.g. "-3.2" takes the variant
     * colour, "3.2" takes NC12.
     */
    private fun bindDailyStatistics(data: DailyStatistics) {
        dateView?.text = data.date
        subValue1?.text = data.mainnetinflow
        if (!CommonUtils.isEmpty(data.mainnetinflow) && data.mainnetinflow.startsWith("-")) {
            subValue1?.setTextColor(StockDisplayUtils.colorForChangeVariant(data.mainnetinflow))
        } else {
            subValue1?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
        subValue2?.text = data.superlarge
        if (!CommonUtils.isEmpty(data.superlarge) && data.superlarge.startsWith("-")) {
            subValue2?.setTextColor(StockDisplayUtils.colorForChangeVariant(data.superlarge))
        } else {
            subValue2?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
        subValue3?.text = data.large
        if (!CommonUtils.isEmpty(data.large) && data.large.startsWith("-")) {
            subValue3?.setTextColor(StockDisplayUtils.colorForChangeVariant(data.large))
        } else {
            subValue3?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
        subValue4?.text = data.middle
        if (!CommonUtils.isEmpty(data.middle) && data.middle.startsWith("-")) {
            subValue4?.setTextColor(StockDisplayUtils.colorForChangeVariant(data.middle))
        } else {
            subValue4?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
        subValue5?.text = data.small
        if (!CommonUtils.isEmpty(data.small) && data.small.startsWith("-")) {
            subValue5?.setTextColor(StockDisplayUtils.colorForChangeVariant(data.small))
        } else {
            subValue5?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
        }
    }


    // type 1: multi-day bar/line chart, otherwise the intraday time chart
    private fun bindTodayLines(data: TodayLines, type: Int) {
        // An empty line list shows the no-data text and returns early, leaving both charts with
        // their previous data.
        if (CommonUtils.isListEmpty(data.lines)) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
            return
        } else {
            hideLoadingView(loadingView)
            hideNoDataText(noDataText)
        }
        val inflowPoints = ArrayList<Any>()
        val indexPoints = ArrayList<Any>()
        val xLabels = ArrayList<String>()
        if (type == 1) {
            // Every point is added, nulls included, so the bar chart's series stay the same length
            // as the server's list.
            data.lines.indices
                    .asSequence()
                    .map { data.lines[it] as FundFlowLines }
                    .forEach {
                        inflowPoints.add(it.netinflow)
                        indexPoints.add(it.shindex)
                    }
            val middle = data.lines.size
            // Only three x labels are used: the first, middle and last line's time. With 20 lines
            // they come from indices 0, 10 and 19; with one line all three are the same.
            xLabels.add((data.lines[0] as FundFlowLines).time)
            xLabels.add((data.lines[middle / 2] as FundFlowLines).time)
            xLabels.add((data.lines[middle - 1] as FundFlowLines).time)
            barLineChart?.setLine1Data(inflowPoints)
            barLineChart?.setLine2Data(indexPoints)
            barLineChart?.setXCoordinateList(xLabels)
            barLineChart?.invalidate()
            table1Value?.text = data.day3netinflow
            // A total starting with "-" is shown in NC14, any other value in NC12; the same rule
            // applies to the 5-day and 20-day totals below.
            if (!CommonUtils.isEmpty(data.day3netinflow) && data.day3netinflow.startsWith("-")) {
                table1Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
            } else {
                table1Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
            }
            table2Value?.text = data.day5netinflow
            if (!CommonUtils.isEmpty(data.day5netinflow) && data.day5netinflow.startsWith("-")) {
                table2Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
            } else {
                table2Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
            }
            table3Value?.text = data.day20netinflow
            if (!CommonUtils.isEmpty(data.day20netinflow) && data.day20netinflow.startsWith("-")) {
                table3Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
            } else {
                table3Value?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
            }
        } else if (fundDays == 1) {
            // The five time labels are fixed, and both line counts are set to 240 rather than to
            // the number of points received.
            xLabels.add("09:30")
            xLabels.add("10:30")
            xLabels.add("11:30/13:00")
            xLabels.add("14:00")
            xLabels.add("15:00")
            data.lines.indices
                    .asSequence()
                    .map { data.lines[it] as FundFlowLines }
                    .forEach {
                        // Null points are skipped in this branch, unlike the multi-day branch.
                        if (it.netinflow != null) {
                            inflowPoints.add(it.netinflow)
                        }
                        if (it.shindex != null) {
                            indexPoints.add(it.shindex)
                        }
                    }
            timeChart?.setShowXAll(true)
            timeChart?.setLine1Data(inflowPoints)
            timeChart?.setLine2Data(indexPoints)
            timeChart?.setXCoordinateList(xLabels)
            timeChart?.setLine1Count(240)
            timeChart?.setLine2Count(240)
            timeChart?.setPreclose(data.precloseprice.toDouble())
            timeChart?.invalidate()
            value1?.text = data.netinflow
            value1?.setTextColor(StockDisplayUtils.colorForNegative(data.netinflow))
            value2?.text = data.shprice
            value2?.setTextColor(StockDisplayUtils.colorForNegative(data.shprice))
        }
    }


    private fun setStockData(data: ArrayList<MarginStock>) {
        listAdapter?.setNewData(data)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_fundflow_totaldata
    }


    /**
     * Builds the fragment with an empty argument bundle and setInflateLazy(true); loading then
     * starts in onFirstVisible.
     */
    companion object Factory {
        fun create(): FundFlowTotalDataFragment {
            val args = Bundle()
            val fragment = FundFlowTotalDataFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }


    /**
     * Free stock rows: net inflow, net inflow share and period change, each coloured from its
     * sign; a tap opens the stock page.
     */
    private inner class StockListAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_dragon_stock_details) {

        override fun convert(helper: BaseViewHolder, item: MarginStock) {

            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            helper.setText(R.id.value2, item.netinflow)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.netinflow))
            helper.setText(R.id.value3, item.netinrate)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netinrate))
            helper.setText(R.id.value4, item.periodupdownrate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(item.periodupdownrate))
            helper.itemView.setOnClickListener {
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.market), item.innercode, item.stockcode, item.stockname, item.market)
            }
        }
    }


    /**
     * Free block rows on the same pattern; a tap opens the block page with the block's platetype.
     */
    private inner class BlockListAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_fundflow_total) {

        override fun convert(helper: BaseViewHolder, item: MarginBlock) {

            helper.setText(R.id.stockName, item.platename)
            helper.setText(R.id.stockcode, item.platecode)
            helper.setText(R.id.value2, item.netinflow)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.netinflow))
            helper.setText(R.id.value3, item.netinrate)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netinrate))
            helper.setText(R.id.value4, item.periodupdownrate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(item.periodupdownrate))
            helper.itemView?.setOnClickListener {
                RequestManager2.openPlateOrStock(item.innercode, item.market, item.platename, item.platecode, item.platetype, item.innercode)
            }
        }
    }


    /**
     * Subscription stock rows with an expandable chart; while isSubscribed is false, names and
     * codes are masked and taps open selectedCode.
     */
    private inner class PayStockListAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_fundflow_getmoney) {
        /**
         * isSubscribed and selectedCode are set in requestData and read both at bind time and
         * inside the click listeners at tap time.
         */
        var isSubscribed = false
        var selectedCode = ""

        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            val detailsLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val operateBtn = helper.getView<TextView>(R.id.operateBtn)
            // The expand button is disabled for unsubscribed users.
            operateBtn.isEnabled = isSubscribed
            if (isSubscribed) {
                helper.setText(R.id.stockName, item.stockname)
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(context!!, R.color.NC1))
                helper.setText(R.id.stockcode, item.stockcode)
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(context!!, R.color.NC4))
            } else {
                helper.setText(R.id.stockName, "订阅查看")
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(context!!, R.color.NC12))
                helper.setText(R.id.stockcode, "******")
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(context!!, R.color.NC12))
            }
            helper.setText(R.id.value2, item.jumprate)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.jumprate))
            helper.setText(R.id.value3, item.netinrate)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netinrate))
            helper.setText(R.id.value4, item.periodupdownrate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForNegative(item.periodupdownrate))
            helper.setText(R.id.tag1, "主力净流入额")
            helper.setText(R.id.tag2, "主力净流入占比")
            helper.setText(R.id.tag3, "股价")

            // Subscribed taps go through the host's moveToStock, so the host must be a
            // SystemBasicSubActivity for the cast.
            helper.itemView.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(selectedCode)
                } else
                    (baseActivity as SystemBasicSubActivity).moveToStock(item.innercode, item.stockcode, item.stockname, item.market)
            }

            // Rows are recycled, so a row left expanded for another stock is collapsed and its
            // arrow turned down on every bind.
            if (detailsLayout.isExpanded()) {
                detailsLayout.collapse()
            }
            operateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)

            // Tapping the details area only collapses it; expanding happens through value5.
            detailsLayout.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(selectedCode)
                } else if (detailsLayout.isExpanded()) {
                    detailsLayout.collapse()
                    operateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                }
            }
            // Toggles the details: collapse and point the arrow down, or expand, point it up and
            // fill the chart from item.lines.
            helper.getView<TextView>(R.id.value5)
                    .setOnClickListener {
                        if (!isSubscribed) {
                            RequestManager2.openWebUrl(selectedCode)
                        } else if (detailsLayout.isExpanded()) {
                            detailsLayout.collapse()
                            operateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                        } else {
                            detailsLayout.expand()
                            operateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_up), null)
                            val lines = item.lines
                            val inflowPoints = ArrayList<Any>()
                            val changePoints = ArrayList<Any>()
                            val pricePoints = ArrayList<Any>()
                            val timeLabels = ArrayList<String>()
                            // With no lines the details are still expanded and the arrow turned
                            // up, but the chart is not given new data.
                            if (CommonUtils.isListEmpty(lines)) {
                                return@setOnClickListener
                            }
                            lines.indices
                                    .asSequence()
                                    .map { lines[it] as MarginTwoStockLineData }
                                    .forEach {
                                        inflowPoints.add(it.netinflow)
                                        // Strips "+" and "%" so the value is plain numeric text,
                                        // e.g. "+3.21%" becomes "3.21".
                                        changePoints.add(it.jumpuprate.replace("+", "").replace("%", ""))
                                        pricePoints.add(it.price)
                                        timeLabels.add(it.time)
                                    }

                            val chartView = helper.getView<ChartForTimeZeroView>(R.id.chartView)
                            chartView.setXCoordinateList(timeLabels)
                            chartView.setLine1Data(inflowPoints)
                            chartView.setLine2Data(changePoints)
                            chartView.setLine3Data(pricePoints)
                            // Each series count equals the number of points received, so every
                            // series spans exactly its own data.
                            chartView.setLine1Count(inflowPoints.size)
                            chartView.setLine2Count(changePoints.size)
                            chartView.setLine3Count(pricePoints.size)
                            chartView.setIsStartFromZero(false)
                            chartView.setXCoordinatePercent(true)
                            chartView.invalidate()
                        }
                    }
        }
    }
}
