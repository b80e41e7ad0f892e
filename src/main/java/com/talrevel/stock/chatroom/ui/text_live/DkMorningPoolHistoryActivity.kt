/*
 * Shows a paged, pull-to-refresh history of daily stock pools, where each day row expands into a
 * nested list of stocks that open a stock detail screen when tapped. start puts the course id into
 * the intent, and onCreate reads it, wires the refresh and load-more listeners, builds the
 * adapters over the shared details list and requests the first page. refreshData sends the current
 * page, appends each successful response to details and notifies the outer adapter. The page
 * counter moves forward on load-more, resets to 1 on refresh, and steps back when a later page
 * fails.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.DkMorningPoolDetail
import com.talrevel.stock.data.entity.kotlinData.DkMorningPoolHistory
import com.talrevel.stock.data.entity.kotlinData.DkMorningPoolHistoryDetail
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.WindowResizeWorkaround
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_dk_morning_pool.*

class DkMorningPoolHistoryActivity : SystemBasicSubActivity() {
    // Backing list shared by the outer adapter and refreshData; the adapter reads it by reference,
    // so changes only appear on screen after a notify call.
    private val details = ArrayList<DkMorningPoolHistoryDetail>()

    // One-based page sent with each request; load-more bumps it before the call, and a failure on
    // page 2 or later undoes the bump so the next attempt asks for the same page again.
    private var page = 1
    private var courseId: String? = null

    private fun initRecycler() {
        val adapter =
            object : BaseQuickAdapter<DkMorningPoolHistoryDetail, BaseViewHolder>(
                R.layout.item_dk_morning_pool_outer,
                details
            ) {
                override fun convert(helper: BaseViewHolder, item: DkMorningPoolHistoryDetail) {
                    helper.setText(R.id.tvDate, item.date)

                    val recyclerView = helper.getView<RecyclerView>(R.id.rvInnerContent)

                    // The hide flag lives on the data item, so the open or closed state survives
                    // rebinding and scrolling; hidden rows show the dk_plan_next arrow, open rows
                    // the down arrow.
                    if (item.hide) {
                        recyclerView.visibility = View.GONE
                        helper.setImageResource(R.id.ivMore, R.drawable.dk_plan_next)
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        helper.setImageResource(R.id.ivMore, R.drawable.dk_plan_next_down)
                    }
                    // A fresh layout manager, footer and inner adapter are built on each bind, so
                    // the nested list shows this item's stocks even when the view holder is reused
                    // for another day.
                    recyclerView.layoutManager =
                        LinearLayoutManager(this@DkMorningPoolHistoryActivity)

                    val footer = LayoutInflater.from(this@DkMorningPoolHistoryActivity)
                        .inflate(R.layout.item_dk_morning_pool_footer, null)
                    val innerAdapter = object : BaseQuickAdapter<DkMorningPoolDetail, BaseViewHolder>(
                        R.layout.item_dk_morning_pool_inner, item.stocks
                    ) {


                        override fun convert(helper: BaseViewHolder, innerItem: DkMorningPoolDetail) {
                            // The title is the name followed by the code in full-width
                            // parentheses, e.g. name X with code 600000 shows as X（600000）.
                            helper.setText(com.talrevel.stock.strade.R.id.tvTitle, innerItem.stockname + "（" + innerItem.stockcode + "）")
                            helper.setText(R.id.tvContent, innerItem.pushcontent)
                            helper.itemView.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    // Market is passed twice: once converted by MarketTypeUtil
                                    // into a stock type and once unchanged.
                                    RequestManager2.openStockDetail(
                                        MarketTypeUtil.toStockType(innerItem.market),
                                        innerItem.innercode,
                                        innerItem.stockcode,
                                        innerItem.stockname,
                                        innerItem.market
                                    )
                                }

                            })
                        }

                    }
                    innerAdapter.addFooterView(footer)
                    recyclerView.adapter = innerAdapter
                    // toggles the day's stock list open or closed
                    helper.getView<ImageView>(R.id.ivMore)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Flips the flag and rebinds only this row, so convert re-applies
                                // the visibility and arrow icon from the new value.
                                item.hide = !item.hide
                                notifyItemChanged(helper.adapterPosition)
                            }
                        })

                }


            }
        rvContent.layoutManager = LinearLayoutManager(this)
        rvContent.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)

        WindowResizeWorkaround.assistActivity(this)
        titleNameView.text = "DK早盘池历史列表"
        val intent = intent
        courseId = intent.getStringExtra("courseId")

        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh starts over from page 1 and empties the list before requesting, so the
                // first page replaces the old rows instead of extending them.
                page = 1
                details.clear()
                rvContent.adapter?.notifyDataSetChanged()
                refreshData()
            }

        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the call because refreshData reads page when building its
                // params.
                page++
                refreshData()
            }

        })
        initRecycler()
        refreshData()

    }

    override fun refreshData() {
        val params = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        params.add(KeyValueData("usertoken", userToken))
        // Falls back to the fixed id "4357" when no courseId extra was given.
        params.add(KeyValueData("courseId", courseId ?: "4357"))
        params.add(KeyValueData("page", page))

       mDisposables.addAll(
           RxHttpRequest.requestTypedWithError(
               869,
               params,
               DkMorningPoolHistory::class.java,
               object : RxHttpRequest.ResultCallback<DkMorningPoolHistory> {
                   override fun onResult(result: DkMorningPoolHistory) {
                       // On success the page's rows are appended, and an empty page turns
                       // load-more off; e.g. page 3 returning [] adds nothing and stops further
                       // paging until a refresh.
                       if (result.success) {
                           details.addAll(result.response)
                           refresh.setEnableLoadMore(result.response.isNotEmpty())
                       } else if (page > 1) {
                           page--
                       }
                       rvContent.adapter?.notifyDataSetChanged()
                       // Both finish calls run whichever gesture started the request, so the
                       // active spinner is always stopped.
                       refresh.finishRefresh()
                       refresh.finishLoadMore()

                   }
               },
               object : RxHttpRequest.ErrorCallback {


                   // Errors leave details untouched and do not notify the adapter; only the page
                   // counter and the spinners are reset.
                   override fun onError(e: Throwable) {
                       e.printStackTrace()
                       if (page > 1) page--
                       refresh.finishRefresh()
                       refresh.finishLoadMore()
                   }

               })
       )
    }

    // Supplies the content view that holds mainTitleLayout, refresh and rvContent, which onCreate
    // uses after super.onCreate.
    override fun setLayout() {
        setContentView(R.layout.activity_dk_morning_pool)
    }


    companion object {


        /**
         * Stores courseId under the "courseId" key that onCreate reads; a null id makes
         * refreshData use its fallback value.
         */
        fun start(context: Context, courseId: String?) {
            val intent = Intent(context, DkMorningPoolHistoryActivity::class.java)
            intent.putExtra("courseId", courseId)
            context.startActivity(intent)
        }
    }
}
