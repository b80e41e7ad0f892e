/*
 * Drives the billboard search screen. On creation it sets up the title bar, a three-column grid of
 * hot stocks and a result list, then sends two cached requests (IDs 709 and 710). Their JSON
 * replies come back through updateViewData and fill the hot-stock grid and the hot-sales-area
 * rows. Typing in the SearchView feeds a keyword stream from createQueryObservable;
 * setupSearchView debounces it, runs one blocking request 714 per keyword and hands each
 * SearchResult to showSearchResult, which flattens stocks and sales areas under header rows into
 * BillBoardSearchResultAdapter. Tapping a row opens the stock or sales-area detail screen through
 * moveNextActivity, and onDestroy releases the stream subscription and the query listener.
 */
package com.talrevel.stock.billboard

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.HotSearchSale
import com.talrevel.stock.data.entity.kotlinData.HotSearchStock
import com.talrevel.stock.data.entity.kotlinData.SearchHead
import com.talrevel.stock.data.entity.kotlinData.SearchResult
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.network.NetworkClient2
import com.talrevel.stock.request.KeyValueRequest
import com.talrevel.stock.keybord.DisplayUtil
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.StatusBarUtil
import viewbinder.bindView

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 异动搜索页
 */
class BillBoardSearchActivity : SystemBasicSubActivity() {


    private val titleBack: ImageButton by bindView(R.id.titleBack)

    private val titleName: TextView by bindView(R.id.titleName)

    private val rightDateChoose: TextView by bindView(R.id.rightDateChoose)

    private val searchView: SearchView by bindView(R.id.searchView)

    private val hotStockSection: RecyclerView by bindView(R.id.hotStockSection)

    private val hotSalesSection: LinearLayout by bindView(R.id.hotSalesSection)

    private val searchResultList: RecyclerView by bindView(R.id.searchResultList)

    /**
     * Lateinit, so it may only be used after initView has set it; onCreate calls initView before
     * refreshData.
     */
    private lateinit var hotSearchRecyclerAdapter: HotSearchRecyclerAdapter

    /**
     * Set in initResultList, which initTitleBar calls before setupSearchView starts the stream
     * that fills it.
     */
    private lateinit var billBoardSearchResultAdapter: BillBoardSearchResultAdapter


    /**
     * 关键字Stream
     */
    private lateinit var observable: Observable<String>

    /**
     * Holds the debounced search subscription so onDestroy can dispose it; it stays null until
     * setupSearchView runs.
     */
    private var searchDisposable: Disposable? = null


    /**
     * 初始化View
     */
    private fun initView() {
        // initTitleBar also builds the result list and the search stream, so both exist before the
        // hot-stock grid is wired up below.
        initTitleBar()

        // 热搜个股列表
        hotStockSection.layoutManager = GridLayoutManager(this@BillBoardSearchActivity,3,GridLayoutManager.VERTICAL,false)
        hotSearchRecyclerAdapter = HotSearchRecyclerAdapter()
        hotStockSection.adapter = hotSearchRecyclerAdapter
        // The divider colour -1 is the ARGB int for opaque white; the 8 dp height goes through
        // DisplayUtil.dpToPxInt.
        val decoration = ItemDecorationBuilder(this@BillBoardSearchActivity)
                .listType(5)
                .dividerColor(-1).dividerHeight(DisplayUtil.dpToPxInt(8)).build()
        hotStockSection.addItemDecoration(decoration)
        // 设置点击事件
        hotSearchRecyclerAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as HotSearchStock.HotstockInfo.Hotstock
            // The cast on the line above holds because renderHotStocks only ever gives this
            // adapter Hotstock lists.
            openStockDetail(item.stockCode,item.stockName)
        }
    }

    /**
     * 初始化Toolbar
     */
    private fun initTitleBar() {
        titleBack.setOnClickListener {
            finish()
        }
        titleName.text = "异动搜索"
        // The date picker in the shared title bar has no use here, so it is removed from layout.
        rightDateChoose.visibility = View.GONE

        // Called here so the result adapter exists before setupSearchView subscribes, since the
        // stream can call showSearchResult.
        initResultList()
        setupSearchView()
    }

    private fun initResultList() {
        billBoardSearchResultAdapter = BillBoardSearchResultAdapter()
        searchResultList.layoutManager = LinearLayoutManager(this@BillBoardSearchActivity)
        searchResultList.adapter = billBoardSearchResultAdapter
        // When a keyword is present but the search finds nothing, the list stays visible and shows
        // this empty tip layout (see updateResultVisibility).
        billBoardSearchResultAdapter.setEmptyView(R.layout.ngw_tips_empty,searchResultList)
        billBoardSearchResultAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter!!.getItem(position) as MultiItemEntity
            // Header rows match neither branch, so tapping them does nothing; only stock and
            // sales-area rows navigate.
            when(item.itemType) {
                BillBoardSearchResultAdapter.TYPE_STOCK -> {
                    val stock = item as SearchResult.SearchInfo.Stock
                    openStockDetail(stock.stockcode,stock.stockname)
                }
                BillBoardSearchResultAdapter.TYPE_SELL_AREA -> {
                    val sellArea = item as SearchResult.SearchInfo.SellArea
                    // Search results pass the sales-area id as is, while renderHotSales passes
                    // hotSellArea.id.toString().
                    openSalesDetail(sellArea.name,sellArea.id)
                }
            }
        }
    }

    /**
     * 调整 SearchView 的样式，
     * 之后订阅一个 Stream ，该 Stream 会根据 SearchView 搜索的关键字变化发起搜索
     */
    private fun setupSearchView() {
        // 拿到输入框
        val searchAutoComplete = searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)

        val closeButton =  searchView.findViewById<ImageView>(R.id.search_close_btn)
        // 去掉那个关闭按钮
        closeButton.setImageDrawable(null)
        // With no drawable and no click listener, the close button shows nothing and clears
        // nothing, so the query can only be changed by typing.
        closeButton.setOnClickListener(null)
        // 去掉输入框的内边距
        searchAutoComplete.setPadding(0, 0, 0, 0)
        searchAutoComplete.setTextColor(ContextCompat.getColor(this, R.color.C1))
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(this, R.color.C4))
        searchAutoComplete.textSize = 13f
        // Expands the SearchView at once, so the input field shows without a tap on a search icon.
        searchView.onActionViewExpanded()

        // 建立Stream
        observable = createQueryObservable()

        // A keyword must stay unchanged for 300 ms before it passes. switchMap then drops any
        // search still running for an older keyword, so only the latest keyword's result reaches
        // the list. A failed request becomes an empty stream rather than an error, which keeps the
        // subscription alive for later keywords. Results are observed on the main thread, where
        // the views are changed. Example: typing "6", "60", "600" within 300 ms sends a single
        // request, for "600".
        searchDisposable = observable.debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(Function<String,Observable<SearchResult>> {
                    keyword ->
                    createSearchObservable(keyword)
                            .onErrorResumeNext(Observable.empty<SearchResult>())
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SearchResult>(){
                    override fun onComplete() {

                    }
                    // Search failures are turned into empty streams by onErrorResumeNext, so an
                    // error only reaches this point if it comes from the keyword stream or the
                    // operators after switchMap.
                    override fun onError(e: Throwable) {

                    }
                    override fun onNext(data: SearchResult) {
                        LogUtil.debug("搜索完成","关键词为：$data")
                        // 展示搜索结果
                        showSearchResult(data)
                    }
                })
    }

    /**
     * 展示搜索结果
     */
    private fun showSearchResult(data: SearchResult) {
        val info = data.searchInfo
        // Each non-empty group gets a header row before its items, with stocks first and then
        // sales areas. Example: two stocks and no sales areas give [SearchHead("股票"), stock1,
        // stock2]; if both groups are empty, the list is empty.
        val showData = mutableListOf<MultiItemEntity>()
        // 股票
        if (!info.stocks.isEmpty()) {
            showData.add(SearchHead("股票"))
            for(i in 0 until info.stocks.size) {
                showData.add(info.stocks[i])
            }
        }
        // 营业部
        if (!info.sellAreas.isEmpty()) {
            showData.add(SearchHead("营业部"))
            for(i in 0 until info.sellAreas.size) {
                showData.add(info.sellAreas[i])
            }
        }
        // setNewData replaces the whole previous result, so rows from an older keyword are not
        // kept.
        billBoardSearchResultAdapter.setNewData(showData)
        updateResultVisibility(showData)
    }

    /**
     * 更新搜索结果列表可见性
     * 没有结果且没有输入关键字时，会隐藏结果列表
     */
    private fun updateResultVisibility(showData: List<Any>?) {
        // The list is hidden only when there are no rows and the query is empty. With a keyword
        // and no rows it stays visible, so the empty view set in initResultList shows.
        if ((showData == null || showData.isEmpty()) && searchView.query.isEmpty()) {
            searchResultList.visibility = View.GONE
        } else {
            // Switches to VISIBLE only from GONE; any other visibility is left as it is.
            if (searchResultList.visibility == View.GONE) {
                searchResultList.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 根据网络请求，构建一个搜索 Stream
     */
    private fun createSearchObservable(keyword: String): Observable<SearchResult> {
        // The request runs synchronously inside the subscribe block and blocks the thread it is
        // subscribed on. A null parse result completes with no item, so the subscriber sees
        // nothing and the list keeps its previous rows. An exception thrown here becomes onError,
        // which setupSearchView turns into an empty stream.
        val requestObservable = Observable.create<SearchResult>{
            val searchResult = requestSearchResult(keyword)
            if (searchResult != null) {
                LogUtil.debug("搜索",  "关键词为：$keyword")
                it.onNext(searchResult)
            }
            // Each search emits at most one result and then completes.
            it.onComplete()
        }
        return requestObservable
    }

    /**
     * Both text changes and submits are emitted, so a submitted keyword enters the stream again
     * after its last change, and debounce can merge the two. Returning false lets SearchView carry
     * out its default handling.
     */
    private class SearchQueryListener(var emitter: ObservableEmitter<String>): SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            if (query != null) {
                emitter.onNext(query)
            }
            return false
        }
        override fun onQueryTextChange(newText: String?): Boolean {
            if (newText != null) {
                emitter.onNext(newText)
            }
            return false
        }
    }

    /**
     * 根据 SearchView ，构建一个事件 Stream
     */
    private fun createQueryObservable(): Observable<String>  {
        // 构建 Stream
        val observable = Observable.create<String> { e ->
            // 设置监听，当 SearchView 上的字发生变化或提交时，会 emit
            val queryListener = SearchQueryListener(e)
            // The listener is only set once the stream is subscribed, so text typed before
            // setupSearchView subscribes is not captured. It replaces any earlier listener and is
            // cleared in onDestroy.
            searchView.setOnQueryTextListener(queryListener)
        }
        return observable
    }


    /**
     * 显示营业部详情
     *
     * @param name
     */
    private fun openSalesDetail(name: String?, sellId: String?) {
        // The sales-area name travels to BillBoardSalesDetailActivity in the stockName field, and
        // its id in id.
        var jumpRequest = ActivityRequestContext()
        jumpRequest.intTag = 2
        jumpRequest.id = sellId
        jumpRequest.stockName = name
        moveNextActivity(BillBoardSalesDetailActivity::class.java, jumpRequest)
    }


    /**
     * 打开股票详情页
     */
    private fun openStockDetail(stockCode: String?,stockName:String?) {
        // Used by both the hot-stock grid and stock search rows; either argument may be null.
        var jumpRequest = ActivityRequestContext()
        jumpRequest.stockCode = (stockCode)
        jumpRequest.stockName = stockName
        moveNextActivity(SearchStockDetailActivity::class.java, jumpRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setupStatusBar(this)
        // Must come before refreshData, because the replies to 709 and 710 write into the adapters
        // and layouts set up here.
        initView()
        //加载数据
        refreshData()

    }

    override fun onDestroy() {
        // Disposing first stops a pending debounced search from calling showSearchResult after
        // destruction; clearing the listener drops the SearchView's reference to the emitter.
        searchDisposable?.dispose()
        searchView.setOnQueryTextListener(null)
        super.onDestroy()
    }

    /**
     * 加载数据
     */
    override fun refreshData() {
        // Both requests go into the request cache, and their replies come back through
        // updateViewData with IDs 709 and 710.
        requestHotSearchStocks()
        requestHotSalesAreas()
    }

    override fun setLayout() {
        setContentView(R.layout.layout_billboard_search)
    }

    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        // Routes cached replies by request ID; all other IDs are handled only by the superclass
        // call above.
        when(requestID) {
            // 热搜
            709 -> {
                var hotStock = CommonResolver.fromJson4<HotSearchStock>(resultStr,HotSearchStock::class.java)
                // A failed parse or a missing nested field yields null, which renderHotStocks
                // passes straight to setNewData.
                renderHotStocks(hotStock?.hotstockInfo?.hotstocks)
            }
            // 热门营业部
            710 -> {
                var hotSales = CommonResolver.fromJson4<HotSearchSale>(resultStr,HotSearchSale::class.java)
                // A null from the safe-call chain is ignored by renderHotSales, which skips null
                // or empty lists.
                renderHotSales(hotSales?.hotSellAreaInfo?.hotSellAreaList)
            }
        }
    }

    /**
     * 显示热搜个股
     */
    private fun renderHotStocks(hotstocks: List<HotSearchStock.HotstockInfo.Hotstock>?) {
        val data = hotstocks


        hotSearchRecyclerAdapter.setNewData(data)
    }

    /**
     * 热搜营业部
     */
    private fun renderHotSales(data: List<HotSearchSale.HotSellAreaInfo.HotSellArea>?) {
        if (!data.isNullOrEmpty()){
            // Each call appends rows to hotSalesSection and removes none, so a second 710 reply
            // adds its rows after the first set.
            for (hotSellArea in data!!) {
                val itemView = LayoutInflater.from(this).inflate(R.layout.layout_hot_section_item, hotSalesSection, false)
                val itemName: TextView = itemView.findViewById(R.id.itemName) as TextView
                itemName.text = hotSellArea.name
                val tags = arrayOf(itemView.findViewById(R.id.tag1) as TextView
                                        ,itemView.findViewById(R.id.tag2) as TextView)
                if (!hotSellArea.tagName.isEmpty()) {
                    // Only the first two tag names are shown. Example: ["a","b","c"] sets tag1 to
                    // "a" and tag2 to "b", and "c" is dropped. A tag view with no name keeps the
                    // state the inflated layout gives it.
                    for (i in 0 until Math.min(2,hotSellArea.tagName.size)) {
                        if (i == 0 || i == 1) {
                            tags[i].text = hotSellArea.tagName[i]
                            tags[i].setVisibility(View.VISIBLE)
                        }
                    }
                }
                itemView.setOnClickListener {
                    // The click captures this row's hotSellArea, so each row opens its own sales
                    // area.
                    openSalesDetail(hotSellArea.name,hotSellArea.id.toString())
                }
                hotSalesSection.addView(itemView)
            }
        }
    }


    /**
     * 请求热搜个股
     */

    private fun requestHotSearchStocks() {
        // Request 709 carries only the user token, or the value getUserTokenOrDevice returns,
        // under the key "usertoken".
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 709
        val dataList = ArrayList<KeyValueData>()
        dataList.add(KeyValueData(REQUEST_USER_TOKEN, UserSessionManager.getUserTokenOrDevice()))
        requestContext.keyValueDatas = dataList
        addRequestToRequestCache(requestContext)
    }

    /**
     * 请求热门营业部
     */
    private fun requestHotSalesAreas() {
        // Built the same way as the hot-stock request, but with ID 710.
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 710
        val dataList = ArrayList<KeyValueData>()
        dataList.add(KeyValueData(REQUEST_USER_TOKEN, UserSessionManager.getUserTokenOrDevice()))
        requestContext.keyValueDatas = dataList
        addRequestToRequestCache(requestContext)
    }

    /**
     * 根据关键字请求匹配结果
     * 搜索匹配对象包括：
     *  1. 股票
     *  2. 营业部
     */
    private fun requestSearchResult(keyword: String): SearchResult? {
        // Request 714 sends the token and the keyword under "searchTxt". The reply is read from
        // request.data as soon as sendPacket returns, with no callback.
        val keyValueDatas: MutableList<KeyValueData> = mutableListOf()
        keyValueDatas.add(KeyValueData(REQUEST_USER_TOKEN, UserSessionManager.getUserTokenOrDevice()))
        keyValueDatas.add(KeyValueData(REQUEST_SEARCH_TEXT,keyword))
        val request = KeyValueRequest(714, keyValueDatas)
        NetworkClient2.sendPacket(request)
        // The cast requires a String here; anything else throws, and that search yields no result.
        val data = request.data as String
        // A null result here makes createSearchObservable emit nothing for this keyword.
        return  CommonResolver.fromJson4(data, SearchResult::class.java)
    }

    /**
     * Parameter keys used by all three requests on this screen.
     */
    companion object {
        const val REQUEST_USER_TOKEN = "usertoken"
        const val REQUEST_SEARCH_TEXT = "searchTxt"
    }
}
