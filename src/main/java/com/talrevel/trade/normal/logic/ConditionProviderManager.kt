/*
 * Builds and coordinates the row providers of a condition-order sheet. createProviderViews must
 * run first. It picks a fixed provider set for sheetType, wires each provider to the shared
 * ConditionSheetCallback, inflates its layout into the container and records it in providers. The
 * other methods then either fan out over that map or look up a single provider by class name.
 * Before createProviderViews runs, every fan-out does nothing and allProvidersValid returns true.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrevel.trade.co.entity.CommonStockWrapper
import com.talrevel.trade.normal.entity.TradeConditionOrder

class ConditionProviderManager(
    var context: Context,
var    sheetType: ConditionSheetType
) {

    /**
     * Keyed by the provider's simple class name, so there is one instance per class. HashMap
     * iteration order is unspecified, so the fan-out methods do not run in on-screen order.
     */
    val providers = hashMapOf<String, BaseConditionProvider>()

    fun notifyStopProfit(isStopProfit: Boolean) {
        // Only the AutoStopLoss sheet contains ConditionTriggerConditionProvider. For any other
        // sheet the safe cast yields null and the call does nothing.
        val provider =
            providers[ConditionTriggerConditionProvider::class.java.simpleName] as? ConditionTriggerConditionProvider
        provider?.applyStopMode(isStopProfit)

    }

    fun resetProviders() {
        providers.forEach {
            it.value.applyStyle()
        }
    }

    fun allProvidersValid():Boolean {
        var result = true
        providers.forEach {
            // Once a provider returns false, the remaining entries are skipped without calling
            // isValid, so the result stays false.
            if(!result) return@forEach
            result = it.value.isValid()
        }
        return result
    }

    fun fillParams(param: HashMap<String, Any>,isAddType:Boolean) {
        providers.forEach {
            // Each provider writes its own entries into the shared param map; isAddType is passed
            // through unchanged.
            it.value.appendParams(param,isAddType)
        }
    }

    private inline fun <reified T> findAnyProvider() : T? {
        // Looks up a provider by the reified type's simple name; returns null when it is absent or
        // of another type.
        return providers[T::class.java.simpleName] as? T
    }

    fun createProviderViews(
        inflater: LayoutInflater, container: ViewGroup, callback: ConditionSheetCallback
    ) {

        // Insertion index: views go in at 0, 1, 2 and so on, so providers appear in array order
        // ahead of any views already in the container.
        var offset = 0
        // Every list contains the choose-stock, commission-way and commission-number providers.
        // Timing and Regular have no ConditionValideDateProvider.
        val list = when (sheetType) {
            ConditionSheetType.Timing -> arrayOf<BaseConditionProvider>(
                ConditionChooseStockProvider(context),
                ConditionTriggerTimeProvider(context),
                ConditionCommissionWayProvider(context),
                ConditionCommissionNumberProvider(context)
            )

            ConditionSheetType.LimitPrice -> arrayOf<BaseConditionProvider>(
                ConditionChooseStockProvider(context),
                ConditionTriggerPriceProvider(context),
                ConditionCommissionWayProvider(context),
                ConditionCommissionNumberProvider(context),
                ConditionValideDateProvider(context)

            )

            ConditionSheetType.StopLoss -> arrayOf<BaseConditionProvider>(
                ConditionChooseStockProvider(context),
                ConditionStopLossProvider(context),
                ConditionCommissionWayProvider(context),
                ConditionCommissionNumberProvider(context),
                ConditionValideDateProvider(context)
            )

            ConditionSheetType.Regular -> arrayOf<BaseConditionProvider>(
                ConditionChooseStockProvider(context),
                ConditionScheduleTimeProvider(context),
                ConditionCommissionWayProvider(context),
                ConditionCommissionNumberProvider(context),
            )

            ConditionSheetType.AutoStopLoss -> arrayOf<BaseConditionProvider>(
                ConditionChooseStockProvider(context),
                ConditionAutoStopProfitLossProvider(context),
                ConditionTriggerConditionProvider(context),
                ConditionCommissionWayProvider(context),
                ConditionCommissionNumberProvider(context),
                ConditionValideDateProvider(context)
            )

            ConditionSheetType.UpAndDown -> arrayOf<BaseConditionProvider>(
                ConditionChooseStockProvider(context),
                ConditionTriggerUpdownConditionProvider(context),
                ConditionCommissionWayProvider(context),
                ConditionCommissionNumberProvider(context),
                ConditionValideDateProvider(context)
            )

            ConditionSheetType.Up, ConditionSheetType.Down -> {
                arrayOf<BaseConditionProvider>(
                    ConditionChooseStockProvider(context),
                    ConditionTriggerUpOrDownConditionProvider(context),
                    ConditionCommissionWayProvider(context),
                    ConditionCommissionNumberProvider(context),
                    ConditionValideDateProvider(context)
                )
            }

            // Only DingShi adds ConditionMonitorChooseStockProvider, which updateStockList targets
            // when isTradeType is false.
            ConditionSheetType.DingShi -> {
                arrayOf<BaseConditionProvider>(
                    ConditionMonitorChooseStockProvider(context), ConditionChooseStockProvider(context), ConditionTriggerDingshiConditionProvider(
                        context
                    ), ConditionCommissionWayProvider(context), ConditionCommissionNumberProvider(context), ConditionValideDateProvider(context)
                )
            }
        }

        list.forEach {
            val tName = it.javaClass.simpleName
            // Callback and sheet type are set before bindView, so they are already in place when
            // the provider binds its view.
            it.assignCallback(callback)
            it.assignSheetType(sheetType)
            val childView = inflater.inflate(it.getLayoutId(), container, false)
            container.addView(childView,offset++)
            it.bindView(childView)
            // Because entries are keyed by name, a repeated call replaces the map entries, while
            // the views added earlier stay in the container.
            providers[tName] = it
        }


    }

    fun bindOrder(order: TradeConditionOrder) {
        providers.forEach {
            // Restoration follows map iteration order, not layout order.
            it.value.restoreFromOrder(order)
        }
    }

    fun updateStockList(stock: CommonStockWrapper, isTradeType: Boolean) {
        // true targets the ordinary stock chooser and false the monitor chooser. A missing
        // provider or adapter turns the call into a no-op.
        if (isTradeType) {
            val provider =
                providers[ConditionChooseStockProvider::class.java.simpleName] as? ConditionChooseStockProvider
            provider?.searchAdapter?.setNewData(stock.list)
        } else {
            val provider =
                providers[ConditionMonitorChooseStockProvider::class.java.simpleName] as? ConditionMonitorChooseStockProvider
            provider?.searchAdapter?.setNewData(stock.list)
        }
    }


}
