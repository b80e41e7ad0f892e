/*
 * Shows one category page: a header with a background image, a follow button, a short ranked list
 * and a row of tabs above a ViewPager of list fragments. Two requests, 1032 for page info and 1033
 * for the first list page, run side by side and each stores its result in a field before calling
 * bindData, which binds only once both fields hold data. The tab strip and pageFragments share
 * indexes: two fixed tabs and fragments first, then one of each per subcategory from the info
 * response. Data is reloaded on create, on every resume after the first, on a login event and on
 * pull-to-refresh.
 */
package com.talrevel.stock.goldvip

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.ui.setVisible
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.kotlinData.BaseGoldVipBean
import com.talrevel.stock.data.entity.kotlinData.GoldVipInfo
import com.talrevel.stock.data.entity.kotlinData.GoldVipListItem
import com.talrevel.stock.data.entity.kotlinData.GoldVipListPage
import com.talrevel.stock.data.entity.kotlinData.GoldVipMember
import com.talrevel.stock.data.entity.kotlinData.GoldVipPageSetting
import com.talrevel.stock.data.entity.kotlinData.SubCategoryInfo
import com.talrevel.stock.data.manager.CoursePayManager
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.trade.UserLoginEvent
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.util.dpToPx
import com.teldavan.library.network.cache.CacheLog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen for one category; the "id" extra only decides whether a login event triggers a reload,
 * while the category sent to the server comes from the category field.
 */
class StrongWindActivity : SystemBasicShareActivity() {
    companion object {
        /**
         * Starts the screen with the given id stored under the "id" extra, which onUserLogIn reads
         * back.
         */
        @JvmStatic
        fun intentStart(context: Context, id: String) {
            val intent = Intent(context, StrongWindActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * 是否已关注
     */
    private var isAttented: Boolean = false
    /**
     * 当前分类
     */
    private var category: String = "1"
    /**
     * Pages of the ViewPager. Index 0 and 1 are the fixed fragments created in initViewPager with
     * ids -2 and -1; entries from index 2 are one per subcategory. An entry's index is its page
     * number and also the index of its tab in clTabs.
     */
    private val pageFragments = ArrayList<BaseGoldVipFramgent>()
    /**
     * Backing list of the rvTop adapter; bindTopItems refills this same instance so the adapter
     * sees the new rows.
     */
    private val topItems = ArrayList<GoldVipListItem>()
    /**
     * Set by loadGoldVipInfo only on a successful response, so a failed reload keeps the earlier
     * data; bindData needs it non-null.
     */
    private var goldVipInfo: GoldVipInfo? = null
    /**
     * Set by loadListPage only on a successful response; bindData needs it non-null as well.
     */
    private var goldVipListPage: GoldVipListPage? = null
    /**
     * onCreate already loads data, so the first onResume skips the reload and clears this flag.
     */
    private var firstResume = true
    /**
     * Translucent white, 2dp-rounded background for the followed state; built once on first use.
     */
    val attentedDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#59FFFFFF"))
            cornerRadius = dpToPx(2).toFloat()
        }
    }
    /**
     * Opaque white, 2dp-rounded background for the not-followed state.
     */
    val noAttentedDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#FFFFFF"))
            cornerRadius = dpToPx(2).toFloat()
        }
    }
    /**
     * Bounds are set to the drawable's minimum size because setCompoundDrawables draws using the
     * drawable's own bounds, and a drawable with empty bounds would not show.
     */
    val attentionAddDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(this, R.drawable.gold_vip_add)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_gold_vip)
    }

    /**
     * 初始化界面
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Status bar sizing runs before initView, and selectIndex(0) runs after initViewPager has
        // put the two fixed fragments in place, so index 0 is in range. Because the login
        // subscriber is sticky, register delivers the last posted UserLoginEvent right away, which
        // can start a load before the refreshData call below.
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        StatusBarUtil.initStatusBar(this)
        //调整状态栏高度
        adjustStatusBarHeight()
        category = "1"
        initView()
        selectIndex(0)
        EventBus.getDefault().register(this)
        //刷新数据
        refreshData()
        findViewById<View>(R.id.tvSubscribeCenter).setVisible(false)
    }

    /**
     * Sticky, main-thread subscriber. It does nothing when the "id" extra is missing or empty;
     * otherwise it reloads this screen's data and tells every fragment in pageFragments to
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogIn(event: UserLoginEvent) {
        val id = intent.getStringExtra("id")
        if (TextUtils.isEmpty(id)) {
            return
        }
        //刷新数据
        refreshData()
        for (fragment in pageFragments) {
            fragment.onRefresh()
        }
    }

    /**
     * 注销
     */
    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    /**
     * When the user returns from another screen, the header data and every page fragment are
     * reloaded, not only the visible page.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            //第一次不需要刷新数据
            firstResume = false
            return
        } else {
            //如果从其他界面返回，需要刷新数据并且需要刷新当前界面
            refreshData()
            for (fragment in pageFragments) {
                fragment.onRefresh()
            }
        }
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        //appbar
        initAppBar()
        // initHeader must run before any data arrives because it creates the rvTop adapter that
        // bindTopItems notifies. initViewPager fills pageFragments, but the pager adapter is
        // attached later by setupViewPager once bindData runs.
        initHeader()
        initViewPager()
        initRefresh()
    }

    /**
     * The two requests are independent and may finish in either order; each callback calls
     * bindData, and the one that completes second does the binding.
     */
    override fun refreshData() {
        //获取自定义样式
        loadGoldVipInfo()
        //获取列表数据
        loadListPage()
    }

    /**
     * 初始化分页
     */
    private fun initViewPager() {
        // Clearing first means a repeated call leaves exactly the two fixed fragments; each
        // fragment gets the shared refresh layout.
        pageFragments.clear()
        pageFragments.add(GoldVipListFragment.create(category, true, -2).also {
            it.refreshLayout = findViewById(R.id.refresh)
        })
        pageFragments.add(GoldVipListFragment.create(category, true, -1).also {
            it.refreshLayout = findViewById(R.id.refresh)
        })
    }

    /**
     * 初始化下拉刷新
     */
    private fun initRefresh() {
        // A pull reloads the header data and refreshes only the fragment of the visible page,
        // picked by ViewPager.currentItem.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                //刷新本地数据
                refreshData()
                //刷新子界面数据
                pageFragments[findViewById<ViewPager>(R.id.vpContent).currentItem].onRefresh()
            }
        })
        // Paging is left to the fragments, so the shared layout only pulls to refresh.
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
    }

    /**
     * 初始化appbar
     */
    private fun initAppBar() {
        // The listener's offset i is 0 when the bar is fully expanded and negative as it
        // collapses. The center title fades in over the toolbar's height: with a 200px toolbar, i
        // = -50 gives alpha 0.25, and i = -250 gives 1. When the toolbar height is 0, the range is
        // empty and any scroll gives alpha 1.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, i ->
            val height = findViewById<Toolbar>(R.id.tbGoldTop).measuredHeight
            val offset = appBarLayout.totalScrollRange
            val progress = when {
                -i in 1 until height -> (-i).toFloat() / height
                -i == 0 -> 0f
                else -> {
                    1f
                }
            }
            findViewById<TextView>(R.id.tvCenterTitle).alpha = progress
            // Debug logging only; totalScrollRange is logged under the "height" label.
            CacheLog.log("appBarLayout", "offset:$i")
            CacheLog.log("appBarLayout", "height:$offset")
        }
    }

    /**
     * 调整状态栏高度
     */
    private fun adjustStatusBarHeight() {
        // Only on API 23 and up. It adds the status bar height to the title container and the
        // toolbar, then sets that height as the top margin of every container child except the
        // center title. This runs from onCreate before the first layout pass, so the changed
        // params take effect. Each existing top margin is replaced, not added to: with a 72px
        // status bar, every such child gets topMargin 72.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //手机状态栏高度
            val statusHeight = StatusBarUtil.getStatusBarHeight(this)
            val topCenterTitlePlaceLayout =
                findViewById<ConstraintLayout>(R.id.topCenterTitle)
            val titleLayoutParams = topCenterTitlePlaceLayout.layoutParams
            titleLayoutParams.height += statusHeight
            findViewById<Toolbar>(R.id.tbGoldTop).layoutParams.height += statusHeight
            for (i in 0 until topCenterTitlePlaceLayout.childCount) {
                val child = topCenterTitlePlaceLayout.getChildAt(i)
                if (child.id == R.id.tvCenterTitle) {
                    continue
                }
                val lp = child.layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = statusHeight
            }
        }
    }

    /**
     * 初始化头部
     */
    private fun initHeader() {

        // onCreate sets category to "1" before this runs, so the first branch is the one taken
        // then. A category outside "1" to "3" gets no local background until bindPageSetting loads
        // one.
        when (category) {
            "1" -> {
                setTopBackground(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.post_graduate_bg
                    )
                )
            }
            "2" -> {
                setTopBackground(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.best_wind_bg
                    )
                )
            }
            "3" -> {
                setTopBackground(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.dragon_bg_1
                    )
                )
            }
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // A 100px corner radius makes the info label pill-shaped at normal text heights.
        val shape = GradientDrawable().apply {
            setColor(Color.parseColor("#2620202A"))
            cornerRadius = 100f
        }
        findViewById<TextView>(R.id.tvInfo).background = shape
        // Vertical list of the top items, bound to topItems.
        findViewById<RecyclerView>(R.id.rvTop).apply {
            layoutManager = LinearLayoutManager(this@StrongWindActivity)
            adapter = object :
                BaseQuickAdapter<GoldVipListItem, BaseViewHolder>(R.layout.item_gold_vip_top, topItems) {
                // Rank badges for the first three rows, each loaded once with bounds set so
                // setCompoundDrawables can draw it.
                private val drawFirst by lazy {
                    ContextCompat.getDrawable(mContext, R.drawable.gold_vip_top_first)?.apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }
                }
                private val drawSecond by lazy {
                    ContextCompat.getDrawable(mContext, R.drawable.gold_vip_top_second)?.apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }
                }
                private val drawThird by lazy {
                    ContextCompat.getDrawable(mContext, R.drawable.gold_vip_top_third)?.apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }
                }

                // The badge is picked from the row position: 0, 1 and 2 get the first, second and
                // third badges. Later rows pass null, which also clears a badge left on a recycled
                // view.
                override fun convert(helper: BaseViewHolder, item: GoldVipListItem) {
                    helper.getView<TextView>(R.id.tvTopTitle).apply {
                        setCompoundDrawables(
                            when (helper.adapterPosition) {
                                0 -> drawFirst
                                1 -> drawSecond
                                2 -> drawThird
                                else -> null
                            }, null, null, null
                        )
                        text = item.title
                    }
                    // Each row opens its h5Url in the web view.
                    helper.itemView.setOnClickListener {
                        toWebView(item.h5Url)
                    }
                }

            }
        }
        // The follow button starts hidden. Its click toggles the follow state only when
        // toLoginAfterPrivacy returns false.
        findViewById<View>(R.id.tvAttention).setVisible(false)
        findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            if (!UserSessionManager.toLoginAfterPrivacy(this)) {
                toggleAttention()
            }
        }
    }


    /**
     * 设置分页
     */
    private fun setupViewPager() {
        // The off-screen limit equals the page count, so every fragment stays alive. The adapter
        // and page listener are attached only on the first call, so there is only one listener;
        // later calls just notify the adapter. Tab click listeners are set again on every call so
        // that newly added dynamic tabs get one, and tab i selects page i.
        findViewById<ViewPager>(R.id.vpContent).offscreenPageLimit = pageFragments.size
        if (findViewById<ViewPager>(R.id.vpContent).adapter == null) {
            findViewById<ViewPager>(R.id.vpContent)
                .adapter = SimpleFragmentPagerAdapter(
                supportFragmentManager,
                pageFragments,
                null
            )
            findViewById<ViewPager>(R.id.vpContent)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(p0: Int) {
                    }

                    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                    }

                    override fun onPageSelected(p0: Int) {
                        // Keeps the tab highlight and scroll in step with swipes.
                        selectIndex(p0)
                    }
                })
        } else {
            findViewById<ViewPager>(R.id.vpContent).adapter?.notifyDataSetChanged()
        }
        for (i in 0 until findViewById<LinearLayout>(R.id.clTabs).childCount) {
            findViewById<LinearLayout>(R.id.clTabs)
                .getChildAt(i)
                .setOnClickListener {
                    selectIndex(i)
                }
        }
    }

    /**
     * 选择其中一页
     */
    private fun selectIndex(index: Int) {
        // Clamps the index to the pages that exist: with two pages, 5 becomes 1 and -1 becomes 0.
        // pageFragments always holds at least the two fixed entries, so pos is never negative.
        val pos = when {
            index < 0 -> 0
            index >= pageFragments.size -> pageFragments.size - 1
            else -> index
        }


        // The selected tab is marked by isEnabled = false and every other tab by true.
        for (i in 0 until findViewById<LinearLayout>(R.id.clTabs).childCount) {
            findViewById<LinearLayout>(R.id.clTabs)
                .getChildAt(i)
                .isEnabled = i != pos
        }

        //高亮选中

        //滚动到正中间
        findViewById<HorizontalScrollView>(R.id.tabScrollView).scrollTo(
            findViewById<LinearLayout>(R.id.clTabs)
                .getChildAt(pos)
                .left -
                    findViewById<HorizontalScrollView>(R.id.tabScrollView)
                        .width / 2, 0
        )
        // The tab strip has first been scrolled so the tab's left edge sits half a viewport from
        // the left. For example, a tab at left 600 in a 1080px-wide scroll view gives scrollX 60,
        // and HorizontalScrollView clamps negative values to 0. When called from onPageSelected,
        // this sets the page that is already shown.
        findViewById<ViewPager>(R.id.vpContent).currentItem = pos
    }

    /**
     * 请求列表数据
     */
    private fun loadListPage() {
        // Asks for the first page of 20 hot items in the current category, with the total count
        // included.
        val params = arrayListOf<KeyValueData>()
        params.add(KeyValueData("UserToken", UserManager.userToken()))
        params.add(KeyValueData("Category", category))
        params.add(KeyValueData("IsHot", "true"))
        params.add(KeyValueData("Page", 1))
        params.add(KeyValueData("Rows", 20))
        params.add(KeyValueData("ReturnTotal", "true"))

        // The result is parsed into BaseGoldVipBean<GoldVipListPage>, and the page is kept only
        // when success is true. bindData is still called in every case, so earlier data can be
        // rebound. On error, only the refresh animation is stopped.
        mDisposables.addAll(RxHttpRequest.requestStringWithError(1033, params, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                val mbean: BaseGoldVipBean<GoldVipListPage>? = Gson().fromJson(
                    result,
                    object : TypeToken<BaseGoldVipBean<GoldVipListPage>>() {}.type
                )
                if (mbean != null && mbean.success) {
                    goldVipListPage = mbean.data
                }
                bindData()
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable?) {
                //关闭刷新动画
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            }

        }))
    }

    /**
     * 数据绑定
     */
    @Synchronized
    private fun bindData() {
        // Returns until both responses have been stored, so the first response on its own shows
        // nothing. Tabs are bound first, and the course visit is recorded only for a logged-in
        // user.
        val mGoldVipInfo = goldVipInfo ?: return
        val mGoldVipListPage = goldVipListPage ?: return
        bindSubCategories(mGoldVipInfo.subCategories)
        bindPageSetting(mGoldVipInfo.pageSetting)
        bindTopItems(mGoldVipListPage.items)
        bindMember(mGoldVipInfo.member)
        if (UserManager.isLoggedIn()) {
            CommonUtils.recordCourseVisit(mGoldVipInfo.pageSetting?.courseId, null)
        }
    }

    /**
     * 绑定分类Tabs
     */
    private fun bindSubCategories(datas: List<SubCategoryInfo>?) {
        // With no subcategories, the pager is set up using only the existing fragments.
        if (datas.isNullOrEmpty()) {
            setupViewPager()
            return
        }
        var oldFragments: Collection<BaseGoldVipFramgent>? = null
        //清除之前动态添加的tab
        if (findViewById<LinearLayout>(R.id.clTabs).childCount > 2) {
            findViewById<LinearLayout>(R.id.clTabs)
                .removeViews(2, findViewById<LinearLayout>(R.id.clTabs).childCount - 2)
        }

        //标记之前动态拼接的Fragment
        if (pageFragments.size > 2) {
            oldFragments = pageFragments.subList(2, pageFragments.size)
        }

        val newFragments = arrayListOf<BaseGoldVipFramgent>()

        // Each subcategory gets one list fragment built with its id and one tab, at the same
        // index, counted from 2.
        for ((index, item) in datas.withIndex()) {
            newFragments.add(GoldVipListFragment.create(category, true, item.id).apply {
                refreshLayout = findViewById(R.id.refresh)
            })

            // Read on every pass so the new tab whose page is on screen can be shown as selected.
            val currentItem = findViewById<ViewPager>(R.id.vpContent).currentItem

            findViewById<LinearLayout>(R.id.clTabs)
                .addView(TextView(this).apply {
                    // 12dp start margin and 12dp side padding; the height matches the tab strip.
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply {
                        marginStart = DensityUtils.dip2px(12f)
                    }
                    setPadding(DensityUtils.dip2px(12f), 0, DensityUtils.dip2px(12f), 0)
                    setBackgroundResource(R.drawable.selector_gold_vip_tab)
                    gravity = Gravity.CENTER
                    text = item.name
                    //动态tab排在前两个固定tab之后
                    isEnabled = index + 2 != currentItem
                    setTextColor(
                        ContextCompat.getColorStateList(
                            this@StrongWindActivity,
                            R.drawable.selector_gold_vip_text
                        )
                    )
                    textSize = 14f
                })
        }
        if (!oldFragments.isNullOrEmpty()) {
            pageFragments.removeAll(oldFragments)
        }
        // setupViewPager then notifies the adapter of the new fragment list and attaches click
        // listeners to the new tabs.
        if (newFragments.isNotEmpty())
            pageFragments.addAll(newFragments)
        setupViewPager()
    }

    /**
     * 绑定自定义样式
     */
    private fun bindPageSetting(b: GoldVipPageSetting?) {
        // Nothing is bound without settings. The name is shown in all three title views.
        if (b == null) return
        findViewById<TextView>(R.id.tvSubscribeLeft).text = b.name
        findViewById<TextView>(R.id.tvCenterTitle).text = b.name
        findViewById<TextView>(R.id.tvTitle).text = b.name
        findViewById<TextView>(R.id.tvDescription).apply {
            // The description is removed from layout when empty, while the info label only turns
            // INVISIBLE and keeps its space.
            visibility = if (TextUtils.isEmpty(b.summary)) View.GONE else View.VISIBLE
            text = b.summary
        }
        findViewById<TextView>(R.id.tvInfo).apply {
            visibility = if (TextUtils.isEmpty(b.introAddress)) View.INVISIBLE else View.VISIBLE
            setOnClickListener { toWebView(b.introAddress) }
        }
        findViewById<TextView>(R.id.tvHot).text = b.hotValue
        // A null isCare counts as not followed.
        updateAttentionView(b.isCare == true)
        //加载顶部背景
        Glide.with(this).load(b.topImageUrl).asBitmap().error(R.drawable.juejin_bg1).placeholder(R.drawable.juejin_bg1)
            .fallback(R.drawable.juejin_bg1).skipMemoryCache(false).into(object : SimpleTarget<Bitmap>() {
                // Only a loaded bitmap reaches setTopBackground, where it replaces the local
                // background chosen in initHeader.
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    setTopBackground(resource)
                }
            })
        // The title image is cached on disk in every form Glide stores.
        Glide.with(this).load(b.titleImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<ImageView>(R.id.ivTopTitle))
        findViewById<ImageView>(R.id.ivSubscribeBg).setOnClickListener {
            // When payBtnType is 0, tapping starts phone payment, and a payResult of 0 reloads the
            // page. Any other type opens beforeUrl instead.
            if (b.payBtnType == 0) {
                CoursePayManager.payCourseWithPhone(this@StrongWindActivity, b.courseId, "",object :PayResultCallBack{
                    override fun onResult(payResult: Int, any: Any?) {
                        if (payResult == 0){
                            refreshData()
                        }
                    }
                })
            } else {
                toWebView(b.beforeUrl)
            }
        }
        // The VIP banner always starts payment for the same course and reloads on a payResult of
        // 0.
        findViewById<ImageView>(R.id.ivVipBg).setOnClickListener {
            CoursePayManager.payCourseWithPhone(this@StrongWindActivity, b.courseId, "",object :PayResultCallBack{
                override fun onResult(payResult: Int, any: Any?) {
                    if (payResult == 0){
                        refreshData()
                    }
                }
            })
        }
        // Dials the service phone from the settings; the button is only visible for members, as
        // bindMember decides.
        findViewById<ImageView>(R.id.ivService).setOnClickListener { CommonUtils.callPhone(this, b.servicePhone) }

        // Shares with the title, text, link and icon given by the settings.
        findViewById<ImageView>(R.id.ivShare).setOnClickListener { openShare(b.shareTitle, b.shareText, b.shareUrl, b.shareIcon, 0) }
    }

    /**
     * 绑定订阅信息
     */
    private fun bindMember(member: GoldVipMember?) {
        // Without a member record, the subscribe group is shown and the VIP group and service
        // button are hidden; with one, this is reversed and the member icon, name and end time are
        // filled in.
        if (member == null) {
            findViewById<Group>(R.id.groupSubscribe).visibility = View.VISIBLE
            findViewById<Group>(R.id.groupVip).visibility = View.GONE
            findViewById<ImageView>(R.id.ivService).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.groupSubscribe).visibility = View.GONE
            findViewById<Group>(R.id.groupVip).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivService).visibility = View.VISIBLE
            Glide.with(this).load(member.icon).into(findViewById<ImageView>(R.id.ivVipTitle))
            findViewById<TextView>(R.id.tvVipName).text = member.name
            findViewById<TextView>(R.id.tvVipDate).text = member.endTime
        }
    }


    /**
     * 绑定列表头部
     */
    private fun bindTopItems(items: List<GoldVipListItem>?) {
        // With no top items, the list group is hidden and the tabs get their default top-rounded
        // background. Otherwise the tabs sit on plain white below the list.
        if (items.isNullOrEmpty()) {
            findViewById<Group>(R.id.groupTop).visibility = View.GONE
            //加载默认切换选项背景
            findViewById<LinearLayout>(R.id.clTabs)
                .setBackgroundResource(R.drawable.shape_white_dialog_bg_top_8_withoutskin)
        } else {
            findViewById<Group>(R.id.groupTop).visibility = View.VISIBLE
            // Refilled in place because the adapter holds this same list.
            topItems.clear()
            topItems.addAll(items)
            findViewById<RecyclerView>(R.id.rvTop).adapter?.notifyDataSetChanged()
            findViewById<LinearLayout>(R.id.clTabs)
                .setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * 获取自定义样式
     */
    private fun loadGoldVipInfo() {
        // Only the token and category are sent for the page info.
        val params = arrayListOf<KeyValueData>()
        params.add(KeyValueData("UserToken", UserManager.userToken()))
        params.add(KeyValueData("Category", category))

        // On success, the parsed GoldVipInfo replaces the stored one; bindData is called either
        // way. On error, only the refresh animation stops.
        mDisposables.addAll(RxHttpRequest.requestStringWithError(1032, params, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                val mbean: BaseGoldVipBean<GoldVipInfo>? = Gson().fromJson(
                    result,
                    object : TypeToken<BaseGoldVipBean<GoldVipInfo>>() {}.type
                )
                if (mbean != null && mbean.success) {
                    goldVipInfo = mbean.data
                }
                bindData()
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable?) {
                //关闭刷新动画
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            }

        }))
    }

    /**
     * Sends a POST whose single parameter, jsonStringBody, holds the JSON text of the token and
     * the category as a number, for example {"UserToken":"…","Category":1}. The request carries no
     * target state; the local state is flipped only after a successful reply.
     */
    private fun toggleAttention() {
        val params = hashMapOf<String, Any>()
        params["UserToken"] = UserManager.userToken()
        params["Category"] = category.toInt()
        val array = arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(params)))
        mDisposables.addAll(RxHttpRequest.requestStringPostWithError(true, false, 943, array, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                val mbean: BaseGoldVipBean<Boolean>? = Gson().fromJson(
                    result,
                    object : TypeToken<BaseGoldVipBean<Boolean>>() {}.type
                )
                if (mbean != null && mbean.success) {
                    // The toast text depends on the new state: a follow confirmation with update
                    // alerts, or an unfollow notice.
                    isAttented = !isAttented
                    ToastTool.showCenterToast(if (isAttented) "关注成功开启更新提醒" else "已取消关注")
                    updateAttentionView(isAttented)
                }
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable?) {
                // Reapplies the unchanged state so the button shows what isAttented holds.
                updateAttentionView(isAttented)
            }
        }))
    }

    /**
     * Stores the state so toggleAttention flips from what is on screen. Followed shows white text
     * with no icon; not followed shows red text with the add icon.
     */
    private fun updateAttentionView(attented: Boolean) {
        isAttented = attented
        findViewById<TextView>(R.id.tvAttention).apply {
            if (attented) {
                background = attentedDrawable
                setTextColor(Color.WHITE)
                text = "已关注"
                setCompoundDrawables(null, null, null, null)
            } else {
                background = noAttentedDrawable
                setTextColor(Color.parseColor("#F23030"))
                text = "关注"
                setCompoundDrawables(attentionAddDrawable, null, null, null)
            }
        }
    }

    /**
     * 设置顶部背景图片
     */
    private fun setTopBackground(bitmap: Bitmap?) {
        // Both callers can pass null, a failed decode or an empty Glide result, and it is ignored.
        if (bitmap == null) {
            return
        }
        var ivBitmap: Bitmap = bitmap
        // A bitmap narrower than the screen is first scaled up evenly. For example, 720px wide on
        // a 1080px screen gives a scale of 1.5, so a 720×400 image becomes 1080×600.
        if (ivBitmap.width < resources.displayMetrics.widthPixels) {
            var matrix = Matrix()
            val scale = resources.displayMetrics.widthPixels.toFloat() / ivBitmap.width
            matrix.postScale(scale, scale)
            ivBitmap = Bitmap.createBitmap(ivBitmap, 0, 0, ivBitmap.width, ivBitmap.height, matrix, true)
        }
        var matrix = Matrix()
        // After that step, scaleXY is 1 for upscaled images. A wider bitmap, for example 1440px on
        // a 1080px screen, gets 0.75 horizontally and 1 vertically. This matrix is set only on
        // ivBg, while ivBgOuter receives the same bitmap without it.
        var scaleXY = resources.displayMetrics.widthPixels.toFloat() / ivBitmap.width
        matrix.setScale(scaleXY, 1f)
        findViewById<ImageView>(R.id.ivBg).imageMatrix = matrix
        findViewById<ImageView>(R.id.ivBg).setImageBitmap(ivBitmap)
        findViewById<ImageView>(R.id.ivBgOuter).setImageBitmap(ivBitmap)
    }
}
