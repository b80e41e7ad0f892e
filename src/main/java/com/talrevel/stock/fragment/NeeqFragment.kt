/*
 * Shows a paged, sortable list of stocks for the selected tab level, with three header cards kept
 * live over a quote socket. The list comes from request 977: the tab index, sort order and page
 * are sent, and the results fill listData, which backs the adapter. The header cards come from
 * request 992. Each of their items is added to subscriptions, and the socket is opened once the
 * third card is bound. onConnected then sends a snapshot request, and packets with code 102
 * refresh the matching card. Pausing the fragment releases the subscriptions and disconnects; a
 * later resume reconnects and subscribes again.
 */
package com.talrevel.stock.fragment

import com.talrevel.stock.network.NetworkClient2
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.NeeqResult
import com.talrevel.stock.data.entity.kotlinData.NeeqStockData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.resolver.impl.StockDataContext
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.socket.QuotePacketCodec
import com.talrevel.stock.socket.QuoteStockData
import com.talrevel.stock.socket.SocketClient2
import com.talrevel.stock.socket.SocketListener
import com.talrevel.stock.tool.StockTextUpdater
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import com.talrevel.stock.tool.DensityUtils
import com.teldavan.library.network.cache.CacheLog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zentalia.futures.util.ListUtils
import kotlinx.android.synthetic.main.fragment_neeq.*
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatSupportable

/**
 * 新三板
 */
class NeeqFragment: BaseLazyLoadFragment(), SocketListener,SkinCompatSupportable{

    /**
     * Zero-based position of the selected tab; loadList sends it as level + 1, so tab 0 requests
     * level 1.
     */
    private var selectedLevel: Int = 0        //选中层级
    /**
     * One-based page number. Load-more raises it, while a sort toggle, a tab change or a
     * pull-to-refresh resets it to FIRST_PAGE so the next result replaces the list instead of
     * appending.
     */
    private var pageIndex: Int = FIRST_PAGE
    /**
     * Sent as orderby. Only the sort header click and pull-to-refresh change it, and they switch
     * between ORDER_FALL and ORDER_RISE.
     */
    private var sortOrder: Int = ORDER_FALL
    /**
     * The adapter is built on this same list, so loadList edits it in place and then calls
     * notifyDataSetChanged.
     */
    private val listData:ArrayList<NeeqStockData> = ArrayList()
    private val logTag: String = NeeqFragment::class.java.simpleName
    private var layoutTop1:ConstraintLayout?=null
    private var layoutTop2:ConstraintLayout?=null
    private var layoutTop3:ConstraintLayout?=null
    internal var socket: SocketClient2? = null
    /**
     * Quote targets rebuilt from every item of the last successful header response. The same list
     * is sent to subscribe in subscribeQuotes and to release in sendUnsubscribe.
     */
    private var subscriptions = ArrayList<QuoteStockData>()
    /**
     * Assigned only when the header request returns three or more items; onReceiveData walks it in
     * order so that index 0 to 2 maps to the three cards.
     */
    private lateinit var topData:List<NeeqStockData>



    /**********************************************************
     * 以下重写方法
     **********************************************************/

    override fun getLayoutId() = R.layout.fragment_neeq

    /**
     * Rebinds every list row and resets the tab text colours, using the skin colour NNC2_skin and
     * NNC_RED. The onFragmentResume path also calls this, so the colours are reapplied whenever
     * the fragment comes back.
     */
    override fun applySkin() {
        neeq_content.findViewById<RecyclerView>(R.id.rvContent).adapter?.notifyDataSetChanged()
        neeq_type_tab.setTabTextColors(SkinCompatResources.getColor(baseActivity, R.color.NNC2_skin), baseActivity.getResColor(R.color.NNC_RED))
    }
    override fun initView(v: View?) {
        super.initView(v)
        layoutTop1 = v?.findViewById(R.id.zsLayout1)
        layoutTop2 = v?.findViewById(R.id.zsLayout2)
        layoutTop3 = v?.findViewById(R.id.zsLayout3)
    }
    /**
     * The first resume is skipped because onViewCreated already loads the header data, and that
     * load opens the socket itself; later resumes restore what onFragmentPause tore down.
     */
    override fun onFragmentResume(isFirstResume: Boolean) {
        super.onFragmentResume(isFirstResume)
        if (!isFirstResume) {
            applySkin()
            connectSocket()
            subscribeQuotes()
        }
    }
    /**
     * Releases the subscriptions and disconnects whenever the fragment stops being visible, so no
     * quotes arrive while it is hidden.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        sendUnsubscribe()
    }
    /**
     * Fires after the socket connects, so the snapshot request goes out only on a live connection.
     */
    override fun onConnected(){
        subscribeQuotes()
    }
    override fun onDisconnected(){

    }
    /**
     * Parses one pushed packet. Code 102 updates price, change and rate on the topData item with
     * the same stock code and redraws its card. Code -1 closes the socket. All other codes are
     * only logged.
     */
    override fun onReceiveData(packet: String?) {
        var quoteStockData = QuotePacketCodec.parsePacket(packet)
        CacheLog.log(logTag, quoteStockData.toString())
        if (quoteStockData.code == 102) {
            // Counts the loop position so a match maps to a card. For example, a match on the
            // third item gives 2, which redraws layoutTop3. A match past the third item updates
            // the data but leaves every card unchanged, because no branch handles it.
            var posTem = 0//表头0  表中1   表尾2
            for (data in topData) {
                if(TextUtils.equals(quoteStockData.stockCode, data.stockcode)){
                    data.nowv = quoteStockData.newPrice ?: ""
                    data.updown = quoteStockData.updown ?: ""
                    data.updownrate = quoteStockData.updownRate ?: ""
                    when(posTem){
                        0->{bindStockItem(layoutTop1, data)}
                        1->{bindStockItem(layoutTop2, data)}
                        2->{bindStockItem(layoutTop3, data)}
                    }
                    break
                }
                posTem++
            }
        } else if (quoteStockData.code == -1) {
            socket?.disconnect()
        }
    }
    /**
     * Listeners and the adapter are set up before the two requests start, so their callbacks find
     * refresh, the tabs and the RecyclerView ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshAndTabs()
        initHeaderAndList()
        loadTopData();
        requestData()
    }

    /**
     * Every list reload except a tab change goes through here. A tab change calls loadList
     * directly.
     */
    override fun requestData() {
        super.requestData()
        loadList(selectedLevel)
    }

    private fun initHeaderAndList() {
        neeq_content.findViewById<TextView>(R.id.tvNameTitle).text = "名称代码"
        neeq_content.findViewById<TextView>(R.id.tvValue1Title).text = "最新"
        neeq_content.findViewById<ImageView>(R.id.ivStatusInit).visibility = View.GONE
        neeq_content.findViewById<ImageView>(R.id.ivStatusUpDown).visibility = View.VISIBLE

        updateSortIcon()

        //排序点击时的切换效果
        neeq_content.findViewById<TextView>(R.id.tvValue2Title).setOnClickListener {
            sortOrder = if (sortOrder == ORDER_FALL) ORDER_RISE else ORDER_FALL
            updateSortIcon()
            pageIndex = FIRST_PAGE
            requestData()
        }

        neeq_content.findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(baseActivity)
        // Rows are bound from listData. Price and rate share one colour, which StockDisplayUtils
        // picks from updownrate.
        neeq_content.findViewById<RecyclerView>(R.id.rvContent).adapter = object : BaseQuickAdapter<NeeqStockData, BaseViewHolder>(R.layout.item_futures_list, listData) {
            override fun convert(helper: BaseViewHolder, item: NeeqStockData) {
                helper.setText(R.id.tvAim, item.stockname)
                helper.setText(R.id.tvCode, item.stockcode)

                val colorType = StockDisplayUtils.colorForChangeText(item.updownrate)

                //最新
                helper.setText(R.id.tvValue1, item.nowv)
                helper.setTextColor(R.id.tvValue1, colorType)
                //涨跌幅
                helper.setText(R.id.tvValue2, item.updownrate)
                helper.setTextColor(R.id.tvValue2, colorType)

                //item点击跳转
                helper.itemView.setOnClickListener {
                    val stockContext= StockDataContext()
                    stockContext.innerCode=item.innercode
                    stockContext.stockCode=item.stockcode
                    stockContext.stockName=item.stockname
                    stockContext.stockMarket=item.market
                    MarketTypeUtil.openStockDetail(stockContext)
                }
            }
        }
    }

    /**
     * SmartRefreshLayout刷新、加载更多监听；TabLayout模块切换监听
     */
    private fun initRefreshAndTabs() {
        // A pull-to-refresh resets the sort to ORDER_FALL and the page to the first, then reloads
        // both the list and the header data, and then calls sendUnsubscribe.
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                sortOrder = ORDER_FALL
                updateSortIcon()
                pageIndex = FIRST_PAGE
                requestData()
                loadTopData()
                sendUnsubscribe()
            }
        })
        // Goes to the next page; loadList appends the result because pageIndex is no longer
        // FIRST_PAGE.
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                pageIndex++
                requestData()
            }
        })
        refresh.setEnableLoadMore(true)

        neeq_type_tab.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener {
            override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
            }
            override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
            }
            // A new tab restarts paging at the first page, but keeps the current sort order.
            override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                selectedLevel = tab.position
                pageIndex = FIRST_PAGE

                loadList(selectedLevel)
            }
        })
    }


    /**********************************************************
     * 以下私有方法
     **********************************************************/
    /**
     * 刷新排序图标
     */
    private fun updateSortIcon() {
        // Shows the rise or fall arrow for the two sort values. Any other value, such as
        // ORDER_DEFAULT, shows the neutral icon and hides the arrow.
        when (sortOrder) {
            ORDER_RISE -> {
                neeq_content.findViewById<ImageView>(R.id.ivStatusInit).visibility = View.GONE
                neeq_content.findViewById<ImageView>(R.id.ivStatusUpDown).visibility = View.VISIBLE
                neeq_content.findViewById<ImageView>(R.id.ivStatusUpDown).setImageResource(R.drawable.rise_img)
            }
            ORDER_FALL -> {
                neeq_content.findViewById<ImageView>(R.id.ivStatusInit).visibility = View.GONE
                neeq_content.findViewById<ImageView>(R.id.ivStatusUpDown).visibility = View.VISIBLE
                neeq_content.findViewById<ImageView>(R.id.ivStatusUpDown).setImageResource(R.drawable.fall_img)
            }
            else -> {
                neeq_content.findViewById<ImageView>(R.id.ivStatusInit).visibility = View.VISIBLE
                neeq_content.findViewById<ImageView>(R.id.ivStatusUpDown).visibility = View.GONE
            }
        }
    }

    /**
     * Fills one header card. The first character of updownrate picks the style: "+" gives red
     * text, "-" gives green text, and anything else gives white text on the C4 colour. For
     * "+1.20%" the card is red. On the two signed branches, SKIN_MODE picks one of two fixed
     * background colours. When updownrate is empty, the text colours and the background stay as
     * they were.
     */
    private fun bindStockItem(view: View?, model: NeeqStockData) {
        val stockName = view?.findViewById<TextView>(R.id.stockName)
        val stockPrice = view?.findViewById<TextView>(R.id.stockPrice)
        val riseFall = view?.findViewById<TextView>(R.id.riseFall)
        val changeRate = view?.findViewById<TextView>(R.id.changeRate)
        // 创建圆角背景
        var drawable = GradientDrawable()
        // Corner radius of 2 dp, converted to pixels for the current screen density.
        drawable.cornerRadius = DensityUtils.dpToPx(baseActivity, 2).toFloat()
        val updownrate = model.updownrate
        if (!TextUtils.isEmpty(updownrate)) {
            if (updownrate.startsWith("+")) {
                if (MyApplication.SKIN_MODE == 0){
                    drawable.setColor(Color.parseColor("#14F23030"))
                }else{
                    drawable.setColor(Color.parseColor("#26F23030"))
                }
                stockPrice?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_RED))
                riseFall?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_RED))
                changeRate?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_RED))
            } else if (updownrate.startsWith("-")) {
                if (MyApplication.SKIN_MODE == 0){
                    drawable.setColor(Color.parseColor("#1400A93B"))
                }else{
                    drawable.setColor(Color.parseColor("#2600A93B"))
                }
                stockPrice?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_GREEN))
                riseFall?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_GREEN))
                changeRate?.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_GREEN))
            }else{
                drawable.setColor(ContextCompat.getColor(baseActivity,R.color.C4))
                stockPrice?.setTextColor(Color.WHITE)
                riseFall?.setTextColor(Color.WHITE)
                changeRate?.setTextColor(Color.WHITE)
            }
            view?.background = drawable
        }

        stockName?.text = model.stockname
        // Both the numeric updater and the plain setter get the price with its sign removed by
        // stripSignSafe.
        StockTextUpdater.updateNumericText(stockPrice, StockDisplayUtils.stripSignSafe(model.nowv))
        stockPrice?.text = StockDisplayUtils.stripSignSafe(model.nowv)
        //涨跌
        riseFall?.text = StockDisplayUtils.emptyToDash(model.updown)
        //涨幅
        changeRate?.text = StockDisplayUtils.emptyToDash(model.updownrate)
        view?.setOnClickListener {
            val stockContext= StockDataContext()
            stockContext.innerCode=model.innercode
            stockContext.stockCode=model.stockcode
            stockContext.stockName=model.stockname
            stockContext.stockMarket=model.market
            MarketTypeUtil.openStockDetail(stockContext)
        }
    }

    /**
     * Requests one page of request 977 for tab position type. For example, tab 1, fall order and
     * page 3 send level 2, orderby 2, pageindex 3 and pagesize 20.
     */
    private fun loadList(type: Int) {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("level", type + 1))
        params.add(KeyValueData("orderby", sortOrder))
        params.add(KeyValueData("pageindex", pageIndex))
        params.add(KeyValueData("pagesize", PAGE_SIZE))
        mDisposables.add(RxHttpRequest.requestTypedWithError(
                977,
                params,
                NeeqResult::class.java,
                object : RxHttpRequest.ResultCallback<NeeqResult> {
                    override fun onResult(result: NeeqResult) {
                        // Both the refresh and load-more indicators are stopped on every result,
                        // whichever gesture started the request.
                        refresh.finishRefresh()
                        refresh.finishLoadMore()

                        // An empty page returns early, leaving the load-more flag unchanged; on the
                        // first page (another level or sort) the list is emptied first.
                        if (ListUtils.isEmpty(result.data)) {
                            if (pageIndex == FIRST_PAGE) {
                                listData.clear()
                                neeq_content.findViewById<RecyclerView>(R.id.rvContent).adapter?.notifyDataSetChanged()
                            }
                            return
                        }

                        //首页时先清空
                        if (pageIndex == FIRST_PAGE) {
                            listData.clear();
                        }
                        listData.addAll(result.data)
                        neeq_content.findViewById<RecyclerView>(R.id.rvContent).adapter?.notifyDataSetChanged()
                        //是否可以加载更多
                        refresh.setEnableLoadMore(result.data.size == PAGE_SIZE)
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    // A failed request turns load-more off until a later full page turns it back
                    // on, and it stops both indicators.
                    override fun onError(e: Throwable) {
                        refresh.setEnableLoadMore(false)
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                }))
    }

    /**
     * Loads the header items with no parameters. Fewer than three items hides the header.
     * Otherwise the first three are bound to the cards, every item is queued for quotes, and the
     * socket is opened right after the third card is bound.
     */
    private fun loadTopData() {
        val params = ArrayList<KeyValueData>()
        mDisposables.add(RxHttpRequest.requestTypedWithError(
                992,
                params,
                NeeqResult::class.java,
                object : RxHttpRequest.ResultCallback<NeeqResult> {
                    override fun onResult(result: NeeqResult) {
                        if(result.data.isEmpty()|| result.data.size<3){
                            ll_neeq_top_viwe.visibility=View.GONE
                            return
                        }
                        ll_neeq_top_viwe.visibility=View.VISIBLE
                        topData = result.data
                        subscriptions.clear()
                        topData.forEachIndexed{index,data ->
                            val dataQuote = QuoteStockData()
                            dataQuote.stockCode = data.stockcode
                            dataQuote.stockMarket = data.market
                            subscriptions.add(dataQuote)
                            when(index){
                                0->{bindStockItem(layoutTop1, data)}
                                1->{bindStockItem(layoutTop2, data)}
                                2->{bindStockItem(layoutTop3, data)
                                    connectSocket()
                                }
                            }
                        }
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        ll_neeq_top_viwe.visibility=View.GONE
                    }
                }))
    }

    /**
     * Does nothing if a connection is live; otherwise it makes a new SocketClient2 with the login
     * packet. The listener is set before connection() is called.
     */
    private fun connectSocket() {
        if (socket?.isConnected == true) {
            return
        }
        socket = SocketClient2()
        var loginPacket = QuotePacketCodec.buildLoginPacket()
        socket?.let {
            it.connect(NetworkClient2.subquoteHost, 8991, loginPacket)
            it.setListener(this)
            it.connection()
        }
    }

    /**
     * Sends nothing when there are no subscriptions, or while no socket has been made.
     */
    private fun subscribeQuotes() {
        socket?.let {
            if (subscriptions.size > 0) {
                val snapshotPacket = QuotePacketCodec.getSnapshotRequests(102, subscriptions)
                it.send(snapshotPacket)
            }
        }
    }

    /**
     * 取消注册，并断开连接
     */
    private fun sendUnsubscribe() {
        // The release request goes out before disconnect, and only when the socket reports a
        // connection.
        socket?.let {
            if (it.isConnected) {
                val quoteRelease = QuotePacketCodec.getRealtimeRequests(102, subscriptions)
                it.send(quoteRelease)
                it.disconnect()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * FIRST_PAGE is 1, matching the one-based pageindex sent by loadList, and PAGE_SIZE is both
     * the requested size and the full-page test for load-more.
     */
    companion object {
        const val DEFAULT_LEVEL = 1
        const val PAGE_SIZE = 20
        @JvmStatic
        fun newInstance(): NeeqFragment = NeeqFragment()

        const val ORDER_RISE = 1
        const val ORDER_FALL = 2
        const val ORDER_DEFAULT = 3
        const val TAB_TYPE_SEARCH = 2
        const val FIRST_PAGE = 1
    }
}
