package com.talrevel.trade.df.fragment

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.widget.pultorefresh.SmallPullToRefreshListView
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.df.callback.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfStockDetail
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.adapter.TradeNormalAFiveAdapter
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.chart.ImageDataParseUtil
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.util.StockColorUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3

/**
 * Suppressed because text is built by concatenation and literals instead of string resources.
 */
@SuppressLint("SetTextI18n")
class TradeDfSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener,
    StockChangeListener, StockSelectListener, TradeDfParentCallback {

    private var saleType: Int = 0
    /**
     * This must be set through setTradeType before any load runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tradeType: TradeTypeEnum
    private var stockCode: String? = null
    private var stockMarket: String? = null
    private var stockName: String? = null
    private var stockCode2: String? = null

    private var targetEntities: MutableList<TradeDfTradeEntity>? = null

    private var positionList: MutableList<TradeDfTradeEntity> = mutableListOf()

    private lateinit var mStepperMarketValue: SnappingStepper

    private var listView: SmallPullToRefreshListView? = null
    private var listView2: ListView? = null
    private var recyclerView: RecyclerView? = null
    private var fiveAdapter: TradeNormalAFiveAdapter? = null

    // 盘口行情表头
    private var headerView: View? = null
    private var headerTextSize: Int = 0

    /**
     * -1 means no index has been recorded yet.
     */
    private var lastStockIndex = -1
    //标记选择的是那一条
    private var selectedIndex = -1
    //标记选择交易的那个
    private var selectedSaleIndex = 0

    // 最新价、涨跌幅及涨跌停价
    private lateinit var assetIntroText: TextView

    private var liabRateInfo: TextView? = null

    private var latestPriceView: TextView? = null

    private var quarterPositionButton: TextView? = null
    private var buyTabButton: TextView? = null


    companion object {

        /**
         * These accessors let other classes read and write private state through a passed
         * instance. Note that getPendingIndex returns lastStockIndex.
         */
        fun getPendingIndex(fragment: TradeDfSaleFragment): Int {
            return fragment.lastStockIndex
        }

        /**
         * This writes selectedSaleIndex, not selectedIndex.
         */
        fun setStockIndex(fragment: TradeDfSaleFragment, selectedIndex: Int) {
            fragment.selectedSaleIndex = selectedIndex
        }

        fun getSelectedIndex(fragment: TradeDfSaleFragment): Int {
            return fragment.selectedIndex
        }

        fun setTradeType(fragment: TradeDfSaleFragment, tradeType: TradeTypeEnum) {
            fragment.tradeType = tradeType
        }

        fun getStepperMarketValue(fragment: TradeDfSaleFragment): SnappingStepper {
            return fragment.mStepperMarketValue
        }

        fun getTradeList(fragment: TradeDfSaleFragment): List<TradeDfTradeEntity>? {
            return fragment.targetEntities
        }

        fun setPriceView(fragment: TradeDfSaleFragment, tvTargetNamePrice: TextView?) {
            fragment.latestPriceView = tvTargetNamePrice
        }

        fun getPositionList2(fragment: TradeDfSaleFragment): List<TradeDfTradeEntity> {
            return fragment.positionList
        }

        fun setUpDownView(fragment: TradeDfSaleFragment, text: TextView) {
            fragment.liabRateInfo = text
        }

        fun getSaleType(fragment: TradeDfSaleFragment): Int {
            return fragment.saleType
        }

        /**
         * This routes to updateDetailList and does not call updateFiveList directly.
         */
        fun setFiveData(fragment: TradeDfSaleFragment, detail: TradeNormalDetailFiveData?) {
            fragment.updateDetailList(detail)
        }
    }

    // 请求标识
    private var disposable: Disposable? = null

    /**
     * 加载持仓、负债信息
     */
    private fun loadCouponPositions() {
        // Only coupon trades load positions and liabilities. Any other trade type makes this a
        // no-op.
        if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
            // 卖出时加载持仓列表
            if (saleType == TradeDfSaleTypeEnum.SALE_SELL.type) {
                val observable = TradeBrokerManager.instance.getDfApi(getBrokerId()).getPositionList(
                    mutableMapOf(
                        "count" to "-1",
                        "positionAccountType" to "1"
                    )
                ).compose(ioMain(this))
                // Loading and errors are both suppressed, so a failed request leaves the screen as
                // it was. All three requests here share the tag "tag_3".
                observable.subscribeResult(onSuccess = {

                    val data = it.data
                    if (data != null && data.isNotEmpty()) {
                        setPositionList(this, it.data!!)
                        setPositionIndex(this, 0)
                    }

                }, fragment = this, showLoading = false, showError = false, tag = "tag_3")
            } else {
                val observable = TradeBrokerManager.instance.getDfApi(getBrokerId()).getLiabInfo(
                    mapOf(
                        "debtType" to "1",
                        "sortType" to "2"
                    )
                ).compose(ioMain(this))
                observable.subscribeResult(onSuccess = {

                    val temp = arrayListOf<String?>()
                    val tts = arrayListOf<TradeDfTradeEntity>()

                    val data = it.data
                    if (data != null) {
                        // Keeps only the first record for each securityId, in response order. A
                        // null securityId is also a key, so only one record without an id
                        // survives.
                        data.forEach { tt ->
                            if (!temp.contains(tt.securityId)) {
                                temp.add(tt.securityId)
                                tts.add(tt)
                            }
                        }
                    }

                    if (tts.isNotEmpty()) {
                        setPositionList(this, tts)
                        setPositionIndex(this, 0)
                    }

                }, tag = "tag_3")
            }

            // 负债列表中只取状态为0的记录
            val observable = TradeBrokerManager.instance.getDfApi(getBrokerId()).getLiabInfo(
                tradeType.getLiabInfoRequestParam(saleType)
            ).compose(ioMain(this))
            observable.subscribeResult(onSuccess = {

                var tts: MutableList<TradeDfTradeEntity>? = null
                val data = it.data
                if (data != null) {
                    // Only records with status 0 go in. A null data field passes null to
                    // setTargetEntities, while a response with no status-0 records passes an empty
                    // list, so callers may see either.
                    val temp = mutableListOf<TradeDfTradeEntity>()
                    data.forEach {
                        if (it.status == 0) {
                            temp.add(it)
                        }
                    }
                    tts = temp
                }

                setTargetEntities(this, tts)
                setTargetIndex(this, 0)

            }, tag = "tag_3")
        }
    }

    private fun loadStockDetail() {
        // Market group B codes use the fund-detail request with packtype. Every other market,
        // including a null one, goes through the stock-detail request.
        val s1 = if (TradeUtil.isMarketGroupB(stockMarket)) {
            TradeBrokerManager.instance.commonApi.getFundDetail(
                mapOf(
                    "code" to stockCode2,
                    "type" to "0",
                    "version" to "4.8.9",
                    "packtype" to "1"
                )
            )
        } else {
            TradeBrokerManager.instance.commonApi.getStockDetail(
                mapOf(
                    "code" to stockCode2,
                    "type" to "0",
                    "version" to "6.7.8"
                )
            )
        }
        val s2 = TradeBrokerManager.instance.commonApi.getStockLimitInfo(
            stockCode2,
            1
        )
        // zip emits only after all three sources emit, and an error from any one fails the whole
        // detail load. Since showError is false, such a failure shows nothing.
        val observable = Observable.zip(s1, s2, requestAvailableAmount(), Function3 _3@{ t1, t2, t3 ->

            val imageData = ImageDataParseUtil.parse(t1, 0, "")
            // The same raw response t1 is parsed twice: once into chart data and once by Gson into
            // the detail entity.
            val stockDetail = TradeUtil.gson.fromJson(t1, TradeDfStockDetail::class.java)
            // A null data field in the limit response leaves all four limit fields null.
            stockDetail.highStockLimitInfo = t2.data?.highlimit
            stockDetail.lowStockLimitInfo = t2.data?.lowlimit
            stockDetail.buyStockLimitInfo = t2.data?.buylimit
            stockDetail.sellStockLimitInfo = t2.data?.selllimit
            stockDetail.stockPositionAvailable = t3
            stockDetail.saleType = saleType
            stockDetail.iEntityData = imageData

            stockDetail
        }).compose(ioMain(this))
        observable.subscribeSimple(onSuccess = {
            setStockDetail(this, it)
            refreshMarketView(this)

            // 走势图
            chartController.clearData()
            chartController.updateImageIfMatch(
                mTempIData = it?.iEntityData,
                mTempStockCode = stockInnerCode,
                instanceId = 0
            )

            refreshChartView(this)

            refreshTargetTabs(this)

            // 最新价、涨跌额、涨跌幅及涨/跌停价
            assetIntroText.text =
                SpanBuilder.of("最新：").append("${TradeUtil.valueOrDefault(getStockDetail3(this)?.nowv, "0")}  ${TradeUtil.valueOrDefault(getStockDetail3(this)?.updown, "0")}" +
                        "(${TradeUtil.appendPercent(getStockDetail3(this)?.updownrate)})")
                    .setColor(StockColorUtils.getChangeColor(getStockDetail3(this)?.updown))
                    .append("  涨停：")
                    .append(getStockDetail3(this)?.getStockLimitInfoNotSet(getStockDetail3(this)?.highStockLimitInfo)!!)
                    .setColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
                    .append("  跌停：")
                    .append(getStockDetail3(this)?.getStockLimitInfoNotSet(getStockDetail3(this)?.lowStockLimitInfo)!!)
                    .setColor(
                        getStockDetail3(this)?.getStockLimitInfoNotSetColor(
                            context,
                            getStockDetail3(this)?.lowStockLimitInfo
                        )!!
                    )
                    .build()

            refreshStockPanel(this)
        }, dismiss = { }, context = context, showLoading = false, showError = false)
    }

    private fun loadTradeTypes() {
        // A null stockMarket sends a null marketId. A non-numeric value throws
        // NumberFormatException before the request is built.
        val observable =
            TradeBrokerManager.instance.getDfApi(getBrokerId()).getStockTradeType(
                type = 0,
                marketId = stockMarket?.toInt(),
                code = stockCode,
                tradeCode = tradeType.tradeOrderSide(saleType)
            ).compose(ioMain(this))
        observable.subscribeResult(onSuccess = {

            setSaleTypes(this, it.data)
            setSaleTypeIndex(this, 0)
            DialogManager.dismissLoading()

        }, fragment = this, showLoading = false, showError = false, tag = "tag_3")
    }


    /**
     * 刷新五档盘口数据
     */
    private fun updateFiveList(detailData: TradeNormalDetailFiveData?) {
        // Five-level quotes are skipped while the list is absent or not visible.
        if (recyclerView == null || recyclerView!!.visibility != View.VISIBLE) {
            return
        }
        detailData?.let {
            // A null detail or an empty fiveList keeps the rows the adapter already shows.
            if (it.fiveList != null && it.fiveList.size > 0) {
                fiveAdapter?.setData(it.fiveList, stockMarket)
            }
        }
    }

    /**
     * 重置刷新状态
     */
    private fun resetRefreshState() {
        // Ends both the pull-down and pull-up refresh states so neither indicator stays spinning,
        // then re-enables scroll loading.
        listView?.apply {
            onPullDownRefreshComplete()
            onPullUpRefreshComplete()
            setLastUpdatedLabel("")
            setScrollLoadEnabled(true)
        }
    }

    /**
     * 取消相关请求
     */
    private fun cancelRequest() {
        // Calling dispose only on a live subscription makes repeated cancels harmless.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun addListHeader() {
        // The header is added only when none exists, so repeated calls do not stack headers.
        // listView2 must already be set.
        if (listView2!!.headerViewsCount == 0) {
            val inflater = LayoutInflater.from(context)
            headerView = inflater.inflate(R.layout.base_header_five_detail, null)
            val tv1 = headerView?.findViewById<View>(R.id.tradeName) as TextView
            val tv2 = headerView?.findViewById<View>(R.id.tradePrice) as TextView
            val tv3 = headerView?.findViewById<View>(R.id.tradeVol) as TextView
            // The Kotlin textSize setter takes sp units, so headerTextSize is treated as sp.
            tv1.textSize = headerTextSize.toFloat()
            tv2.textSize = headerTextSize.toFloat()
            tv3.textSize = headerTextSize.toFloat()
            listView2!!.addHeaderView(headerView)
        }
    }

}
