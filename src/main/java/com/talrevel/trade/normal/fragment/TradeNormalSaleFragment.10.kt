package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.base.dialog.PopupOptions
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.activity.NormalBankTransferActivity
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t1.dialog.T1AlertDialog
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.d.StockChangeListener
import com.norrira.base.d.StockInfoListener
import com.norrira.base.d.StockSelectListener
import java.math.BigDecimal
import java.util.ArrayList

@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockChangeListener, StockInfoListener,
        StockSelectListener {

    private lateinit var stepperProLimitValue: SnappingStepper
    private var containerLayout: LinearLayout? = null
    private var titleTextView: TextView? = null
    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var mStepperQulitityNum: SnappingStepper
    private var infoTextView: TextView? = null
    private var saleTypes: ArrayList<TradeNormalSaleTypeEntity>? = null
    private var stockDetail: TradeNormalStockDetail? = null
    private var rootLayout: RelativeLayout? = null
    private var stockType: Int = 0
    private var fiveData: TradeNormalDetailFiveData? = null
    private var side: Int = 0
    private var stockCode: String? = null

    override fun onClick(view: View?) {
        // Debounces repeated taps so that no branch below runs twice for one quick double tap.
        if(TradeUtil.isRepeatedClick(view)){
            return
        }
        when(view?.id) {
            R.id.tabBuyBtn -> {
                // The keyboard is closed before switching between buy (0) and sell (1), the same
                // values that side is compared with below.
                CollectionUtils.hideSoftInput(context, mStepperQulitityNum.tvStepperContent)
                selectSaleType(0)
            }
            R.id.tabSellBtn -> {
                CollectionUtils.hideSoftInput(context, mStepperQulitityNum.tvStepperContent)
                selectSaleType(1)
            }

            R.id.marketValueTx->{
                // With no sale types loaded there is nothing to choose, so the popup is not
                // opened; this check is what makes saleTypes!! below hold.
                if(CollectionUtils.isNullOrEmpty(saleTypes)){
                    return
                }

                CollectionUtils.hideSoftInput(context, mStepperQulitityNum.tvStepperContent)
                DialogManager.showListPopup(context!!, object : PopupItemProvider<TradeNormalSaleTypeEntity> {

                            override fun getItems(): List<TradeNormalSaleTypeEntity> {
                                return saleTypes!!
                            }

                            override fun getTitle(): String {
                                return "选择委托类别"
                            }

                            override fun getIcon(): Int? {
                                return null
                            }

                            override fun getInitialPosition(): Int {
                                // The current stockType is passed as the initial position so the
                                // popup opens on the type already in use.
                                return stockType
                            }

                            override fun convert(
                                    context: Context,
                                    helper: BaseViewHolder,
                                    item: TradeNormalSaleTypeEntity,
                                    isSelected: Boolean
                            ) {
                                helper.setText(R.id.item_content, item.name)
                                helper.setTextColor(
                                        R.id.item_content,
                                        ContextCompat.getColor(
                                                context,
                                                if (isSelected) R.color.Base_NC12 else R.color.Base_NC3
                                        )
                                )
                            }

                            override fun onItemSelected(position: Int, value: TradeNormalSaleTypeEntity) {
                                // Only the position is forwarded; the chosen entity is looked up
                                // again from that index.
                                onSaleTypeItemSelected(position)
                            }
                        })
            }
            R.id.quarterPositionBtn->{
                // Indexes 0 to 3 map the quarter, third, half and all buttons in that order.
                applyPosition(0)
            }
            R.id.thirdPositionBtn->{
                applyPosition(1)
            }
            R.id.halfPositionBtn->{
                applyPosition(2)
            }
            R.id.allPositionBtn->{
                applyPosition(3)
            }
            R.id.proLimitBtn->{
                //保护限价
                XPopup.Builder(requireContext())
                    .o(T1AlertDialog(requireContext()).apply {
                        setTitle("保护限价提示")
                        setContent("为保护投资者，沪市要求市价委托时，必须设置保护限价，否则不能通过市价下单。")
                        setSureText("知道了")
                    })
                    .R()
            }
            R.id.limitSellValue->{
                //上下限价
                XPopup.Builder(requireContext())
                    .o(T1AlertDialog(requireContext()).apply {
                        setTitle("上下限价提示")
                        setContent("为防止市场行情剧烈波动，限价委托时，设置了委托上下限价格，超过限制价格的委托下单无效。")
                        setSureText("知道了")
                    })
                    .R()
            }
            R.id.tradeBtn->{
                val saleType = getSelectedSaleType()
                // 检查保护限价
                if(!saleType.isLimitSaleType()) {
                    if(stockDetail?.isSupportProtectionPriceLimit == true) {
                        if (stepperProLimitValue.tvStepperContent.isEmpty()) {
                            ToastUtils2.showClearToast("请输入保护限价")
                            return
                        }
                    }
                }

                CollectionUtils.hideSoftInput(context, mStepperQulitityNum.tvStepperContent)

                DialogManager. showComplexDialog(context!!, object : PopupOptions {

                    // True when the entered price is above the up value or below the down value.
                    // Empty or "--" counts as no bound. For example, with an up value of "10.50"
                    // and a price of 10.60, this returns true.
                    private fun h():Boolean{
                        val upPriceVal = getTrendText(true)
                        var isOver = upPriceVal.isNotEmpty() && upPriceVal != "--" && upPriceVal.toDouble() < mStepperMarketValue.value
                        if(!isOver) {
                            val lowPriceVal = getTrendText(false)
                            isOver = lowPriceVal.isNotEmpty() && lowPriceVal != "--" && lowPriceVal.toDouble() > mStepperMarketValue.value
                        }
                        return isOver
                    }

                    override fun getTitle(): String {
                        // side 0 is buy; any other value is shown as sell.
                        return "确认委托" + if (side == 0) "买入" else "卖出"
                    }

                    override fun getItems(): List<KeyValuePairEx<String>> {
                        val brokerName = TradeNormalManager.getAccountDisplayName(TradeBrokerManager.instance.getBroker(getBrokerId(this@TradeNormalSaleFragment)))
                        val stockTitle = "$stockName($stockCode)"
                        val items = arrayListOf(
                                KeyValuePairEx("股票账户", brokerName),
                                KeyValuePairEx("股票名称", stockTitle)
                        )
                        if (saleType.isLimitSaleType()) {
                            items.add(KeyValuePairEx("委托类型", saleType.name))

                            val stepValue = mStepperMarketValue.value
                            val stepPrice = BigDecimal(stepValue)
                            // Rounds the stepper value half up to slowStepInt decimals, so 10.125
                            // at scale 2 shows as 10.13.
                            val stepPrice2L = stepPrice.setScale(mStepperMarketValue.slowStepInt, BigDecimal.ROUND_HALF_UP)
                            items.add(KeyValuePairEx("委托价格", stepPrice2L.toString()))
                            // The quantity is truncated to a whole number for display.
                            items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                            items.add(KeyValuePairEx("委托金额", getQuantityDecimal().toString()))
                        } else if (saleType.isStrategySaleType()) {
                            items.add(KeyValuePairEx("委托类型", "策略委托"))
                            items.add(KeyValuePairEx("委托价格", saleType.name))
                            items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                        } else {
                            items.add(KeyValuePairEx("委托类型", saleType.name))

                            // Special-trade stocks show the side's limit info (highest buy or
                            // lowest sell) in place of the fixed market-order label.
                            if (stockDetail?.isSpecialTrade!!) {
                                val key = if (side == 0) "最高买价" else "最低卖价"
                                val value = if (side == 0) stockDetail?.buyStockLimitInfo else stockDetail?.sellStockLimitInfo
                                items.add(KeyValuePairEx(key,value ))
                                items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                            } else {
                                val key = "委托价格"
                                val value = "市价委托"
                                items.add(KeyValuePairEx(key, value))
                                items.add(KeyValuePairEx("委托数量", mStepperQulitityNum.value.toLong().toString()))
                            }

                            // The protection price row appears only on the market-order path and
                            // only when the stock supports it, matching the check made before the
                            // dialog.
                            stockDetail?.let { stockDetail ->
                                if (stockDetail.isSupportProtectionPriceLimit) {
                                    val protectValue = stepperProLimitValue.value
                                    val protectPrice = BigDecimal(protectValue)
                                    val protectPrice2L = protectPrice.setScale(stepperProLimitValue.slowStepInt, BigDecimal.ROUND_HALF_UP)
                                    items.add(KeyValuePairEx("保护限价", protectPrice2L.toString()))
                                }
                            }
                        }
                        return items
                    }

                    override fun getCancelText(): String? {
                        stockDetail.let {
                            // Only limit orders are checked. A bound marked as not set is skipped,
                            // so the range warning needs at least one set bound that the price
                            // crosses.
                            if(it != null&& saleType.isLimitSaleType() &&((!it.isStockLimitInfoNotSet(it.lowStockLimitInfo) &&it.lowStockLimitInfo!!.toDouble() > mStepperMarketValue.value)
                                        || ( (!it.isStockLimitInfoNotSet(it.highStockLimitInfo)) && mStepperMarketValue.value> it.highStockLimitInfo!!.toDouble()))) {
                                return "股票涨跌停范围：${stockDetail?.lowStockLimitInfo}-${stockDetail?.highStockLimitInfo} \n您输入的价格已超出涨跌停范围，是否继续提交？"
                            }
                        }
                        // null when the price is within range, the bounds are unset, or the order
                        // is not a limit order.
                        return null
                    }

                    override fun getOkText(): String? {
                        // The continuous-auction warning needs all three conditions: registration
                        // is enabled, the order is a limit order, and h() finds the price beyond
                        // the trend bounds.
                        if(stockDetail != null && stockDetail?.isEnableRegistration == true && saleType.isLimitSaleType() && h()){
                            return "提示：连续竞价期间，超过买入限价或低于卖出限价的委托无效，是否确认委托？"
                        }
                        return null
                    }

                    override fun onConfirm() {
                        submitTrade()
                    }

                    override fun getColorRes(): Int {
                        // Buy and sell use different accent colours, and buy matches the
                        // selected-item colour in the type popup.
                        return if (side == 0) R.color.Base_NC12 else R.color.Base_NC13
                    }
                })
            }

            R.id.up_price_value->{
                stockDetail?.let {
                    // A limit that is not set leaves the price stepper untouched.
                    if(it.isStockLimitInfoNotSet(it.highStockLimitInfo)){
                        return@let
                    }
                    // Both the stepper value and its visible text are set, so the two stay in
                    // step.
                    mStepperMarketValue.setValueString(stockDetail?.highStockLimitInfo)
                    mStepperMarketValue.tvStepperContent.setText(stockDetail?.highStockLimitInfo?: "")
                }
            }
            R.id.down_price_value->{
                stockDetail?.let {
                    if(it.isStockLimitInfoNotSet(it.lowStockLimitInfo)){
                        return@let
                    }
                    mStepperMarketValue.setValueString(stockDetail?.lowStockLimitInfo)
                    mStepperMarketValue.tvStepperContent.setText(stockDetail?.lowStockLimitInfo?: "")
                }
            }

            R.id.bankTransferBtn->{
                startActivity(Intent(context,NormalBankTransferActivity::class.java).putBrokerId(getBrokerId(this)))
            }
            //刷新
            R.id.tradeRightBtn->{
                // The loading dialog is shown before the refresh request starts.
                DialogManager.showLoading(context!!)
                requestData()
            }
            R.id.tradeTopTitleBackBtn->{
                activity?.finish()
            }

            R.id.clean_stock_btn->{
                resetStockInfo()
            }
        }
    }
}
