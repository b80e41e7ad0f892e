package com.talrevel.trade.df.fragment

import com.ch.xpopup.XPopup
import com.talrevel.base.chart.StockChartController
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.ui.layout.setVisibleIf
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.df.activity.TradeDfViewPagerActivity
import com.talrevel.trade.df.activity.TradeDfViewPagerEnum
import com.talrevel.trade.df.entity.TradeDfLiabRateInfo
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import io.reactivex.functions.Function
import java.math.BigDecimal

class TradeDfSaleFragment : TradeDfTransactionFragment() {

    private val four by lazy { BigDecimal(4) }
    private val hundred by lazy { BigDecimal(100) }
    private val ten by lazy { BigDecimal(10) }
    private val three by lazy { BigDecimal(3) }
    private val two by lazy { BigDecimal(2) }

    private val chartController by lazy { StockChartController.getInstance() }

    private val repayTypeDialog by lazy {
        DialogManager.showKeyValueListWithSub(
            context!!,
            "选择还款方式",
            null,
            listOf(
                KeyValuePairEx("系统自动顺序还款", 0),
                KeyValuePairEx("指定还款", 1)
            ),
            1
        ) { _: Int, item: KeyValuePairEx<Int> ->
            stockPaywayText.setText(item.key)
            // Both list items carry a value, so repayType is always 0 or 1 here.
            repayType = item.value!!

            // 指定还款才需要填写指定股票
            setVisibleIf(repayType == 1, stockTargetView)
        }
    }

    /**
     * Missing data becomes an empty string, never null.
     */
    private val availableVolumeMapper = Function<ResWrapper<TradeDfLiabRateInfo>, String> {
        it.data?.availableVolume ?: ""
    }

    /**
     * Only the first entry's available value is used. A null or empty array yields "", but a first
     * entry with a null available yields null, which is why the result type is String?.
     */
    private val availableAmountMapper = Function<ResWrapper<Array<TradeDfTradeEntity>>, String?> {
        if (it.data.isNullOrEmpty()) "" else it.data?.get(0)?.available
    }

    private val onLoadFinished: () -> Unit = {
        DialogManager.dismissLoading()
    }

    private val onSubmitFinished: () -> Unit = {
        DialogManager.dismissLoading()
    }

    private val onLoadError: (ApiResult?) -> Unit = {
        DialogManager.dismissLoading()
    }

    private val onSubmitSuccess: (ResWrapper<TradeDfTradeEntity>) -> Unit = {
        DialogManager.showConfirmDialog(
            context!!,
            "委托已提交",
            "",
            "查看委托",
            "返回",
            if (tradeType == 0) R.color.Base_NC12 else R.color.Base_NC13
        ) { confirmed: Boolean ->
            if (confirmed) {
                TradeDfViewPagerActivity.start(context!!, getBrokerId(), TradeDfViewPagerEnum.TRADE_INFO, 0)
            }
            // The activity finishes whichever button is pressed. Confirming also opens the
            // TRADE_INFO page first.
            activity?.finish()
        }
    }

    /**
     * A null result or code 401 ends quietly, with no toast or dialog.
     */
    private val onRequestError: (ApiResult?) -> Unit = error@{ result ->
        if (result == null || result.code == 401) {
            return@error
        }
        val extra = result.extra
        // 返回 -98 且带有协议地址和提示语时，弹出签署协议的提示
        if (result.code == -98 && extra != null
            && !extra.adequacyUrl.isNullOrEmpty() && !extra.alterMsg.isNullOrEmpty()
        ) {
            XPopup.Builder(context).U(true).o(TradeConditionConfirmDialog(requireContext()).apply {
                setCloseShow(false)
                setTitle("温馨提示")
                setContent(extra.alterMsg)
                setCancleText("稍后再说")
                setOkText("签署协议")
                setAction {
                    TradeUtil.openWebPage(requireContext(), extra.adequacyUrl, null, null)
                    true
                }
            }).R()
            return@error
        }
        DialogManager.showToast(context!!, result.msg)
    }

    /**
     * Returns a callback bound to one entity. Each stock load overwrites that entity's stockInfo,
     * leaving the last two fields null.
     */
    private fun onStockInfoLoaded(tradeDfTradeEntity: TradeDfTradeEntity): (TradeNormalStockInfo) -> Unit = { info ->
        updateStockInfo(info.symbol, info.market, info.stockname, info.innercode)
        tradeDfTradeEntity.stockInfo =
            TradeNormalStockInfo(info.symbol, info.innercode, info.market, info.stockname, null, null)
    }

}
