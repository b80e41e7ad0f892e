/*
 * Shows a two-part margin-trading screen: a list of active stocks and a list of active sectors
 * ("blocks"), each filtered by a day range, plus risk text, contact numbers and an expiry date. On
 * first visibility or pull-to-refresh, requestData fetches everything in one request (916) and
 * resets every radio group to its first option. Changing a radio option afterwards only reloads
 * the affected list: requestStocks (917) for stocks, requestBlocks (918) for sectors. The fields
 * stockDays, blockDays and plateType hold the current filters; the radio listeners write them
 * before each narrow request reads them.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.quant.ChartView
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoBlockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoData
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockLineData
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlin.jvm.JvmOverloads

/**
 * Builds its views in initView, which must run before any request callback touches the adapters.
 * Every view reference is nullable, so callbacks that arrive after the views are gone fall through
 * the safe calls.
 */
class TwoMarginFragment : BaseQuantProductFragment() {

    /**
     * Use create() rather than the constructor so the arguments bundle and the lazy-inflate flag
     * are set before the fragment is attached.
     */
    companion object Factory {
        fun create(): TwoMarginFragment {
            val args = Bundle()
            val fragment = TwoMarginFragment()
            fragment.arguments = args
            // Inflation is deferred to the base class. Data loading starts in onFirstVisible, not
            // at creation.
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    private var stockAdapter: StockAdapter2? = null
    private var blockList: RecyclerView? = null
    private var stockList: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var daysGroup: RadioGroup? = null
    private var daysGroup2: RadioGroup? = null
    private var blockGroup: RadioGroup? = null
    private var dangerTipText: TextView? = null
    private var serviceLayout: ConstraintLayout? = null
    private var supervisionLayout: ConstraintLayout? = null
    private var serviceText: TextView? = null
    private var supervisionText: TextView? = null
    private var renewalLayout: LinearLayout? = null
    private var validDateText: TextView? = null

    /**
     * Internal rather than private, so code outside this class in the same module can reach the
     * sector adapter, for example to call setTitles or setNewData.
     */
    internal var blockAdapter: BlockAdapter? = null

    /**
     * Day range for the stock list. It starts at 1 to match radio1, the option requestData
     * selects.
     */
    private var stockDays: Int = 1
    /**
     * Day range for the sector list, driven only by daysGroup2. The combined 916 request does not
     * send it.
     */
    private var blockDays: Int = 1
    /**
     * Sector category code sent to the server. The radio buttons map to codes 1, 4 and 3, not to
     * their positions (see setEvent).
     */
    private var plateType: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_twomargin
    }

    override fun initView(view: View?) {
        super.initView(view)
        stockList = view?.findViewById(R.id.listView)
        blockList = view?.findViewById(R.id.blocksListView)
        refreshLayout = view?.findViewById(com.hz.hkus.R.id.refreshLayout)
        daysGroup = view?.findViewById(R.id.daysGroup)
        daysGroup2 = view?.findViewById(R.id.daysGroup2)
        blockGroup = view?.findViewById(R.id.blockGroup)
        dangerTipText = view?.findViewById(R.id.dangerTipText)
        serviceLayout = view?.findViewById(R.id.serviceLayout)
        supervisionLayout = view?.findViewById(R.id.supervisionLayout)
        serviceText = view?.findViewById(R.id.serviceText)
        supervisionText = view?.findViewById(R.id.supervisionText)
        renewalLayout = view?.findViewById(R.id.renewalLayout)
        validDateText = view?.findViewById(R.id.validDate)

        // The stock list uses a 16dp-inset divider from ItemDecorationBuilder. The sector list
        // below gets no decoration.
        stockAdapter = StockAdapter2()
        val layoutManager = LinearLayoutManager(baseActivity)
        stockList?.layoutManager = layoutManager
        stockList?.adapter = stockAdapter

        stockList?.addItemDecoration(
            ItemDecorationBuilder(baseActivity)
                .listType(2)
                .leftMargin(dpToPx(16))
                .rightMargin(dpToPx(16))
                .build()
        )

        blockAdapter = BlockAdapter()
        // These titles are copied into every sector row on bind. They must be set before the
        // adapter receives data, otherwise the rows would show the empty defaults.
        blockAdapter?.setTitles("净买入占比", "区间涨跌幅")
        val layoutManager2 = LinearLayoutManager(baseActivity)
        blockList?.layoutManager = layoutManager2
        blockList?.adapter = blockAdapter
        // Listeners are attached only after every view is found. Any RadioGroup that is still null
        // simply gets no listener.
        setEvent()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first load happens when the page first becomes visible. Later reloads come from
        // pull-to-refresh or the radio groups.
        requestData()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // On each resume, CommonUtils.checkAndRun decides whether loadAgreement runs for codeD.
        // The lambda is the only thing that calls it here.
        CommonUtils.checkAndRun(codeD) {
            loadAgreement(codeD)
        }
    }

    override fun requestData() {
        super.requestData()
        // Reset every tab to its first option before reloading the page
        daysGroup?.check(R.id.radio1)
        daysGroup2?.check(R.id.radio1)
        blockGroup?.check(R.id.radioBlock1)
        // RadioGroup.check calls its listener synchronously, and only when the selection actually
        // changes. So if a user had picked, say, 5 days, the check above already reset stockDays
        // to 1 and sent a 917 request before these pairs are built. The combined request therefore
        // always uses the first-option filters.
        val pairs = ArrayList<KeyValueData>()
        pairs.add(KeyValueData("days", stockDays))
        pairs.add(KeyValueData("plateType", plateType))
        pairs.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        // Request 916 returns stocks, sectors, misc text and the expiry date together. One success
        // fills both adapters and all static text.
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 916, pairs, false, MarginTwoBean::class.java, object : RxHttpRequest.ResultCallback<MarginTwoBean> {
            override fun onResult(bean: MarginTwoBean) {
                // The refresh indicator is finished in both callbacks, so a pull-to-refresh never
                // stays spinning, whether the request succeeds or fails.
                refreshLayout?.finishRefresh()
                stockAdapter?.setNewData(bean.data.stockactive)
                blockAdapter?.setNewData(bean.data.plateactive)
                bindMisc(bean.data.productmisc)
                showValidDate(bean.data)
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                // Passing false finishes the refresh as failed. The lists keep whatever data they
                // already had.
                refreshLayout?.finishRefresh(false)
                e.stackTrace
            }
        }))
    }

    /**
     * Reloads only the stock list for the current stockDays. The sector list and misc text are
     * untouched.
     */
    private fun requestStocks() {
        val pairs = ArrayList<KeyValueData>()
        pairs.add(KeyValueData("days", stockDays))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 917, pairs, false, MarginTwoStockBean::class.java, object : RxHttpRequest.ResultCallback<MarginTwoStockBean> {
            override fun onResult(bean: MarginTwoStockBean) {
                stockAdapter?.setNewData(bean.data)
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                // On failure the stock list is emptied rather than left showing rows for the
                // previous day range.
                stockAdapter?.setNewData(null)
                e.stackTrace
            }
        }))
    }

    /**
     * Reloads only the sectors, sending both the day range and the category. Either radio change
     * therefore re-sends the other group's current value.
     */
    private fun requestBlocks() {
        val pairs = ArrayList<KeyValueData>()
        pairs.add(KeyValueData("days", blockDays))
        pairs.add(KeyValueData("plateType", plateType))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 918, pairs, false, MarginTwoBlockBean::class.java, object : RxHttpRequest.ResultCallback<MarginTwoBlockBean> {
            override fun onResult(bean: MarginTwoBlockBean) {
                blockAdapter?.setNewData(bean.data)
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                blockAdapter?.setNewData(null)
                e.stackTrace
            }
        }))
    }

    /**
     * Fills the risk tip and the two phone numbers. The click listeners capture this data object,
     * so each refresh replaces them with the latest numbers.
     */
    private fun bindMisc(data: Productmisc) {
        dangerTipText?.text = data.dangertip
        serviceText?.text = data.servicephone
        supervisionText?.text = data.supervisephone

        // Tapping a contact row hands the number to CommonUtils.callPhone.
        serviceLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, data.servicephone)
        }

        supervisionLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, data.supervisephone)
        }
    }

    private fun showValidDate(data: MarginTwoData) {
        // The expiry time is shown after a fixed label, exactly as the server formats it.
        validDateText?.text = "有效期至${data.expirytime}"
    }

    private fun setEvent() {
        // Pull-to-refresh reruns the full load, including the radio resets, not just the two
        // lists.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                requestData()
            }
        })

        // Maps each stock day button to its day count: radio5 sets 5 and radio20 sets 20. Ids
        // outside these five fall through the when without a request.
        daysGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    stockDays = 1
                    requestStocks()
                }
                R.id.radio2 -> {
                    stockDays = 2
                    requestStocks()
                }
                R.id.radio3 -> {
                    stockDays = 3
                    requestStocks()
                }
                R.id.radio5 -> {
                    stockDays = 5
                    requestStocks()
                }
                R.id.radio20 -> {
                    stockDays = 20
                    requestStocks()
                }

            }
        }

        // Category codes are not in button order: radioBlock2 sends plateType 4 and radioBlock3
        // sends 3. Tapping the second button therefore requests sectors with plateType=4 and the
        // current blockDays.
        blockGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioBlock1 -> {
                    plateType = 1
                    requestBlocks()
                }
                R.id.radioBlock2 -> {
                    plateType = 4
                    requestBlocks()
                }
                R.id.radioBlock3 -> {
                    plateType = 3
                    requestBlocks()
                }

            }
        }

        // Uses the same radio ids as daysGroup, but this listener belongs to the second group and
        // changes only blockDays.
        daysGroup2?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    blockDays = 1
                    requestBlocks()
                }
                R.id.radio2 -> {
                    blockDays = 2
                    requestBlocks()
                }
                R.id.radio3 -> {
                    blockDays = 3
                    requestBlocks()
                }
                R.id.radio5 -> {
                    blockDays = 5
                    requestBlocks()
                }
                R.id.radio20 -> {
                    blockDays = 20
                    requestBlocks()
                }

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An inner class, so it can reach baseActivity for navigation and drawables. Rows are
     * recycled, so every listener is reassigned on each bind to point at the current item.
     */
    private inner class StockAdapter2 : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_margin_two) {
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            // The chart section collapses and expands in place. The arrow on operateBtn mirrors
            // its state: down when collapsed, up when expanded.
            val detailsLayout: ExpandableLayout = helper.getView(R.id.detailsLayout)
            val operateBtn: TextView? = helper.getView(R.id.operateBtn)
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            helper.setText(R.id.value2, item.ratioup)
                .setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.ratioup))
            helper.setText(R.id.value3, item.netpurchaseratio)
                .setTextColor(
                    R.id.value3,
                    StockDisplayUtils.colorForNegative(item.netpurchaseratio)
                )
            helper.setText(R.id.value4, item.rate)
                .setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(item.rate))
            // Opening a stock casts the host to SystemBasicSubActivity. Any other host activity
            // would throw ClassCastException on tap.
            helper.itemView.setOnClickListener {
                (baseActivity as SystemBasicSubActivity).moveToStock(
                    item.innercode,
                    item.stockcode,
                    item.stockname,
                    item.market
                )
            }
            // Tapping the open details area only collapses it and removes it from layout. It never
            // expands it.
            detailsLayout.setOnClickListener {
                if (detailsLayout.isExpanded()) {
                    detailsLayout.collapse()
                    detailsLayout.visibility = View.GONE
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down),
                        null
                    )

                }
            }
            // value5 is the toggle. Expanding also rebuilds the chart from the item's line data,
            // so the chart reflects the bound item each time it opens.
            helper.getView<TextView>(R.id.value5).setOnClickListener {
                if (detailsLayout.isExpanded()) {
                    detailsLayout.collapse()
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down),
                        null
                    )
                } else {
                    detailsLayout.expand()
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_up),
                        null
                    )
                    // Splits each line point into four parallel lists that keep the same order.
                    // For example, three points produce three x labels plus three values for each
                    // of the three chart lines.
                    val lines: ArrayList<MarginTwoStockLineData> = item.line
                    val netPurchaseList = ArrayList<Any?>()
                    val netPurchaseRatioList = ArrayList<Any?>()
                    val closeList = ArrayList<Any?>()
                    val timeList = ArrayList<String>()
                    for (line in lines) {
                        netPurchaseList.add(line.netpurchase)
                        netPurchaseRatioList.add(line.netpurchaseratio)
                        closeList.add(line.nowv)
                        timeList.add(line.time)
                    }
                    // The chart receives the x labels first, then the three series, and is redrawn
                    // with invalidate.
                    val chartView = helper.getView<ChartView>(R.id.chartView)
                    chartView.setXCoordinateList(timeList)
                    chartView.setLine1Data(netPurchaseList)
                    chartView.setLine2Data(netPurchaseRatioList)
                    chartView.setLine3Data(closeList)
                    chartView.setXCoordinatePercent(true)
                    chartView.invalidate()
                }
            }


        }
    }

    class BlockAdapter @JvmOverloads constructor(
        listData: ArrayList<MarginBlock> = ArrayList(),
        resId: Int = R.layout.item_quant_twomargin_block
    ) : BaseQuickAdapter<MarginBlock, BaseViewHolder>(resId, listData) {
        /**
         * Header text for the net-buy-ratio column (leftValue) and the change-rate column
         * (rightValue) of the two stock cards inside each sector row.
         */
        var leftTitle = ""
        var rightTitle = ""
        /**
         * Each sector row shows up to two of its stocks as cards. The visibility of both cards is
         * reset on every bind because the row view may be recycled from a sector with a different
         * number of stocks.
         */
        override fun convert(helper: BaseViewHolder, item: MarginBlock?) {
            helper.setText(R.id.blockName, item?.platename)
            helper.setText(R.id.blockUpdownRate, item?.rate)
                .setTextColor(R.id.blockUpdownRate, StockDisplayUtils.colorForNegative(item?.rate))

            helper.itemView?.setOnClickListener {
                RequestManager2.openPlateOrStock(
                    item?.innercode,
                    item?.market,
                    item?.platename,
                    item?.platecode,
                    RequestManager2.marketCodeToIndex(item?.market),
                    item?.innercode
                )
            }

            // With no stocks, both cards are set to GONE so the row shrinks to just the sector
            // name and rate.
            if (CommonUtils.isListEmpty(item?.stocks)) {
                helper.setGone(R.id.stock1Bg, false)
                helper.setGone(R.id.stock2Bg, false)
                return
            }
            // The card is made visible again explicitly, because a recycled row may have had it
            // set to GONE by the empty case above.
            helper.setVisible(R.id.stock1Bg, true)
            // item is dereferenced with !! here, so reaching this line requires a non-null item
            // with at least one stock.
            val stock1 = item!!.stocks[0]
            // The titles for the second card are set here too, so they are already filled if that
            // card becomes visible.
            helper.setText(R.id.stockName1, stock1.stockname)
                .setText(R.id.leftTitle1,leftTitle)
                .setText(R.id.leftTitle2,leftTitle)
                .setText(R.id.rightTitle1,rightTitle)
                .setText(R.id.rightTitle2,rightTitle)

                .setText(R.id.leftValue1, stock1.netpurchaseratio)
                .setTextColor(
                    R.id.leftValue1,
                    StockDisplayUtils.colorForNegative(stock1.netpurchaseratio)
                )
                .setText(R.id.rightValue1, stock1.rate)
                .setTextColor(
                    R.id.rightValue1,
                    StockDisplayUtils.colorForNegative(stock1.rate)
                )
            val stockBg1: ConstraintLayout? = helper.getView(R.id.stock1Bg)
            stockBg1?.setOnClickListener {
                RequestManager2.openFundOrStock(
                    MarketTypeUtil.getMarketId(stock1.market),
                    stock1.innercode,
                    stock1.stockcode,
                    stock1.stockname,
                    stock1.market
                )
            }
            // Only the first two stocks are shown. With one stock, the second card becomes
            // INVISIBLE and keeps its space; with three or more, the third onward is ignored.
            if (item.stocks.size > 1) {
                helper.setVisible(R.id.stock2Bg, true)
                val stock2 = item.stocks[1]
                helper.setText(R.id.stockName2, stock2.stockname)
                helper.setText(R.id.leftValue2, stock2.netpurchaseratio)
                    .setTextColor(
                        R.id.leftValue2,
                        StockDisplayUtils.colorForNegative(stock2.netpurchaseratio)
                    )
                helper.setText(R.id.rightValue2, stock2.rate).setTextColor(
                    R.id.rightValue2,
                    StockDisplayUtils.colorForNegative(stock2.rate)
                )
                val stockBg2: ConstraintLayout? = helper.getView(R.id.stock2Bg)
                stockBg2?.setOnClickListener {
                    RequestManager2.openFundOrStock(
                        MarketTypeUtil.getMarketId(stock2.market),
                        stock2.innercode,
                        stock2.stockcode,
                        stock2.stockname,
                        stock2.market
                    )
                }
            } else {
                // setVisible(false) hides the card but keeps its space, unlike the GONE used when
                // there are no stocks.
                helper.setVisible(R.id.stock2Bg, false)
            }
        }

        /**
         * Stores the column headers used by later binds. Rows that are already bound are not
         * refreshed.
         */
        fun setTitles(lTitle:String,rTitle:String) {
            leftTitle = lTitle
            rightTitle = rTitle
        }
    }
}
