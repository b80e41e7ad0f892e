/*
 * Shows the margin-trading data screen: a three-line chart of financing balance, margin balance
 * and index, statistics for a chosen date, and stock and block rankings with three tabs each, plus
 * a footer with the danger tip, phone numbers and subscription state. requestData loads everything
 * with request 912 on first visibility; afterwards tabs, day filters, the plate filter, header
 * taps and the date dialog each re-request only their section with the filter and sort fields held
 * on the fragment. The third tab of each ranking switches to a subscription adapter whose names
 * stay masked until the subscription flag from the full response is set. initView must run first:
 * it resolves the header views, creates the adapters, wires setEvent and adds the tabs last.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.network.RxHttpRequest
import android.app.DatePickerDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import bindview.bindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hz.hkus.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.quant.ChartView
import com.talrevel.stock.activity.quant.quantproduct.SubscribeListener
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginFinancing
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStatistics
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStatisticsBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTotalBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTotalData
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoBlockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockLineData
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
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
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.ViewShotUtils
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.ArrayList
import java.util.Calendar
import com.talrevel.stock.ui.component.ExpandableLayout

class MarginTotalDataFragment : BaseQuantProductFragment() {

    /**
     * BlockClickListener opens the block page with the block's own platetype, passing innercode as
     * both block code and stock code.
     */
    class BlockAdapter {
        class BlockClickListener(private val block: MarginBlock) : View.OnClickListener {
            override fun onClick(v: View?) {

                RequestManager2.openPlateOrStock(block.innercode, block.market, block.platename, block.platecode, block.platetype, block.innercode)
            }

        }
    }

    /**
     * StockClickListener opens the stock page with the market id MarketTypeUtil derives from the
     * stock's market code.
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
     * Subscription block rows: block name and rate, then up to two leading stocks showing net
     * purchase ratio and rate. isSubscribed and url come from requestData, and setTitles supplies
     * the column labels.
     */
    class PayBlockAdapter @JvmOverloads constructor(
        listData: ArrayList<MarginBlock> = ArrayList(),
        resId: Int = R.layout.item_quant_twomargin_block
    ) :
        BaseQuickAdapter<MarginBlock, BaseViewHolder>(resId, listData) {
        /**
         * Variant that derives the market index from the market code instead of using platetype;
         * with a null block every field read is null.
         */
        class BlockClickListener(private val block: MarginBlock?) : View.OnClickListener {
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
         * Label for the left value column of both stock slots.
         */
        var leftTitle = ""

        /**
         * Label for the right value column of both stock slots.
         */
        var rightTitle = ""


        /**
         * Checked at bind time for the names and at tap time inside the slot listeners.
         */
        var isSubscribed = false

        /**
         * Web URL opened when an unsubscribed user taps a stock slot.
         */
        var url = ""


        /**
         * Stores the labels without notifying; initView calls it before any data is set.
         */
        fun setTitles(leftTitle: String, rightTitle: String) {
            this.leftTitle = leftTitle
            this.rightTitle = rightTitle
        }


        override fun convert(helper: BaseViewHolder, item: MarginBlock?) {
            //板块相关
            helper.setText(R.id.blockName, item?.platename)
            helper.setText(R.id.blockUpdownRate, item?.rate)
            helper.setTextColor(R.id.blockUpdownRate, StockDisplayUtils.colorForNegative(item?.rate))
            // Tapping the block row always opens the block page, whatever the subscription state.
            helper.itemView?.setOnClickListener {
                RequestManager2.openPlateOrStock(item!!.innercode, item.market, item.platename, item.platecode, item.platetype, item.innercode)
            }

            // The first slot is filled when stocks is not empty, the second only with two or more
            // stocks.
            if (!CommonUtils.isEmpty(item?.stocks)) {
                helper.setVisible(R.id.stock1Bg, true)
                val stock = item!!.stocks[0]
                if (isSubscribed) {
                    helper.setText(R.id.stockName1, stock.stockname)
                    helper.setTextColor(
                        R.id.stockName1, ContextCompat.getColor(
                            mContext,
                            R.color.NC1
                        )
                    )
                } else {
                    helper.setText(R.id.stockName1, "订阅查看")
                    helper.setTextColor(
                        R.id.stockName1, ContextCompat.getColor(
                            mContext,
                            R.color.NC12
                        )
                    )
                }
                helper.setText(R.id.leftTitle1, leftTitle)
                helper.setText(R.id.leftTitle2, leftTitle)
                helper.setText(R.id.rightTitle1, rightTitle)
                helper.setText(R.id.rightTitle2, rightTitle)
                helper.setText(R.id.leftValue1, stock.netpurchaseratio)
                helper.setTextColor(
                        R.id.leftValue1,
                        StockDisplayUtils.colorForNegative(stock.netpurchaseratio)
                )
                helper.setText(R.id.rightValue1, stock.rate)
                helper.setTextColor(
                        R.id.rightValue1,
                        StockDisplayUtils.colorForNegative(stock.rate)
                )
                // Unsubscribed taps open url and stop there; subscribed taps open the stock page
                // for this slot.
                helper.getView<ConstraintLayout>(R.id.stock1Bg)?.setOnClickListener {
                    if (!isSubscribed) {
                        RequestManager2.openWebUrl(url)
                        return@setOnClickListener
                    }
                    RequestManager2.openFundOrStock(
                            MarketTypeUtil.getMarketId(
                                    stock.market
                            ), stock.innercode, stock.stockcode, stock.stockname, stock.market
                    )
                }
                if (item.stocks.size > 1) {
                    helper.setVisible(R.id.stock2Bg, true)
                    // Shadows the first slot's stock, so the listener below captures the second
                    // stock.
                    val stock = item.stocks[1]
                    if (isSubscribed) {
                        helper.setText(R.id.stockName2, stock.stockname)
                        helper.setTextColor(
                            R.id.stockName2, ContextCompat.getColor(
                                mContext,
                                R.color.NC1
                            )
                        )
                    } else {
                        helper.setText(R.id.stockName2, "订阅查看")
                        helper.setTextColor(
                            R.id.stockName2, ContextCompat.getColor(
                                mContext,
                                R.color.NC12
                            )
                        )
                    }
                    helper.setText(R.id.leftValue2, stock.netpurchaseratio)
                    helper.setTextColor(
                            R.id.leftValue2,
                            StockDisplayUtils.colorForNegative(stock.netpurchaseratio)
                    )
                    helper.setText(R.id.rightValue2, stock.rate)
                    helper.setTextColor(
                            R.id.rightValue2,
                            StockDisplayUtils.colorForNegative(stock.rate)
                    )
                    helper.getView<ConstraintLayout>(R.id.stock2Bg)?.setOnClickListener {
                        if (!isSubscribed) {
                            RequestManager2.openWebUrl(url)
                            return@setOnClickListener
                        }
                        RequestManager2.openFundOrStock(
                                MarketTypeUtil.getMarketId(
                                        stock.market
                                ), stock.innercode, stock.stockcode, stock.stockname, stock.market
                        )
                    }
                } else {
                    // setVisible(false) keeps the second slot's space, while the no-stock branch
                    // below removes both slots from the layout with setGone(false).
                    helper.setVisible(R.id.stock2Bg, false)
                }
            } else {
                helper.setGone(R.id.stock1Bg, false)
                helper.setGone(R.id.stock2Bg, false)
            }
        }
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



    /**
     * These views come from bindView delegates; the nullable view fields further down are found
     * with findViewById in initView.
     */
    private val refreshLayout by bindView<SmartRefreshLayout>(R.id.refreshLayout)


    private val tabSegment by bindView<TabLayout>(R.id.tabSegment)


    private val blockTabSegment by bindView<TabLayout>(R.id.blockTabSegment)


    /**
     * Three-line chart filled by bindFinancingChart with financingbalance, marginbalance and
     * shindex for each point.
     */
    private val chart1 by bindView<ChartView>(R.id.chart1)


    /**
     * Shows the statistics date; its text is sent as time by requestStatistics and seeds the date
     * dialog.
     */
    private val datePicker by bindView<TextView>(R.id.datePicker)


    /**
     * chengjiaoe, rongiyue, rongzimairue, rongquanyuer and rongquanmaichuer show proportion,
     * financingbalance, financingbuy, marginbalance and marginselling from MarginStatistics.
     */
    private val chengjiaoe by bindView<TextView>(R.id.chengjiaoe)

    private val rongiyue by bindView<TextView>(R.id.rongiyue)

    private val rongzimairue by bindView<TextView>(R.id.rongzimairue)

    private val rongquanyuer by bindView<TextView>(R.id.rongquanyuer)

    private val rongquanmaichuer by bindView<TextView>(R.id.rongquanmaichuer)


    /**
     * Day filter of the stock ranking; maps radio ids to daysFilter.
     */
    private val daysGroup1 by bindView<RadioGroup>(R.id.daysGroup1)


    private val marginListView by bindView<RecyclerView>(R.id.marginListView)


    /**
     * Plate-type filter: radioBlock1, radioBlock2 and radioBlock3 map to plateType 1, 4 and 3.
     */
    private val blockGroup by bindView<RadioGroup>(R.id.blockGroup)


    /**
     * Day filter of the block ranking; maps radio ids to blockDaysFilter.
     */
    private val daysGroup2 by bindView<RadioGroup>(R.id.daysGroup2)


    private val marginBlockListView by bindView<RecyclerView>(R.id.marginBlockListView)


    private var dangerTipText: TextView? = null    //风险提示

    /**
     * serviceLayout and superviseLayout dial the numbers shown in serviceText and superviseText.
     */
    private var serviceLayout: ConstraintLayout? = null

    private var superviseLayout: ConstraintLayout? = null

    private var serviceText: TextView? = null

    private var superviseText: TextView? = null

    //底部订阅区域
    private var subscribeText: TextView? = null

    /**
     * Shown from initView until the first full response or error.
     */
    private var loadingView: ImageView? = null

    /**
     * Shown when the full load fails, there is no network, or the financing list is empty.
     */
    private var noDataText: TextView? = null

    private var shareView: View? = null  //截图view


    //个股排行
    private var dayLayout1: ConstraintLayout? = null

    /**
     * dayLayout1 to dayLayout3 are the stock header cells for sort columns 0, 1 and 2.
     */
    private var dayLayout2: ConstraintLayout? = null

    private var dayLayout3: ConstraintLayout? = null


    /**
     * stockArrowA, B and C show the active sort direction on columns 0, 1 and 2, with the rise or
     * fall image set by updateSortIcons.
     */
    private var stockArrowA: ImageView? = null

    private var stockArrowB: ImageView? = null

    private var stockArrowC: ImageView? = null


    /**
     * stockArrowD, E and F are the default icons shown on columns that are not the sort column.
     */
    private var stockArrowD: ImageView? = null

    private var stockArrowE: ImageView? = null

    private var stockArrowF: ImageView? = null


    /**
     * Header labels switched between net-buy and net-sell wording by the stock tab.
     */
    private var netAmountLabel: TextView? = null

    private var netRatioLabel: TextView? = null


    //板块排行
    private val listTitleBg by bindView<ConstraintLayout>(R.id.listTitleBg)

    /**
     * Header shown instead of listTitleBg while the high-activity stock tab is selected.
     */
    private val listTitlePayBg by bindView<ConstraintLayout>(R.id.listTitlePayBg)

    /**
     * Block list header, hidden on the high-activity block tab.
     */
    private val listTitleBg2 by bindView<ConstraintLayout>(R.id.listTitleBg2)

    /**
     * blockDayLayout1 to blockDayLayout3 are the block header cells for sort columns 0, 1 and 2;
     * the block header reuses the stock header's ids.
     */
    private var blockDayLayout1: ConstraintLayout? = null

    private var blockDayLayout2: ConstraintLayout? = null

    private var blockDayLayout3: ConstraintLayout? = null

    private var blockTitleLabel: TextView? = null


    /**
     * blockArrowA to C and blockArrowD to F follow the same scheme as the stock arrows.
     */
    private var blockArrowA: ImageView? = null

    private var blockArrowB: ImageView? = null

    private var blockArrowC: ImageView? = null


    private var blockArrowD: ImageView? = null

    private var blockArrowE: ImageView? = null

    private var blockArrowF: ImageView? = null


    /**
     * Block header labels switched between net-buy and net-sell wording by the block tab.
     */
    private var blockNetAmountLabel: TextView? = null

    private var blockRatioLabel: TextView? = null




    /**
     * stockAdapter and payListAdapter share marginListView; the third stock tab attaches
     * payListAdapter.
     */
    private var stockAdapter: StockListAdapter? = null

    private var blockAdapter: BlockListAdapter? = null

    /**
     * Attached to marginBlockListView on the third block tab.
     */
    private var payBlockAdapter: PayBlockAdapter? = null

    /**
     * Last full response, read by bindProductMisc for the subscription state.
     */
    private var marginData: MarginTotalData? = null

    private var payListAdapter: PayListAdapter? = null

    /**
     * Set once in initView; the day getter and the date dialog's fallback both read it, so the
     * date it holds is the one from view creation.
     */
    private var calendar: Calendar? = null

    /**
     * year, month and dayOfMonth hold the dialog's start date; the month is 0-based.
     */
    private var year: Int = 0

    private var month: Int = 0

    private var dayOfMonth: Int = 0

    /**
     * Date text shown before the last pick, put back if the statistics request fails.
     */
    private var lastStatisticsTime: String? = null

    /**
     * Host activity, cast in initView; it receives the subscription flag, expiry time and URL from
     * each full load.
     */
    private var subscribeListener: SubscribeListener? = null


    /**
     * 个股排名天数
     */
    private var daysFilter = 1


    /**
     * 板块排名天数
     */
    private var blockDaysFilter = 1


    /**
     * 个股排序方式
     */
    private var stockSortType = 1


    /**
     * 板块排序方式
     */
    private var blockSortType = 1


    /**
     * 板块指数类型
     */
    private var plateType = 1


    /**
     * 个股融资融券标识    1：融券 2：融资 3:高活跃股
     */
    private var stockMarginType = 2


    /**
     * 板块融资融券标识    1：融券 2：融资 3:高活跃板块
     */
    private var blockMarginType = 2


    /**
     * 个股排序列
     */
    private var stockSortColumn = 0


    /**
     *  板块排序列
     */
    private var blockSortColumn = 0


    /**
     * newInstance uses an empty bundle and setInflateLazy(true); loading begins in onFirstVisible.
     */
    companion object {
        /**
         * 生成MarginTotalDataFragment的方法
         */
        fun newInstance(): MarginTotalDataFragment {
            val args = Bundle()
            val fragment = MarginTotalDataFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }



    /**
     * Order matters: header views are looked up inside their own containers because both headers
     * use the same ids, calendar is set before the day getter reads it, adapters exist before
     * setEvent, and the tabs are added last so their selection listeners find everything in place.
     */
    override fun initView(view: View?) {
        super.initView(view)
        // Throws ClassCastException if the host activity does not implement SubscribeListener.
        subscribeListener = baseActivity as SubscribeListener

        dayLayout1 = listTitleBg.findViewById(R.id.dayLayout1)
        dayLayout2 = listTitleBg.findViewById(R.id.dayLayout2)
        dayLayout3 = listTitleBg.findViewById(R.id.dayLayout3)

        stockArrowA = listTitleBg.findViewById(R.id.stockArrowA)
        stockArrowB = listTitleBg.findViewById(R.id.stockArrowB)
        stockArrowC = listTitleBg.findViewById(R.id.stockArrowC)
        stockArrowD = listTitleBg.findViewById(R.id.stockArrowD)
        stockArrowE = listTitleBg.findViewById(R.id.stockArrowE)
        stockArrowF = listTitleBg.findViewById(R.id.stockArrowF)

        netAmountLabel = listTitleBg.findViewById(R.id.netAmountLabel)
        netRatioLabel = listTitleBg.findViewById(R.id.netRatioLabel)

        blockDayLayout1 = listTitleBg2.findViewById(R.id.dayLayout1)
        blockDayLayout2 = listTitleBg2.findViewById(R.id.dayLayout2)
        blockDayLayout3 = listTitleBg2.findViewById(R.id.dayLayout3)
        blockTitleLabel = listTitleBg2.findViewById(R.id.blockTitleLabel)
        blockTitleLabel?.text = "板块/代码"

        blockArrowA = listTitleBg2.findViewById(R.id.stockArrowA)
        blockArrowB = listTitleBg2.findViewById(R.id.stockArrowB)
        blockArrowC = listTitleBg2.findViewById(R.id.stockArrowC)
        blockArrowD = listTitleBg2.findViewById(R.id.stockArrowD)
        blockArrowE = listTitleBg2.findViewById(R.id.stockArrowE)
        blockArrowF = listTitleBg2.findViewById(R.id.stockArrowF)

        blockNetAmountLabel = listTitleBg2.findViewById(R.id.netAmountLabel)
        blockRatioLabel = listTitleBg2.findViewById(R.id.netRatioLabel)

        dangerTipText = view?.findViewById(R.id.dangerTipText)
        serviceLayout = view?.findViewById(R.id.serviceLayout)
        superviseLayout = view?.findViewById(R.id.superviseLayout)
        serviceText = view?.findViewById(R.id.serviceText)
        superviseText = view?.findViewById(R.id.superviseText)
        //底部订阅区域
        subscribeText = view?.findViewById(R.id.bottomText)
        loadingView = view?.findViewById(R.id.loadingView)
        noDataText = view?.findViewById(R.id.noDataText)
        shareView = view?.findViewById(R.id.shareView)

        // Must come before the day getter on the next line, which dereferences calendar with !!.
        calendar = Calendar.getInstance()
        val dateStr = day
        datePicker.text = dateStr
        stockAdapter = StockListAdapter()
        payListAdapter = PayListAdapter()
        val layoutManager = LinearLayoutManager(baseActivity)
        marginListView.layoutManager = layoutManager
        marginListView.adapter = stockAdapter
        // 添加分割线
        val decoration = ItemDecorationBuilder(baseActivity)
            .listType(2)
            .leftMargin(16.dpToPx())
            .rightMargin(16.dpToPx())
            .build()
        marginListView.addItemDecoration(decoration)
        // Separate empty views, since one view can belong to only one parent.
        stockAdapter?.emptyView = createEmptyView(marginListView)
        payListAdapter?.emptyView = createEmptyView(marginListView)
        // Nested scrolling is off so scrolling is handled by the parent rather than the list.
        marginListView.isNestedScrollingEnabled = false
        marginListView.isFocusable = false

        blockAdapter = BlockListAdapter()
        payBlockAdapter = PayBlockAdapter()
        payBlockAdapter?.setTitles("净买入占比", "区间涨跌幅")
        val layoutManager2 = LinearLayoutManager(baseActivity)
        marginBlockListView.layoutManager = layoutManager2
        marginBlockListView.adapter = blockAdapter
        // 添加分割线
        val decoration2 = ItemDecorationBuilder(baseActivity)
            .listType(2)
            .drawVertical(true)
            .leftMargin(16.dpToPx())
            .rightMargin(16.dpToPx())
            .build()
        marginBlockListView.addItemDecoration(decoration2)
        blockAdapter?.emptyView = createEmptyView(marginBlockListView)
        payBlockAdapter?.emptyView = createEmptyView(marginBlockListView)
        marginBlockListView.isNestedScrollingEnabled = false
        marginBlockListView.isFocusable = false

        showLoadingView(loadingView)
        setEvent()
        setupTabs(tabSegment, "融资净买入榜", "融券净卖出榜", "高活跃股")
        setupTabs(blockTabSegment, "融资净买入板块", "融券净卖出板块", "高活跃板块")
    }



    /**
     * 懒加载数据
     */
    override fun onFirstVisible() {
        // Loads lazily on first visibility; without network it shows the no-data text and sends
        // nothing.
        super.onFirstVisible()
        if (!NetworkUtil.isNetworkConnected()) {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        } else {
            requestData()
        }
    }


    override fun onFragmentResume() {
        super.onFragmentResume()
        // On each resume codeD and a loadAgreement action are handed to CommonUtils.checkAndRun.
        CommonUtils.checkAndRun(codeD, object : Action {
            override fun perform() {
                loadAgreement(codeD)
            }
        })
    }


    /**
     * 添加事件监听
     */
    private fun setEvent() {
        // Pull to refresh returns both rankings to their first tab and default filters, then
        // reloads everything with requestData.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Selecting an already selected tab runs onTabReselected: for tabSegment that does
                // nothing, for blockTabSegment it requests the block list again.
                tabSegment.getTabAt(0)?.select()
                blockTabSegment.getTabAt(0)?.select()
                // RadioGroup.check fires the listener only when the checked id changes, so a list
                // request is added only if a filter had been changed; daysGroup2 is not reset
                // here.
                daysGroup1.check(R.id.radio1)
                blockGroup.check(R.id.radioBlock1)

                // Only the stock sort state is reset; the block sort fields keep their values,
                // while hideStockSortArrows resets both headers' arrows.
                stockSortType = 1
                stockSortColumn = 0
                hideStockSortArrows()
                requestData()
            }

        })

        datePicker.setOnClickListener {
            try {
                // Parses the shown "yyyy-MM-dd" text and lowers the month by 1 for the dialog;
                // unparseable text falls back to calendar's date.
                val dateStr = datePicker?.text.toString().split("-")
                year = dateStr[0].toInt()
                month = dateStr[1].toInt() - 1
                dayOfMonth = dateStr[2].toInt()
            }catch (e:Exception){
                year = calendar!!.get(Calendar.YEAR)
                month = calendar!!.get(Calendar.MONTH)
                dayOfMonth = calendar!!.get(Calendar.DAY_OF_MONTH)
            }
            val dialogTime = DatePickerDialog(baseActivity, dateSetListener, year, month, dayOfMonth)
            dialogTime.show()
        }

        //个股天数筛选
        daysGroup1.setOnCheckedChangeListener { p0, p1 ->
            when (p1) {
                R.id.radio1 ->
                    daysFilter = 1
                R.id.radio2 ->
                    daysFilter = 2
                R.id.radio3 ->
                    daysFilter = 3
                R.id.radio5 ->
                    daysFilter = 5
                R.id.radio20 ->
                    daysFilter = 20

            }
            // The high-activity tab (type 3) uses the subscription request, which sends only the
            // day count; other tabs send the full filter and sort set.
            if (stockMarginType == 3) {
                requestTwoStocks()
            } else {
                requestStocks()
            }
        }
        //板块天数筛选
        daysGroup2.setOnCheckedChangeListener { p0, p1 ->
            when (p1) {
                R.id.radio1 ->
                    blockDaysFilter = 1
                R.id.radio2 ->
                    blockDaysFilter = 2
                R.id.radio3 ->
                    blockDaysFilter = 3
                R.id.radio5 ->
                    blockDaysFilter = 5
                R.id.radio20 ->
                    blockDaysFilter = 20
            }

            // Block lists follow the same split on blockMarginType.
            if (blockMarginType == 3) {
                requestTwoBlocks()
            } else {
                requestBlockList()
            }
        }
        //板块筛选
        blockGroup.setOnCheckedChangeListener { p0, p1 ->
            when (p1) {
                R.id.radioBlock1 ->
                    plateType = 1

                R.id.radioBlock2 ->
                    plateType = 4
                R.id.radioBlock3 ->
                    plateType = 3
            }
            // A plate-type change re-requests through the same split as the day filter.
            if (blockMarginType == 3) {
                requestTwoBlocks()
            } else {
                requestBlockList()
            }
        }

        //个股排行tab切换
        tabSegment.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Reselecting a stock tab does nothing.
                override fun onTabReselected(p0: TabLayout.Tab?) {
                }

                override fun onTabUnselected(p0: TabLayout.Tab) {
                    val tvTitle = p0.customView?.findViewById<TextView>(R.id.tvTab)
                    tvTitle?.setTextSize(14f)
                    tvTitle?.setTextColor(Color.parseColor("#66687F"))
                    tvTitle?.paint?.isFakeBoldText = false
                }

                override fun onTabSelected(p0: TabLayout.Tab) {
                    val tvTitle = p0.customView?.findViewById<TextView>(R.id.tvTab)
                    tvTitle?.setTextSize(16f)
                    tvTitle?.setTextColor(Color.parseColor("#20202A"))
                    tvTitle?.paint?.isFakeBoldText = true
                    // A tab change resets the stock day filter and sort state; tab 1 then sets the
                    // direction to 0.
                    daysFilter = 1
                    stockSortType = 1
                    stockSortColumn = 0
                    // Position -1, no selection, is handled like the first tab. Tab 0 uses net-buy
                    // fields (stockMarginType 2), tab 1 net-sell fields (1), and any other
                    // position the high-activity list (3).
                    when (tabSegment.selectedTabPosition) {
                        0, -1 -> {
                            listTitlePayBg.visibility = View.GONE
                            listTitleBg.visibility = View.VISIBLE
                            stockMarginType = 2
                            netAmountLabel?.text = "净买入额"
                            netRatioLabel?.text = "净买入占比"
                            marginListView.adapter = stockAdapter
                        }
                        1 -> {
                            listTitlePayBg.visibility = View.GONE
                            listTitleBg.visibility = View.VISIBLE
                            stockMarginType = 1
                            stockSortType = 0
                            netAmountLabel?.text = "净卖出额"
                            netRatioLabel?.text = "净卖出占比"
                            marginListView.adapter = stockAdapter
                        }
                        else -> {
                            stockMarginType = 3
                            marginListView.adapter = payListAdapter
                            listTitlePayBg.visibility = View.VISIBLE
                            listTitleBg.visibility = View.GONE
                        }
                    }
                    // Shows the reset day filter in the radio group; its listener fires only if
                    // another option was checked.
                    daysGroup1.check(R.id.radio1)
                    if (stockMarginType == 3) {
                        requestTwoStocks()
                    } else {
                        // This also resets the block header's arrows, so they are redrawn from the
                        // block sort state afterwards.
                        hideStockSortArrows()
                        updateSortIcons(1)
                        requestStocks()
                    }
                }

            }
        )
        //板块 排行tab切换
        blockTabSegment.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Reselecting a block tab re-requests the block list with the current fields.
                override fun onTabReselected(p0: TabLayout.Tab?) {
                    requestBlockList()
                }

                override fun onTabUnselected(p0: TabLayout.Tab) {
                    val tvTitle = p0.customView?.findViewById<TextView>(R.id.tvTab)
                    tvTitle?.setTextSize(14f)
                    tvTitle?.setTextColor(Color.parseColor("#66687F"))
                    tvTitle?.paint?.isFakeBoldText = false
                }

                override fun onTabSelected(p0: TabLayout.Tab) {
                    val tvTitle = p0.customView?.findViewById<TextView>(R.id.tvTab)
                    tvTitle?.setTextSize(16f)
                    tvTitle?.setTextColor(Color.parseColor("#20202A"))
                    tvTitle?.paint?.isFakeBoldText = true
                    // Same reset as the stock tabs, but tab 1 keeps direction 1 here.
                    blockDaysFilter = 1
                    blockSortType = 1
                    blockSortColumn = 0
                    when (blockTabSegment.selectedTabPosition) {
                        0, -1 -> {
                            listTitleBg2.visibility = View.VISIBLE
                            blockMarginType = 2
                            blockNetAmountLabel?.text = "净买入额"
                            blockRatioLabel?.text = "净买入占比"
                            marginBlockListView.adapter = blockAdapter
                        }
                        1 -> {
                            listTitleBg2.visibility = View.VISIBLE
                            blockMarginType = 1
                            blockNetAmountLabel?.text = "净卖出额"
                            blockRatioLabel?.text = "净卖出占比"
                            marginBlockListView.adapter = blockAdapter
                        }
                        else -> {
                            listTitleBg2.visibility = View.GONE
                            blockMarginType = 3
                            marginBlockListView.adapter = payBlockAdapter
                        }
                    }
                    // Plate type and both block filters return to their defaults on every block
                    // tab change.
                    plateType = 1
                    blockGroup.check(R.id.radioBlock1)
                    daysGroup2.check(R.id.radio1)
                    if (blockMarginType == 3) {
                        requestTwoBlocks()
                    } else {
                        updateSortIcons(1)
                        requestBlockList()
                    }
                }

            }
        )
        //个股排行榜
        dayLayout1?.setOnClickListener {
            // Tapping the current column while it is descending (1) switches to ascending (0); any
            // other tap sorts the tapped column descending. E.g. column 0 at 1, a tap on
            // dayLayout1 gives 0, another gives 1, and a tap on dayLayout2 then gives column 1 at
            // 1.
            if (stockSortColumn == 0 && stockSortType == 1) {
                stockSortType = 0
            } else {
                stockSortType = 1
            }
            stockSortColumn = 0
            updateSortIcons(0)
            requestStocks()
        }
        dayLayout2?.setOnClickListener {
            if (stockSortColumn == 1 && stockSortType == 1) {
                stockSortType = 0
            } else {
                stockSortType = 1
            }
            stockSortColumn = 1
            updateSortIcons(0)
            requestStocks()
        }
        dayLayout3?.setOnClickListener {
            if (stockSortColumn == 2 && stockSortType == 1) {
                stockSortType = 0
            } else {
                stockSortType = 1
            }
            stockSortColumn = 2
            updateSortIcons(0)
            requestStocks()
        }
        //板块排行榜
        blockDayLayout1?.setOnClickListener {
            // Same rule for the block header, redrawn with updateSortIcons(1) before the block
            // list is requested.
            if (blockSortColumn == 0 && blockSortType == 1) {
                blockSortType = 0
            } else {
                blockSortType = 1
            }
            blockSortColumn = 0
            updateSortIcons(1)
            requestBlockList()
        }
        blockDayLayout2?.setOnClickListener {
            if (blockSortColumn == 1 && blockSortType == 1) {
                blockSortType = 0
            } else {
                blockSortType = 1
            }
            blockSortColumn = 1
            updateSortIcons(1)
            requestBlockList()
        }
        blockDayLayout3?.setOnClickListener {
            if (blockSortColumn == 2 && blockSortType == 1) {
                blockSortType = 0
            } else {
                blockSortType = 1
            }
            blockSortColumn = 2
            updateSortIcons(1)
            requestBlockList()
        }
    }


    /**
     * Builds three scrollable tabs; the first is selected and only the last has no divider.
     */
    private fun setupTabs(tabLayout: TabLayout, title1: String, title2: String, title3: String) {
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

        val tab1 = tabLayout.newTab().setCustomView(createTabView(title1, true))
        tab1.select()
        tabLayout.addTab(tab1)

        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(title2, true)))
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(title3, false)))
    }


    /**
     * Inflates one tab's title view with an optional divider.
     */
    private fun createTabView(title: String, hasDivider: Boolean): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.data_view_tab, null)
        val tvTab = view.findViewById<TextView>(R.id.tvTab)
        tvTab.text = title
        val divider = view.findViewById<View>(R.id.divider)
        divider.visibility = if (hasDivider) View.VISIBLE else View.GONE
        return view
    }


    /**
     * 准备请求数据
     */
    override fun requestData() {
        // Full load, request 912 with the user token; every section is bound from the single
        // response.
        super.requestData()
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(
            RxHttpRequest.requestTypedFull(
                false,
                false,
                912,
                params,
                false,
                MarginTotalBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginTotalBean> {
                    override fun onResult(result: MarginTotalBean) {
                        refreshLayout.finishRefresh()
                        hideLoadingView(loadingView)
                        val marginTotalData = result.data
                        // Kept for bindProductMisc, which is called last below and reads the
                        // subscription state from it.
                        marginData = result.data
                        subscribeListener?.hasSubscribed(marginTotalData.subscribed, marginTotalData.expirytime, marginTotalData.url)
                        // The subscription flag and URL go to both pay adapters, which read them
                        // at bind time and again at tap time.
                        payListAdapter?.isSubscribed = marginTotalData.subscribed
                        payListAdapter?.url = marginTotalData.url
                        payBlockAdapter?.isSubscribed = marginTotalData.subscribed
                        payBlockAdapter?.url = marginTotalData.url
                        bindFinancingChart(marginTotalData)
                        bindStatistics(marginTotalData.statistics)
                        refreshStockAdapter(marginTotalData.stocktop10)
                        refreshBlockAdapter(marginTotalData.platetop10)
                        bindProductMisc(marginTotalData.productmisc)
                    }
                },
                {
                    // On failure the refresh spinner stops and the no-data text replaces the
                    // loading view.
                    refreshLayout.finishRefresh()
                    hideLoadingView(loadingView)
                    showNoDataText(noDataText)
                }
            )
        )
    }


    /**
     * 请求个股排行榜列表
     */
    private fun requestStocks() {
        // Request 913 with days, direction, sort column and the margin type of the selected tab,
        // under the keys days, sort, sortColum and isMargin. Failures are ignored, and the refresh
        // spinner is not stopped here.
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("days", daysFilter))
        params.add(KeyValueData("sort", stockSortType))
        params.add(KeyValueData("sortColum", stockSortColumn))
        params.add(KeyValueData("isMargin", stockMarginType))
        mDisposables.add(
            RxHttpRequest.requestTypedFull(
                false,
                false,
                913,
                params,
                false,
                MarginStockBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginStockBean> {
                    override fun onResult(result: MarginStockBean) {
                        refreshStockAdapter(result.data)
                    }
                },
                {
                }
            )
        )
    }


    /**
     * 请求高活跃股列表
     */
    private fun requestTwoStocks() {
        // Request 917 with only the day count; the result goes to payListAdapter.
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("days", daysFilter))
        mDisposables.add(
            RxHttpRequest.requestTypedFull(
                false,
                false,
                917,
                params,
                false,
                MarginTwoStockBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginTwoStockBean> {
                    override fun onResult(result: MarginTwoStockBean) {
                        if (payListAdapter != null) {
                            payListAdapter!!.setNewData(result.data)
                        }
                    }
                },
                {
                }
            )
        )
    }



    /**
     * 请求板块排行榜列表
     */
    private fun requestBlockList() {
        // Request 914 with the block day filter, sort state, margin type and plate type; the
        // result goes to blockAdapter.
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("days", blockDaysFilter))
        params.add(KeyValueData("sort", blockSortType))
        params.add(KeyValueData("sortColum", blockSortColumn))
        params.add(KeyValueData("isMargin", blockMarginType))
        params.add(KeyValueData("plateType", plateType))
        mDisposables.add(
            RxHttpRequest.requestTypedFull(
                false,
                false,
                914,
                params,
                false,
                MarginBlockBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginBlockBean> {
                    override fun onResult(result: MarginBlockBean) {
                        refreshBlockAdapter(result.data)
                    }
                },
                {
                }
            )
        )
    }


    /**
     * 请求高活跃板块列表
     */
    private fun requestTwoBlocks() {
        // Request 918 with day count and plate type; the result goes to payBlockAdapter.
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("days", blockDaysFilter))
        params.add(KeyValueData("plateType", plateType))
        mDisposables.add(
            RxHttpRequest.requestTypedFull(
                false,
                false,
                918,
                params,
                false,
                MarginTwoBlockBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginTwoBlockBean> {
                    override fun onResult(result: MarginTwoBlockBean) {
                        if (payBlockAdapter != null) {
                            payBlockAdapter!!.setNewData(result.data)
                        }
                    }
                },
                {
                }
            )
        )
    }


    /**
     * 请求统计
     */
    private fun requestStatistics() {
        // Request 915 for the date now in datePicker; dateSetListener has already written the
        // picked date there.
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("time", datePicker.text.toString()))
        mDisposables.add(
            RxHttpRequest.requestTypedFull(
                false,
                false,
                915,
                params,
                false,
                MarginStatisticsBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginStatisticsBean> {
                    override fun onResult(result: MarginStatisticsBean) {
                        refreshLayout?.finishRefresh()
                        bindStatistics(result.data)
                    }
                },
                {
                    refreshLayout?.finishRefresh()
                    // On failure the text from before the pick is restored, if one was saved.
                    lastStatisticsTime?.let { time -> datePicker.text = time }
                }
            )
        )
    }


    /**
     * 绑定统计数据
     */
    private fun bindStatistics(statistics: MarginStatistics) {
        // Also overwrites datePicker with the date the server returned.
        chengjiaoe.text = statistics.proportion
        rongiyue.text = statistics.financingbalance
        rongzimairue.text = statistics.financingbuy
        rongquanyuer.text = statistics.marginbalance
        rongquanmaichuer.text = statistics.marginselling
        datePicker.text = statistics.time
    }


    /**
     * 顶部大盘数据页面绑定
     */
    private fun bindFinancingChart(totalData: MarginTotalData) {
        // Draws every point of marginfinancing, nulls included; an empty list shows the no-data
        // text and hands the chart empty series.
        val list = totalData.marginfinancing
        val yData1 = ArrayList<Any?>()
        val yData2 = ArrayList<Any?>()
        val yData3 = ArrayList<Any?>()
        val xData = ArrayList<String>()
        if (!CommonUtils.isEmpty(list)) {
            hideLoadingView(loadingView)
            hideNoDataText(noDataText)
        } else {
            hideLoadingView(loadingView)
            showNoDataText(noDataText)
        }
        for (i in 0 until list.size) {
            val item: MarginFinancing = list[i]
            yData1.add(item.financingbalance)
            yData2.add(item.marginbalance)
            yData3.add(item.shindex)
            xData.add(item.time)
        }
        chart1.setXCoordinateList(xData)
        chart1.setLine1Data(yData1)
        chart1.setLine2Data(yData2)
        chart1.setLine3Data(yData3)
        chart1.invalidate()
    }


    /**
     * 个股排行榜单数据页面绑定
     */
    private fun refreshStockAdapter(list: ArrayList<MarginStock>) {
        // Replaces the stock rows; each is bound with the stockMarginType current at bind time.
        stockAdapter?.setNewData(list)
    }


    /**
     * 板块排行榜单数据页面绑定
     */
    private fun refreshBlockAdapter(list: ArrayList<MarginBlock>) {
        blockAdapter?.setNewData(list)
    }


    /**
     * 底部数据页面绑定
     */
    private fun bindProductMisc(b: Productmisc) {
        // Fills the footer texts, the subscribe area and the phone rows from this Productmisc.
        dangerTipText?.text = b.dangertip
        serviceText?.text = b.servicephone
        superviseText?.text = b.supervisephone
        // Reads marginData, set in requestData before this call: subscribed users see the expiry
        // text, anyone else the subscribe prompt.
        val subText =
            if (marginData != null && marginData!!.subscribed) "有效期至${marginData?.expirytime}" else "立即订阅"
        subscribeText?.text = subText
        subscribeText?.setOnClickListener {
            // Opens WebActivity with the subscription URL only for unsubscribed users; for
            // subscribed users the tap does nothing.
            if (marginData != null && !marginData!!.subscribed) {
                val context = ActivityRequestContext()
                context.url = marginData?.url
                moveNextActivity(WebActivity::class.java, context)
            }
        }
        serviceLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, b.servicephone)
        }
        superviseLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, b.supervisephone)
        }
    }


    /**
     * 获取当前时间
     */
    private val day: String
        get() {
            // Formats calendar's date, set in initView, as year-month-day with padded month and
            // day; the month index is 0-based, so 1 is added.
            val sb = StringBuffer()
            sb.append(calendar!!.get(Calendar.YEAR)).append("-").append(getValue(calendar!!.get(Calendar.MONTH) + 1)).append("-").append(
                getValue(calendar!!.get(Calendar.DAY_OF_MONTH))
            )
            return sb.toString()
        }


    /**
     * The month is 1-based here: month 3 and day 5 give "-03-05" after the year.
     */
    private fun getDay(year: Int, month: Int, dayOfMonth: Int): String {
        val sb = StringBuffer()
        sb.append(year).append("-").append(getValue(month)).append("-").append(getValue(dayOfMonth))
        return sb.toString()
    }


    /**
     * Pads single digits: 7 gives "07", 12 gives "12".
     */
    private fun getValue(value: Int): String {
        return if (value < 10) {
            "0$value"
        } else {
            "$value"
        }
    }


    /**
     * 监听日期选择器改变事件
     */
    private val dateSetListener = object : DatePickerDialog.OnDateSetListener {
        // p2 is the 0-based month from the dialog. The old text is saved before the new date
        // replaces it, so a failed statistics request can restore it.
        override fun onDateSet(p0: DatePicker?, p1: Int, p2: Int, p3: Int) {
            val month = p2 + 1
            val data = getDay(p1, month, p3)
            lastStatisticsTime = datePicker.text.toString()
            datePicker.text = data
            requestStatistics()
        }
    }


    /**
     * Picks value columns from stockMarginType at bind time: 2 shows net purchases and their
     * ratio, any other value net sell and its ratio. Rows bound between a tab change and the new
     * response show the old data under the new type.
     */
    private inner class StockListAdapter :
        BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_fundflow_total) {
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            if (stockMarginType == 2){
                //融资
                helper.setText(R.id.value2, item.netpurchases)
                helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.netpurchases))
                helper.setText(R.id.value3, item.netpurchaseratio)
                helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netpurchaseratio))
            }else{
                //融券
                helper.setText(R.id.value2, item.netsell)
                helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.netsell))
                helper.setText(R.id.value3, item.netsellratio)
                helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netsellratio))
            }
            //区间涨跌幅
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(item.rate))
            helper.itemView.setOnClickListener {
                RequestManager2.openFundOrStock(
                    MarketTypeUtil.getMarketId(item.market),
                    item.innercode,
                    item.stockcode,
                    item.stockname,
                    item.market)
            }
        }
    }


    /**
     * Same choice for blocks, using blockMarginType.
     */
    private inner class BlockListAdapter :
        BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_fundflow_total) {
        override fun convert(helper: BaseViewHolder, item: MarginBlock) {
            helper.setText(R.id.stockName, item.platename)
            helper.setText(R.id.stockcode, item.platecode)
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(item.rate))
            if (blockMarginType == 2) {
                //融资
                helper.setText(R.id.value2, item.netpurchases)
                helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.netpurchases))
                helper.setText(R.id.value3, item.netpurchaseratio)
                helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netpurchaseratio))
            }else{
                //融券
                helper.setText(R.id.value2, item.netsell)
                helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.netsell))
                helper.setText(R.id.value3, item.netsellratio)
                helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netsellratio))
            }
            helper.itemView.setOnClickListener {
                RequestManager2.openPlateOrStock(item.innercode, item.market, item.platename, item.platecode, item.platetype, item.innercode)
            }

        }
    }


    /**
     * Subscription stock rows with an expandable chart; while isSubscribed is false, names and
     * codes are masked and every tap opens url.
     */
    private inner class PayListAdapter :
            BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_margin_two) {

        var isSubscribed = false
        var url: String = ""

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
            helper.setText(R.id.value2, item.ratioup)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.ratioup))
            helper.setText(R.id.value3, item.netpurchaseratio)//净买入占比
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netpurchaseratio))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(item.rate))
            //点击跳转
            helper.itemView.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                // The host must be a SystemBasicSubActivity for this cast.
                val activity = baseActivity as SystemBasicSubActivity
                activity.moveToStock(item.innercode, item.stockcode, item.stockname, item.market)
            }
            //点击收起详情
            detailsLayout.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                // Collapses the details and hides them with GONE; this area never expands them.
                if (detailsLayout.isExpanded) {
                    detailsLayout.collapse()
                    detailsLayout.visibility = View.GONE
                    operateBtn.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            baseActivity,
                            R.drawable.arrow_blue_down
                        ),
                        null
                    )
                }
            }
            // Toggles the details; expanding fills the chart from item.line.
            helper.getView<TextView>(R.id.value5).setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                if (detailsLayout.isExpanded) {
                    detailsLayout.collapse()
                    operateBtn.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            baseActivity,
                            R.drawable.arrow_blue_down
                        ),
                        null
                    )
                } else {
                    detailsLayout.expand()
                    operateBtn.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            baseActivity,
                            R.drawable.arrow_blue_up
                        ),
                        null
                    )
                    val lineData = item.line
                    val yData1 = ArrayList<Any?>()
                    val yData2 = ArrayList<Any?>()
                    val yData3 = ArrayList<Any?>()
                    val xData = ArrayList<String>()
                    // An empty line list gives the chart empty series; null values are kept as
                    // points.
                    for (i in 0 until lineData.size) {
                        val item: MarginTwoStockLineData = lineData[i]
                        yData1.add(item.netpurchase)
                        yData2.add(item.netpurchaseratio)
                        yData3.add(item.nowv)
                        xData.add(item.time)
                    }
                    val chart =helper.getView<ChartView>(R.id.chartView)
                    chart.setXCoordinateList(xData)
                    chart.setLine1Data(yData1)
                    chart.setLine2Data(yData2)
                    chart.setLine3Data(yData3)
                    chart.setXCoordinatePercent(true)
                    chart.invalidate()
                }
            }
        }
    }


    /**
     * 重置个股和板块的排序图标
     */
    private fun hideStockSortArrows() {
        // D, E and F visible with A, B and C gone is the state where no column shows a sort arrow.
        stockArrowD?.visibility = View.VISIBLE
        stockArrowA?.visibility = View.GONE
        stockArrowE?.visibility = View.VISIBLE
        stockArrowB?.visibility = View.GONE
        stockArrowF?.visibility = View.VISIBLE
        stockArrowC?.visibility = View.GONE

        blockArrowD?.visibility = View.VISIBLE
        blockArrowA?.visibility = View.GONE
        blockArrowE?.visibility = View.VISIBLE
        blockArrowB?.visibility = View.GONE
        blockArrowF?.visibility = View.VISIBLE
        blockArrowC?.visibility = View.GONE
    }


    private fun resetBlockSortIcons() {
        blockArrowD?.visibility = View.VISIBLE
        blockArrowA?.visibility = View.GONE
        blockArrowE?.visibility = View.VISIBLE
        blockArrowB?.visibility = View.GONE
        blockArrowF?.visibility = View.VISIBLE
        blockArrowC?.visibility = View.GONE
    }


    /**
     * 按当前排序列和方式显示排序图标
     */
    private fun updateSortIcons(tabPosition: Int) {
        // 0 redraws the stock header, 1 the block header, other values nothing. After the reset,
        // the sort column shows the rise image for sort type 0 and the fall image for 1; other
        // types show no arrow. E.g. stockSortType 0 with column 2 shows stockArrowC with the rise
        // image and hides stockArrowF.
        if (tabPosition == 0) {
            //个股
            stockArrowD?.visibility = View.VISIBLE
            stockArrowA?.visibility = View.GONE
            stockArrowE?.visibility = View.VISIBLE
            stockArrowB?.visibility = View.GONE
            stockArrowF?.visibility = View.VISIBLE
            stockArrowC?.visibility = View.GONE
            if (stockSortType == 0) {
                if (stockSortColumn == 0) {
                    stockArrowA?.visibility = View.VISIBLE
                    stockArrowA?.setImageResource(R.drawable.rise_img)
                    stockArrowD?.visibility = View.GONE
                } else if (stockSortColumn == 1) {
                    stockArrowB?.visibility = View.VISIBLE
                    stockArrowB?.setImageResource(R.drawable.rise_img)
                    stockArrowE?.visibility = View.GONE
                } else if (stockSortColumn == 2) {
                    stockArrowC?.visibility = View.VISIBLE
                    stockArrowC?.setImageResource(R.drawable.rise_img)
                    stockArrowF?.visibility = View.GONE
                }
            } else if (stockSortType == 1) {
                if (stockSortColumn == 0) {
                    stockArrowA?.visibility = View.VISIBLE
                    stockArrowA?.setImageResource(R.drawable.fall_img)
                    stockArrowD?.visibility = View.GONE
                } else if (stockSortColumn == 1) {
                    stockArrowB?.visibility = View.VISIBLE
                    stockArrowB?.setImageResource(R.drawable.fall_img)
                    stockArrowE?.visibility = View.GONE
                } else if (stockSortColumn == 2) {
                    stockArrowC?.visibility = View.VISIBLE
                    stockArrowC?.setImageResource(R.drawable.fall_img)
                    stockArrowF?.visibility = View.GONE
                }
            }
        } else if (tabPosition == 1) {
            //板块
            blockArrowD?.visibility = View.VISIBLE
            blockArrowA?.visibility = View.GONE
            blockArrowE?.visibility = View.VISIBLE
            blockArrowB?.visibility = View.GONE
            blockArrowF?.visibility = View.VISIBLE
            blockArrowC?.visibility = View.GONE
            if (blockSortType == 0) {
                if (blockSortColumn == 0) {
                    blockArrowA?.visibility = View.VISIBLE
                    blockArrowA?.setImageResource(R.drawable.rise_img)
                    blockArrowD?.visibility = View.GONE
                } else if (blockSortColumn == 1) {
                    blockArrowB?.visibility = View.VISIBLE
                    blockArrowB?.setImageResource(R.drawable.rise_img)
                    blockArrowE?.visibility = View.GONE
                } else if (blockSortColumn == 2) {
                    blockArrowC?.visibility = View.VISIBLE
                    blockArrowC?.setImageResource(R.drawable.rise_img)
                    blockArrowF?.visibility = View.GONE
                }
            } else if (blockSortType == 1) {
                if (blockSortColumn == 0) {
                    blockArrowA?.visibility = View.VISIBLE
                    blockArrowA?.setImageResource(R.drawable.fall_img)
                    blockArrowD?.visibility = View.GONE
                } else if (blockSortColumn == 1) {
                    blockArrowB?.visibility = View.VISIBLE
                    blockArrowB?.setImageResource(R.drawable.fall_img)
                    blockArrowE?.visibility = View.GONE
                } else if (blockSortColumn == 2) {
                    blockArrowC?.visibility = View.VISIBLE
                    blockArrowC?.setImageResource(R.drawable.fall_img)
                    blockArrowF?.visibility = View.GONE
                }
            }
        }
    }


    /**
     * 获取一个自定义的空视图
     */
    private fun createEmptyView(layout: RecyclerView): View {
        // Empty view as wide as the screen and screenHeight / 6 * 2 high, with the division done
        // first.
        val view = layoutInflater.inflate(R.layout.ngw_list_empty, layout, false)
        val emptyImg: ImageView = view.findViewById(R.id.emptyImg)
        emptyImg.setImageResource(R.drawable.quant_emptyview)
        var mLayoutParams: ViewGroup.LayoutParams = view.layoutParams
        mLayoutParams.width = AppEnvironment.screenWidth
        mLayoutParams.height = AppEnvironment.screenHeight / 6 * 2
        return view
    }


    /**
     * 截图并分享
     */
    fun takeScreenshotAndShare() {
        // Scrolls to the top, then captures shareView 200 ms later so the capture runs after the
        // scroll; the share image is opened on the UI thread, and the host must be a
        // SystemBasicShareActivity.
        refreshLayout?.scrollTo(0, 0)
        Handler().postDelayed({
            ViewShotUtils.capture(shareView, object : BitmapCallback {
                override fun onBitmapReady(bitmap: Bitmap) {
                    // 在主线程中处理结果
                    activity?.runOnUiThread {
                        (activity as SystemBasicShareActivity).openShareImg(
                            "",
                            "",
                            bitmap,
                            ShareTypeEnum.DATA_VIEWS.value,
                            ""
                        )
                    }
                }
            })
            },
            200)
    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_margin_totaldata
    }
}
