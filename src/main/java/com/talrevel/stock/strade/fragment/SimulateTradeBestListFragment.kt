/*
 * Shows one ranking list of simulated-trading users, chosen by the integer "type" argument that
 * newInstance stores and onInitViews reads into listType. onInitViews sets the two column titles
 * for that type, builds the adapter with a loading placeholder and a divider, and wires
 * pull-to-refresh, while onLazyInit sends the first request. requestData sends rankType as
 * listType plus one and puts the result into the adapter. On failure it keeps rows already shown,
 * swaps in the empty view only when the list has none, and ends with a network-error toast.
 * Tapping a child view of an item opens that user's personal page.
 */
package com.talrevel.stock.strade.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.adapter.SimulateTradeBestListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.strade_fragment_trade_best_list.*

class SimulateTradeBestListFragment :BaseRequestFragment(){

    // Zero-based ranking type. It is also passed to the adapter and used to pick the column
    // titles.
    private  var listType = 0

    private lateinit var simulateTradeBestListAdapter:SimulateTradeBestListAdapter

    private fun  requestData(){
        val map  = HashMap<String,String>()
        // The request's rankType is one-based: listType 0 sends "1" and listType 5 sends "6".
        map["rankType"] = (1+listType).toString()
        launch(request = TradeApiClient.getInstance().swwApi.niurenRankGetList(map), success = {
            simulateTradeBestListAdapter.run {
                if (it.isSuccess){
                    // A success with null data clears the list and shows the empty view. Non-null
                    // data, even an empty list, goes straight to setNewData.
                    if (it.data!=null){
                        setNewData(it.data)
                    }else{
                        // The empty view replaces the loading placeholder set in onInitViews
                        // before setNewData(null) clears the rows.
                        setEmptyView(SimulateTradeUtils.createEmptyView(_mActivity,strade_top_ranking_rv,""))
                        setNewData(null)

                    }
                }else{
                    // Rows from an earlier load stay visible on failure. Only a list with no rows
                    // gets the empty view in place of the loading placeholder.
                    if (simulateTradeBestListAdapter.data.size==0){
                        setEmptyView(SimulateTradeUtils.createEmptyView(_mActivity,strade_top_ranking_rv,""))
                        setNewData(null)
                    }
                    // The same toast follows both an unsuccessful response and a failed request.
                    showToast(getString(R.string.strade_network_error))
                }
            }

        }, error = {
            simulateTradeBestListAdapter.run {
                if (simulateTradeBestListAdapter.data.size==0){
                    setEmptyView(SimulateTradeUtils.createEmptyView(_mActivity,strade_top_ranking_rv,""))
                    setNewData(null)
                }
                showToast(getString(R.string.strade_network_error))
            }
        })
    }

    override fun getLayoutId(): Int {
       return R.layout.strade_fragment_trade_best_list
    }

    override fun onLazyInit(savedInstanceState: Bundle?) {
        super.onLazyInit(savedInstanceState)
        requestData()
    }

    override fun onInitViews(view: View, savedInstanceState: Bundle?) {
        super.onInitViews(view, savedInstanceState)

        // A missing arguments bundle or a missing key both give 0.
        listType = arguments?.getInt("type",0)?:0
        // Types 3 and 5 share the same titles. Any type outside 0 to 5 keeps whatever titles the
        // layout declares.
        when(listType){
            0,1,2->{
                strade_top_ranking_total_income_title_actv.setText(R.string.strade_total_income)
                strade_top_ranking_follow_count_title_actv.setText(R.string.strade_follow_count)
            }
            3->{
                strade_top_ranking_total_income_title_actv.setText(R.string.strade_maximum_pullback_rate)
                strade_top_ranking_follow_count_title_actv.setText(R.string.strade_yield)
            }
            4->{
                strade_top_ranking_total_income_title_actv.setText(R.string.strade_win_rate)
                strade_top_ranking_follow_count_title_actv.setText(R.string.strade_yield)
            }
            5->{
                strade_top_ranking_total_income_title_actv.setText(R.string.strade_maximum_pullback_rate)
                strade_top_ranking_follow_count_title_actv.setText(R.string.strade_yield)
            }
        }

        // The click listener reads the field at click time, after this assignment has completed.
        simulateTradeBestListAdapter = SimulateTradeBestListAdapter(listType).apply {
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, v, position ->
                simulateTradeBestListAdapter.getItem(position)?.run {
                    SimTradeManager.getSimTradeInterface().toUserPersonalPage(_mActivity, this.userID)
                }

            }
        }
        // The loading placeholder stays until the first response replaces it or sets data.
        simulateTradeBestListAdapter.setEmptyView(SimulateTradeUtils.createLoadingView(_mActivity,strade_top_ranking_rv,""))
        strade_top_ranking_rv.run {
            itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
            setHasFixedSize(true)
            // Margins are 34.5dp on the left and 16dp on the right. Without showLastDivider, no
            // divider is drawn after the last row.
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(_mActivity)
                    .size(dp2px(0.5f))
                    .color(getColor(R.color.strade_c_E8E8E8))
                    .margin(dp2px(34.5f), dp2px(16f))
                    .build()
            )
            adapter = simulateTradeBestListAdapter
        }

        strade_refresh_layout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reload after a short delay, then end the refresh state
                refreshLayout.layout.postDelayed({
                    requestData()
                    refreshLayout.finishRefresh()
                }, 500)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object{


        @JvmStatic
        fun newInstance(type:Int):SimulateTradeBestListFragment{
            // Stores type under the "type" key that onInitViews reads into listType.
            return SimulateTradeBestListFragment().apply {
                arguments = Bundle().also {
                    it.putInt("type",type)
                }
            }
        }

    }

}
