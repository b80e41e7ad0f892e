/*
 * Shows a pull-to-refresh list of talk entries, and tapping any row opens a dialog whose button
 * leads to a WeChat list. loadTabContent wires the refresh listener, turns off load-more, attaches
 * an adapter over talkItems and makes the first request. loadData replaces talkItems on a
 * successful response and then calls updateEmptyState, which chooses between the empty view and
 * the list.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.GeniusTalkBaseBean
import com.talrevel.stock.data.entity.kotlinData.GeniusTalkBean
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.dialog.CommonFragmentDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_common_refresh_list.*

class GeniusTalkFragment : RoomTabFragment() {
    // Shared between the adapter and loadData; each successful load replaces its contents as a
    // whole and never appends to them.
    private val talkItems = ArrayList<GeniusTalkBean>()

    // Built on the first tap and reused for every row; only clicks on rlToWechatList act, opening
    // the WeChat list and closing the dialog.
    private val wechatDialog: CommonFragmentDialog by lazy {
        CommonFragmentDialog.create(R.layout.layout_dialog_to_wechat).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        R.id.rlToWechatList -> {
                            CommonUtils.toWechatList(context)
                            dismiss()
                        }
                    }
                }
            })
            // run returns its last expression, so returning this hands the configured dialog to
            // the lazy delegate.
            this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_refresh_list
    }

    // Called after every load, successful or not; an empty list shows llEmpty and hides rvContent,
    // otherwise the list is shown and the adapter notified. For example, a failed first load
    // leaves talkItems empty, so the empty view appears.
    private fun updateEmptyState() {
        if (talkItems.isEmpty()) {
            llEmpty.visibility = View.VISIBLE
            rvContent.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvContent.visibility = View.VISIBLE
            rvContent.adapter?.notifyDataSetChanged()
        }

    }

    override fun loadTabContent() {

        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
        // Only pull-to-refresh is offered, because loadData fetches a single list with no page
        // parameter.
        refresh.setEnableLoadMore(false)
        rvContent.layoutManager = LinearLayoutManager(context)
        rvContent.adapter =
            object :
                BaseQuickAdapter<GeniusTalkBean, BaseViewHolder>(R.layout.item_live_genius, talkItems) {
                override fun convert(helper: BaseViewHolder, item: GeniusTalkBean) {
                    helper.setText(R.id.tvName, item.name)
                    helper.setText(R.id.tvHotNum, item.heat)
                    helper.setText(com.talrevel.stock.strade.R.id.tvTitle, item.desc)
                    helper.setText(R.id.tvLiveName, item.tag)
                    helper.setText(R.id.tvDate, item.addtimestr)
                    helper.setText(R.id.tvNextText, item.buttondesc)
                    helper.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Every row opens the same dialog under the tag "wechat"; the row's
                            // own data is not passed to it.
                            wechatDialog.show(childFragmentManager, "wechat")
                        }
                    })
                    // The avatar comes from logourl with DiskCacheStrategy.ALL, so both the source
                    // and the transformed image are cached on disk.
                    Glide.with(context).load(item.logourl).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).into(helper.getView<ImageView>(R.id.ivHead))
                }
            }
        loadData()


    }

    fun loadData() {
        val params = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        params.add(KeyValueData("usertoken", userToken))
        mDisposables.add(
            RxHttpRequest.requestTypedWithError(
                881,
                params,
                GeniusTalkBaseBean::class.java,
                object : RxHttpRequest.ResultCallback<GeniusTalkBaseBean> {
                    override fun onResult(result: GeniusTalkBaseBean) {
                        // A failed result keeps the previous items instead of clearing them.
                        if (result.success) {
                            talkItems.clear()
                            talkItems.addAll(result.data.dakasays)
                        }
                        refresh.finishRefresh()
                        updateEmptyState()

                    }

                },
                object : RxHttpRequest.ErrorCallback {


                    // Errors also keep the current list; the spinner stops and the empty or list
                    // view is chosen again.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        refresh.finishRefresh()
                        updateEmptyState()

                    }
                }
            )
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
