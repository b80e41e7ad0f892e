package com.talrevel.trade.df.fragment

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.dialog.PopupOptions
import com.talrevel.base.entity.BuySellInfoDetailViewData
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.callback.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfStockDetail
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.entity.TradeNormalDetailFiveData
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import java.math.BigDecimal

@SuppressLint("SetTextI18n")
class TradeDfSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener, StockSelectListener,TradeDfParentCallback {

    /**
     * Cleared by updateDetailList after its one-time header swap.
     */
    private var isFlagSet = false

    private lateinit var mTvStockIntro: TextView
    private var latestPriceView: TextView? = null

    private lateinit var mStepperQulitityNum: SnappingStepper

    private var stockDetail: TradeDfStockDetail? = null
    private var listView2: ListView? = null
    private var recyclerView: RecyclerView? = null
    private var detailFiveData: TradeNormalDetailFiveData? = null
    private var emptyView: TextView? = null
    private var headerView: View? = null
    private val detailViewData = BuySellInfoDetailViewData()


    /**
     * 显示委托确认对话框
     */
    private fun showConfirmDialog() {
        val currentSaleType = getCurrentSaleType()
        
        // Without a sale type or stock detail there is nothing to confirm, so no dialog opens.
        if (currentSaleType == null || stockDetail == null) {
            return
        }

        // The keyboard is hidden first so it does not stay over the dialog.
        CollectionUtils.hideSoftInput(context, mStepperQulitityNum.tvStepperContent)
        DialogManager.showComplexDialog(context!!, object : PopupOptions {
            override fun getTitle(): String {
                // Normal trades name buy or sell from saleType, where 0 is buy. Other trade types
                // use their own button text plus a notice suffix.
                return if (tradeType.isEqual(TradeTypeEnum.NORMAL_TRADE)) {
                    "确认委托${if (saleType == 0) "买入" else "卖出"}"
                } else {
                    tradeType.tradeBtnText(saleType) + "通知"
                }
            }

            override fun getItems(): List<KeyValuePairEx<String>> {
                val result = arrayListOf<KeyValuePairEx<String>>()
                val brokerSession = TradeBrokerManager.getInstance().getBrokerSession(getBrokerId())
                val saleText = TradeDfManager.getAuthToken(brokerSession)
                result.add(KeyValuePairEx<String>("股票账户", saleText))
                val saleText2 = "$stockName($stockCode)"
                result.add(KeyValuePairEx<String>("股票名称", saleText2))
                // Limit orders list price, quantity and total amount. Other orders list either the
                // reference price (special trades) or a market-order label, with no amount.
                if (currentSaleType.isLimitSaleType) {
                    val saleText3 = currentSaleType.name
                    result.add(KeyValuePairEx<String>("委托类型", saleText3))
                    val priceStr = stepperMarketValue.value
                    val priceScale = getPriceScale()
                    // priceStr must be numeric text. It is rounded half-up to the price scale, so
                    // 10.125 at scale 2 shows as 10.125 → 10.13.
                    val caclNumber = BigDecimal(priceStr).setScale(priceScale, BigDecimal.ROUND_HALF_UP)
                    val saleText4 = caclNumber.toString()
                    result.add(KeyValuePairEx<String>("委托价格", saleText4))
                    val quantityStepperValue = mStepperQulitityNum.value
                    val saleText5 = quantityStepperValue.toLong().toString()
                    result.add(KeyValuePairEx<String>("委托数量", saleText5))
                    val totalAmount = calcTradeAmount()
                    val saleText6 = totalAmount.toString()
                    result.add(KeyValuePairEx<String>("委托金额", saleText6))
                } else {
                    val saleText3 = currentSaleType.name
                    result.add(KeyValuePairEx<String>("委托类型", saleText3))
                    val isSpecialTrade = stockDetail?.isSpecialTrade
                    if (isSpecialTrade!!) {
                        val saleText4 = if (saleType == 0) "最高买价" else "最低卖价"
                        val stockLimitInfo: String? = if (saleType == 0) {
                            stockDetail?.buyStockLimitInfo
                        } else {
                            stockDetail?.sellStockLimitInfo
                        }
                        val saleText5 = KeyValuePairEx<String>(saleText4, stockLimitInfo)
                        result.add(saleText5)
                        val quantityStepperValue = mStepperQulitityNum.value
                        val saleText6 = quantityStepperValue.toLong().toString()
                        result.add(KeyValuePairEx<String>("委托数量", saleText6))
                    } else {
                        val saleText4 = "委托价格"
                        val saleText5 = "市价委托"
                        result.add(KeyValuePairEx<String>(saleText4, saleText5))
                        val quantityStepperValue = mStepperQulitityNum.value
                        val saleText6 = quantityStepperValue.toLong().toString()
                        result.add(KeyValuePairEx<String>("委托数量", saleText6))
                    }
                }
                return result
            }

            // 委托价格超出参考报价或涨跌停范围时返回提示文字
            override fun getCancelText(): String? {
                // Warnings apply only to normal trades with limit orders. The checks run in a
                // fixed order: reference quote bound (special trades only), then the lower limit,
                // then the upper limit. The first match is returned, and null means the dialog
                // shows no warning.
                if (tradeType.isEqual(TradeTypeEnum.NORMAL_TRADE) && stockDetail != null) {
                    if (currentSaleType.isLimitSaleType) {
                        val isSpecialTrade = stockDetail?.isSpecialTrade
                        if (isSpecialTrade!!) {
                            // For a buy, a price above the reference cap warns. For a sell, a
                            // price below the reference floor warns.
                            if (saleType == 0) {
                                val value = stockDetail?.buyStockLimitInfo?.toDouble()
                                val stepperValue = stepperMarketValue.value.toDouble()
                                if (value!! < stepperValue) {
                                    return "委托价格已超过参考报价上限，将被视为无效申报，是否继续提交？"
                                }
                            } else {
                                val value = stockDetail?.sellStockLimitInfo?.toDouble()
                                val stepperValue = stepperMarketValue.value.toDouble()
                                if (value!! > stepperValue) {
                                    return "委托价格已超过参考报价下限，将被视为无效申报，是否继续提交？"
                                }
                            }
                        }
                        // A limit that isStockLimitInfoNotSet reports as unset is not compared.
                        val lowStockLimitInfo = stockDetail?.isStockLimitInfoNotSet(stockDetail?.lowStockLimitInfo)
                        if (!lowStockLimitInfo!!) {
                            val lowStockLimitInfoStr = stockDetail?.lowStockLimitInfo?.toDouble()
                            val marketValue = stepperMarketValue.value.toDouble()
                            if (lowStockLimitInfoStr!! > marketValue
                            ) {
                                val sb = StringBuilder()
                                sb.append("股票涨跌停范围：")
                                sb.append(stockDetail?.lowStockLimitInfo)
                                sb.append('-')
                                sb.append(stockDetail?.highStockLimitInfo)
                                sb.append(" \n您输入的价格已超出涨跌停范围，是否继续提交？")
                                
                                return sb.toString()
                            }
                        }

                        val highStockLimitInfo = stockDetail?.isStockLimitInfoNotSet(stockDetail?.highStockLimitInfo)
                        if (!highStockLimitInfo!!) {
                            val marketValue = stepperMarketValue.value.toDouble()
                            val highStockLimitInfoStr = stockDetail?.highStockLimitInfo?.toDouble()
                            if (marketValue > highStockLimitInfoStr!!
                            ) {
                                val sb = StringBuilder()
                                sb.append("股票涨跌停范围：")
                                sb.append(stockDetail?.lowStockLimitInfo)
                                sb.append('-')
                                sb.append(stockDetail?.highStockLimitInfo)
                                sb.append(" \n您输入的价格已超出涨跌停范围，是否继续提交？")
                                return sb.toString()
                            }
                        }
                    }
                }
                return null
            }

            // Cancelling re-renders the form so it matches the current state.
            override fun onCancel() {
                refreshDisplay()
            }

            override fun getColorRes(): Int {
                return if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) R.color.Base_NC12 else R.color.Base_NC13
            }
        })
    }

    /**
     * Divides d1 by d2 to 3 places (half-down), then by the amount picked by position, then cuts
     * to a whole multiple of d3. Example: d1=1000, d2=3, d3=100, position null gives 333.333, then
     * 300. Any exception, such as a zero divisor, yields zero.
     */
    private fun calcRoundedPrice(d1: BigDecimal, d2: BigDecimal, d3: BigDecimal, position: Int?): BigDecimal {
        return try {
            var decimal1 = d1.divide(d2, 3, BigDecimal.ROUND_HALF_DOWN)
            decimal1 = calcValueByPosition(decimal1, d3, position)
            roundDown(decimal1, d3)
        } catch (e: Exception) {
            TradeUtil.TradeUtilsInstance.getZeroBigDecimal()
        }

    }

    // 去掉不足 d3 整数倍的部分，并截去小数
    private fun roundDown(result: BigDecimal, d3: BigDecimal): BigDecimal {
        val decimal2= result.remainder(d3)
        val value = result.subtract(decimal2)
        return value.setScale(0, BigDecimal.ROUND_DOWN)
    }


    private fun updateDetailList(detailFiveData: TradeNormalDetailFiveData) {
        // With no rows, the "no data" header is shown only on the first page (start index 0).
        // Later pages just reset the list.
        if (CollectionUtils.isEmpty(detailFiveData.detailsList)) {
            // 全部数据为空
            if (detailViewData.detailsStartIndex == 0) {
                // 刚进入
                if (emptyView == null) {
                    emptyView = TextView(context)
                }
                emptyView!!.setText("暂无数据")
                // -1 is MATCH_PARENT width, and 17 is Gravity.CENTER.
                val params = AbsListView.LayoutParams(-1, dataProvider.fixedHeight)
                emptyView!!.setLayoutParams(params)
                emptyView!!.setGravity(17)
                // The header count check keeps emptyView from being added twice.
                if (listView2!!.headerViewsCount == 0) listView2!!.addHeaderView(emptyView)
                listView2!!.setAdapter(detailAdapter)
                // When the flag is set, headerView is swapped for emptyView and the adapter gets
                // the empty list. The flag is then cleared, so this runs once per set.
                if (isFlagSet) {
                    if (listView2 != null && headerView != null) {
                        listView2!!.removeHeaderView(headerView)
                    }

                    if (listView2!!.headerViewsCount >= 0) listView2!!.removeHeaderView(emptyView)

                    if (listView2!!.headerViewsCount == 0) listView2!!.addHeaderView(emptyView)

                    detailAdapter.setData(detailFiveData.detailsList)
                    detailAdapter.notifyDataSetChanged()
                    isFlagSet = false
                }

            }
            resetListView()
        } else {
            // The empty-state header is removed before the list header and data go in, so it never
            // shows above rows.
            if (emptyView != null) {
                listView2!!.removeHeaderView(emptyView)
            }
            resetRefreshState()
            addListHeader()
            detailAdapter.setData(detailFiveData.detailsList)
            listView2!!.setAdapter(detailAdapter)
            detailAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Position 0, 1 or 2 picks the total, fee or net amount as the divisor. Null or any other
     * position leaves the value undivided before the d3 cut.
     */
    private fun calcValueByPosition(valueIn: BigDecimal, d3: BigDecimal, position: Int?): BigDecimal {
        var value = valueIn
        return try {
            if (position != null && position == 0) {
                value = value.divide(getTotalAmount(), 3, BigDecimal.ROUND_HALF_DOWN)
            } else if (position != null && position == 1) {
                value = value.divide(getFeeAmount(), 3, BigDecimal.ROUND_HALF_DOWN)
            } else if (position != null && position == 2) {
                value = value.divide(getNetAmount(), 3, BigDecimal.ROUND_HALF_DOWN)
            }
            roundDown(value, d3)
        } catch (e: Exception) {
            TradeUtil.TradeUtilsInstance.getZeroBigDecimal()
        }

    }
}
