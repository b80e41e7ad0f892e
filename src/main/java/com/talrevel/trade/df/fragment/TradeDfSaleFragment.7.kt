package com.talrevel.trade.df.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.entity.BuySellInfoDetailViewData
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.widget.pultorefresh.SmallPullToRefreshListView
import com.talrevel.trade.R
import com.talrevel.trade.df.callback.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfSaleTypeEntity
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfStockDetail
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.util.openStockDetail
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.common.ChartResources
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.view.IndexView
import com.norrira.base.view.TimeImageView
import com.norrira.base.view.WaterLineView
import java.math.BigDecimal
import java.util.ArrayList

@SuppressLint("SetTextI18n")
class TradeDfSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener, StockSelectListener, TradeDfParentCallback {

    private var availableAmount: BigDecimal = TradeUtil.getZeroBigDecimal()

    private var isFlagSet = false

    private lateinit var tradeType : TradeTypeEnum

    private lateinit var tradeButton: SuperButton

    private lateinit var quantityStepper: SnappingStepper

    private lateinit var stepperMarketValue: SnappingStepper

    private lateinit var stockTargetName: TextView

    private lateinit var stockTargetNum: TextView

    private lateinit var saleButtons: Array<View>

    private lateinit var marketValueText: TextView

    private lateinit var stockTargetView: View

    private lateinit var stockPaywayNameText: TextView

    private var coordinatorLayout: CoordinatorLayout? = null

    private var chartLayout: RelativeLayout? = null

    private var listView: SmallPullToRefreshListView? = null

    private var recyclerView: RecyclerView? = null

    private lateinit var liabRateInfo: TextView

    private lateinit var assetIntroLabel: TextView

    private lateinit var assetIntroText: TextView

    private var timeImage: TimeImageView? = null

    private var positionList: List<TradeDfTradeEntity> = ArrayList()

    private var saleTypeEntities : ArrayList<TradeDfSaleTypeEntity>? = null

    private var saleTypeEntity : TradeDfSaleTypeEntity? = null

    private var selectedSaleIndex = 0

    /**
     * -1 means no target bond is selected.
     */
    private var selectedIndex = -1

    /**
     * -1 makes the first loadStockInfo call always load.
     */
    private var lastStockIndex = -1

    private var listener : DigitLimitWatcher? = null

    private var detailFiveData: TradeNormalDetailFiveData? = null

    private var stockMarket: String? = null

    private val detailViewData = BuySellInfoDetailViewData()

    private var chartInited = false

    private var chartStyle = 0

    private var stockDetail: TradeDfStockDetail? = null

    private var editable = false

    private var saleType = 0

    private val saleTypes = TradeDfSaleTypeEnum.values()

    /**
     * 个券标的信息
     */
    private var targetEntities: List<TradeDfTradeEntity>? = null

    private var couponFilter = 1


    private fun selectSaleType(saleType: Int) {

        // Tapping the already-selected type returns here, so the position selection below is not
        // reset by a repeated tap.
        if (this.saleType == saleType) return

        // saleType indexes both saleButtons and saleTypes, so the button order must match the
        // TradeDfSaleTypeEnum order.
        val currentView = saleButtons[this.saleType]
        currentView.isActivated = false

        this.saleType = saleType

        val target = saleButtons[this.saleType]
        target.isActivated = true

        val tdste = saleTypes[this.saleType]

        updateTradeButton()

        tradeButton.E(tdste.btnNormalColor).F(tdste.btnPressNormalColor).setUseShape()

        updateTradeButtonEnabled()

        //重置切换委托
        selectPositionType(null, false)

        stockDetail?.saleType = this.saleType

        val isDfTrade = tradeType.isEqual(TradeTypeEnum.DF_TRADE)
        
        val isSaleBuy = this.saleType == TradeDfSaleTypeEnum.SALE_BUY.type

        // The intro label and text are shown for DF trades or for the sale-buy type, and hidden
        // for every other combination.
        assetIntroText.visibility = if (isDfTrade || isSaleBuy) {
            VISIBLE
        } else {
            GONE
        }

        assetIntroLabel.visibility = if (isDfTrade || isSaleBuy) {
            VISIBLE
        } else {
            GONE
        }

        updateTradeIntro()

        // Type 0 is treated as buying and any other type as selling. The hints are left alone
        // while the fields are editable.
        if (!editable) {
            var hint = if (this.saleType == 0) {
                "输入买入价格"
            } else {
                "输入卖出价格"
            }
            stepperMarketValue.tvStepperContent.hint = hint


            hint = if (this.saleType == 0) {
                "输入买入数量"
            } else {
                "输入卖出数量"
            }

            quantityStepper.tvStepperContent.hint = hint
        }

        updateTradeLimitIntro()

    }

    private fun initChart() {
        chartInited = true
        //reset
        ChartResources.reset()
        val imageFrameLayout = chartLayout?.findViewById<FrameLayout>(R.id.imageFrameLayout)
        val waterFallView = chartLayout?.findViewById<WaterLineView>(R.id.waterLineView)
        timeImage = chartLayout?.findViewById(R.id.timeImageView)
        val indexView = chartLayout?.findViewById<IndexView>(R.id.indexView)

        waterFallView?.borderColor = -1249036
        timeImage?.borderColor = -1249036
        timeImage?.setQuoteIndexLine(indexView)
        timeImage?.setNorsaTraEvent(this)
        dataProvider.bindViews(chartLayout, imageFrameLayout, this, this, timeImage, waterFallView, indexView, stockMarket)
        dataProvider.setupChart(chartStyle, context!!)
        bindViews()
    }

    /**
     * 展示五档列表
     */
    private fun showFiveSpeedList() {
        recyclerView?.visibility = VISIBLE
        listView?.visibility = GONE
        if (detailFiveData != null) {
            // The five-level list is only filled when the adapter is empty, so switching views
            // does not rebuild existing rows.
            if (recyclerView?.adapter!!.itemCount == 0) {
                updateFiveList(detailFiveData!!)
            }
        }
    }

    /**
     * show pull list view
     */
    private fun showPullListView() {
        recyclerView?.visibility = GONE
        listView?.visibility = VISIBLE
    }

    private fun updatePriceScale() {
        val nowv = stockDetail?.nowv
        if (nowv != null) {
            // This is the index of the dot, not a digit count. For "12.345" the index is 2, so
            // scale is 6 - 2 - 1 = 3 and the slow step becomes 0.001. For "12.34" the scale is 2
            // and the step is 0.01. If there is no dot or the dot leads, nothing changes.
            val priceDecimalCount = nowv.indexOf(".")
            if (priceDecimalCount > 0) {
                val scale = nowv.length - priceDecimalCount - 1
                // The step is only reset when the precision actually changes, not on every quote
                // refresh.
                if (listener?.digits != scale) {
                    val slowStep = if (scale == 3) 0.001 else 0.01
                    stepperMarketValue.setValueSlowStep(slowStep)
                    listener?.digits = scale
                }
            }
        }
    }

    private fun showTargetBond(position: Int) {

        // With no targets this shows a placeholder and returns, leaving selectedIndex untouched.
        if (targetEntities.isNullOrEmpty()) {
            stockTargetName.text = "偿还证券"
            stockTargetName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            stockTargetNum.text = "暂无"
            return
        }

        // position must be a valid index into targetEntities.
        selectedIndex = position
        val entity = targetEntities!![selectedIndex]
        // Sale-buy repays in shares (股), so volume is shown. Other types show the outstanding
        // amount in yuan (元).
        val stockBondNum = if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) {
            String.format("%s股", (if (!targetEntities.isNullOrEmpty()) entity.outstandingVolume else "0"))
        } else {
            String.format("%s元", (if (!targetEntities.isNullOrEmpty()) entity.getOutstandingTotalText() else "0"))
        }
        stockTargetNum.text = stockBondNum
        stockTargetName.text = String.format("偿还证券：%s(%s) ", entity.getSymbol(), entity.getSecurityId())
        stockTargetName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    private fun loadStockInfo(index: Int) {
        // lastStockIndex is set right away, even when stock info is fetched asynchronously. A
        // repeat call with the same index will not request again.
        if (positionList.isNotEmpty() && index != lastStockIndex) {
            val position = positionList[index]
            if (position.getStockInfo() == null) {
                // The fetched info is cached on the position, so selecting it later loads without
                // a request.
                openStockDetail(this, position.getSecurityId()) { stockInfo ->
                    position.setStockInfo(stockInfo)
                    loadStock(stockInfo.symbol,
                            stockInfo.market, stockInfo.stockname, stockInfo.innercode)
                }
            } else {
                position.getStockInfo()?.let {
                    loadStock(it.symbol, it.market, it.stockname, it.innercode)
                }
            }
            lastStockIndex = index
        }
    }

    private fun updatePriceMode(position: Int) {
        selectedSaleIndex = position
        val item = getCurrentSaleType()

        // A null item, from an empty list or an out-of-range index, falls through to limit-price
        // mode.
        if (item != null && !item.isLimitSaleType()) {
            stepperMarketValue.showDisableText(item.name)
            marketValueText.text = "市价"
        } else {
            marketValueText.text = "限价"
            stepperMarketValue.hideDisableText()
        }

        updateTradeButton()

        updateTradeIntro()

        updateTradeButtonEnabled()

    }

    private fun previousDetailsPage() {

        val detailsStartIndex = detailViewData.detailsStartIndex

        // Pages are 20 rows wide and clamp at the first page. For example, start 20 and end 39
        // become 0 and 19, while start 40 and end 59 become 20 and 39.
        if (detailsStartIndex > 20) {
            detailViewData.detailsStartIndex = detailsStartIndex - 20
        } else {
            detailViewData.detailsStartIndex = 0
        }

        val detailsEndIndex = detailViewData.detailsEndIndex

        if (detailsEndIndex > 20) {
            detailViewData.detailsEndIndex = detailsEndIndex - 20
        } else {
            detailViewData.detailsEndIndex = 19
        }

        refreshDetailList()

    }

    private fun nextDetailsPage() {
        // Both bounds move forward by 20 with no upper limit here.
        detailViewData.detailsStartIndex = detailViewData.detailsStartIndex + 20
        detailViewData.detailsEndIndex = detailViewData.detailsEndIndex + 20
        refreshDetailList()
    }

    /**
     * 重新请求明细并关闭滚动加载
     */
    private fun reloadDealDetails() {
        requestDealDetails()
        // Scroll loading stays off after a reload of the details.
        listView!!.setScrollLoadEnabled(false)
    }

    /**
     * @return 获取卖出可用量，按市场区分
     */
    private fun getAvailableVolume(): BigDecimal {
        // Market group A uses sellableQuantity as the available volume. Other markets use
        // priceLimit.
        return if (TradeUtil.isMarketGroupA(stockMarket)) {
            sellableQuantity
        } else {
            priceLimit
        }
    }

    /**
     * 获取当前选择的委托类型
     */
    private fun getCurrentSaleType(): TradeDfSaleTypeEntity? {
        // This returns null when the list is null or empty, or when selectedSaleIndex is past its
        // end.
        if (!CollectionUtils.isEmpty(saleTypeEntities)) {
            if (saleTypeEntities!!.size > selectedSaleIndex) {
                return saleTypeEntities!![selectedSaleIndex]
            }
        }
        return null
    }

    private fun getDebtIdForTrade(): String {
        //仅COUPON_TRADE时有该信息
        if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
            // An empty id is returned for non-coupon trades, when there are no targets, when
            // couponFilter is not 1, or when nothing is selected (selectedIndex -1).
            if (targetEntities.isNullOrEmpty() || couponFilter != 1) {
                return ""
            }
            if (selectedIndex >= 0) {
                return targetEntities!![selectedIndex].getDebtId()
            }
        }
        return ""
    }

}
