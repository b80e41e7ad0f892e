/*
 * Maps an assets-info response to key/value rows for the assets list, keeping the response code
 * and message unchanged.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.df.entity.TradeDfAssetsInfo
import com.talrevel.trade.util.TradeUtil

import io.reactivex.functions.Function

object AssetsInfoMapper : Function<ResWrapper<TradeDfAssetsInfo?>, ResWrapper<List<Triple<String, String?, Int?>>>> {
    override fun apply(res: ResWrapper<TradeDfAssetsInfo?>) = ResWrapper<List<Triple<String, String?, Int?>>>().apply {
        code = res.code
        // Always ten rows in fixed order, each a label, the text from data and an optional color;
        // with null data every value is null but all rows remain. Only the two profit rows take a
        // color, from TradeUtil.getPriceColor.
        data = listOf(Triple("总资产", res.data?.totalAssetText, null),
                Triple("总负债", res.data?.totalDebtText, null),
                Triple("净资产", res.data?.netAssetText, null),
                Triple("维持担保比例", res.data?.collateralRatioText, null),
                Triple("可用资金", res.data?.availableFundText, null),
                Triple("可用保证金", res.data?.availableMarginText, null),
                Triple("持仓总市值", res.data?.positionValueText, null),
                Triple("持仓总盈亏", res.data?.positionProfitText, TradeUtil.getPriceColor(res.data?.positionProfitText)),
                Triple("持仓总盈亏比例", res.data?.positionProfitPercentText, TradeUtil.getPriceColor(res.data?.positionProfitPercentText)),
                Triple("融资负债金额", res.data?.creditBuyDebtText, null))
        message = res.message
    }
}
