/*
 * Shows a paged list of stock notices grouped under date headers, with a sticky header that tracks
 * scrolling. Pull-to-refresh and load-more both go through refreshData, which queues request 273
 * with the current page. updateViewData parses the reply into sections and replaces the list on
 * page 1 or appends on later pages. buildSections inserts a header item whenever a notice's date
 * differs from the one before it, and on later pages it continues from the last item already
 * shown. curPage is shared state: listeners change it before requesting and the error callback
 * rolls it back.
 */
package com.talrevel.stock

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.MessageData
import com.talrevel.stock.data.entity.kotlinData.StockNoticeSection
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.resolver.impl.MessageParser
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DateUtils2
import com.talrevel.stock.ui.component.stickyitemdecoration.StickyHeadContainer
import com.talrevel.stock.ui.component.stickyitemdecoration.StickyItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotterknife.bindView
import java.util.Calendar

/**
 * 个股公告
 */
class StockNoticeActivity : SystemBasicSubActivity() {


    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val refreshLayout by  bindView<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)
    private val stickyHeaderView: TextView by bindView(R.id.timeHeader)
    private val shc:StickyHeadContainer by bindView(R.id.shc)
    private val titleRightBtn:TextView by bindView(R.id.titleRightBtn)
    /**
     * Page 1 means the response replaces the list, above 1 means it is appended; it is decremented
     * again when a load-more request fails.
     */
    private var curPage = 1
    private val stickyHeight = 1092

    /**
     * Sent as a string in the relationId of every request.
     */
    private val relationId = 11

    private val requestType = 3

    /**
     * Backing list given to the adapter at creation; replaceNoticeList swaps it for newly built
     * sections, and buildSections reads its last item on later pages to learn the current date
     * group.
     */
    private var noticeList=ArrayList<StockNoticeSection>()

    private lateinit var  stockNoticeAdapter:StockNoticeAdapter

    private  fun appendNotices(noticeList: ArrayList<StockNoticeSection>){

        // Sections are built against noticeList's tail, so a notice on the same day as the
        // previous page's last item joins that group without a second header.
        stockNoticeAdapter.addData(buildSections(noticeList,curPage))
        stockNoticeAdapter.loadMoreComplete()

    }
    /**
     * 日期去除时分
     */
    private  fun String.stripTimeOfDay():String{
        // Removes whitespace plus an hour:minute pair, e.g. "05-12 14:30" becomes "05-12", so
        // notices from the same day compare equal.
        return this.replace("\\s+\\d+:\\d+".toRegex(),"")
    }

    private fun initData() {
        if (initRequest!=null){
            titleNameView.text = initRequest.title
        }
        titleRightBtn.visibility = View.VISIBLE
        titleRightBtn.text = "管理"
        titleRightBtn.setOnClickListener {
            moveNextActivity(UserAlertListActivity::class.java,null)
        }
        refreshLayout.setOnRefreshListener {
            // Reset to page 1 so the response replaces rather than appends.
            curPage=1
            refreshData()
        }

        initRecyclerView()

    }

    // 初始化adapter
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)

        shc.dataCallback = object: StickyHeadContainer.DataCallback{
            // The sticky container reports an adapter position, and the header text is formatted
            // the same way as convertHead.
            override fun onDataChange(position:Int) {
                val data = stockNoticeAdapter.data[position]
                stickyHeaderView.text = toDisplayDate(data.header)
            }
        }
        recyclerView.addItemDecoration(StickyItemDecoration(shc, stickyHeight))

        stockNoticeAdapter = StockNoticeAdapter(R.layout.item_stock_notice,
                R.layout.layout_stock_notice_header,noticeList)
        recyclerView.adapter = stockNoticeAdapter
        stockNoticeAdapter.setOnLoadMoreListener({
            // The page is bumped before requesting; onRequestErrorCallBack undoes it if the
            // request fails.
            curPage++
            refreshData()
        }, recyclerView)
        stockNoticeAdapter.setOnItemClickListener { adapter, view, position ->
            val clickedData = adapter?.getItem(position)as StockNoticeSection
            // Header items carry no notice, so taps on them do nothing.
            if (clickedData.t==null)return@setOnItemClickListener
            openLinkedStock(clickedData.t)
        }
    }

    /**
     * 在日期前补上当前年份，若为今天则显示“今天”
     */
    private fun toDisplayDate(time: String): String {
        val year = Calendar.getInstance().get(Calendar.YEAR) //获取年份
        // Prepends the current year and a dash, e.g. "05-12" becomes "<current year>-05-12", for
        // DateUtils2.isToday; any other day returns the original text without the year.
        var times = StringBuilder(time).insert(0,"-").insert(0,year).toString()
        if (DateUtils2.isToday(times)){
            return "今天"
        }
        return time

    }
    /**
     * 打开关联个股
     */
    private fun openLinkedStock(notice: MessageData?) {
        val linkfy = notice?.linkfy ?: return
        // Only linkifyType 0 opens a stock or fund page; other types are ignored.
        if (linkfy.linkifyType ==  0) {
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(linkfy.market.toString()),
                    linkfy.innerCode,
                    linkfy.stockCode,
                    linkfy.stockName,
                    linkfy.market.toString())
        }
    }

    private  fun replaceNoticeList(noticeList: ArrayList<StockNoticeSection>){
        this.noticeList = buildSections(noticeList,curPage)
        stockNoticeAdapter.setNewData(this.noticeList)
        // Ends pull-to-refresh as successful, then turns load-more off when the first page does
        // not fill the screen.
        refreshLayout.finishRefresh(true)
        stockNoticeAdapter.disableLoadMoreIfNotFullPage()
    }
    private  fun buildSections(pageItems: ArrayList<StockNoticeSection>, curPage: Int):ArrayList<StockNoticeSection>{
        // An empty page is returned as is, with no header added.
        if (pageItems.isEmpty()) return pageItems
        var sections = ArrayList<StockNoticeSection>()
        var headerStr= ""

        // Page 1 starts its group from the first item: an existing header is reused, otherwise a
        // header is made from the notice's date, or an empty string when it has none.
        if (curPage == 1){
            headerStr =  if (pageItems[0].isHeader){
                pageItems[0].header.also {
                    sections.add(pageItems[0])
                }
            }else{
                val time = if (!CommonUtils.isEmpty((pageItems[0].t as MessageData).getTime)) {
                    ((pageItems[0].t as MessageData).getTime).replace("\\s+\\d+:\\d+".toRegex(),"")
                    ((pageItems[0].t as MessageData).getTime).stripTimeOfDay()
                }else{
                    ""
                }
                sections.add(StockNoticeSection(true,time))
                time

            }
        }else{
           // Later pages continue the group of the last item already listed, using its header text
           // or its notice date without the time.
           headerStr = if (noticeList.last().isHeader){
                noticeList.last().header
           }else{
                (noticeList.last().t as MessageData).getTime.stripTimeOfDay()
           }

        }

        // Headers are copied, a notice from the current date is appended, and a notice from a new
        // date gets a header first. With headerStr "05-12", notices at "05-12 09:00" and "05-13
        // 10:00" give notice, header "05-13", notice. Notices with an empty time are not added at
        // all.
        pageItems.forEachIndexed{
            index, newListData ->
            if (newListData.isHeader){
                sections.add(newListData)
                headerStr = (pageItems[index].t as MessageData).getTime.stripTimeOfDay()
            }else{
                if (!CommonUtils.isEmpty((newListData.t as MessageData).getTime)){
                    if (headerStr == (newListData.t as MessageData).getTime.stripTimeOfDay()){
                        sections.add(newListData)
                    }else{
                        headerStr = (pageItems[index].t as MessageData).getTime.stripTimeOfDay()
                        sections.add(StockNoticeSection(true,headerStr))
                        sections.add(newListData)
                    }

                }

            }
        }
        return sections
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        // initData must create the adapter before autoRefresh triggers the first request and its
        // callbacks.
        hasNetworkUnavailableLayout()
        initData()
        refreshLayout.autoRefresh()
    }

    override fun onNetworkChanged(isConnected: Boolean) {
        super.onNetworkChanged(isConnected)
        // On reconnect the list is reloaded only when the adapter holds nothing, so a populated
        // list is not reset; curPage is left as it is.
        if (isConnected){
            // 列表为空时才刷新
            if (stockNoticeAdapter.data.isEmpty()){
                refreshData()
            }
        }
    }

    override fun onRequestErrorCallBack(requestID: Int, errorResult: Exception?) {
        super.onRequestErrorCallBack(requestID, errorResult)
        // A failed later page rolls curPage back and marks load-more as failed; a failed page 1
        // ends pull-to-refresh as unsuccessful.
        if (curPage > 1) {
            curPage--
            stockNoticeAdapter.loadMoreFail()
        } else {
            refreshLayout.finishRefresh(false)
        }
        // The error tip only appears when nothing is displayed.
        if (stockNoticeAdapter.itemCount < 1){
            tipsHelper?.showError("网络异常", null)
        }
    }
    override fun refreshData() {
        val requestContext = ActivityRequestContext()
        // The same ID that updateViewData matches to handle the reply.
        requestContext.requestID = 273
        requestContext.curPage = curPage
        requestContext.relationId = relationId.toString()
        requestContext.type = requestType
        addRequestToRequestCache(requestContext)
    }

    override fun setLayout() {
        setContentView(R.layout.activity_stock_notice)
    }

    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        when(requestID){
            273 ->{
                tipsHelper?.hideTips()

                // Each parsed message is wrapped as a non-header section before grouping.
                val msgList = MessageParser.parseLinkifyMessageList(resultStr) as ArrayList<MessageData>
                val tempList = ArrayList<StockNoticeSection>()
                msgList.forEach {
                    tempList.add(StockNoticeSection(it))
                }
                if (curPage >1)  appendNotices(tempList)else replaceNoticeList(tempList)
                // An empty page shows the empty layout only on page 1, and stops load-more in
                // every case.
                if (tempList.size<=0){
                    if (curPage == 1){
                        stockNoticeAdapter.setEmptyView(R.layout.ngw_tips_empty,recyclerView)
                    }
                    stockNoticeAdapter.loadMoreEnd()
                }
            }
        }
    }

    /**
     * Notice rows are filled by convert and date headers by convertHead, from the same section
     * list.
     */
    private inner class StockNoticeAdapter(layoutResId:Int,layoutHeadResId:Int,noticeList:ArrayList<StockNoticeSection> )
        :BaseSectionQuickAdapter<StockNoticeSection, BaseViewHolder>(layoutResId,layoutHeadResId,noticeList){

        override fun convert(helper: BaseViewHolder, item: StockNoticeSection) {
            val notice = item.t
            helper.setText(R.id.remindTitle,notice.title)
            helper.setText(R.id.remindText,notice.msgContent)
            // The top timeline is hidden on adapter position 1, which is the first notice when the
            // list starts with a header, and shown on every other row.
            if (1 == helper.adapterPosition){
                helper.setGone(R.id.topTimeLine,false)
            }else{
                helper.setGone(R.id.topTimeLine,true)
            }
            if (!notice.isShowTime){
                if (!CommonUtils.isEmpty(notice.getTime)){
                    // Drops the month-day prefix, e.g. "05-12 14:30" becomes "14:30".
                    helper.setText(R.id.tvSplitTime,notice.getTime.replace("\\d+-\\d+\\s".toRegex(),""))
                }
            }else{
                helper.setText(R.id.tvSplitTime,notice.getTime.replace("\\d+-\\d+\\s".toRegex(),""))
            }
        }

        override fun convertHead(helper: BaseViewHolder, item: StockNoticeSection) {
            // Headers show "今天" for today's date and the stored month-day text otherwise.
            helper.setText(R.id.stickyHeaderView,toDisplayDate(item.header))
        }
    }
}
