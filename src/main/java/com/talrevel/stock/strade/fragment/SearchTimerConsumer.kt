package com.talrevel.stock.strade.fragment

import android.view.View
import com.talrevel.stock.strade.adapter.StockSearchListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.strade_fragment_simulate_buy_sell.*

/**
 * Runs when the search delay of one stock-field edit ends. Only the latest edit (editCount equal
 * to the page's searchId) searches: it asks the search service for the typed text and shows the
 * matches in the search panel. Older edits, a cleared field or a closed page do nothing.
 */
internal class SearchTimerConsumer(
    private val fragment: SimulateBuySellFragment,
    private val editCount: Long
) : Consumer<Long> {

    override fun accept(t: Long) {
        if (!isCurrent()) return
        val keyword = fragment.strade_stock_acet.text?.toString()?.trim() ?: ""
        if (keyword.isEmpty()) return
        TradeApiClient.getInstance().niuApi.searchStock(mapOf("q" to keyword))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (!isCurrent()) return@subscribe
                (fragment.strade_search_rv.adapter as? StockSearchListAdapter)?.updateSearch(keyword, result.list)
                fragment.strade_search_clear_history_actv.visibility = View.GONE
                fragment.strade_search_no_history_actv.visibility = View.GONE
                fragment.strade_search_group.visibility = View.VISIBLE
            }, { it.printStackTrace() })
    }

    private fun isCurrent(): Boolean {
        return fragment.isAdded && fragment.view != null && editCount == fragment.searchId
    }
}
