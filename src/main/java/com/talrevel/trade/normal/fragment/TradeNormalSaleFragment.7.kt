package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.widget.pultorefresh.SmallPullToRefreshListView
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEnum
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.config.QuoteConfig
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.view.IndexView
import com.norrira.base.view.TimeImageView
import com.norrira.base.view.WaterLineView
import java.math.BigDecimal
import java.util.ArrayList

@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener, StockSelectListener {

    private lateinit var bankTransferBtn: View
    private var stockcode = ""
    private var stockName: String? = null
    private lateinit var mEtStockCode: TextView
    private lateinit var arraySaleBtns: Array<TextView>
    private lateinit var arrayPositionTypeBtns: Array<View>
    private lateinit var mTradeBtn: Button
    private lateinit var up_price_value: SuperButton
    private lateinit var up_down_view: View
    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var mStepperQulitityNum: SnappingStepper
    private lateinit var stepperProLimitValue: SnappingStepper
    private lateinit var tvAssetIntro: TextView
    private lateinit var tvAssetIntroLable: TextView
    private var chartListView: SmallPullToRefreshListView? = null
    private var detailListView: ListView? = null
    private var AFiveSpeedList: RecyclerView? = null
    private var saleTypes: ArrayList<TradeNormalSaleTypeEntity>? = null
    private var stockDetail: TradeNormalStockDetail? = null
    private var detail5: TradeNormalDetailFiveData? = null
    private var fixPrice: BigDecimal? = null
    /**
     * Index into saleTypeEnums and arraySaleBtns; 0 selects the default styling.
     */
    private var saleType: Int = 0
    // true once a stock has been chosen for the order
    private var isStockLoaded = false
    private var dataLoaded = false

    private var decimalCount: Int = 0

    private val saleTypeEnums: Array<TradeNormalSaleTypeEnum> = TradeNormalSaleTypeEnum.values()
    private var proLimitWatcher: DigitLimitWatcher? = null
    private var buyPriceCallback: DigitLimitWatcher? = null

    private var stkTypeNew: Int = 0

    private var time: TimeImageView? = null
    private var chartInitialized = false
    private var flChart: RelativeLayout? = null
    private var chartType = -1


    private fun updateTradeButtonText() {
        val currentSaleType = saleTypeEnums[saleType]
        val selectedType = getSelectedSaleType()
        // Limit and strategy orders show only the type label; market orders show "市价普通", the label
        // and the type's notice, for example "市价普通<label>(<notice>)".
        mTradeBtn.text = when {
            selectedType.isLimitSaleType() || selectedType.isStrategySaleType() -> {
                // 限价单和策略单不带提示语
                currentSaleType.btnLable
            }
            else -> {
                // 市价类型带有提示语
                val lable = selectedType.noticeText
                "市价普通${currentSaleType.btnLable}($lable)"
            }
        }
    }

    /**
     * Step size follows the decimals in nowv: "12.345" has its point at 2 and length 6, so 6 - 2 -
     * 1 = 3 decimals and a 0.001 step; any other count gets 0.01. A nowv with no point, or one
     * that starts with it, leaves the steps as they were.
     */
    private fun updateStepperSteps() {
        val decimalString = stockDetail?.nowv
        if (decimalString != null) {
            val index = decimalString.indexOf(".")
            if (index > 0) {
                val count = decimalString.length - index - 1
                // The price steps are reset only when the watcher is missing or its digit count
                // differs from nowv, so repeated quote updates at the same precision skip this.
                if (buyPriceCallback == null || buyPriceCallback!!.digits != count) {
                    val regex = if (count == 3)
                        BigDecimal("0.001") else BigDecimal("0.01")
                    val limitRegex = if (count == 3)
                        BigDecimal("0.001") else BigDecimal("0.01")
                    mStepperMarketValue.setValueSlowStep(regex.toDouble())
                    stepperProLimitValue.setValueSlowStep(limitRegex.toDouble())
                    proLimitWatcher?.setDigits(count)
                    buyPriceCallback?.setDigits(count)
                }
            }
        }
        val buyUnit = stockDetail?.buyUnit
        // With no buy unit, or a unit of 0, the quantity step falls back to 10 or 100 by
        // getDecimalDigits(false); otherwise one tap moves by the stock's own buy unit.
        if (buyUnit == null || buyUnit == 0) {
            mStepperQulitityNum.setValueSlowStep(
                (if (getDecimalDigits(false) == 3)
                    BigDecimal("10") else BigDecimal("100")).toDouble()
            )
        } else {
            mStepperQulitityNum.setValueSlowStep(buyUnit.toDouble())
        }
    }


    private fun initChart() {
        // Set before setup runs, so later calls can tell the chart has been built.
        chartInitialized = true
        // Quote settings are reset before the chart views are attached.
        QuoteConfig.reset()

        val imageFrameLayout = flChart?.findViewById<FrameLayout>(R.id.imageFrameLayout)
        val waterLineView = flChart?.findViewById<WaterLineView>(R.id.waterLineView)
        time = flChart?.findViewById(R.id.timeImageView)
        val indexView = flChart?.findViewById<IndexView>(R.id.indexView)

        waterLineView?.setBorderColor(-1249036)
        time?.setBorderColor(-1249036)

        time?.setQuoteIndexLine(indexView)
        time?.setNorsaTraEvent(this@TradeNormalSaleFragment)

        getStockInfo().setHkLevel2(flChart, imageFrameLayout, this, this, time, waterLineView, indexView, stockcode)
        // Needs the fragment to be attached, because context!! throws otherwise.
        getStockInfo().setupChart(chartType, context!!)
        initViews()
    }

    private fun selectSaleType(position: Int) {
        // Selecting the current type again does nothing, so repeated taps do not restyle or reset
        // the form.
        if (saleType == position) {
            return
        }
        // The old button must be cleared while saleType still holds the old index.
        arraySaleBtns[saleType].apply {
            isActivated = false
            typeface = Typeface.DEFAULT
        }
        saleType = position
        arraySaleBtns[saleType].apply {
            isActivated = true
            typeface = Typeface.DEFAULT_BOLD
        }
        // Type 0 uses the default colours and drawables; every other type uses the blue set.
        arrayPositionTypeBtns.forEach {
            (it as? TextView)?.apply {
                setTextColor(ContextCompat.getColorStateList(this@TradeNormalSaleFragment.context!!, if (saleType == 0) R.color.trade_hx_trade_account_text_color else R.color.trade_hx_trade_account_text_color_blue))
            }
            it.setBackgroundResource(if (saleType == 0) R.drawable.trade_hx_sale_position_type_selector else R.drawable.trade_hx_sale_position_type_selector_blue)
        }
        val leftButton = if (saleType == 0) R.drawable.trade_hx_cs_reduce_stepper_button else R.drawable.trade_hx_cs_reduce_stepper_button_blue
        val rightButton = if (saleType == 0) R.drawable.trade_hx_cs_add_stepper_button else R.drawable.trade_hx_cs_add_stepper_button_blue
        mStepperMarketValue.setLeftButtonResources(leftButton)
        mStepperQulitityNum.setLeftButtonResources(leftButton)
        mStepperMarketValue.setRightButtonResources(rightButton)
        mStepperQulitityNum.setRightButtonResources(rightButton)

        val typeEntity = saleTypeEnums[saleType]
        updateTradeButtonText()
        mTradeBtn.setBackgroundResource(typeEntity.btnBg)
        updateTradeButtonEnabled()
        selectPosition(null, false)
        stockDetail?.apply {
            this.saleType = position
        }
        // 资产说明框处理
        val visibility = if (saleType == 0) View.VISIBLE else View.GONE
        tvAssetIntro.visibility = visibility
        tvAssetIntroLable.visibility = visibility
        updateAssetIntro()

        if (saleType != 0) {
            bankTransferBtn.visibility = View.GONE
        }
        // The hints change only before a stock is chosen.
        if (!isStockLoaded) {
            mStepperMarketValue.tvStepperContent.hint = if (saleType == 0) "输入买入价格" else "输入卖出价格"
            mStepperQulitityNum.tvStepperContent.hint = if (saleType == 0) "输入买入数量" else "输入卖出数量"
        }
        refreshTradeViews()

        // Once data has loaded, the view falls back to entry 0 if the current type is not listed,
        // or, when decimalCount differs from saleType, after the type is removed from saleTypes.
        if (dataLoaded && saleTypes != null) {
            if (decimalCount == saleType) {
                if (!saleTypes!!.contains(getSaleType())) {
                    updateSaleTypeView(0)
                }
            } else {
                if (saleTypes!!.contains(getSaleType())) {
                    saleTypes!!.remove(getSaleType())
                    updateSaleTypeView(0)
                }
            }
        }
    }

    private fun updateTradeButtonEnabled() {
        mTradeBtn.isEnabled = when {
            // When the price field is enabled, a price is required as well as a quantity;
            // otherwise a quantity alone is enough.
            mStepperMarketValue.tvStepperContent.isEnabled -> {
                isStockLoaded && !TextUtils.isEmpty(mEtStockCode.text)
                        && !mStepperMarketValue.tvStepperContent.isEmpty() && !mStepperQulitityNum.tvStepperContent.isEmpty()
            }
            else -> {
                isStockLoaded && !TextUtils.isEmpty(mEtStockCode.text) && !mStepperQulitityNum.tvStepperContent.isEmpty()
            }
        }
    }


    private fun showFiveSpeedView() {
        AFiveSpeedList?.visibility = View.VISIBLE
        chartListView?.visibility = View.GONE
        // Data is filled only while the adapter is empty, so showing the view again does not
        // reload it.
        if (detail5 != null && AFiveSpeedList?.adapter!!.itemCount == 0) {
            showFiveSpeedData(detail5!!)
        }
    }

    private fun showLoadingView() {
        AFiveSpeedList?.visibility = View.GONE
        chartListView?.visibility = View.VISIBLE
    }


}
