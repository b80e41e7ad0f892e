/*
 * Shows a list of up to 30 stocks fetched by a server request, and tapping a row opens that
 * stock's detail page. The tab type passed to newInstance is read back in onCreate. It picks which
 * loader requestData runs. It also picks whether the row binder shows the change rate (coloured
 * from updownrate) or the turnover rate. Both loaders refill the one stockList that the adapter
 * holds, or show the no-data text on an empty result or error. initView must set the lateinit
 * views and the adapter before requestData runs.
 */
package com.talrevel.stock.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.NeeqResult
import com.talrevel.stock.data.entity.kotlinData.NeeqStockData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.resolver.impl.StockDataContext
import com.talrevel.stock.fragment.basic.BaseFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.zentalia.futures.util.ListUtils

class StockDetailNeeqTabFragment : BaseFragment() {

    companion object {

        const val TAB_TYPE_FIRST = 1
        /**
         * Shares the value 1 with TAB_TYPE_FIRST, so requestData and convert treat it exactly like
         * TAB_TYPE_FIRST.
         */
        const val TAB_TYPE_SECOND = 1
        const val TAB_TYPE_THIRD = 2
        const val TAB_TYPE_FOURTH = 3

        /**
         * Sent as the "orderby" parameter by loadList.
         */
        const val ORDER_ASC = 1
        const val ORDER_DESC = 2

        @JvmStatic
        fun newInstance(tabType: Int): StockDetailNeeqTabFragment {
            val fragment = StockDetailNeeqTabFragment()
            val bundle = Bundle()
            // The key "type" must match the one onCreate reads.
            bundle.putInt("type", tabType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Kept when the fragment has no arguments or no "type" key.
     */
    private var tabType = TAB_TYPE_FIRST
    private lateinit var noDataView: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter is built on this list itself, so the loaders change it in place rather than
     * replacing it.
     */
    private val stockList = ArrayList<NeeqStockData>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_detail_neeq_tab
    }

    private fun initList() {
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.adapter = object : BaseQuickAdapter<NeeqStockData, BaseViewHolder>(R.layout.stockitem_new, stockList) {
            override fun convert(holder: BaseViewHolder, item: NeeqStockData) {
                holder.setText(R.id.stockName, item.stockname)
                holder.setText(R.id.stockCode, item.stockcode)
                holder.setText(R.id.newPrice, item.nowv)
                // Tabs 1 and 2 colour both the price and the rate text. Tab 3 puts turnoverrate in
                // the changeRate column and sets no colour.
                if (tabType != TAB_TYPE_FOURTH) {
                    val color = StockDisplayUtils.colorForChangeText(item.updownrate)
                    holder.setTextColor(R.id.newPrice, color)
                    holder.setText(R.id.changeRate, item.updownrate)
                    holder.setTextColor(R.id.changeRate, color)
                } else {
                    holder.setText(R.id.changeRate, item.turnoverrate)
                }
                // The listener is set again on every bind so that it captures the item now bound
                // to this row.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Copies the row's code, name, market and innercode into a context that
                        // openStockDetail uses.
                        val sdc = StockDataContext()
                        sdc.setInnerCode(item.innercode)
                        sdc.setStockCode(item.stockcode)
                        sdc.setStockName(item.stockname)
                        sdc.setStockMarket(item.market)
                        MarketTypeUtil.openStockDetail(sdc)
                    }
                })
            }

        }
    }

    /**
     * Uses request 993 with a fixed orderby of 2. It otherwise matches loadList.
     */
    private fun loadDefaultList() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("level", 1))
        params.add(KeyValueData("orderby", 2))
        params.add(KeyValueData("pageindex", 1))
        params.add(KeyValueData("pagesize", 30))
        val disposable = RxHttpRequest.requestTypedWithError(993, params, NeeqResult::class.java, object : RxHttpRequest.ResultCallback<NeeqResult> {
            override fun onResult(result: NeeqResult) {
                // An empty result hides the list but leaves stockList unchanged.
                if (ListUtils.isEmpty(result.data)) {
                    noDataView.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    noDataView.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    // Clearing first makes each response replace the rows, so repeated refreshes
                    // do not duplicate them.
                    stockList.clear()
                    stockList.addAll(result.data)
                    // The safe call skips the notify if no adapter is set.
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }

        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                noDataView.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
        })
        // The request is added to mDisposables with the fragment's other subscriptions.
        mDisposables.add(disposable)
    }

    /**
     * Uses request 977 and sends the given order as "orderby". For example, ORDER_ASC gives
     * orderby=1.
     */
    private fun loadList(order: Int) {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("level", 1))
        params.add(KeyValueData("orderby", order))
        params.add(KeyValueData("pageindex", 1))
        params.add(KeyValueData("pagesize", 30))
        val disposable = RxHttpRequest.requestTypedWithError(977, params, NeeqResult::class.java, object : RxHttpRequest.ResultCallback<NeeqResult> {
            override fun onResult(result: NeeqResult) {
                if (ListUtils.isEmpty(result.data)) {
                    noDataView.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    noDataView.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    stockList.clear()
                    stockList.addAll(result.data)
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }

        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                noDataView.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
        })
        mDisposables.add(disposable)
    }

    override fun initView(v: View?) {
        // If v is null, the null cast here throws, so both lines need a non-null view.
        noDataView = v?.findViewById<View>(R.id.no_data) as TextView
        recyclerView = v!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        initList()
        // initList must come first so the adapter exists before any response calls
        // notifyDataSetChanged.
        requestData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        // Missing arguments leave tabType at TAB_TYPE_FIRST.
        arguments?.let {
            tabType = it.getInt("type", TAB_TYPE_FIRST)
        }
    }

    override fun requestData() {
        // For example, newInstance(2) loads in ascending order and newInstance(1) in descending
        // order. A type outside 1–3 matches no branch and loads nothing.
        when (tabType) {
            TAB_TYPE_FIRST ->
                loadList(ORDER_DESC)
            TAB_TYPE_THIRD ->
                loadList(ORDER_ASC)
            TAB_TYPE_FOURTH ->
                loadDefaultList()
        }
    }

    override fun updateViewContent(args: Bundle?, refresh: Boolean) {
        super.updateViewContent(args, refresh)
        // Only refresh=true reloads the list. Other updates only run the base class's handling.
        if (refresh) {
            requestData()
        }
    }

}
