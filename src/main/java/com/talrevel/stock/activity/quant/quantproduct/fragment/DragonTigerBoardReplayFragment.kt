/*
 * Builds a column page with a header (background art, title, summary, heat value, a follow button
 * and either a subscribe panel or a member panel), a ranked top list, and a row of tabs paged by a
 * ViewPager of list fragments. initView creates the two fixed list pages and the pull-to-refresh
 * hook. refreshData then fires two independent requests (941 for page info, 942 for the hot list).
 * Each callback stores its result and calls renderContent, which draws nothing until both
 * goldVipInfo and goldVipListPage are set. It then rebuilds the sub-category tabs and pages after
 * the two fixed ones and binds the header, top items and membership panel. Every child page shares
 * this fragment's refresh layout.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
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
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.UserLoginEvent
import com.talrevel.stock.goldvip.BaseGoldVipFramgent
import com.talrevel.stock.goldvip.GoldVipListFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_dragontiger_replay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DragonTigerBoardReplayFragment : BaseLazyLoadFragment() {

    /**
     * Follow state, written by updateAttentionView from the server's isCare and flipped after a
     * successful toggle; it chooses the toast text and the button style.
     */
    private var attended = false
    private var goldVipInfo: GoldVipInfo? = null
    private var goldVipListPage: GoldVipListPage? = null
    /**
     * Sent as Category in all three requests and read from the "id" argument, falling back to "3";
     * toggleAttention calls toInt() on it, so it must hold a numeric string.
     */
    private var category: String = "3"
    /**
     * Indexes 0 and 1 hold the fixed pages; from index 2 on there is one page per sub-category,
     * matching the clTabs child at the same index and the pager position.
     */
    private val fragments = arrayListOf<BaseGoldVipFramgent>()
    /**
     * Backing list handed to TopItemAdapter; bindTopItems replaces its contents in place so the
     * adapter keeps the same list reference.
     */
    private val topItems = ArrayList<GoldVipListItem>()

    /**
     * Lazy, so the followed-state background is built once and reused on every updateAttentionView
     * call.
     */
    val attentedDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#59FFFFFF"))
            cornerRadius = 2.dpToPx().toFloat()
        }
    }

    val noAttentedDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#FFFFFF"))
            cornerRadius = 2.dpToPx().toFloat()
        }
    }

    /**
     * setCompoundDrawables draws only drawables whose bounds are already set, so bounds are fixed
     * here to the drawable's minimum size.
     */
    val attentionAddDrawable by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.gold_vip_add)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    /**
     * Lets the first onResume request only the header data; every later resume also refreshes all
     * child pages.
     */
    private var firstLoad = true

    /**
     * adapter
     */
    private class TopItemAdapter(private val fragment: DragonTigerBoardReplayFragment, layoutResId: Int, data: MutableList<GoldVipListItem>?) : BaseQuickAdapter<GoldVipListItem, BaseViewHolder>(layoutResId, data) {

        /**
         * Positions 0 to 2 get a rank icon left of the title; any other position gets null, which
         * also clears an icon left on a recycled row. A click opens the item's h5Url through the
         * owning fragment's activity.
         */
        override fun convert(helper: BaseViewHolder, item: GoldVipListItem) {
            helper.getView<TextView>(R.id.text).apply {
                setCompoundDrawables(when (helper.adapterPosition) {
                    0 -> drawFirst
                    1 -> drawSecond
                    2 -> drawThird
                    else -> null
                }, null, null, null)
                text = item.title
            }

            helper.itemView.setOnClickListener {
                fragment.baseActivity.toWebView(item.h5Url)
            }
        }

        /**
         * Each rank icon is loaded lazily once per adapter, with bounds set so
         * setCompoundDrawables can draw it.
         */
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
    }

    override fun getLayoutId(): Int = R.layout.fragment_dragontiger_replay

    /**
     * 初始化view
     */
    override fun initView(mainView: View?) {
        // Order matters: the top view and adapter come first, then the fixed pages, which need the
        // refresh view, then the refresh hook and the first tab selection. The pager has no
        // adapter until setupViewPager runs from the first render. Registration is sticky, so a
        // login event posted earlier is delivered as soon as this runs; onDestroy unregisters.
        super.initView(mainView)
        category = arguments?.getString("id") ?: "3"
        initTopView()
        initFragments()
        initRefreshLayout()
        selectTab(0)
        EventBus.getDefault().register(this)
    }

    /**
     * 创建fragments
     */
    private fun initFragments() {
        fragments.clear()
        // The two fixed pages differ only in the third argument (-2 and -1), while sub-category
        // pages pass the sub-category id; each page is given the shared refresh layout.
        fragments.add(GoldVipListFragment.create(category, false, -2).apply {
            refreshLayout = this@DragonTigerBoardReplayFragment.refresh
        })
        fragments.add(GoldVipListFragment.create(category, false, -1).apply {
            refreshLayout = this@DragonTigerBoardReplayFragment.refresh
        })
    }

    /**
     * 初始化下拉刷新控件
     */
    private fun initRefreshLayout() {
        // A pull reloads the header data and refreshes only the page now shown, which relies on
        // fragments indexes matching pager positions.
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                refreshData()
                val currentPager = vpContent.currentItem
                fragments[currentPager].onRefresh()
            }
        })
        // Only pull-down is handled at this level; load-more is switched off.
        refresh.setEnableLoadMore(false)
    }

    private fun initTopView() {
        setBackgroundBitmap(BitmapFactory.decodeResource(resources, R.drawable.dragon_bg))

        tvInfo.setBackground(GradientDrawable().apply {
            setColor(Color.parseColor("#2620202A"))
            cornerRadius = 100f
        })

        rvTop.layoutManager = LinearLayoutManager(mContext)
        rvTop.adapter = TopItemAdapter(this, R.layout.item_gold_vip_top, topItems)

        // toggleAttention runs only when UserManager.isToLogin returns false.
        tvAttention.setOnClickListener {
            if (!UserManager.isToLogin(mContext)) {
                toggleAttention()
            }
        }
    }

    /**
     * 关注
     */
    private fun toggleAttention() {
        // Posts token and category, with the category as an integer, as one JSON string under
        // jsonStringBody to request 943. The request does not carry the wanted state. On success
        // the local flag is flipped and the button redrawn. On a network error the button is
        // redrawn from the unchanged flag. A reply with success false changes nothing.
        val map = hashMapOf<String, Any>().apply {
            put("UserToken", UserManager.userToken())
            put("Category", category.toInt())
        }
        val params = arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map)))
        mDisposables.addAll(RxHttpRequest.requestStringPostWithError(true, false, 943, params,
                object : RxHttpRequest.ResultCallback<String> {
                    override fun onResult(response: String) {
                        val baseBean = Gson().fromJson<BaseGoldVipBean<Boolean>>(response, object : TypeToken<BaseGoldVipBean<Boolean>>() {}.type)
                        if (baseBean != null && baseBean.success) {
                            attended = !attended
                            ToastTool.showCenterToast(if (attended) {
                                "关注成功开启更新提醒"
                            } else {
                                "已取消关注"
                            })
                            updateAttentionView(attended)
                        }
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(error: Throwable?) {
                        updateAttentionView(attended)
                    }
                }))
    }

    private fun setupViewPager() {
        // Keeps every page alive offscreen. The first call creates the adapter and the page
        // listener that syncs tabs with swipes; later calls only notify the existing adapter. Tab
        // click listeners are rebound on each call because bindSubCategories may have added tabs,
        // and tab i selects page i.
        vpContent.offscreenPageLimit = fragments.size
        if (vpContent.adapter == null) {
            vpContent.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, null)
            vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    selectTab(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        } else {
            vpContent.adapter?.notifyDataSetChanged()
        }
        for (i in 0 until clTabs.childCount) {
            val child = clTabs.getChildAt(i)
            child.setOnClickListener { selectTab(i) }
        }
    }

    /**
     * 选择tab
     */
    private fun selectTab(index: Int) {
        // Clamps the index into the page range; with 2 pages, selectTab(5) gives 1 and
        // selectTab(-1) gives 0.
        val realIndex = when {
            index < 0 -> 0
            index >= fragments.size -> fragments.size - 1
            else -> index
        }

        (0 until clTabs.childCount).forEach { clTabs.getChildAt(it).setEnabled(it != realIndex) }

        // Tabs use disabled to mean selected, matching the enabled flag set on new tabs in
        // bindSubCategories.
        val child = clTabs.getChildAt(realIndex)

        // Scrolls so the chosen tab's left edge lands mid-view: with child.left 600 and a width of
        // 400, scrollX becomes 400, so the edge shows at x 200.
        tabScrollView.scrollTo(child.left - tabScrollView.width / 2, 0)

        vpContent.currentItem = realIndex
    }

    /**
     * 更新关注按钮样式
     */
    private fun updateAttentionView(attentedNow: Boolean) {
        // Also writes the flag, so this is the one place that syncs attended with the server's
        // isCare.
        attended = attentedNow
        tvAttention.apply {
            if (attentedNow) {
                setBackground(attentedDrawable)
                setTextColor(Color.WHITE)
                text = "已关注"
                setCompoundDrawables(null, null, null, null)
            } else {
                setBackground(noAttentedDrawable)
                setTextColor(Color.parseColor("#F23030"))
                text = "关注"
                setCompoundDrawables(attentionAddDrawable, null, null, null)
            }
        }
    }

    /**
     * 设置背景图片
     */
    private fun setBackgroundBitmap(bitmap: Bitmap?) {
        // A failed decode yields null and leaves the background unset.
        if (bitmap == null) {
            return
        }
        var realBitmap: Bitmap = bitmap
        // 1.如果图片的宽度小于设备宽度，则按宽度进行比例拉伸
        if (realBitmap.width < resources.displayMetrics.widthPixels) {
            val matrix = Matrix()
            // Scales both axes by the same factor, so the aspect ratio is kept: a 720 px wide
            // image on a 1080 px screen gets scale 1.5. Images as wide as the screen or wider are
            // used as they are.
            val scale = resources.displayMetrics.widthPixels.toFloat() / realBitmap.width.toFloat()
            matrix.postScale(scale, scale)
            realBitmap = Bitmap.createBitmap(realBitmap, 0, 0, realBitmap.width, realBitmap.height, matrix, true)
        }

        val matrix = Matrix()
        val scaleX = resources.displayMetrics.widthPixels.toFloat() / realBitmap.width.toFloat()
        matrix.setScale(scaleX, 1f)

        ivBgOuter.setImageBitmap(realBitmap)
    }

    private fun refreshData() {
        // Both requests run at once in no fixed order; renderContent waits until both results
        // exist.
        requestVipInfo()
        requestHotList()
    }

    @Synchronized
    private fun renderContent() {
        // Neither stored value is ever cleared, so after the first full load each single response
        // re-renders with the other request's older value.
        if (goldVipInfo == null || goldVipListPage == null) {
            return
        }

        bindSubCategories(goldVipInfo!!.subCategories)
        bindPageSetting(goldVipInfo!!.pageSetting)
        bindTopItems(goldVipListPage!!.items)
        bindMember(goldVipInfo!!.member)

        // A course visit is recorded only for logged-in users.
        if (UserManager.isLoggedIn()) {
            CommonUtils.recordCourseVisit(goldVipInfo!!.pageSetting?.courseId, null)
        }
    }

    private fun bindSubCategories(datas: List<SubCategoryInfo>?) {
        // With no sub-categories the existing tabs and pages are kept and only the pager is set up
        // or notified.
        if (datas.isNullOrEmpty()) {
            setupViewPager()
            return
        }

        // Keeps the first two tabs, which belong to the fixed pages, and drops the rest before
        // rebuilding them.
        if (clTabs.childCount > 2) {
            clTabs.removeViews(2, clTabs.childCount - 2)
        }

        if (fragments.size > 2) {
            // Picks out the sub-category pages from the previous render, or null when only the two
            // fixed pages exist. For example, on a re-render with 2 sub-categories, 4 pages become
            // 2 after the removal and 4 again after the new ones are appended.
            fragments.subList(2, fragments.size)
        } else {
            null
        }.let { reSetPages ->

            ArrayList<BaseGoldVipFramgent>().apply {
                datas.forEachIndexed { index, subCategoryInfo ->
                    GoldVipListFragment.create(category, false, subCategoryInfo.id).apply {
                        refreshLayout = this@DragonTigerBoardReplayFragment.refresh
                        add(this)
                    }

                    clTabs.addView(TextView(requireContext()).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                            marginStart = DensityUtils.dp2px(12f)
                        }
                        setPadding(DensityUtils.dp2px(12f), 0, DensityUtils.dp2px(12f), 0)
                        setBackgroundResource(R.drawable.selector_gold_vip_tab)
                        gravity = Gravity.CENTER
                        text = subCategoryInfo.name
                        // 子分类tab排在前两个固定tab之后
                        setEnabled(index + 2 != vpContent.currentItem)
                        setTextColor(ContextCompat.getColorStateList(context, R.drawable.selector_gold_vip_text))
                        textSize = 14f
                    })
                }
                reSetPages?.apply {
                    if (isNotEmpty()) {
                        fragments.removeAll(this)
                    }
                }
                if (isNotEmpty()) {
                    fragments.addAll(this)
                }
            }

            setupViewPager()
        }
    }

    private fun bindPageSetting(setting: GoldVipPageSetting?) {
        // A missing setting leaves the whole header as it was.
        if (setting == null) {
            return
        }

        tvSubscribeLeft.text = setting.name
        tvTitle.text = setting.name
        tvDescription.visibility = if (setting.summary.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvDescription.text = setting.summary
        // INVISIBLE rather than GONE keeps the info pill's space in the layout.
        tvInfo.visibility = if (setting.introAddress.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        tvInfo.setOnClickListener {
            baseActivity.toWebView(setting.introAddress)
        }
        tvHot.text = setting.hotValue

        // A null isCare counts as not followed.
        updateAttentionView(setting.isCare == true)

        Glide.with(this)
                .load(setting.titleImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivTopTitle)

        val subscribeClick = View.OnClickListener {
            // payBtnType 0 pays in-app; any other value opens beforeUrl in a web page. Both
            // payment paths reload the header when err is 0, so the member panel can replace the
            // subscribe panel. The host context must be an Activity, and a SystemBasicActivity for
            // the web path, or the casts fail.
            when (setting.payBtnType) {
                0 -> {
                    CoursePayManager.payCourseWithPhone(mContext as Activity,
                            setting.courseId,
                            "",
                            object : PayResultCallBack {
                                override fun onResult(err: Int, payWay: Any?) {
                                    if (err == 0) {
                                        refreshData()
                                    }
                                }
                            }
                    )
                }
                else -> {
                    (mContext as SystemBasicActivity).toWebView(setting.beforeUrl)
                }
            }
        }
        ivSubscribeBg.setOnClickListener(subscribeClick)
        // The member background always starts an in-app payment, whatever payBtnType says.
        ivVipBg.setOnClickListener {
            CoursePayManager.payCourseWithPhone(mContext as Activity,
                    setting.courseId,
                    "",
                    object : PayResultCallBack {
                        override fun onResult(err: Int, payWay: Any?) {
                            if (err == 0) {
                                refreshData()
                            }
                        }
                    }
            )
        }
    }

    private fun bindTopItems(items: List<GoldVipListItem>?) {
        // An empty list hides the top group and gives the tab bar the rounded-top white shape.
        // Otherwise the tab bar gets a plain white background and the adapter's own list is
        // refilled in place.
        if (items.isNullOrEmpty()) {
            groupTop.visibility = View.GONE
            clTabs.setBackgroundResource(R.drawable.shape_white_dialog_bg_top_8)
        } else {
            groupTop.visibility = View.VISIBLE
            topItems.clear()
            topItems.addAll(items)
            rvTop.adapter?.notifyDataSetChanged()
            clTabs.setBackgroundColor(Color.WHITE)
        }
    }

    private fun bindMember(member: GoldVipMember?) {
        // No member record shows the subscribe panel; a member record shows the member panel with
        // icon, name and end time.
        if (member == null) {
            groupSubscribe.visibility = View.VISIBLE
            groupVip.visibility = View.GONE
        } else {
            groupSubscribe.visibility = View.GONE
            groupVip.visibility = View.VISIBLE
            Glide.with(this)
                    .load(member.icon)
                    .into(ivVipTitle)
            tvVipName.text = member.name
            tvVipDate.text = member.endTime
        }
    }

    /**
     * 请求会员信息
     */
    private fun requestVipInfo() {
        // Request 941 sends token and category. Even a reply with success false calls
        // renderContent, which then works from earlier data if there is any. A network error only
        // stops the refresh spinner.
        val params = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("UserToken", UserManager.userToken()))
            add(KeyValueData("Category", category))
        }
        mDisposables.addAll(RxHttpRequest.requestStringWithError(941,
                params,
                object : RxHttpRequest.ResultCallback<String> {
                    override fun onResult(response: String) {
                        val baseBean = Gson().fromJson<BaseGoldVipBean<GoldVipInfo>>(response, object : TypeToken<BaseGoldVipBean<GoldVipInfo>>() {}.type)
                        if (baseBean != null && baseBean.success) {
                            goldVipInfo = baseBean.data
                        }
                        renderContent()
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(error: Throwable?) {
                        refresh.finishRefresh()
                    }
                }))
    }

    /**
     * 请求热门列表
     */
    private fun requestHotList() {
        val params = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("UserToken", UserManager.userToken()))
            add(KeyValueData("Category", category))
            add(KeyValueData("IsHot", "true"))  // 只取top模块的数据
            // Only the first page of up to 20 rows is asked for.
            add(KeyValueData("Page", 1))
            add(KeyValueData("Rows", 20))
            add(KeyValueData("ReturnTotal", "true"))
        }
        mDisposables.addAll(RxHttpRequest.requestStringWithError(942,
                params,
                object : RxHttpRequest.ResultCallback<String> {
                    override fun onResult(response: String) {
                        val baseBean = Gson().fromJson<BaseGoldVipBean<GoldVipListPage>>(response, object : TypeToken<BaseGoldVipBean<GoldVipListPage>>() {}.type)
                        if (baseBean != null && baseBean.success) {
                            goldVipListPage = baseBean.data
                        }
                        renderContent()
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(error: Throwable?) {
                        refresh.finishRefresh()
                    }
                }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the header data; child pages are refreshed too except on the first
        // resume.
        refreshData()
        if (firstLoad) {
            firstLoad = false
        } else {
            fragments.forEach {
                it.onRefresh()
            }
        }

    }

    /**
     * 登录接收到事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogIn(event: UserLoginEvent) {
        // The event is ignored while ismIsFirstVisible() returns false; otherwise the header and
        // every child page reload.
        if (!ismIsFirstVisible()) {
            return
        }
        refreshData()
        fragments.forEach {
            it.onRefresh()
        }
    }

    companion object Factory {
        fun newInstance(id: String): DragonTigerBoardReplayFragment = newInstance(id, true)
        /**
         * The id is stored under "id", which initView reads into category, and lazyInflate goes to
         * setInflateLazy; the one-argument form passes true.
         */
        fun newInstance(id: String, lazyInflate: Boolean): DragonTigerBoardReplayFragment {
            val args = Bundle()
            val fragment = DragonTigerBoardReplayFragment()
            args.putString("id", id)
            fragment.arguments = args
            fragment.setInflateLazy(lazyInflate)
            return fragment
        }
    }
}
