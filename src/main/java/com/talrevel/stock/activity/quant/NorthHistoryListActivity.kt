/*
 * Shows a paged list of northbound or southbound history rows, each with a date and two net cash
 * values coloured by sign. start passes the direction flag. onCreate wires the list and the pull
 * gestures, reads the flag, shows the loading tip and loads page 1. refreshData requests the
 * current page and appends the rows to stockList. Pull-to-refresh resets pageNum and clears the
 * list before reloading, while load-more only advances pageNum.
 */
package com.talrevel.stock.activity.quant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginTwoStockBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.activity_north_history_list.*

class NorthHistoryListActivity : SystemBasicSubActivity(){


    companion object {
        fun start(context: Context,isNorthType:Boolean){
            val starter = Intent(context,NorthHistoryListActivity::class.java)
            starter.putExtra("isNorthType",isNorthType)
            context.startActivity(starter)
        }
    }

    // Page to request next. It starts at 1, is incremented before each load-more and is rolled
    // back on failure.
    private var pageNum = 1
    private val stockList = ArrayList<MarginStock>()
    private var isNorthType = true

    override fun setLayout() {
        setContentView(R.layout.activity_north_history_list)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(rlTitle)
    }

    private fun initView(){

        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // The list is cleared and the adapter notified before the request, so the rows
                // vanish while page 1 reloads.
                pageNum=1
                stockList.clear()
                rvContent.adapter?.notifyDataSetChanged()
                refreshData()
            }
        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                pageNum++
                refreshData()
            }
        })

        titleBackImg.setOnClickListener {
            finish()
        }

        rvContent.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter keeps a reference to stockList, so the later addAll and clear calls appear
        // once notifyDataSetChanged runs. The list is mutated in place, never replaced.
        rvContent.adapter = object : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_north_history_item,stockList){
            override fun convert(helper: BaseViewHolder, item: MarginStock) {
                helper.setText(R.id.item_1,item.datetext)
                helper.setText(R.id.item_2,item.historynetcashtext)
                helper.setTextColor(R.id.item_2,StockDisplayUtils.colorForNegative(item.historynetcashtext))
                helper.setText(R.id.item_3,item.todaynetcashtext)
                helper.setTextColor(R.id.item_3,StockDisplayUtils.colorForNegative(item.todaynetcashtext))

            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Read after initView, but the listeners installed there only run later, so they see this
        // value. A missing extra means northbound.
        isNorthType = intent?.getBooleanExtra("isNorthType",true) ?: true
        titleName.text = if (isNorthType) "北向资金历史数据" else "南向资金历史数据"
        this.setTipView(rvContent)
        tipsHelper?.showLoading(true)
        refreshData()
    }

    override fun refreshData() {
        val pairs = ArrayList<KeyValueData>()
        pairs.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        pairs.add(KeyValueData("page", pageNum))
        // Fixed page size of 20. A page counts as the last one only when it returns no rows.
        pairs.add(KeyValueData("size", 20))



        // The request id switches with isNorthType, and the subscription is added to mDisposables.
        mDisposables.addAll(
            RxHttpRequest.requestTypedWithError(
                if (isNorthType) 936 else 937,
                pairs,
                MarginTwoStockBean::class.java,
                RxHttpRequest.ResultCallback { result: MarginTwoStockBean ->
                    tipsHelper?.hideLoading()
                    // A non-empty page is appended and keeps load-more on; an empty page turns
                    // load-more off.
                    if(!result.data.isEmpty()){
                        stockList.addAll(result.data)
                        rvContent.adapter?.notifyDataSetChanged()
                        refresh.setEnableLoadMore(true)
                    }else{
                        refresh.setEnableLoadMore(false)
                    }
                    // Both finish calls run because this one path serves both refresh and
                    // load-more.
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                },
                RxHttpRequest.ErrorCallback { e: Throwable ->
                    tipsHelper?.hideLoading()
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                    // Steps back so the next load-more asks for the failed page again. Example:
                    // page 3 fails, pageNum returns to 2, and the next pull asks for 3.
                    if (pageNum > 1) pageNum--
                    e.printStackTrace()
                }
            ))


    }
}
