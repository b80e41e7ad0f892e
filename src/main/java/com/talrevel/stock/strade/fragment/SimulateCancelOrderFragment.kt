/*
 * Shows the simulated-trade orders that can still be cancelled, and lets the user either cancel
 * one or open its stock quote page. requestData loads the list each time the fragment becomes
 * visible, on pull-to-refresh, and after a confirmed cancel. Each load replaces the adapter data,
 * then adds or removes the row divider depending on whether the list is empty. requestData relies
 * on the lateinit adapter and decoration that onInitViews creates. Failed or unsuccessful calls
 * are reported only as toasts.
 */
package com.talrevel.stock.strade.fragment

import com.talrevel.base.ui.requireView
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.adapter.CancelOrderListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 可撤单的委托的页面
 */
class SimulateCancelOrderFragment : BaseRequestFragment() {

    /**
     * Built once so that requestData can attach and detach this same instance as the list fills or
     * empties.
     */
    private lateinit var itemDecoration: HorizontalDividerItemDecoration
    private lateinit var cancelOrderListAdapter: CancelOrderListAdapter

    companion object {
        @JvmStatic
        fun newInstance(): SimulateCancelOrderFragment {
            return SimulateCancelOrderFragment()
        }
    }

    /**
     * Reloading here means the list is fetched again whenever the page is shown, not only the
     * first time.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        requestData()
    }

    override fun getLayoutId(): Int = R.layout.strade_fragment_simulate_cancel_order

    override fun onInitViews(view: View, savedInstanceState: Bundle?) {
        super.onInitViews(view, savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).apply {
            setEnableRefresh(true)
            // Load-more is off because requestData fetches the whole list in one call, with no
            // paging arguments.
            setEnableLoadMore(false)
            // The OnRefreshListener callback reruns requestData, the same load used on visibility and after a
            // cancel.
            setOnRefreshListener(OnRefreshListener { requestData() })
        }

        // A half-dp divider with a 16dp margin, also drawn under the last row.
        itemDecoration = HorizontalDividerItemDecoration.Builder(hostActivity)
                .size(dp2px(0.5f))
                .color(getColor(R.color.strade_c_E8E8E8))
                .margin(dp2px(16f))
                .showLastDivider()
                .build()

        cancelOrderListAdapter = CancelOrderListAdapter().apply {
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {

                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                    // If no item exists at the clicked position, the click is ignored.
                    val simulateDelegateItemEntity = getItem(position) ?: return
                    when (view.id) {
                        R.id.strade_to_stock_v -> {
                            SimTradeManager.getSimTradeInterface().toStockQuotePage(
                                hostActivity,
                                simulateDelegateItemEntity.stockCode,
                                simulateDelegateItemEntity.stockName,
                                simulateDelegateItemEntity.innerCode,
                                simulateDelegateItemEntity.market
                            )
                        }

                        R.id.strade_operating_sb -> {
                            // The delegate ID is sent as a string; the list is reloaded only after
                            // the server confirms the cancel.
                            cancelOrder(simulateDelegateItemEntity.delegateID.toString())
                        }
                    }
                }
            })
            // Until the first response arrives, the empty view is a loading view built against the
            // same RecyclerView; each response or failure then puts the empty view in its place.
            emptyView = SimulateTradeUtils.createLoadingView(hostActivity, requireView().findViewById(R.id.strade_rv))
        }

        requireView().findViewById<RecyclerView>(R.id.strade_rv).apply {
            itemAnimator = DefaultItemAnimator().apply {
                // Turning this off stops DefaultItemAnimator from cross-fading rows that are
                // rebound when setNewData replaces the list.
                supportsChangeAnimations = false
            }
            setHasFixedSize(true)
            adapter = cancelOrderListAdapter
        }
    }

    private fun requestData() {
        launch(request = TradeApiClient.getInstance2().swwApi.stockDelegateGetList(), success = { result ->
            if (result.isSuccess) {
                // setNewData replaces the rows rather than appending, so a reload never duplicates
                // orders.
                cancelOrderListAdapter.setNewData(result.data)
                result.data.apply {
                    if (isNullOrEmpty()) {
                        // An empty result detaches the divider, so no stray line is drawn around
                        // the empty view.
                        requireView().findViewById<RecyclerView>(R.id.strade_rv).removeItemDecoration(itemDecoration)
                    } else {
                        // The count check stops the divider being added twice. For example, a
                        // second non-empty load sees a count of 1 and skips the add.
                        if (requireView().findViewById<RecyclerView>(R.id.strade_rv).itemDecorationCount < 1) {
                            requireView().findViewById<RecyclerView>(R.id.strade_rv).addItemDecoration(itemDecoration)
                        }
                    }
                }
            } else {
                // An unsuccessful result leaves the previous rows on screen and only shows the
                // error toast.
                showToast(getString(R.string.strade_network_error))
            }
        }, error = { _ ->
            showToast(getString(R.string.strade_network_error))
        }, complete = {
            cancelOrderListAdapter.emptyView = SimulateTradeUtils.createEmptyView(hostActivity, requireView().findViewById(R.id.strade_rv))
            requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).finishRefresh()
        })
    }

    private fun cancelOrder(delegateId: String) {
        val map = HashMap<String, String>()
        // The cancel request carries a single entry, the order ID under the key "id".
        map["id"] = delegateId
        launch(request = TradeApiClient.getInstance2().swwApi.stockDelegateCancel(map), success = { result ->
            if (result.result == "1") {
                // The server message is preferred; TextUtils.isEmpty falls back to local text when
                // it is null or empty.
                showToast(
                    if (TextUtils.isEmpty(result.message)) getString(R.string.strade_cancel_order_success) else result.message
                )
                //撤单成功，刷新委托列表
                requestData()
            } else {
                // The failure branch uses the same rule, falling back to the network-error text.
                showToast(
                    if (TextUtils.isEmpty(result.message)) getString(R.string.strade_network_error) else result.message
                )
            }
        }, error = {
            val error = getString(R.string.strade_network_error)
            showToast(error)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
