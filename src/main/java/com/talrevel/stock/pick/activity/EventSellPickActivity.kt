/*
 * Shows a paged list of event picks fetched by request 745, with a search box whose debounced
 * queries go to request 750. While matching plates are shown, the search result list takes the
 * place of the event list. Picking a plate stores its id in currentPlateId, resets pageNumber to 1
 * and reloads the event list for that plate. Pull-to-refresh and load-more reuse currentPlateId
 * and move pageNumber. searchResultList and refreshLayout are always switched to opposite
 * visibility, so only one of the two lists shows at a time.
 */
package com.talrevel.stock.pick.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.EventPickSearchResult
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.request.KeyValueRequest
import com.talrevel.stock.network.NetworkClient2
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.pick.adapter.EventSellPickAdapter
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.keybord.KeyboardUtil
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import kotterknife.bindView

import java.util.concurrent.TimeUnit

/**
 * Serves as the refresh listener for refreshLayout and the load-more listener for
 * eventListAdapter, so both gestures reach loadEvents through the shared paging fields.
 */
class EventSellPickActivity : SystemBasicSubActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private lateinit var eventListAdapter: EventSellPickAdapter
    private lateinit var loadingView: View
    private lateinit var searchResultAdapter: SearchResultAdapter
    private lateinit var emptyView: View
    private val titleBack by bindView<ImageButton>(R.id.titleBack)
    private val titleName by bindView<TextView>(R.id.titleName)
    private val titleLine by bindView<View>(R.id.mainTitleLine)
    private val searchResultList by bindView<RecyclerView>(R.id.searchResultList)
    private val myPickRv by bindView<RecyclerView>(R.id.myPickRv)
    private val searchView by bindView<SearchView>(R.id.searchView)
    private val refreshLayout by bindView<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)

    /**
     * The 1-based page that loadEvents requests. It is reset to 1 on refresh or when a plate is
     * picked, raised on load-more, and lowered when a later page fails: a failed page 3 leaves it
     * at 2, so the next load-more asks for 3 again.
     */
    private var pageNumber = 1

    /**
     * Plate id sent with every event request. It starts at "0", becomes the id of a plate picked
     * from search, and goes back to "0" when a search result arrives after the query was cleared.
     */
    private var currentPlateId = "0"


    override fun setLayout() {
        setContentView(R.layout.activity_event_sell_pick)
        StatusBarUtil.initStatusBar(this)
        StatusBarUtil.applyStatusBarStyle(this)
        titleName.text = "热点题材"

        titleBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener(this)
        titleLine.visibility = View.GONE
    }

    /**
     * Puts 15dp between items and between the items and each edge of the list.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        val decoration = ItemDecorationBuilder(this)
            .listType(4)
            .leftSpace(15.dpToPx())
            .rightSpace(15.dpToPx())
            .topSpace(15.dpToPx())
            .bottomSpace(15.dpToPx())
            .middleSpace(15.dpToPx())
            .build()
        return decoration
    }

    private fun initEventList() {
        myPickRv.layoutManager = LinearLayoutManager(this)
        eventListAdapter = EventSellPickAdapter()
        myPickRv.addItemDecoration(createItemDecoration())
        // Registers this activity, so the adapter calls onLoadMoreRequested when the end of
        // myPickRv is reached.
        eventListAdapter.setOnLoadMoreListener(this, myPickRv)
        myPickRv.adapter = eventListAdapter
        eventListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // getItem can return null for a position outside the data, so the click is ignored
                // in that case.
                val item = eventListAdapter.getItem(position)
                if (item != null) {
                    RequestManager2.openPlateOrStock(
                        item.innercode,
                        item.market,
                        item.platename,
                        item.stockcode,
                        item.platetype,
                        item.plateid
                    )
                }
            }
        })
        emptyView = LayoutInflater.from(this).inflate(R.layout.ngw_list_empty, null)
        loadingView = LayoutInflater.from(this).inflate(R.layout.ngw_tips_loading_without_skin, null)
        // The loading view stands in as the empty view until the first response or error decides
        // whether emptyView is needed.
        eventListAdapter.emptyView = loadingView
    }

    private fun initSearchResultList() {
        searchResultList.layoutManager = LinearLayoutManager(this)
        searchResultAdapter = SearchResultAdapter()
        searchResultAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (adapter.getItem(position) != null) {
                    val item = adapter.getItem(position) as StockEventPickDetail.StockEventPickDetailItem
                    // Picking a plate restarts paging at page 1 for that plate. clearFocus then
                    // makes the focus listener hide the result list and show the event list again.
                    this@EventSellPickActivity.currentPlateId = item.plateid
                    pageNumber = 1
                    this@EventSellPickActivity.loadEvents(this@EventSellPickActivity.currentPlateId)
                    searchView.clearFocus()
                }
            }
        })

        searchResultList.adapter = searchResultAdapter
    }

    private fun initSearchBar() {
        val searchAutoComplete =
            searchView.findViewById(R.id.search_src_text) as SearchView.SearchAutoComplete
        val closeBtn = searchView.findViewById(R.id.search_close_btn) as ImageView

        closeBtn.setImageResource(R.drawable.xuangu_seek_delete)
        searchAutoComplete.setPadding(0, 0, 0, 0)
        searchAutoComplete.setTextColor(ContextCompat.getColor(this, R.color.C1))
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(this, R.color.C4))
        searchAutoComplete.textSize = 12f
        // Expands the search field so the text box is shown rather than collapsed to an icon.
        searchView.onActionViewExpanded()
        // The result list shows only while the box has focus, the query is not blank and the
        // adapter holds results. Every other case falls back to the event list.
        searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    searchResultList.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                    return
                } else if (searchResultAdapter.data.isEmpty() || searchView.query.isNullOrBlank()) {
                    searchResultList.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                    return
                } else {
                    searchResultList.visibility = View.VISIBLE
                    refreshLayout.visibility = View.GONE
                    return
                }
            }

        })
        // Clears focus so the screen opens on the event list. The no-focus branch above does not
        // read searchResultAdapter, which is only set by initSearchResultList after this method
        // returns.
        searchView.clearFocus()
        // Each text change or submit is emitted here, waits for 300 ms without new text, and skips
        // empty text before becoming one blocking search. switchMap drops an older search once a
        // newer query arrives, so only the latest query's results reach onNext.
        mDisposables.add(Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                val queryListener = EmitterQueryListener(emitter)
                searchView.setOnQueryTextListener(queryListener)
            }

        }).debounce(300, TimeUnit.MILLISECONDS)
            .filter { it.length > 0 }
            .switchMap(object : Function<String, Observable<EventPickSearchResult>> {
                // Wraps the blocking searchEvents call. A null result or any exception ends this
                // inner stream with no item, so the outer stream keeps running and the list is not
                // updated for that query.
                override fun apply(query: String): Observable<EventPickSearchResult> {
                    return Observable.create(object : ObservableOnSubscribe<EventPickSearchResult> {
                        override fun subscribe(emitter: ObservableEmitter<EventPickSearchResult>) {
                            try {
                                val searchResult = searchEvents(query)
                                if (searchResult != null) {
                                    emitter.onNext(searchResult)
                                }
                            } catch (e: Exception) {
                            }
                            emitter.onComplete()
                        }

                    })
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<EventPickSearchResult>() {
                override fun onError(e: Throwable) {
                }

                // Re-reads the live query. If the box was cleared while the search ran, the result
                // is ignored and page 1 for plate "0" is reloaded instead. Empty text is filtered
                // out before searching, so this branch is the only place in the stream that resets
                // currentPlateId.
                override fun onNext(result: EventPickSearchResult) {
                    if (!TextUtils.isEmpty(searchView.query)) {
                        searchResultList.visibility = View.VISIBLE
                        refreshLayout.visibility = View.GONE
                        showSearchResults(result)
                    } else {
                        searchResultList.visibility = View.GONE
                        refreshLayout.visibility = View.VISIBLE
                        currentPlateId = "0"
                        pageNumber = 1
                        loadEvents(currentPlateId)
                    }
                }

                override fun onComplete() {
                    KeyboardUtil.hideKeyboard(searchView)
                    searchResultAdapter.setNewData(null)
                }

            }))

    }

    /**
     * Sends the current pageNumber, a page size of 10 and the given plate id. The response either
     * replaces or extends eventListAdapter depending on whether pageNumber is 1, so callers set
     * pageNumber before calling.
     */
    private fun loadEvents(plateid: String = "0") {
        val m = arrayListOf<KeyValueData>()
        m.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        m.add(KeyValueData("pagenum", pageNumber))
        m.add(KeyValueData("pagesize", 10))
        m.add(KeyValueData("plateid", plateid))
        m.add(KeyValueData("newplate", 1))
        mDisposables.add(
            RxHttpRequest.requestTypedWithError(745, m, StockEventPickDetail::class.java,
                object : RxHttpRequest.ResultCallback<StockEventPickDetail> {
                    override fun onResult(data: StockEventPickDetail) {
                        // Page 1 replaces the whole list and ends the refresh animation.
                        // disableLoadMoreIfNotFullPage turns load-more off when the rows do not
                        // fill the list, so a short first page does not trigger a second request.
                        if (pageNumber == 1) {
                            refreshLayout.finishRefresh()
                            eventListAdapter.setNewData(data.data)
                            eventListAdapter.disableLoadMoreIfNotFullPage()
                            if (data.data.isEmpty()) {
                                eventListAdapter.emptyView = emptyView
                            }
                        } else {
                            // An empty later page marks the end of the data, so the adapter stops
                            // asking for more. Otherwise the loading footer is cleared and the
                            // rows are appended.
                            if (data.data.isEmpty()) {
                                eventListAdapter.loadMoreEnd()
                            } else {
                                eventListAdapter.loadMoreComplete()
                                eventListAdapter.addData(data.data)
                            }
                        }
                    }

                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        refreshLayout.finishRefresh()
                        // Lowering pageNumber keeps it on the last page that loaded, so a retry
                        // from the failed load-more footer requests the failed page again.
                        if (pageNumber > 1) {
                            pageNumber--
                            eventListAdapter.loadMoreFail()
                        } else {
                            eventListAdapter.loadMoreComplete()
                        }
                        // On any page, an error that leaves no rows swaps the loading view for
                        // emptyView, so the spinner does not stay up.
                        if (eventListAdapter.data.isEmpty()) {
                            eventListAdapter.emptyView = emptyView
                        }
                    }

                }
            )
        )
    }

    /**
     * Runs request 750 synchronously on the calling thread with the user token and the query, then
     * parses the reply with CommonResolver. The cast expects request.data to hold a String once
     * sendPacket returns.
     */
    @Throws(Exception::class)
    private fun searchEvents(query: String): EventPickSearchResult? {
        val m = listOf(
            KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()),
            KeyValueData("q", query)
        )
        KeyValueData("count", 10)
        val request = KeyValueRequest(750, m)
        NetworkClient2.sendPacket(request)
        val result = request.data
        return CommonResolver.fromJson4(result as String, EventPickSearchResult::class.java)
    }

    private fun showSearchResults(result: EventPickSearchResult) {
        searchResultAdapter.setNewData(result.data)
    }

    /**
     * initSearchBar runs before initSearchResultList, so nothing it triggers at once may read
     * searchResultAdapter. The first loadEvents uses page 1 and plate "0".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSearchBar()
        initEventList()
        initSearchResultList()
        loadEvents(currentPlateId)
    }

    /**
     * Pull-to-refresh reloads page 1 of the current plate, so a plate picked from search stays
     * selected.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        pageNumber = 1
        loadEvents(currentPlateId)
    }

    override fun refreshData() {

    }

    /**
     * Moves to the next page before the request is sent. The error path in loadEvents undoes this
     * if the page fails.
     */
    override fun onLoadMoreRequested() {
        pageNumber++
        loadEvents(currentPlateId)
    }

    /**
     * Binds each matching plate to a row that shows only its name. The click listener in
     * initSearchResultList reads the row's item back as a StockEventPickDetailItem.
     */
    private inner class SearchResultAdapter :
        BaseQuickAdapter<StockEventPickDetail.StockEventPickDetailItem, BaseViewHolder>(R.layout.layout_event_pick_result) {
        override fun convert(helper: BaseViewHolder, item: StockEventPickDetail.StockEventPickDetailItem) {
            helper.setText(R.id.platename, item.platename)
        }
    }

    /**
     * Feeds SearchView callbacks into the emitter created in initSearchBar, so typing and
     * submitting both go through the same debounced search stream.
     */
    private inner class EmitterQueryListener(emitter: ObservableEmitter<String>) : SearchView.OnQueryTextListener {
        var mEmitter = emitter

        override fun onQueryTextChange(newText: String?): Boolean {
            if (newText != null) {
                mEmitter.onNext(newText)
            }
            // Returning false leaves the SearchView's own handling of the event in place.
            return false
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            if (query != null) {
                mEmitter.onNext(query)
            }
            return false
        }
    }
}
