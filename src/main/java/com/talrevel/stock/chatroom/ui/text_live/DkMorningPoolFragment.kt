/*
 * Shows one course's morning stock pool as a pull-to-refresh list with a history footer. onInit
 * sets up the refresh control, the list and an inline adapter over the shared details list, then
 * calls loadData. loadData fetches the pool for the courseId argument. Its callbacks refill
 * details, set the date header and footer, and switch between the list and an empty view. Each row
 * binds one DkMorningPoolDetail, and taps on a row open either a stock detail page or a price
 * alert screen.
 */
package com.talrevel.stock.chatroom.ui.text_live

import com.talrevel.base.ui.requireView
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.AlertStockActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.DkMorningPool
import com.talrevel.stock.data.entity.kotlinData.DkMorningPoolDetail
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.progress.SimpleProgressBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class DkMorningPoolFragment : RoomTabFragment() {

    /**
     * Read from the fragment arguments on every loadData call. The footer click reads this field
     * when the click happens, so it uses the latest value.
     */
    private var courseId: String? = null
    private var adapter: BaseQuickAdapter<DkMorningPoolDetail, BaseViewHolder>? = null
    private val details = ArrayList<DkMorningPoolDetail>()
    /**
     * Inflated once, on first access in onInit, with no parent. The same view is reused across
     * refreshes, so loadData can toggle rlHistory on it.
     */
    private val footer by lazy {
        LayoutInflater.from(activity).inflate(R.layout.item_dk_morning_pool_footer, null).apply {
            findViewById<RelativeLayout>(R.id.rlHistory)
                .setOnClickListener {
                    DkMorningPoolHistoryActivity.start(activity!!, courseId)
                }
        }
    }

    override fun getLayoutId() = R.layout.fragment_dk_morning_pool

    override fun onInit() {

        // Load-more is switched off and loadData sends no paging values, so each pull-to-refresh
        // replaces the whole list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener { loadData() }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvContent).layoutManager =
            LinearLayoutManager(activity)
        // The adapter is built over details itself, so a clear and addAll on that list followed by
        // notifyDataSetChanged is what updates the rows.
        adapter = object : BaseQuickAdapter<DkMorningPoolDetail, BaseViewHolder>(
            R.layout.item_dk_morning_pool_inner_new, details
        ) {
            override fun convert(helper: BaseViewHolder, item: DkMorningPoolDetail) {
                helper.setText(R.id.tvStockName, item.stockname)
                helper.setText(R.id.tvStockCode, item.stockcode)
                helper.setText(R.id.tvReason, item.pushcontent)
                helper.setText(R.id.tvTime, item.addtimedesc)
                helper.setText(R.id.tvPrice, item.buypricedesc)
                helper.setText(R.id.tvProfit, item.profitpricedesc)
                helper.setText(R.id.tvLoss, item.losspricedesc)

                val reason = helper.getView<Group>(R.id.reason)
                // A null or empty reason hides the reason group; otherwise tvReason shows the
                // trimmed reason.
                if (item.reason.isNullOrEmpty()) {
                    reason.visibility = View.GONE
                } else {
                    reason.visibility = View.VISIBLE
                    helper.setText(R.id.tvReason, item.reason!!.trim())
                }

                val editor = helper.getView<Group>(R.id.editor)
                // Same rule for the editor group: null or empty hides it, anything else is shown
                // trimmed.
                if (item.editor.isNullOrEmpty()) {
                    editor.visibility = View.GONE
                } else {
                    editor.visibility = View.VISIBLE
                    helper.setText(R.id.tvEditor, item.editor!!.trim())
                }
                helper.getView<TextView>(R.id.tvStockName)
                    .setOnClickListener(StockDetailClickListener(item))
                // Opens the alert screen prefilled from the pool entry: profitpricemin as
                // maxPrice, losspricemax as minPrice and buypricemin as buyPrice.
                helper.getView<View>(R.id.llWarning).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        val context = ActivityRequestContextFactory.createWithStock(-1,item.innercode,item.stockcode,item.stockname,item.market)
                        context.maxPrice = item.profitpricemin
                        context.minPrice = item.losspricemax
                        context.buyPrice = item.buypricemin
                        moveNextActivity(AlertStockActivity::class.java, context)
                    }

                })
                val spbProgress = helper.getView<SimpleProgressBar>(R.id.spbProgress)
                // stockrate is text. "35" gives a bar at 35 and the label "35%". "12.5" makes
                // toInt throw, so the row falls back to 0 and "0%".
                try {
                    spbProgress.setProgress(item.stockrate.toInt())
                    helper.setText(R.id.tvRate, item.stockrate + "%")
                } catch (e: Exception) {
                    spbProgress.setProgress(0)
                    helper.setText(R.id.tvRate, "0%")
                    e.printStackTrace()
                }
            }
        }
        // The footer is attached before the adapter goes onto the list. loadData runs last, so its
        // callbacks find the adapter already set.
        adapter?.addFooterView(footer)
        requireView().findViewById<RecyclerView>(R.id.rvContent).adapter = adapter
        loadData()
    }

    private fun loadData() {
        // courseId is re-read from the arguments on each load and sent along with the user token.
        courseId = arguments?.getString("courseId")
        val valueList = ArrayList<KeyValueData>().apply {
            add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
            add(KeyValueData("courseId", courseId))
        }
        // The result callback receives every parsed reply, successful or not. The error callback
        // receives thrown failures.
        val disposable = RxHttpRequest.requestTypedWithError(
            868,
            valueList,
            DkMorningPool::class.java,
            object : RxHttpRequest.ResultCallback<DkMorningPool> {
                override fun onResult(t: DkMorningPool) {
                    // Only a successful reply replaces details. An unsuccessful one keeps the
                    // previous rows but still ends the refresh below.
                    if (t.success) {
                        details.clear()
                        details.addAll(t.response)
                        if (t.response.isNotEmpty()) {
                            // The header date comes from the first row's addtime. With an empty
                            // response the header keeps its previous text.
                            requireView().findViewById<TextView>(R.id.tvDate).text =
                                t.response[0].addtime
                        }
                        if (t.showhistory) {
                            footer.findViewById<RelativeLayout>(R.id.rlHistory).visibility =
                                View.VISIBLE
                        } else {
                            footer.findViewById<RelativeLayout>(R.id.rlHistory).visibility =
                                View.GONE
                        }

                        requireView().findViewById<RecyclerView>(R.id.rvContent).adapter?.let {
                            it.notifyDataSetChanged()
                        }
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    // Visibility follows details after the update. An empty list hides the date
                    // bar and the list and shows emptyView; otherwise the reverse.
                    if (details.isEmpty()) {
                        requireView().findViewById<RelativeLayout>(R.id.rlDate).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvContent).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rlDate).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvContent).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.emptyView).visibility =
                            View.GONE
                    }
                }
            },
            object : RxHttpRequest.ErrorCallback {
                override fun onError(e: Throwable) {
                    // On failure, rows from the last good load stay on screen. The empty view
                    // appears only when details is empty.
                    if (details.isEmpty()) {
                        requireView().findViewById<RelativeLayout>(R.id.rlDate).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvContent).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rlDate).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvContent).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.emptyView).visibility =
                            View.GONE
                    }
                    e.printStackTrace()
                    // The refresh is finished on this path too, so a failed pull still stops the
                    // refresh indicator.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                }
            })
        // The subscription is added to the inherited mDisposables collection.
        mDisposables.add(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
