/*
 * Shows the details of one event and its topic. Each resume or pull-to-refresh sends the main
 * event request (805) and the lock-tips request (815) side by side. The 805 result fills the topic
 * header, tags, related plates, the important-stock list and the first ten history items, and
 * stores the event in `data` and the topic id in `topicid`. The "load more" button then pages
 * through history with request 812, which uses that topic id. Scrolling the AppBarLayout fades the
 * title bar, and an RxBus event schedules a refresh one second later through a handler that
 * onDestroy clears.
 */
package com.talrevel.stock.stockwatching

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import binding.ViewBinder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.EventDetailsData
import com.talrevel.stock.data.entity.kotlinData.EventHistoryData
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.stockwatching.adapter.EventHistoryAdapter
import com.talrevel.stock.stockwatching.adapter.EventImportantStockAdapter
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhxh.xlibkit.rxbus.RxBus

import java.lang.ref.WeakReference

/**
 * Serves as the click listener for the back button, the load-more text and the header image, and
 * as the SmartRefreshLayout listener, so both pull-to-refresh and onResume go through refreshData.
 */
class EventWindDetailsActivity : SystemBasicSubActivity(), View.OnClickListener,
    OnRefreshListener {


    private val headerView by ViewBinder.bindView<ImageView>(this, R.id.headerView)
    private val titleBack by ViewBinder.bindView<ImageView>(this, R.id.titleBack)
    private val titleName by ViewBinder.bindView<TextView>(this, R.id.titleName)
    private val blockTitle by ViewBinder.bindView<TextView>(this, R.id.blockTitle)
    private val blockInfoBrief by ViewBinder.bindView<TextView>(this, R.id.blockInfoBrief)
    private val titleSettingBtn by ViewBinder.bindView<ImageView>(this, R.id.titleSettingBtn)
    /**
     * Set from initRequest.id in initData during onCreate, so it is ready before onResume first
     * calls requestData.
     */
    private lateinit var eventid: String
    /**
     * 标签区
     */
    private val time by ViewBinder.bindView<TextView>(this, R.id.time)
    private val tag1 by ViewBinder.bindView<TextView>(this, R.id.tag1)
    private val tag2 by ViewBinder.bindView<TextView>(this, R.id.tag2)
    private val tag3 by ViewBinder.bindView<TextView>(this, R.id.tag3)
    private val tag4 by ViewBinder.bindView<TextView>(this, R.id.tag4)

    /**
     * 信息内容
     */
    private val articleTitle by ViewBinder.bindView<TextView>(this, R.id.articleTitle)
    private val info by ViewBinder.bindView<TextView>(this, R.id.info)

    private val referenceGroup by ViewBinder.bindView<Group>(this, R.id.referenceGroup)
    private val referenceBlock1 by ViewBinder.bindView<TextView>(this, R.id.referenceBlock1)
    private val referenceBlock2 by ViewBinder.bindView<TextView>(this, R.id.referenceBlock2)
    private val referenceBlock3 by ViewBinder.bindView<TextView>(this, R.id.referenceBlock3)

    private val appBarLayout by ViewBinder.bindView<AppBarLayout>(this, R.id.appBarLayout)//将要设置监听的 AppBarLayout

    /**
     * 重点相关股票
     */
    private val importantStockRecyclerView by ViewBinder.bindView<RecyclerView>(
        this,
        R.id.importantStockRecyclerView
    )
    private lateinit var importantStockAdapter: EventImportantStockAdapter

    /**
     * 历史动态
     */
    private val historyRecyclerView by ViewBinder.bindView<RecyclerView>(this, R.id.historyRecyclerView)
    private lateinit var historyAdapter: EventHistoryAdapter
    private val historyNum by ViewBinder.bindView<TextView>(this, R.id.historyNum)
    private val historyGroup by ViewBinder.bindView<Group>(this, R.id.historyGroup)
    private val importantGroup by ViewBinder.bindView<Group>(this, R.id.importantGroup)
    /**
     * Assigned in bindEventData only when the first history page is non-empty. Each later page is
     * appended to this same list object, and the adapter is then reset with it.
     */
    private lateinit var allHistoryList: ArrayList<EventDetailsData.HistoryData.History>
    /**
     * 加载更多
     */
    private val loadMore by ViewBinder.bindView<TextView>(this, R.id.loadMore)
    /**
     * Starts at 1 and is reset to 1 by refreshData. loadNextPage raises it before the 812 request,
     * and a failed request lowers it again, so the next tap asks for the same page. For example,
     * if page 2 fails it drops back to 1, and the next tap asks for page 2 again.
     */
    var pageIndex = 1


    /**
     * 顶部菜单
     */
    private var navBarShown = false
    private val toolbarFind by ViewBinder.bindView<Toolbar>(this, R.id.toolbarFind)
    private val emotionTitleLayout by ViewBinder.bindView<ConstraintLayout>(this, R.id.emotionTitleLayout)

    //当前滑动偏移量
    private var scrollOffset: Int = 0
    /**
     * 刷新用参数
     */
    private val refreshLayout by ViewBinder.bindView<SmartRefreshLayout>(this, com.hz.hkus.R.id.refreshLayout)

    //刷新模式
    private var refreshMode: Int = 1
    //底部标语
    private val warnTips by ViewBinder.bindView<TextView>(this, R.id.warnTips)

    /**
     * 创建点股权用参数
     */
    private lateinit var topicid: String
    /**
     * Replaced by each successful lock-tips response and passed on to the important-stock adapter
     * there.
     */
    private var lockTipData = LockTips("", "", "", "")

    /**
     * findViews is set before super.onCreate so the base class sees it during creation. initData
     * has to run before setEvent and before onResume, because it sets eventid and creates the
     * adapters that the request callbacks use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        findViews = false
        super.onCreate(savedInstanceState)
        initStatusBar()
        initAppBarScrolling()
        initData()
        setEvent()
    }

    /**
     * Reloads everything each time the screen comes back to the foreground, and also on first
     * start, since onResume follows onCreate.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**************************************主页面方法**************************************/
    /**
     * app刷新
     */
    override fun refreshData() {
        // refreshMode is set here, and nothing in this class reads it.
        refreshMode = 0
        pageIndex = 1
        loadMore.text = "点击加载更多"
        // The two requests run at the same time, so their responses can arrive in either order.
        // Each one updates separate state, except that both touch importantStockAdapter.
        requestData()
        requestLockTips()
    }


    /**
     * 加载下一页
     */
    private fun loadNextPage() {
        // Raised before the request is sent. On failure, requestHistoryPage's error callback
        // undoes this.
        pageIndex++
        requestHistoryPage()
    }

    /**
     * 主要数据
     */
    private fun requestData() {
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        list.add(KeyValueData("eventid", eventid))
        // Always asks for the first page of ten. This size is why bindEventData shows "load more"
        // only when totalrecord is above 10.
        list.add(KeyValueData("pageindex", "1"))
        list.add(KeyValueData("pagesize", "10"))
        val request = ActivityRequestContext()
        request.setRequestID(805)
        request.keyValueDatas = list
        mDisposables.add(RxHttpRequest.requestTypedWithError(
            805,
            list, EventDetailsData::class.java, object : RxHttpRequest.ResultCallback<EventDetailsData> {
                override fun onResult(data: EventDetailsData) {
                    refreshLayout.finishRefresh()
                    // `data` is stored before anything is bound. updateTitleAlpha and
                    // requestHistoryPage read this field, and bindTopicHeader sets topicid, which
                    // later 812 requests need.
                    this@EventWindDetailsActivity.data = data.data
                    bindTopicHeader(data.data)
                    bindEventData(this@EventWindDetailsActivity.data)
                }
            }, object : RxHttpRequest.ErrorCallback {
                // The page keeps whatever it showed before, and the refresh indicator is stopped
                // as failed.
                override fun onError(e: Throwable) {
                    refreshLayout.finishRefresh(false)
                }
            }))
    }

    /**
     * 历史动态（分页数据）
     */
    private fun requestHistoryPage() {
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        // topicid exists only after a successful 805 response. Tapping load more before then reads
        // a lateinit property that has not been set.
        list.add(KeyValueData("topicid", topicid))
        list.add(KeyValueData("pageindex", pageIndex))
        list.add(KeyValueData("pagesize", "10"))
        val request = ActivityRequestContext()
        request.setRequestID(812)
        request.keyValueDatas = list
        mDisposables.add(RxHttpRequest.requestTypedWithError(
            812,
            list, EventHistoryData::class.java, object : RxHttpRequest.ResultCallback<EventHistoryData> {
                override fun onResult(data: EventHistoryData) {
                    // An empty page hides the button and leaves pageIndex raised. The next visible
                    // tap, after a refresh, starts again from page 2.
                    if (data.data.eventhistories.isEmpty()) {
                        loadMore.text = "无更多消息"
                        loadMore.visibility = View.GONE
                        return
                    }
                    // Appends the new page and resets the adapter with the whole list, so items
                    // keep their order across pages.
                    allHistoryList.addAll(data.data.eventhistories)
                    historyAdapter.setNewData(allHistoryList)
                    val eventData = this@EventWindDetailsActivity.data
                    // Shows the button only while more records remain. For example, with
                    // totalrecord 25: after page 2 the list holds 20, which is less than 25, so
                    // the button stays. After page 3 it holds 25, so the button is hidden.
                    if (eventData.eventhistories!!.totalrecord > 10 && allHistoryList.size < eventData.eventhistories!!.totalrecord) {
                        loadMore.visibility = View.VISIBLE
                    } else {
                        loadMore.visibility = View.GONE
                    }
                }
            }, object : RxHttpRequest.ErrorCallback {
                override fun onError(e: Throwable) {
                    // Rolls back the raise made in loadNextPage, so a failed page can be asked for
                    // again.
                    pageIndex--
                }
            }))
    }

    /**
     * 请求权限
     */
    private fun requestLockTips() {
        ActivityRequestContext().setRequestID(815)
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        list.add(KeyValueData("action", "dingstatus"))
        // Sends a fixed course id together with the type taken from DingStatus.typeE.
        list.add(KeyValueData("courseid", "4357"))
        list.add(KeyValueData("dingtype", DingStatus.typeE))
        mDisposables.add(RxHttpRequest.requestTypedWithError(
            815, list,
            LockTips::class.java, object : RxHttpRequest.ResultCallback<LockTips> {
                override fun onResult(info: LockTips) {
                    // Copies status and url into DingStatus before the adapter redraws. Every row
                    // is redrawn because the lock state can change any item.
                    DingStatus.status = info.status
                    DingStatus.url = info.url
                    lockTipData = info
                    importantStockAdapter.setLockTips(info)
                    importantStockAdapter.notifyDataSetChanged()
                }
            }, object : RxHttpRequest.ErrorCallback {
                // A failed request is ignored, and the adapter keeps the last tips it was given.
                override fun onError(e: Throwable) {

                }
            }))
    }

    /**
     * lateinit, set only by a successful 805 response. updateTitleAlpha checks isInitialized
     * because scrolling can happen before the response arrives.
     */
    private lateinit var data: EventDetailsData.Event
    /**
     * 数据源组装
     */
    private fun bindEventData(data: EventDetailsData.Event) {
        articleTitle.text = data.eventtitle
        time.text = data.createtime
        info.text = data.eventcontent
        warnTips.text = data.dangerous

        if (data.eventhistories != null) {
            // Shows the total in brackets. For example, totalrecord 25 gives " (25条)".
            historyNum.text = " (" + data.eventhistories!!.totalrecord.toString().plus("条") + ")"
        }
        data.eventhistories?.let {
            // The first page holds at most 10 items, so more than 10 records means there is
            // another page.
            if (it.totalrecord > 10) {
                loadMore.visibility = View.VISIBLE
            } else {
                loadMore.visibility = View.GONE
            }
        } ?: let {
            loadMore.visibility = View.GONE
        }
        bindTags(data)
        bindPlates(data)
        importantStockAdapter.setDkRightData(data.dkright)
        importantStockAdapter.setNewData(data.eventstocks)
        if (CommonUtils.isEmpty(data.eventstocks)) {
            // The section header and list are hidden together when the stock list is empty.
            importantGroup.visibility = View.GONE
        } else {
            importantGroup.visibility = View.VISIBLE
        }
        data.eventhistories?.let {
            if (CommonUtils.isEmpty(it.eventhistories)) {
                historyGroup.visibility = View.GONE
            } else {
                historyGroup.visibility = View.VISIBLE
                // On a refresh, this replaces any list that earlier pages had grown, so history
                // starts again from the first page. When the first page is empty, the older list
                // is left in place but hidden.
                allHistoryList = it.eventhistories
                historyAdapter.setNewData(allHistoryList)
            }
        } ?: let {
            historyGroup.visibility = View.GONE
        }
    }

    private fun bindTopicHeader(data: EventDetailsData.Event) {
        CommonUtils.loadImage(data.imgurl, headerView, R.drawable.default_logo)
        blockTitle.text = data.topictitle
        blockInfoBrief.text = data.topiccontent
        // Stored for the 812 history requests and for the header click in onClick.
        topicid = data.topicid
    }

    /**
     * 板块相关数据绑定设置
     */
    private fun bindPlates(data: EventDetailsData.Event) {
        // Every plate view is hidden first, then one view is shown for each of the first three
        // plates. Plates at index 3 or higher have no view and are skipped by the when.
        if (data.topicplates.isEmpty()) {
            referenceBlock1.visibility = View.GONE
            referenceBlock2.visibility = View.GONE
            referenceBlock3.visibility = View.GONE
            referenceGroup.visibility = View.GONE
        } else {
            referenceGroup.visibility = View.VISIBLE
            referenceBlock1.visibility = View.GONE
            referenceBlock2.visibility = View.GONE
            referenceBlock3.visibility = View.GONE
            for (c in data.topicplates.indices) {
                when (c) {
                    0 -> {
                        referenceBlock1.visibility = View.VISIBLE
                        referenceBlock1.text = data.topicplates[c].platename
                        // The listener captures the index c, so each view opens its own plate with
                        // that plate's type, id and name.
                        referenceBlock1.setOnClickListener {
                            RequestManager2.openPlate(
                                data.topicplates[c].platetype,
                                data.topicplates[c].plateid,
                                data.topicplates[c].platename
                            )
                        }
                    }
                    1 -> {
                        referenceBlock2.visibility = View.VISIBLE
                        referenceBlock2.text = data.topicplates[c].platename
                        referenceBlock2.setOnClickListener {
                            RequestManager2.openPlate(
                                data.topicplates[c].platetype,
                                data.topicplates[c].plateid,
                                data.topicplates[c].platename
                            )
                        }
                    }
                    2 -> {
                        referenceBlock3.visibility = View.VISIBLE
                        referenceBlock3.text = data.topicplates[c].platename
                        referenceBlock3.setOnClickListener {
                            RequestManager2.openPlate(
                                data.topicplates[c].platetype,
                                data.topicplates[c].plateid,
                                data.topicplates[c].platename
                            )
                        }
                    }

                }

            }
        }
    }

    /**
     * 标签数据绑定设置
     */
    private fun bindTags(data: EventDetailsData.Event) {
        if (data.eventtags.isEmpty()) {
            tag1.visibility = View.GONE
            tag2.visibility = View.GONE
            tag3.visibility = View.GONE
            tag4.visibility = View.GONE
            // With no tags, the time text moves down by 10dp and keeps that padding until a later
            // response has tags.
            time.setPadding(0, 10.dpToPx(), 0, 0)
        } else {
            time.setPadding(0, 0, 0, 0)
            tag1.visibility = View.GONE
            tag2.visibility = View.GONE
            tag3.visibility = View.GONE
            tag4.visibility = View.GONE
            // Shows up to four tags in order. Any tags past the fourth are skipped.
            for (c in data.eventtags.indices) {
                when (c) {
                    0 -> {
                        tag1.visibility = View.VISIBLE
                        tag1.text = data.eventtags[c].name
                        // Color.parseColor throws IllegalArgumentException when the color string
                        // is not in a form it can parse, such as #RRGGBB.
                        tag1.setBackgroundColor(Color.parseColor(data.eventtags[c].color))
                        tag1.setOnClickListener {
                            showTagDialog(data.eventtags[c])
                        }
                    }
                    1 -> {
                        tag2.visibility = View.VISIBLE
                        tag2.text = data.eventtags[c].name
                        tag2.setBackgroundColor(Color.parseColor(data.eventtags[c].color))
                        tag2.setOnClickListener {
                            showTagDialog(data.eventtags[c])
                        }
                    }
                    2 -> {
                        tag3.visibility = View.VISIBLE
                        tag3.text = data.eventtags[c].name
                        tag3.setBackgroundColor(Color.parseColor(data.eventtags[c].color))
                        tag3.setOnClickListener {
                            showTagDialog(data.eventtags[c])
                        }
                    }
                    3 -> {
                        tag4.visibility = View.VISIBLE
                        tag4.text = data.eventtags[c].name
                        tag4.setBackgroundColor(Color.parseColor(data.eventtags[c].color))
                        tag4.setOnClickListener {
                            showTagDialog(data.eventtags[c])
                        }
                    }
                }
            }
        }
    }

    private fun showTagDialog(tag: EventDetailsData.Tag) {
        // Shows the tag's name on a title strip in the tag's own color, above the tag's content
        // text.
        CustomDialogWithBuilderMode.Builder(this)
            .setDialogBg(true, R.drawable.shape_white_dialog_bg)
            .setCloseBtnRes(R.drawable.popups_delete)
            .setTitleMargin(0, 20, 0, 0)
            .setTitle(tag.name, 12, R.color.C9)
            .setTitleBgColor(tag.color)
            .setContent(tag.content)
            .setContentTextStyle(R.color.C1, 14)
            .setContentMargin(25, 15, 25, 30)
            .show()
    }
    /*************************************基础初始化**************************************/
    /**
     * 状态栏设置
     */
    private fun initStatusBar() {
        StatusBarUtil.setTransparent(this)//设置状态栏全透明
        StatusBarUtil.setStatusBarStyle(this)
        // Moves the title layout down by the status bar height, because the transparent status bar
        // would otherwise cover it.
        StatusBarUtil.addStatusBarOffset(emotionTitleLayout, this)//设置标题内容记上状态栏高度的偏移，否则会在状态栏之下
    }

    private fun initData() {
        eventid = initRequest.id
        refreshLayout.setOnRefreshListener(this)
        // Both lists get a layout manager that cannot scroll vertically. Only the stock list gets
        // the spacing decoration.
        importantStockRecyclerView.layoutManager = createLayoutManager()
        importantStockAdapter = EventImportantStockAdapter(this)
        importantStockRecyclerView.adapter = importantStockAdapter
        importantStockRecyclerView.addItemDecoration(createItemDecoration(0.dpToPx()))
        historyRecyclerView.layoutManager = createLayoutManager()
        historyAdapter = EventHistoryAdapter(this)
        historyRecyclerView.adapter = historyAdapter

        // A refresh can be requested from elsewhere in the app by posting this event.
        RxBus.getDefault()
            .subscribe(this, "CLOSE_REFRESH_CURRENT_PAGE", object :
                RxBus.RxEventCallback<String>() {
                override fun onEvent(t: String) {
                    // The sticky copy is removed so it is not delivered again on a later
                    // subscription.
                    RxBus.getDefault()
                        .removeStickyEvent("CLOSE_REFRESH_CURRENT_PAGE", String::class.java)
                    // The refresh runs one second later on the handler. onDestroy clears the
                    // handler, so a refresh that is still pending does not run after the screen
                    // closes.
                    handler.postDelayed({
                        refreshData()
                    }, 1000)
                }
            })
    }


    /**
     * 不可纵向滚动的线性布局管理器
     */
    protected fun createLayoutManager(): LinearLayoutManager {
        // The list never scrolls vertically by itself, so a vertical drag is not taken by the
        // list.
        return object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    /**
     * 设置RecyclerView分隔
     */
    private fun createItemDecoration(bottomSpace: Int): RecyclerView.ItemDecoration {
        // bottomSpace is converted with dpToPx inside this method. The space between items is
        // fixed at 15dp.
        return ItemDecorationBuilder(this)
            .listType(4)
            .middleSpace(15.dpToPx())
            .bottomSpace(bottomSpace.dpToPx())
            .build()
    }

    /**
     * APP刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    /**
     * 顶部栏刷新控制
     */
    private fun initAppBarScrolling() {
        // The bar starts fully transparent with an empty title, before any offset is reported.
        updateTitleAlpha(0)

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // post runs the update later from the view's message queue, not inside the offset
                // callback.
                appBarLayout.post(object : Runnable {

                    override fun run() {
                        scrollOffset = -verticalOffset
                        // Below 110px the alpha follows the offset over a 183.4px range. For
                        // example, an offset of 100 gives round(100 / 183.4 * 255) = 139. The
                        // largest value in this range is 152, at an offset of 109. The title text
                        // appears from an offset of 88 (alpha 122).
                        if (scrollOffset < 110) {
                            //向下滚动时
                            var alpha: Int = Math.round(
                                Math.abs(scrollOffset).toFloat()
                                        / 183.4F * 255
                            )
                            updateTitleAlpha(alpha)
                            if (!navBarShown) {
                                // This drawable replaces the color that updateTitleAlpha has just
                                // set. After that, navBarShown is true, so later offsets in this
                                // range apply only the color.
                                emotionTitleLayout.setBackgroundResource(R.drawable.emotion_navigation_bar)
                                navBarShown = !navBarShown
                            }
                        } else {
                            val bg = toolbarFind.background
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // Drawable.getAlpha exists from API 19 (KitKat). If the toolbar
                                // background is already opaque, nothing more is done.
                                if (bg != null && bg.alpha == 255) {
                                    return
                                }
                            }
                            // From 110px onward the bar is fully opaque. The assignment that
                            // follows always leaves navBarShown false.
                            updateTitleAlpha(255)
                            navBarShown = if (navBarShown) {
                                !navBarShown
                            } else {
                                navBarShown
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * 修改标题栏的透明度
     */
    private fun updateTitleAlpha(alpha: Int) {
        // Fills the bar with one fixed RGB color. Only its alpha changes with the scroll.
        emotionTitleLayout.setBackgroundColor(
            Color.argb(
                alpha,
                29,
                31,
                56
            )
        )
        // The title text shows only for alpha 122 to 255, and this branch reads data. Until the
        // main response has set data, the title stays empty. The alpha 0 call
        // from initAppBarScrolling never reaches this branch.
        if (122 > alpha || 255 < alpha || !this::data.isInitialized) {
            titleName.setText("")
        } else {
            titleName.text = data.topictitle
            // The text fades in step with the bar. For example, alpha 139 gives about 0.55, and
            // alpha 255 gives 1.
            titleName.setAlpha(alpha / 255F)
        }
    }


    /**
     * 设置侦听
     */
    private fun setEvent() {
        // The settings button is hidden. The header image, back button and load-more text all send
        // their clicks to onClick.
        titleSettingBtn.visibility = View.GONE
        titleBack.setOnClickListener(this)
        loadMore.setOnClickListener(this)
        headerView.setOnClickListener(this)
    }

    /**
     * 设置布局
     */
    override fun setLayout() {
        setContentView(R.layout.activity_event_details)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.titleBack -> {
                finish()
            }
            R.id.loadMore -> {
                loadNextPage()
            }
            // Opens the topic as plate type 4 by topicid. topicid is set only after the main
            // response has arrived.
            R.id.headerView -> {
                //支持模块ID跳转
                RequestManager2.openPlate(4, topicid, "")
            }
        }
    }

    /*************************************静态类**************************************/
    /**
     * 静态handler
     */
    companion object {
        //内部类静态Handler
        private class WeakHandler(activity: EventWindDetailsActivity) : Handler() {
            /**
             * Holds the activity only through a weak reference. Runnables sent with postDelayed
             * run directly and never pass through handleMessage.
             */
            private val activityReference: WeakReference<EventWindDetailsActivity>
            init {
                activityReference = WeakReference(activity)
            }
            /**
             * Messages are dropped if the activity is gone. Apart from that check, this method
             * does nothing.
             */
            override fun handleMessage(msg: Message?) {
                val activity = activityReference.get()
                if (activity == null) {
                    return
                }
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it uses that thread's Looper.
     */
    private val handler = WeakHandler(this)

    override fun onDestroy() {
        super.onDestroy()
        //清除所有的handler延时
        handler.removeCallbacksAndMessages(null)
        // Ends the RxBus subscription made in initData, so the event no longer reaches this closed
        // screen.
        RxBus.getDefault().unregister(this)
    }
}
