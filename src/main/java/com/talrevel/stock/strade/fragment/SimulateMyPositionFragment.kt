/*
 * Shows the user's simulated stock holdings in a list and re-fetches them each time the fragment
 * becomes visible. onInitViews builds the adapter, the click routing and the divider, and
 * requestData later fills the adapter and adds or removes the divider to match the response. A row
 * tap toggles its selection. Buy and sell buttons go through the host activity, and the quote and
 * detail buttons go through SimTradeManager's interface. requestData reads the lateinit fields, so
 * it relies on onInitViews having already run.
 */
package com.talrevel.stock.strade.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity
import com.talrevel.stock.strade.adapter.PositionListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.entity.SimulateHoldingEntity
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.strade_fragment_simulate_my_position.*
import kotlin.jvm.JvmStatic

class SimulateMyPositionFragment : BaseRequestFragment() {

    private lateinit var positionListAdapter: PositionListAdapter

    /**
     * Divider shared by every branch of requestData, which attaches it only when holdings exist.
     */
    private lateinit var itemDecoration: HorizontalDividerItemDecoration

    companion object {

        @JvmStatic
        fun newInstance(): SimulateMyPositionFragment = SimulateMyPositionFragment()
    }

    /**
     * Refreshes holdings on every return to visibility, not only on first display.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        requestData()
    }

    override fun getLayoutId(): Int = R.layout.strade_fragment_simulate_my_position

    override fun onInitViews(rootView: View, savedInstanceState: Bundle?) {
        super.onInitViews(rootView, savedInstanceState)
        // Divider is 0.5dp high, inset 16dp, and also drawn after the last row. It is built here
        // but only attached by requestData.
        itemDecoration = HorizontalDividerItemDecoration.Builder(hostActivity)
            .size(dp2px(0.5F))
            .color(getColor(R.color.strade_c_E8E8E8))
            .margin(dp2px(16F))
            .showLastDivider()
            .build()

        positionListAdapter = PositionListAdapter()
        // A plain row tap changes selection state in the adapter and opens no page.
        positionListAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                positionListAdapter.toggleSelection(position)
            }
        // Taps on child buttons are ignored if the row no longer exists or the fragment has no
        // activity.
        positionListAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                val item = positionListAdapter.getItem(position) ?: return@OnItemChildClickListener
                val activity: FragmentActivity = activity ?: return@OnItemChildClickListener
                when (view.id) {
                    // The action code passed to jumpToTradePage is 1 for buy and 2 for sell. The
                    // cast requires the host to be SimulateTradeDetailActivity.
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
                    // The quote and detail pages are opened through SimTradeManager's interface
                    // rather than the host activity, and only need an AppCompatActivity.
                    R.id.strade_quote_sb -> {
                        SimTradeManager.getSimTradeInterface().toStockQuotePage(
                            activity as AppCompatActivity,
                            item.stockCode,
                            item.stockName,
                            item.innerCode,
                            item.market
                        )
                    }
                    R.id.strade_detail_sb -> {
                        // Passes an empty string as the second argument and adds the holding's
                        // listID, which the quote call does not take.
                        SimTradeManager.getSimTradeInterface().toStockSimTradeDetailPage(
                            activity as AppCompatActivity,
                            "",
                            item.stockCode,
                            item.stockName,
                            item.innerCode,
                            item.market,
                            item.listID
                        )
                    }
                }
            }
        // The loading view is the adapter's empty view, so it stays visible whenever the list is
        // empty, including after a failed or empty response.
        positionListAdapter.setEmptyView(
            SimulateTradeUtils.createLoadingView(
                hostActivity,
                strade_rv
            )
        )
        strade_rv.apply {
            itemAnimator = DefaultItemAnimator().apply {
                // Turning off change animations stops rows from cross-fading when setNewData
                // replaces them on each refresh.
                supportsChangeAnimations = false
            }
            setHasFixedSize(true)
            adapter = positionListAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On success with isSuccess true, fills the list from data.data.items. Any failure or error
     * response clears the list and drops the divider.
     */
    fun requestData() {
        launch<SimulateHoldingEntity>(
            request = TradeApiClient.getInstance().swwApi.stockHoldingGet(),
            success = { data ->
                if (data.isSuccess) {
                    positionListAdapter.setNewData(data.data.items)
                    val list = data.data.items
                    // A null or empty list removes the divider, so the empty view shows no stray
                    // line.
                    if (list.isNullOrEmpty()) {
                        strade_rv.removeItemDecoration(itemDecoration)
                    } else {
                        // Add the divider only once
                        if (strade_rv.itemDecorationCount < 1) {
                            // Because requestData runs on every visibility, adding without the
                            // count check would stack duplicate dividers. The check counts any
                            // decoration, not only this one.
                            strade_rv.addItemDecoration(itemDecoration)
                        }
                    }
                } else {
                    positionListAdapter.setNewData(null)
                    strade_rv.removeItemDecoration(itemDecoration)
                }
            },
            error = {
                positionListAdapter.setNewData(null)
                strade_rv.removeItemDecoration(itemDecoration)
            }
        )
    }

}
