/*
 * Shows two ranked lists with an expiry date, a risk tip and two dialable phone numbers: stocks in
 * the top list and plates (blocks) in the lower list. On first visibility and on pull-to-refresh,
 * requestData resets every filter to its default and makes one request with code 902, which fills
 * both lists, the product text and the expiry date. After that, the day and plate-type radio
 * groups each reload only their own list, with codes 903 and 904. The filter values live in
 * stockDays, blockDays and blockType and are read when each request is built. Errors only end the
 * refresh animation, and on the single-list requests they also clear that list so its empty view
 * shows.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.quant.ChartForTimeZeroView
import com.talrevel.stock.activity.quant.quantproduct.data.FundFlowGetMoneyBean
import com.talrevel.stock.activity.quant.quantproduct.data.FundFlowGetMoneyData
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoBlockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.Action
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Views are looked up in initView and stay null when an id is missing, so every access uses safe
 * calls; the two adapters are lateinit, and the network callbacks check them before use.
 */
class FundFlowGetMoneyFragment : BaseQuantProductFragment() {

    private var listView: RecyclerView? = null
    private var blocksListView: RecyclerView? = null
    private lateinit var listAdapter: StockAdapter2
    private lateinit var blockAdapter: BlockAdapter
    private var refreshLayout: SmartRefreshLayout? = null
    private var daysGroup: RadioGroup? = null
    private var daysRadio: RadioButton? = null
    private var daysGroup2: RadioGroup? = null
    private var daysRadio2: RadioButton? = null
    private var blockGroup: RadioGroup? = null

    private var dangerTipView: TextView? = null
    private var servicePhoneLayout: ConstraintLayout? = null
    private var supervisePhoneLayout: ConstraintLayout? = null
    private var servicePhoneView: TextView? = null
    private var supervisePhoneView: TextView? = null
    private var renewalLayout: LinearLayout? = null
    private var validDateView: TextView? = null

    /**
     * Value sent as "days" by requestStockList; the daysGroup listener sets it to 1, 2, 3, 5 or
     * 20, and requestData resets it to 1.
     */
    private var stockDays = 1
    /**
     * Value sent as "days" by requestBlockList; the daysGroup2 listener sets it, and requestData
     * resets it to 1.
     */
    private var blockDays = 1
    /**
     * Value sent as "plateType" by requestBlockList. The radio mapping is not positional:
     * radioBlock1 gives 1, radioBlock2 gives 4 and radioBlock3 gives 3.
     */
    private var blockType = 1

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle and sets the lazy-inflate flag before
         * returning it.
         */
        fun newInstance(): FundFlowGetMoneyFragment {
            val args = Bundle()
            val fragment = FundFlowGetMoneyFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fundflow_getmoney
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Finds the views, sets up both RecyclerViews with their adapters and empty views, and then
     * calls setEvent. It must run before requestData's callbacks are expected to fill the lists,
     * because the adapters are only created here.
     */
    override fun initView(view: View?) {
        super.initView(view)
        listView = view?.findViewById(R.id.listView)
        blocksListView = view?.findViewById(R.id.blocksListView)
        refreshLayout = view?.findViewById(com.hz.hkus.R.id.refreshLayout)
        daysGroup = view?.findViewById(R.id.daysGroup)
        daysGroup2 = view?.findViewById(R.id.daysGroup2)
        blockGroup = view?.findViewById(R.id.blockGroup)
        // daysGroup and daysGroup2 both contain a radio with id radio1, so each one is looked up
        // inside its own group rather than in the whole view.
        daysRadio = daysGroup?.findViewById(R.id.radio1)
        daysRadio2 = daysGroup2?.findViewById(R.id.radio1)


        dangerTipView = view?.findViewById(R.id.dangerTipView)
        servicePhoneLayout = view?.findViewById(R.id.servicePhoneLayout)
        supervisePhoneLayout = view?.findViewById(R.id.supervisePhoneLayout)
        servicePhoneView = view?.findViewById(R.id.servicePhoneView)
        supervisePhoneView = view?.findViewById(R.id.supervisePhoneView)
        renewalLayout = view?.findViewById(R.id.renewalLayout)
        validDateView = view?.findViewById(R.id.validDate)
        // The radio20 button is hidden in both day groups, so users cannot choose the 20-day
        // option from either group.
        daysGroup?.findViewById<RadioButton>(R.id.radio20)?.run {
            visibility = View.GONE
        }
        daysGroup2?.findViewById<RadioButton>(R.id.radio20)?.run {
            visibility = View.GONE
        }
        listAdapter = StockAdapter2()
        val llManager = LinearLayoutManager(baseActivity)
        listView?.layoutManager = llManager
        listView?.adapter = listAdapter
        listView?.addItemDecoration(
            ItemDecorationBuilder(baseActivity)
                .listType(2)
                .leftMargin(16.dpToPx())
                .rightMargin(16.dpToPx())
                .build()
        )
        // createEmptyView is called once per list, so each adapter gets its own inflated empty
        // view.
        listAdapter.setEmptyView(listView?.run { createEmptyView(this) })

        blockAdapter = BlockAdapter()
        // These two labels are copied into every block row's title views by BlockAdapter.convert.
        blockAdapter.setTitles("净流入占比", "区间涨跌幅")
        val llManager1 = LinearLayoutManager(baseActivity)
        blocksListView?.layoutManager = llManager1
        blocksListView?.adapter = blockAdapter
        blockAdapter.setEmptyView(blocksListView?.run { createEmptyView(this) })

        daysRadio?.text = "实时/近1日"
        daysRadio2?.text = "实时/近1日"

        setEvent()
    }

    /**
     * The first full load is deferred until the fragment is first visible, not done when the view
     * is created.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        requestData()
    }

    /**
     * On each resume, the agreement for codeB is loaded again whenever CommonUtils.checkAndRun
     * lets the action run.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        CommonUtils.checkAndRun(codeB, Action {
            loadAgreement(codeB)
        })

    }

    /**
     * Registers the refresh and radio listeners. Any checked-change event, including one caused by
     * a check() call in code, rebuilds only the matching list with the filter values current at
     * that moment.
     */
    private fun setEvent() {
        refreshLayout?.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                requestData()
            }
        })

        daysGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    stockDays = 1
                    requestStockList()
                }
                R.id.radio2 -> {
                    stockDays = 2
                    requestStockList()
                }
                R.id.radio3 -> {
                    stockDays = 3
                    requestStockList()
                }
                R.id.radio5 -> {
                    stockDays = 5
                    requestStockList()
                }
                R.id.radio20 -> {
                    stockDays = 20
                    requestStockList()
                }
            }
        }

        blockGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioBlock1 -> {
                    blockType = 1
                    requestBlockList()
                }
                R.id.radioBlock2 -> {
                    blockType = 4
                    requestBlockList()
                }
                R.id.radioBlock3 -> {
                    blockType = 3
                    requestBlockList()
                }
            }
        }
        daysGroup2?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    blockDays = 1
                    requestBlockList()
                }
                R.id.radio2 -> {
                    blockDays = 2
                    requestBlockList()
                }
                R.id.radio3 -> {
                    blockDays = 3
                    requestBlockList()
                }
                R.id.radio5 -> {
                    blockDays = 5
                    requestBlockList()
                }
                R.id.radio20 -> {
                    blockDays = 20
                    requestBlockList()
                }
            }
        }

    }

    /**
     * Full reload. Fields are reset before the radio groups are checked. RadioGroup.check fires
     * the listener only when the selection actually changes, so a group that was on, for example,
     * 5 days triggers an extra single-list request, and that request already sees the reset value
     * of 1.
     */
    override fun requestData() {
        super.requestData()

        stockDays = 1
        blockDays = 1
        blockType = 1
        daysGroup?.check(R.id.radio1)
        daysGroup2?.check(R.id.radio1)
        blockGroup?.check(R.id.radioBlock1)

        //加载列表
        val requestItems = ArrayList<KeyValueData>()
        requestItems.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(
                false, false, 902, requestItems, false,
                FundFlowGetMoneyBean::class.java,
                object : RxHttpRequest.ResultCallback<FundFlowGetMoneyBean> {
            override fun onResult(result: FundFlowGetMoneyBean) {
                refreshLayout?.finishRefresh()
                // The guard avoids UninitializedPropertyAccessException if the response arrives
                // while the adapter has not been created yet.
                if (::listAdapter.isInitialized) {
                    listAdapter.setNewData(result.data.activestocks)
                }
                if (::blockAdapter.isInitialized) {
                    blockAdapter.setNewData(result.data.activeplates)
                }
                // Fills the risk tip, the phone numbers and their dial actions from the
                // productmisc part of the same response.
                result.data.productmisc.run { bindProductMisc(this) }
                bindValidDate(result.data)

            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                throwable.stackTrace
                refreshLayout?.finishRefresh(false)
            }
        }))

    }

    /**
     * The click listeners capture this productmisc object, so each refresh replaces them and later
     * taps dial the newest numbers.
     */
    private fun bindProductMisc(productmisc: Productmisc) {
        dangerTipView?.text = productmisc.dangertip
        servicePhoneView?.text = productmisc.servicephone
        supervisePhoneView?.text = productmisc.supervisephone
        servicePhoneLayout?.setOnClickListener {
            CommonUtils.dialPhone(baseActivity, productmisc.servicephone)
        }
        supervisePhoneLayout?.setOnClickListener {
            CommonUtils.dialPhone(baseActivity, productmisc.supervisephone)
        }
    }

    /**
     * Inflates the shared empty layout against the list without attaching it, so layoutParams
     * exists and can be resized. The width is the screen width and the height is about one third
     * of the screen: integer division runs first, so a 1000 px screen gives 1000 / 6 = 166, then
     * 166 * 2 = 332.
     */
    private fun createEmptyView(recyclerView: RecyclerView): View {
        val view = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        val imgView = view.findViewById<ImageView>(R.id.emptyImg)
        imgView.setImageResource(R.drawable.quant_emptyview)
        val layoutParams = view.layoutParams
        layoutParams.width = AppEnvironment.screenWidth
        layoutParams.height = AppEnvironment.screenHeight / 6 * 2
        return view
    }

    private fun bindValidDate(data: FundFlowGetMoneyData) {
        validDateView?.text = "有效期至${data.expirytime}"
    }

    // 榜单:资金流入
    private fun requestStockList() {
        val requestItems = ArrayList<KeyValueData>()
        requestItems.add(KeyValueData("days", stockDays))
        requestItems.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))

        mDisposables.add(RxHttpRequest.requestTypedFull(
                false, false, 903, requestItems, false,
                MarginTwoStockBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginTwoStockBean> {
            override fun onResult(result: MarginTwoStockBean) {
                refreshLayout?.finishRefresh()
                if (::listAdapter.isInitialized) {
                    listAdapter.setNewData(result.data)
                }
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                throwable.stackTrace
                refreshLayout?.finishRefresh(false)
                // On failure the list is set to no data, so the empty view replaces rows that were
                // loaded under the previous filter.
                if (::listAdapter.isInitialized) {
                    listAdapter.setNewData(null)
                }
            }
        }))
    }

    // 榜单:主力净流入
    private fun requestBlockList() {
        val requestItems = ArrayList<KeyValueData>()
        requestItems.add(KeyValueData("days", blockDays))
        requestItems.add(KeyValueData("plateType", blockType))
        requestItems.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))

        mDisposables.add(RxHttpRequest.requestTypedFull(
                false, false, 904, requestItems, false,
                MarginTwoBlockBean::class.java,
                object : RxHttpRequest.ResultCallback<MarginTwoBlockBean> {
            override fun onResult(result: MarginTwoBlockBean) {
                refreshLayout?.finishRefresh()
                if (::blockAdapter.isInitialized) {
                    blockAdapter.setNewData(result.data)
                }
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                throwable.stackTrace
                refreshLayout?.finishRefresh(false)
                if (::blockAdapter.isInitialized) {
                    blockAdapter.setNewData(null)
                }
            }
        }))
    }

    /**
     * Rows are recycled, so convert first collapses any expanded details and resets the arrow to
     * point down. Otherwise a row that was opened for one stock would show that stock's chart
     * under a different stock.
     */
    inner class StockAdapter2 :
            BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_fundflow_getmoney) {

        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            val detailsLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val btnView = helper.getView<TextView>(R.id.operateBtn)
            if (detailsLayout.isExpanded()) {
                detailsLayout.collapse()
            }
            btnView?.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            helper.setText(R.id.value2, item.jumprate)
            // Each value gets its text color from StockDisplayUtils.colorForNegative, based on
            // that same value string.
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.jumprate))
            helper.setText(R.id.value3, item.netinrate)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netinrate))
            helper.setText(R.id.value4, item.periodupdownrate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForNegative(item.periodupdownrate))

            helper.setText(R.id.tag1, "主力净流入额")
            helper.setText(R.id.tag2, "主力净流入占比")
            helper.setText(R.id.tag3, "股价")

            // A tap anywhere on the row opens the stock page through the hosting activity, which
            // is cast to SystemBasicSubActivity.
            helper.itemView.setOnClickListener {
                (baseActivity as SystemBasicSubActivity).moveToStock(item.innercode, item.stockcode,
                        item.stockname, item.market)
            }
            // Tapping the open details panel only collapses it; the value5 listener below handles
            // opening it.
            detailsLayout.setOnClickListener {
                if (detailsLayout.isExpanded()) {
                    detailsLayout.collapse()
                    btnView?.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                }
            }
            // Toggles the details panel. On expand it turns item.lines into three chart series
            // that share one x axis of line.time values.
            helper.getView<TextView>(R.id.value5).setOnClickListener {
                if (detailsLayout.isExpanded()) {
                    detailsLayout.collapse()
                    btnView?.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                } else {
                    detailsLayout.expand()
                    btnView?.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_up), null)

                    val lines = item.lines
                    val valueYList1 = ArrayList<Any>()
                    val valueYList2 = ArrayList<Any>()
                    val valueYList3 = ArrayList<Any>()
                    val xCoordinateList = ArrayList<String>()
                    // With no lines the panel still expands and the arrow still points up, but the
                    // chart is not given new data.
                    if (CommonUtils.isListEmpty(lines)) {
                        return@setOnClickListener
                    }
                    for (i in lines.indices) {
                        val line = lines[i]
                        valueYList1.add(line.netinflow)
                        // The change rate is stripped of its sign and percent characters before
                        // plotting, so "+1.25%" becomes "1.25" and "-0.80%" becomes "-0.80".
                        valueYList2.add(line.jumpuprate.replace("+", "")
                                .replace("%", ""))
                        valueYList3.add(line.price)
                        xCoordinateList.add(line.time)
                    }
                    val chartForTimeZeroView = helper.getView<ChartForTimeZeroView>(R.id.chartView)
                    chartForTimeZeroView.setXCoordinateList(xCoordinateList)
                    chartForTimeZeroView.setLine1Data(valueYList1)
                    chartForTimeZeroView.setLine2Data(valueYList2)
                    chartForTimeZeroView.setLine3Data(valueYList3)
                    // Each line count is set to the size of its own list. All three lists are
                    // filled in the same loop, so the three counts are always equal.
                    chartForTimeZeroView.setLine1Count(valueYList1.size)
                    chartForTimeZeroView.setLine2Count(valueYList2.size)
                    chartForTimeZeroView.setLine3Count(valueYList3.size)
                    chartForTimeZeroView.setIsStartFromZero(false)
                    chartForTimeZeroView.setXCoordinatePercent(true)
                    chartForTimeZeroView.invalidate()
                }

            }

        }
    }

    /**
     * JvmOverloads allows Java or Kotlin callers to omit the initial list, the layout, or both. By
     * default it starts empty and uses item_quant_twomargin_block.
     */
    class BlockAdapter @JvmOverloads constructor(listData: ArrayList<MarginBlock> = ArrayList(),
                       resId: Int = R.layout.item_quant_twomargin_block) :
            BaseQuickAdapter<MarginBlock, BaseViewHolder>(resId, listData) {

        /**
         * Titles shown above both stock slots in every row. Both are empty until setTitles is
         * called.
         */
        var leftTitle = ""
        var rightTitle = ""

        fun setTitles(name1: String, name2: String) {
            leftTitle = name1
            rightTitle = name2
        }

        /**
         * The item is treated as nullable, so the text bindings receive null when the item is
         * null. Only the stock branch force-unwraps the item, and it runs only after the stocks
         * list has been found non-empty.
         */
        override fun convert(helper: BaseViewHolder, item: MarginBlock?) {
            helper.setText(R.id.blockName, item?.platename)
            helper.setText(R.id.blockUpdownRate, item?.updownrate)
            helper.setTextColor(R.id.blockUpdownRate,
                    StockDisplayUtils.colorForNegative(item?.updownrate))

            // Opening a plate passes innercode twice, and the market index comes from
            // RequestManager2.marketCodeToIndex.
            helper.itemView?.setOnClickListener {
                RequestManager2.openPlateOrStock(item?.innercode, item?.market, item?.platename,
                        item?.platecode, RequestManager2.marketCodeToIndex(item?.market), item?.innercode)
            }

            // The first stock slot is shown whenever the plate has at least one stock. The second
            // slot is filled only when there are two or more, and any stocks after the second are
            // not shown.
            if (!CommonUtils.isListEmpty(item?.stocks)) {

                helper.setVisible(R.id.stock1Bg, true)

                val stock = item!!.stocks[0]
                helper.setText(R.id.stockName1, stock.stockname)
                // Titles for both slots are set in this branch, so the second slot's titles are
                // already in place if it becomes visible.
                helper.setText(R.id.leftTitle1, leftTitle)
                helper.setText(R.id.leftTitle2, leftTitle)
                helper.setText(R.id.rightTitle1, rightTitle)
                helper.setText(R.id.rightTitle2, rightTitle)
                helper.setText(R.id.leftValue1, stock.netinrate)
                helper.setTextColor(R.id.leftValue1,
                        StockDisplayUtils.colorForNegative(stock.netinrate))
                helper.setText(R.id.rightValue1, stock.periodupdownrate)
                helper.setTextColor(R.id.rightValue1,
                        StockDisplayUtils.colorForNegative(stock.periodupdownrate))

                helper.getView<ConstraintLayout>(R.id.stock1Bg)?.setOnClickListener {
                    // A stock's market id comes from MarketTypeUtil.getMarketId, not from the
                    // market-index helper used for the plate.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock.market), stock.innercode,
                            stock.stockcode, stock.stockname, stock.market)
                }

                if (item.stocks.size > 1) {

                    helper.setVisible(R.id.stock2Bg, true)

                    val stock2 = item.stocks[1]
                    helper.setText(R.id.stockName2, stock2.stockname)
                    helper.setText(R.id.leftValue2, stock2.netinrate)
                    helper.setTextColor(R.id.leftValue2,
                            StockDisplayUtils.colorForNegative(stock2.netinrate))
                    helper.setText(R.id.rightValue2, stock2.periodupdownrate)
                    helper.setTextColor(R.id.rightValue2,
                            StockDisplayUtils.colorForNegative(stock2.periodupdownrate))

                    helper.getView<ConstraintLayout>(R.id.stock2Bg)?.setOnClickListener {
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock2.market), stock2.innercode,
                                stock2.stockcode, stock2.stockname, stock2.market)
                    }
                } else {
                    // setVisible(false) makes the second slot INVISIBLE, so it keeps its space.
                    // When the plate has one stock, the row keeps the same height as a row with
                    // two.
                    helper.setVisible(R.id.stock2Bg, false)
                }
            } else {
                // In the adapter's setGone, false means GONE. A plate with no stocks collapses
                // both slots and so shows a shorter row than the one-stock case.
                helper.setGone(R.id.stock1Bg, false)
                helper.setGone(R.id.stock2Bg, false)
            }
        }
    }

}
