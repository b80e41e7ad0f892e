/*
 * Shows a popularity ranking of stocks for either today or three days, polled every five seconds
 * while the screen is in front. onResume, the two tab clicks and pull-to-refresh all go through
 * refreshData, which restarts an RxJava interval whose ticks call requestData, and onPause
 * disposes it. Each reply replaces the adapter's list and the footer's risk text, and keeps the
 * reply data for sharing. Tapping a row opens StockDetailActivity for that stock.
 */
package com.talrevel.stock.activity.main

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.adapter.PopuStockRankAdapter
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PopuStockRankInfo
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.detail.StockDetailActivity
import com.talrevel.stock.network.RxHttpRequest
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 人气排行榜
 */


class PopularityStockRankActivity: SystemBasicShareActivity() {
    private lateinit var refreshLayout:SmartRefreshLayout
    private lateinit var today_checkbox: TextView
    private lateinit var day_3_checkbox: TextView
    private lateinit var recycler_view: RecyclerView
    private lateinit var mAdapter: PopuStockRankAdapter
    private lateinit var footer_text:TextView
    /**
     * Holds the last reply's data. It is null until a reply arrives, or when a reply carries none,
     * and the share click does nothing while it is null.
     */
    private var stockRankData:PopuStockRankInfo.PopuStockRankInfoData?=null
    /**
     * 1代表今，2代表3日
     */
    private var type:Int=1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(findViewById<ConstraintLayout>(R.id.clDataViewTitle))
        findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            stockRankData?.let {
                openShare(
                    it.sharetitle,
                    it.sharedescription,
                    it.h5url,
                    0, "0", 0, null
                )
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivShare).visibility = View.GONE
        findViewById<ImageView>(R.id.ivSearch).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text="人气排行榜"
        refreshLayout = findViewById(com.hz.hkus.R.id.refreshLayout)
        today_checkbox = findViewById(R.id.today_checkbox)
        day_3_checkbox = findViewById(R.id.day_3_checkbox)
        recycler_view = findViewById(R.id.recycler_view)
        mAdapter = PopuStockRankAdapter()
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        val footerView = LayoutInflater.from(this).inflate(R.layout.item_popularity_stock_rank_footer,null)
        footer_text = footerView.findViewById(R.id.footer_text)
        mAdapter.addFooterView(footerView)
        // getItem can return null, so the row is checked before its codes, name and market are
        // passed to the stock detail screen.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            val item = mAdapter.getItem(i)
            item?.run {
                val context =ActivityRequestContextFactory.createWithStock(5,innercode, stockcode, stockname,market)
                moveNextActivity(StockDetailActivity::class.java, context)
            }
        }
        // Today is the first tab shown, matching type's starting value of 1.
        today_checkbox.isActivated = true
        day_3_checkbox.isActivated = false
        today_checkbox.setOnClickListener {
            // Only switching to the other tab reloads, and tapping the active tab does nothing.
            // refreshData restarts polling, so the new type is requested at once.
            if(!today_checkbox.isActivated){
                today_checkbox.isActivated = true
                type=1
                day_3_checkbox.isActivated = false
                refreshData()
            }
        }
        day_3_checkbox.setOnClickListener {
            if(!day_3_checkbox.isActivated){
                day_3_checkbox.isActivated = true
                type=2
                today_checkbox.isActivated = false
                refreshData()
            }
        }
        // Pull-to-refresh also restarts polling. The spinner is closed by requestData's result or
        // error callback.
        refreshLayout.setOnRefreshListener(object:OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })

    }

    private var pollingDisposable:Disposable?=null
    /**
     * Any running poll is disposed first, so only one interval exists. With an initial delay of 0,
     * the first request goes out at once and then one every 5000 ms, each using the type current
     * at that tick.
     */
    private fun startPolling(){
        stopPolling()
        pollingDisposable = Observable.interval(0,5000,TimeUnit.MILLISECONDS).subscribe {
            requestData()
        }
    }

    private fun stopPolling() {
        if(null!=pollingDisposable&&!pollingDisposable!!.isDisposed){
            pollingDisposable?.dispose()
        }
    }

    /**
     * Polling stops while the screen is not in front, and onResume starts it again through
     * refreshData.
     */
    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * Sends request 1005 with UserSessionManager.getUserTokenOrDevice() as usertoken and the
     * current type. The request's disposable is added to mDisposables.
     */
    private fun requestData(){
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        list.add(KeyValueData("type",type))
        mDisposables.add(RxHttpRequest.requestTypedFull(
                false,
                false,
                1005,
                list,false,
                PopuStockRankInfo::class.java,
                object : RxHttpRequest.ResultCallback<PopuStockRankInfo> {
                    override fun onResult(data: PopuStockRankInfo) {
                        refreshLayout.finishRefresh()
                        // The data is stored even when null, which clears the share data. In that
                        // case the list and footer keep their previous contents.
                        stockRankData = data.data
                        if(null!=data.data){
                            mAdapter.setNewData(data.data.stockranks)
                            footer_text.text = data.data.risk
                        }
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(throwable: Throwable) {
                        // Passing false marks the refresh as failed. The interval is not disposed
                        // here, so the next tick five seconds later retries.
                        refreshLayout.finishRefresh(false)
                        StackTraceErrorHandler.onError(throwable)
                    }
                }));
    }

    /**
     * 只读取异常堆栈、不做其他处理的错误处理器
     */
    private object StackTraceErrorHandler:RxHttpRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }

    }

    /**
     * Called from onResume, the tab clicks and pull-to-refresh, it only restarts polling and
     * leaves the request itself to the first interval tick.
     */
    override fun refreshData() {
        startPolling()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_popularity_stock_rank)
    }


}
