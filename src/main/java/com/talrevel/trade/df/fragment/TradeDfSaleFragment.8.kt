package com.talrevel.trade.df.fragment

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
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
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import java.math.BigDecimal
import java.util.ArrayList

@SuppressLint("SetTextI18n")
class TradeDfSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener,
    StockSelectListener, TradeDfParentCallback {

    private var recyclerView: RecyclerView? = null
    private var tradeButton: SuperButton? = null

    private lateinit var tradeType: TradeTypeEnum
    private var saleType: Int = 0
    private var detailFiveData: TradeNormalDetailFiveData? = null
    private var stockDetail: TradeDfStockDetail? = null

    private var saleTypeEntity: TradeDfSaleTypeEntity? = null
    private var positionList: List<TradeDfTradeEntity> = ArrayList()

    private var decimalScale = 2
    /**
     * The value -1 means no position has been matched yet.
     */
    private var lastStockIndex = -1

    /**
     * This touches the lateinit tradeType, so it must be set before the parent asks. Coupon trades
     * show one list, chosen by sale type. Other trade types show every list.
     */
    override fun isListTypeVisible(listType: TradeDfListEnum?): Boolean {
        return if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
            if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                TradeDfListEnum.SALE_LIAB_INFO_QUAN.isEqual(listType)
            } else {
                TradeDfListEnum.SALE_POSITION.isEqual(listType)
            }
        }else {
            true
        }
    }

    override fun onSecurityIdSelected(securityId: String?) {
        if (securityId.isNullOrEmpty()) {
            return
        }

        var isLoaded = false

        if (positionList.isNotEmpty()) {
            positionList.forEachIndexed { index, stockItem ->
                if (stockItem.securityId == securityId) {
                    if (stockItem.stockInfo == null) {
                        // Stock info is not cached yet: fetch it first, then load the stock
                        openStockDetail(this, securityId) {
                            // The flag is read when the callback runs, not when it is registered.
                            // By then the loop has set it to true for this match.
                            if (isLoaded && stockItem.securityId == securityId) {
                                loadStock(it.symbol, it.market, it.stockname, it.innercode)
                            }
                        }
                    }else {
                        loadStock(stockItem.stockInfo!!.symbol, stockItem.stockInfo!!.market,
                            stockItem.stockInfo!!.stockname, stockItem.stockInfo!!.innercode)
                    }
                    // The loop does not stop at the first match. If a securityId appears twice,
                    // each match loads the stock, and the last matching index is kept.
                    lastStockIndex = index
                    isLoaded = true
                }
            }
        }

        // A securityId not found among the positions is still looked up and loaded.
        if (!isLoaded) {
            openStockDetail(this, securityId) {
                loadStock(it.symbol, it.market, it.stockname, it.innercode)
            }
        }
    }

    private lateinit var mStepperMarketValue: SnappingStepper
    private lateinit var mStepperQulitityNum: SnappingStepper

    // Non-limit sales use the stock's market price, otherwise the entered price
    private fun calcTradeAmount(): BigDecimal {
        return (if (mStepperQulitityNum.value == 0.0) {
            TradeUtil.getZeroBigDecimal()
        }else {
            // A null sale type falls through to the entered price.
            if (getCurrentSaleType() != null && !getCurrentSaleType()?.isLimitSaleType()!!) {
                BigDecimal(mStepperQulitityNum.value).multiply(stockDetail?.calcuMarketPrice)
            }else {
                if (mStepperMarketValue.value == 0.0) {
                    TradeUtil.getZeroBigDecimal()
                }else {
                    BigDecimal(mStepperQulitityNum.value).multiply(BigDecimal(mStepperMarketValue.value))
                }
            }
        }).setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
    }

    override fun getLayoutId(): Int = R.layout.fragment_trade_df_sale
}
