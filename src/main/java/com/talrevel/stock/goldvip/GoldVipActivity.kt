/*
 * Shows a paid membership category page with a header (background image, title, attention button,
 * subscribe or member area), a ranked top list, and a row of tabs that page through list
 * fragments. onCreate reads the category id, builds the two fixed fragments and the listeners,
 * then refreshData fires an info request and a list request independently. Each response stores
 * its result and calls updateContent, which returns early until both results are held, then
 * rebuilds the tabs after the first two and binds the page settings, top items and member state.
 * Tab views in clTabs, entries in fragments and pager pages share index positions, so selectIndex
 * keeps the selected tab and the pager's current item in step. Data is reloaded on pull to
 * refresh, on every resume after the first, on a login event and after a successful payment.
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
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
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
import kotlinx.android.synthetic.main.activity_gold_vip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoldVipActivity : SystemBasicShareActivity() {

    companion object {
        /**
         * 启动
         */
        @JvmStatic
        fun intentStart(context: Context, id: String) {
            // The "id" extra is read back in onCreate, which falls back to "3" when it is missing.
            val intent = Intent(context, GoldVipActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }


    }

    /**
     * Attention state: set from the page setting in updateAttentionButton and flipped locally
     * after a successful attention request.
     */
    private var isAttented: Boolean = false
    private var goldVipInfo: GoldVipInfo? = null
    private var goldVipListPage: GoldVipListPage? = null
    /**
     * Sent as Category in all three requests and used to pick the default header background;
     * requestAttention converts it with toInt, so it must hold a numeric string there.
     */
    private var categoryId: String = ""


    override fun setLayout() {
        setContentView(R.layout.activity_gold_vip)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        StatusBarUtil.setupStatusBar(this)
        // Adds the status bar height to the current layout heights, so it must run only once per
        // view creation or the header would grow each time.
        adjustStatusBarHeight()
        categoryId = intent.getStringExtra("id") ?: "3"
        initView()
        // The pager adapter is only attached later by bindViewPager, which runs after both
        // responses arrive, so this first call only marks tab 0 as selected in clTabs.
        selectIndex(0)
        // The subscriber is sticky, so a UserLoginEvent posted earlier can be delivered during
        // registration and trigger a refresh before the explicit one below.
        EventBus.getDefault().register(this)
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Indices 0 and 1 hold the fixed fragments created in initViewPager; one fragment per
     * subcategory follows, in the same order as the tab views in clTabs.
     */
    private val fragments = arrayListOf<BaseGoldVipFramgent>()


    /**
     * Both request callbacks call this; it renders nothing until goldVipInfo and goldVipListPage
     * are both non-null, and later calls re-render with the latest pair.
     */
    @Synchronized
    private fun updateContent() {
        val remainingGoldVipInfo = goldVipInfo ?: return
        val remainingGoldVipListPageInfo = goldVipListPage ?: return
        updateTabs(remainingGoldVipInfo.subCategories)
        bindPageSetting(remainingGoldVipInfo.pageSetting)
        updateTopItems(remainingGoldVipListPageInfo.items)
        updateMember(remainingGoldVipInfo.member)
        if (UserSessionManager.isLogin()) {
            val pageSetting = remainingGoldVipInfo.pageSetting
            CommonUtils.recordCourseVisit(pageSetting?.courseId, null)
        }

    }

    /**
     * 更新Tab
     */
    private fun updateTabs(datas: List<SubCategoryInfo>?) {
        // With no subcategories, only the two fixed tabs and fragments are kept, and the pager is
        // still rebound so it drops the removed pages.
        if (datas.isNullOrEmpty()) {
            if (clTabs.childCount > 2) {
                clTabs.removeViews(2, clTabs.childCount - 2)
            }
            if (fragments.size > 2) {
                fragments.subList(2, fragments.size).clear()
            }
            bindViewPager()
            return
        }
        if (clTabs.childCount > 2) {
            clTabs.removeViews(2, clTabs.childCount - 2)
        }
        // Captures the fragments from the previous render so they can be removed after the loop,
        // before the new ones are appended.
        val removeFragments: Collection<BaseGoldVipFramgent>? = if (fragments.size > 2) {
            fragments.subList(2, fragments.size)
        } else {
            null
        }
        val newFragments = arrayListOf<BaseGoldVipFramgent>()
        datas.forEachIndexed { index, bean ->
            val fragmentItem = GoldVipListFragment.FragmentFactory.create(categoryId, false, bean.id)
            fragmentItem.refreshLayout = refresh
            newFragments.add(fragmentItem)
            val currentPos = vpContent.currentItem

            val tabItem = TextView(this@GoldVipActivity)

            tabItem.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                marginStart = DensityUtils.dp2px(12f)
            }

            tabItem.setPadding(DensityUtils.dp2px(12f), 0, DensityUtils.dp2px(12f), 0)

            tabItem.setBackgroundResource(R.drawable.selector_gold_vip_tab)
            tabItem.gravity = Gravity.CENTER
            tabItem.text = bean.name
            // 前两个Tab是固定的,新Tab的位置要加2
            tabItem.isEnabled = index + 2 != currentPos
            tabItem.setTextColor(ContextCompat.getColorStateList(this@GoldVipActivity, R.drawable.selector_gold_vip_text))
            tabItem.textSize = 14f
            clTabs.addView(tabItem)
        }
        if (!removeFragments.isNullOrEmpty()) {
            fragments.removeAll(removeFragments)
        }
        if (!newFragments.isNullOrEmpty()) {
            fragments.addAll(newFragments)
        }
        // Rebinding also attaches click listeners to the new tab views.
        bindViewPager()
    }

    /**
     * 更新会员信息
     */
    private fun updateMember(member: GoldVipMember?) {
        // No member data means the user is not subscribed: the subscribe group and centre text are
        // shown, and the member group and service button are hidden.
        if (member == null) {
            groupSubscribe.visibility = View.VISIBLE
            tvSubscribeCenter.setVisible(true)
            groupVip.visibility = View.GONE
            ivService.visibility = View.GONE
        } else {
            groupSubscribe.visibility = View.GONE
            tvSubscribeCenter.setVisible(false)
            groupVip.visibility = View.VISIBLE
            ivService.visibility = View.VISIBLE
            Glide.with(this)
                    .load(member.icon)
                    .into(ivVipTitle)
            tvVipName.text = member.name
            tvVipDate.text = member.endTime
        }
    }

    /**
     * 初始化AppBarLayout的监听
     */
    private fun initAppBarListener() {
        // Fades the centre title in as the header scrolls over the toolbar height; for example,
        // with tbHeight 200 an offset of -50 gives alpha 0.25, offset 0 gives 0, and any offset at
        // or beyond -200 gives 1.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val tbHeight = tbGoldTop.measuredHeight
            val barHeight = appBarLayout.totalScrollRange
            val alpha: Float = when {
                -verticalOffset in 1..(tbHeight - 1) -> {
                    -verticalOffset / tbHeight.toFloat()
                }
                verticalOffset == 0 -> {
                    0f
                }
                else -> {
                    1f
                }
            }
            tvCenterTitle.alpha = alpha
            CacheLog.log("appBarLayout", "offset:$verticalOffset")
            CacheLog.log("appBarLayout", "height:$barHeight")
        })
    }

    /**
     * 适配statusBar高度
     */
    private fun adjustStatusBarHeight() {
        // Only from API M; each child of topCenterTitle except ivTopTitle gets the status bar
        // height as its top margin, so those children must use ConstraintLayout.LayoutParams or
        // the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
            topCenterTitle.layoutParams.height += statusBarHeight
            tbGoldTop.layoutParams.height += statusBarHeight
            for (index in 0 until topCenterTitle.childCount) {
                val child = topCenterTitle.getChildAt(index)
                if (child.id != R.id.ivTopTitle) {
                    (child.layoutParams as ConstraintLayout.LayoutParams).topMargin = statusBarHeight
                }
            }
        }
    }

    /**
     * The adapter of rvTop is built on this same list in initTopView, so updateTopItems changes it
     * in place and only needs to notify.
     */
    private val topItems = arrayListOf<GoldVipListItem>()
    private fun updateTopItems(items: List<GoldVipListItem>?) {
        if (!items.isNullOrEmpty()) {
            groupTop.visibility = View.VISIBLE
            topItems.clear()
            topItems.addAll(items)
            rvTop.adapter?.notifyDataSetChanged()
            // The white tab background is used when the top list is shown above it; otherwise the
            // tabs take the rounded top drawable.
            clTabs.setBackgroundColor(Color.WHITE)
        } else {
            groupTop.visibility = View.GONE
            clTabs.setBackgroundResource(R.drawable.shape_white_dialog_bg_top_8_withoutskin)
        }
    }

    private fun initTopView() {
        // Sets a local default background per category; bindPageSetting may replace it with
        // topImageUrl, and other ids get no default.
        when (categoryId) {
            "1" -> {
                setBackgroundBitmap(BitmapFactory.decodeResource(resources, R.drawable.post_graduate_bg))
            }
            "2" -> {
                setBackgroundBitmap(BitmapFactory.decodeResource(resources, R.drawable.best_wind_bg))
            }
            "3" -> {
                setBackgroundBitmap(BitmapFactory.decodeResource(resources, R.drawable.dragon_bg_1))
            }
        }

        ivBack.setOnClickListener {
            finish()
        }
        val infoBgDrawable = GradientDrawable().apply {
            setColor(Color.parseColor("#2620202A"))
            cornerRadius = 100f
        }
        tvInfo.background = infoBgDrawable
        rvTop.layoutManager = LinearLayoutManager(this@GoldVipActivity)
        rvTop.adapter = TopViewAdapter(this@GoldVipActivity, R.layout.item_gold_vip_top, topItems)
        // The attention button starts hidden.
        tvAttention.setVisible(false)
        tvAttention.setOnClickListener {
            // The attention request is sent only when toLoginAfterPrivacy returns false.
            if (!UserSessionManager.toLoginAfterPrivacy(this)) {
                requestAttention()
            }
        }
    }

    /**
     * These drawables are created lazily on the first updateAttentionButton call.
     */
    val attentedDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#59FFFFFF"))
            cornerRadius = dpToPx(2).toFloat()
        }
    }

    val noAttentedDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#FFFFFF"))
            cornerRadius = dpToPx(2).toFloat()
        }
    }

    /**
     * Bounds are set because setCompoundDrawables draws a drawable at its bounds and does not set
     * them itself.
     */
    val attentionAddDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(this, R.drawable.gold_vip_add)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    private fun initRefresh() {
        refresh.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull to refresh reloads the header data and only the fragment on the current
                // page.
                refreshData()
                fragments[vpContent.currentItem].onRefresh()
            }
        })
        refresh.setEnableLoadMore(false)
    }

    private fun initViewPager() {
        // The fixed first two fragments are created with subcategory ids -2 and -1, ahead of any
        // subcategory fragments.
        fragments.clear()


        val fragment1 = GoldVipListFragment.FragmentFactory.create(categoryId, false, -2).apply {
            refreshLayout = refresh
        }
        fragments.add(fragment1)
        val fragment2 = GoldVipListFragment.FragmentFactory.create(categoryId, false, -1).apply {
            refreshLayout = refresh
        }
        fragments.add(fragment2)
    }

    private fun initView() {
        // initTopView must run before any response so rvTop already has its adapter when
        // updateTopItems notifies it, and initViewPager must fill fragments before pull to refresh
        // can index into it.
        initAppBarListener()
        initTopView()
        initViewPager()
        initRefresh()
    }

    private fun bindViewPager() {
        // The limit equals the page count, so no page is destroyed while the user swipes between
        // them.
        vpContent.offscreenPageLimit = fragments.size
        // The adapter is created once on the shared fragments list; later renders only notify it
        // of changes to that list.
        if (vpContent.adapter == null) {
            vpContent.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments, null)
            vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    selectIndex(position)
                }

            })
        } else {
            vpContent.adapter?.notifyDataSetChanged()
        }

        // Listeners are reattached to every tab on each bind so newly added tab views also react;
        // each captures its own index i.
        for (i in 0 until clTabs.childCount) {
            clTabs.getChildAt(i)
                    .setOnClickListener { selectIndex(i) }
        }
    }

    private var isFirstResume: Boolean = true
    override fun onResume() {
        super.onResume()
        // The first resume is skipped because onCreate has already started a refresh; every later
        // resume reloads the header and all fragments.
        if (isFirstResume) {
            isFirstResume = false
        } else {
            refreshData()
            fragments.forEach { framgent ->
                framgent.onRefresh()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogIn(event: UserLoginEvent) {
        // Login events are ignored when the page was opened without an id extra.
        if (TextUtils.isEmpty(intent.getStringExtra("id"))) {
            return
        }
        refreshData()
        fragments.forEach { framgent ->
            framgent.onRefresh()
        }
    }

    /**
     * The two requests run independently and in any order; updateContent waits until both have
     * produced data.
     */
    override fun refreshData() {
        requestGoldVipInfo()
        requestGoldVipList()
    }

    private fun requestGoldVipList() {
        // Asks for the first 20 hot items of the category, which feed the top list.
        val bodyList = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("UserToken", UserSessionManager.getUserTokenOrDevice()))
            add(KeyValueData("Category", categoryId))
            add(KeyValueData("IsHot", "true"))
            add(KeyValueData("Page", 1))
            add(KeyValueData("Rows", 20))
            add(KeyValueData("ReturnTotal", "true"))
        }

        mDisposables.addAll(RxHttpRequest.requestStringWithError(942, bodyList, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String?) {
                val gson = Gson()
                val data: BaseGoldVipBean<GoldVipListPage>? = gson.fromJson(result, object : TypeToken<BaseGoldVipBean<GoldVipListPage>>() {}.type)
                // On an unsuccessful or unparsable response, the previous page is kept and
                // updateContent still re-renders with whatever pair is held.
                if (data?.success == true) {
                    goldVipListPage = data.data
                }
                updateContent()
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(error: Throwable?) {
                // A failed request only stops the refresh animation.
                refresh.finishRefresh()
            }
        }))
    }

    private fun requestGoldVipInfo() {
        val bodyList = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("UserToken", UserSessionManager.getUserTokenOrDevice()))
            add(KeyValueData("Category", categoryId))
        }

        // Loads the category info that drives the tabs, header, settings and member state.
        mDisposables.addAll(RxHttpRequest.requestStringWithError(941, bodyList, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String?) {
                val gson = Gson()
                val data: BaseGoldVipBean<GoldVipInfo>? = gson.fromJson(result, object : TypeToken<BaseGoldVipBean<GoldVipInfo>>() {}.type)
                if (data?.success == true) {
                    goldVipInfo = data.data
                }
                updateContent()
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(error: Throwable?) {
                refresh.finishRefresh()
            }
        }))
    }

    private fun requestAttention() {
        val paramMap = hashMapOf<String, Any>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        paramMap["UserToken"] = userToken
        // The category is sent as a number here, unlike the string used by the other two requests.
        paramMap["Category"] = categoryId.toInt()
        // The whole parameter map is serialized into one jsonStringBody field.
        val body = arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(paramMap)))
        mDisposables.addAll(RxHttpRequest.requestStringPostWithError(true, false, 943, body, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String?) {
                val gson = Gson()
                val data: BaseGoldVipBean<Boolean>? = gson.fromJson(result, object : TypeToken<BaseGoldVipBean<Boolean>>() {}.type)
                if (data?.success == true) {
                    // The response only says whether the call succeeded, so the new state is the
                    // local one flipped; for example, false becomes true and the "follow
                    // succeeded" toast is shown.
                    isAttented = !isAttented
                    ToastTool.showCenterToast(if (isAttented) "关注成功开启更新提醒" else "已取消关注")
                    updateAttentionButton(isAttented)
                }
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(error: Throwable?) {
                // On error the button is redrawn from the unchanged state.
                updateAttentionButton(isAttented)
            }
        }))
    }

    /**
     * Clamps the index into the fragment range; for example, 5 with three fragments becomes 2 and
     * -1 becomes 0, and clTabs must have a child at the clamped index.
     */
    private fun selectIndex(index0: Int) {
        var index = index0
        if (index < 0) {
            index = 0
        } else if (index >= fragments.size) {
            index = fragments.size - 1
        }
        for (i in 0 until clTabs.childCount) {
            val child = clTabs.getChildAt(i)
            child.isEnabled = i != index
        }
        // Scrolls so the tab's left edge sits about half the scroll view's width from the left
        // side.
        tabScrollView.scrollTo(clTabs.getChildAt(index).left - tabScrollView.width / 2, 0)
        vpContent.currentItem = index
    }

    private fun bindPageSetting(b: GoldVipPageSetting?) {
        // A missing setting leaves the previous bindings in place.
        if (b == null) {
            return
        }
        tvSubscribeLeft.text = b.name
        tvCenterTitle.text = b.name
        tvTitle.text = b.name
        tvDescription.visibility = if (TextUtils.isEmpty(b.summary)) View.GONE else View.VISIBLE
        tvDescription.text = b.summary

        // INVISIBLE keeps the space of the intro button even when there is no intro address.
        tvInfo.visibility = if (TextUtils.isEmpty(b.introAddress)) View.INVISIBLE else View.VISIBLE
        tvInfo.setOnClickListener {
            toWebView(b.introAddress)
        }

        tvHot.text = b.hotValue
        // A null isCare is treated as not followed.
        updateAttentionButton(b.isCare == true)

        // The category default from initTopView stays as the background until a loaded bitmap
        // reaches onResourceReady.
        Glide.with(this)
                .load(b.topImageUrl)
                .asBitmap()
                .error(R.drawable.juejin_bg1)
                .placeholder(R.drawable.juejin_bg1)
                .fallback(R.drawable.juejin_bg1)
                .skipMemoryCache(false)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        setBackgroundBitmap(resource)
                    }
                })

        Glide.with(this)
                .load(b.titleImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivTopTitle)

        val subscribeClickListener = View.OnClickListener {
            // Pay button type 0 starts an in-app phone payment and reloads on result code 0; any
            // other type opens beforeUrl in a web view.
            if (b.payBtnType == 0) {
                CoursePayManager.payCourseWithPhone(this, b.courseId, "", object : PayResultCallBack {
                    override fun onResult(resultCode: Int, result: Any?) {
                        if (resultCode == 0) {
                            refreshData()
                        }
                    }
                })
            } else {
                toWebView(b.beforeUrl)
            }
        }
        ivSubscribeBg.setOnClickListener(subscribeClickListener)
        // The member area always starts the phone payment, whatever the pay button type.
        ivVipBg.setOnClickListener {
            CoursePayManager.payCourseWithPhone(this, b.courseId, "", object : PayResultCallBack {
                override fun onResult(resultCode: Int, result: Any?) {
                    if (resultCode == 0) {
                        refreshData()
                    }
                }
            })
        }
        ivService.setOnClickListener {
            CommonUtils.callPhone(this@GoldVipActivity, b.servicePhone)
        }
        ivShare.setOnClickListener {
            openShare(b.shareTitle, b.shareText, b.shareUrl, b.shareIcon, 0)
        }

    }

    /**
     * 修改关注按钮的状态
     */
    private fun updateAttentionButton(attented: Boolean) {
        // Storing the state here is what requestAttention flips on the next success.
        isAttented = attented
        tvAttention.apply {
            if (isAttented) {
                background = attentedDrawable
                setTextColor(Color.WHITE)
                text = "已关注"
                setCompoundDrawables(null, null, null, null)
            } else {
                background = noAttentedDrawable
                setTextColor(Color.parseColor("#F23030"))
                text = "关注"
                // Only the not-followed state shows the add icon.
                setCompoundDrawables(attentionAddDrawable, null, null, null)
            }
        }
    }

    /**
     * 动态增减bitmap
     */
    private fun setBackgroundBitmap(bitmap: Bitmap?) {
        // Scales narrow images up to the screen width while keeping the aspect ratio, then gives
        // ivBg a horizontal-only matrix; for example, on a 1080 px wide screen a 540×300 image
        // becomes 1080×600 with matrix scale 1.0, while a 2160 px wide image is not resized but
        // gets a 0.5 horizontal scale.
        if (bitmap == null) {
            return
        }
        var bmpNeedFill: Bitmap = bitmap
        if (bmpNeedFill.width < resources.displayMetrics.widthPixels) {
            val matrix = Matrix()
            val widthScal = resources.displayMetrics.widthPixels.toFloat() / bmpNeedFill.width
            matrix.postScale(widthScal, widthScal)
            bmpNeedFill = Bitmap.createBitmap(bmpNeedFill, 0, 0, bmpNeedFill.width, bmpNeedFill.height, matrix, true)
        }
        val matrix = Matrix()
        val widthScal = resources.displayMetrics.widthPixels.toFloat() / bmpNeedFill.width
        matrix.setScale(widthScal, 1f)
        ivBg.imageMatrix = (matrix)
        ivBg.setImageBitmap(bmpNeedFill)
        // The outer view gets the same bitmap without the matrix.
        ivBgOuter.setImageBitmap(bmpNeedFill)
    }


}
