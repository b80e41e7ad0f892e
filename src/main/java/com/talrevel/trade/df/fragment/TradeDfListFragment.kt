/*
 * Shows one kind of trade list, picked by an enum type stored in the fragment arguments, and loads
 * its rows from the broker's order API. The enum value supplies the headers, empty text, adapter,
 * refresh and load-more flags, request URL and params. Paging is keyed by the rowId of the last
 * loaded row: an empty id means the first page, and onRefresh clears it before each reload.
 * Resuming after the first time reloads the list, and pausing stops any polling timer.
 */
package com.talrevel.trade.df.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.network.ioMain
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.contract.TradeDfAdapter
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.normal.util.getBrokerId
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

open class TradeDfListFragment : BaseTradeListFragment<TradeDfTradeEntity>() {

    private var timerDisposable: Disposable? = null
    private lateinit var mFragmentType: TradeDfListEnum

    private fun startPolling(firstResume: Boolean) {
        // Disposing any running timer first keeps at most one poll loop alive.
        stopPolling()
        // The first tick comes at once on the first resume and after 2000 ms otherwise, then every
        // 2000 ms; each tick reloads from page one, and the binding ends the timer when the view
        // is destroyed.
        timerDisposable = Observable.interval(if (firstResume) 0L else 2000L, 2000L, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe { onRefresh(null) }
    }

    private fun stopPolling() {
        timerDisposable?.run {
            if (isDisposed.not()) {
                dispose()
            }
        }
    }

    override fun getHeaderColumns(): Array<Pair<String, Float>>? {
        return mFragmentType.arrayHeaders
    }

    override fun getEmptyMessage(): String? {
        return mFragmentType.emptyLable
    }

    override fun setupRecyclerView(recyclerView: RecyclerView, adapter: BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>) {
        if (adapter is TradeDfAdapter) {
            adapter.setDelegate(this)
        }

        super.setupRecyclerView(recyclerView, adapter)

        // The sticky header decoration caches header views, so clearing that cache on every
        // onChanged keeps the headers in step with new data.
        if (adapter is StickyRecyclerHeadersAdapter<*>) {
            val headerDecoration = StickyRecyclerHeadersDecoration(adapter)
            recyclerView.addItemDecoration(headerDecoration)
            StickyRecyclerHeadersTouchListener(recyclerView, headerDecoration)

            adapter.registerAdapterDataObserver(object :RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    headerDecoration.invalidateHeaders()
                }
            })
        }

    }

    override fun isLoadMoreEnabled(): Boolean {
        return mFragmentType.isEnableLoadmore
    }

    override fun isRefreshEnabled(): Boolean {
        return mFragmentType.isEnableRefresh
    }

    override fun createAdapter(): BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder> {
        return mFragmentType.adapter.newInstance()
    }

    fun getFragmentType() = mFragmentType

    private var lastRowId: String = ""

    protected fun getLastRowId(): String = lastRowId

    protected fun setLastRowId(rowId: String) {
        lastRowId = rowId
    }

    override fun initView(view: View?) {
        // Matches the int argument (0 if absent) to an enum type. If nothing matches, it returns
        // before super.initView, mFragmentType stays unset, and any later read of it throws
        // UninitializedPropertyAccessException.
        mFragmentType = TradeDfListEnum.values().find {
            arguments?.let { args -> it.type == args.getInt(BUNDLE_SALE_CHILD_TYPE_KEY, 0) } ?: false
        } ?: return


        super.initView(view)
    }

    override fun isFirstPage(): Boolean {
        return lastRowId.isEmpty()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        stopPolling()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // Only later resumes reload here, so coming back to the screen shows fresh rows.
        if(firstResume.not()){
            onRefresh(null)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // Clearing the id makes isFirstPage true, and requestData then sends an empty paging id.
        lastRowId = ""
        super.onRefresh(refreshLayout)
    }

    override fun requestData() {
        val params = mFragmentType.params
        if (mFragmentType.isEnableLoadmore) {
            // Both keys get the same id, which is empty on the first page.
            params["lastRowId"] = lastRowId
            //分页的key
            params["orderRowId"] = lastRowId
        }
        BrokerManager.getInstance().getDfApi(getBrokerId()).getOrder(mFragmentType.requestUrl, buildParams(params)).compose(ioMain(this)).subscribeResult(
            { wrapper ->
                val fragment = this
                // Liability lists are sorted by ascending status, and the sort keeps the order of
                // equal items; for example, statuses [2,0,1] become [0,1,2].
                if (fragment.mFragmentType.orEqual(TradeDfListEnum.LIAB_INFO_QUAN, TradeDfListEnum.LIAB_INFO_ZI)) {
                    val data = wrapper.data
                    if (data != null && data.isNotEmpty()) {
                        wrapper.data = data.sortedWith(compareBy { it.status })
                    }
                } else if (fragment.mFragmentType.orEqual(TradeDfListEnum.SALE_LIAB_INFO_QUAN, TradeDfListEnum.SALE_LIAB_INFO_ZI)) {
                    val data = wrapper.data
                    if (data != null && data.isNotEmpty()) {
                        wrapper.data = data.filter { it.status == 0 }
                    }
                }

                // The adapter gets the sorted or filtered list, not the raw response.
                fragment.onDataLoaded(wrapper.data)
                if (fragment.mFragmentType.isEnableLoadmore) {
                    val data = wrapper.data
                    if (data != null && data.isNotEmpty()) {
                        // The next page starts after the last row that remains after filtering. A
                        // null or empty result leaves the id unchanged.
                        fragment.setLastRowId(data.last().rowId)
                    }
                }

            }, {
                onError(it?.message)
            }, fragment = this, showDialog = false, showToast = false, tag = "tag_3"
        )
    }

    /**
     * Lets subclasses add or change request params before the call; by default the map is passed
     * through as it is.
     */
    protected open fun buildParams(params: MutableMap<String, String>): MutableMap<String, String> = params

    companion object{

        /**
         * Stores the broker id under "broker_id" and the enum's int type, which initView later
         * maps back to the enum value.
         */
        fun newInstance(brokerId: Int, saleChildType: TradeDfListEnum): TradeDfListFragment{
            return TradeDfListFragment().also {
                it.setInflateLazy(true)
                it.arguments = Bundle().apply {
                    putInt("broker_id", brokerId)
                    putInt(
                        BUNDLE_SALE_CHILD_TYPE_KEY, saleChildType.type
                    )
                }
            }
        }

        const val BUNDLE_SALE_CHILD_TYPE_KEY = "BUNDLE_SALE_CHILD_TYPE"
    }

}
