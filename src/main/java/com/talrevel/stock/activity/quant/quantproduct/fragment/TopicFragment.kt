/*
 * Shows topic items fetched with request 887, in a mode chosen by the "isPart" argument. Part mode
 * loads one page of five with refresh and load-more off, plus a footer that opens
 * QuantTopicActivity for the same type. Full mode pages fifteen at a time with pull-to-refresh and
 * load-more. initView sets the mode and listeners, then calls requestData, whose callback appends
 * or replaces adapter data according to the shared page counter.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.quant.quantproduct.QuantTopicActivity
import com.talrevel.stock.data.entity.FindDataNewResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.DataViewBean
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreView
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TopicFragment : BaseLazyLoadFragment() {


    private var refreshLayout: SmartRefreshLayout?=null

    private var recyclerView: RecyclerView?=null
    private var footerView: LinearLayout?=null
    private var adapter: TopicAdapter? = null

    /**
     * Set to 5 or 15 by mode in initView and sent as "size".
     */
    private var pageSize = 5

    /**
     * One-based page sent with each request. Load-more increments it and refresh resets it to 1.
     * The result callback uses page > 1 to choose between appending and replacing.
     */
    private var page = 1
    private var type = 1
    private var isPart = true

    /**
     * Fills the screen width and a third of the screen height, computed with integer division: a
     * 1920 px screen gives 1920 / 6 * 2 = 640 px.
     */
    private fun createEmptyView(recyclerView: RecyclerView): View {
        val view = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        val emptyImg = view.findViewById<ImageView>(R.id.emptyImg)
        emptyImg.setImageResource(R.drawable.quant_emptyview)
        val lp = view.layoutParams
        lp.width = AppEnvironment.screenWidth
        lp.height = AppEnvironment.screenHeight / 6 * 2
        return view
    }

    override fun initView(view: View?) {
        super.initView(view)

        refreshLayout = view?.findViewById(R.id.refreshLayout)

        recyclerView = view?.findViewById(R.id.recyclerView)
        footerView = view?.findViewById(R.id.footerView)

        adapter = TopicAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(baseActivity)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(
                ItemDecorationBuilder(baseActivity)
                        .dividerHeight(2).leftMargin(16.dpToPx()).rightMargin(16.dpToPx()).build())

        adapter?.setEmptyView(recyclerView?.let { createEmptyView(it) })
        // The !! throws if the fragment has no arguments, so build it through create. Missing keys
        // fall back to part mode and type 1.
        isPart = arguments?.getBoolean("isPart",true)!!
        type = arguments?.getInt("type",1)!!
        if (isPart){
            refreshLayout?.setEnableRefresh(false)
            refreshLayout?.setEnableLoadMore(false)
            footerView?.visibility = View.VISIBLE
            adapter?.setEnableLoadMore(false)
            pageSize = 5
        }else{
            refreshLayout?.setEnableRefresh(true)
            footerView?.visibility = View.GONE
            adapter?.setEnableLoadMore(true)
            pageSize = 15
            adapter?.setLoadMoreView(LoadMoreView())
            adapter?.setOnLoadMoreListener({
                page++
                requestData()
            }, recyclerView)
            refreshLayout?.setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshLayout2: RefreshLayout) {
                    page = 1
                    requestData()
                }
            })
        }
        // Opens QuantTopicActivity and passes this fragment's type through ActivityRequestContext.
        footerView?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var activityRequestContext = ActivityRequestContext()
                    activityRequestContext.type = type
                    baseActivity.moveNextActivity(QuantTopicActivity::class.java, activityRequestContext)

                }


            }
        )

        requestData()

    }

    override fun requestData() {
        super.requestData()

        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("page", page))
        params.add(KeyValueData("size", pageSize))
        params.add(KeyValueData("type", type))
        if (initRequest?.id != null) {
            params.add(KeyValueData("type", initRequest.id))
        }

        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 887, params, false, DataViewBean::class.java, object : RxHttpRequest.ResultCallback<DataViewBean> {
            override fun onResult(t: DataViewBean) {
                refreshLayout?.finishRefresh()
                // Later pages are appended. Page 1 replaces the items, which is how a refresh
                // discards the old list. If the first page has fewer than five items, the footer
                // is hidden.
                if (!CommonUtils.isListEmpty(t.data)){
                    if (page>1){
                        adapter?.loadMoreComplete()
                        adapter?.addData(t.data)
                    }else{
                        adapter?.setNewData(t.data)
                        adapter?.loadMoreComplete()
                        if (t.data.size<5){
                            footerView?.visibility = View.GONE
                        }
                    }
                }else{
                    if (isPart){
                        adapter?.loadMoreEnd(true)
                        if (page==1){
                            footerView?.visibility = View.GONE
                        }
                    }else {
                        adapter?.loadMoreEnd(false)
                    }
                }




            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {

                e.stackTrace
                // Marks the refresh as failed and ends load-more, so scrolling no longer triggers
                // further page requests.
                refreshLayout?.finishRefresh(false)
                adapter?.loadMoreEnd(false)
            }
        }))
    }

    override fun getLayoutId() = R.layout.fragment_quant_topic_layout

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * Binds each row's liveInfo title and add time. Tapping a row opens that item's topic by its
     * bbsId.
     */
    private class TopicAdapter : BaseQuickAdapter<FindDataNewResponse.HotData, BaseViewHolder>(R.layout.item_quant_topic) {
        override fun convert(helper: BaseViewHolder, item: FindDataNewResponse.HotData) {

            helper.setText(R.id.topicTitle, item.liveInfo.title)
            helper.setText(R.id.time, item.liveInfo.addTime)
            helper.itemView.setOnClickListener(TopicAdapterItemClickListener(item))

        }

        private class TopicAdapterItemClickListener(private val item: FindDataNewResponse.HotData) : View.OnClickListener {
            override fun onClick(v: View?) {
                RequestManager2.openTopicDefault(item.liveInfo.bbsId, "0", true)
            }

        }

    }

    companion object {

        /**
         * Puts type and isPart into the arguments that initView reads.
         */
        fun create(type: Int,isPart:Boolean): TopicFragment {
            val bundle = Bundle()
            val mFragment = TopicFragment()
            bundle.putInt("type", type)
            bundle.putBoolean("isPart",isPart)
            mFragment.arguments = bundle
            mFragment.setInflateLazy(false)
            return mFragment
        }

    }

}
