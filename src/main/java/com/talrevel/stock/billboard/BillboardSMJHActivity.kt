/*
 * Shows a date-bound, paged list of seat rows under a focus carousel header and a row of filter
 * tags. It loads from three request IDs: 713 for tags, 705 for the focus pager and 712 for the
 * list. Requests are queued with addRequestToRequestCache, and their results come back to
 * updateViewData, which switches on the ID. Picking a tag or a date, or pulling to refresh, resets
 * pageNumber to 1 and asks again, while scrolling to the end asks for the next page.
 * loadMorePending and reloadPending hold back a first-page request made while a next page is still
 * loading, until that page returns or fails.
 */
package com.talrevel.stock.billboard

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.FocusQuestionDialogFragment
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.data.entity.kotlinData.SMJHListData
import com.talrevel.stock.data.entity.kotlinData.TagList
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.ui.component.CircleIndicator
import com.talrevel.stock.ui.component.CustomLoadMoreView
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.OutTouchFrameLayout
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.ui.component.flexboxlayout.OptionPickerDialog
import com.talrevel.stock.ui.component.flexboxlayout.TagFlowLayout
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.Collections

/**
 * Acts as its own pull-to-refresh listener (onRefresh) and its own load-more listener
 * (onLoadMoreRequested) for the list adapter.
 */
class BillboardSMJHActivity : SystemBasicSubActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Each of these view getters calls findViewById again on every access; nothing is cached.
     */
    private val titleBack: ImageButton
        get() { return findViewById(R.id.titleBack) }
    private val titleName: TextView
        get() { return findViewById(R.id.titleName) }
    private val rightDateChoose: TextView
        get() { return findViewById(R.id.rightDateChoose) }
    private val recyclerView: RecyclerView
        get() { return findViewById(R.id.recyclerView) }
    /**
     * Assigned in bindFocusHeader during onCreate. The 705 result handler calls it, so it must be
     * set before any focus result arrives.
     */
    private lateinit var circleIndicator: CircleIndicator

    private val flexBoxLayoutOuter: TagFlowLayout
        get() { return findViewById(R.id.flexBoxLayoutOuter)}
    private val imgToggle: ImageView
        get() { return findViewById(R.id.imgToggle)}
    private val flexBoxLayoutInner: TagFlowLayout
        get() { return findViewById(R.id.flexBoxLayoutInner)}
    private val flexBoxExpandLayout: ExpandableLayout
        get() { return findViewById(R.id.flexBoxExpandLayout)}
    private val refreshLayout: SmartRefreshLayout
        get() { return findViewById(com.hz.hkus.R.id.refreshLayout)}
    private val outerTouchLayout: OutTouchFrameLayout
        get() { return findViewById(R.id.outerFrameLayout)}
    private val tagLayout: ConstraintLayout
        get() { return findViewById(R.id.tagLayout)}

    private lateinit var recyclerAdapter: BillBoardMainForceAdapter
    private lateinit var focusPagerAdapter: FocusPagerAdapter

    /**
     * 1-based page of the most recent list request. onLoadMoreRequested raises it before asking,
     * and every path that starts over sets it back to 1.
     */
    private var pageNumber: Int = 1
    /**
     * Last parsed tag response, kept so an unchanged tag list does not rebuild the tag rows.
     */
    private var lastTagList:TagList? = null
    /**
     * Date sent as searchDate. It starts from the launch request or empty, then changes with the
     * calendar and with the searchDate echoed back in each 712 result.
     */
    private var listDate = ""
    /**
     * Stays -1 until a tag is selected. It is sent as tagId with 705 and 712, and passed on to the
     * focus page.
     */
    private var tagId = -1

    /**
     * A next-page request is in flight; a first-page request made meanwhile waits for it.
     */
    private var loadMorePending: Boolean = false
    /**
     * Set when requestSmjhList defers a page-1 request. The 712 result and error handlers clear it
     * and send that request.
     */
    private var reloadPending: Boolean = false

    override fun setLayout() {
        setContentView(R.layout.activity_billboard_private)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this)
        // Falls back to an empty date when the launch request carries no start date.
        listDate = if (initRequest != null && initRequest?.getStartDate() != null) initRequest.getStartDate() else ""
        initView()
        // Only tags are asked for here. List and focus requests come from refreshData or from a
        // tag's onSelected.
        requestTagList()
    }

    private fun initView() {
        titleBack.setOnClickListener { finish() }
        titleName.text = "明星席位"
        rightDateChoose.setOnClickListener {
            showCalendar()
        }
        rightDateChoose.text = listDate
        refreshLayout.setOnRefreshListener(this)

        initRecyclerView()
    }

    //占位数据
    private val placeholderArea = SMJHListData.SellAreaInfo.SellArea(
        "--",
        "--",
        "--",
        "--",
        listOf()
    )

    /**
     * Fills the list with six references to the same placeholderArea, so the click handler can
     * recognise them by comparison.
     */
    private fun createPlaceholderList(): List<SMJHListData.SellAreaInfo.SellArea> {
        val placeholderList = mutableListOf<SMJHListData.SellAreaInfo.SellArea>()
        val count = 6
        for (x in 0 until count) {
            placeholderList.add(placeholderArea)
        }
        return placeholderList
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerAdapter = BillBoardMainForceAdapter()
        recyclerView.adapter = recyclerAdapter
        addRecyclerHeaders()

        recyclerView.addItemDecoration(ItemDecorationBuilder(this).build())
        recyclerAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerAdapter.setLoadMoreView(CustomLoadMoreView())


        // Any row equal to placeholderArea is ignored. Real rows open the detail page with their
        // name and id.
        recyclerAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SMJHListData.SellAreaInfo.SellArea
            //占位数不做处理
            if (item != placeholderArea)
            {
                openSalesDetail(item.name,item.id)
            }
        }
    }

    private fun addRecyclerHeaders() {
        val focusView = LayoutInflater.from(this).inflate(
            R.layout.layout_transaction_focus,
            recyclerView,
            false
        )
        val header =
            LayoutInflater.from(this).inflate(R.layout.layout_billboard_main_force_header, recyclerView, false)
        bindFocusHeader(focusView)
        recyclerAdapter.addHeaderView(focusView)
        recyclerAdapter.addHeaderView(header)
        // Keeps both header views visible when the adapter shows its empty view.
        recyclerAdapter.setHeaderAndEmpty(true)
    }

    private fun bindFocusHeader(focusView: View) {
        focusView.findViewById<View>(R.id.fourRightBtn).setOnClickListener { openFocusPage() }
        focusView.findViewById<View>(R.id.title).setOnClickListener { showQuestionDialog() }
        val viewPager = focusView.findViewById<ViewPager>(R.id.focusViewPager)
        // The indicator is bound to the pager here and is redrawn from the 705 handler after the
        // pager data changes.
        circleIndicator = focusView.findViewById(R.id.circleIndicator)

        focusPagerAdapter = FocusPagerAdapter(2)
        viewPager.adapter = focusPagerAdapter
        viewPager.pageMargin = 20
        viewPager.offscreenPageLimit = 3
        circleIndicator.setViewPager(viewPager)
    }

    //聚焦
    private fun openFocusPage() {
        val request = ActivityRequestContext()
        request.setStartDate(listDate)
        request.setIntTag(tagId)
        moveNextActivity(BillBoardFocusActivity::class.java, request)
    }

    //说明提示框
    private fun showQuestionDialog() {
        FocusQuestionDialogFragment.newInstance(getString(R.string.billboard_question_info))
            .show(supportFragmentManager, "")
    }

    /**
     * ensureAction is not used. The picked date replaces listDate and reloads all three requests
     * from page 1.
     */
    private fun onDateSelected(date: CustomDate, ensureAction: String) {
        rightDateChoose.text = date.getDateString()
        listDate = date.getDateString()
        refreshData()
    }

    //日历
    private fun showCalendar() {
        val calendar = BottomCalendarCardFragment.newInstance(listDate)
        calendar.setCalendarDateClickListener(object : BottomCalendarCardFragment.DateClickListener {
            override fun onDateConfirmed(date: CustomDate, endTime: String) {
                onDateSelected(date, endTime)
            }
        })
        calendar.show(supportFragmentManager, "canlendar")
    }

    //标签列表
    private fun setupTagFlows(list: List<TagList.TagInfo.Tag>?, selection:Int = 0) {
        var topTagAdapter:FlexTagAdapter? = null
        var bottomTagAdapter:FlexTagAdapter? = null
        // With more than four tags, the first four go in the always-visible outer row and the rest
        // in the expandable inner row, each allowing one selection. For example, tags A–F give A–D
        // outside and E, F inside, with A (index 0) selected by default.
        if (list != null && list.size > 4) {
            topTagAdapter = FlexTagAdapter(list.subList(0, 4))
            flexBoxLayoutOuter.adapter = topTagAdapter
            topTagAdapter.setSelectedList(selection)
            flexBoxLayoutOuter.setMaxSelectCount(1)

            bottomTagAdapter = FlexTagAdapter(list.subList(4, list.size))
            flexBoxLayoutInner.adapter = bottomTagAdapter
            flexBoxLayoutInner.setMaxSelectCount(1)

            //互相引用
            topTagAdapter.parentAdapter = bottomTagAdapter
            // Each adapter points at the other, so selecting in one row redraws the other and
            // clears its selectedIndex.
            bottomTagAdapter.parentAdapter = topTagAdapter
        } else if (list != null) {
            // Four or fewer tags fit in the outer row, so the toggle arrow and the inner panel are
            // hidden.
            imgToggle.visibility = View.GONE
            flexBoxExpandLayout.visibility = View.GONE
            topTagAdapter = FlexTagAdapter(list)
            flexBoxLayoutOuter.adapter = topTagAdapter
            topTagAdapter.setSelectedList(selection)
            flexBoxLayoutOuter.setMaxSelectCount(1)
        }

        // Before closing an open panel, a tag chosen inside is moved into the outer row.
        imgToggle.setOnClickListener {
            //内部的关闭的时候需要刷新顶部的高亮状态
            if (flexBoxExpandLayout.isExpanded()){
                swapSelectedTags(list,topTagAdapter,bottomTagAdapter)
            }
            flexBoxExpandLayout.toggle()
        }

        //点击外部
        outerTouchLayout.setTouchChild(tagLayout)
        // A touch outside tagLayout closes an open panel the same way the arrow does, with the
        // same swap first.
        outerTouchLayout.setOuterTouchListener {
            if (flexBoxExpandLayout.isExpanded()) {
                swapSelectedTags(list,topTagAdapter,bottomTagAdapter)
                flexBoxExpandLayout.collapse()
                imgToggle.rotation = 180f
            }
        }

        //箭头收起变化
        flexBoxExpandLayout.setOnExpansionUpdateListener { imgToggle.rotation = it*180 }
    }

    /**
     * Swaps the inner selection with the first outer tag, then rebuilds both rows with index 0
     * selected. For example, with A–D outside, E, F inside and F picked, the list becomes F, B, C,
     * D | E, A, and F is shown selected on top. Nothing happens when there are no inner tags or
     * nothing inside is selected.
     */
    private fun swapSelectedTags(
        tagList: List<TagList.TagInfo.Tag>?, flexTopAdapter: FlexTagAdapter?, flexBottomAdapter: FlexTagAdapter?
    ) {
        if (tagList == null || flexTopAdapter == null || flexBottomAdapter == null) return
        val topTag = flexTopAdapter.getItem(0)//顶部第一个标签
        val bottomTag = flexBottomAdapter.selectedTag
        if (bottomTag != null) {
            val topIndex = tagList.indexOf(topTag)
            val bottomIndex = tagList.indexOf(bottomTag)
            // Reorders tagList in place. It is the same list held inside lastTagList, so the
            // stored tag response changes order too.
            Collections.swap(tagList, topIndex, bottomIndex)//交换元素的位置
            setupTagFlows(tagList)
        }
    }

    /**
     * Renders tags as TextViews and keeps its own selected position. It also copies the chosen
     * tag's id into the activity's tagId and reloads the data for it.
     */
    private inner class FlexTagAdapter(var tags: List<TagList.TagInfo.Tag>) : OptionPickerDialog<TagList.TagInfo.Tag>(tags) {
        var parentAdapter: FlexTagAdapter? = null
        var selectedIndex = -1
        /**
         * Reads through getData(), so selectedIndex must be a valid position in this adapter's
         * sublist whenever it is not -1.
         */
        val selectedTag: TagList.TagInfo.Tag? get() = if (selectedIndex == -1) null else getData()[selectedIndex]
        /**
         * Nothing in this activity sets it false, so every selection triggers a reload.
         */
        var singleSelect = true

        override fun getView(parent: FlexboxLayout?, position: Int, t: TagList.TagInfo.Tag?): View {
            val tv = LayoutInflater.from(parent!!.context).inflate(
                R.layout.layout_flex_box_tag_view, parent, false
            ).findViewById<TextView>(R.id.item)
            tv.text = t?.tagName
            return tv
        }

        override fun onSelected(position: Int, view: View?) {
            super.onSelected(position, view)
            selectedIndex = position
            // Redraws the partner row and drops its selection, so at most one tag across both rows
            // is marked selected.
            parentAdapter?.notifyDataChanged()
            parentAdapter?.selectedIndex = -1
            view?.setBackgroundResource(R.drawable.shape_billboard_period_bg_check)

            // Indexes this adapter's own sublist, so inner positions resolve against the inner
            // tags, not the full list.
            tagId = tags[position].id

            if (singleSelect) {
                // Copies the activity's tagId into a local before the reset and the two requests
                // use it.
                val tagId = tagId
                pageNumber = 1
                requestSmjhList(listDate,tagId,pageNumber)
                requestBillboardForce(listDate,tagId)
            }
        }

        override fun unSelected(position: Int, view: View?) {
            super.unSelected(position, view)
            view?.setBackgroundResource(R.drawable.shape_billboard_period_bg_defualt)
        }
    }

    /**
     * Opens the detail page with a fixed int tag of 1, passing the row's id and its name as the
     * stock name.
     */
    private fun openSalesDetail(tagName: String,tagId: String?) {
        val request = ActivityRequestContext()
        request.setIntTag(1)
        request.setId(tagId)
        request.setStockName(tagName)
        moveNextActivity(BillBoardSalesDetailActivity::class.java, request)
    }


    /**
     * 请求聚焦
     */
    private fun requestBillboardForce(listDate: String, tagId: Int = -1) {
        val request = ActivityRequestContext()
        request.setRequestID(705)
        // The focus request always asks for page 1 with 25 items and sort order 1, using the
        // current date and tag.
        request.setKeyValueDatas(listOf(
            KeyValueData("searchDate", listDate),
            KeyValueData("tagId", tagId),
            KeyValueData("pageSize", 25),
            KeyValueData("pageIndex", 1),
            KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()),
            KeyValueData("sortOrder", 1)
        ))
        addRequestToRequestCache(request)
    }


    /**
     * 请求正文
     */
    private fun requestSmjhList(listDate: String, tagId: Int = -1,pager: Int = 1) {
        // A page-1 request is held while a next page is in flight, so two list responses never
        // race. The held request is sent from the 712 result or error handler.
        if (pager == 1 && loadMorePending) {
            reloadPending = true
            return
        }
        val request = ActivityRequestContext()
        request.setRequestID(712)
        request.setKeyValueDatas(listOf(
            KeyValueData("searchDate", listDate),
            KeyValueData("pageSize", DEFAULT_PAGE_SIZE),
            KeyValueData("pageIndex", pager),
            KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()),
            KeyValueData("tagId", tagId)
        ))
        addRequestToRequestCache(request)
    }

    /**
     * 请求标签
     */
    private fun requestTagList() {
        val request = ActivityRequestContext()
        request.setRequestID(713)
        request.setKeyValueDatas(listOf(
            KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice())
        ))
        addRequestToRequestCache(request)
    }


    //下拉刷新
    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

    //底部加载更多
    override fun onLoadMoreRequested() {
        // pageNumber rises before the request, so the 712 handler sees a value above 1 and appends
        // instead of replacing.
        pageNumber += 1
        loadMorePending = true
        requestSmjhList(listDate,tagId,pageNumber)
    }


    /**
     * Always restarts at page 1 and re-asks for tags as well; the 713 handler skips rebuilding
     * when tags are unchanged.
     */
    override fun refreshData() {
        pageNumber = 1
        requestBillboardForce(listDate,tagId)
        requestSmjhList(listDate,tagId,pageNumber)
        requestTagList()
    }


    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        when (requestID) {
            712 -> {
                // A returning next page that has a deferred reload behind it is dropped. For
                // example, page 3 is loading when the user refreshes: pageNumber becomes 1 and the
                // list request waits. When page 3 arrives it is discarded, and page 1 is requested
                // instead.
                if (loadMorePending) {
                    loadMorePending = false
                    if (reloadPending) {
                        reloadPending = false
                        requestSmjhList(listDate,tagId,pageNumber)
                        return
                    }
                }
                //提示占位显示
                val data = CommonResolver.fromJson4(resultStr, SMJHListData::class.java)
                val list = data.sellAreaInfo.sellAreaList
                refreshLayout.finishRefresh()
                // The date in the response replaces listDate and the label, so the screen shows
                // the date the server actually used.
                listDate = data.sellAreaInfo.searchDate
                rightDateChoose.text = listDate
                // For page 1, an empty result shows the six placeholder rows instead of an empty
                // list. Load-more is turned off when the rows do not fill a page.
                if (pageNumber == 1) {
                    // 新数据占位显示
                    if (list.isEmpty()) recyclerAdapter.setNewData(createPlaceholderList()) else recyclerAdapter.setNewData(list)
                    recyclerAdapter.disableLoadMoreIfNotFullPage()
                } else {
                    // 添加数据判断
                    if (list.isEmpty()) recyclerAdapter.loadMoreEnd() else {
                        recyclerAdapter.addData(list)
                        recyclerAdapter.loadMoreComplete()
                    }
                }
            }
            705 -> {
                val data = CommonResolver.fromJson4(resultStr, BillBoardForce::class.java)
                val focusList = data.stockAttendInfo.stockAttendList
                focusPagerAdapter.setData(focusList, data.searchDate)
                circleIndicator.notifyDataSetChanged()
            }
            713 -> {
                val data = CommonResolver.fromJson4(resultStr, TagList::class.java)
                val list = data.tagInfo.tagList

                //防止不要的刷新处理
                if (lastTagList == null || data != lastTagList) {
                    setupTagFlows(list)
                }
                lastTagList = data
            }
        }
    }

    override fun onRequestErrorCallBack(requestID: Int, exception: Exception?) {
        super.onRequestErrorCallBack(requestID, exception)
        // A failed next page must also release a first-page request that waits for it.
        if (requestID == 712 && loadMorePending) {
            loadMorePending = false
            if (reloadPending) {
                reloadPending = false
                // pageNumber here is the 1 set by whoever deferred the request, so the first page
                // is fetched.
                requestSmjhList(listDate,tagId,pageNumber)
            }
        }
    }


    companion object {
        const val REQUEST_SEARCH_DATE = "searchDate"
        const val REQUEST_USER_TOKEN = "usertoken"
        const val REQUEST_PAGE_SIZE = "pageSize"
        const val REQUEST_PAGE_INDEX = "pageIndex"
        const val REQUEST_SORT_ORDER = "sortOrder"
        const val REQUEST_SORT_TAG_ID = "tagId"

        /**
         * Used only for the 712 list request. The focus request uses its own size of 25.
         */
        const val DEFAULT_PAGE_SIZE = 20

        const val DEFAULT_SORT_ORDER = 1
    }
}
