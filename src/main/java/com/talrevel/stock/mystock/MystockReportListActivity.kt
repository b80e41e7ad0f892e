/*
 * Shows the user's weekly watchlist reports as a paged list, 20 per page, loaded by request 773.
 * onCreate sets up the title bar and list and then loads page 1. Pull-to-refresh resets to page 1,
 * and the adapter's load-more callback raises currentPage before asking for the next page. Page 1
 * results replace the adapter data, later pages are appended, and an empty first page shows an
 * empty view.
 */
package com.talrevel.stock.mystock

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hz.hkus.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.MystockReportListData
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.CustomLoadMoreView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotterknife.bindView
import java.util.ArrayList

class MystockReportListActivity : SystemBasicSubActivity() ,OnRefreshListener{
    /**
     * The adapter's backing list, so setNewData and addData replace or extend what is shown.
     */
    private val reportData = ArrayList<MystockReportListData.ReportData>()
    private lateinit var reportAdapter: ReportAdapter
    private lateinit var emptyView : View
    /**
     * The highest page requested so far. It is raised before each load-more, rolled back when that
     * page fails, and reset to 1 on refresh.
     */
    private var currentPage = 1


    override fun setLayout() {
        setContentView(com.talrevel.stock.R.layout.layout_a_notice_list)
    }

    /**
     * Looked up on first use, so it can only be read after setLayout has set the content view.
     */
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)

    fun initData() {
        titleNameView.text = "自选周报"
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
    }

    private val refreshLayout: SmartRefreshLayout by bindView(R.id.refreshLayout)


    fun initRecyclerView() {
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = mLayoutManager
        reportAdapter = ReportAdapter()

        reportAdapter.setEnableLoadMore(true)
        reportAdapter.setLoadMoreView(CustomLoadMoreView())
        // Raises currentPage before the request, e.g. from 2 to 3. If page 3 fails, the error
        // callback sets it back to 2.
        reportAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            currentPage++
            loadReports(currentPage)
        },recyclerView)
        recyclerView.adapter = reportAdapter
        refreshLayout.setOnRefreshListener(this)

        // Inflated once and kept. It is only attached to the adapter when page 1 comes back empty
        // and the list has no data.
        emptyView= LayoutInflater.from(this).inflate(com.talrevel.stock.R.layout.ngw_list_empty,recyclerView,false)
        emptyView.findViewById<TextView>(com.talrevel.stock.R.id.description).text="每周六自动生成自选周报"

    }

    private fun loadReports(page:Int){
        val keyValues: MutableList<KeyValueData> = ArrayList()
        val mContext = ActivityRequestContext()
        mContext.requestID = 773
        keyValues.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        keyValues.add(KeyValueData("page", page))
        keyValues.add(KeyValueData("size", 20))
        mContext.keyValueDatas = keyValues
        RxHttpRequest.requestTypedWithError(773,keyValues,MystockReportListData::class.java,object : RxHttpRequest.ResultCallback<MystockReportListData> {
            override fun onResult(result: MystockReportListData) {
                // Page 1 results are always applied, even if load-more has raised currentPage
                // since they were requested.
                if(page>1&&page!=currentPage) return
                refreshLayout.finishRefresh(true)
                if(!CommonUtils.isEmpty(result.data)){
                    // Append or replace is decided by the page that was requested; responses for
                    // a later page other than currentPage are stale and dropped above.
                    if(page>1){
                        reportAdapter.loadMoreComplete()
                        reportAdapter.addData(result.data)
                    }
                    else{
                        reportAdapter.setNewData(result.data)
                        reportAdapter.loadMoreComplete()
                    }
                }
                else{
                    // An empty page ends load-more for this list. The empty view appears only when
                    // this is page 1 and no rows are shown.
                    reportAdapter.loadMoreEnd(false)
                    if(currentPage==1&&reportAdapter.data.isEmpty()){
                        reportAdapter.setEmptyView(emptyView)
                    }
                }
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                // Only a failed page that is still current rolls back, so the next load-more asks
                // for the same page again.
                if(page>1&&page==currentPage) currentPage--
                refreshLayout.finishRefresh(false)
                refreshLayout.finishLoadMore(false)
                reportAdapter.loadMoreComplete()
            }
        })

    }

    override fun refreshData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initRecyclerView()
        loadReports(1)
    }

    /**
     * Resets paging before reloading page 1, so a late reply for an older later page is dropped.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        currentPage=1
        loadReports(1)
    }

    private inner class ReportAdapter : BaseQuickAdapter<MystockReportListData.ReportData, BaseViewHolder>(com.talrevel.stock.R.layout.item_zixuan_reportlist,reportData){

        override fun convert(helper: BaseViewHolder,item:MystockReportListData.ReportData?) {
            helper.setText(com.talrevel.stock.R.id.tv_report_content,item!!.content)
            // Replaces the plain text set on the line above with a version styled from content and
            // winrate, using the color for a "+" change.
            helper.setText(com.talrevel.stock.R.id.tv_report_content,StockDisplayUtils.colorizeRegex(item.content,item.winrate,StockDisplayUtils.colorForChangeVariant("+")))
            CommonUtils.loadImage(item.imageurl,helper.getView(com.talrevel.stock.R.id.iv_report),com.talrevel.stock.R.drawable.default_logo_small)
            CommonUtils.loadImage(item.relationlogourl,helper.getView(com.talrevel.stock.R.id.userImg),com.talrevel.stock.R.drawable.user_male)
            // Tapping the row's background opens the report's url.
            helper.getView<View>(com.talrevel.stock.R.id.iv_bg).setOnClickListener {
                RequestManager2.openWebUrl(item.url)
            }
        }
    }
}
