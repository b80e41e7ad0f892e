/*
 * Shows the rows returned by the today-deal request in a RecyclerView, and fetches them again each
 * time the fragment becomes visible. onInitViews builds the divider decoration and the adapter,
 * with its empty view and child-click routing, and binds them to the list. requestData then
 * replaces the adapter data and attaches or detaches the divider to match the result. Both
 * requestData callbacks use the lateinit fields, so it must not run before onInitViews. Tapping a
 * child view of a row opens a quote or detail page through SimTradeManager, using the tapped
 * item's fields.
 */
package com.talrevel.stock.strade.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.adapter.DealListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.strade_fragment_simulate_today_deal.*

class SimulateTodayDealFragment : BaseRequestFragment() {

    private lateinit var dealListAdapter: DealListAdapter
    // Built once in onInitViews and then added to or removed from strade_rv as results change, so
    // removeItemDecoration always gets the same instance that was added.
    private lateinit var itemDecoration: HorizontalDividerItemDecoration

    // Each call replaces the whole adapter data rather than appending to it.
    fun requestData() {
        launch(
            request = TradeApiClient.getInstance().swwApi.stockDealGetTodayList(),
            success = {
                if (it.isSuccess) {
                    dealListAdapter.setNewData(it.data)
                    val data = it.data
                    // Only show the divider while the list has items
                    if (data==null||data.isEmpty()){
                        strade_rv.removeItemDecoration(itemDecoration)
                    } else {
                        // The count check stops a second copy of the divider being added when two
                        // loads in a row both return rows.
                        if (strade_rv.itemDecorationCount<1){
                            strade_rv.addItemDecoration(itemDecoration)
                        }
                    }
                } else {
                    // An unsuccessful response and a failed request both clear the list, so the
                    // empty view shows instead of rows from an earlier load.
                    dealListAdapter.setNewData(null)
                    strade_rv.removeItemDecoration(itemDecoration)
                }
            },
            error = {
                dealListAdapter.setNewData(null)
                strade_rv.removeItemDecoration(itemDecoration)
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.strade_fragment_simulate_today_deal
    }

    // Runs on every return to visibility, not only the first, so the list is fetched again each
    // time the page is shown.
    override fun onSupportVisible() {
        super.onSupportVisible()
        requestData()
    }

    override fun onInitViews(view: View, savedInstanceState: Bundle?) {
        super.onInitViews(view, savedInstanceState)

        // The divider is 0.5dp thick with 16dp margins and is also drawn under the last row.
        itemDecoration = HorizontalDividerItemDecoration.Builder(_mActivity)
            .size(dp2px(0.5f))
            .color(getColor(R.color.strade_c_E8E8E8))
            .margin(dp2px(16f))
            .showLastDivider().build()

        dealListAdapter = DealListAdapter()
            .apply {
                onItemChildClickListener =
                    BaseQuickAdapter.OnItemChildClickListener { _, v, position ->
                        dealListAdapter.getItem(position)?.run {
                            when (v.id) {
                                R.id.strade_to_stock_v -> {
                                    SimTradeManager.getSimTradeInterface().toStockQuotePage(
                                        _mActivity,
                                        this.stockCode,
                                        this.stockName,
                                        this.innerCode,
                                        this.market
                                    )
                                }
                                R.id.strade_detail_sb -> {
                                    SimTradeManager.getSimTradeInterface()
                                        .toStockSimTradeDetailPage(
                                            _mActivity,
                                            "",
                                            this.stockCode,
                                            this.stockName,
                                            this.innerCode,
                                            this.market,
                                            this.listID
                                        )
                                }
                            }
                        }
                    }

                setEmptyView(
                    SimulateTradeUtils.createEmptyView(
                        _mActivity,
                        strade_rv
                    )
                )
            }

        strade_rv.run {
            // Turning off change animations lets updated rows redraw in place instead of
            // cross-fading.
            itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
            // Tells RecyclerView that adapter changes do not resize the view itself.
            setHasFixedSize(true)
            adapter = dealListAdapter
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        @JvmStatic
        fun newInstance(): SimulateTodayDealFragment {
            return SimulateTodayDealFragment()
        }
    }
}
