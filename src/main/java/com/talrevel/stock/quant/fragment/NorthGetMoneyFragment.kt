/*
 * Shows two lists, stocks and sector blocks, with product contact info and a subscription footer,
 * all filled from one request of type 884 in requestData. The radio groups then reload one list at
 * a time: type 885 for stocks with stockDays, and type 886 for blocks with blockDays and
 * plateType. Each request's result callback updates the adapters. Both adapters hold isSubscribed
 * and url from the last full load. While unsubscribed they mask stock names and send row taps to
 * that url instead of opening detail pages. onFragmentResume calls requestData, so every resume
 * reloads and resets the filters to their defaults.
 */
package com.talrevel.stock.quant.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.quant.ChartForTimeZeroView
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoBlockBean
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.NorthGetBean
import com.talrevel.stock.activity.quant.quantproduct.data.NorthGetData
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.activity.quant.quantproduct.fragment.BaseQuantProductFragment
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest.ErrorCallback
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.network.RxHttpRequest.requestTypedFull
import com.talrevel.stock.tool.Action
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class NorthGetMoneyFragment : BaseQuantProductFragment() {

    private var listAdapter: StockListAdapter? = null
    private var blockAdapter: BlockAdapter? = null
    private var blocksListView: RecyclerView? = null
    private var listView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var daysGroup: RadioGroup? = null
    private var daysGroup2: RadioGroup? = null
    private var blockGroup: RadioGroup? = null
    private var dangerTipText: TextView? = null
    private var serviceLayout: ConstraintLayout? = null
    private var superviseLayout: ConstraintLayout? = null
    private var servicePhoneText: TextView? = null
    private var supervisePhoneText: TextView? = null
    private var bottomText: TextView? = null

    private var renewalLayout: LinearLayout? = null
    private var validDateText: TextView? = null

    /**
     * Currently selected filters, sent as request parameters by loadStockList and loadBlockList;
     * requestData resets all three to 1 to match the default radio buttons it checks.
     */
    private var stockDays = 1
    private var blockDays = 1
    /**
     * Holds the server-side code of the selected block tab, not the tab index: the second button
     * maps to 4 and the third to 3.
     */
    private var plateType = 1


    override fun getLayoutId(): Int {
        return R.layout.fragment_north_getmoney
    }

    override fun initView(view: View?) {
        super.initView(view)
        listView = view?.findViewById(R.id.listView)
        blocksListView = view?.findViewById(R.id.blocksListView)
        // The refresh layout id comes from the com.hz.hkus R class rather than this app's R, so it
        // must exist in that module's resources.
        refreshLayout = view?.findViewById(com.hz.hkus.R.id.refreshLayout)
        daysGroup = view?.findViewById(R.id.daysGroup)
        daysGroup2 = view?.findViewById(R.id.daysGroup2)
        blockGroup = view?.findViewById(R.id.blockGroup)
        dangerTipText = view?.findViewById(R.id.dangerTip)
        serviceLayout = view?.findViewById(R.id.serviceLayout)
        superviseLayout = view?.findViewById(R.id.superviseLayout)
        servicePhoneText = view?.findViewById(R.id.servicePhone)
        supervisePhoneText = view?.findViewById(R.id.supervisePhone)
        bottomText = view?.findViewById(R.id.bottomText)
        renewalLayout = view?.findViewById(R.id.renewalLayout)
        validDateText = view?.findViewById(R.id.validDate)
        listAdapter = StockListAdapter()
        val layoutManager = LinearLayoutManager(baseActivity)
        listView?.layoutManager = layoutManager
        listView?.adapter = listAdapter
        // Divider inset 16dp on both sides to line up with the stock row content.
        listView?.addItemDecoration(ItemDecorationBuilder(baseActivity)
                .listType(2)
                .leftMargin(16.dpToPx())
                .rightMargin(16.dpToPx())
                .build())
        // With no stocks, the adapter shows a placeholder whose size createEmptyView fixes to full
        // width and a third of screen height.
        listAdapter?.setEmptyView(listView?.let { createEmptyView(it) })


        blockAdapter = BlockAdapter()
        // Column labels shared by both stock slots of every block row; BlockAdapter.convert copies
        // them into leftTitle1/2 and rightTitle1/2.
        blockAdapter?.setTitles("持股占比", "区间涨跌幅")
        val blockLayoutManager = LinearLayoutManager(baseActivity)
        blocksListView?.layoutManager = blockLayoutManager
        blocksListView?.adapter = blockAdapter
        blockAdapter?.emptyView = blocksListView?.let { createEmptyView(it) }

        // Listeners are attached only after the adapters exist, because each listener immediately
        // calls a loader that writes into an adapter.
        setEvent()

    }


    override fun onFragmentResume() {
        super.onFragmentResume()
        // The agreement action is wrapped by CommonUtils.runWithAgreement, but requestData runs
        // unconditionally after it, so the data reloads on each resume either way.
        CommonUtils.runWithAgreement(codeE, Action { loadAgreement(codeE) })
        requestData()
    }

    /**
     * Full reload used on resume and pull-to-refresh. The filters and radio buttons are reset
     * first so the UI matches what the 884 response contains. Calling check() on a group whose
     * checked button differs fires that group's listener from setEvent. That listener issues its
     * own 885 or 886 request with the reset value alongside this one; if the button is already
     * checked, no listener runs.
     */
    override fun requestData() {
        super.requestData()
        stockDays = 1
        blockDays = 1
        plateType = 1
        daysGroup?.check(R.id.radio1)
        daysGroup2?.check(R.id.radio1)
        blockGroup?.check(R.id.radioBlock1)
        val params = java.util.ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        // The response carries both lists plus subscription state. isSubscribed and url are set
        // before setNewData so the rows bound by setNewData already use the new gating.
        mDisposables.add(requestTypedFull(false, false, 884, params, false, NorthGetBean::class.java, object : RxHttpRequest.ResultCallback<NorthGetBean> {
            override fun onResult(b: NorthGetBean) {
                refreshLayout?.finishRefresh()
                listAdapter?.isSubscribed = b.data.subscribed
                listAdapter?.url = b.data.url
                listAdapter?.setNewData(b.data.stocks)
                blockAdapter?.isSubscribed = b.data.subscribed
                blockAdapter?.url = b.data.url
                blockAdapter?.setNewData(b.data.plates)
                // Contact info and footer are rebound from the same response, so their click
                // handlers always capture the latest values.
                bindProductMisc(b.data.productmisc)
                bindSubscribe(b.data)
            }
        }, ErrorCallback {
            // Errors only touch the stack trace; the refresh indicator is finished only in
            // onResult.
            it.stackTrace
        }))
    }

    private fun setEvent() {
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
            }

        })
        // Each button maps to a day count sent as the days parameter, e.g. radio5 sets stockDays
        // to 5 and requests type 885 with days=5; unmatched ids change nothing.
        daysGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.radio1 -> {
                        stockDays = 1
                        loadStockList()
                    }
                    R.id.radio2 -> {
                        stockDays = 2
                        loadStockList()
                    }
                    R.id.radio3 -> {
                        stockDays = 3
                        loadStockList()
                    }
                    R.id.radio5 -> {
                        stockDays = 5
                        loadStockList()
                    }
                    R.id.radio20 -> {
                        stockDays = 20
                        loadStockList()
                    }
                }
            }

        })
        // Block tab changes keep the current blockDays and only swap plateType before reloading
        // the block list.
        blockGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.radioBlock1 -> {
                        plateType = 1
                        loadBlockList()
                    }
                    R.id.radioBlock2 -> {
                        plateType = 4
                        loadBlockList()
                    }
                    R.id.radioBlock3 -> {
                        plateType = 3
                        loadBlockList()
                    }
                }
            }

        })
        // daysGroup2 reuses the same button ids as daysGroup; each group's listener only sees its
        // own children, so the ids do not collide.
        daysGroup2?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.radio1 -> {
                        blockDays = 1
                        loadBlockList()
                    }
                    R.id.radio2 -> {
                        blockDays = 2
                        loadBlockList()
                    }
                    R.id.radio3 -> {
                        blockDays = 3
                        loadBlockList()
                    }
                    R.id.radio5 -> {
                        blockDays = 5
                        loadBlockList()
                    }
                    R.id.radio20 -> {
                        blockDays = 20
                        loadBlockList()
                    }
                }
            }

        })
    }

    /**
     * Reloads only the stock list for the current stockDays. The subscription flag and url from
     * the last full load stay in effect, because this response does not carry them.
     */
    private fun loadStockList() {
        val params = java.util.ArrayList<KeyValueData>()
        params.add(KeyValueData("days", stockDays))
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(requestTypedFull(false, false, 885, params, false, MarginTwoStockBean::class.java, object : RxHttpRequest.ResultCallback<MarginTwoStockBean> {
            override fun onResult(b: MarginTwoStockBean) {
                refreshLayout?.finishRefresh()
                // setNewData replaces the whole list, so stale rows from the previous day range
                // are dropped.
                listAdapter?.setNewData(b.data)
            }
        }, ErrorCallback {
            it.stackTrace
        }))
    }

    /**
     * Reloads only the block list for the current blockDays and plateType pair; the adapter's
     * subscription state is left untouched.
     */
    private fun loadBlockList() {
        val params = java.util.ArrayList<KeyValueData>()
        params.add(KeyValueData("days", blockDays))
        params.add(KeyValueData("plateType", plateType))
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(requestTypedFull(false, false, 886, params, false, MarginTwoBlockBean::class.java, object : RxHttpRequest.ResultCallback<MarginTwoBlockBean> {
            override fun onResult(b: MarginTwoBlockBean) {
                refreshLayout?.finishRefresh()
                blockAdapter?.setNewData(b.data)
            }
        }, ErrorCallback {
            it.stackTrace
        }))
    }

    /**
     * Fills the risk tip and both phone numbers. Tapping either layout dials the number through
     * CommonUtils.callPhone, which receives the value from this response.
     */
    private fun bindProductMisc(b: Productmisc) {
        dangerTipText?.text = b.dangertip
        servicePhoneText?.text = b.servicephone
        supervisePhoneText?.text = b.supervisephone
        serviceLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, b.servicephone)
        }
        superviseLayout?.setOnClickListener {
            CommonUtils.callPhone(baseActivity, b.supervisephone)
        }
    }

    /**
     * Footer text depends on subscription: subscribed users see the expiry time, others a
     * subscribe prompt. Only the unsubscribed state reacts to taps, opening b.url in WebActivity.
     */
    private fun bindSubscribe(b: NorthGetData) {
        val subscribeText = if (b.subscribed) "有效期至${b.expirytime}" else "立即订阅"
        bottomText?.text = subscribeText
        bottomText?.setOnClickListener {
            if (!b.subscribed) {
                val mContext = ActivityRequestContext()
                mContext.url = b.url
                moveNextActivity(WebActivity::class.java, mContext)
            }
        }
    }

    /**
     * Inner class so rows can reach the fragment's activity and baseActivity. Rows show the three
     * value columns whatever the subscription state. Only name and code are masked while
     * unsubscribed, and every tap handler first checks isSubscribed.
     */
    private inner class StockListAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_northflow_getmoney) {

        /**
         * Written by requestData from the 884 response; read at bind time and again at tap time,
         * so a later full load changes both masking and click targets.
         */
        var isSubscribed = false
        var url = ""

        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            // The expandable chart area, shared by the tap handlers below. Its expanded state is
            // read when a tap happens, not when the row is bound.
            val view = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val operateBtn = helper.getView<TextView>(R.id.operateBtn)
            // Colours are set in both branches because recycled rows may carry the other state's
            // colours.
            if (isSubscribed) {
                helper.setText(R.id.stockName, item.stockname)
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(activity!!, R.color.NC1))
                helper.setText(R.id.stockcode, item.stockcode)
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(activity!!, R.color.NC4))
            } else {
                helper.setText(R.id.stockName, "订阅查看")
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(activity!!, R.color.NC12))
                helper.setText(R.id.stockcode, "******")
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(activity!!, R.color.NC12))
            }
            helper.setText(R.id.value2, item.ratioup)
            helper.setTextColor(R.id.value2, ContextCompat.getColor(baseActivity, R.color.NC12))
            helper.setText(R.id.value3, item.holdratio)
            // colorForNegative picks the text colour from the value string itself, so hold ratio
            // and rate colour by sign.
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.holdratio))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForNegative(item.rate))
            helper.itemView.setOnClickListener{
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                (baseActivity as SystemBasicSubActivity).moveToStock(item.innercode,item.stockcode,
                        item.stockname, item.market)
            }
            // Tapping the opened chart area closes it and also sets it to GONE, then resets the
            // arrow to point down; a closed area ignores taps.
            view.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                if (view.isExpanded) {
                    view.collapse()
                    view.visibility = View.GONE
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down),null)
                }
            }
            // value5 is the toggle: collapse with a down arrow, or expand with an up arrow and
            // rebuild the chart from item.line.
            helper.getView<TextView>(R.id.value5).setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                if (view.isExpanded) {
                    view.collapse()
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down),null)
                } else {
                    view.expand()
                    operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_up),null)


                    val lineData = item.line
                    val line1 = java.util.ArrayList<Any>()
                    val line2 = java.util.ArrayList<Any>()
                    val line3 = java.util.ArrayList<Any>()
                    val xAList = java.util.ArrayList<String>()
                    // Checked after expanding and switching the arrow, so an empty line list
                    // leaves an open area whose chart is not updated by this row.
                    if (CommonUtils.isEmptyList(lineData)) return@setOnClickListener
                    // Builds three parallel series plus x labels from the same points, so all four
                    // lists keep equal length. The hold ratio has its percent sign stripped, e.g.
                    // "12.5%" becomes "12.5", leaving a plain number for the chart.
                    for (data in lineData) {
                        line1.add(data.netpurchases)
                        line2.add(data.holdratio.replace("%", ""))
                        line3.add(data.stocknowv)
                        xAList.add(data.time)
                    }
                    (helper.getView<View>(R.id.chartView) as ChartForTimeZeroView).run {
                        setXCoordinateList(xAList)
                        setLine1Data(line1)
                        setLine2Data(line2)
                        setLine3Data(line3)
                        // Each line count equals its series size, e.g. 20 points give counts of 20
                        // for all three lines.
                        setLine1Count(line1.size)
                        setLine2Count(line2.size)
                        setLine3Count(line3.size)
                        setIsStartFromZero(false)
                        setXCoordinatePercent(true)
                        invalidate()
                    }
                }
            }
        }
    }

    class BlockAdapter @JvmOverloads constructor(listData:ArrayList<MarginBlock> = ArrayList(),resId:Int = R.layout.item_quant_twomargin_block)
        : BaseQuickAdapter<MarginBlock , BaseViewHolder>(resId,listData) {

        /**
         * Set by the fragment from the 884 response, as in StockListAdapter, and kept across
         * block-only reloads.
         */
        var isSubscribed = false
        var url = ""
        var leftTitle = ""
        var rightTitle = ""

        /**
         * The block name, rate and block tap are shown whatever the subscription state. Only the
         * first two constituent stocks are rendered, in the stock1Bg and stock2Bg slots. Names are
         * masked while unsubscribed.
         */
        override fun convert(helper: BaseViewHolder, item: MarginBlock?) {
            helper?.setText(R.id.blockName,item?.platename)
            helper?.setText(R.id.blockUpdownRate,item?.rate)
            helper?.setTextColor(R.id.blockUpdownRate, StockDisplayUtils.colorForNegative(item?.rate))
            helper?.itemView?.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                // Opens the plate page, passing innercode twice along with the market index
                // derived from item.market.
                RequestManager2.openPlateOrStock(item?.innercode,item?.market,item?.platename,
                        item?.platecode,RequestManager2.marketCodeToIndex(item?.market),item?.innercode)
            }
            // With no stocks both slots are hidden with GONE and binding stops, so no titles or
            // values are written for this row.
            if (CommonUtils.isEmptyList(item?.stocks)) {
                helper?.setGone(R.id.stock1Bg,false)
                helper?.setGone(R.id.stock2Bg,false)
                return
            }else{
                // Recycled rows may have had this slot hidden by the branch above, so it is made
                // visible again on every bind that has stocks.
                helper?.setVisible(R.id.stock1Bg,true)
            }
            // Asserts the item is non-null so the remaining code can index item.stocks directly.
            item!!
            val stock1 = item.stocks[0]
            if (isSubscribed) {
                helper?.setText(R.id.stockName1,stock1.stockname)
                helper?.setTextColor(R.id.stockName1,ContextCompat.getColor(mContext,R.color.NC1))
            } else {
                helper?.setText(R.id.stockName1,"订阅查看")
                helper?.setTextColor(R.id.stockName1,ContextCompat.getColor(mContext,R.color.NC12))
            }
            // Both slots show the same pair of column labels from setTitles; an adapter that never
            // calls it shows empty labels.
            helper?.setText(R.id.leftTitle1,leftTitle)
            helper?.setText(R.id.leftTitle2,leftTitle)
            helper?.setText(R.id.rightTitle1,rightTitle)
            helper?.setText(R.id.rightTitle2,rightTitle)
            helper?.setText(R.id.leftValue1,stock1.holdratio)
            helper?.setTextColor(R.id.leftValue1, StockDisplayUtils.colorForNegative(stock1.holdratio))
            helper?.setText(R.id.rightValue1,stock1.rate)
            helper?.setTextColor(R.id.rightValue1, StockDisplayUtils.colorForNegative(stock1.rate))
            helper?.getView<ConstraintLayout>(R.id.stock1Bg)?.setOnClickListener {
                if (!isSubscribed) {
                    RequestManager2.openWebUrl(url)
                    return@setOnClickListener
                }
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock1.market), stock1.innercode,
                        stock1.stockcode, stock1.stockname, stock1.market)
            }
            // The second slot is only filled when at least two stocks exist. Otherwise it is made
            // INVISIBLE, which keeps its space in the layout, unlike the GONE used for an empty
            // list.
            if (item.stocks.size > 1) {
                helper?.setVisible(R.id.stock2Bg,true)
                val stock2 = item.stocks[1]
                if (isSubscribed) {
                    helper?.setText(R.id.stockName2,stock2.stockname)
                    helper?.setTextColor(R.id.stockName2,ContextCompat.getColor(mContext,R.color.NC1))
                } else {
                    helper?.setText(R.id.stockName2,"订阅查看")
                    helper?.setTextColor(R.id.stockName2,ContextCompat.getColor(mContext,R.color.NC12))
                }
                helper?.setText(R.id.leftValue2,stock2.holdratio)
                helper?.setTextColor(R.id.leftValue2, StockDisplayUtils.colorForNegative(stock2.holdratio))
                helper?.setText(R.id.rightValue2,stock2.rate)
                helper?.setTextColor(R.id.rightValue2, StockDisplayUtils.colorForNegative(stock2.rate))
                helper?.getView<ConstraintLayout>(R.id.stock2Bg)?.setOnClickListener {
                    if (!isSubscribed) {
                        RequestManager2.openWebUrl(url)
                        return@setOnClickListener
                    }
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock2.market), stock2.innercode,
                            stock2.stockcode, stock2.stockname, stock2.market)
                }
            } else {
                helper?.setVisible(R.id.stock2Bg,false)
            }
        }

        /**
         * Must be called before rows are bound; existing rows only pick up new titles when
         * rebound.
         */
        fun setTitles(name1:String,name2:String) {
            leftTitle = name1
            rightTitle = name2
        }
    }

    /**
     * Inflated with the list as parent but not attached, so the list's layout params apply. Width
     * is set to the screen width and height to two sixths of the screen height. Integer division
     * happens first, e.g. a height of 1920 gives 1920 / 6 * 2 = 640 pixels.
     */
    private fun createEmptyView(recyclerView: RecyclerView):View {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        emptyView.findViewById<ImageView>(R.id.emptyImg).setImageResource(R.drawable.quant_emptyview)
        emptyView.layoutParams.apply {
            width = AppEnvironment.screenWidth
            height = AppEnvironment.screenHeight / 6 * 2
        }
        return emptyView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Supplies an empty argument bundle and turns on lazy inflation before the fragment is
         * attached.
         */
        fun newInstance() = NorthGetMoneyFragment().apply {
            arguments = Bundle()
            setInflateLazy(true)
        }
    }
}
