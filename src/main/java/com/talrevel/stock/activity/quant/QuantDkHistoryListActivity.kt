/*
 * Shows a paged history list in which each entry expands to show its stock rows, and each stock
 * row has a button that adds it to the watchlist. onCreate wires the views and loads page 1.
 * refreshData then asks for pages of 20 and appends the results to the shared items list, which
 * OuterAdapter renders. Pull-to-refresh resets the page and clears the list, while load-more moves
 * the page forward. OuterAdapter keeps each entry's expanded state on its bean and builds a fresh
 * InnerAdapter for that entry's stocks on every bind.
 */
package com.talrevel.stock.activity.quant

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkBean
import com.talrevel.stock.data.entity.QuantDkDetailBean
import com.talrevel.stock.data.entity.QuantDkListBean
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.MyStockManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder
import com.zhxh.xbuttonlib.XButton
import kotlinx.android.synthetic.main.activity_quant_dk_history_list.*

class QuantDkHistoryListActivity : SystemBasicSubActivity() {

    // This is the list OuterAdapter is built on, so rows change only when code here mutates it and
    // then calls notifyDataSetChanged.
    private val items = mutableListOf<QuantDkListBean>()
    // Page numbers start at 1 and are sent with every request; load-more raises this before the
    // request and the error path lowers it again.
    private var page = 1

    private fun initView() {
        // The list is cleared and the adapter notified before the request, so the reloaded page is
        // not appended after stale rows.
        refresh.setOnRefreshListener { page = 1; items.clear(); rvContent.adapter?.notifyDataSetChanged(); refreshData() }
        refresh.setOnLoadMoreListener { page++; refreshData() }
        titleBackImg.setOnClickListener { finish() }
        findViewById<TextView>(R.id.titleName).text = "历史列表"
        rvContent.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvContent.adapter = OuterAdapter(this, R.layout.item_quant_dk_history_outter, items)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        refreshData()
    }

    override fun refreshData() {
        val params = mutableListOf<KeyValueData>()
        params.add(KeyValueData("action", "getsilkbaglist"))
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("page", page))
        params.add(KeyValueData("size", 20))
        // Results are always appended, never swapped in. For example, pages 1 and 2 with 20 items
        // each leave 40 rows, and an empty page 3 turns load-more off. Any non-empty page turns
        // load-more back on, even if it holds fewer than 20 items.
        mDisposables.addAll(RxHttpRequest.requestTypedWithError(865, params, QuantDkBean::class.java, RxHttpRequest.ResultCallback<QuantDkBean> { bean ->
            if (bean.silkBagListItems != null && bean.silkBagListItems?.isNotEmpty() == true) {
                items.addAll(bean.silkBagListItems!!)
                rvContent.adapter?.notifyDataSetChanged()
                // load-more state follows whether this page returned items
                refresh.setEnableLoadMore(true)
            } else refresh.setEnableLoadMore(false)
            // Both finish calls run whichever gesture started the request, so only the indicator
            // that was active stops.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }, RxHttpRequest.ErrorCallback { e ->
            if (page > 1) page--
            refresh.finishRefresh()
            // The decrement before this line rolls back a failed load-more, so the next attempt
            // asks for the same page again. It only applies above page 1, so the page never drops
            // to 0.
            refresh.finishLoadMore()
            e.printStackTrace()
        }))
    }

    override fun setLayout() {
        setContentView(R.layout.activity_quant_dk_history_list)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(rlTitle)
    }

    class OuterAdapter(
        private val activity: QuantDkHistoryListActivity,
        layoutId: Int,
        data: MutableList<QuantDkListBean>
    ) : BaseQuickAdapter<QuantDkListBean, BaseViewHolder>(layoutId, data) {
        /**
         * Binds the entry's date and term, then applies the expand state. A new InnerAdapter is
         * made on every bind, so the inner list always matches the current bean.
         */
        override fun convert(holder: BaseViewHolder, item: QuantDkListBean) {
            holder.setText(R.id.tvTitle, item.date)
            holder.setText(R.id.tvCount, item.term)
            val ivNext = holder.getView<ImageView>(R.id.ivNext)
            val llInnerContent = holder.getView<LinearLayout>(R.id.llInnerContent)
            val rvInnerContent = holder.getView<RecyclerView>(R.id.rvInnerContent)
            // The expand flag lives on the bean rather than on the recycled holder, so a reused
            // row still shows the correct state for its entry.
            updateExpandState(item.hideMore, llInnerContent, ivNext)
            ivNext.setOnClickListener(HideMoreClickListener(this, item, holder))
            rvInnerContent.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            rvInnerContent.adapter = InnerAdapter(this, item, R.layout.item_quant_dk_history_inner, item.silkBagStockItems)
        }
        /**
         * When true, the button is disabled and drawn with NC4 colours. When false, it is enabled,
         * drawn with NC13 colours and given a pressed colour.
         */
        fun setAddButtonState(xbAdd: XButton, data: Boolean) {
            if (data) { xbAdd.isEnabled = false; xbAdd.text = "已添加"; xbAdd.setStrokeColor(StockDisplayUtils.resolveColor(R.color.NC4)); xbAdd.setTextColor(StockDisplayUtils.resolveColor(R.color.NC4)) }
            else { xbAdd.isEnabled = true; xbAdd.text = "+自选"; xbAdd.setStrokeColor(StockDisplayUtils.resolveColor(R.color.NC13)); xbAdd.setTextColor(StockDisplayUtils.resolveColor(R.color.NC13)); xbAdd.setPressedColor(Color.parseColor("#0D458CF5")) }
        }
        /**
         * When hide is true, the inner section is GONE and dk_plan_next is shown. Otherwise the
         * section is VISIBLE and dk_plan_next_down is shown.
         */
        fun updateExpandState(hide: Boolean, ll: LinearLayout, iv: ImageView) {
            if (hide) { ll.visibility = View.GONE; iv.setImageResource(R.drawable.dk_plan_next) }
            else { ll.visibility = View.VISIBLE; iv.setImageResource(R.drawable.dk_plan_next_down) }
        }
        private class HideMoreClickListener(private val outer: OuterAdapter, private val bean: QuantDkListBean, private val holder: BaseViewHolder) : View.OnClickListener {
            /**
             * Flips the bean's flag, then rebinds only this row, so convert runs again and applies
             * the new state.
             */
            override fun onClick(v: View) { bean.hideMore = !bean.hideMore; outer.notifyItemChanged(holder.adapterPosition) }
        }
        private class InnerAdapter(
            private val outer: OuterAdapter,
            private val bean: QuantDkListBean,
            layoutId: Int,
            data: MutableList<QuantDkDetailBean>
        ) : BaseQuickAdapter<QuantDkDetailBean, BaseViewHolder>(layoutId, data) {
            /**
             * The add button's state comes from MyStockManager.containsStock(innerCode, 0) each
             * time the row binds.
             */
            override fun convert(holder: BaseViewHolder, item: QuantDkDetailBean) {
                holder.setText(R.id.tvName, item.stockName)
                holder.setText(R.id.tvCode, item.stockCode)
                holder.setText(R.id.tvPrice, item.openPrice)
                holder.itemView.setOnClickListener(StockClickListener(item))
                val xbAdd = holder.getView<XButton>(R.id.xbAdd)
                outer.setAddButtonState(xbAdd, MyStockManager.containsStock(item.innerCode, 0))
                xbAdd.setOnClickListener(AddWatchlistClickListener(this, item, xbAdd, holder))
                // The divider is hidden on the last stock row only. With 3 stocks, the row at
                // position 2 has no divider.
                if (holder.adapterPosition == bean.silkBagStockItems!!.size - 1) holder.setVisible(R.id.divider, false)
                else holder.setVisible(R.id.divider, true)
            }
            private class StockClickListener(private val bean: QuantDkDetailBean) : View.OnClickListener {
                /**
                 * The market id is worked out from the market field through MarketTypeUtil, and
                 * both values are passed along with the codes and the name.
                 */
                override fun onClick(v: View) { RequestManager2.openFundOrStockFromDk(MarketTypeUtil.getMarketId(bean.market), bean.innerCode, bean.stockCode, bean.stockName, bean.market) }
            }
            private class AddWatchlistClickListener(private val adapter: InnerAdapter, private val bean: QuantDkDetailBean, private val button: XButton, private val holder: BaseViewHolder) : View.OnClickListener {
                override fun onClick(v: View) { MyStockManager.updateOptionalStock(false, bean.innerCode, AddWatchlistCallback(this)) }
                private class AddWatchlistCallback(private val listener: AddWatchlistClickListener) : MyStockManager.ResultListener {
                    /**
                     * A true result disables the button right away. The row is then rebound in
                     * either case, and convert sets the button state again from containsStock.
                     */
                    override fun onResult(result: Boolean) {
                        if (result) listener.adapter.outer.setAddButtonState(listener.button, true)
                        else listener.adapter.outer.setAddButtonState(listener.button, false)
                        listener.adapter.notifyItemChanged(listener.holder.adapterPosition)
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, QuantDkHistoryListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
