/*
 * Shows a ranked list of the stocks in one block, which is identified by the inner code and market
 * passed in the fragment arguments. Once the fragment is first visible, onFirstVisible builds the
 * list and its adapter. Every later request goes through fetchRankingData, which sends the current
 * sort direction and block to request ID 4 and hands the returned stock list to RankingAdapter.
 * Tapping the rate column header flips the sort direction and fetches again. Tapping a row opens
 * that stock's detail.
 */
package com.talrevel.stock.quotes

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RegionDetailsData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder

import viewbinder.bindView

class BlockFragment : BaseLazyLoadFragment() {
    private val rankingRecyclerView: RecyclerView by bindView(R.id.rankingRecyclerView)
    private val updownRateTitle: TextView by bindView(R.id.title_fourth)
    private val updownRateTag: ImageView by bindView(R.id.fourthTagImg)
    private var stockMarket: String? = ""
    private var innerCode: String? = ""
    /**
     * Sent as the "type" request parameter. The header click flips it between the two values,
     * starting from descending.
     */
    private var sortDirection = 1 // 0升序 1降序
    /**
     * Created only in onFirstVisible, so a fetch result can only be applied after the fragment has
     * first become visible.
     */
    private lateinit var adapter: RankingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            stockMarket = arguments.getString("EXTRA_STOCK_MARKET")
            innerCode = arguments.getString("EXTRA_INNER_CODE")
        }
    }

    /**
     * New arguments replace the block and market. A fetch happens right away only when
     * isForceUpdate is true; otherwise the new values are used by the next request, such as the
     * one made on resume.
     */
    override fun updateViewContent(args: Bundle?, isForceUpdate: Boolean) {
        super.updateViewContent(args, isForceUpdate)
        if (args != null) {
            innerCode = args.getString("EXTRA_INNER_CODE")
            stockMarket = args.getString("EXTRA_STOCK_MARKET")
            if (isForceUpdate) {
                requestData()
            }
        }
    }

    override fun requestData() {
        fetchRankingData()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // 主列表初始化
        val rankingLayoutManager =
            LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        rankingRecyclerView.layoutManager = rankingLayoutManager
        // The market given here is kept on the adapter, but each row reads its own stock's market
        // when drawing and opening the stock.
        adapter = RankingAdapter(stockMarket)
        rankingRecyclerView.adapter = adapter
        rankingRecyclerView.addItemDecoration(
            ItemDecorationBuilder(baseActivity)
                .leftSpace(15)
                .applySkinDividerColor()
                .build()
        )
        // 初始化排序
        updownRateTitle.setOnClickListener {
            // Flips the direction and swaps the icon to match: 1 becomes 0 with the rise icon, and
            // 0 becomes 1 with the fall icon. The list is then fetched again in the new order.
            when (sortDirection) {
                0 -> {
                    sortDirection = 1
                    updownRateTag.setImageResource(R.drawable.fall_img)
                }
                1 -> {
                    sortDirection = 0
                    updownRateTag.setImageResource(R.drawable.rise_img)
                }
            }
            requestData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quote_block_layout
    }

    override fun initView(rootView: View?) {

    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Refreshes the ranking every time the fragment comes back to the foreground, so prices
        // stay current without user action.
        requestData()
    }

    /**
     *  请求排序数据
     */
    private fun fetchRankingData() {
        val paramList = ArrayList<KeyValueData>()
        val requestContext = ActivityRequestContext()
        requestContext.setRequestID(4)
        // The direction and block come from the fragment's current state, so each call reflects
        // the latest header toggle and arguments; "sort" and "end" are sent with the fixed values
        // shown.
        paramList.add(KeyValueData("type", sortDirection))
        paramList.add(KeyValueData("block", innerCode))
        paramList.add(KeyValueData("sort", 15))
        paramList.add(KeyValueData("end", 2000))
        requestContext.keyValueDatas = paramList
        RxHttpRequest.requestTypedWithError(
            4,
            paramList,
            RegionDetailsData::class.java, object : RxHttpRequest.ResultCallback<RegionDetailsData> {
                override fun onResult(data: RegionDetailsData) {
                    // A null or empty list leaves the rows already shown in place. The error
                    // callback is empty, so a failed request also keeps the old data.
                    if (!CommonUtils.isEmptyList(data.list)) {
                        adapter.setNewData(data.list)
                    }
                }
            }, { }
        )
    }

    /**
     * Items are typed as Any, but convert casts each one to RegionDetailsData.Stock, so only that
     * type may be put into this adapter.
     */
    internal class RankingAdapter(market: String?) :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_fragment_quote_block, ArrayList()) {
        var market: String? = null

        init {
            this.market = market
        }

        override fun convert(helper: BaseViewHolder, item: Any) {
            var stockName = ""
            var stockCode = ""
            var updown = ""
            var updownrate = ""
            var nowv = ""
            var stockMarket: String? = ""
            var innerCode: String? = ""
            var selType: String? = ""
            var selId: String? = ""
            val stock = item as RegionDetailsData.Stock
            stockName = stock.stockname!!
            stockCode = stock.stockcode!!
            updown = stock.updown!!
            updownrate = stock.updownrate!!
            nowv = stock.nowv!!
            stockMarket = stock.market
            innerCode = stock.innercode
            selType = stock.seltype
            selId = stock.selid

            helper.setText(R.id.tv_stock_name, stockName)
            helper.setText(R.id.tv_stock_code, stockCode)
            // Plus and minus characters are removed, so "-1.23" shows as "1.23". The direction is
            // shown instead by the colour derived from updownrate, which keeps its sign.
            helper.setText(R.id.tv_stock_price, nowv.replace("+", "").replace("-", ""))
            helper.setText(R.id.tv_stock_updownvalue, updown.replace("+", "").replace("-", ""))
            helper.setText(R.id.tv_stock_updowwnrate, updownrate)

            helper.setTextColor(R.id.tv_stock_updownvalue, StockDisplayUtils.colorForChangeVariant(updownrate))
            helper.setTextColor(R.id.tv_stock_updowwnrate, StockDisplayUtils.colorForChangeVariant(updownrate))

            // The listener captures this row's stock values, so a recycled view opens the stock it
            // was last bound to.
            helper.itemView.setOnClickListener {
                RequestManager2.openFundOrStockWithSel(
                    MarketTypeUtil.getMarketId(stockMarket),
                    innerCode, stockCode, stockName, stockMarket,
                    selType, selId
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * All four values are stored under the EXTRA_ keys, but only the inner code and market are
         * read back by this fragment.
         */
        fun newInstance(
            innerCode: String?,
            stockMarket: String?,
            stockName: String,
            stockCode: String?
        ): BlockFragment {
            val arguments = Bundle()
            arguments.putString("EXTRA_INNER_CODE", innerCode)
            arguments.putString("EXTRA_STOCK_MARKET", stockMarket)
            arguments.putString("EXTRA_STOCK_NAME", stockName)
            arguments.putString("EXTRA_STOCK_CODE", stockCode)
            val fragment = BlockFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
