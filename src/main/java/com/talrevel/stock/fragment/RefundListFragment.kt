/*
 * Shows a paged list of refund orders of one type, fetched with the getrefundlist action and drawn
 * by a BaseQuickAdapter that renders refundItems directly. The page counter and refundItems are
 * shared by every path: refresh and resume clear the list and set page to 1, load-more raises
 * page, and each successful response appends its rows. Rows shown under TYPE_ALL can offer a
 * cancel button that sends refundcancel and reloads from page 1 when the server reports success.
 * The listeners and the adapter are installed once, on first visibility.
 */
package com.talrevel.stock.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RefundData
import com.talrevel.stock.data.entity.kotlinData.RefundOrderData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_common_refresh_list.*

class RefundListFragment : BaseLazyLoadFragment() {

    companion object {
        /**
         * Builds the fragment with its list type stored under the "type" argument, which onCreate
         * reads back.
         */
        fun newInstance(type: Int): RefundListFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = RefundListFragment()
            fragment.arguments = args
            return fragment
        }
        /**
         * TYPE_ALL is sent as type 0, which both shows the cancel button and makes responses
         * update the host activity's counts.
         */
        const val TYPE_ALL = 0
        const val TYPE_OTHER = 1
    }

    private var type = 0
    // One-based page number for the next request; each page asks for 10 rows.
    private var page = 1
    // Backing list handed to the adapter, so changing it and notifying the adapter is what updates
    // the screen.
    private val refundItems = ArrayList<RefundOrderData>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_refresh_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0, which is TYPE_ALL, when no arguments were set.
        type = arguments?.getInt("type") ?: 0
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        refresh.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull restarts paging: the old rows are dropped so page 1 replaces them rather
                // than being appended.
                refundItems.clear()
                page = 1
                loadRefundList()
            }
        })

        refresh.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request; the error handler lowers it again so a failed page is
                // retried on the next load-more.
                page += 1
                loadRefundList()
            }

        })

        rvContent.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        rvContent.adapter = object : BaseQuickAdapter<RefundOrderData, BaseViewHolder>(R.layout.item_refund_list,refundItems) {

            override fun convert(helper: BaseViewHolder, b: RefundOrderData) {
                helper.setText(com.talrevel.stock.strade.R.id.tvTitle,b.courseName)
                helper.setText(R.id.tvOrderId,"服务单号："+b.id)
                helper.setText(R.id.tvTime,b.addTime)
                helper.setText(R.id.tvReason,b.reasonText)
                helper.setText(R.id.tvAccount,b.messageTip)
                helper.setText(R.id.tvPhone,b.serviceTel)
                helper.setText(R.id.tvStatus,b.status)
                // Picks the status colour: the first listed status string gets NC12, the second
                // gets NC4, and any other status, including an unknown one, gets NC13.
                val id = when(b.status){
                    "已退款"->R.color.NC12
                    "已取消"->R.color.NC4
                    else -> R.color.NC13
                }
                helper.setTextColor(R.id.tvStatus,ContextCompat.getColor(activity!!,id))
                CommonUtils.loadImage(b.logoUrl,helper.getView<ImageView>(R.id.ivImg),R.drawable.profile_head)
                helper.getView<TextView>(R.id.tvPhone).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        CommonUtils.callPhone(activity!!,b.serviceTel)
                    }
                })
                // Cancel is offered only in the TYPE_ALL list and only when the status is neither
                // of the two excluded strings.
                helper.setVisible(R.id.tvCancel,type == TYPE_ALL && b.status!="财务走退款" && b.status != "已退款")
                helper.getView<TextView>(R.id.tvCancel).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val params = ArrayList<KeyValueData>()
                        params.add(KeyValueData("action", "refundcancel"))
                        params.add(KeyValueData("Id", b.id))
                        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
                        // On a response, the server message is always toasted, and the list
                        // reloads from page 1 only when both code is 0 and result is 1.
                        mDisposables.add(RxHttpRequest.requestTypedWithError(820, params, RefundData::class.java,
                                object : RxHttpRequest.ResultCallback<RefundData> {
                                    override fun onResult(data: RefundData) {
                                        ToastTool.showToast(data!!.message)
                                        if(data!!.code==0){
                                            if(data!!.result==1){
                                                page = 1
                                                getData().clear()
                                                loadRefundList()
                                            }
                                        }
                                    }
                                }, object : RxHttpRequest.ErrorCallback {
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        }))
                    }
                })
            }
        }
    }

    // Every resume discards the current rows and reloads page 1, so returning to the screen shows
    // fresh data.
    override fun onFragmentResume() {
        super.onFragmentResume()
        refundItems.clear()
        page = 1
        loadRefundList()
    }

    // Sends page, size 10, type and the user token; the result callback appends rows and sets the
    // list or empty view, and the error callback rolls back page.
    private fun loadRefundList(){
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("action", "getrefundlist"))
        params.add(KeyValueData("page", page))
        params.add(KeyValueData("size", 10))
        params.add(KeyValueData("type", type))
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedWithError(820, params, RefundData::class.java,
                object : RxHttpRequest.ResultCallback<RefundData> {
                    override fun onResult(data: RefundData) {
                        // Type 0 passes the response message to the host activity as its counts.
                        if(type == 0){
                            (activity as RefundActivity).setCounts(data.message)
                        }
                        // An empty or null page means nothing is left, so load-more is turned off
                        // until a refresh or a non-empty page turns it on again.
                        if(data.refundListItems.isNullOrEmpty()){
                            refresh.setEnableLoadMore(false)
                        }else{
                            refundItems.addAll(data.refundListItems!!)
                            refresh.setEnableLoadMore(true)
                            rvContent.adapter?.notifyDataSetChanged()
                        }
                        // The empty view depends on the whole accumulated list, not on this page:
                        // an empty page 3 after 20 rows keeps the list visible.
                        if(refundItems.size == 0){
                            rvContent.visibility = View.GONE
                            llEmpty.visibility = View.VISIBLE
                        }else{
                            rvContent.visibility = View.VISIBLE
                            llEmpty.visibility = View.GONE
                        }

                        // Both are called so whichever gesture started the load stops its spinner.
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                e.printStackTrace()
                // Example: a load-more for page 3 fails, page goes back to 2, and the next
                // load-more asks for 3 again; page 1 is never lowered.
                if (page > 1) {
                    page -= 1
                }
                refresh.finishRefresh()
                refresh.finishLoadMore()
            }
        }))

        // Redraws with whatever refundItems holds at this moment, such as a list just cleared by
        // refresh or resume.
        rvContent.adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
