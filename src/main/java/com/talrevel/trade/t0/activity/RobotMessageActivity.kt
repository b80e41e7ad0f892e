/*
 * Shows a paged list of robot messages fetched from the broker robot API, with pull-to-refresh and
 * load-more handled by a SmartRefreshLayout. Paging uses a cursor: lastRowId is sent with each
 * request, reset to 0 on refresh, and advanced to the rowId of the last item returned. A cursor of
 * zero marks a first page, which replaces the adapter data, while later pages append to it. The
 * adapter is created lazily and attaches itself to the RecyclerView as part of that creation, so
 * recyclerView must already be assigned. Rows are built in code rather than inflated.
 */
package com.talrevel.trade.t0.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.layout.wrapContent
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.entity.RobotMessageEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 消息中心
 */
class RobotMessageActivity : BaseActivity(), OnRefreshLoadMoreListener  {


  override fun getLayoutId(): Int = layoutId

  private val layoutId = R.layout.trade_activity_robot_question

  override fun initView(savedInstanceState: Bundle?) {
    // Both lateinit views are assigned before requestData runs, since the first response creates
    // the lazy adapter, which touches recyclerView.
    smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
    recyclerView = findViewById(R.id.recyclerView)
    findViewById<TextView>(R.id.tvTitle).text = "消息中心"
    findViewById<View>(R.id.titleBackImg).setOnClickListener { finish() }
    // The activity itself receives both the refresh and the load-more callbacks.
    smartRefreshLayout.setOnRefreshLoadMoreListener(this)
    initStatusLayoutManager(smartRefreshLayout, false, "暂无消息")
    showEmptyLayout()
    requestData()
  }

  /**
   * Load-more keeps the current lastRowId, so the next page continues after the last row shown.
   */
  override fun onLoadMore(refreshLayout: RefreshLayout?) = requestData()

  override fun onRefresh(refreshLayout: RefreshLayout?) {
    // Resetting to zero makes the response be handled as a first page, replacing the list instead
    // of appending to it.
    lastRowId = 0
    requestData()
  }

  /**
   * Paging cursor, where 0 means first page and any other value is the rowId of the last row
   * received.
   */
  private var lastRowId: Long = 0L
  /**
   * Sent as size; a page shorter than this turns off further load-more.
   */
  private val pageSize : Int = 10


  override fun onStatusBarColor() {
    StatusBarUtil.setStatusBarLightMode(this)
  }

  private lateinit var recyclerView : RecyclerView

  private lateinit var smartRefreshLayout : SmartRefreshLayout

  /**
   * The request carries the robot login token, a strategy id taken from the default broker type,
   * the page size and the cursor. ioMainAct delivers the result to this activity, and the login
   * check runs without a dialog.
   */
  override fun requestData() {
    BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
        .getMessageInfo(mapOf(
            "StrategyToken" to BrokerManager.getInstance().getBrokerSession(getBrokerId()).getRobotLoginState(),
            "strategyId" to TradeRobotManager.getDefaultBrokerType().toLong(),
            "size" to pageSize,
            "lastRowId" to lastRowId
        ))
        .compose(ioMainAct(this))
        .subscribeWithLoginCheck(
            {
              if (it.error_no == 0) {
                // lastRowId is advanced only after this branch, so here it still shows whether
                // this response is for a first page.
                if (lastRowId == 0L) {
                  if (it.data.isNullOrEmpty()) {
                    showLoadingLayout()
                  } else {
                    showErrorLayout()
                    mAdapter.setNewData(it.data)
                  }
                  // Ends the pull-to-refresh indicator for a first page, whether or not it held
                  // rows.
                  smartRefreshLayout.finishRefresh()
                } else {
                  if (!it.data.isNullOrEmpty()) {
                    mAdapter.addData(it.data!!)
                  }
                  // Ends the load-more indicator whether or not the page added rows.
                  smartRefreshLayout.finishLoadMore()
                }
                // With pageSize 10, a page of 7 rows moves the cursor to the 7th row's rowId and
                // turns off load-more. A full page of 10 keeps load-more on, and an empty page
                // always turns it off.
                if (!it.data.isNullOrEmpty()) {
                  lastRowId = it.data!![it.data!!.size - 1].rowId
                  smartRefreshLayout.setNoMoreData(it.data!!.size < pageSize)
                } else {
                  smartRefreshLayout.setNoMoreData(true)
                }
              } else {
                // A server error shows error_info, while a request failure in the next handler
                // shows the throwable's message.
                showErrorText(it.error_info)
              }
            },
            {
              showErrorText(it?.message)
            },
            context = this,
            showDialog = false
        )
  }

  /**
   * Created on the first setNewData or addData call.
   */
  private val mAdapter: BaseQuickAdapter<RobotMessageEntity, BaseViewHolder> by lazy {
    object : BaseQuickAdapter<RobotMessageEntity, BaseViewHolder>(0) {
      /**
       * Child positions match getItemView, with content at 0 and time at 1. The as? casts skip
       * setting text if a child is missing or is not a TextView.
       */
      override fun convert(helper: BaseViewHolder, item: RobotMessageEntity?) {
        (helper.itemView as? ViewGroup)?.getChildAt(0)?.let {
          (it as? TextView)?.text = item?.content
        }
        (helper.itemView as? ViewGroup)?.getChildAt(1)?.let {
          (it as? TextView)?.text = item?.time
        }
      }

      /**
       * Builds each row in code and ignores layoutResId, which is why 0 is passed to the
       * constructor. Each pair of layoutParams assignments first sets the width with height 0,
       * then replaces it, keeping that width and setting the height. Only positive sizes are
       * converted with dp; zero or negative values are used as given. Padding is likewise set
       * horizontally first and then vertically.
       */
      override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        return mContext.run {
          LinearLayout(this).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                matchParent.let { if (it > 0) it.dp else it },
                layoutParams?.height ?: 0
            )
            layoutParams = ViewGroup.MarginLayoutParams(
                layoutParams?.width ?: 0,
                wrapContent.let { if (it > 0) it.dp else it }
            )
            orientation = LinearLayout.VERTICAL
            setPadding(16.dp, paddingTop, 16.dp, paddingBottom)
            setPadding(paddingLeft, 14.dp, paddingRight, 14.dp)
            addView(
                TextView(context).apply {
                  layoutParams = ViewGroup.MarginLayoutParams(
                      matchParent.let { if (it > 0) it.dp else it },
                      layoutParams?.height ?: 0
                  )
                  layoutParams = ViewGroup.MarginLayoutParams(
                      layoutParams?.width ?: 0,
                      wrapContent.let { if (it > 0) it.dp else it }
                  )
                  setLineSpacing(0F, 1.2F)
                  textSize = 16f
                  setTextColor(ContextCompat.getColor(context, R.color.t0_NC2))
                }

            )
            addView(
                TextView(context).apply {
                  layoutParams = ViewGroup.MarginLayoutParams(
                      matchParent.let { if (it > 0) it.dp else it },
                      layoutParams?.height ?: 0
                  )
                  layoutParams = ViewGroup.MarginLayoutParams(
                      layoutParams?.width ?: 0,
                      wrapContent.let { if (it > 0) it.dp else it }
                  )
                  textSize = 12f
                  setTextColor(ContextCompat.getColor(context, R.color.t0_NC3))
                }

            )
          }
        }
      }
    }.apply {

      // Runs inside the lazy initializer, so the list is bound to the adapter the first time
      // mAdapter is read.
      recyclerView.layoutManager = LinearLayoutManager(this@RobotMessageActivity)
      recyclerView.adapter = this
    }
  }

  /**
   * Default status layouts get a transparent background and white text.
   */
  override fun wrapperStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager.StatusLayoutManagerBuilder {
    return builder
        .setDefaultLayoutBackgroundColor(Color.TRANSPARENT)
        .setDefaultTextColor(Color.WHITE)
        .setDefaultClickViewTextColor(Color.WHITE)
  }

}
