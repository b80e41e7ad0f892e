package com.talrevel.trade.normal.fragment

import android.content.Intent
import com.talrevel.base.chart.StockChartController
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.normal.activity.NormalBankTransferActivity
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.net.TradeNormalContant
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId

class TradeNormalSaleFragment : TradeNormalBaseFragment() {

    /**
     * Error callback for a sale request. Dialog choice depends on whether the entity is a strategy
     * sale type; non-strategy sales always get a plain error message.
     */
    class SaleResultHandler(fragment: TradeNormalSaleFragment, tradeHxSaleTypeEntity: TradeNormalSaleTypeEntity) : (ApiResult?) -> Unit {

        private val fragment = fragment
        private val tradeHxSaleTypeEntity = tradeHxSaleTypeEntity

        fun handleSaleError(apiResult: ApiResult?) {
            // A null result shows nothing, and so does the token-invalid code.
            apiResult?.let {
                if (it.code == TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
                    // token 失效时不做提示
                } else if (tradeHxSaleTypeEntity.isStrategySaleType) {
                    if (it.code == TradeNormalContant.TradeHxErrorCode.TRADE_QUANTITY_LOW_LIMIT.code || it.code == TradeNormalContant.TradeHxErrorCode.TRADE_QUANTITY_HIGH_LIMIT.code) {
                        // Quantity below or above the limit offers only a "返回修改" button. Dialog
                        // colour follows side: 0 uses Base_NC12, any other value Base_NC13.
                        DialogManager.showConfirmMsgWithColor(fragment.context!!, "策略跟单提示", it.message, "返回修改", null, if (fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13)
                    } else if (it.code == TradeNormalContant.TradeHxErrorCode.TRADE_NOT_ENOUGH_AVAILABLE_FUND.code) {
                        // When funds are short, the first button opens bank transfer for the same
                        // broker id as this fragment.
                        DialogManager.showContentConfirmMsg(fragment.context!!, "策略跟单提示", it.message, "银证转账", "确定", if (fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13) { whichButton ->
                            if (whichButton) {
                                fragment.startActivity(Intent(fragment.context, NormalBankTransferActivity::class.java).putBrokerId(fragment.getBrokerId()))
                            }
                        }
                    } else if (it.code == TradeNormalContant.TradeHxErrorCode.TRADE_NOT_ENOUGH_AVAILABLE_SECURITY.code) {
                        DialogManager.showConfirmMsgWithColor(fragment.context!!, "策略跟单提示", it.message, "确定", null, if (fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13)
                    } else {
                        DialogManager.showErrorMsg(fragment.context!!, it.message)
                    }
                } else {
                    DialogManager.showErrorMsg(fragment.context!!, it.message)
                }
            }
        }

        override fun invoke(p1: ApiResult?) {
            handleSaleError(p1)
        }
    }

    object ManagerProvider : () -> StockChartController {
        /**
         * Each call builds a new controller; nothing is cached.
         */
        override fun invoke(): StockChartController {
            return StockChartController.create()
        }
    }

    /**
     * Ignores the result and only closes the loading dialog.
     */
    private object ErrorDismissAction : (ApiResult?) -> Unit {
        fun dismissDialog(apiResult: ApiResult?) {
            DialogManager.dismissLoading()
        }

        override fun invoke(p1: ApiResult?) {
            dismissDialog(p1)
        }
    }

    private object DismissAction : () -> Unit {
        override fun invoke() {
            DialogManager.dismissLoading()
        }
    }

}
