/*
 * Pages through the signal strength history of one strategy, 10 entries per request, and draws
 * each entry with one star image per level step. requestData resets to page 1, which replaces the
 * list, while load-more increments currentPage and appends. A failed load-more steps currentPage
 * back so the same page is asked for again. signalLevels is the adapter's backing list, so it is
 * changed in place and the adapter is then notified. Load-more is disabled whenever a page comes
 * back null or empty.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.entity.SignalStrengthLevelBean
import com.talrevel.trade.util.DrawableImageSpan
import com.talrevel.trade.util.SoftKeyboardResizer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 历史变动
 */
class StrategyHistoryStarActivity : BaseActivity() {

    companion object Launcher {
        /**
         * The "strategyId" extra key must match the one initView reads.
         */
        fun start(context: Context, brokerId: Int, strategyId: String) {
            context.startActivity(Intent(context, StrategyHistoryStarActivity::class.java).apply {
                putExtra("broker_id", brokerId)
                putExtra("strategyId",strategyId)
            })
        }
    }

    private val layoutResId: Int = R.layout.trade_activity_common_list
    private lateinit var tvTitle: TextView
    private lateinit var refresh: SmartRefreshLayout
    private lateinit var rvContent: RecyclerView
    private lateinit var tvEmpty: TextView
    /**
     * 1-based page of the latest request.
     */
    private var currentPage = 1
    private var strategyId = ""

    /**
     * Same list instance as the adapter's data; it is cleared only when page 1 returns entries.
     */
    private val signalLevels = arrayListOf<SignalStrengthLevelBean>()


    override fun getLayoutId(): Int = layoutResId

    override fun initView(savedInstanceState: Bundle?) {
        strategyId = intent.getStringExtra("strategyId")

        tvTitle = findViewById(R.id.tvTitle)
        refresh = findViewById(R.id.refresh)
        rvContent = findViewById(R.id.rvContent)
        tvEmpty = findViewById(R.id.tvEmpty)
        findViewById<View>(R.id.titleBackImg).setOnClickListener { finish() }
        tvTitle.text = "历史信号变动"
        initRefresh()
        requestData()
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setStatusBarLightMode(this)
        SoftKeyboardResizer.assistActivity(this)
    }

    /**
     * Pull-to-refresh also comes here, so a refresh always starts again from page 1.
     */
    override fun requestData() {
        currentPage = 1
        loadData()
    }

    private fun initRefresh() {
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })
        rvContent.layoutManager = LinearLayoutManager(this)
        rvContent.adapter = object : BaseQuickAdapter<SignalStrengthLevelBean, BaseViewHolder>(
            R.layout.item_strategy_star, signalLevels
        ) {
            override fun convert(helper: BaseViewHolder, levelBean: SignalStrengthLevelBean) {
                // Only the first row hides the top divider and uses the first-date icon.
                helper.setVisible(R.id.dividerTop, helper.adapterPosition != 0)
                helper.setText(R.id.tvDate, levelBean.addTimeText)
                helper.setImageResource(R.id.ivTitleType, if (helper.adapterPosition != 0) R.drawable.trade_strategy_date else R.drawable.trade_strategy_date_first)
                helper.setText(R.id.tvContent, levelBean.addTime)

                val content = helper.getView<TextView>(R.id.tvContent)
                content.text = String.format(
                    "当前持仓股票%s（%s）信号强度发生变化，当前强度：",
                    levelBean.securityName,
                    levelBean.securityId
                )
                // A negative level adds no stars; otherwise level + 1 stars are appended, e.g.
                // level 2 appends three.
                if (levelBean.signalStrengthLevel >= 0) {
                    val builder = SpannableStringBuilder(content.text)
                    for (i in 1..levelBean.signalStrengthLevel + 1) { // 索引从 0 开始的
                        // Each star is a placeholder "a " whose "a" is covered by the image span,
                        // while the space stays as a gap between stars.
                        builder.append("a ")
                        builder.setSpan(
                            DrawableImageSpan(
                                mContext,
                                R.drawable.trade_step_star_checked
                            ), builder.length - 2, builder.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    content.text = builder
                }
            }

        }
    }

    /**
     * Moves on to the next page before loading; onFailure undoes this if the request fails.
     */
    private fun loadMore() {
        currentPage++
        loadData()
    }


    private fun loadData() {
        BrokerManager.getInstance()
            .getBrokerRobotApi(getBrokerId())
            .strategySignLevelHistory(
                mapOf(
                    "strategyId" to strategyId,
                    "page" to currentPage,
                    "pageSize" to 10,
                    "sortDirect" to 1
                )
            )
            .compose(ioMainAct(this))
            .subscribeWithLoginCheck(
            onSuccess = {
                refresh.finishRefresh()
                refresh.finishLoadMore()
                refresh.setEnableLoadMore(it.data != null && it.data!!.isNotEmpty())
                it.data?.apply {
                    if (this.isNotEmpty()) {
                        // Page 1 clears the list only when it returns entries, so a refresh that
                        // comes back empty keeps the old rows.
                        if (currentPage == 1) {
                            signalLevels.clear()
                        }
                        val preSize = signalLevels.size
                        signalLevels.addAll(this)
                        if (currentPage == 1) {
                            rvContent.adapter?.notifyDataSetChanged()
                        } else {
                            // Appending notifies only the new range, which starts at the size
                            // before the add.
                            rvContent.adapter?.notifyItemRangeInserted(preSize, this.size)
                        }
                    }
                }

                if (signalLevels.isEmpty()) {
                    // The empty text replaces the list whenever nothing has been collected, after
                    // either a success or a failure.
                    rvContent.visibility = View.GONE
                    tvEmpty.visibility = View.VISIBLE
                } else {
                    rvContent.visibility = View.VISIBLE
                    tvEmpty.visibility = View.GONE
                }
            }, onFailure = {
                // A failed page is requested again by the next load-more.
                if (currentPage > 1) currentPage--
                refresh.finishRefresh()
                refresh.finishLoadMore()
                if (signalLevels.isEmpty()) {
                    rvContent.visibility = View.GONE
                    tvEmpty.visibility = View.VISIBLE
                } else {
                    rvContent.visibility = View.VISIBLE
                    tvEmpty.visibility = View.GONE
                }
            },
            context = this
        )
    }
}
