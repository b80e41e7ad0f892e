package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.widget.pultorefresh.PullToRefreshBase
import com.talrevel.base.widget.pultorefresh.SmallPullToRefreshListView
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.d.StockChangeListener
import com.norrira.base.d.StockInfoListener
import com.norrira.base.d.StockSelectListener
import java.math.BigDecimal

@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment: BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener, StockSelectListener {

    //价格
    private lateinit var mStepperMarketValue: SnappingStepper

    //数量
    private lateinit var mStepperQulitityNum: SnappingStepper

    private lateinit var stepperProLimitValue: SnappingStepper

    private lateinit var clean_stock_btn: View

    //股票名称和代码
    private lateinit var mEtStockCode: TextView

    private var isRefreshing = false

    private var stockDetailData: TradeNormalStockDetail? = null

    private var isChartLoaded = false

    private var chartListView: RelativeLayout? = null

    //五档明细布局
    private var depthDetailView: RelativeLayout? = null

    //传统交易页面的listview
    private var mNormalListView: SmallPullToRefreshListView? = null

    private var normalListView: ListView? = null

    private var mListView: RecyclerView? = null

    private var rgGroup: RadioGroup? = null

    private var fiveDetailData: TradeNormalDetailFiveData? = null

    //交易类型 0、买入 1、卖出
    private var tradeType = 0

    //item的code
    private var itemCode: String? = null

    //市场id
    private var marketId: String? = null

    //商品名称
    private var itemName: String? = null

    private var isEnterK = false

    //是否存在item
    private var hasItem = false

    private lateinit var coordinatorLayout: CoordinatorLayout

    //保存价格
    private var copyPrice: BigDecimal? = null

    private var isFirst = false

    private var pageState = 0

    /**
     * Accessors that read and write private state of a given instance.
     */
    companion object {
        fun setMarketCode(instance: TradeNormalSaleFragment, marketId: String?) {
            instance.marketId = marketId
        }

        /**
         * Throws if called before coordinatorLayout has been initialized.
         */
        fun getCoordinatorLayout(instance: TradeNormalSaleFragment): CoordinatorLayout {
            return instance.coordinatorLayout
        }


        fun setStockName2(instance: TradeNormalSaleFragment, itemName: String?) {
            instance.itemName = itemName
        }


        fun getSaleTypeEntity(instance: TradeNormalSaleFragment): TradeNormalSaleTypeEntity {
            return instance.getSelectedSaleType()
        }

        fun getTrendText(instance: TradeNormalSaleFragment, isBuy: Boolean): String {
            return instance.getPriceByDirection(isBuy)
        }

        //设置保存价格
        fun setLatestPrice(instance: TradeNormalSaleFragment, price: BigDecimal?) {
            instance.copyPrice = price
        }
    }

    /**
     * chartListView must already be set; the casts below fail on null.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        rgGroup = chartListView?.findViewById<View>(R.id.rgGroup) as RadioGroup
        mListView = chartListView?.findViewById<View>(R.id.AFiveSpeedList) as RecyclerView
        depthDetailView = chartListView?.findViewById<View>(R.id.fiveDetailsLayout) as RelativeLayout
        mNormalListView =
            chartListView?.findViewById<View>(R.id.pullListView) as SmallPullToRefreshListView
        mNormalListView?.setBackgroundResource(R.color.base_transparent)
        normalListView = mNormalListView?.refreshableView
        normalListView?.let {
            it.setSelector(R.color.base_transparent)
            // A zero cache color hint and a transparent selector keep the white background visible
            // while scrolling and pressing rows.
            it.setBackgroundColor(ContextCompat.getColor(context!!, R.color.base_color_white))
            it.cacheColorHint = 0
            it.dividerHeight = 0
            it.isVerticalScrollBarEnabled = false
            it.isScrollingCacheEnabled = false
            it.isVerticalFadingEdgeEnabled = false
            it.setFooterDividersEnabled(false)
        }
        mNormalListView?.let {
            // Loading more happens on scroll, not on a pull-up gesture.
            it.isPullLoadEnabled = false
            it.isScrollLoadEnabled = true
            it.setLastUpdatedLabel("")
        }
        // While a finger is on the list, the CoordinatorLayout is told not to intercept. Vertical
        // drags then scroll the list instead of the outer layout. The block is lifted on
        // ACTION_UP.
        normalListView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    coordinatorLayout.requestDisallowInterceptTouchEvent(false)
                } else {
                    coordinatorLayout.requestDisallowInterceptTouchEvent(true)
                }
                // Returning false leaves the event to the list's own handling.
                return false
            }
        })

        coordinatorLayout.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // isScrollViewSlideing stays true during a touch and for 500 ms after release,
                    // so motion that settles after ACTION_UP still counts as sliding.
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> getBuySellInfo(this@TradeNormalSaleFragment).isScrollViewSlideing =
                        true
                    MotionEvent.ACTION_UP -> {
                        v.postDelayed(object : Runnable {
                            override fun run() {
                                getBuySellInfo(this@TradeNormalSaleFragment).isScrollViewSlideing = false
                            }
                        }, 500)
                        getBuySellInfo(this@TradeNormalSaleFragment).isScrollViewSlideing = true
                    }
                }
                return false
            }
        })
        mNormalListView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                refreshTradeBar(this@TradeNormalSaleFragment)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                refreshTypeState(this@TradeNormalSaleFragment)
            }

        })
        rgGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                if (checkedId == R.id.radio_five) {
                    refreshHoldingState(this@TradeNormalSaleFragment)
                } else if (checkedId == R.id.radio_details) {
                    refreshFeeState(this@TradeNormalSaleFragment)
                }
            }
        })
        setupRecyclerView()
        chartListView?.let {
            it.runActionAfterTimes(1, 800) {
                // A null market code is passed as an empty string.
                TradeUtil.getTradeService()?.startStockDetailActivity(
                    requireContext(),
                    getMarketCode(this@TradeNormalSaleFragment) ?: "",
                    getStockCode(this@TradeNormalSaleFragment),
                    getStockName(this@TradeNormalSaleFragment),
                    getStockMarket(this@TradeNormalSaleFragment),
                    null,
                    null
                )
            }

        }
    }

    /**
     * 刷新交易面板
     */
    private fun refreshPanel() {
        // With no item, only the two steppers are disabled. The name text, chart and quotes keep
        // their previous state.
        if (!hasItem) {
            mStepperMarketValue.setEnabled(false)
            mStepperQulitityNum.setEnabled(false)

            return
        }
        // When the digit count is 3, finer steps are used: 10 instead of 100 for quantity, and
        // 0.001 instead of 0.01 for both price steppers.
        mStepperQulitityNum.setValueSlowStep(if (getDecimalDigits(false) == 3) 10.0 else 100.0)
        mStepperMarketValue.setValueSlowStep(if (getDecimalDigits() == 3) 0.001 else 0.01)
        stepperProLimitValue.setValueSlowStep(if (getDecimalDigits() == 3) 0.001 else 0.01)
        loadSaleTypes()
        mStepperMarketValue.setEnabled(true)
        mStepperQulitityNum.setEnabled(true)
        clean_stock_btn.visibility = View.VISIBLE
        mEtStockCode.text = "$itemName($itemCode)"
        mEtStockCode.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        chartListView?.visibility = View.VISIBLE
        mStepperMarketValue.setShowUnit(true)
        loadFiveData()
        loadStockDetail()
        // The isChartLoaded check stops the chart from being built again on every panel refresh.
        if (!isChartLoaded) {
            initChart()
        }
    }


    /**
     * 刷新价格和内容
     */
    private fun refreshPrice() {
        // Runs only while a refresh is pending and only after both the five-level quotes and the
        // stock detail have arrived; otherwise the stepper keeps its current price.
        if (fiveDetailData == null || stockDetailData == null || !isRefreshing) {
            return
        }
        // Buying uses ask 1 and selling uses bid 1. A non-empty level that parses to zero falls
        // back to the latest price nowv. A null or empty level leaves price null.
        var price: String?
        if (tradeType == 0) {
            //买
            if (!fiveDetailData!!.ask1p.isNullOrEmpty() && TradeUtil.parseDoubleOrZero(fiveDetailData!!.ask1p) == 0.0) {
                price = stockDetailData!!.nowv
            } else {
                // A leading sign is stripped from the quote before it reaches the stepper, e.g.
                // "+12.34" becomes "12.34".
                price = fiveDetailData!!.ask1p?.removePrefix("+")?.removePrefix("-")
            }
        } else {
            //卖
            if (!fiveDetailData!!.bid1p.isNullOrEmpty() && TradeUtil.parseDoubleOrZero(fiveDetailData!!.bid1p) == 0.0) {
                price = stockDetailData!!.nowv
            } else {
                price = fiveDetailData!!.bid1p?.removePrefix("+")?.removePrefix("-")
            }
        }
        // The value and the displayed text are both set so they show the same string.
        mStepperMarketValue.setValueString(price)
        mStepperMarketValue.tvStepperContent.text = price
        // Cleared so later quote arrivals leave the price alone until isRefreshing is set again.
        isRefreshing = false
    }

}
