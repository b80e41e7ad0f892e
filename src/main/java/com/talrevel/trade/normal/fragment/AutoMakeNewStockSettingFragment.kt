/*
 * Supplies the shared auto-subscription settings base with its stock parts: the request that loads
 * the user's IPO settings, the request that turns auto-apply on or off for one security, the
 * adapter that shows the loaded rows, and the setting type code 0.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.adapter.AutoMakeNewStockSettingAdapter
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.normal.entity.AutoMakeNewSettingAllEntity
import com.talrevel.trade.normal.entity.AutoMakeNewSettingEntity
import com.talrevel.trade.normal.net.TradeNormalAPI
import io.reactivex.Observable

class AutoMakeNewStockSettingFragment : BaseAutoMakeNewSettingFragment<AutoMakeNewStockSettingAdapter, AutoMakeNewSettingAllEntity>() {
    init {
        setInflateLazy(true)
    }



    override fun requestHttp(api: TradeNormalAPI): Observable<ResWrapper<AutoMakeNewSettingAllEntity>> {
        return api.getUserIPOAuthority()
    }

    override fun requestStockAuthorityHttp(api: TradeNormalAPI, check: Boolean, item: AutoMakeNewRecordEntity, parentItem: AutoMakeNewSettingEntity): Observable<ResWrapper<ResWrapper<String>>> {
        // Unlike the bond variant, this request also needs the parent group's ipoType, besides the
        // row's exchangeId and securityId. A checked box sends isAutoApply 1 and an unchecked one
        // sends 0.
        return api.setStockUserIPOConBondAuthority(mapOf(
                "isAutoApply" to if (check) { 1 } else { 0 },
                "exchangeId" to item.exchangeId,
                "ipoType" to parentItem.ipoType,
                "securityId" to item.securityId
        ))
    }

    override fun createAdapter(data: java.util.ArrayList<AutoMakeNewSettingEntity>): AutoMakeNewStockSettingAdapter {
        return AutoMakeNewStockSettingAdapter(data, this)
    }

    override fun getSettingAutoType(): Int {
        return 0
    }

}
