package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.entity.BuySellInfoDetailViewData
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.ToastUtils2
import com.talrevel.base.widget.pultorefresh.SmallPullToRefreshListView
import com.talrevel.trade.R
import com.talrevel.trade.normal.adapter.TradeNormalAFiveAdapter
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.d.StockChangeListener
import com.norrira.base.d.StockInfoListener
import com.norrira.base.d.StockSelectListener
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.math.RoundingMode

@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener,
    StockSelectListener {

    //交易类型
    private var tradeType: Int = 0
    private var stockCode2: String? = null
    private var stockDetail: TradeNormalStockDetail? = null
    private var availableCash: BigDecimal = TradeUtil.zeroBigDecimal
    private lateinit var tvAssetIntro: TextView

    //是否刷新中
    private var enableRegistration: Boolean = false
    private var refreshDisposable: Disposable? = null
    private var isPriceMode: Boolean = false
    private lateinit var mTvTradeIntro: TextView

    //仓位类型
    private lateinit var arrayPositionTypeBtns: Array<View>
    /**
     * Null means no position button is selected; otherwise it indexes arrayPositionTypeBtns.
     */
    private var positionType: Int? = 0
    private lateinit var tvTradeLimitIntro: TextView

    //代证券转账
    private lateinit var bankTransferBtn: View

    //输入限制价格
    private lateinit var stepperProLimitValue: SnappingStepper

    //市值输入框
    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var mStepperQulitityNum: SnappingStepper

    private lateinit var limitBuyValue: SuperButton
    private lateinit var limitSellValue: SuperButton
    private lateinit var sellLimitView: View
    private val buySellInfo: BuySellInfoDetailViewData = BuySellInfoDetailViewData()
    private var detailsPageState: Int = 0
    private var listView: ListView? = null                                             //五档明细
    private var pullListView: SmallPullToRefreshListView? = null
    private var detailRecyclerView: RecyclerView? = null
    private var fiveAdapter: TradeNormalAFiveAdapter? = null
    private var scale: Int = 0
    private var stockCode: String? = null
    private var stockPriceLabel: TextView? = null
    private var marketId: String? = null
    private var tradeBar: View? = null

    /**
     * Cuts result down to a whole multiple of d3, then drops the decimals. For example, 1234.567
     * with d3 = 100 has remainder 34.567, giving 1200. A zero d3 makes remainder throw
     * ArithmeticException, so callers wrap this in try/catch.
     */
    private fun roundDown(result: BigDecimal, d3: BigDecimal): BigDecimal {
        return result.subtract(result.remainder(d3)).setScale(0, RoundingMode.DOWN)
    }


    private fun bindDetailList(detailFiveData: TradeNormalDetailFiveData) {
        //明细条目不存在的情况
        if (CollectionUtils.isEmpty(detailFiveData.detailsList)) {
            //明细条目第一页的情况
            if (buySellInfo.detailsStartIndex == 0) {
                if (stockPriceLabel == null) stockPriceLabel = TextView(context)
                stockPriceLabel!!.text = "暂无数据"
                val height = getStockInfo().fixedHeight
                val layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height)
                stockPriceLabel!!.layoutParams = layoutParams
                stockPriceLabel!!.gravity = Gravity.CENTER
                // Avoids stacking the same placeholder header when empty first pages repeat.
                if (listView!!.headerViewsCount == 0) {
                    listView!!.addHeaderView(stockPriceLabel)
                }
                listView!!.adapter = getDetailAdapter()
                // Swaps the five-level header for the placeholder so that only the empty-state
                // label is shown. The flag is cleared so this swap runs once per refresh.
                if (enableRegistration) {
                    if (listView != null && tradeBar != null) {
                        listView!!.removeHeaderView(tradeBar)
                    }
                    if (listView!!.headerViewsCount >= 0) listView!!.removeHeaderView(stockPriceLabel)
                    if (listView!!.headerViewsCount == 0) listView!!.addHeaderView(stockPriceLabel)
                    getDetailAdapter().setList(detailFiveData.detailsList)
                    getDetailAdapter().notifyDataSetChanged()
                    enableRegistration = false
                }
            }
            // Runs for any empty page, so loading more also stops once a later page comes back
            // empty.
            disableListLoadMore()
        } else {
            // The placeholder must be removed first, because ensureFiveHeader adds its header only
            // when the list has no headers.
            if (stockPriceLabel != null) {
                listView!!.removeHeaderView(stockPriceLabel)
            }
            // Ends both pull directions and turns scroll loading back on now that rows exist.
            resetRefreshState()
            ensureFiveHeader()
            getDetailAdapter().setList(detailFiveData.detailsList)
            listView!!.adapter = getDetailAdapter()
            getDetailAdapter().notifyDataSetChanged()
        }
    }

    private fun refreshAvailableInfo() {
        //预防未查询成功前刷选导致的异常
        if (stockDetail == null) return
        val calcedMaxAmount = calcQuantityValue()
        if (calcedMaxAmount > availableCash) {
            val aSpan = SpanBuilder.builder(availableCash.setScale(scale, RoundingMode.DOWN).toString() + "(不足)")
            tvAssetIntro.text = aSpan.setForegroundColor(ContextCompat.getColor(context!!, R.color.Base_NC12)).build()
            // The transfer button is shown only for tradeType 0, but it is hidden in the other
            // branch whatever the type.
            if (tradeType == 0)
                bankTransferBtn.visibility = View.VISIBLE
        } else {
            tvAssetIntro.text = availableCash.setScale(scale, RoundingMode.DOWN).toString()
            bankTransferBtn.visibility = View.GONE
        }
        mTvTradeIntro.text = "${if (getSelectedSaleType().isLimitSaleType()) "金额" else "参考金额"}：${calcedMaxAmount}"


        // With tradeType 0 the maximum comes from cash divided by price. Otherwise it is the
        // available position, or zero when there is none.
        val maxQuantity = if (tradeType == 0) {
            if (getSelectedSaleType().isLimitSaleType())
                computeRoundedAmount(
                    availableCash, BigDecimal(mStepperMarketValue.value),
                    getBuyUnit(), 3
                )
            else if (getSelectedSaleType().isStrategySaleType())
                getDefaultAmount()
            else computeRoundedAmount(
                availableCash, stockDetail?.calcuMarketPrice!!,
                getBuyUnit(), 3
            )
        } else {
            if (getSelectedSaleType().isStrategySaleType())
                getDefaultAmount()
            else if (stockDetail != null && stockDetail?.stockPositionInfo != null)
                stockDetail!!.stockPositionInfo!!.availableBigDecimal!!
            else TradeUtil.zeroBigDecimal
        }

        mStepperQulitityNum.tvStepperContent.hint = "可" +
                "${if (tradeType == 0) "买" else "卖"}$maxQuantity"

        // isPriceMode is one-shot: it is cleared here so the prefill happens only once. A quantity
        // the user already typed is never overwritten.
        if (isPriceMode && getSelectedSaleType().isStrategySaleType()) {
            isPriceMode = false
            val stockQuantity = mStepperQulitityNum.tvStepperContent.text
            if (stockQuantity.isNullOrEmpty()) mStepperQulitityNum.tvStepperContent.setText(maxQuantity.toString())
        }
    }


    /**
     * Any failure, such as a zero price, lot or position divisor, returns zero instead of
     * throwing. For example, cash 10000 at price 12.34 is 810.373, which becomes 800 with a lot of
     * 100.
     */
    private fun computeRoundedAmount(d1: BigDecimal, d2: BigDecimal, d3: BigDecimal, position: Int?): BigDecimal {
        try {
            return roundDown(computeAmount(d1.divide(d2, 3, BigDecimal.ROUND_HALF_DOWN), d3, position), d3)
        } catch (e: Exception) {
            return TradeUtil.zeroBigDecimal
        }
    }

    /**
     * Only positions 0, 1 and 2 divide again by market, cost or limit price. Any other value, such
     * as the 3 passed from refreshAvailableInfo or null, only rounds to a multiple of d3.
     */
    private fun computeAmount(value: BigDecimal, d3: BigDecimal, position: Int?): BigDecimal {
        var result = value
        try {
            when (position) {
                0 -> result = value.divide(getMarketValue(), 3, BigDecimal.ROUND_HALF_DOWN)
                1 -> result = value.divide(getCostPrice(), 3, BigDecimal.ROUND_HALF_DOWN)
                2 -> result = value.divide(getLimitPrice(), 3, BigDecimal.ROUND_HALF_DOWN)
            }
            return roundDown(result, d3)
        } catch (e: Exception) {
            return TradeUtil.zeroBigDecimal
        }
    }

    private fun updateLimitButtons() {
        limitBuyValue.text = String.format("买入限价%s", getPriceByDirection(true))
        limitSellValue.text = String.format("卖出限价%s", getPriceByDirection(false))
    }

    private fun disposeRefresh() {
        // The guard skips a null subscription and one that is already disposed.
        if (refreshDisposable != null && !refreshDisposable!!.isDisposed)
            refreshDisposable!!.dispose()
    }

    private fun resetRefreshState() {
        pullListView?.onPullDownRefreshComplete()
        pullListView?.onPullUpRefreshComplete()
        pullListView?.setLastUpdatedLabel("")
        pullListView?.setScrollLoadEnabled(true)
    }

    private fun hideLimitIntro() {
        tvTradeLimitIntro.visibility = View.GONE
    }

    private fun ensureFiveHeader() {
        if (listView!!.headerViewsCount == 0) {
            val inflater = LayoutInflater.from(context)
            val headerView = inflater.inflate(R.layout.base_header_five_detail, null)
            // Kept so the empty-state path can remove this header later.
            tradeBar = headerView
            val tvOne = headerView?.findViewById<View>(R.id.tradeName) as TextView
            val tvTwo = headerView?.findViewById<View>(R.id.tradePrice) as TextView
            val tvThree = headerView?.findViewById<View>(R.id.tradeVol) as TextView
            tvOne.setTextSize(detailsPageState.toFloat())
            tvTwo.setTextSize(detailsPageState.toFloat())
            tvThree.setTextSize(detailsPageState.toFloat())
            listView!!.addHeaderView(tradeBar)
        }
    }

    private fun updateFiveAdapter(detailData: TradeNormalDetailFiveData?) {
        // Skips the update while the five-level view is hidden or the list is empty, so the
        // previous data stays.
        if (detailRecyclerView?.visibility == View.VISIBLE
            && detailData?.fiveList != null && detailData.fiveList.size > 0
        ) {
            fiveAdapter?.setData(detailData.fiveList, marketId)
        }
    }

    /**
     * A null position clears the selection. isChangeTextByNull also resets the amount text to
     * "--".
     */
    private fun selectPositionType(position: Int?, isChangeTextByNull: Boolean = false) {
        if (position == null) {
            if (positionType != null)
                arrayPositionTypeBtns[positionType!!].isActivated = false
            positionType = position
            if (isChangeTextByNull) {
                tvAssetIntro.text = availableCash.setScale(scale, RoundingMode.DOWN).toString()
                mTvTradeIntro.text = "${if (getSelectedSaleType().isLimitSaleType()) "金额" else "参考金额"}：--"
            }
            return
        }
        // Tapping the active position again toggles it off without recalculating.
        if (position == positionType) {
            arrayPositionTypeBtns[position].isActivated = false
            positionType = null
            return
        } else {
            // Checks run only for a new selection. A limit order needs a non-zero price, and other
            // types need the stock detail loaded.
            if (getSelectedSaleType().isLimitSaleType()) {
                if (mStepperMarketValue.value == 0.toDouble()) {
                    ToastUtils2.showClearToast("未输入正确价格")
                    return
                }
            } else {
                if (stockDetail == null) {
                    ToastUtils2.showClearToast("获取股票信息错误")
                    return
                }
            }
        }
        if (positionType != null)
            arrayPositionTypeBtns[positionType!!].isActivated = false
        positionType = position
        arrayPositionTypeBtns[positionType!!].isActivated = true
        // Fills the quantity with the maximum, truncated to a whole number.
        val maxQuantity = calcMaxAmount()
        mStepperQulitityNum.tvStepperContent.setText(maxQuantity.setScale(0, RoundingMode.DOWN).toString())
    }
}
