/*
 * Shows one page of the user's watchlist as a table: a vertical list of stock rows, each holding a
 * horizontal list of column cells that scrolls in step with a header row of titles through
 * LoggingScrollSyncManager. Request 32 delivers the rows, which updateStockList splits into market
 * buckets and smart-rank groups before sortStockList picks and orders what this page shows.
 * setStockListOrEmpty renders the result and rebuilds the socket subscription, whose code-113
 * pushes patch rows in place. Request 458 supplies badges and the server sort flag, and request
 * 846 supplies the column titles. While either list scrolls, mainScrolling and titleScrolling make
 * most updates skip.
 */
package com.talrevel.stock.mystock

import com.talrevel.stock.network.NetworkClient2
import android.support.v7.widget.RecyclerView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UrlManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.DialogHelper
import com.talrevel.stock.ui.component.CustomDialog
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.SpannableString
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.AlertStockActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.activity.main.fragment.MyStockTabFragment
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.GetUserStockSign
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.MyStock
import com.talrevel.stock.data.entity.kotlinData.MyStockTitle
import com.talrevel.stock.data.entity.kotlinData.StockComparator
import com.talrevel.stock.data.entity.kotlinData.StockData
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.manager.MyStockManager
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.resolver.impl.StockDataContext
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.db.greendao.base.DaoUtil
import com.talrevel.stock.db.greendao.entity.MyStockEventCache
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.StockDataRegistry
import com.talrevel.stock.tool.SineEaseInterpolator
import com.talrevel.stock.tool.NetworkUtil
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.doublescroll.MaskLinearLayout
import com.talrevel.stock.ui.component.StockListPopup
import com.talrevel.stock.ui.component.doublescroll.LoggingScrollSyncManager
import com.talrevel.stock.util.dpToPx
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.event.RefreshFlag
import com.talrevel.stock.event.NotifyEvent
import com.talrevel.stock.event.AdLinkHolder
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.socket.SocketClient2
import com.talrevel.stock.socket.SocketListener
import com.talrevel.stock.socket.QuoteStockData
import com.talrevel.stock.socket.QuotePacketCodec
import org.greenrobot.eventbus.EventBus
import skin.support.widget.SkinCompatSupportable
import skin.support.content.res.SkinCompatResources
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class MyStockNewFragment : BaseLazyLoadFragment(), SocketListener, HotStockView.MyStockEventListener, MyStockEmptyView.EmptyViewListener, SkinCompatSupportable {

    /**
     * On the UI thread, cancels the timer and hands the list view back to the fragment.
     */
    class RefreshTimerTask(
        private val fragment: MyStockNewFragment,
        private val ref: Ref.ObjectRef<Timer>,
        private val view: RecyclerView
    ) : TimerTask() {

        /**
         * Runs on the timer thread, so the work is posted to the UI thread; activity!! throws if
         * the fragment is no longer attached to an activity by then.
         */
        override fun run() {
            fragment.activity!!.runOnUiThread(RefreshUiRunnable())
        }

        private inner class RefreshUiRunnable : Runnable {

            override fun run() {
                // ref.element is read only when the task runs, so the caller can create the Timer
                // after this task and store it in the Ref before scheduling.
                ref.element.cancel()
                fragment.updateHeaderScrollHint(view)
            }
        }
    }

    object DialogConfirmListener : DialogHelper.DialogActionListener {


        override fun onDialogClick() {
            RequestManager2.openWebUrl(UrlManager.linkUrl)
        }

    }

    /**
     * Discards request errors without any feedback to the user.
     */
    object ErrorIgnoreHandler : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {}
    }

    //清除自定义的临时自选股
    object ClearTempStockListener : CustomDialog.CancelListener {
        override fun onCancel() {
            MyApplication.getInstance().myStockTemp = null
        }
    }

    object ErrorIgnoreCallback : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
        }
    }


    /**
     * Inflated once by updateFooter and then re-added as the adapter's footer each time a
     * non-empty list arrives.
     */
    private lateinit var footerView: View


    /**
     * Market page taken from the "type" argument. Page 0 is the only page with the smart-rank
     * radios and hot-list expansion; getAutoRankType maps pages 1 to 4 onto stockGroups keys 0 to
     * 3.
     */
    private var pageType: Int = 0

    /**
     * Persisted under "auto_rank". sortStockList and syncAutoRank reload it from preferences
     * before using it, so the preference is the value that carries over between calls.
     */
    private var autoIndex: Int = -1//-1手动 1 智能排序

    private var autoNum: Int = 0 //智能排序对应的自选股数

    /**
     * Gives the order in which the rankGroups buckets are concatenated when smart ranking is on;
     * autonum from the same response goes into autoNum.
     */
    private var autoRankList: List<Int>? = null //服务器提供的自定义列表的对应顺序

    /**
     * Holds SORT_ASC, SORT_DESC or SORT_NONE; SORT_NONE leaves rows in the order they were
     * delivered or grouped.
     */
    private var sortType = SORT_NONE

    private var sortColumn = 1//排序的列

    /**
     * -1 means this page is not selected. refreshData and the request-32 branch of updateViewData
     * do nothing while it is -1. Resume sets it to pageType and onFragmentPause sets it back to
     * -1.
     */
    private var selectedIndex = -1

    private var showHeader = false

    /**
     * True while the vertical list is not idle. Together with titleScrolling it makes data
     * handling, change flashes, badge redraws and header taps skip their work, so data that
     * arrives mid-scroll is dropped rather than queued.
     */
    private var mainScrolling = false

    /**
     * True while the header row or any row's horizontal list is not idle; it is set by the scroll
     * listeners in initTitleRecycler and MainHolderAdapter.convert.
     */
    private var titleScrolling = false

    /**
     * syncAutoRank sets this to false just before it checks a radio button in code. The radio
     * change listener then skips requestAutoRank for that one change, so the server's own flag is
     * not sent back, and the listener resets it to true.
     */
    private var canRefreshRank = true


    private var stockList: ArrayList<StockData> = ArrayList()//自选股列表

    private var filteredStockList: ArrayList<StockData> = ArrayList()//过滤后排序的列表

    /**
     * Deep-copied snapshot of the rows as last loaded. updateChangeAnimation compares each bound
     * row with it to choose the flash color and writes the new rate and price back into it.
     */
    private var lastStockList: ArrayList<StockData>? = null

    /**
     * Keyed by rankmarket value. Each value is one of the bucket lists built in updateStockList,
     * so those lists and this map share the same objects.
     */
    private val rankGroups = SparseArray<ArrayList<StockData>>() //智能排序分组数据


    private val titlesData = ArrayList<TitleItemStateContent>()//标题数据集合


    private lateinit var mainAdapter: MainHolderAdapter//主列表adapter

    /**
     * Supplied from outside by setHeaderView. Index results update it, and pause stops its timer.
     */
    private var headerView: MyStockHeaderView? = null

    private lateinit var headerAdapter: HeaderAdapter

    private var indexViewDialog: MyStockIndexViewDialog? = null

    private var rankRadioGroup: RadioGroup? = null

    private var rankRadio1: RadioButton? = null

    private var rankRadio2: RadioButton? = null

    private var endTitleGroup: Group? = null

    private var stockTitle: MyStockTitle? = null

    private var hotStockView: HotStockView? = null

    private var shadowView: View? = null//加载动画布局

    private var myStockRoot: RelativeLayout? = null//自选股组合布局

    private var myStockLayout: ConstraintLayout? = null

    private var titleRecycler: RecyclerView? = null//header标题布局

    private var mainRecycler: RecyclerView? = null//中间主要内容列表

    private var scrollHintView: ImageView? = null//向右滑动箭头

    private var networkErrorStub: ViewStub? = null//网络异常

    private var networkErrorLayout: RelativeLayout? = null//网络异常

    private var reloadButton: TextView? = null

    private var emptyStub: ViewStub? = null//列表为空时的添加布局

    private var emptyView: MyStockEmptyView? = null//空页面

    private var footerLayout: ConstraintLayout? = null

    private var tagHintView: ImageView? = null

    private var footerText: TextView? = null//添加股票

    /**
     * Filled by updateStockList under keys 0, 1, 2, 3 and 5 with the A-share, HK, US, fund and
     * fund-group buckets. sortStockList reads the key that getAutoRankType picks for this page.
     */
    private var stockGroups: SparseArray<List<StockData>?> = SparseArray()//按市场分组的列表

    private var userStockSigns: List<GetUserStockSign.ListBean> = ArrayList()//自选股角标数据

    /**
     * The key is innercode followed directly by eventid, e.g. "600000" and "12" give "60000012".
     * The first cache row's status decides whether the badge is still unread.
     */
    private val eventCacheMap = HashMap<String, List<MyStockEventCache>>()//自选股角标事件数据

    private lateinit var itemDecorationBuilder: ItemDecorationBuilder//中间主要列表分割线

    private var tagInfoView: ImageView? = null//标签说明

    private var noGeniusTitle: TextView? = null

    private var cancelRankTitle: TextView? = null//点击取消排序

    /**
     * Skin mode the divider was last built for; applySkin rebuilds the divider only when
     * MyApplication.SKIN_MODE has changed since then.
     */
    private var skinMode = MyApplication.SKIN_MODE

    /**
     * Receives the long-press popup's choice. what selects the action: 0 deletes the row, 1 moves
     * it to the top, 2 opens AlertStockActivity, and 3 forwards to the parent's edit mode. arg1 is
     * the row position in stockList.
     */
    @SuppressLint("HandlerLeak")
    private var eventHandler: Handler? = object : Handler() {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            val what = message.what
            val position = message.arg1
            when (what) {
                0 -> {
                    if (position >= stockList.size) {//防止角标通知与刷新不同步引起
                        return
                    }
                    val stock = stockList[position]
                    // The row is removed locally before the server call, so the list updates at
                    // once. requestDeleteStock then reloads the list from the server on both
                    // success and failure.
                    stockList.removeAt(position)
                    mainAdapter.replaceData(stockList)

                    if (!CommonUtils.isListEmpty(filteredStockList)) {//过滤排序的同步删除
                        filteredStockList.remove(stock)
                        // MyStockManager.myStockList is rebuilt from the filtered list, so its
                        // order matches what this page sorts from and it no longer holds the
                        // deleted stock.
                        MyStockManager.myStockList.clear()
                        MyStockManager.myStockList.addAll(toStockContexts(filteredStockList))
                    }

                    baseActivity?.stopRefresh("0")
                    requestDeleteStock(stock.innercode)
                    if (stockList.isEmpty()) {
                        showEmptyState()
                    }
                }
                1 -> {
                    moveStockToTop(position)
                }
                2 -> {
                    if (position >= stockList.size) {//防止角标通知与刷新不同步引起
                        return
                    }
                    val stock = stockList[position]
                    // For market type 1, a non-empty hkWarnUrl shows the VIP warning dialog
                    // instead of opening the alert screen.
                    if (1 == MarketTypeUtil.getMarketType(stock.market) && !CommonUtils.isStrEmpty(MyStockManager.hkWarnUrl)) {
                        DialogHelper.showVipWarningDialog(baseActivity) {
                        }
                        return
                    }
                    val stockContext = ActivityRequestContextFactory.createWithStock(
                            -1,
                            stock.innercode,
                            stock.stockcode,
                            stock.stockname,
                            stock.market)
                    baseActivity.moveNextActivity(AlertStockActivity::class.java, stockContext)
                }
                // The parent fragment must be a MyStockTabFragment, otherwise this cast throws.
                3 -> {
                    (parentFragment as MyStockTabFragment).triggerEditClick()
                }
            }
        }
    }

    /**
     * Live-quote socket. connectQuote creates it, and onFragmentPause cancels the subscription,
     * disconnects and drops it, so the next resume builds a fresh client.
     */
    private var quoteClient: SocketClient2? = null

    /**
     * Stocks currently subscribed. distributeToRankGroupsOf rebuilds it from each rendered list,
     * and the same list is used to subscribe and to cancel.
     */
    private var quoteStockList: ArrayList<QuoteStockData>? = null

    /**
     * Kept so that showSyncLocalDialog does not open a second dialog while one is already showing.
     */
    private var syncDialog: CustomDialog? = null

    /**
     * Set by updateQuoteData when a pushed quote redraws a row; outside code reads and resets it
     * through the accessors.
     */
    private var quoteUpdated = false


    /**
     * Called with the banner from the badge response in handleUserStockSign and forwarded to the
     * empty view.
     */
    override fun onAdLinkClick(adData: ADLinkData?) {
        emptyView?.showAdTips(adData, baseActivity)
    }


    override fun setLoadingState(isShow: Boolean) {
        if (isShow) {
            shadowView?.visibility = View.VISIBLE
        } else {
            shadowView?.visibility = View.GONE
        }
    }


    override fun onAdTipsClick(adLinkData: ADLinkData?, activity: SystemBasicActivity?) {
        emptyView?.showAdTips(adLinkData, activity)
    }


    override fun onMoreClick() {
        FindSearchActivity.intentStart(context)
    }


    override fun onAddStock(innerCode: String?, stockMarket: String?, groupId: String?) {
        MyStockManager.sendMyStockRequest(baseActivity, 30, innerCode, stockMarket, autoIndex, groupId)
    }


    /**
     * A subscription can only go out on a connected socket, so it is sent as soon as the
     * connection opens. distributeToRankGroupsOf sends it directly when the socket is already
     * connected.
     */
    override fun onConnected() {
        sendQuoteSubscribe()
    }


    override fun onDisconnected() {
    }


    /**
     * Only packets whose code is 113, the code used to subscribe, are applied to rows; all other
     * packets are ignored.
     */
    override fun onReceiveData(data: String?) {
        val quoteStockData = QuotePacketCodec.parsePacket(data)
        if (quoteStockData.code == 113) {
            updateQuoteData(quoteStockData)
        }
    }


    /**
     * Reapplies the checked radio's background for the night skin (SKIN_MODE 1) or the day skin.
     * It rebuilds the divider only when the skin changed, then resets the list background.
     */
    override fun applySkin() {
        //排序按钮切换背景
        if (MyApplication.SKIN_MODE == 1) {
            if (rankRadioGroup?.checkedRadioButtonId == rankRadio1?.id) {
                rankRadio1?.background = baseActivity.getBasicDrawable(R.drawable.geniusstock_bg_night)
                rankRadio2?.background = null
            } else {
                rankRadio2?.background = baseActivity.getBasicDrawable(R.drawable.geniusstock_bg_night)
                rankRadio1?.background = null
            }
        } else {
            if (rankRadioGroup?.checkedRadioButtonId == rankRadio1?.id) {
                rankRadio1?.background = baseActivity.getBasicDrawable(R.drawable.geniusstock_bg)
                rankRadio2?.background = null
            } else {
                rankRadio2?.background = baseActivity.getBasicDrawable(R.drawable.geniusstock_bg)
                rankRadio1?.background = null
            }
        }

        //主列表分割线
        if (this::itemDecorationBuilder.isInitialized && skinMode != MyApplication.SKIN_MODE) {
            skinMode = MyApplication.SKIN_MODE
            // The divider added by initMainList, or by an earlier applySkin, sits at index 0 and
            // is replaced with one in the new skin's color.
            if ((mainRecycler?.itemDecorationCount ?: 0) > 0) {
                mainRecycler?.removeItemDecorationAt(0)
            }
            mainRecycler?.addItemDecoration(itemDecorationBuilder.applySkinDividerColor().build())
        }

        //主列表背景颜色
        mainRecycler?.setBackgroundColor(SkinCompatResources.getColor(context, R.color.NC8_skin))
    }


    override fun getMyRecyclerView(): RecyclerView? {
        return mainRecycler
    }


    /**
     * Serializable so that loadTitles can deep-copy the title list. iconType holds SORT_ASC,
     * SORT_DESC or SORT_NONE and is changed in place by refreshTitleIcons.
     */
    data class TitleItemStateContent(val content: String, var iconType: Int) : Serializable


    /**
     * Uses titlesData as its backing list, so loadTitles and refreshTitleIcons edit the rows shown
     * here directly and then notify the adapter.
     */
    inner class HeaderAdapter : BaseQuickAdapter<TitleItemStateContent, BaseViewHolder>(R.layout.mystock_header, titlesData) {
        override fun convert(helper: BaseViewHolder, item: TitleItemStateContent) {
            helper.setText(R.id.tv_title_name, item.content)
            setIconForSort(item.iconType, helper.getView(R.id.iv_draw_right))
        }
    }


    /**
     * 主列表适配器
     */
    inner class MainHolderAdapter : BaseQuickAdapter<StockData, BaseViewHolder>(R.layout.item_mystock_main, stockList) {

        private var recycledPool: RecyclerView.RecycledViewPool? = null //RV的回收池
        /**
         * Inside this adapter this field hides the fragment's field of the same name.
         * handleUserStockSign passes the fragment's current badge list in through the setter.
         */
        private var userStockSigns: List<GetUserStockSign.ListBean> = ArrayList()//用于存储服务器角标的数据
        /**
         * After setEventCacheMap runs, this is the fragment's own HashMap instance, so entries
         * that itemClick and handleUserStockSign write there are visible here.
         */
        private var eventCacheMap = HashMap<String, List<MyStockEventCache>>()//事件数据

        fun setUserStockSignList(getUserStockSignList: List<GetUserStockSign.ListBean>) {
            userStockSigns = getUserStockSignList
        }

        fun setEventCacheMap(stockEventHashMap: HashMap<String, List<MyStockEventCache>>) {
            eventCacheMap = stockEventHashMap
        }

        /**
         * Binds one stock row: name and code, tags, a price-change flash, and a nested horizontal
         * list of column values. That nested list is registered with LoggingScrollSyncManager and
         * started at its shared offset, so it lines up with the header and with every other row.
         */
        override fun convert(helper: BaseViewHolder, item: StockData) {
            helper.setText(R.id.name_code_tv, item.stockname)
            helper.setText(R.id.code_value_tv, item.stockcode)

            helper.setNestView(R.id.a_stock_item)
            helper.addOnClickListener(R.id.head_view)
            helper.addOnLongClickListener(R.id.head_view)
            var maskLayout = helper.getView<MaskLinearLayout>(R.id.a_stock_item)
            maskLayout.setApplySkin(true)

            // The name font shrinks with length: more than 12 characters gets 10sp, 9 to 12 gets
            // 12sp, 5 to 8 gets 14sp, and anything shorter gets 17sp. For example, a 10-character
            // name is shown at 12sp.
            if (item.stockname.length > 12) {
                helper.getView<TextView>(R.id.name_code_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            } else if (item.stockname.length > 8) {
                helper.getView<TextView>(R.id.name_code_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            } else if (item.stockname.length > 4) {
                helper.getView<TextView>(R.id.name_code_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            } else {
                helper.getView<TextView>(R.id.name_code_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            }

            //标签
            bindTagLayout(item, helper)
            updateChangeAnimation(helper, item)

            val recyclerView = helper.getView<RecyclerView>(R.id.itemRv)
            //去动画
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // A new layout manager and adapter are created on every bind, so a recycled row never
            // keeps the cells of the stock it showed before.
            val manager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.setHasFixedSize(true)
            recyclerView.isFocusableInTouchMode = false
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            manager.initialPrefetchItemCount = 7
            recyclerView.layoutManager = manager
            val stockItemAdapter = StockItemAdapter(item)
            recyclerView.adapter = stockItemAdapter
            // The position is read when the click happens, not when the row was bound, so a row
            // that has moved since binding still opens the right stock.
            stockItemAdapter.setOnItemClickListener { _, _, _ ->
                //跳转到行情页的点击事件
                itemClick(helper.adapterPosition)
            }
            // A long press on a cell opens the same popup as a long press on the row's head view.
            stockItemAdapter.setOnItemLongClickListener { _, view, _ ->
                showItemPopup(view, helper.layoutPosition)
                false
            }
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(LoggingScrollSyncManager.firstVisiblePosition, LoggingScrollSyncManager.firstVisibleOffset)

            // The nested list's id is set to its row position. The header list uses id -111, which
            // no row position equals.
            recyclerView.id = helper.layoutPosition

            // Registration happens on every bind, so a row scrolled into view joins the synced
            // set; refreshDoubleScroll clears the set and relies on these rebinds to fill it
            // again.
            LoggingScrollSyncManager.register(recyclerView)
            val scrollListener: RecyclerView.OnScrollListener
            // The listener is stored in the view's tag. On rebind the same listener is removed and
            // added back, so listeners do not pile up on recycled rows.
            if (recyclerView.tag != null) {
                scrollListener = recyclerView.tag as RecyclerView.OnScrollListener
                recyclerView.removeOnScrollListener(scrollListener)
            } else {
                scrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        titleScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            updateHeaderScrollHint(recyclerView)
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        // Horizontal movement is not forwarded while the vertical list is
                        // scrolling.
                        if (mainScrolling) {
                            return
                        }

                        // Only horizontal movement (dx not 0) is forwarded, and only when the sync
                        // manager is not already in the middle of a scroll.
                        if (!LoggingScrollSyncManager.scrolling && dx != 0) {
                            LoggingScrollSyncManager.scrollAll(recyclerView, dx, dy)
                        }
                    }
                }
                recyclerView.tag = scrollListener
            }
            recyclerView.addOnScrollListener(scrollListener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            recycledPool = RecyclerView.RecycledViewPool()
            val holder = super.onCreateViewHolder(parent, viewType)
            return holder
        }

        /**
         * 股票item——涨跌颜色变化的动画
         */
        private fun updateChangeAnimation(helper: BaseViewHolder, stockData: StockData) {
            // Rows bound during any scroll get no flash.
            if (mainScrolling || titleScrolling) return
            //直接加背景实现渐变
            val view = helper.getView<LinearLayout>(R.id.changeBgLayout)
            // The snapshot row is found by StockData equality. stockcode and innercode are then
            // checked again, and dataSame decides whether anything changed.
            if (!CommonUtils.isListEmpty(lastStockList) && lastStockList!!.contains(stockData)) {
                LogUtil.debug("socket改变", "进入" + stockData.stockname)
                val index = lastStockList?.indexOf(stockData)
                val lastData = if (index != null) lastStockList?.get(index) else null
                if (lastData?.stockcode == stockData.stockcode
                        && lastData?.innercode == stockData.innercode
                        && !lastData!!.dataSame(stockData)) {
                    // Signs are removed before comparing. For example, "+10.20" becomes 10.20 and
                    // "+10.35" becomes 10.35; the new price is higher, so the red background is
                    // used. Lower uses green, and equal clears the background.
                    val oldPrice = lastData.nowprice.replace("+", "").replace("-", "")
                    val newPrice = stockData.nowprice.replace("+", "").replace("-", "")
                    if (newPrice.toDouble() > oldPrice.toDouble()) {
                        view.setBackgroundResource(R.drawable.shape_mystock_red_bg)
                    } else if (newPrice.toDouble() < oldPrice.toDouble()) {
                        view.setBackgroundResource(R.drawable.shape_mystock_green_bg)
                    } else {
                        view.setBackgroundResource(R.color.transparent)
                    }
                    // The change rate is copied into the snapshot at once, but the price is copied
                    // only in onAnimationEnd.
                    lastData.updownrateshow = stockData.updownrateshow
                    // Fades the colored background in from alpha 0 to 1 over 900 ms with a sine
                    // easing.
                    val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                    animator.duration = 900
                    animator.interpolator = SineEaseInterpolator()
                    animator.repeatMode = ValueAnimator.REVERSE
                    animator.start()
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Checks the index again because the snapshot may have been replaced
                            // by a shorter list while the animation ran.
                            if (index!! < lastStockList!!.size) {
                                lastStockList!![index].nowprice = stockData.nowprice
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                }
            }
        }
    }


    /**
     * 列表子内容
     */
    private inner class StockItemAdapter(stockItemData: StockData) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mystock_item, stockItemData.getInnerList(titleNames)) {
        /**
         * The row's stock, used for the pre- and post-market and fund tags.
         */
        private var stockItemData: StockData? = stockItemData

        /**
         * Binds one cell. position is the column index, which also indexes titleNames because the
         * cell list is built from it.
         */
        override fun convert(helper: BaseViewHolder, item: String?) {
            if (item == null) {
                return
            }
            //角标
            val tag = helper.getView<TextView>(R.id.tag1)
            val tag2 = helper.getView<TextView>(R.id.tag2)
            tag.visibility = View.GONE
            tag2.visibility = View.GONE

            // Column index within this row, excluding any header views.
            val position = helper.adapterPosition - headerLayoutCount
            val itemColor = StockDisplayUtils.colorForChangeVariant(item)
            val view = helper.getView<TextView>(R.id.column)
            view.gravity = Gravity.END
            if (position == 0 || position == 1 || position == 2) {
                // The first three columns all take the color derived from column 1's value. Column
                // 1 is also drawn as a 70 dp cell with white text on a background chosen from that
                // value.
                val badgeColor = StockDisplayUtils.colorForChangeVariant(getItem(1) as String)
                if (position != 1) {
                    view.background = null
                    helper.setTextColor(R.id.column, badgeColor)
                } else {
                    val lp = view.layoutParams
                    lp.width = 70.dpToPx()
                    view.layoutParams = lp
                    helper.setTextColor(R.id.column, Color.WHITE)
                    view.setBackgroundResource(StockDisplayUtils.bgResIdForChange(getItem(1) as String))
                    view.gravity = Gravity.CENTER
                }
            } else {
                view.background = null
                helper.setTextColor(R.id.column, itemColor)
            }

            helper.setText(R.id.column, item)

            //最高最低去除+-号
            if (position == titleNames.indexOf("最高") || position == titleNames.indexOf("最低")) {
                helper.setText(R.id.column, item.replace("+", "").replace("-", ""))
            }

            // The cell font shrinks with length: more than 14 characters gets 10sp, 11 to 14 gets
            // 12sp, 8 to 10 gets 14sp, and anything shorter gets 15sp.
            if (item.length > 14) {
                helper.getView<TextView>(R.id.column).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            } else if (item.length > 10) {
                helper.getView<TextView>(R.id.column).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            } else if (item.length > 7) {
                helper.getView<TextView>(R.id.column).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            } else {
                helper.getView<TextView>(R.id.column).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }

            // When the row shows pre- or post-market data, column 1 puts usupdownrate in tag1 and
            // also shows tag2, and column 0 puts uspx in tag1. tag2 then gets a C3 border on a
            // transparent fill, and its label comes from isPanQian or isPanHou. The background
            // cast requires tag2's background to be a GradientDrawable.
            if (stockItemData!!.isShowPanqianOrPanhou) {
                if (position == 1) {
                    helper.setVisible(R.id.tag1, true)
                    helper.setVisible(R.id.tag2, true)
                    tag.text = stockItemData!!.usupdownrate
                } else if (position == 0) {
                    helper.setVisible(R.id.tag1, true)
                    helper.setGone(R.id.tag2, false)
                    tag.text = stockItemData!!.uspx
                }

                (tag2.background as GradientDrawable).setStroke(
                        1,
                        baseActivity.getResColor(R.color.C3)
                )
                (tag2.background as GradientDrawable).setColor(
                        baseActivity.getResColor(R.color.transparent)
                )
                (tag2.background as GradientDrawable).cornerRadius = 2f
                if (stockItemData != null) {
                    if (stockItemData!!.isPanQian) {
                        tag2.text = "盘前"
                    } else if (stockItemData!!.isPanHou) {
                        tag2.text = "盘后"
                    }
                }
            } else {
                helper.setGone(R.id.tag2, false)
            }

            //货币基金角标
            if (stockItemData?.isFundM!!) {
                // For money-market funds with market "20", columns 0 and 1 show fixed labels in
                // tag1 and all other columns hide it. Funds in any other market hide both tags.
                if (stockItemData!!.market == "20") {
                    tag.visibility = View.VISIBLE
                    when (position) {
                        0 -> tag.text = "万份收益"
                        1 -> tag.text = "七日年化"
                        else -> {
                            tag.visibility = View.GONE
                        }
                    }
                } else {
                    tag.visibility = View.GONE
                    tag2.visibility = View.GONE
                }
            }
        }

        fun getStockItemData(): StockData? {
            return stockItemData
        }

        fun setStockItemData(stockItemData: StockData?) {
            this.stockItemData = stockItemData
        }
    }


    /**
     * Views are bound before the two lists are built, and the lists before the listeners, which
     * use mainRecycler and the radio buttons. Page 0 shows the smart-rank radios; other pages show
     * noGeniusTitle instead and collapse the hot-stock list.
     */
    override fun initView(view: View?) {
        super.initView(view)
        bindViews(view)

        initTitleRecycler()
        initMainList()
        bindListeners(view)
        super.setTipView(mainRecycler)
        val tipsHelper = getTipsHelper()
        tipsHelper?.showLoading(true, true)

        if (pageType == 0 || showHeader) {
            myStockRoot?.visibility = View.VISIBLE
        }

        if (pageType == 0) {
            rankRadioGroup?.visibility = View.VISIBLE
            noGeniusTitle?.visibility = View.GONE
        } else {
            rankRadioGroup?.visibility = View.INVISIBLE
            noGeniusTitle?.visibility = View.VISIBLE
        }

        hotStockView?.setEventListener(this, pageType)
        //非A股页收起热门列表
        if (pageType != 0) {
            hotStockView?.collapseList()
        }
        // Records the skin now in use, so the next applySkin rebuilds the divider only after a
        // real skin change.
        skinMode = MyApplication.SKIN_MODE
    }


    /**
     * Only page 0 starts out selected. Other pages stay at -1 until the no-argument
     * onFragmentResume selects them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            pageType = arguments!!.getInt("type")
            //第一页先请求数据
            if (pageType == 0) {
                selectedIndex = pageType
            }
        }
    }


    /**
     * Stops the refresh, cancels the code-113 subscription if the socket is still connected, and
     * then drops the socket. Setting selectedIndex to -1 makes later request-32 results and
     * refreshData calls do nothing until the next resume.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()

        EventBus.getDefault().unregister(this)
        baseActivity?.stopRefresh("0")
        baseActivity?.stopRefresh(32)

        //取消订阅行情
        if (quoteClient?.isConnected != null && quoteClient?.isConnected!!) {
            quoteClient?.send(QuotePacketCodec.getCancelRealtimeRequests(113, quoteStockList))
        }
        quoteClient?.disconnect()
        quoteClient = null

        selectedIndex = -1//设置未选中
        headerView?.stopTimer()
    }


    /**
     * The first resume only asks for badges and the server sort flag (request 458 without issort).
     * Later resumes reconnect the quote socket and reapply the skin.
     */
    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        if (firstResume) {
            requestAutoRank(-1)//不传issort参数
        } else {
            //重连socket
            connectQuote()
            //切换皮肤改变背景
            applySkin()
        }
    }


    fun pullDownRefresh() {
        refreshData()
        hotStockView?.requestHotStockData(3)
    }


    fun setHeaderView(headerView: MyStockHeaderView) {
        this.headerView = headerView
    }


    fun setIndexViewDialog(indexView: MyStockIndexViewDialog) {
        this.indexViewDialog = indexView
    }


    fun setQuoteUpdated(quoteUpdated: Boolean) {
        this.quoteUpdated = quoteUpdated
    }


    fun getNetworkErrorLayout(): RelativeLayout? {
        return networkErrorLayout
    }


    fun setNetworkErrorLayout(networkErrorLayout: RelativeLayout?) {
        this.networkErrorLayout = networkErrorLayout
    }


    /**
     * Request 30, sent by onAddStock and the sync dialog, reloads the list on success or shows the
     * server's message. A request-32 result is applied only while this page is visible and
     * selected, and only when any tag it carries equals this pageType.
     */
    override fun updateViewData(requestID: Int, resultStr: String?, tag: String?) {
        super.updateViewData(requestID, resultStr, tag)
        when (requestID) {
            30 -> {
                val commonData = CommonResolver.parseStatusResult(resultStr) ?: return
                if (commonData.isSuccessBoo) {
                    refreshData()
                } else {
                    ToastTool.showToast(commonData.info)
                }
            }
            32 -> {
                if (isVisible && selectedIndex != -1) {
                    if (tag != null && tag != pageType.toString()) {
                        return
                    }
                    val stockData: MyStock = CommonResolver.fromJson4(resultStr, MyStock::class.java) ?: return
                    handleMyStockData(stockData)
                    LogUtil.debug("嘿嘿", "wwww")
                }
            }
        }
    }


    fun getEventHandler(): Handler? {
        return eventHandler
    }


    fun setEventHandler(eventHandler: Handler?) {
        this.eventHandler = eventHandler
    }


    /**
     * Fires the cancel-sort title's click listener, which showCancelRankTitle sets to restore the
     * header and reload the list.
     */
    fun clickCancelRank() {
        try {
            cancelRankTitle?.performClick()
            LogUtil.debug("删除完毕", "bugbugbug")
        } catch (e: IllegalStateException) {
        }
    }


    fun getTagHintView(): ImageView? {
        return tagHintView
    }


    fun setTagHintView(tagHintView: ImageView?) {
        this.tagHintView = tagHintView
    }


    fun getFooterText(): TextView? {
        return footerText
    }


    fun setFooterText(footerText: TextView?) {
        this.footerText = footerText
    }


    fun setQuoteStockList(quoteStockList: ArrayList<QuoteStockData>?) {
        this.quoteStockList = quoteStockList
    }


    /**
     * 请求数据
     */
    override fun onFragmentResume() {
        // Selects this page if it is not selected, rebuilds titlesData from the saved title
        // string, and then loads titles and list through refreshData. After that it requests the
        // user fragment data, the business entrances and the hot list.
        super.onFragmentResume()

        if (selectedIndex == -1) {
            selectedIndex = pageType
        }

        loadTitles()

        refreshData()
        RequestManager2.requestUserFragment(UserSessionManager.getUserId(), 0, pageType)
        //业务入口
        hotStockView?.requestEntranceData()
        //热门数据
        hotStockView?.requestHotStockData(3)
    }


    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }


    /**
     * Deselects this page only when position equals its pageType; any other position leaves it
     * selected.
     */
    fun resetSelectedIndex(position: Int) {
        if (pageType == position) {
            selectedIndex = -1//改为未选中
        }
    }


    fun getQuoteStockList(): ArrayList<QuoteStockData>? {
        return quoteStockList
    }


    fun isAutoRankOn(): Boolean {
        return autoIndex == 1
    }


    fun getAutoNum(): Int {
        return autoNum
    }


    fun isQuoteUpdated(): Boolean {
        return quoteUpdated
    }


    /**
     * 刷新主列表并订阅行情
     */
    fun setStockListOrEmpty(dataList: ArrayList<StockData>) {
        // Does nothing during a scroll. The change snapshot is only filled in when it is empty.
        // The adapter always shows stockList, while the subscription is built from dataList; every
        // caller shown here passes stockList.
        if (!mainScrolling && !titleScrolling) {
            if (CommonUtils.isListEmpty(lastStockList)) {
                lastStockList = CommonUtils.deepCopy(dataList) as ArrayList<StockData>
            }
            if (this::mainAdapter.isInitialized) {
                mainAdapter.replaceData(stockList)
            }
            distributeToRankGroupsOf(dataList)
        }
    }


    /**
     * Cancels the previous subscription and rebuilds the list. If the socket is connected, the new
     * list is subscribed at once and connectQuote then does nothing. If it is not connected,
     * connectQuote opens a new socket and onConnected subscribes.
     */
    private fun distributeToRankGroupsOf(topList: List<StockData>) {
        // The subscription list is rebuilt from each list shown. Stocks with delay "1" are left
        // out.
        if (quoteClient?.isConnected == true && !CommonUtils.isListEmpty(quoteStockList)) {
            quoteClient?.send(QuotePacketCodec.getCancelRealtimeRequests(113, quoteStockList))
        }
        quoteStockList = ArrayList()
        topList.forEach {
            val quoteData = QuoteStockData()
            quoteData.stockCode = it.stockcode
            quoteData.stockMarket = it.market
            if ("1" != it.delay) {
                quoteStockList?.add(quoteData)
            }
        }
        if (quoteClient?.isConnected == true) {
            sendQuoteSubscribe()
        }
        //启动Socket
        connectQuote()
    }


    /**
     * 初始化标题列表
     */
    private fun initTitleRecycler() {
        // The header row scrolls horizontally and is registered with the sync manager like every
        // stock row.
        val layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
        titleRecycler?.layoutManager = layoutManager

        headerAdapter = HeaderAdapter()
        // Header scrolls move every row through the sync manager and toggle the end-of-titles
        // group and the right-arrow hint.
        titleRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                titleScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateHeaderScrollHint(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mainScrolling) return

                if (!LoggingScrollSyncManager.scrolling) {
                    LoggingScrollSyncManager.scrollAll(recyclerView, dx, dy)
                    LogUtil.debug("横向滑动", "titleRv横向滑动$dx")
                }

                val firstChild = layoutManager.getChildAt(0)
                val left = firstChild?.left
                try {
                    // endTitleGroup shows while the last title is not fully visible. For example,
                    // with 6 titles and position 3 as the last fully visible one, 3 < 5, so it
                    // shows.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() < titlesData.size - 1) {
                        endTitleGroup?.visibility = View.VISIBLE
                    } else {
                        endTitleGroup?.visibility = View.GONE
                    }
                } catch (e: NullPointerException) {
                }
                // At the left edge (cannot scroll further left with dx ≤ 0, or the first child's
                // left is 0), the arrow hides for 4 titles or fewer, and endTitleGroup also hides
                // for 3 or fewer. Anywhere else the arrow shows once the list has rows.
                if (!recyclerView.canScrollHorizontally(dx) && dx <= 0 || left != null && left == 0) {
                    if (headerAdapter.data.size <= 3) {
                        endTitleGroup?.visibility = View.GONE
                        scrollHintView?.visibility = View.GONE
                    }
                    if (headerAdapter.data.size == 4) {
                        scrollHintView?.visibility = View.GONE
                    }
                } else if (this@MyStockNewFragment::mainAdapter.isInitialized) {
                    if (mainAdapter.data.isNotEmpty()) {
                        scrollHintView?.visibility = View.VISIBLE
                    }
                }
            }
        })
        titleRecycler?.adapter = headerAdapter
        // refreshDoubleScroll sets the same id again when it registers the header once more.
        titleRecycler?.id = -111
        LoggingScrollSyncManager.register(titleRecycler)
        // Each tap moves that column to its next sort state and updates the icons. When a sort is
        // active, filteredStockList is sorted into stockList, the list is redrawn, it scrolls to
        // the top and the synced rows are registered again. SORT_NONE reloads from the server
        // instead.
        headerAdapter.setOnItemClickListener { _, _, position ->
            if (mainScrolling) {
                return@setOnItemClickListener
            }
            sortType = nextSortType(position, sortType)
            refreshTitleIcons(position)
            showCancelRankTitle()

            if (SORT_NONE != sortType) {
                // isSorting is true, so filteredStockList keeps its contents and is not replaced
                // by a fresh copy.
                stockList = sortStockList(filteredStockList, true)
                mainAdapter.replaceData(stockList)
                mainRecycler?.smoothScrollToPosition(0)
                refreshDoubleScroll()
            } else {
                refreshData()
            }
        }
    }


    /**
     * 点击标题后的下一个排序状态
     */
    private fun nextSortType(cIndex: Int, lastSortType: Int): Int {
        // A column tapped for the first time starts descending, and tapping the same column again
        // flips between DESC and ASC. For example, with column 2 on DESC: tap 2 gives ASC, tap 2
        // gives DESC, and tap 3 gives DESC with sortColumn 3.
        if (cIndex != sortColumn) {
            sortColumn = cIndex
            return SORT_DESC
        }
        return when (lastSortType) {
            SORT_ASC -> SORT_DESC
            SORT_DESC -> SORT_ASC
            else -> SORT_DESC
        }
    }


    /**
     * 显示取消排序的标题
     */
    private fun showCancelRankTitle() {
        // Swaps the rank radios for the cancel-sort title. Clicking that title restores the header
        // layout and reloads the list in server order.
        cancelRankTitle?.visibility = View.VISIBLE
        rankRadioGroup?.visibility = View.INVISIBLE
        noGeniusTitle?.visibility = View.GONE
        cancelRankTitle?.setOnClickListener {
            resetRankLayout()
            requestMyStockList()
        }
    }


    /**
     * 无网络且列表为空时显示网络异常
     */
    private fun showNetworkErrorIfEmpty() {
        // The error layout and a hidden list appear only when the device is offline and there are
        // no rows; otherwise any error layout is hidden.
        if (!NetworkUtil.isNetworkAvailable() && CommonUtils.isListEmpty(stockList)) {
            showNetworkError()
            mainRecycler?.visibility = View.GONE
        } else {
            networkErrorLayout?.visibility = View.GONE
        }
    }


    /**
     * 请求自选股列表
     */
    private fun requestMyStockList() {
        // Request 32. Both outcomes post NotifyEvent(3). Failures change the screen only when no
        // rows are shown: the network error when offline, and the empty state otherwise.
        val keyValueDatas = ArrayList<KeyValueData>()
        keyValueDatas.add(KeyValueData("usertoken", UserSessionManager.getUserToken()))
        keyValueDatas.add(KeyValueData("auto", 0))
        keyValueDatas.add(KeyValueData("lm", 2))
        RxHttpRequest.requestTypedCachedWithError(32, keyValueDatas, true, MyStock::class.java, object : RxHttpRequest.ResultCallback<MyStock> {
            override fun onResult(model: MyStock) {
                getTipsHelper()?.hideTips()
                EventBus.getDefault().post(NotifyEvent(3))
                // An empty result while offline shows the network error instead of replacing the
                // rows.
                if (!NetworkUtil.isNetworkAvailable() && model.list.isEmpty()) {
                    showNetworkErrorIfEmpty()
                } else {
                    MyStockManager.hkWarnUrl = model.hkwarnurl
                    handleMyStockData(model)
                    showMoveHintIfNeeded()
                    // The snapshot is taken after the new rows are applied, so the rows just
                    // loaded compare against themselves. MyStockManager then receives the filtered
                    // list.
                    lastStockList = CommonUtils.deepCopy(stockList) as ArrayList<StockData>
                    MyStockManager.myStockList.clear()
                    MyStockManager.myStockList.addAll(toStockContexts(filteredStockList))
                }
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable?) {
                EventBus.getDefault().post(NotifyEvent(3))
                if (CommonUtils.isListEmpty(stockList)) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        showNetworkErrorIfEmpty()
                    } else {
                        showEmptyState()
                    }
                }
            }
        })
    }


    /**
     * 删除自选股
     */
    private fun requestDeleteStock(code: String) {
        // Request 31 with op 1 and the stock's code. Either outcome reloads the list, and success
        // also republishes the filtered list, restarts the activity refresh and registers the
        // synced rows again.
        val keyValueDatas = ArrayList<KeyValueData>()
        val stockContext = ActivityRequestContext()
        stockContext.requestID = 31
        stockContext.tag = pageType.toString()
        stockContext.isFragmentRequest = true
        stockContext.userId = UserSessionManager.getUserId()
        stockContext.type = 0
        stockContext.isFragmentRequest = true
        keyValueDatas.add(KeyValueData("usertoken", UserSessionManager.getUserToken()))
        keyValueDatas.add(KeyValueData("autonum", 0))
        keyValueDatas.add(KeyValueData("op", 1))
        keyValueDatas.add(KeyValueData("code", code))
        stockContext.keyValueDatas = keyValueDatas
        RxHttpRequest.requestTypedCachedWithError(31, keyValueDatas, true, MyStock::class.java, object : RxHttpRequest.ResultCallback<MyStock> {
            override fun onResult(model: MyStock) {
                MyStockManager.replaceMyStocks(toStockContexts(filteredStockList))
                baseActivity?.reStartRefresh()
                refreshData()
                refreshDoubleScroll()
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable?) {
                refreshData()
            }
        })
    }


    /**
     * 置顶自选股
     */
    private fun moveStockToTop(position: Int) {
        // Positions outside the list are ignored.
        if (CommonUtils.isListEmpty(stockList) || position >= stockList.size) {
            return
        }
        val stock = stockList[position]
        // With smart ranking on, the stock moves to the first slot of its rankmarket group in
        // filteredStockList; otherwise it moves to index 0. For example, in A,B,C,D where B and C
        // share a rankmarket and B is first at index 1, moving C gives A,C,B,D.
        if (autoIndex == 1) {
            val index = findRankIndex(stock.rankmarket, filteredStockList)
            stockList.removeAt(position)
            stockList.add(index, stock)
            // When sortStockList used smart ranking, or no sort on page 0, filteredStockList is
            // the same list object as stockList, so the move above already applies to it. Other
            // pages keep a separate copy and move the stock there explicitly.
            if (pageType != 0) {
                filteredStockList.removeAt(position)
                filteredStockList.add(index, stock)
            }
        } else {
            stockList.removeAt(position)
            stockList.add(0, stock)
            if (pageType != 0) {
                val indexOf = filteredStockList.indexOf(stock)
                if (indexOf >= 0 && indexOf < filteredStockList.size) {
                    filteredStockList.removeAt(indexOf)
                    filteredStockList.add(0, stock)
                }
            }
        }
        refreshDoubleScroll()
        mainAdapter.replaceData(stockList)
        // The new order is sent as request 96 with the joined inner codes. topNum is autoNum while
        // smart ranking is on and 0 otherwise.
        val topNum = if (autoIndex == 1) autoNum else 0
        MyStockManager.sendMyStockRequest(baseActivity, 96, MyStockManager.joinInnerCodes(toStockContexts(filteredStockList)), "", topNum, "")
        MyStockManager.myStockList.clear()
        MyStockManager.myStockList.addAll(toStockContexts(filteredStockList))
        ToastTool.showToast("已置顶")
    }


    /**
     * 查找同一智能排序分组的第一个位置
     */
    private fun findRankIndex(rankMarket: Int, stockDataInfoList: ArrayList<StockData>): Int {
        // Returns the first index whose rankmarket matches, or -1 when nothing matches or the list
        // is empty.
        if (!CommonUtils.isListEmpty(stockDataInfoList)) {
            for (i in 0 until stockDataInfoList.size) {
                if (rankMarket == stockDataInfoList[i].rankmarket) {
                    return i
                }
            }
        }
        return -1
    }


    /**
     * 处理发送超时的情况
     */
    fun handleRequestTimeout(errorRequestID: Int) {
        // Only timeouts of requests 32 and 47 are handled here. The UI work is posted to the UI
        // thread, and the error view shows only if there are no rows.
        if (errorRequestID == 32 || errorRequestID == 47) {
            baseActivity?.runOnUiThread {
                getTipsHelper()?.hideTips()
                if (CommonUtils.isListEmpty(stockList)) {
                    showNetworkErrorIfEmpty()
                }
                ToastTool.showToast("网络请求超时，请稍后再试")
            }
        }
    }


    /**
     * The stub is inflated on the first call only; later calls just make the layout visible. The
     * reload button runs refreshData, and the height comes from AppEnvironment.getRemainingHeight.
     */
    private fun showNetworkError() {
        if (networkErrorLayout == null) {
            val view = networkErrorStub?.inflate()
            networkErrorLayout = view as RelativeLayout
            reloadButton = networkErrorLayout?.findViewById(R.id.reload_btn)
            reloadButton?.setOnClickListener { refreshData() }
            if (networkErrorLayout?.layoutParams != null) {
                networkErrorLayout?.layoutParams!!.height = AppEnvironment.getRemainingHeight(134, baseActivity)
            }
        } else {
            networkErrorLayout?.visibility = View.VISIBLE
        }
    }


    /**
     * 解析结果
     */
    private fun handleMyStockData(myStockData: MyStock) {
        // Tips are hidden even when the result is then dropped because a list is scrolling.
        val tipsHelper = tipsHelper
        if (tipsHelper != null) {
            tipsHelper.hideTips()
        }

        // A result that arrives during a scroll is discarded whole. No state changes until the
        // next load.
        if (mainScrolling || titleScrolling) {
            return
        }

        //智能排序
        autoRankList = myStockData.autorank
        autoNum = myStockData.autonum
        baseActivity?.stopRefresh(myStockData.update)
        updateIndexData(myStockData)
        updateStockList(myStockData)
        showSyncLocalDialog()
    }


    /**
     * 更新指数数据
     */
    private fun updateIndexData(myStockData: MyStock) {
        // The main index is set only while headerView has none, and the rotation restarts with
        // every result. Any exception here is printed and ignored, so the row update that follows
        // still runs.
        try {
            val mindexes = myStockData.mindexes
            if (!CommonUtils.isListEmpty(mindexes)) {
                indexViewDialog?.showIndexes(mindexes)
            }
            if (headerView?.currentIndex == null) {
                headerView?.showMainIndex(myStockData.userIndex)
            }
            headerView?.startRotation(mindexes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Applies request 458. A non-empty badge list replaces the current one, and a logged-out user
     * starts from an empty list. It also syncs the server sort flag, shows the banner, and posts
     * the pop banner only on the selected main page. It then makes sure each badge with an event
     * has a local cache row.
     */
    private fun handleUserStockSign(mGetUserStockSign: GetUserStockSign?) {
        if (!UserSessionManager.isLogin()) {
            userStockSigns = ArrayList()
        }
        if (mGetUserStockSign != null) {
            val dataSize = if (mGetUserStockSign.list == null) 0 else mGetUserStockSign.list.size
            if (dataSize > 0) {
                userStockSigns = mGetUserStockSign.list
            }
            syncAutoRank(mGetUserStockSign.issort)
            onAdLinkClick(mGetUserStockSign.banner)
            if (mGetUserStockSign.popbanner != null) {
                val adLink = mGetUserStockSign.popbanner
                if (!CommonUtils.isStrEmpty(adLink.bannerID) && selectedIndex == 0) {
                    EventBus.getDefault().post(AdLinkHolder(mGetUserStockSign.popbanner, true))
                }
            }
            mainAdapter.setUserStockSignList(userStockSigns)
            if (dataSize > 0) {
                // Returning here during a scroll also skips rebuilding eventCacheMap below.
                if (mainScrolling || LoggingScrollSyncManager.scrolling || titleScrolling) {
                    return
                }
                mainAdapter.notifyDataSetChanged()
            }
            //有事件的角标没有本地缓存时写入未读缓存
            eventCacheMap.clear()
            // eventCacheMap was cleared just before this loop and is refilled here. Because the
            // adapter holds the same map instance after the first call, it sees the new entries.
            for (sign in userStockSigns) {
                if (!CommonUtils.isStrEmpty(sign.eventid) && "0" != sign.eventid) {
                    val stockFromBase = DaoUtil.getMyStockEventInstance().getStockList(sign.innercode, sign.eventid)
                    if (CommonUtils.isListEmpty(stockFromBase)) {
                        val newEventData = MyStockEventCache(sign.innercode, sign.eventid, 0)
                        DaoUtil.getMyStockEventInstance().insertStock(newEventData)
                        stockFromBase.add(newEventData)
                    }
                    // An event with no cached row gets an unread row (status 0), which is stored
                    // and also added to the list kept here.
                    eventCacheMap.put("${sign.innercode}${sign.eventid}", stockFromBase)
                }
            }
            mainAdapter.setEventCacheMap(eventCacheMap)
        }
    }


    /**
     * 点击股票item跳转到对应详情页
     */
    private fun itemClick(position: Int) {
        // Bounds are checked against the row count, so stale positions are ignored.
        val listSize = stockList.size
        // This local name hides the field; from here on stockList means the converted contexts.
        val stockList = toStockContexts(this.stockList)

        if (stockList.isNotEmpty() && position < listSize && position >= 0) {
            val stock = stockList[position]
            //点击跳转消除角标
            for (s in userStockSigns) {
                if (stock.innerCode == s.innercode && !CommonUtils.isStrEmpty(s.eventid)) {
                    val newEventCache = MyStockEventCache(stock.innerCode, s.eventid, 1)
                    DaoUtil.getMyStockEventInstance().insertStock(newEventCache)
                    val newStockList = DaoUtil.getMyStockEventInstance().getStockList(stock.innerCode, s.eventid)
                    eventCacheMap["${stock.innerCode}${s.eventid}"] = newStockList
                    mainAdapter.notifyItemChanged(position)
                    break
                }
            }

            stockList.cacheStockList()
            MarketTypeUtil.openStockDetail(stock)
        }
    }


    /**
     * 查询自选股角标
     */
    fun requestAutoRank(isSort: Int) {
        // An isSort of -1 sends only the token. 0 or 1 is added as issort.
        val keyValueDatas = ArrayList<KeyValueData>()
        LogUtil.debug("执行", "执行了2 isSort=$isSort")
        val stockContext = ActivityRequestContext()
        stockContext.requestID = 458
        stockContext.tag = "0"
        stockContext.isFragmentRequest = true

        keyValueDatas.add(KeyValueData("usertoken", UserSessionManager.getUserToken()))
        if (isSort != -1) {
            keyValueDatas.add(KeyValueData("issort", isSort))
        }
        stockContext.keyValueDatas = keyValueDatas
        RxHttpRequest.requestTypedCachedWithError(458, keyValueDatas, true, GetUserStockSign::class.java, object : RxHttpRequest.ResultCallback<GetUserStockSign> {
            override fun onResult(model: GetUserStockSign) {
                EventBus.getDefault().post(NotifyEvent(3))
                handleUserStockSign(model)
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable?) {
            }
        })
    }


    /**
     * 缓存去除组合和基金后的列表,供详情页切换使用
     */
    private fun List<StockDataContext>.cacheStockList() {
        // The list is deep-copied by serialization, so removals do not touch the caller's list.
        // The cast needs an ArrayList receiver, which toStockContexts returns.
        val cacheStockList = deepCopy(this as ArrayList<StockDataContext>)

        // Iterates backwards so each removal does not shift indexes that are still to be visited.
        // Group and fund markets are dropped before the list is stored for detail paging.
        for (i in cacheStockList.size - 1 downTo 0) {
            val stockMarket = cacheStockList[i].stockMarket
            if (MarketTypeUtil.isGroupMarket(stockMarket) || MarketTypeUtil.isFundMarket(stockMarket)) {
                cacheStockList.removeAt(i)
            }
        }

        StockDataRegistry.getInstance().contexts = cacheStockList
    }


    /**
     * Maps each row to a StockDataContext with codes, name, market, rankmarket, fid and otcH5Url.
     * A null list gives an empty result.
     */
    private fun toStockContexts(list: ArrayList<StockData>?): List<StockDataContext> {
        val contexts = ArrayList<StockDataContext>()
        if (list != null) {
            for (data in list) {
                val stockContext = StockDataContext()
                stockContext.innerCode = data.innercode
                stockContext.stockCode = data.stockcode
                stockContext.stockName = data.stockname
                stockContext.innerCode = data.innercode
                stockContext.stockCode = data.stockcode
                stockContext.stockName = data.stockname
                stockContext.stockMarket = data.market
                stockContext.rankmarket = data.rankmarket
                stockContext.fid = data.fid
                stockContext.otcH5Url = data.otcH5Url
                contexts.add(stockContext)
            }
        }
        return contexts
    }


    /**
     * Looks up every view once. Any view missing from the layout stays null, and later code
     * reaches those views only through safe calls.
     */
    private fun bindViews(view: View?) {
        hotStockView = view?.findViewById(R.id.hotStockView)
        shadowView = view?.findViewById(R.id.shadowView)
        myStockRoot = view?.findViewById(R.id.myStockFragment)
        myStockLayout = view?.findViewById(R.id.myStockLayout)
        endTitleGroup = view?.findViewById(R.id.endTitleGroup)
        titleRecycler = view?.findViewById(R.id.titleRv)
        mainRecycler = view?.findViewById(R.id.mainRv)
        scrollHintView = view?.findViewById(R.id.iv_draw_right)
        rankRadioGroup = view?.findViewById(R.id.titleGeniusRankGroup)
        networkErrorStub = view?.findViewById(R.id.viewstub_network_unavailable_layout)
        emptyStub = view?.findViewById(R.id.viewStubOtherEmptyLayout)
        emptyView = view?.findViewById(R.id.emptyStockView)
        tagInfoView = view?.findViewById(R.id.iv_tag_info)
        noGeniusTitle = view?.findViewById(R.id.noGeniusTitle)
        cancelRankTitle = view?.findViewById(R.id.cancelRankTitle)
        rankRadio1 = view?.findViewById(R.id.radio1)
        rankRadio2 = view?.findViewById(R.id.radio2)
        mainRecycler?.setBackgroundColor(SkinCompatResources.getColor(context, R.color.NC8_skin))
    }


    private fun bindListeners(view: View?) {
        // Ignored on pages other than 0. It highlights the checked radio, greys the other, and
        // stores the mode under "auto_rank". Then, unless syncAutoRank caused the change, it sends
        // issort (1 for smart, 0 for manual) and reloads the list.
        rankRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            LogUtil.debug("执行", "执行了1")
            if (pageType != 0) {
                return@setOnCheckedChangeListener
            }
            val button = view?.findViewById<RadioButton>(checkedId)
            button?.background = baseActivity.getBasicDrawable(R.drawable.geniusstock_bg)
            if (MyApplication.SKIN_MODE == 1 && button != null) {
                button.background = baseActivity.getBasicDrawable(R.drawable.geniusstock_bg_night)
            }
            button?.setTextColor(Color.parseColor("#FF458CF5"))
            var isSort = 0
            if (checkedId == R.id.radio1) {
                autoIndex = 1
                view?.findViewById<RadioButton>(R.id.radio2)?.background = null
                view?.findViewById<RadioButton>(R.id.radio2)?.setTextColor(Color.parseColor("#AAAAAA"))
                isSort = 1
            } else if (checkedId == R.id.radio2) {
                autoIndex = -1
                view?.findViewById<RadioButton>(R.id.radio1)?.background = null
                view?.findViewById<RadioButton>(R.id.radio1)?.setTextColor(Color.parseColor("#AAAAAA"))
            }
            SharedPreferencesManager.putIntPreference(baseActivity, "auto_rank", autoIndex)
            if (pageType == 0 && canRefreshRank) {
                requestAutoRank(isSort)
            }
            canRefreshRank = true
            requestMyStockList()
        }
        tagInfoView?.setOnClickListener {
            val dialog = MyStockAllTagPopDialog(baseActivity)
            val location = IntArray(2)
            tagInfoView?.getLocationInWindow(location)
            // Places the tag legend 42 dp to the left of the info icon's window position.
            dialog.setPosition((location[0] - 42.dpToPx()).toFloat(), location[1].toFloat())
            dialog.show()
        }
        // initMainList also adds a listener that writes mainScrolling.
        mainRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mainScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }


    /**
     * 更新标题右侧滑动提示
     */
    private fun updateHeaderScrollHint(recyclerView: RecyclerView) {
        // lastViewPosition holds the first visible title's position. With more than 3 titles and
        // the last one not visible, the arrow hides only when that first title is position 0 and
        // less than half scrolled off. For example, with width 200 and left -120, 120 ≥ 100, so it
        // shows.
        if (titleScrolling || mainScrolling) {
            return
        }

        val lastViewPosition: Int
        var isLastView = false
        lastViewPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastView = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(lastViewPosition)

        val lastVisiblePosition: Int = (recyclerView.layoutManager as LinearLayoutManager)
                .findLastVisibleItemPosition()
        if (lastVisiblePosition == headerAdapter.data.size - 1) {
            isLastView = true
        }
        if (!isLastView && headerAdapter.data.size > 3) {
            if (lastView != null) {
                val all: Int? = Math.abs(lastView.right - lastView.left)
                val first: Int? = -lastView.left
                var afterPosition: Int = lastViewPosition + 1
                if (afterPosition < 0) {
                    afterPosition = 0
                } else if (afterPosition >= headerAdapter.data.size) {
                    afterPosition = headerAdapter.data.size - 1
                }
                if (first!! >= all!! / 2) {
                    if (afterPosition > 0) {
                        scrollHintView?.visibility = View.VISIBLE
                    } else {
                        scrollHintView?.visibility = View.GONE
                    }
                } else {
                    if (lastViewPosition > 0) {
                        scrollHintView?.visibility = View.VISIBLE
                    } else {
                        scrollHintView?.visibility = View.GONE
                    }
                }
            }
        } else {
            isLastView = true
        }
        // With 3 titles or fewer, the arrow always hides once the last title is visible.
        if (isLastView && headerAdapter.data.size <= 3) {
            scrollHintView?.visibility = View.GONE
        }
    }


    /**
     * 根据排序状态更改图标
     */
    private fun setIconForSort(sortType: Int, imageView: ImageView) {
        // DESC and ASC show a centered arrow; any other value shows the neutral triangle aligned
        // to the right.
        when (sortType) {
            SORT_DESC -> {
                //完整显示箭头图标
                imageView.setImageResource(R.drawable.my_stock_down)
                imageView.scaleType = ImageView.ScaleType.CENTER
            }
            SORT_ASC -> {
                //完整显示箭头图标
                imageView.setImageResource(R.drawable.my_stock_up)
                imageView.scaleType = ImageView.ScaleType.CENTER
            }
            else -> {
                //设置图标并右对齐
                imageView.setImageResource(R.drawable.market_triangle_c4)
                imageView.scaleType = ImageView.ScaleType.FIT_END
            }
        }
    }


    /**
     * 恢复自选股列表
     */
    private fun resetRankLayout() {
        cancelRankTitle?.visibility = View.GONE
        sortType = SORT_NONE
        // sortType was just reset, so this leaves every title icon at SORT_NONE and redraws the
        // column that had an icon.
        refreshTitleIcons(1)
        if (pageType == 0) {
            rankRadioGroup?.visibility = View.VISIBLE
            tagInfoView?.visibility = View.VISIBLE
            noGeniusTitle?.visibility = View.GONE
        } else {
            rankRadioGroup?.visibility = View.INVISIBLE
            tagInfoView?.visibility = View.INVISIBLE
            noGeniusTitle?.visibility = View.VISIBLE
        }
    }


    /**
     * 初始化主列表
     */
    private fun initMainList() {
        // The divider is indented by 15 on the left. Taps on a row's head open the stock, and long
        // presses open the popup.
        val manager = LinearLayoutManager(baseActivity)
        mainRecycler?.layoutManager = manager
        mainAdapter = MainHolderAdapter()
        //取消刷新动画
        (mainRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        itemDecorationBuilder = ItemDecorationBuilder(baseActivity)
        mainRecycler?.addItemDecoration(itemDecorationBuilder.leftSpace(15).applySkinDividerColor().build())
        mainRecycler?.adapter = mainAdapter
        mainAdapter.setOnItemChildClickListener { _, _, position ->
            itemClick(position)
        }
        mainAdapter.setOnItemChildLongClickListener { _, view, position ->
            showItemPopup(view, position)
            false
        }
        // mainScrolling also stays true while the sync manager is scrolling. Every vertical scroll
        // step calls restorePosition, so rows that come into view line up with the header.
        mainRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mainScrolling = newState != RecyclerView.SCROLL_STATE_IDLE || LoggingScrollSyncManager.scrolling
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LoggingScrollSyncManager.restorePosition()
            }
        })
    }


    /**
     * 重新绑定横向联动的列表
     */
    private fun refreshDoubleScroll() {
        // Runs only when rows are registered. It clears the set, registers the header again, and
        // rebinds every row so that each row registers itself again in convert.
        if (!CommonUtils.isListEmpty(LoggingScrollSyncManager.recyclerViews)) {
            LoggingScrollSyncManager.clearRecyclerViews()

            if (titleRecycler != null) {
                titleRecycler?.id = -111
                LoggingScrollSyncManager.register(titleRecycler)
            }

            if (this::mainAdapter.isInitialized) {
                mainAdapter.notifyDataSetChanged()
            }

            LoggingScrollSyncManager.restorePosition()
        }
    }


    /**
     * 设置排序状态
     */
    private fun refreshTitleIcons(cIndex: Int) {
        // Sets the tapped column to sortType and every other column to SORT_NONE. It remembers the
        // last other column that had an icon, so only that column and the tapped one are redrawn.
        // For example, with column 2 on DESC and a tap on column 0, columns 2 and 0 are redrawn.
        var lastSortColumn = cIndex
        var i = 0
        for (t in titlesData) {
            if (i == cIndex) {
                t.iconType = sortType
            } else {
                if (t.iconType != SORT_NONE) {
                    lastSortColumn = i
                }
                t.iconType = SORT_NONE
            }
            i++
        }
        try {
            headerAdapter.notifyItemChanged(lastSortColumn)
            headerAdapter.notifyItemChanged(cIndex)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }


    /**
     * 排序
     */
    private fun sortStockList(list: ArrayList<StockData>, isSorting: Boolean): ArrayList<StockData> {
        // Has three modes. Pages 1 to 4 use the page's market bucket. Page 0 with smart ranking
        // uses rankGroups joined in autoRankList order. Otherwise the whole list is used.
        // isSorting false marks a fresh load, which first stores a deep copy of the input in
        // filteredStockList.
        var portfolioStockInfoList = list
        val type = getAutoRankType()
        if (!isSorting) {
            filteredStockList = CommonUtils.deepCopy(portfolioStockInfoList) as ArrayList<StockData>
        }

        // The bucket is sorted in place, so stockGroups keeps the sorted order.
        if (type >= 0) {
            val groups = stockGroups[type]
            if (!CommonUtils.isListEmpty(groups)) {
                portfolioStockInfoList = groups as ArrayList<StockData>

                if (sortType != SORT_NONE) {
                    portfolioStockInfoList.sortWith(StockComparator(sortColumn, sortType))
                }
            } else {
                // portfolioStockInfoList is still the caller's list here, so an empty bucket
                // empties that list and updateStockList then shows the empty state.
                // filteredStockList already holds the full copy.
                portfolioStockInfoList.clear()
            }
        } else {
            // The mode is re-read from preferences so that a change written by bindListeners or
            // syncAutoRank takes effect on this sort.
            autoIndex = SharedPreferencesManager.getIntPreference(baseActivity, "auto_rank")
            if (autoIndex == 1 && pageType == 0) {
                // With no rank groups or no server order, the input comes back unsorted.
                if (rankGroups.size() > 0 && autoRankList != null) {
                    val tmpList = ArrayList<StockData>()
                    for (i in 0 until autoRankList!!.size) {
                        // Rank values that have no stocks are skipped. Stocks whose rankmarket is
                        // not in autoRankList are not included in the result.
                        if (rankGroups[autoRankList!![i]] == null) {
                            continue
                        }
                        val stockComparator = StockComparator(sortColumn, sortType)
                        val stockInfo = rankGroups[autoRankList!![i]]
                        if (sortType != SORT_NONE) {
                            stockInfo.sortWith(stockComparator)
                        }
                        tmpList.addAll(stockInfo)
                    }
                    portfolioStockInfoList = tmpList
                    filteredStockList = tmpList
                }
            } else {//手动排序
                // With manual mode and no sort, the input list itself becomes filteredStockList
                // and is returned unchanged.
                if (sortType == SORT_NONE) {
                    filteredStockList = portfolioStockInfoList
                    return portfolioStockInfoList
                }
                portfolioStockInfoList.sortWith(StockComparator(sortColumn, sortType))
            }
        }
        return portfolioStockInfoList
    }


    /**
     * 长按条目的弹窗
     */
    private fun showItemPopup(view: View, position: Int) {
        // The popup is at most a third of the screen wide. isSorting is true while the cancel-sort
        // title is showing or missing. The flag after it is false for block and fund markets. The
        // chosen action returns through eventHandler.
        val screenWidth = AppEnvironment.screenWidth
        val maxWidth = screenWidth / 3
        if (-1 == position) {
            return
        }
        val isSorting = cancelRankTitle == null || cancelRankTitle?.visibility != View.GONE
        val stockData = mainAdapter.data[position] as StockData
        StockListPopup(baseActivity, view, position, maxWidth,
                isSorting, !MarketTypeUtil.isBlockMarket(stockData.market) && !MarketTypeUtil.isFundMarket(stockData.market),
                eventHandler)
                .showAtAnchorCenter()
    }


    /**
     * 获取智能排名索引
     */
    private fun getAutoRankType(): Int {
        // Maps pageType to its stockGroups key, from 1→0 up to 4→3. Page 0 and any other value
        // give -1, which selects the smart or manual path in sortStockList.
        return when (pageType) {
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            else -> -1
        }
    }


    /**
     * 订阅自选股行情
     */
    private fun sendQuoteSubscribe() {
        // Needs both a client and a non-empty list. An empty list sends nothing.
        if (quoteClient != null && !CommonUtils.isListEmpty(quoteStockList)) {
            quoteClient?.send(QuotePacketCodec.getRealtimeRequests(113, quoteStockList))
        }
    }


    /**
     * 显示添加股票布局
     */
    private fun showAddStockFooter() {
        // The stub is inflated once; later calls only show it again. Page 4 gets the fund label,
        // and a click opens the search screen.
        if (footerLayout == null) {
            val view = emptyStub?.inflate()
            footerLayout = view as ConstraintLayout
            footerText = footerLayout?.findViewById(R.id.footerText)
            if (pageType == 4) {
                footerText?.text = "添加基金"
            } else {
                footerText?.text = "添加股票"
            }
        } else {
            footerLayout?.visibility = View.VISIBLE
        }
        footerLayout?.setBackgroundColor(SkinCompatResources.getColor(context, R.color.C9_skin))
        footerLayout?.setOnClickListener {
            FindSearchActivity.intentStart(context)
        }
    }


    /**
     * Runs on the main page only. A saved mode that differs from the server flag gives way to the
     * flag: 1 becomes smart (1), and any other value becomes manual (-1), after which the list
     * reloads.
     */
    private fun syncAutoRank(isSort: Int) {
        if (pageType != 0) {
            return
        }

        autoIndex = SharedPreferencesManager.getIntPreference(baseActivity, "auto_rank")

        LogUtil.debug("执行", "执行了3 autoIndex=$autoIndex isSort=$isSort")
        // Manual mode is stored as -1, while issort sends 0 for manual. So a saved -1 with issort
        // 0 also counts as a mismatch: autoIndex stays -1 and the list is reloaded.
        if (autoIndex != isSort) {
            autoIndex = if (isSort == 1) {
                1
            } else {
                -1
            }

            SharedPreferencesManager.putIntPreference(baseActivity, "auto_rank", autoIndex)
            requestMyStockList()
        }
        // The matching radio is checked in code with canRefreshRank set to false. Its change
        // listener then reloads the list without sending issort back. A radio that is already
        // checked fires no change.
        if (autoIndex == 1) {
            if (!rankRadio1?.isChecked!!) {
                canRefreshRank = false
                rankRadio1?.isChecked = true
            }
        } else {
            if (!rankRadio2?.isChecked!!) {
                canRefreshRank = false
                rankRadio2?.isChecked = true
            }
        }
    }


    /**
     * 建立行情Socket连接
     */
    private fun connectQuote() {
        // Does nothing while connected. Otherwise it drops any old client and connects a new one
        // with a login packet. This fragment becomes its listener, so onConnected subscribes.
        if (quoteClient?.isConnected != true) {
            quoteClient?.disconnect()
            quoteClient = SocketClient2()
            quoteClient?.connect(NetworkClient2.subquoteHost, 8991, QuotePacketCodec.buildLoginPacket())
            quoteClient?.setListener(this)
            quoteClient?.connection()
        }
    }


    /**
     * The footer view is inflated once. Every non-empty list removes all footers and adds this one
     * back with a click that opens search, so it is never added twice; an empty list leaves the
     * footers as they were.
     */
    private fun updateFooter(list: ArrayList<StockData>) {
        if (!this::footerView.isInitialized) {
            footerView = baseActivity?.layoutInflater?.inflate(R.layout.footer_mystock, null)!!
            val footerText = footerView.findViewById<TextView>(R.id.footerText)
            if (pageType == 4) {
                footerText?.text = "添加基金"
            } else {
                footerText?.text = "添加股票"
            }
        }
        if (list.size > 0 && this::mainAdapter.isInitialized) {
            val spareFooterView = footerView
            mainAdapter.removeAllFooterView()
            mainAdapter.addFooterView(spareFooterView)
            spareFooterView.setOnClickListener { onMoreClick() }
        }
    }


    /**
     * Tags come from item.tagmodels and are drawn into the row's ll_tag layout.
     */
    private fun bindTagLayout(item: StockData, helper: BaseViewHolder) {
        MarketTypeUtil.renderTags(item.tagmodels, helper.getView<LinearLayout>(R.id.ll_tag), baseActivity)
    }


    /**
     * 设置角标
     */
    private fun updateEventIcon(innercode: String, eventId: String, imageView: ImageView): Boolean {
        // A badge shows for any event id other than empty or "0", unless its cache row exists with
        // a non-zero status. It returns true only when a cached row with status 0 exists. An event
        // with no cache entry shows the badge but returns false.
        if (!CommonUtils.isStrEmpty(eventId) && "0" != eventId) {
            val key = innercode + eventId
            val list = eventCacheMap[key]
            if (CommonUtils.isListEmpty(list)) {
                imageView.visibility = View.VISIBLE
            } else {
                if (list!![0].status == 0) {
                    imageView.visibility = View.VISIBLE
                    return true
                }
                imageView.visibility = View.GONE
            }
            return false
        }
        imageView.visibility = View.GONE
        return false
    }


    /**
     * 用Socket推送的行情更新列表
     */
    private fun updateQuoteData(quoteStockData: QuoteStockData?) {
        // Pushes that arrive before any rows exist, or that are null, are ignored.
        if (CommonUtils.isListEmpty(stockList)) {
            return
        }
        if (quoteStockData == null) {
            return
        }

        // Rows are matched on both innercode and stockcode, and every matching row is updated.
        // Each non-null field of the push overwrites the row's value; null fields keep the old
        // one.
        for (i in 0 until stockList.size) {
            if (stockList[i].innercode ==
                    quoteStockData.innerCode &&
                    stockList[i].stockcode == quoteStockData.stockCode) {
                val temp = stockList[i]
                if (quoteStockData.stockCode != null) {
                    temp.stockcode = quoteStockData.stockCode
                }
                if (quoteStockData.newPrice != null) {
                    temp.nowprice = quoteStockData.newPrice
                }
                if (quoteStockData.updown != null) {
                    temp.updown = quoteStockData.updown
                }
                if (quoteStockData.updownRate != null) {
                    temp.updownrateshow = quoteStockData.updownRate
                }
                if (quoteStockData.isShowQuotationInfo != null) {
                    temp.uspqphshow = quoteStockData.isShowQuotationInfo
                }
                if (quoteStockData.quotationPrice != null) {
                    temp.uspx = quoteStockData.quotationPrice
                }
                if (quoteStockData.quotationUpdownRate != null) {
                    temp.usupdownrate = quoteStockData.quotationUpdownRate
                }
                if (quoteStockData.amplitude != null) {
                    temp.amplitude = quoteStockData.amplitude
                }
                if (quoteStockData.inner != null) {
                    temp.innervol = quoteStockData.inner
                }
                if (quoteStockData.outer != null) {
                    temp.outervol = quoteStockData.outer
                }
                if (quoteStockData.volume != null) {
                    temp.tradingvolume = quoteStockData.volume
                }
                if (quoteStockData.volumValue != null) {
                    temp.tradingamount = quoteStockData.volumValue
                }

                stockList[i] = temp
                // The row object is changed even during a scroll. The redraw and the quoteUpdated
                // flag happen only when neither list is scrolling.
                if (!mainScrolling && !titleScrolling) {
                    quoteUpdated = true
                    if (this::mainAdapter.isInitialized) {
                        mainAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }


    /**
     * 获取头部标题集合
     */
    private fun loadTitles() {
        // Reads the saved comma-separated titles and falls back to three default titles when none
        // are saved. titleNames is replaced, and every StockItemAdapter builds its cells from it.
        var titles = SharedPreferencesManager.getStringPreference(baseActivity, "MYSTOCK_TITLES")
        if (titles == null) {
            titles = "最新,涨幅,涨跌"
        }
        // Trailing empty parts are dropped, so "a,b," gives two titles.
        val titleArr = titles.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        titleNames = titleArr.toCollection(ArrayList())
        var titlesCache = ArrayList<TitleItemStateContent>()
        // The old state is copied before titlesData is cleared, so sort icons can be carried over.
        if (titlesData.isNotEmpty()) {
            titlesCache = CommonUtils.deepCopy(titlesData).toMutableList() as ArrayList<TitleItemStateContent>
        }
        titlesData.clear()
        // A column keeps its sort icon only if the same title is still at the same index. For
        // example, "A,B,C" with B on DESC followed by "A,C,B" puts C at index 1, so the icon
        // resets.
        titleNames.forEachIndexed { index, title ->
            if (titlesCache.isNotEmpty() && titlesCache.size > index) {
                val tempDataItem = titlesCache[index]
                if (tempDataItem.iconType != SORT_NONE && title == tempDataItem.content) {
                    titlesData.add(TitleItemStateContent(title, tempDataItem.iconType))
                } else {
                    titlesData.add(TitleItemStateContent(title, SORT_NONE))
                }
            } else {
                titlesData.add(TitleItemStateContent(title, SORT_NONE))
            }
        }

        headerAdapter.replaceData(titlesData)
    }


    /**
     * 请求头部标题集合
     */
    private fun requestTitles() {
        // Request 846. The server's title string is saved under MYSTOCK_TITLES and then applied
        // through loadTitles.
        val keyValueDatas = ArrayList<KeyValueData>()
        val stockContext = ActivityRequestContext()
        stockContext.requestID = 846
        stockContext.tag = pageType.toString()
        stockContext.isFragmentRequest = true

        keyValueDatas.add(KeyValueData("usertoken", UserSessionManager.getUserToken()))
        stockContext.keyValueDatas = keyValueDatas
        RxHttpRequest.requestTyped(846, keyValueDatas, MyStockTitle::class.java, object : RxHttpRequest.ResultCallback<MyStockTitle> {
            override fun onResult(model: MyStockTitle) {
                stockTitle = model
                titleNames = model.titleList
                SharedPreferencesManager.putStringPreference(baseActivity, "MYSTOCK_TITLES", model.titleStr)
                loadTitles()
            }
        })
    }


    /**
     * 更新自选股列表
     */
    private fun updateStockList(myStockData: MyStock) {
        // A non-empty result shows the header and puts each stock into a market bucket and into
        // its rank group. It stores the market buckets and filters and sorts through
        // sortStockList, then renders and subscribes. An empty result clears the rows and shows
        // the empty state. MyStockManager receives the final list in both cases.
        var list = myStockData.list
        val rank = myStockData.autorank
        val rankSize = if (rank == null || rank.isEmpty()) {
            0
        } else {
            rank.size
        }
        // One empty bucket per autorank entry, in the same order. distributeToRankGroup fills
        // them, and rankGroups points at the same lists.
        val smartListArray = ArrayList<Any>(rankSize)
        if (!CommonUtils.isListEmpty(rank)) {
            for (j in 0 until rankSize) {
                smartListArray.add(j, ArrayList<StockData>())
            }
        }

        if (!CommonUtils.isListEmpty(list)) {
            showRankHeader()
            mainRecycler?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE

            val dsList = ArrayList<StockData>()
            val hkList = ArrayList<StockData>()
            val usaList = ArrayList<StockData>()
            val fundList = ArrayList<StockData>()
            val boardList = ArrayList<StockData>()
            val fundGroupList = ArrayList<StockData>()

            rankGroups.clear()

            for (sd in list) {
                // when takes the first true flag, so a stock that matches several types lands in
                // one bucket. A stock that matches none lands in no market bucket but still goes
                // through rank grouping.
                when {
                    sd.isHSType -> dsList.add(sd)
                    sd.isHkType -> hkList.add(sd)
                    sd.isUSType -> usaList.add(sd)
                    sd.isFund -> fundList.add(sd)
                    sd.isXSBType -> boardList.add(sd)
                    sd.isFundGroupType -> fundGroupList.add(sd)
                }

                distributeToRankGroup(rank, smartListArray, sd)
            }

            stockGroups.clear()
            stockGroups.put(0, dsList)
            stockGroups.put(1, hkList)
            stockGroups.put(2, usaList)
            stockGroups.put(3, fundList)
            stockGroups.put(5, fundGroupList)
            // isSorting false, so filteredStockList is reset from this result before the page's
            // rows are chosen.
            list = sortStockList(list, false)
            stockList = list
            updateFooter(list)
            setStockListOrEmpty(stockList)

            // The list can be empty here even though the result had rows. For example, page 2 with
            // no HK stock gets its empty bucket from sortStockList.
            if (CommonUtils.isListEmpty(stockList)) {
                showEmptyState()
            }
        } else {
            stockList.clear()
            if (CommonUtils.isListEmpty(myStockData.list)) {
                showEmptyState()
            }
        }

        MyStockManager.replaceMyStocks(toStockContexts(list))
    }


    /**
     * 列表为空的提示页面
     */
    private fun showEmptyState() {
        // Hides the header, list, radios, hints and empty view, and shows the add-stock footer
        // instead.
        titleRecycler?.visibility = View.GONE
        mainRecycler?.visibility = View.GONE
        // Called for its sort reset; the header views it shows are hidden again by the lines that
        // follow.
        resetRankLayout()
        rankRadioGroup?.visibility = View.INVISIBLE
        noGeniusTitle?.visibility = View.GONE
        tagInfoView?.visibility = View.GONE
        endTitleGroup?.visibility = View.GONE
        scrollHintView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        showAddStockFooter()
        EventBus.getDefault().post(RefreshFlag(true))
    }


    /**
     * 一级智能排序
     */
    private fun distributeToRankGroup(rankList: List<Int>?, smartListArray: ArrayList<Any>, stock: StockData) {
        // Does nothing without autorank entries or buckets.
        if (CommonUtils.isListEmpty(rankList) || CommonUtils.isListEmpty(smartListArray)) {
            return
        }

        // The stock goes into the bucket of every autorank index whose value equals its
        // rankmarket. A value listed twice adds it to both buckets, and rankGroups keeps the later
        // one under that key.
        for (i in 0 until rankList!!.size) {
            if (stock.rankmarket == rankList[i]) {
                val list = (smartListArray[i] as ArrayList<StockData>)
                list.add(stock)
                rankGroups.put(rankList[i], list)
            }
        }
    }


    /**
     * 有本地自选股时显示对话框,询问是否同步本地自选股
     */
    private fun showSyncLocalDialog() {
        // Only for a logged-in user with a non-empty temporary list, and only when no sync dialog
        // is already showing. The answer reaches TempStockHandler: message 0 sends the list as
        // request 30 and clears it, and message 1 only clears it.
        if (UserSessionManager.isLogin() && !CommonUtils.isStrEmpty(MyApplication.getInstance().myStockTemp)) {
            if (null != syncDialog && syncDialog!!.isShowing) {
                return
            }
            syncDialog = CustomDialog(baseActivity, CustomDialog.Builder(Companion.TempStockHandler(this), true,
                    "", SpannableString("是否同步本地自选股")).setCancelable2(true).setCancelListener(object : CustomDialog.CancelListener {
                override fun onCancel() {}
            }).setSureText("好的").setCancelText("取消"))
            syncDialog?.show()
        }
    }


    /**
     * Skipped while the cancel-sort title is visible, so an active column sort keeps its header.
     */
    private fun showRankHeader() {
        if (cancelRankTitle == null) {
            return
        }
        if (cancelRankTitle?.visibility == View.VISIBLE) {
            return
        }
        titleRecycler?.visibility = View.VISIBLE
        tagInfoView?.visibility = View.VISIBLE
        // With 3 titles or fewer, endTitleGroup keeps its space but is not drawn.
        if (headerAdapter.data.size <= 3) {
            endTitleGroup?.visibility = View.INVISIBLE
        } else {
            endTitleGroup?.visibility = View.VISIBLE
        }
        if (pageType == 0) {
            rankRadioGroup?.visibility = View.VISIBLE
            tagInfoView?.visibility = View.VISIBLE
            noGeniusTitle?.visibility = View.GONE
            cancelRankTitle?.visibility = View.GONE
        } else {
            noGeniusTitle?.visibility = View.VISIBLE
            rankRadioGroup?.visibility = View.INVISIBLE
            tagInfoView?.visibility = View.INVISIBLE
            cancelRankTitle?.visibility = View.GONE
        }
        EventBus.getDefault().post(RefreshFlag(true))
        networkErrorLayout?.visibility = View.GONE
        footerLayout?.visibility = View.GONE
        EventBus.getDefault().post(NotifyEvent(2))
    }


    /**
     * Rows are registered for syncing again before any request.
     */
    private fun refreshData() {
        refreshDoubleScroll()

        // With neither a login nor a token, it refreshes user info and returns without loading.
        if (!UserSessionManager.isLogin() && CommonUtils.isStrEmpty(UserSessionManager.getUserToken())) {
            //先匿名登录
            UserSessionManager.refreshUserInfo(baseActivity, true)
            return
        }

        if (selectedIndex == -1) {
            return
        }

        requestTitles()
        requestMyStockList()
    }


    /**
     * 首次进入时横向滑动标题提示可左右滑动
     */
    private fun showMoveHintIfNeeded() {
        // After 500 ms, with more than 4 titles and the hint not yet shown, every synced list
        // scrolls to position 5, or to size-1 when there are 5 or 6 titles. One second later it
        // scrolls back to 0 and stores MYSTOCK_TITLE_MOVE=1, so this happens once. For example, 5
        // titles scroll to position 4.
        Handler().postDelayed({
            if (this::headerAdapter.isInitialized) {
                if (headerAdapter.data.size > 4) {
                    if (SharedPreferencesManager.getIntPreferenceOrDefault(baseActivity, "MYSTOCK_TITLE_MOVE", 0) != 0) {
                        return@postDelayed
                    }
                    val size = headerAdapter.data.size
                    var position = 5
                    if (size in 5..6) {
                        position = size - 1
                    }
                    scrollHintView?.visibility = View.VISIBLE
                    LoggingScrollSyncManager.scrollToPosition(position)
                    Handler().postDelayed({
                        LoggingScrollSyncManager.scrollToPosition(0)
                        SharedPreferencesManager.putIntPreference(baseActivity, "MYSTOCK_TITLE_MOVE", 1)
                    }, 1000)
                }
            }
        }, 500)
    }


    /**
     * Waits 500 ms on a Timer thread and then, on the UI thread, nudges the view 15 dp to the left
     * and back. Both animations run in one set, with the return delayed by 200 ms.
     */
    private fun scheduleScrollHint(recyclerView: RecyclerView) {
        var timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                if (titleRecycler == null) return
                //动画移动后再移动回来
                baseActivity?.runOnUiThread {
                    val moveLeft = TranslateAnimation(
                            Animation.ABSOLUTE,
                            0.0f,
                            Animation.ABSOLUTE,
                            -15.dpToPx().toFloat(),
                            Animation.ABSOLUTE,
                            0.0f,
                            Animation.ABSOLUTE,
                            0.0f
                    )
                    moveLeft.fillAfter = false
                    moveLeft.duration = 500
                    moveLeft.interpolator = DecelerateInterpolator()
                    val moveBack = TranslateAnimation(
                            Animation.ABSOLUTE,
                            -15.dpToPx().toFloat(),
                            Animation.ABSOLUTE,
                            0f,
                            Animation.ABSOLUTE,
                            0f,
                            Animation.ABSOLUTE,
                            0.0f
                    )
                    moveBack.fillAfter = false
                    moveBack.startOffset = 200
                    moveBack.duration = 500
                    moveBack.interpolator = DecelerateInterpolator()

                    val set = AnimationSet(true)
                    set.addAnimation(moveLeft)
                    set.addAnimation(moveBack)

                    recyclerView.startAnimation(set)
                }
            }
        }, 500)
    }


    /**
     * Converts the rows currently shown, in their current order.
     */
    fun getStockContexts(): List<StockDataContext> {
        return toStockContexts(stockList)
    }


    override fun getLayoutId(): Int {
        return R.layout.zixuan_new
    }


    companion object {

        /*
         * Accessors of the private lateinit fields for the bound property-reference classes of
         * this package (HeaderAdapterProperty, MainAdapter*Property, ItemDecorationBuilderProperty).
         * Reading an unset field throws, as reading it in place does; a null value cannot be
         * stored in a lateinit field and throws too.
         */
        internal fun getHeaderAdapterOrThrowOf(fragment: MyStockNewFragment): HeaderAdapter = fragment.headerAdapter

        internal fun assignHeaderAdapterOf(fragment: MyStockNewFragment, value: HeaderAdapter?) {
            fragment.headerAdapter = value!!
        }

        internal fun getMainAdapterOrThrowOf(fragment: MyStockNewFragment): MainHolderAdapter = fragment.mainAdapter

        internal fun assignMainAdapterOf(fragment: MyStockNewFragment, value: MainHolderAdapter?) {
            fragment.mainAdapter = value!!
        }

        internal fun getItemDecorationOf(fragment: MyStockNewFragment): ItemDecorationBuilder = fragment.itemDecorationBuilder

        internal fun setItemDecorationOf(fragment: MyStockNewFragment, value: ItemDecorationBuilder?) {
            fragment.itemDecorationBuilder = value!!
        }

        /**
         * 标题对应的排序状态
         */
        @JvmStatic
        val SORT_ASC = 0

        @JvmStatic
        var SORT_DESC = 1
            private set

        @JvmStatic
        var SORT_NONE = 2
            private set

        /**
         * Shared by all instances. Whichever page last loads titles decides the columns that every
         * row adapter builds.
         */
        @JvmStatic
        var titleNames = ArrayList<String>()

        /**
         * The "type" argument becomes pageType in onCreate, and lazy inflation is turned on.
         */
        fun createFragment(type: Int): MyStockNewFragment {
            val bundle = Bundle()
            val newFragment = MyStockNewFragment()
            bundle.putInt("type", type)
            newFragment.setInflateLazy(true)
            newFragment.arguments = bundle
            return newFragment
        }

        /**
         * Copies by Java serialization, so every element must be Serializable. Any failure prints
         * the stack trace and returns an empty list.
         */
        fun <E> deepCopy(src: ArrayList<E>): ArrayList<E> {
            var list: ArrayList<E>
            try {
                val byteOut = ByteArrayOutputStream()
                ObjectOutputStream(byteOut).writeObject(src)
                val byteIn = ByteArrayInputStream(byteOut.toByteArray())
                list = ObjectInputStream(byteIn).readObject() as ArrayList<E>
            } catch (e: Exception) {
                e.printStackTrace()
                list = ArrayList()
            }
            return list
        }

        /**
         * Keeps the fragment only to reach its activity when sending request 30.
         */
        private class TempStockHandler(private val fragment: MyStockNewFragment) : Handler() {

            override fun handleMessage(message: Message) {
                super.handleMessage(message)
                when (message.what) {
                    0 -> {
                        MyStockManager.sendMyStockRequest(fragment.baseActivity, 30, MyApplication.getInstance().myStockTemp, "", 0, "")
                        MyApplication.getInstance().myStockTemp = null
                    }
                    1 -> {
                        MyApplication.getInstance().myStockTemp = null
                    }
                }
            }
        }
    }
}
