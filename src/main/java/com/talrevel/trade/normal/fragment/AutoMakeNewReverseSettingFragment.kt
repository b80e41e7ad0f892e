/*
 * Supplies the shared auto-subscription settings base with its convertible-bond parts: the request
 * that loads the user's bond settings, the request that sets one bond's authority flag, the
 * adapter that shows the loaded rows, and the setting type code 1.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.adapter.AutoMakeNewReverseSettingAdapter
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.normal.entity.AutoMakeNewReverseSettingWrapperEntity
import com.talrevel.trade.normal.entity.AutoMakeNewSettingEntity
import com.talrevel.trade.normal.net.TradeNormalAPI
import io.reactivex.Observable

class AutoMakeNewReverseSettingFragment : BaseAutoMakeNewSettingFragment<AutoMakeNewReverseSettingAdapter, AutoMakeNewReverseSettingWrapperEntity>() {
    init {
        setInflateLazy(true)
    }

    override fun requestHttp(api: TradeNormalAPI): Observable<ResWrapper<AutoMakeNewReverseSettingWrapperEntity>> {
        return api.getUserIPOConBonds()
    }

    override fun requestStockAuthorityHttp(api: TradeNormalAPI, check: Boolean, item: AutoMakeNewRecordEntity, parentItem: AutoMakeNewSettingEntity): Observable<ResWrapper<ResWrapper<String>>> {
        // A checked box sends authorityFlag 1 and an unchecked one sends 0, along with the row's
        // conbondId. parentItem is not used here, while the stock variant reads ipoType from it.
        return api.setUserIPOConBondAuthority(mapOf(
                "authorityFlag" to if (check) { 1 } else { 0 },
                "conbondId" to item.conbondId
        ))
    }

    override fun createAdapter(data: java.util.ArrayList<AutoMakeNewSettingEntity>): AutoMakeNewReverseSettingAdapter {
        return AutoMakeNewReverseSettingAdapter(data, this)
    }

    override fun getSettingAutoType(): Int {
        return 1
    }

}
