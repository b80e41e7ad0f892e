/*
 * Shows a paid-membership content page: a header filled from page settings, a rotating stock
 * banner, a horizontal row of hot articles, and a two-tab paged topic list, with follow, pay,
 * share and call actions. onCreate adjusts the top bar for the status bar, wires every view
 * through initView, then calls refreshData, which sends the info, auth and topic-list requests
 * with no ordering between their responses. The info response is stored in goldVipInfo and pushed
 * into the views by bindAll. Topic pages accumulate in freeItems or paidItems, and one
 * TopicAdapter is switched between them according to tabIndex. A successful payment, a
 * pull-to-refresh or a sticky login event runs refreshData again.
 */
package com.talrevel.stock.goldvip

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.MarginLayoutParamsCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.shape.ShapeButton
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.setVisible
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.find.top.VipTomorrowBannerViewHolder
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.kotlinData.Auth
import com.talrevel.stock.data.entity.kotlinData.BaseGoldVipBean
import com.talrevel.stock.data.entity.kotlinData.GoldStock
import com.talrevel.stock.data.entity.kotlinData.GoldVipInfo
import com.talrevel.stock.data.entity.kotlinData.GoldVipListItem
import com.talrevel.stock.data.entity.kotlinData.GoldVipListPage
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.CoursePayManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.trade.UserLogInEvent
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.util.dpToPx
import com.teldavan.library.network.cache.CacheLog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

/**
 * Overrides the setLayout and refreshData hooks of SystemBasicShareActivity.
 */
class GoldVipTomorrowActivity : SystemBasicShareActivity() {


    /**
     * Last successfully parsed info response; null until one arrives, and each bind method returns
     * early while it is null. A failed response keeps the previous value, and bindAll re-binds it.
     */
    private var goldVipInfo: GoldVipInfo? = null
    private var topicAdapter: TopicAdapter? = null
    /**
     * Set to true only by handlePaidListPage once the paid list reaches its total, and reset on
     * pull-to-refresh. initTabs reads it to decide whether to reopen load-more when the paid tab
     * is chosen.
     */
    private var isLastPage = false
    /**
     * Receives the auth payload from requestAuth when that response reports success.
     */
    private var vipInfo: Auth? = null
    /**
     * Local mirror of the follow state. updateAttentionView writes it, and toggleAttention flips
     * it after the server accepts a toggle.
     */
    private var isAttented = false

    override fun setLayout() {
        setContentView(R.layout.activity_gold_tomorrow)
    }


    /**
     * The three requests run in parallel and their responses may arrive in any order. The topic
     * request follows the current tab: tab 1 passes true, whose result fills freeItems, and any
     * other tab passes false, whose result fills paidItems.
     */
    override fun refreshData() {
        requestGoldVipInfo()
        requestAuth()
        if (tabIndex == 1) {
            requestTopicList(true)
        } else {
            requestTopicList(false)
        }
    }


    companion object {


        /**
         * The id extra is read in this class only by onUserLogIn, which ignores login events when
         * the extra is empty.
         */
        @JvmStatic
        fun intentStart(context: Context, id: String) {
            context.startActivity(Intent(context, GoldVipTomorrowActivity::class.java).apply {
                putExtra("id", id)
            })
        }

    }


    /**
     * Returns silently when there is no info or no pageSetting. Otherwise it stores courseId,
     * which startPay and payOnclick later send, so a pay tap made before this runs uses the
     * initial value.
     */
    private fun bindPageSetting() {
        val info = goldVipInfo ?: return
        val pageSetting = info.pageSetting ?: return
        this.courseId = pageSetting.courseId.toString()

        // The image is loaded as a Bitmap into a SimpleTarget, not straight into an ImageView, so
        // that setTopBackground can rescale it before it is shown.
        Glide.with(this).load(pageSetting.topImageUrl).asBitmap().error(R.drawable.juejin_bg1)
                .placeholder(R.drawable.juejin_bg1).fallback(R.drawable.juejin_bg1)
                .skipMemoryCache(false).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        setTopBackground(resource)
                    }
                })

        // The same name fills the subscribe label, the collapsing centre title and the header
        // title.
        findViewById<TextView>(R.id.tvSubscribeLeft).text = pageSetting.name
        findViewById<TextView>(R.id.tvCenterTitle).text = pageSetting.name
        findViewById<TextView>(R.id.tvTitle).text = pageSetting.name
        val tvDescription = findViewById<TextView>(R.id.tvDescription)
        // An empty summary removes its view with GONE so the layout closes up. An empty intro
        // address uses INVISIBLE, which keeps the view's space in the layout.
        tvDescription.visibility = if (TextUtils.isEmpty(info.pageSetting.summary)) View.GONE else View.VISIBLE
        tvDescription.text = info.pageSetting.summary
        val tvInfo = findViewById<TextView>(R.id.tvInfo)
        tvInfo.visibility =
                if (TextUtils.isEmpty(info.pageSetting.introAddress)) View.INVISIBLE else View.VISIBLE
        tvInfo.setOnClickListener {
            toWebView(info.pageSetting.introAddress)
        }
        findViewById<TextView>(R.id.tvHot).text = pageSetting.hotValue

        // Comparing with true makes a null isCare count as not followed. The call also seeds
        // isAttented, which toggleAttention later flips.
        updateAttentionView(pageSetting.isCare == true)
        // The subscribe background pays through payOnclick, using the courseId field. The VIP
        // background passes pageSetting.courseId directly. In both, result code 0 is treated as
        // success and reloads everything.
        findViewById<ImageView>(R.id.ivSubscribeBg).setOnClickListener(payOnclick)
        findViewById<ImageView>(R.id.ivVipBg).setOnClickListener {
            CoursePayManager.payCourseWithPhone(this, info.pageSetting.courseId, "", object : PayResultCallBack {
                override fun onResult(code: Int, obj: Any?) {
                    if (code == 0) {
                        refreshData()
                    }
                }

            })
        }
        findViewById<ImageView>(R.id.ivService).setOnClickListener {
            CommonUtils.callPhone(this, info.pageSetting.servicePhone)
        }
        findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            openShare(
                    info.pageSetting.shareTitle,
                    info.pageSetting.shareText,
                    info.pageSetting.shareUrl,
                    info.pageSetting.shareIcon,
                    0
            )
        }
    }


    /**
     * Built once and reused on every attention update. Both have 2dp corners: a translucent white
     * fill for the followed state and an opaque white fill for the not-followed state.
     */
    val attentedDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#59FFFFFF"))
            cornerRadius = 2.dpToPx().toFloat()
        }
    }
    val noAttentedDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#FFFFFF"))
            cornerRadius = 2.dpToPx().toFloat()
        }
    }
    /**
     * setCompoundDrawables draws only within the bounds already set on a drawable, so the bounds
     * are fixed here once at its minimum size.
     */
    val attentionAddDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(this, R.drawable.gold_vip_add)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    /**
     * hotArticles is the same list instance given to the rvTop adapter in initHotRankView, so it
     * is refilled in place. The cast relies on initHotRankView having installed that adapter,
     * which initView does before refreshData in onCreate.
     */
    private fun bindHotArticles() {
        goldVipInfo?.let {
            hotArticles.clear()
            it.hotArticles?.let { articles -> hotArticles.addAll(articles) }
            @Suppress("UNCHECKED_CAST")
            (findViewById<RecyclerView>(R.id.rvTop).adapter as BaseQuickAdapter<GoldVipListItem, BaseViewHolder>).setNewData(hotArticles)
            Glide.with(this).load(it.hotTitleImage).placeholder(R.drawable.tag_hot).into(findViewById<ImageView>(R.id.title2Tag))
            findViewById<ImageView>(R.id.title2Tag).visibility = if (hotArticles.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * bindPageSetting runs first so courseId is set before anything else is bound. This runs after
     * every info response, successful or not.
     */
    private fun bindAll() {
        bindPageSetting()
        handleStocks()
        bindMember()
        bindHotArticles()
    }

    /**
     * A member entry shows the VIP group and the service button and hides the subscribe group. No
     * member gives the reverse, so each response leaves exactly one of the two groups visible.
     */
    private fun bindMember() {
        goldVipInfo?.let {
            val member = it.member
            if (member != null) {
                findViewById<TextView>(R.id.tvVipName).text = member.name
                findViewById<TextView>(R.id.tvVipDate).text = member.endTime
                Glide.with(this).load(member.icon).into(findViewById<ImageView>(R.id.ivVipTitle))
                findViewById<Group>(R.id.groupSubscribe).visibility = View.GONE
                findViewById<Group>(R.id.groupVip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivService).visibility = View.VISIBLE

            }
            if (it.member == null) {
                findViewById<Group>(R.id.groupSubscribe).visibility = View.VISIBLE
                findViewById<Group>(R.id.groupVip).visibility = View.GONE
                findViewById<ImageView>(R.id.ivService).visibility = View.GONE
            }
        }

    }


    /**
     * currentPage goes with requestTopicList(true) and paidCurrentPage with
     * requestTopicList(false). Only paidCurrentPage is advanced, by load-more, and pull-to-refresh
     * resets both to 1.
     */
    private var currentPage = 1
    private var paidCurrentPage = 1


    /**
     * Inflated lazily with no parent and added once as the topic list's footer. INVISIBLE keeps
     * its space, and it becomes VISIBLE once every item of the list is loaded.
     */
    private val footer by lazy {
        layoutInflater.inflate(R.layout.gold_vip_footer, null)?.apply {
            visibility = View.INVISIBLE
        }
    }

    /**
     * Page 1 starts the list over and later pages append. Example: total 25 with 20 rows on page 1
     * leaves the footer invisible. Load-more is closed with no-more-data after every page here.
     */
    private fun handleFreeListPage(data: GoldVipListPage) {
        if (data.page == 1) {
            freeItems.clear()
        }
        data.items?.let { freeItems.addAll(it) }
        footer?.visibility = if (data.total > freeItems.size) View.INVISIBLE else View.VISIBLE
        topicAdapter?.setNewData(freeItems)

        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.finishLoadMore()
        refresh.finishLoadMoreWithNoMoreData()

    }

    /**
     * Because let is inline, the return exits handleStocks entirely once the banner and its tag
     * are hidden. stocks is the list instance passed to the banner in initHeader, so it is
     * refilled in place before notifyDataSetChanged.
     */
    private fun handleStocks() {
        goldVipInfo?.let {
            if (it.stocks.isNullOrEmpty()) {
                findViewById<ConvenientBanner<GoldStock>>(R.id.bannerView).visibility = View.GONE
                findViewById<ImageView>(R.id.title1Tag).visibility = View.GONE
                return
            }
            stocks.clear()
            stocks.addAll(it.stocks)
            val banner = findViewById<ConvenientBanner<GoldStock>>(R.id.bannerView)
            banner.notifyDataSetChanged()
            // Starts the 5000 ms auto-turn only if it is not already running, so repeated binds do
            // not restart the timer. Looping is enabled only when there is more than one stock.
            if (banner.isTurning.not()) {
                banner.startTurning(5000)
            }
            banner.setCanLoop(it.stocks.size > 1)
            banner.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.title1Tag).visibility = View.VISIBLE
            Glide.with(this).load(it.stockTitleImage).placeholder(R.drawable.tag_top).into(findViewById<ImageView>(R.id.title1Tag))
        }
    }

    /**
     * Example with 20 rows and a total of 45: page 1 gives 20 items and page 2 gives 40, and both
     * keep load-more open. Page 3 brings 45 items, which is not below the total, so isLastPage
     * becomes true, load-more closes with no more data, and the footer appears.
     */
    private fun handlePaidListPage(data: GoldVipListPage) {


        if (data.page == 1) {
            paidItems.clear()
        }
        data.items?.let { paidItems.addAll(it) }
        footer?.visibility = if (data.total > paidItems.size) View.INVISIBLE else View.VISIBLE
        topicAdapter?.setNewData(paidItems)

        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.finishLoadMore()
        if (data.total <= paidItems.size) {
            isLastPage = true
            refresh.finishLoadMoreWithNoMoreData()
        }

    }

    /**
     * Must run before refreshData, because the bind methods expect the adapters and the banner
     * pages set up here. Pull-to-refresh resets both page counters and isLastPage before
     * reloading, so the page-1 responses clear their lists.
     */
    private fun initView() {
        initAppBar()
        initHeader()
        initTopicList()
        initTabs()
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                currentPage = 1
                paidCurrentPage = 1
                isLastPage = false
                refreshData()
            }

        })

    }

    private var courseId = ""
    /**
     * A single listener instance shared by every view that should start payment for courseId.
     */
    val payOnclick = View.OnClickListener {
        startPay()
    }

    /**
     * Uses the courseId stored by bindPageSetting. Code 0 reloads the page, so member state and
     * lock flags reflect the purchase.
     */
    private fun startPay() {
        CoursePayManager.payCourseWithPhone(this, courseId, "", object : PayResultCallBack {
            override fun onResult(code: Int, obj: Any?) {
                if (code == 0) {
                    refreshData()
                }
            }

        })
    }


    /**
     * The centre title fades in as the header collapses over the toolbar's height. Example: height
     * 200 and offset -50 give alpha 0.25, and an offset of -200 or beyond gives 1. If the toolbar
     * is not yet measured (height 0), the range is empty, so alpha is 0 at rest and 1 otherwise.
     */
    private fun initAppBar() {
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, offset ->
            val group = findViewById<Toolbar>(R.id.tbGoldTop)
            val height = group.measuredHeight
            val totalScrollRange = appBarLayout.totalScrollRange
            val alpha = when {
                (-offset) in 1 until height -> -offset.toFloat() / height
                (-offset) == 0 -> 0f
                else -> 1f
            }
            findViewById<TextView>(R.id.tvCenterTitle).alpha = alpha
            CacheLog.log("appBarLayout", "offset:$offset")
            CacheLog.log("appBarLayout", "height:$totalScrollRange")
        }
    }

    /**
     * The horizontal hot row is bound to hotArticles. On the button, a locked item starts payment
     * and an unlocked one opens its page. A tap on the rest of the row opens the page whatever the
     * lock state.
     */
    private fun initHotRankView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvTop).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvTop).adapter =
                object : BaseQuickAdapter<GoldVipListItem, BaseViewHolder>(
                        R.layout.item_gold_tomorrow_hot, hotArticles
                ) {
                    override fun convert(helper: BaseViewHolder, item: GoldVipListItem) {
                        helper.setText(R.id.title, item.title)
                        helper.setText(R.id.time, item.createTime)
                        val view = helper.getView<ShapeButton>(R.id.btn)
                        if (item.isLock) {
                            helper.setText(R.id.btn, "解锁查阅")
                        } else {
                            helper.setText(R.id.btn, "立即查阅")
                        }


                        view.setOnClickListener {
                            if (!item.isLock) {
                                RequestManager2.openWebUrl(item.h5Url)
                            } else {
                                startPay()
                            }
                        }
                        // Margins are rewritten on every bind because recycled item views keep
                        // their earlier layout params. Only the first item gets a 12dp start
                        // margin and only the last a 12dp end margin. The zero values come out as
                        // 0 through either conversion.
                        if (helper.adapterPosition == 0) {
                            (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                                MarginLayoutParamsCompat.setMarginStart(it, 12.dp)
                            }
                        } else {
                            (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                                MarginLayoutParamsCompat.setMarginStart(it, 0.dpToPx().dp)
                            }
                        }

                        if (helper.adapterPosition == hotArticles.size - 1) {
                            (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                                MarginLayoutParamsCompat.setMarginEnd(it, 12.dp)
                            }
                        } else {
                            (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                                MarginLayoutParamsCompat.setMarginEnd(it, 0.dpToPx().dp)
                            }
                        }

                        helper.itemView.setOnClickListener {
                            RequestManager2.openWebUrl(item.h5Url)
                        }
                    }
                }
    }

    /**
     * Tab number starting at 1, which is the default tab. refreshData and TopicAdapter both read
     * it.
     */
    private var tabIndex = 1

    /**
     * Child i of clTabs selects tab i + 1. The selected child is disabled and the others enabled;
     * a disabled view does not fire its click listener, so re-tapping the current tab does
     * nothing.
     */
    private fun initTabs() {
        for (i in 0 until findViewById<LinearLayout>(R.id.clTabs).childCount) {
            findViewById<LinearLayout>(R.id.clTabs).getChildAt(i).setOnClickListener {
                tabIndex = i + 1
                for (j in 0 until findViewById<LinearLayout>(R.id.clTabs).childCount) {
                    findViewById<LinearLayout>(R.id.clTabs).getChildAt(j).isEnabled = tabIndex != j + 1
                }
                // Tab 1 closes load-more and reuses cached free items, requesting them only when
                // none are held. The other tab reopens load-more unless the last page is already
                // loaded, then reuses or requests the paid items.
                if (tabIndex == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                    if (freeItems.isEmpty()){
                        requestTopicList(true)
                    }else{
                        topicAdapter?.setNewData(freeItems)
                    }
                } else {
                    if (!isLastPage) {
                        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
                        refresh.setNoMoreData(false)
                        refresh.finishRefresh(0, false)
                    }
                    if (paidItems.isEmpty()){
                        requestTopicList(false)
                    }else{
                        topicAdapter?.setNewData(paidItems)
                    }

                }
            }
        }
    }

    /**
     * Applies only on API 23 and above. It adds the status bar height to the title container and
     * the toolbar, and pushes every other child of the container down by the same amount. The cast
     * assumes each of those children has ConstraintLayout params.
     */
    private fun adjustTopForStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
            findViewById<ConstraintLayout>(R.id.topCenterTitle).apply {
                layoutParams.height += statusBarHeight
                for (i in 0 until childCount) {
                    val childView = getChildAt(i)
                    if (childView.id != R.id.tbGoldTop) {
                        (childView.layoutParams as ConstraintLayout.LayoutParams).topMargin = statusBarHeight
                    }
                }
            }
            findViewById<Toolbar>(R.id.tbGoldTop).layoutParams.height += statusBarHeight
        }
    }

    /**
     * The attention toggle runs only when toLoginAfterPrivacy returns false. The banner is handed
     * the shared stocks list, and a banner tap opens the URL of the stock at that position.
     */
    private fun initHeader() {
        findViewById<ImageView>(R.id.ivBack).setImageResource(R.drawable.titlebar_white_lefterbackicon)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#2620202A"))
        drawable.cornerRadius = 100F
        findViewById<TextView>(R.id.tvInfo).background = drawable
        findViewById<TextView>(R.id.tvAttention).setVisible(false)
        findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            if (UserSessionManager.toLoginAfterPrivacy(this).not()) {
                toggleAttention()
            }
        }
        val banner = findViewById<ConvenientBanner<GoldStock>>(R.id.bannerView)
        banner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<*> {
                return VipTomorrowBannerViewHolder(itemView, this@GoldVipTomorrowActivity)
            }

            override fun getLayoutId(): Int {

                return R.layout.item_gold_tomorrow_banner
            }

        }, stocks)
                .setPageIndicator(
                        intArrayOf(
                                R.drawable.shape_rect_red_circle_unseleted,
                                R.drawable.shape_rect_red_circle_seleted
                        )
                ).setPageIndicatorAlign(
                        ConvenientBanner.PageIndicatorAlign
                                .CENTER_HORIZONTAL
                ).setIndicatorImageViewSpace(8.dpToPx())
        banner.setOnItemClickListener { position ->
            RequestManager2.openWebUrl(stocks[position].url)
        }

        initHotRankView()
    }


    /**
     * One adapter serves both tabs, and its data is swapped with setNewData. A tap on lockLayout,
     * registered in TopicAdapter.convert, starts payment. Load-more always advances
     * paidCurrentPage and requests the paid list; tab 1 keeps load-more closed.
     */
    private fun initTopicList() {
        findViewById<RecyclerView>(R.id.vpContent).layoutManager = LinearLayoutManager(this)
        topicAdapter = TopicAdapter()
        findViewById<RecyclerView>(R.id.vpContent).adapter = topicAdapter
        topicAdapter?.setEmptyView(createEmptyView(findViewById<RecyclerView>(R.id.vpContent)))
        footer?.let { topicAdapter?.addFooterView(it) }
        topicAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.lockLayout -> {
                    startPay()
                }
                else -> {

                }
            }
        }
        val builder = ItemDecorationBuilder(this)
        findViewById<RecyclerView>(R.id.vpContent).addItemDecoration(
                builder.leftMargin(16.dpToPx()).rightMargin(16.dpToPx()).build()
        )
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                paidCurrentPage += 1
                requestTopicList(false)
            }

        })

    }

    /**
     * Sends category as a string. Both the success and error paths end the pull-to-refresh
     * animation. Gson returns null for a null body, which leaves goldVipInfo unchanged before
     * bindAll runs.
     */
    private fun requestGoldVipInfo() {
        val param = ArrayList<KeyValueData>()
        param.add(KeyValueData("UserToken", UserManager.userToken()))
        param.add(KeyValueData("Category", category))
        mDisposables.addAll(RxHttpRequest.requestStringWithError(1027, param, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(t: String?) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                val stockData = Gson().fromJson<BaseGoldVipBean<GoldVipInfo>>(
                        t,
                        object : TypeToken<BaseGoldVipBean<GoldVipInfo>>() {}.type
                )
                if (stockData != null && stockData.success) {
                    goldVipInfo = stockData.data
                }
                bindAll()
            }

        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable?) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            }

        }))

    }

    /**
     * The body carries only the token and the category as an int, so the server toggles the follow
     * state and the local flag is flipped to match. On error the view is redrawn from the
     * unchanged flag.
     */
    private fun toggleAttention() {
        val bodyMap = HashMap<String, Any>()
        bodyMap["UserToken"] = UserManager.userToken();
        bodyMap["Category"] = category.toInt();
        val param = arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(bodyMap)))
        mDisposables.addAll(
                RxHttpRequest.requestStringPostWithError(true, false, 1028, param, object : RxHttpRequest.ResultCallback<String> {
                    override fun onResult(t: String?) {
                        val stockData = Gson().fromJson<BaseGoldVipBean<Boolean>>(
                                t,
                                object : TypeToken<BaseGoldVipBean<Boolean>>() {}.type
                        ) ?: return
                        if (stockData.success) {
                            isAttented = !isAttented
                            ToastTool.showCenterToast(if (isAttented) "关注成功开启更新提醒" else "已取消关注")
                            updateAttentionView(isAttented)
                        }
                    }

                }, object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable?) {
                        updateAttentionView(isAttented)
                    }

                })
        )
    }

    /**
     * Numeric text. requestGoldVipInfo sends it as a string, and toggleAttention converts it with
     * toInt.
     */
    private var category = "1"


    /**
     * true sends isFree=false and isPaid=true with currentPage, and its result goes to
     * handleFreeListPage. false sends the opposite flags with paidCurrentPage and goes to
     * handlePaidListPage. A successful response must carry data, because the !! throws otherwise.
     */
    private fun requestTopicList(isPreview: Boolean) {
        val param = ArrayList<KeyValueData>()
        param.add(KeyValueData("UserToken", UserManager.userToken()))
        param.add(KeyValueData("Category", "1"))
        param.add(KeyValueData("isFree", (!isPreview).toString()))
        param.add(KeyValueData("isPaid", (isPreview).toString()))
        param.add(KeyValueData("Page", if (isPreview) currentPage else paidCurrentPage))
        param.add(KeyValueData("Rows", 20))
        param.add(KeyValueData("ReturnTotal", "true"))
        mDisposables.addAll(RxHttpRequest.requestStringWithError(1030, param, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(t: String?) {
                val stockData = Gson().fromJson<BaseGoldVipBean<GoldVipListPage>>(
                        t,
                        object : TypeToken<BaseGoldVipBean<GoldVipListPage>>() {}.type
                ) ?: run {
                    findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                    return
                }
                if (!stockData.success) {
                    findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                }
                if (stockData.success) {
                    if (isPreview) {
                        handleFreeListPage(stockData.data!!)
                    } else {
                        handlePaidListPage(stockData.data!!)
                    }
                }
            }

        }, object : RxHttpRequest.ErrorCallback {
            // On a network error the footer is shown and both the refresh and load-more animations
            // are ended, so the list does not stay in a loading state.
            override fun onError(e: Throwable?) {
                topicAdapter?.setEnableLoadMore(false)
                topicAdapter?.loadMoreEnd()
                footer?.visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                topicAdapter?.loadMoreComplete()
            }

        }))
    }

    /**
     * Also ends the shared pull-to-refresh animation, so whichever of this and the info request
     * answers first stops the spinner.
     */
    private fun requestAuth() {
        val param = ArrayList<KeyValueData>()
        param.add(KeyValueData("UserToken", UserManager.userToken()));
        mDisposables.addAll(RxHttpRequest.requestStringWithError(1029, param, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(t: String?) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                val stockData = Gson().fromJson<BaseGoldVipBean<Auth>>(
                        t,
                        object : TypeToken<BaseGoldVipBean<Auth>>() {}.type
                ) ?: return
                if (stockData.success) {
                    vipInfo = stockData.data
                }
            }

        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable?) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            }

        }))

    }

    /**
     * These instances are handed to the banner and the hot-row adapter at setup. They are cleared
     * and refilled, never reassigned, so those views keep seeing current data.
     */
    private val stocks = ArrayList<GoldStock>()
    private val hotArticles = ArrayList<GoldVipListItem>()


    /**
     * Per-tab caches that let a tab switch redisplay items without a new request. Each is cleared
     * only when a page-1 response for its list arrives.
     */
    private val freeItems = ArrayList<GoldVipListItem>()
    private val paidItems = ArrayList<GoldVipListItem>()

    /**
     * Writes isAttented as well as the view, so the flag that toggleAttention flips always matches
     * what is shown.
     */
    private fun updateAttentionView(attented: Boolean) {
        isAttented = attented
        val tvAttention = findViewById<TextView>(R.id.tvAttention)
        if (attented) {
            tvAttention.background = attentedDrawable
            tvAttention.setTextColor(Color.WHITE)
            tvAttention.text = "已关注"
            tvAttention.setCompoundDrawables(null, null, null, null)
        } else {
            tvAttention.background = noAttentedDrawable
            tvAttention.setTextColor(Color.parseColor("#F23030"))
            tvAttention.text = "关注"
            tvAttention.setCompoundDrawables(attentionAddDrawable, null, null, null)
        }
    }

    /**
     * 设置图片背景
     * @param resource Bitmap?
     */
    private fun setTopBackground(resource: Bitmap?) {
        // Glide may deliver a null bitmap. In that case the current background is left as it is.
        if (resource == null) {
            return
        }
        // Narrow images are upscaled uniformly first. Example: on a 1080px-wide screen, a 540×300
        // bitmap becomes 1080×600, and the later horizontal scale is then 1. A 1440-wide bitmap is
        // not upscaled and gets a horizontal scale of 0.75 with its height unchanged.
        var bmp: Bitmap = resource
        if (bmp.width < resources.displayMetrics.widthPixels) {
            //如果背景图小于屏幕，放大
            val matrixMain = Matrix()
            val scaleMain = resources.displayMetrics.widthPixels / bmp.width.toFloat()
            matrixMain.postScale(scaleMain, scaleMain)
            bmp =
                    Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrixMain, true)
        }
        val matrix = Matrix()
        val scaleWidth = resources.displayMetrics.widthPixels / bmp.width.toFloat()
        matrix.setScale(scaleWidth, 1f)
        // An ImageView applies imageMatrix only when its scale type is MATRIX. ivBgOuter receives
        // the same bitmap without the matrix.
        findViewById<ImageView>(R.id.ivBg).imageMatrix = matrix
        findViewById<ImageView>(R.id.ivBg).setImageBitmap(bmp)
        findViewById<ImageView>(R.id.ivBgOuter).setImageBitmap(bmp)
    }


    /**
     * Sized to the full screen width and 80% of the screen height. Integer division comes first: a
     * height of 1925 gives 192 × 8 = 1536.
     */
    private fun createEmptyView(parent: RecyclerView): View {
        val view = layoutInflater.inflate(R.layout.ngw_list_empty, parent, false)
        val image = view.findViewById<ImageView>(R.id.emptyImg)
        val tvDesc = view.findViewById<TextView>(R.id.description)
        image.setImageResource(R.drawable.emptybox)
        tvDesc.text = "敬请期待 优质内容更新"
        view.layoutParams.apply {
            width = AppEnvironment.screenWidth
            height = AppEnvironment.screenHeight / 10 * 8
        }
        return view
    }

    /**
     * The status bar is set up and the top adjusted before views are wired, and initView runs
     * before refreshData so the adapters exist. Registering last means a sticky login event is
     * delivered right away and may trigger a second refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        translatedStatusBar()
        StatusBarUtil.setupStatusBar(this)
        adjustTopForStatusBar()
        initView()
        refreshData()
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Auto-turn stops while the page is paused. onResume restarts it even when the banner is
     * hidden for having no stocks.
     */
    override fun onPause() {
        super.onPause()
        findViewById<ConvenientBanner<GoldStock>>(R.id.bannerView)?.stopTurning()
    }

    override fun onResume() {
        super.onResume()
        val banner = findViewById<ConvenientBanner<GoldStock>>(R.id.bannerView)
        if (banner.isTurning.not()) {
            banner.startTurning(5000)
        }
    }

    /**
     * As a sticky subscriber this also receives the last login event posted before registration.
     * It runs on the main thread and does nothing when the id extra is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogIn(event: UserLogInEvent) {
        if (TextUtils.isEmpty(intent?.getStringExtra("id"))) {
            return
        }
        refreshData()

    }


    /**
     * Declared inner so convert can read tabIndex. On tab 2 the lock overlay is always gone; on
     * other tabs it is shown only for locked items. A row tap opens the item's page, while
     * lockLayout is registered as a child click, which initTopicList routes to startPay.
     */
    inner class TopicAdapter : BaseQuickAdapter<GoldVipListItem, BaseViewHolder>(R.layout.item_gold_tomorrow_topic) {
        override fun convert(helper: BaseViewHolder, item: GoldVipListItem) {
            helper.setText(R.id.date, item.createTime)
            helper.setText(R.id.topicTitle, item.title)
            helper.setText(R.id.topicContent, item.intro)
            if (tabIndex == 2) {
                helper.setGone(R.id.lockLayout, false)

            } else {
                helper.setVisible(R.id.lockLayout, true)
                if (item.isLock.not()) {
                    helper.setGone(R.id.lockLayout, false)
                } else {
                    helper.setVisible(R.id.lockLayout, true)
                }
            }
            helper.itemView.setOnClickListener { RequestManager2.openWebUrl(item.h5Url) }
            helper.addOnClickListener(R.id.lockLayout)

        }

    }
}
