/*
 * Shows a paged list of newly listed stocks, or of bonds when the "isStockType" argument is false,
 * with pull-to-refresh and load-more. The argument is read first, then views are bound, and on
 * first visibility the adapter is built and page 1 is requested. Refresh, and a resume that finds
 * the list empty, reset to page 1, while load-more raises the page. loadStockData picks the API by
 * the flag and either replaces or appends rows. The stockList and page fields are shared across
 * these callbacks, and a failed later page rolls page back.
 */
package com.talrevel.trade.normal.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.RxSchedulers
import com.talrevel.trade.widget.decoration.ItemDecorationBuilder
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.ScreenUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.normal.entity.TradeIpoSubNewStockData
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.observers.DisposableObserver

/**
 * description：新股印钞机
 */
class SubNewStockFragment :BaseLazyLoadFragment(),OnRefreshListener{

    private var stickHeaderLayout: ConstraintLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var infoTextView: TextView? = null

    private var stockAdapter: SubNewStockAdapter? = null
    private var marketCountView: TextView? = null

    /**
     * Holds the rows loaded so far: page 1 replaces it and later pages append to it;
     * onFragmentResume reloads only while it is empty.
     */
    private var stockList= ArrayList<TradeIpoSubNewStockData.StockData>()
    /**
     * One-based number of the last requested page; for example, if page 3 fails it drops back to
     * 2, so the next load-more asks for 3 again.
     */
    private var page=1
    private var isSubNewStock=true

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_subnew_stock
    }

    override fun restoreArguments(args: Bundle?) {
        // A null bundle means stock mode, but a bundle without the key gives false from
        // getBoolean, which means bond mode.
        isSubNewStock=if(args!=null) args.getBoolean("isStockType") else true
    }

    override fun initView(view: View?) {
        super.initView(view)
        stickHeaderLayout=view!!.findViewById(R.id.stickHeader)
        refreshLayout=view.findViewById(R.id.refreshLayout)
        recyclerView=view.findViewById(R.id.recyclerView)
        infoTextView=view.findViewById(R.id.subTitle3)
        marketCountView=view.findViewById(R.id.subTitle4)

        // In bond mode the column header is relabelled to match the listingdays value the adapter
        // shows in that column.
        if(!isSubNewStock&&marketCountView!=null){
            marketCountView?.text="上市天数"
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        initStatusLayoutManager(recyclerView)
        // The loading view stays up until the observer in loadStockData switches to the content or
        // error view.
        showLoadingView()
        recyclerView!!.addItemDecoration(ItemDecorationBuilder(context).build())
        recyclerView!!.layoutManager=LinearLayoutManager(context)
        stockAdapter= SubNewStockAdapter()
        stockAdapter!!.setEnableLoadMore(true)
        // Raises the shared page before requesting it, so loadStockData receives the new value.
        stockAdapter!!.setOnLoadMoreListener({
            page += 1
            loadStockData(page)
        }, recyclerView)
        recyclerView!!.adapter=stockAdapter

        refreshLayout!!.setOnRefreshListener(this)
        loadStockData(1)

        infoTextView!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Returns early on a repeated click so only one dialog opens.
                if(TradeUtil.isRepeatedClick(v)){
                    return
                }
                val infoMsg="衡量打新收益的指标:\n\n沪市申购(中签)单位：500股\n深市(含创业板)申购(中签)单位:500股\n可转债申购(中签)单位:10张\n\n每中一签获利:\n开板前:(股票当前价-发行价)*申购单位\n开板后:(开板日最高价-发行价)*申购单位"
                val dialog= DialogManager.showNormalMessage(context!!,infoMsg,null)
                dialog.show()
            }
        })
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)

        // Reloads only when nothing has been kept, such as after an empty first page or a
        // first-page error; otherwise the existing rows stay.
        if(stockList.isNullOrEmpty()){
            page=1
            loadStockData(1)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        page=1
        loadStockData(1)
    }

    /**
     * The page parameter shadows the field, and the observer below captures this parameter, so
     * each response decides for itself whether to append or replace.
     */
    fun loadStockData(page:Int){
        super.requestData()
        // Requests 20 items per page from the stock or bond calendar, chosen by isSubNewStock.
        val ipoList=if(isSubNewStock) TradeBrokerManager.getInstance().getCommonApi().getSubNewStockCalendar(20,page)
                            else TradeBrokerManager.getInstance().getCommonApi().getSubNewBoundCalendar(20,page)
        ipoList.compose(RxSchedulers.ioMain(this)).subscribe(object :DisposableObserver<TradeIpoSubNewStockData>(){
            override fun onNext(t: TradeIpoSubNewStockData) {
                showContentView()
                refreshLayout?.finishRefresh()
                // An empty later page ends load-more; an empty first page shows the empty view
                // instead of rows.
                if(t.list.isNullOrEmpty()){
                    if(page>1) stockAdapter?.loadMoreEnd()
                    else stockAdapter?.setEmptyView(recyclerView?.let { createEmptyView(it) })
                }else{
                    if(page>1){
                        stockList.addAll(t.list)
                        stockAdapter?.loadMoreComplete()
                        stockAdapter?.addData(t.list)
                    }else{
                        // Page 1 discards earlier rows and resets load-more state before replacing
                        // the adapter data.
                        stockList=t.list
                        stockAdapter?.loadMoreComplete()
                        stockAdapter?.replaceData(stockList)
                    }
                }
            }

            override fun onError(e: Throwable) {
                refreshLayout?.finishRefresh()
                if(page>1){
                    // Qualified with the fragment name because the parameter shadows the field;
                    // this undoes the increment made by load-more.
                    this@SubNewStockFragment.page=page-1
                    stockAdapter?.loadMoreFail()
                }else{
                    // A first-page failure swaps the whole list for the error view.
                    showErrorView()
                }
            }

            override fun onComplete() {
            }
        })
    }

    private fun createEmptyView(recyclerView:RecyclerView):View{
        val emptyView=layoutInflater.inflate(R.layout.base_layout_status_layout_manager_empty,recyclerView,false)
        val imageView=emptyView.findViewById<ImageView>(R.id.status_layout_manager_iv_status_empty_img)
        val clickView=emptyView.findViewById<TextView>(R.id.status_layout_manager_bt_status_empty_click)
        clickView.visibility = View.GONE
        imageView.setImageResource(R.drawable.base_status_layout_manager_ic_empty)

        // Sizes the inflated view to the full screen width and five sixths of the height; integer
        // division runs first, so a height of 1920 gives 320 * 5 = 1600.
        val newLayoutParams = emptyView.getLayoutParams()
        newLayoutParams.width = ScreenUtils.getScreenSize(context).x
        newLayoutParams.height = ScreenUtils.getScreenSize(context).y / 6 * 5

        return emptyView
    }


    /**
     * Inner so that it can read isSubNewStock and the fragment's activity.
     */
    private inner class SubNewStockAdapter:BaseQuickAdapter<TradeIpoSubNewStockData.StockData,BaseViewHolder>(R.layout.item_trade_subnew_stock){
        override fun convert(
            helper: BaseViewHolder,
            item: TradeIpoSubNewStockData.StockData
        ) {
            helper.setText(R.id.stockName,item.stockname)
            helper.setText(R.id.tv_stock_code,item.tradingcode)
            helper.setText(R.id.tv_value2,item.listingprice)
            helper.setText(R.id.tv_value2_date,item.listingdate)

            helper.setText(R.id.tv_value3,item.profitpershare)
            // Stock mode shows consecutivedays and shows the state label only when isopenlimit is
            // 0; bond mode shows listingdays and hides the label.
            if(isSubNewStock){
                helper.setText(R.id.tv_value4,item.consecutivedays)
                if(item.isopenlimit==0){
                    helper.setVisible(R.id.tv_value4_state,true)
                }else{
                    helper.setGone(R.id.tv_value4_state,false)
                }
            }else{
                helper.setText(R.id.tv_value4,item.listingdays)
                helper.setVisible(R.id.tv_value4_state,false)
            }
            //市场
            val marketView=helper.getView<TextView>(R.id.tv_market_img)
            // An htmarket of "1" or any unrecognised value uses NC12; "0" uses NC15 when market
            // equals the given label and NC13 otherwise.
            val marketColor= if ("1"==item.htmarket){
                R.color.Base_NC12
            }else if("0"==item.htmarket){
                if("科"==item.market) R.color.Base_NC15 else R.color.Base_NC13
            }else R.color.Base_NC12
            // The text and the background stroke share the chosen colour, and the fill is set
            // transparent, which assumes the background is a GradientDrawable.
            marketView.setTextColor(ContextCompat.getColor(activity!!,marketColor))
            (marketView.background as GradientDrawable).setStroke(DensityUtils.dp2px(1),ContextCompat.getColor(activity!!,marketColor))
            (marketView.background as GradientDrawable).setColor(ContextCompat.getColor(activity!!,R.color.Base_transparent))
            (marketView.background as GradientDrawable).cornerRadius = 1f
            marketView.text=item.market

            // Stores the bound item on the row view so it can be fetched from the view later.
            helper.itemView.tag=item
        }


    }
}
