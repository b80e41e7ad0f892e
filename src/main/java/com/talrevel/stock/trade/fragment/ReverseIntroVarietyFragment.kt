/*
 * Shows a pull-to-refresh list of reverse-repurchase varieties from request 945, under a header
 * that switches the exchange and opens trade pages after a login check. initView wires up the list
 * and header and makes the first load. The header's radio group, a pull gesture and a polling
 * timer all reload through requestData. The timer runs only between onFragmentResume and
 * onFragmentPause. exchangeType is shared by the radio listener and requestData, and an id-to-view
 * cache is emptied when the view is destroyed.
 */
package com.talrevel.stock.trade.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioGroup
import com.tordevik.trade.tools.GsonUtil
import com.talrevel.base.ui.listview.BaseViewHolder2
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ReverseIntroData
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.trade.ReverseListIntroActivity
import com.talrevel.stock.trade.ReverseTradeIntroActivity
import com.talrevel.stock.trade.adapter.ReverseIntroVarietyAdapter
import com.talrevel.trade.TradeManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ReverseIntroVarietyFragment : BaseLazyLoadFragment(), OnRefreshListener {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ReverseIntroVarietyAdapter


    private val headerViewHolder: BaseViewHolder2 by lazy {
        BaseViewHolder2(layoutInflater.inflate(R.layout.item_intro_reverse_repurchase_header, recyclerView, false), 0).apply {
            (getView(R.id.radio_details) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
                exchangeType = if (checkedId == R.id.raido1) 0 else 1
                // Reloads at once on each switch instead of waiting for the next timer tick.
                requestData()
            }
            getView<View>(R.id.status_icon).setOnClickListener {
                // Once the login check passes, opens the varieties page in its auto-dialog form
                // and finishes the hosting activity.
                ReverseListIntroActivity.checkLogin(baseActivity) {
                    TradeManager.startHuaxinReverseVarietiesPageForAutoDialog(baseActivity);
                    baseActivity?.finish()
                }

            }
            getView<View>(R.id.login_btn).setOnClickListener {
                ReverseListIntroActivity.checkLogin(RequestManager2.activity) {
                    activity?.let { act ->
                        TradeManager.startHuaxinReverseVarietiesPage(act);
                    }
                    activity?.finish()
                }
            }
            getView<View>(R.id.open_account_btn).setOnClickListener {
                ReverseListIntroActivity.checkLogin(RequestManager2.activity) {
                    activity?.let { act ->
                        TradeManager.startHuaxinReverseVarietiesPage(act);
                    }
                    activity?.finish()
                }
            }
        }
    }

    /**
     * 0 means the raido1 button is checked and any other button gives 1; requestData sends
     * exchangeId 2 for 0 and 1 for 1.
     */
    private var exchangeType = 0

    private var refreshDisposable: Disposable? = null

    // Refreshes the list every 5 seconds after the given initial delay (in seconds)
    private fun startRefreshTimer(millis: Long) {
        // Disposes any running subscription first, so repeated resumes never stack timers.
        stopRefreshTimer()
        refreshDisposable = Observable.interval(millis, 5, TimeUnit.SECONDS)
                .subscribe { onRefresh(null) }
    }

    private fun stopRefreshTimer() {
        refreshDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_reverse_repurchase_list
    }

    override fun initView(view: View?) {
        view?.let {
            smartRefreshLayout = it.findViewById(R.id.smartRefreshLayout)
            recyclerView = it.findViewById(R.id.recycler_view)
            adapter = ReverseIntroVarietyAdapter()
            adapter.setOnItemClickListener { _, _, position ->

                val reverseIntroData = adapter.getItem(position)
                // Passes the tapped item to the next screen as a JSON string; context!! throws if
                // the fragment is detached.
                ReverseTradeIntroActivity.start(context!!, GsonUtil.getInstance().toJson(reverseIntroData))
            }
            recyclerView.layoutManager = LinearLayoutManager(context)
            adapter.addHeaderView(headerViewHolder.itemView)
            recyclerView.adapter = adapter
            smartRefreshLayout.setOnRefreshListener(this)
            smartRefreshLayout.setEnableLoadMore(false)
            setTipView(this.recyclerView)
            tipsHelper.showLoading(true)
            requestData()
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        stopRefreshTimer()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // On the first resume, initView has just requested, so the first tick waits 5 s. Later
        // resumes pass 0 and refresh at once, then every 5 s.
        startRefreshTimer(if (firstResume) 5L else 0L)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    override fun requestData() {
        // For example, exchangeType 0 builds the single pair exchangeId=2.
        val list = listOf<KeyValueData>(KeyValueData("exchangeId", if (exchangeType == 0) 2 else 1))
        // The subscription is held in mDisposables. The pull indicator and loading tip are cleared
        // only inside onResult.
        mDisposables.add(RxHttpRequest.requestTyped(945, list, ReverseIntroData::class.java, object : RxHttpRequest.ResultCallback<ReverseIntroData> {
            override fun onResult(data: ReverseIntroData) {
                tipsHelper?.hideTips()
                smartRefreshLayout.finishRefresh()
                // Replaces the whole list; the header view added in initView stays in place.
                adapter.setNewData(data.data)
            }

        }))
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null when the fragment has no view. A null from findViewById is stored but still
     * misses on lookup, so that id is searched again on the next call. The cast to T is unchecked.
     */
    fun <T : View> getCachedView(id: Int): T? {
        if (viewCache == null) viewCache = hashMapOf()
        var view: T? = viewCache?.get(id) as T?
        if (null == view) {
            val rootView = this.getView() ?: return null
            view = rootView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so that views from the destroyed hierarchy are not handed out after the view is
        // recreated.
        clearViewCache()
    }
}
