/*
 * Lists the simulated account's commissions for the current day, fetched each time the fragment
 * becomes visible and drawn with a divider only while there are rows. A failed result or a request
 * error clears the list and drops the divider rather than keeping old rows, and no message is
 * shown. The only row action opens the stock's quote page. requestData is public, so code holding
 * this fragment can also trigger a reload.
 */
package com.talrevel.stock.strade.fragment

import com.talrevel.base.ui.requireView
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.View

import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.adapter.CommissionListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class SimulateTodayCommissionFragment : BaseRequestFragment() {

    private lateinit var commissionListAdapter : CommissionListAdapter
    /**
     * Kept as a field so the very instance added can later be removed; rebuilding it per response
     * would leave earlier dividers attached.
     */
    private lateinit var itemDecoration: HorizontalDividerItemDecoration

    override fun getLayoutId(): Int {
        return R.layout.strade_fragment_simulate_today_commission
    }

    override fun onInitViews(rootView: View, savedInstanceState: Bundle?) {
        super.onInitViews(rootView, savedInstanceState)

        // Half-dp hairline inset 16dp from the sides, with one also drawn under the last row.
        itemDecoration = HorizontalDividerItemDecoration.Builder(hostActivity)
                .size(dp2px(0.5f))
                .color(getColor(R.color.strade_c_E8E8E8))
                .margin(dp2px(16f))
                .showLastDivider()
                .build()

        commissionListAdapter = CommissionListAdapter().apply {

            // Only taps on strade_to_stock_v act; any other child id matches no branch and does
            // nothing. hostActivity is passed straight through, with no cast to a specific
            // activity type.
            setOnItemChildClickListener { adapter, view, position ->
                commissionListAdapter.getItem(position)?.let {
                    when(view.id) {
                        R.id.strade_to_stock_v -> {
                            SimTradeManager.getSimTradeInterface().toStockQuotePage(hostActivity, it.stockCode, it.stockName, it.innerCode
                                    , it.market)
                        }
                    }
                }
            }

            // The empty view is built against the list so it can stand in for the rows when a
            // response has none.
            emptyView = SimulateTradeUtils.createEmptyView(hostActivity, rootView.findViewById(R.id.strade_rv))
        }

        rootView.findViewById<RecyclerView>(R.id.strade_rv).run {
            // Change animations are off so rows updated in place do not cross-fade.
            itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
            setHasFixedSize(true)
            adapter = commissionListAdapter
        }
    }

    /**
     * Every return to visibility refetches, so the list reflects commissions placed elsewhere
     * meanwhile.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        requestData()
    }

    fun requestData() {
        launch(
                request = TradeApiClient.getInstance2().swwApi.stockDelegateGetTodayList(),
                success = {
                    if (it.isSuccess) {
                        // Here data is the list itself, with no summary around it, and it replaces
                        // all current rows.
                        commissionListAdapter.setNewData(it.data)

                        // The divider is shown only while the list has items
                        it.data?.let {
                            if (it.isEmpty()) {
                                requireView().findViewById<RecyclerView>(R.id.strade_rv).removeItemDecoration(itemDecoration)
                            } else {
                                // Two non-empty responses in a row add the divider once: the
                                // second sees itemDecorationCount of 1 and skips. Any other
                                // decoration on the list would also make it skip.
                                if (requireView().findViewById<RecyclerView>(R.id.strade_rv).itemDecorationCount < 1) {
                                    requireView().findViewById<RecyclerView>(R.id.strade_rv).addItemDecoration(itemDecoration)
                                }
                            }
                        } ?: requireView().findViewById<RecyclerView>(R.id.strade_rv).removeItemDecoration(itemDecoration)
                    } else {
                        // A failed result clears the rows instead of leaving stale commissions,
                        // letting the empty view show, and removes the divider with them.
                        commissionListAdapter.setNewData(null)
                        requireView().findViewById<RecyclerView>(R.id.strade_rv).removeItemDecoration(itemDecoration)
                    }
                },
                error = { e ->
                    commissionListAdapter.setNewData(null)
                    requireView().findViewById<RecyclerView>(R.id.strade_rv).removeItemDecoration(itemDecoration)
                }
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): SimulateTodayCommissionFragment = SimulateTodayCommissionFragment()
    }
}
