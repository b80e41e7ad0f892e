/*
 * Shows a paged list of trade records for a strategy, either every record of the strategy or the
 * records of one stock with a summary header above them. start packs the ids into the Intent,
 * initView reads them back and sets up the list and refresh handling, and then the first page is
 * requested. requestData picks the endpoint by whether stockId is set. Both paths share pageNo and
 * lastRowId as the paging cursor: pull-to-refresh resets them, load-more advances pageNo, and each
 * non-empty response moves lastRowId to its last record. RecordAdapter renders each record with a
 * status label that can open a popup.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.AttachPopupView
import com.ch.xpopup.enums.PopupPosition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.entity.TradeRecordData
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TradeRecordActivity : BaseActivity() {

    private var strategyId: String? = null

    private var stockId: String? = null

    private var extraStockCode: String? = null

    private var exchangeId: String? = null

    private var emptyView: View? = null

    private var listAdapter: RecordAdapter? = null

    /**
     * Backing list handed to RecordAdapter at construction; later pages reach the adapter through
     * setNewData and addData rather than through this field.
     */
    private var recordList: ArrayList<TradeRecordData.Record> = ArrayList()

    /**
     * One-based page number; page 1 means a response replaces the list, and any higher page
     * appends to it.
     */
    private var pageNo = 1

    companion object {
        /**
         * stockCode and exchangeId are only put into the Intent when stockId is non-null, so
         * passing them without a stockId drops them and the screen opens in whole-strategy mode.
         */
        fun start(context: Context, brokerId: Int, strategyId: String, stockId: String? = null, stockCode: String? = null, exchangeId: String? = null) {
            val intent = Intent(context, TradeRecordActivity::class.java)
            intent.putExtra("strategyId", strategyId)
            intent.putExtra("broker_id", brokerId)
            if (stockId != null) {
                intent.putExtra("stockId", stockId)
                intent.putExtra("stockCode", stockCode)
                intent.putExtra("exchangeId", exchangeId)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var tvTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var headerView: View

    private lateinit var stockNameView: TextView
    private lateinit var stockCodeView: TextView
    private lateinit var todayEarnView: TextView
    private lateinit var todayEarnRateView: TextView
    private lateinit var totalTradeRateView: TextView

    /**
     * Sent as LastRowId with every request; refresh resets it to this initial value, and a
     * non-empty response sets it to the rowId of its last record.
     */
    private var lastRowId = ""

    override fun getLayoutId(): Int {
        return R.layout.trade_activity_robot_trade_record
    }

    override fun initView(savedInstanceState: Bundle?) {

        tvTitle = findViewById(R.id.tvTitle)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)
        headerView = findViewById(R.id.headerView)
        stockNameView = findViewById(R.id.stockName)
        stockCodeView = findViewById(R.id.stockCode)
        todayEarnView = findViewById(R.id.todayEarn)
        todayEarnRateView = findViewById(R.id.todayEarnRate)
        totalTradeRateView = findViewById(R.id.totalTradeRate)

        findViewById<View>(R.id.titleBackImg).setOnClickListener {
            finish()
        }
        tvTitle.text = "交易记录"
        // A missing extra leaves stockId null, which selects the whole-strategy endpoint in
        // requestData and hides the stock header.
        stockId = intent.getStringExtra("stockId")
        strategyId = intent.getStringExtra("strategyId")
        extraStockCode = intent.getStringExtra("stockCode")
        exchangeId = intent.getStringExtra("exchangeId")
        // initData must run after the extras are read, because it decides header visibility from
        // stockId, and before requestData, whose callbacks use listAdapter.
        initData()
        requestData()
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this)
    }

    private fun initData() {
        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        listAdapter = RecordAdapter()
        recyclerView.adapter = listAdapter

        emptyView = layoutInflater.inflate(R.layout.view_robot_ngw_list_empty, recyclerView, false)
        listAdapter?.emptyView = emptyView
        // Keeps the header and footer visible while the empty view is shown.
        listAdapter?.setHeaderFooterEmpty(true, true)
        // SmartRefreshLayout only handles pull-to-refresh; paging is driven by the adapter's own
        // load-more listener below.
        refreshLayout.setEnableLoadMore(false)

        // Load-more keeps lastRowId as it is, so the next request continues after the last row
        // already shown.
        listAdapter?.setOnLoadMoreListener({
            pageNo++
            requestData()
        }, recyclerView)

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting both cursors makes the response replace the whole list instead of
                // appending to it.
                pageNo = 1
                lastRowId = ""
                requestData()
            }
        })
        // the stock header is only shown for a single stock's records
        headerView.visibility = if (stockId == null) View.GONE else View.VISIBLE
    }

    override fun requestData() {

        // Mutable so the single-stock branch can add Id, StockCode and ExchangeId to the shared
        // paging parameters; page size is fixed at 20.
        val paramsMap = mutableMapOf(
            "StrategyToken" to TradeBrokerManager.getInstance().getBrokerSession(getBrokerId()).getRobotLoginState(),
            "StrategyId" to strategyId,
            "page" to pageNo,
            "PageSize" to 20,
            "LastRowId" to lastRowId
        )
        if (stockId == null) {
            // records of the whole strategy
            TradeBrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).robotAllTradeplanRecord(paramsMap)
                .compose(RxSchedulers.ioMainAct(this))
                .subscribeWithLoginCheck({ t: BaseRobotData<List<TradeRecordData.Record>> ->
                    if (t.error_no == 0) {
                        val list = t.data
                        // Load-more stays enabled while a page returns any record, so a short page
                        // of 5 rows still triggers one more request, whose empty or null result
                        // switches it off.
                        listAdapter?.setEnableLoadMore(!list.isNullOrEmpty())
                        if (pageNo == 1) {
                            // On page 1 the list is replaced even when data is null.
                            listAdapter?.setNewData(list)
                        } else {
                            if (list != null) {
                                listAdapter?.addData(list)
                            }
                        }
                        if (!list.isNullOrEmpty()) {
                            // The cursor only moves when rows arrived, so an empty page leaves it
                            // where it was.
                            lastRowId = list.last().rowId
                        }
                    } else {
                        // A non-zero error_no leaves the list untouched and only shows error_info
                        // as a toast.
                        ToastUtils2.showClearToast(t.error_info)
                    }
                    // Both the success and the error callback stop the refresh and load-more
                    // indicators so neither keeps spinning.
                    refreshLayout.finishRefresh()
                    listAdapter?.loadMoreComplete()
                }, {
                    refreshLayout.finishRefresh()
                    listAdapter?.loadMoreComplete()
                }, context = this)

        } else {
            // records of a single stock
            paramsMap["Id"] = stockId
            paramsMap["StockCode"] = extraStockCode
            paramsMap["ExchangeId"] = exchangeId
            TradeBrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).robotStockTradeRecord(paramsMap)
                .compose(RxSchedulers.ioMainAct(this))
                .subscribeWithLoginCheck({ t: BaseRobotData<TradeRecordData> ->
                    val record = t.data
                    // A zero error_no with null data also falls into the toast branch.
                    if (t.error_no == 0 && record != null) {
                        // Only a returned empty tradeHis list disables load-more, because the size
                        // is compared with 0.
                        listAdapter?.setEnableLoadMore(record.tradeHis?.size != 0)
                        bindData(record)
                    } else {
                        ToastUtils2.showClearToast(t.error_info)
                    }
                    refreshLayout.finishRefresh()
                    listAdapter?.loadMoreComplete()
                }, {
                    refreshLayout.finishRefresh()
                    listAdapter?.loadMoreComplete()
                }, context = this)
        }
    }

    /**
     * Applies one page of single-stock history with the same replace-or-append rule as the
     * whole-strategy path, then refreshes the header.
     */
    private fun bindData(data: TradeRecordData) {

        if (pageNo == 1) {
            listAdapter?.setNewData(data.tradeHis)
        } else {
            if (data.tradeHis != null) {
                listAdapter?.addData(data.tradeHis!!)
            }
        }
        val history = data.tradeHis
        if (!history.isNullOrEmpty()) {
            lastRowId = history.last().rowId
        }
        // The header is rewritten from tradePlan on every page, including load-more pages.
        data.tradePlan.let {
            stockNameView.text = it.stockName
            stockCodeView.text = it.stockCode
            todayEarnView.text = it.tradeEarning
            // Each value's color comes from TradeUtil.getStockColor applied to the same text that
            // is displayed.
            todayEarnView.setTextColor(TradeUtil.getStockColor(it.tradeEarning))
            todayEarnRateView.text = it.accumulatedIncomeRate
            todayEarnRateView.setTextColor(TradeUtil.getStockColor(it.accumulatedIncomeRate))
            totalTradeRateView.text = it.countEarningsRate
            totalTradeRateView.setTextColor(TradeUtil.getStockColor(it.countEarningsRate))
        }
    }

    /**
     * Attach-style popup that shows the given text in tvContent over a white background; the
     * drawable lookup is asserted non-null.
     */
    class MsgPopup(context: Context, val info: String) : AttachPopupView(context) {
        override fun onCreate() {
            super.onCreate()
            findViewById<TextView>(R.id.tvContent).text = info
        }

        override fun getImplLayoutId(): Int {
            return R.layout.robot_pop_layout_text
        }

        override fun getPopupBackground(): Drawable {
            return ContextCompat.getDrawable(context, R.drawable.trade_shape_white_dialog_bg)!!
        }
    }

    // indexed by Record.strategyState
    private val statusTexts = arrayOf("已成", "失败", "已报", "部成", "待撤", "已撤")
    /**
     * Declared inner so it can use recordList, statusTexts and the activity context.
     */
    inner class RecordAdapter : BaseQuickAdapter<TradeRecordData.Record, BaseViewHolder>(R.layout.item_robot_trade_record, recordList) {

        // Opens the popup above attachView without dimming the rest of the screen.
        private fun showMsgPopup(context:Context, info: String, attachView: View) {
            XPopup.Builder(context)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Top)
                .atView(attachView)
                .asCustom(MsgPopup(context, info)).show()
        }

        // Loaded once, the first time a failed row is bound, then shared by all rows.
        private val drawable by lazy {
            ContextCompat.getDrawable(this@TradeRecordActivity,R.drawable.trade_icon_fail)?.also {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            }
        }
        protected override fun convert(helper: BaseViewHolder, item: TradeRecordData.Record) {

            helper.setText(R.id.stockName, item.stockName)
            helper.setText(R.id.price, item.referencePriceText)
            helper.setText(R.id.stockNum, item.count.toString())
            helper.setText(R.id.recommandPrice, item.referMoneyText)
            helper.setText(R.id.date, item.tradeDay + " " + item.tradeTime)
            helper.setText(R.id.tradeType, item.securityId)
            helper.setText(R.id.recommandPriceNum, item.filled)
            // 0 shows the buy icon and 1 the sell icon; any other value sets no image.
            when (item.transactionType) {
                0 -> {
                    helper.setImageResource(R.id.tradeTypeImg, R.drawable.trade_type_buy)
                }
                1 -> {
                    helper.setImageResource(R.id.tradeTypeImg, R.drawable.trade_type_sell)
                }
            }
            val status = helper.getView<TextView>(R.id.status)
            // strategyState indexes statusTexts directly, so it must be within 0 to 5; for
            // example, 3 shows 部成, and a value outside that range throws.
            status.text = statusTexts[item.strategyState]
            // State 1 (失败) is the only one that gets the t0_NC10 color and the trailing fail icon.
            status.setTextColor(ContextCompat.getColor(mContext, if (item.strategyState == 1) R.color.t0_NC10 else R.color.t0_NC9))
            status.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (item.strategyState == 1) drawable else null,
                null
            )
            // The listener is set again on every bind so that it captures the current item; a tap
            // opens the popup only when strategyStateInfo is non-null and not blank.
            status.setOnClickListener { view ->
                item.strategyStateInfo?.takeIf { i ->
                    i.isNotBlank()
                }?.let {
                    showMsgPopup(mContext, it, view)
                }
            }
        }

    }

}
