/*
 * Shows the simulated account's holdings: a summary panel of asset and profit figures above a list
 * of held stocks, both filled from one holding request. The request runs each time the fragment
 * becomes visible and on every pull-to-refresh, and each successful response replaces the rows and
 * rewrites the summary. Row buttons lead to buy, sell, quote or detail pages, while tapping the
 * row body only toggles its selection. The divider decoration is built once in onInitViews and
 * later added or removed by requestData, so onInitViews must have run before any response arrives.
 */
package com.talrevel.stock.strade.fragment

import com.talrevel.base.ui.requireView
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.View

import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity
import com.talrevel.stock.strade.adapter.PositionListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class SimulatePositionFragment : BaseRequestFragment() {

    private lateinit var positionListAdapter: PositionListAdapter
    /**
     * One shared instance, so requestData can remove exactly the decoration it added; building a
     * new one per response would leave earlier dividers attached.
     */
    private lateinit var itemDecoration: HorizontalDividerItemDecoration

    override fun getLayoutId(): Int {
        return R.layout.strade_fragment_simulate_position
    }

    override fun onInitViews(rootView: View, savedInstanceState: Bundle?) {
        super.onInitViews(rootView, savedInstanceState)

        // Pull-down reruns the same holding request; loading more stays off because each response
        // replaces the whole list rather than adding a page.
        rootView.findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).run {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setOnRefreshListener {
                requestData()
            }
        }

        // Half-dp hairline inset 16dp from the sides; showLastDivider also draws one under the
        // final row.
        itemDecoration = HorizontalDividerItemDecoration.Builder(hostActivity)
                .size(dp2px(0.5f))
                .color(getColor(R.color.strade_c_E8E8E8))
                .margin(dp2px(16f))
                .showLastDivider()
                .build()

        positionListAdapter = PositionListAdapter().apply {

            // Tapping the row body only flips its selected state in the adapter; all navigation
            // goes through the row's child buttons below.
            setOnItemClickListener { adapter, view, position ->
                positionListAdapter.toggleSelection(position)
            }

            // All child buttons share this listener and are told apart by view id; a null item or
            // a null activity makes the tap do nothing.
            setOnItemChildClickListener { adapter, view, position ->
                positionListAdapter.getItem(position)?.let { item ->
                    activity?.let { activity ->
                        when (view.id) {
                            // Buy and sell open the same trade page and differ only in the first
                            // argument, 1 here and 2 for sell; the cast assumes the host is
                            // SimulateTradeDetailActivity and throws ClassCastException under any
                            // other activity.
                            R.id.strade_buy_in_sb -> {
                                (activity as SimulateTradeDetailActivity).jumpToTradePage(
                                        1,
                                        item.stockName,
                                        item.stockCode,
                                        item.innerCode
                                )
                            }
                            R.id.strade_sell_out_sb -> {
                                (activity as SimulateTradeDetailActivity).jumpToTradePage(
                                        2,
                                        item.stockName,
                                        item.stockCode,
                                        item.innerCode
                                )
                            }
                            // Quote and detail pages go through the interface held by
                            // SimTradeManager, which needs only an AppCompatActivity, not the
                            // detail activity.
                            R.id.strade_quote_sb -> {
                                SimTradeManager.getSimTradeInterface().toStockQuotePage(
                                        activity as AppCompatActivity,
                                        item.stockCode, item.stockName, item.innerCode, item.market
                                )
                            }
                            R.id.strade_detail_sb -> {
                                SimTradeManager.getSimTradeInterface().toStockSimTradeDetailPage(
                                        activity as AppCompatActivity,
                                        "", item.stockCode, item.stockName, item.innerCode, item.market, item.listID
                                )
                            }
                        }
                    }
                }
            }

            // The empty view is built against the list so the adapter can show it in place of rows
            // when a response brings no items.
            emptyView = SimulateTradeUtils.createEmptyView(hostActivity, rootView.findViewById(R.id.strade_rv))
        }

        rootView.findViewById<RecyclerView>(R.id.strade_rv).run {
            // Change animations are off so that toggling a row's selection redraws it in place
            // instead of cross-fading.
            itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
            setHasFixedSize(true)
            adapter = positionListAdapter
        }

    }

    /**
     * Reloads every time the fragment becomes visible again, so returning to it shows fresh
     * holdings without a pull.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        requestData()
    }

    /**
     * A failed result and a request error end in the same network-error toast and leave the
     * previous summary and rows on screen; complete closes the refresh indicator opened by a pull.
     */
    private fun requestData() {
        launch(request = TradeApiClient.getInstance2().swwApi.stockHoldingGet(),
                success = {
                    if (it.isSuccess) {
                        // With a null summary the five figures keep whatever the previous response
                        // set; a single missing value falls back to strade_default_amount.
                        it.data.summary?.let {
                            requireView().findViewById<AppCompatTextView>(R.id.strade_total_assets_actv).text = SimulateTradeUtils.getStringOrDefault(hostActivity, it.totalAssets, R.string.strade_default_amount)
                            requireView().findViewById<AppCompatTextView>(R.id.strade_position_profit_loss_actv).text = SimulateTradeUtils.getStringOrDefault(hostActivity, it.totalProfitAndLoss, R.string.strade_default_amount)
                            // Only the two profit-and-loss figures are recoloured by their value
                            // through getChangeColorByPercent; the other three keep the colour
                            // given in the layout.
                            requireView().findViewById<AppCompatTextView>(R.id.strade_position_profit_loss_actv).setTextColor(SimulateTradeUtils.getChangeColorByPercent(hostActivity, it.totalProfitAndLoss))
                            requireView().findViewById<AppCompatTextView>(R.id.strade_available_funds_actv).text = SimulateTradeUtils.getStringOrDefault(hostActivity, it.avaliableAsset, R.string.strade_default_amount)
                            requireView().findViewById<AppCompatTextView>(R.id.strade_total_market_values_actv).text = SimulateTradeUtils.getStringOrDefault(hostActivity, it.totalMarketPrice, R.string.strade_default_amount)
                            requireView().findViewById<AppCompatTextView>(R.id.strade_this_day_profit_loss_actv).text = SimulateTradeUtils.getStringOrDefault(hostActivity, it.todayProfitAndLoss, R.string.strade_default_amount)
                            requireView().findViewById<AppCompatTextView>(R.id.strade_this_day_profit_loss_actv).setTextColor(SimulateTradeUtils.getChangeColorByPercent(hostActivity, it.todayProfitAndLoss))
                        }

                        // The rows and empty view are updated first; the divider check that
                        // follows only adds or removes the decoration.
                        positionListAdapter.setNewData(it.data.items)

                        // The divider is shown only while the list has items
                        it.data.items?.let {
                            if (it.isEmpty()) {
                                requireView().findViewById<RecyclerView>(R.id.strade_rv).removeItemDecoration(itemDecoration)
                            } else {
                                // This guard stops dividers stacking across refreshes: responses
                                // of 3, then 5, then 0 items add the divider, skip because the
                                // count is already 1, then remove it. It counts any decoration, so
                                // it relies on this being the only one added to the list.
                                if (requireView().findViewById<RecyclerView>(R.id.strade_rv).itemDecorationCount < 1) {
                                    requireView().findViewById<RecyclerView>(R.id.strade_rv).addItemDecoration(itemDecoration)
                                }
                            }
                        } ?: requireView().findViewById<RecyclerView>(R.id.strade_rv).removeItemDecoration(itemDecoration)
                    } else {
                        showToast(getString(R.string.strade_network_error))
                    }
                },
                error = {
                    showToast(getString(R.string.strade_network_error))
                },
                complete = {
                    requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).finishRefresh()
                }
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): SimulatePositionFragment = SimulatePositionFragment()
    }
}
