/*
 * Shows a paged list of event items under a header that holds an AiStockView chart. refreshData
 * resets to page 1 and sends two requests: a quant-link request through the base class's request
 * cache, answered in updateViewData, and the event-list request. The event-list response fills or
 * extends the list and adds topic-trace flags to the chart. Scrolling to the end of the list asks
 * for the next page through the adapter's load-more listener.
 */
package com.talrevel.stock.stockwatching

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.ai.AiStockView
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantLinkTimeData
import com.talrevel.stock.data.entity.kotlinData.EventData
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.stockwatching.adapter.ConceptEventStockAdapter
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotterknife.bindView

class EventWindActivity : SystemBasicSubActivity(), OnRefreshListener {
    private val refreshLayout : SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val recyclerView : RecyclerView by bindView(R.id.recyclerView)
    private lateinit var adapter: ConceptEventStockAdapter
    /**
     * 1-based page number; reset to 1 by refreshData and advanced before each load-more request.
     */
    private var pageIndex = 1
    private lateinit var headerView: View
    /**
     * Lives in the header view; assigned in initHeaderView before either response can reach it.
     */
    private lateinit var aiChartView: AiStockView

    override fun setLayout() {
        setContentView(R.layout.layout_event_stock)
    }

    private fun createItemDecoration(paddingBottom: Int): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this).listType(4)
            .middleSpace(15.dpToPx())
            .leftMargin(15.dpToPx())
            .rightMargin(15.dpToPx())
            .topMargin(10.dpToPx())
            .bottomSpace(paddingBottom.dpToPx())
            .build()
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        refreshLayout.setOnRefreshListener(this)
        titleNameView.text = "事件风口"

        val mlayoutManager = LinearLayoutManager(this)
        // Inflated without a parent because the adapter attaches it as a header, hence the lint
        // suppression.
        headerView = layoutInflater.inflate(R.layout.header_event_wind, null)
        initHeaderView(headerView)
        recyclerView.layoutManager = mlayoutManager

        recyclerView.addItemDecoration(createItemDecoration(paddingBottom = 15.dpToPx()))
        adapter = ConceptEventStockAdapter(this)
        recyclerView.adapter = adapter
        adapter.addHeaderView(headerView)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented first so requestData asks for the following page and onResult takes
                // the append branch.
                pageIndex++
                requestData()
            }
        }, recyclerView)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    private fun initHeaderView(headerView: View) {
        aiChartView = headerView.findViewById(R.id.aiChartView)
    }

    private fun requestQuantLink() {
        // Builds a request with type 5 and code 2318 and queues it in the base class's request
        // cache; the result comes back through updateViewData.
        val context = ActivityRequestContextFactory.createWithTimeType(5, "2318", "", "","")!!
        context.setType(-1)
        addRequestToRequestCache(context)
    }

    override fun updateViewData(requestID: Int, result: String?) {
        super.updateViewData(requestID, result)
        // Handles only request 5, and ignores parsed data whose innercode is not the requested
        // 2318, so a null or mismatched result leaves the chart unchanged.
        if (requestID == 5) {
            val quantLinkData = CommonResolver.fromJson4(result, QuantLinkTimeData::class.java)
            if (quantLinkData != null && "2318" == quantLinkData.innercode) {
                aiChartView.setData(quantLinkData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before refreshData so the adapter, refresh listener and aiChartView
        // exist when responses arrive.
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        initView()
        refreshData()
    }

    /**
     * Requests page pageIndex of 20 events (request 811), tracked in mDisposables; errors go to
     * EventWindErrorIgnorer and are dropped.
     */
    private fun requestData() {
        val keyValueData = ArrayList<KeyValueData>()
        keyValueData.add(KeyValueData("pageindex", pageIndex))
        keyValueData.add(KeyValueData("pagesize", 20))
        val request = ActivityRequestContext()
        request.setRequestID(811)
        request.setKeyValueDatas(keyValueData)
        mDisposables.add(
            RxHttpRequest.requestTypedWithError(
                811,
                keyValueData,
                EventData::class.java,
                object : RxHttpRequest.ResultCallback<EventData> {
                    override fun onResult(data: EventData) {
                        refreshLayout.finishRefresh()
                        // A missing or empty page tells the adapter there are no more pages to
                        // load.
                        if (data.data == null || CommonUtils.isListEmpty(data.data.events)) {
                            adapter.loadMoreEnd(false)
                        } else {
                            // Later pages are appended. Page 1 replaces the list and turns off
                            // load-more when the items don't fill the screen, so a short first
                            // page doesn't trigger a request for page 2.
                            if (pageIndex > 1) {
                                adapter.loadMoreComplete()
                                adapter.addData(data.data.events)
                            } else {
                                adapter.setNewData(data.data.events)
                                adapter.disableLoadMoreIfNotFullPage(recyclerView)
                                adapter.loadMoreComplete()
                            }
                        }
                        // Topic traces, when present, are passed to the chart as flags for
                        // whichever page was fetched.
                        if (data.data != null && !CommonUtils.isListEmpty(data.data.topictraces))
                            aiChartView.setFlagsData(data.data.topictraces)
                    }
                }, EventWindErrorIgnorer
        ))
    }

    override fun refreshData() {
        // Resetting to 1 makes the next list response replace the items instead of appending.
        pageIndex = 1
        requestQuantLink()
        requestData()
    }
}
