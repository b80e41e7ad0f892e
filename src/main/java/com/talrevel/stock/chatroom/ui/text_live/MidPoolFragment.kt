/*
 * Shows the live room's mid-session stock pool tab. One request fetches the pool, which is kept as
 * the single entry of stockPools and drawn as a header image above a nested list of stocks. onInit
 * sets up pull-to-refresh with load-more off, attaches the outer adapter with a shared footer, and
 * then starts the first load; every refresh repeats loadStockPool. Each outer row builds its own
 * inner adapter over the pool's detail list, whose rows color the price change, open the stock on
 * tap and expand their investment logic through the more button.
 */
package com.talrevel.stock.chatroom.ui.text_live

import com.talrevel.base.ui.requireView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.MidStockPoolBean
import com.talrevel.stock.data.entity.kotlinData.MidStockPoolDetailListBean
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 中场解盘Tab
 */
class MidPoolFragment : RoomTabFragment() {

    /**
     * The layout must contain refresh, rvContent and emptyView, which this fragment looks up by
     * id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_mid_pool
    }

    /**
     * Backing list of the outer adapter; after a successful load it holds exactly one bean, the
     * one from the response.
     */
    private val stockPools = ArrayList<MidStockPoolBean>()
    /**
     * The footer is inflated with no parent on first access through footer, then reused by this
     * fragment. This must stay declared before footer, because property initializers run in
     * declaration order and the delegate reads this value at construction.
     */
    private val footerLazy =
        lazy { LayoutInflater.from(activity).inflate(R.layout.item_dk_morning_pool_footer, null) }

    override fun onInit() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadStockPool()
                }

            })
        // The whole pool arrives in one response, so there is no paging.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvContent).let {
            it.layoutManager = LinearLayoutManager(activity)
            // Outer adapter, with one row per pool bean in stockPools.
            val adapter =
                object : BaseQuickAdapter<MidStockPoolBean, BaseViewHolder>(
                    R.layout.item_mid_pool,
                    stockPools
                ) {

                    override fun convert(outHelper: BaseViewHolder, outItem: MidStockPoolBean) {
                        Glide.with(activity).load(outItem.imgurl)
                            .into(outHelper.getView<ImageView>(R.id.ivPlanTitle))
                        outHelper.getView<RecyclerView>(R.id.rvPlanList).let {
                            it.layoutManager = LinearLayoutManager(activity)
                            // A new LayoutManager and inner adapter are set on each bind, backed
                            // by that bean's data list.
                            it.adapter = object : BaseQuickAdapter<MidStockPoolDetailListBean, BaseViewHolder>(R.layout.item_dk_plan, outItem.data) {
                                override fun convert(holder: BaseViewHolder, item: MidStockPoolDetailListBean) {
                                    holder.setText(R.id.tvStockName, item.stockname)
                                    holder.setText(R.id.tvStockCode, item.stockcode)
                                    holder.setText(R.id.tvDate, item.attentiontime)
                                    holder.setText(R.id.tvPrice, item.currentchange)
                                    // The text color comes from StockDisplayUtils, based on the
                                    // same currentchange string shown as the price.
                                    holder.setTextColor(R.id.tvPrice, StockDisplayUtils.colorForPercent(item.currentchange))
                                    holder.setText(R.id.tvLogic, item.investmentlogic)
                                    holder.itemView.setOnClickListener {
                                        // Tapping a stock row passes its code to
                                        // RequestManager2.requestStockSymbol.
                                        RequestManager2.requestStockSymbol(item.stockcode)
                                    }
                                    val tvMessage = holder.getView<TextView>(R.id.tvLogic)
                                    val divider = holder.getView<View>(R.id.divider)
                                    // data here is the inner adapter's list, and the divider shows
                                    // under every row but the last; for example, with 3 stocks
                                    // rows 0 and 1 show it and row 2 hides it.
                                    if (holder.adapterPosition < data.size - 1) {
                                        divider.visibility = View.VISIBLE
                                    } else {
                                        divider.visibility = View.GONE
                                    }
                                    holder.getView<ImageView>(R.id.ivMore).setOnClickListener {
                                        // Toggles the logic text. Expanding shows it, switches the
                                        // arrow and makes the divider INVISIBLE so it keeps its
                                        // space; collapsing hides it, restores the arrow and
                                        // brings the divider back only for rows that are not last.
                                        if (tvMessage.visibility == View.GONE) {
                                            tvMessage.visibility = View.VISIBLE
                                            divider.visibility = View.INVISIBLE

                                            it as ImageView
                                            it.setImageResource(R.drawable.dk_plan_next_down)
                                        } else {
                                            tvMessage.visibility = View.GONE
                                            it as ImageView
                                            it.setImageResource(R.drawable.dk_plan_next)
                                            if (holder.adapterPosition < data.size - 1) {
                                                divider.visibility = View.VISIBLE
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            // If onInit runs again with a new view, the cached footer may still sit in the old
            // adapter's footer layout. It is detached first because a View can have only one
            // parent, and adding it again would throw.
            it.adapter = adapter
            (footer.parent as? ViewGroup)?.removeView(footer)
            adapter.addFooterView(footer)
        }

        // The first load runs only after the adapter is attached, because onResult notifies
        // rvContent's adapter.
        loadStockPool()
    }

    private fun loadStockPool() {

        val liveId = arguments?.getString("liveId")
        val keyValues = ArrayList<KeyValueData>()
        // liveId is sent only when the arguments carry one; otherwise the request goes out with no
        // parameters.
        liveId?.apply {
            keyValues.add(KeyValueData("liveId", liveId))
        }

        // addAll, here given one disposable, registers the request in the base fragment's
        // mDisposables.
        mDisposables.addAll(
            RxHttpRequest.requestTypedWithError(
                875, keyValues, MidStockPoolBean::class.java,
                object : RxHttpRequest.ResultCallback<MidStockPoolBean> {
                    override fun onResult(bean: MidStockPoolBean) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                        // Each success replaces the previous pool instead of appending to it.
                        stockPools.clear()
                        stockPools.add(bean)
                        if (stockPools.isNotEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rvContent).visibility =
                                View.VISIBLE
                            requireView().findViewById<View>(R.id.emptyView).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvContent).visibility =
                                View.GONE
                            requireView().findViewById<View>(R.id.emptyView).visibility =
                                View.VISIBLE
                        }
                        // A full rebind, since the whole pool may have changed.
                        requireView().findViewById<RecyclerView>(R.id.rvContent).adapter?.notifyDataSetChanged()
                    }
                }, object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                        // On failure the earlier pool stays on screen; the empty view appears only
                        // if nothing has loaded yet.
                        if (stockPools.isNotEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rvContent).visibility =
                                View.VISIBLE
                            requireView().findViewById<View>(R.id.emptyView).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvContent).visibility =
                                View.GONE
                            requireView().findViewById<View>(R.id.emptyView).visibility =
                                View.VISIBLE
                        }

                    }
                }
            )
        )
    }

    /**
     * Footer view, inflated lazily through footerLazy on first read.
     */
    private val footer: View by footerLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
