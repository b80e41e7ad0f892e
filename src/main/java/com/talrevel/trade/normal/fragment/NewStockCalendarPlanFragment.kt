/*
 * Shows a pull-to-refresh list of new-issue calendar entries, fetched from one of two broker API
 * calls chosen by isStockType. restoreArguments sets that flag, initView wires refresh and the
 * status layout, onFirstVisible attaches the adapter, and onFragmentResume fetches only while
 * nothing is loaded. A successful response replaces stockDataList, which the adapter's neighbour
 * checks and the click listener both index by position, so it must stay the same list the adapter
 * shows. Each row's type picks a heading set from stockTitles and decides which fields fill the
 * value columns; rows with firstTitle open a group with a header.
 */
package com.talrevel.trade.normal.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.ScreenUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.NewStockCalendarPlan.NewStockData
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.util.getBrokerId
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
@function 新股申购日历
 */
class NewStockCalendarPlanFragment : BaseLazyLoadFragment() {


    /**
     * Both views are looked up in initView and stay null before it runs.
     */
    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null

    private var stockAdapter: StockListAdapter? = null
    /**
     * Replaced, not cleared, on each non-empty response; an empty response leaves the previous
     * entries here.
     */
    var stockDataList: MutableList<NewStockData> = ArrayList()
    /**
     * Lazy, so it reads isStockType on first use in convert, after restoreArguments has run; the
     * outer index is a row's type, so header rows need type 0 to 4.
     */
    private val stockTitles by lazy { if (isStockType) arrayOf(
            //申购
            arrayOf("申购代码","发行价","发行市盈率","可申购上限"),
            //上市
            arrayOf("股票代码","发行价","发行市盈率","上市日期"),
            //中签
            arrayOf("股票代码","发行价","发行市盈率","中签率"),
            arrayOf("股票代码","发行价","中签公布","上市日期"),
            arrayOf("申购代码","发行价","发行市盈率","申购日期")
    ) else arrayOf(
            //申购
            arrayOf("申购代码","发行价","转股价格","可申购上限"),
            //上市
            arrayOf("股票代码","发行价","转股价格","上市日期"),
            //中签
            arrayOf("股票代码","发行价","转股价格","中签率"),
            arrayOf("股票代码","发行价","中签公布","上市日期"),
            arrayOf("申购代码","发行价","转股价格","申购日期")
    ) }

    private val layoutResId=R.layout.trade_new_stock_calendar_fragment

    //判断是新股还是新债
    private var isStockType = true
    override fun getLayoutId(): Int {
        return layoutResId
    }


    /**
     * The refresh listener simply calls requestData again; the status layout wraps refreshLayout
     * and shows loading until the first response or error.
     */
    override fun initView(netRooView: View?) {
        super.initView(netRooView)
        recyclerView = netRooView?.findViewById(R.id.recyclerView)
        refreshLayout = netRooView?.findViewById(R.id.refreshLayout)
        //下拉刷新
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(layout: RefreshLayout) {
                requestData()
            }
        })
        initStatusLayoutManager(refreshLayout)
        showLoadingView()
    }

    /**
     * The adapter exists only from here on, so requestData's safe calls on stockAdapter do nothing
     * if a response arrives earlier.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        stockAdapter = StockListAdapter()
        stockAdapter!!.setEnableLoadMore(false)
        recyclerView!!.adapter = stockAdapter

    }

    /**
     * Once data is present, later resumes do not refetch; only pull-to-refresh does.
     */
    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        if (stockDataList.isEmpty()) {
            requestData()
        }
    }

    override fun requestData() {
        super.requestData()
        val planRequest = if (isStockType) TradeBrokerManager.getInstance().getCommonApi().getNewStockCalendarPlan() else TradeBrokerManager.getInstance().getCommonApi().getNewBondCalendarPlan()
        // The request goes through ioMain bound to this fragment before subscribing.
        planRequest.compose(ioMain(this))
                .subscribeSimple({
                    showContentView()
                    refreshLayout?.finishRefresh()
                    val allList = it.getAllList()
                    // On an empty result the empty view is shown while stockDataList keeps
                    // whatever it held.
                    if (allList.isNullOrEmpty()) {
                        stockAdapter?.setEmptyView(recyclerView?.let { createEmptyView(it) })
                    } else {
                        stockDataList = allList
                        stockAdapter?.setNewData(stockDataList)
                    }

                }, {
                    showErrorView(it?.message)
                })
    }

    override fun restoreArguments(bundle: Bundle?) {
        // The default true applies only when bundle is null; a bundle without the key yields false
        // from getBoolean.
        isStockType = bundle?.getBoolean("isStockType") ?: true
    }

    private inner class StockListAdapter : BaseQuickAdapter<NewStockData, BaseViewHolder>(R.layout.item_trade_newstockcalendar_plan) {
        override fun convert(helper: BaseViewHolder,item: NewStockData) {
            if(isStockType){
                helper.setText(R.id.stockName, item.secuabbr)
            }else{
                // For bonds the name falls back to secuabbr when bondabbr is null or empty, and
                // the code below falls back to tradingcode the same way.
                helper.setText(R.id.stockName,if (item.bondabbr.isNullOrEmpty()) item.secuabbr else item.bondabbr)
            }
            if(isStockType){
                helper.setText(R.id.tv_stock_code, item.stockcode)
            }else{
                helper.setText(R.id.tv_stock_code,if (item.stockcode.isNullOrEmpty()) item.tradingcode else item.stockcode)
            }
            val tvMarketImg = helper.getView<TextView>(R.id.tv_market_img)
            var colorId = R.color.Base_NC12
            // This holds only when htmarket is "0", giving NC13, or NC15 when market is "科"; any
            // other htmarket keeps NC12.
            if ("1" != item.htmarket && "0" == item.htmarket) {
                colorId = R.color.Base_NC13
                if ("科" == item.market) {
                    colorId = R.color.Base_NC15
                }
            }
                    // mutate gives this row its own drawable state, so the stroke colour does not
                    // leak into other rows sharing the background; the casts below act on that
                    // same mutated drawable.
                    tvMarketImg.setTextColor(ContextCompat.getColor(activity!!, colorId))
            (tvMarketImg.background.mutate() as GradientDrawable).setStroke(1, ContextCompat.getColor(activity!!, colorId))
            (tvMarketImg.background as GradientDrawable).setColor(ContextCompat.getColor(activity!!, R.color.Base_transparent))
            (tvMarketImg.background as GradientDrawable).cornerRadius = 1f
            tvMarketImg.text = item.market


            // The badge is hidden when there is no market text.
            if (TextUtils.isEmpty(item.market)) {
                tvMarketImg.visibility = View.GONE
            }else{
                tvMarketImg.visibility = View.VISIBLE
            }

            // Drives both the stockTitles lookup and the when below.
            var type = item.type

            //为最后一条时需要注意间隔线与分组线部分之间的关系
            if(helper.layoutPosition==stockDataList.size-1){
                helper.setGone(R.id.divider3,true)
            }else{
                helper.setVisible(R.id.divider3,true)
            }

            if (!TextUtils.isEmpty(item.firstTitle)) {
                helper.setVisible(R.id.itemTitle,true)
                helper.setVisible(R.id.divider1,true)
                helper.setVisible(R.id.divider2,true)
                helper.setText(R.id.itemTitle, item.firstTitle)
                helper.setVisible(R.id.subTitle1,true)
                helper.setVisible(R.id.subTitle2,true)
                helper.setVisible(R.id.subTitle3,true)
                helper.setVisible(R.id.subTitle4,true)
                helper.setVisible(R.id.divider4,true)
                helper.setText(R.id.subTitle1,stockTitles[type][0])
                helper.setText(R.id.subTitle2,stockTitles[type][1])
                helper.setText(R.id.subTitle3,stockTitles[type][2])
                helper.setText(R.id.subTitle4,stockTitles[type][3])
                // When the next row starts a new group, divider3 is hidden so it does not sit
                // directly above that group's header.
                if (stockDataList.size > helper.layoutPosition + 1 && !TextUtils.isEmpty(stockDataList[helper.layoutPosition + 1].firstTitle)) {
                    helper.setGone(R.id.divider3,false)
                }
            } else {
                // With false these header views are removed from layout, so a plain row collapses
                // to its data lines.
                helper.setGone(R.id.itemTitle,false)
                helper.setGone(R.id.divider1,false)
                helper.setGone(R.id.divider2,false)
                helper.setGone(R.id.subTitle1,false)
                helper.setGone(R.id.subTitle2,false)
                helper.setGone(R.id.subTitle3,false)
                helper.setGone(R.id.subTitle4,false)
                helper.setGone(R.id.divider4,false)
                if (stockDataList.size > helper.layoutPosition + 1 && !TextUtils.isEmpty(stockDataList[helper.layoutPosition + 1].firstTitle)) {
                    helper.setGone(R.id.divider3,false)
                }
            }
            // Holders are recycled, so these columns are cleared first; otherwise a previous row's
            // price or ratio would remain when this item's field is empty.
            helper.setText(R.id.tv_value2, "")
            helper.setText(R.id.tv_value3, "")
            if(isStockType){
                if (!TextUtils.isEmpty(item.issuingpe)) {
                    helper.setText(R.id.tv_value3, item.issuingpe)
                }
                if (!TextUtils.isEmpty(item.issuingpx)) {
                    helper.setText(R.id.tv_value2, item.issuingpx)
                }
            }else{
                if (!TextUtils.isEmpty(item.tostockprice)) {
                    helper.setText(R.id.tv_value3, item.tostockprice)
                }
                if (!TextUtils.isEmpty(item.issueprice)) {
                    helper.setText(R.id.tv_value2, item.issueprice)
                }
            }

            // The tag marks clickability for ItemClickListener: only "0" opens the detail screen,
            // and type 2 sets "1".
            helper.itemView.tag = "0"
            when (type) {
                0 -> {
                    // Types 0 and 4 replace the stock code set above with purchasecode, matching
                    // their first heading in stockTitles.
                    helper.setText(R.id.tv_stock_code, item.purchasecode)
                    helper.setText(R.id.tv_value4, item.purchaselimit)
                }
                1 -> helper.setText(R.id.tv_value4, item.listingdate)
                2 ->  {
                    helper.itemView.tag = "1"
                    helper.setText(R.id.tv_value4, item.lotrate)
                }
                3 -> {
                    // Type 3 replaces the third column with lotpubdate, matching the third heading
                    // in stockTitles[3].
                    helper.setText(R.id.tv_value3, item.lotpubdate)
                    helper.setText(R.id.tv_value4, item.listingdate)
                }
                4 -> {
                    if(isStockType){
                        // For stocks these overwrite the values set above with space-padded text;
                        // a null field would show as the text "null".
                        helper.setText(R.id.tv_value2, "  ${item.issuingpx}")
                        helper.setText(R.id.tv_value3, "  ${item.issuingpe}  ")
                    }
                    helper.setText(R.id.tv_value4, "  ${item.purchasedate}")
                    helper.setText(R.id.tv_stock_code, item.purchasecode)
                }
            }

            // A new listener is made on every bind and keeps the position at bind time, which it
            // later uses to index stockDataList.
            helper.itemView.setOnClickListener(ItemClickListener(helper.layoutPosition))
        }

    }

    private inner class ItemClickListener constructor(var pos: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // Bond rows ignore clicks entirely.
            if (!isStockType) return
            // The tag is always a String, set in convert before this listener is attached.
            val tag = v.tag as String
            val data = stockDataList[pos]
            when (tag) {
                "0" -> {
                    // Opens the detail screen for the current broker, passing the name and
                    // purchasecode as the inner code.
                    TradeNormalFragmentActivity.start(context!!, this@NewStockCalendarPlanFragment.getBrokerId(), TradeNormalFragmentEnum.NEW_STOCK_CALENDAR_DETAIL, Bundle().apply {
                        putString("BUNDLE_STOCK_NAME", data.secuabbr)
                        putString("BUNDLE_STOCK_INNER_CODE", data.purchasecode)
                    })
                }
            }
        }
    }

    /**
     * Builds the empty-state view from the shared status layout, with its action button hidden.
     */
    private fun createEmptyView(recyclerView: RecyclerView): View? {
        val emptyView = this.layoutInflater.inflate(R.layout.base_layout_status_layout_manager_empty, recyclerView,false)
        val imgEmpty = emptyView.findViewById<ImageView>(R.id.status_layout_manager_iv_status_empty_img)
        val btClick = emptyView.findViewById<TextView>(R.id.status_layout_manager_bt_status_empty_click)
        btClick.visibility=View.GONE
        imgEmpty.setImageResource(R.drawable.base_status_layout_manager_ic_empty)
        // Non-null because the view was inflated with a parent and attachToRoot false.
        val lp = emptyView.layoutParams
        lp.width = ScreenUtils.getScreenSize(context).x
        // Integer division comes first: a height of 1920 gives 320 * 5 = 1600, and 1000 gives 166
        // * 5 = 830.
        lp.height = ScreenUtils.getScreenSize(context).y / 6 * 5
        return emptyView
    }
}
