/*
 * Builds a fund home screen out of one combined server response and two per-tab list requests.
 * onViewCreated attaches an adapter to each RecyclerView and to the banner, and each adapter is
 * backed by one of the fragment's own lists. onFragmentResume and pull-to-refresh call
 * loadFundShow, which stores the reply in fundShowBean and runs bindAll. bindAll copies each
 * section into its list, shows or hides that section's group and notifies the adapter. The inside
 * and outside sections build their tabs from the reply, and picking a tab saves its type and sends
 * request 953 or 950 to refill that section's list. The init methods must run before any bind,
 * because the adapters keep the list instances that the binders clear and refill in place.
 */
package com.talrevel.stock.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BannerBean
import com.talrevel.stock.data.entity.kotlinData.FundBean
import com.talrevel.stock.data.entity.kotlinData.FundListBean
import com.talrevel.stock.data.entity.kotlinData.FundShowBean
import com.talrevel.stock.data.entity.kotlinData.TopMenu
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.GridSpacingItemDecoration
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import skin.support.widget.SkinCompatSupportable

/**
 * Implements SkinCompatSupportable, so the skin library can call applySkin; onFragmentResume also
 * calls it directly.
 */
class FundShowNewHomeFragment : BaseLazyLoadFragment(), SkinCompatSupportable {

    companion object {
        @JvmStatic
        fun newInstance(): FundShowNewHomeFragment {
            return FundShowNewHomeFragment()
        }
    }

    /**
     * Holds the last successful reply to request 947. It stays null until the first reply arrives,
     * and every bind method reads its section from here.
     */
    private var fundShowBean: FundShowBean? = null

    /**
     * Holds the type of the selected outside tab and is sent as "Type" with request 950. The
     * outside adapter reads it in convert to choose which fields to show. It starts at 0 and falls
     * back to 0 when a tab tag cannot be parsed.
     */
    private var outSideTabType = 0
    /**
     * Holds the type of the selected inside tab and is sent as "Type" with request 953. Its
     * default and fallback are 0, the same as outSideTabType.
     */
    private var insideTabType = 0

    /**
     * Each of these lists is handed to an adapter or to the banner once, in an init method. They
     * must only be changed with clear and addAll, never reassigned, or the views would keep
     * showing the old instance.
     */
    private val topMenus = arrayListOf<TopMenu>()
    private val banners = arrayListOf<BannerBean>()
    private val marketHotSpots = arrayListOf<FundBean>()
    private val recommendFunds = arrayListOf<FundBean>()
    private val preferredFunds = arrayListOf<FundBean>()
    private val insideFunds = arrayListOf<FundBean>()
    private val outSideFunds = arrayListOf<FundBean>()

    override fun getLayoutId(): Int {


        return R.layout.fragment_fund_show_new_home
    }

    /**
     * Scrolls the NestedScrollView back to the top; it does nothing if the view has been
     * destroyed.
     */
    fun scrollToTop(){
        getView()?.findViewById<NestedScrollView>(R.id.nested_scroll_view)?.scrollTo(0,0)
    }
    /**
     * Only sets up views and adapters over the empty lists; no data is requested here. The first
     * load comes from onFragmentResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshLayout()
        initBanner()
        initTelegraphBackground()
        initMarketHotSpotList()
        initRecommendList()
        initPreferredFundList()
        initFundInsideList()
        initFundOutSideList()
    }

    /**
     * Tab text colours: unselected tabs take NNC2_skin from the current skin, and the selected tab
     * always takes the fixed NNC_RED.
     */
    override fun applySkin() {
        view?.findViewById<TabLayoutIndicatorWidthCustom>(R.id.tbFundOutSide)?.setTabTextColors(
            skin.support.content.res.SkinCompatResources.getColor(baseActivity, R.color.NNC2_skin),
            baseActivity.getResColor(R.color.NNC_RED)
        )
        view?.findViewById<TabLayoutIndicatorWidthCustom>(R.id.tbFundInside)?.setTabTextColors(
            skin.support.content.res.SkinCompatResources.getColor(baseActivity, R.color.NNC2_skin),
            baseActivity.getResColor(R.color.NNC_RED)
        )
    }

    /**
     * Stops banner auto-paging while the fragment is paused; onFragmentResume starts it again.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        if (view?.findViewById<ConvenientBanner<*>>(R.id.cbBanner) != null) {
            view?.findViewById<ConvenientBanner<*>>(R.id.cbBanner)?.stopTurning()
        }
    }

    /**
     * Reapplies everything that depends on the skin, since the skin may have changed while paused.
     * That covers tab colours, the telegraph background and the hot-spot backgrounds, which
     * convert picks from SKIN_MODE and which notifyDataSetChanged redraws. It then reloads the
     * data and restarts the banner.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        applySkin()
        initTelegraphBackground()
        view?.findViewById<RecyclerView>(R.id.rvMarketHotSpots)?.adapter?.notifyDataSetChanged()
        refreshData()
        if (view?.findViewById<ConvenientBanner<*>>(R.id.cbBanner) != null) {
            // start turning only when the banner is not already turning
            if (view?.findViewById<ConvenientBanner<*>>(R.id.cbBanner)?.isTurning() == false) {
                // Pages every 5000 ms. The isTurning check prevents a second start while paging is
                // already running.
                view?.findViewById<ConvenientBanner<*>>(R.id.cbBanner)?.startTurning(5000L)
            }
        }
    }

    /**
     * Single entry point for resume and pull-to-refresh. It only reloads the combined reply; the
     * tab lists reload only when a tab is selected.
     */
    fun refreshData() {
        loadFundShow()
    }

    /**
     * 加载内盘基金数据
     */
    private fun loadInsideFunds() {
        // The only parameter is the current inside tab type, so the reply matches the tab that was
        // selected when the request was sent.
        val params = arrayListOf<KeyValueData>()
        params.add(KeyValueData("Type", insideTabType))

        // The subscription is kept in mDisposables. A reply that fails or has null data changes
        // nothing, so the previous list stays on screen.
        mDisposables.add(RxHttpRequest.requestTyped(953, params, FundListBean::class.java,
            object : RxHttpRequest.ResultCallback<FundListBean> {
                override fun onResult(bean: FundListBean) {
                    if (bean.success && bean.data != null) {
                        insideFunds.clear()
                        insideFunds.addAll(bean.data!!)
                        view?.findViewById<RecyclerView>(R.id.rvFundInside)?.adapter?.notifyDataSetChanged()
                    }
                }
            }))
    }

    /**
     * 加载外盘基金数据
     */
    private fun loadOutsideFunds() {
        // Same as loadInsideFunds, but uses outSideTabType and request 950.
        val params = arrayListOf<KeyValueData>()
        params.add(KeyValueData("Type", outSideTabType))

        // A reply that fails or has null data leaves outSideFunds and the list as they were.
        mDisposables.add(RxHttpRequest.requestTyped(950, params, FundListBean::class.java,
            object : RxHttpRequest.ResultCallback<FundListBean> {
                override fun onResult(bean: FundListBean) {
                    if (bean.success && bean.data != null) {
                        outSideFunds.clear()
                        outSideFunds.addAll(bean.data!!)
                        view?.findViewById<RecyclerView>(R.id.rvFundOutSide)?.adapter?.notifyDataSetChanged()
                    }
                }
            }))
    }

    /**
     * 加载数据，用户装饰控件
     */
    private fun loadFundShow() {

        // Sends the value from UserSessionManager.getUserTokenOrDevice with a fixed Version string
        // and PackType 1.
        val params = arrayListOf<KeyValueData>()
        params.add(KeyValueData("UserToken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("Version", "6.6.9"))
        params.add(KeyValueData("PackType", 1))

        // Only the success path hides loadingView and shows clContentView. If the first load
        // fails, the loading view stays up and only the refresh indicator is stopped.
        mDisposables.add(RxHttpRequest.requestTypedWithError(947, params, FundShowBean::class.java,
            object : RxHttpRequest.ResultCallback<FundShowBean> {
                override fun onResult(bean: FundShowBean) {
                    view?.findViewById<View>(R.id.loadingView)?.visibility = View.GONE
                    view?.findViewById<ViewGroup>(R.id.clContentView)?.visibility = View.VISIBLE
                    // The reply is stored before bindAll because every binder reads it from
                    // fundShowBean and not from a parameter.
                    fundShowBean = bean
                    bindAll()
                    // Both callbacks call finishRefresh, so a pull-to-refresh ends whether the
                    // request succeeds or fails.
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                }
            }, object : RxHttpRequest.ErrorCallback {
                override fun onError(error: Throwable) {
                    // Errors are only printed; the screen keeps whatever was bound before.
                    error.printStackTrace()
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                }
            }))
    }

    /**
     * Pulling down reruns refreshData. Load-more is turned off because every section is filled
     * from the refresh request.
     */
    fun initRefreshLayout() {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableLoadMore(false)
    }

    /**
     * Each binder reads its own part of fundShowBean on its own, so the order only sets the order
     * of view updates. A missing part hides its group or is skipped, and the other sections still
     * bind.
     */
    private fun bindAll() {
        //顶部栏目
        bindTop()
        //顶部BANNER
        bindBanners()
        //基金快讯
        bindTelegraphs()
        //市场热点
        bindMarketHotSpots()
        //基金推荐
        bindFundRecommend()
        //优选基金
        bindPreferredFunds()
        //内盘精选
        bindFundInside()
        //外盘精选
        bindFundOutSide()
    }

    /**
     * 绑定外盘精选
     */
    private fun bindFundOutSide() {
        // Hides the whole section when the reply has no outside tab list or it is empty.
        val bean = fundShowBean?.data?.fundOutSideTypeList
        if (bean == null || bean.data.isNullOrEmpty()) {
            view?.findViewById<Group>(R.id.groupFundOutside)?.visibility = View.GONE
            return
        }
        view?.findViewById<Group>(R.id.groupFundOutside)?.visibility = View.VISIBLE
        view?.findViewById<TabLayoutIndicatorWidthCustom>(R.id.tbFundOutSide)?.run {
            // Tabs and the listener are set up only while the tab bar is empty, so later refreshes
            // keep the first set of tabs and do not add a second listener. The title and "more"
            // link below are still updated on every bind.
            if (tabCount == 0) {


                // onTabSelected is the only place this section's list is fetched. The first list
                // load therefore depends on the first tab's selection reaching this listener.
                addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener {
                    override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab?) {
                        // Reads back the type that was stored in the tab view's tag. With a null
                        // tab or tag, toString gives "null" and toInt throws, so the type becomes
                        // 0. For example, a tag of 8 becomes "8", which parses to 8.
                        outSideTabType = try {
                            tab?.view?.tag.toString().toInt()
                        } catch (e: Exception) {
                            0
                        }
                        // Type 8 changes both column headers. The outside adapter's convert checks
                        // the same value 8 to switch to the monetary fields, so headers and values
                        // change together.
                        if (outSideTabType == 8) {
                            view?.findViewById<TextView>(R.id.tvFundOutSideTitleFirst)?.setText("7日年化")
                            view?.findViewById<TextView>(R.id.tvFundOutSideTitleSecond)?.setText("万份收益")
                        } else {
                            view?.findViewById<TextView>(R.id.tvFundOutSideTitleFirst)?.setText("日涨幅")
                            view?.findViewById<TextView>(R.id.tvFundOutSideTitleSecond)?.setText("近一周涨幅")
                        }
                        // Sends request 950 with the type just stored; the reply replaces
                        // outSideFunds.
                        loadOutsideFunds()
                    }

                    override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab?) {
                    }
                })
                bean.data.forEach {
                    val tab = newTab()
                    tab.text = it.typename
                    // The tag carries each tab's type to onTabSelected.
                    tab.view.tag = it.type
                    addTab(tab)
                }
                getTabAt(0)?.select()
            }

            // With no targetName, the "more" text and arrow are made INVISIBLE rather than GONE,
            // so the header keeps its layout.
            if (TextUtils.isEmpty(bean.targetName)) {
                view?.findViewById<TextView>(R.id.tvMoreFundOutSide)?.visibility = View.INVISIBLE
                view?.findViewById<ImageView>(R.id.ivMoreFundOutSide)?.visibility = View.INVISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tvMoreFundOutSide)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.ivMoreFundOutSide)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvMoreFundOutSide)?.text = bean.targetName
                view?.findViewById<TextView>(R.id.tvMoreFundOutSide)?.setOnClickListener {
                    // Always passes 0 here; the inside section passes 1.
                    FundDetailListActivity.intentStart(baseActivity, 0)
                }
            }

            view?.findViewById<TextView>(R.id.tvFundOutSideTitle)?.text = bean.title
        }
    }

    /**
     * 绑定内盘精选
     */
    private fun bindFundInside() {
        // Works the same way as bindFundOutSide, except that tab selection does not change the
        // column headers and the "more" link passes 1.
        val bean = fundShowBean?.data?.fundInsideTypeList
        if (bean == null || bean.data.isNullOrEmpty()) {
            view?.findViewById<Group>(R.id.groupFundInside)?.visibility = View.GONE
            return
        }
        view?.findViewById<Group>(R.id.groupFundInside)?.visibility = View.VISIBLE
        view?.findViewById<TabLayoutIndicatorWidthCustom>(R.id.tbFundInside)?.run {
            if (tabCount == 0) {


                addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener {
                    override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab?) {
                        // The same tag parsing as the outside tabs; an unreadable tag or a null
                        // tab gives 0.
                        insideTabType = try {
                            tab?.view?.tag.toString().toInt()
                        } catch (e: Exception) {
                            0
                        }
                        loadInsideFunds()
                    }

                    override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab?) {
                    }
                })
                bean.data.forEach {
                    val tab = newTab()
                    tab.text = it.typename
                    tab.view.tag = it.type
                    addTab(tab)
                }
                getTabAt(0)?.select()
            }

            if (TextUtils.isEmpty(bean.targetName)) {
                view?.findViewById<TextView>(R.id.tvMoreFundInside)?.visibility = View.INVISIBLE
                view?.findViewById<ImageView>(R.id.ivMoreFundInside)?.visibility = View.INVISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tvMoreFundInside)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.ivMoreFundInside)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvMoreFundInside)?.text = bean.targetName
                view?.findViewById<TextView>(R.id.tvMoreFundInside)?.setOnClickListener {
                    FundDetailListActivity.intentStart(baseActivity, 1)
                }
            }

            view?.findViewById<TextView>(R.id.tvFundInsideTitle)?.text = bean.title
        }
    }

    /**
     * 绑定优选基金
     */
    private fun bindPreferredFunds() {
        // The null checks make bean.data!! below safe. If bean.data is null, bean.data?.list is
        // null, isNullOrEmpty is true, and the method returns first.
        val bean = fundShowBean?.data?.preferredFunds
        if (bean == null || bean.data?.list.isNullOrEmpty()) {
            view?.findViewById<Group>(R.id.groupPreferredFunds)?.visibility = View.GONE
            return
        }
        view?.findViewById<Group>(R.id.groupPreferredFunds)?.visibility = View.VISIBLE
        preferredFunds.clear()
        preferredFunds.addAll(bean.data!!.list)
        view?.findViewById<RecyclerView>(R.id.rvPreferredFunds)?.adapter?.notifyDataSetChanged()

        if (TextUtils.isEmpty(bean.targetName)) {
            view?.findViewById<TextView>(R.id.tvMorePreferredFunds)?.visibility = View.INVISIBLE
            view?.findViewById<ImageView>(R.id.ivMorePreferredFunds)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<TextView>(R.id.tvMorePreferredFunds)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.ivMorePreferredFunds)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tvMorePreferredFunds)?.text = bean.targetName
            view?.findViewById<TextView>(R.id.tvMorePreferredFunds)?.setOnClickListener {
                // targetType 1 opens the fund list screen with moduleType, or 0 when moduleType is
                // null. Any other value opens bean.url as a web page.
                if (bean.targetType == 1) {
                    FundDetailListActivity.intentStart(baseActivity, 0, bean.moduleType ?: 0)
                } else {
                    RequestManager2.openWebUrl(bean.url)
                }
            }
        }

        view?.findViewById<TextView>(R.id.tvPreferredFundsTitle)?.text = bean.title
    }

    /**
     * 绑定市场热点
     */
    private fun bindMarketHotSpots() {
        // Hides the section when there are no hot-spot items. Otherwise it refills marketHotSpots,
        // and the grid adapter picks a background for each item.
        val bean = fundShowBean?.data?.marketHotSpots
        if (bean == null || bean.data.isNullOrEmpty()) {
            view?.findViewById<Group>(R.id.groupMarketHotSpots)?.visibility = View.GONE
            return
        }
        view?.findViewById<Group>(R.id.groupMarketHotSpots)?.visibility = View.VISIBLE
        marketHotSpots.clear()
        marketHotSpots.addAll(bean.data!!)
        view?.findViewById<RecyclerView>(R.id.rvMarketHotSpots)?.adapter?.notifyDataSetChanged()
    }

    /**
     * 绑定基金快讯
     */
    private fun bindTelegraphs() {
        // Unlike the other sections, a missing telegraph part leaves the views unchanged rather
        // than hiding them. There is no group to hide.
        val bean = fundShowBean?.data?.fundTelegraphs
        if (bean != null) {
            if (TextUtils.isEmpty(bean.targetName)) {
                view?.findViewById<TextView>(R.id.tvMoreFundTelegraphs)?.visibility = View.INVISIBLE
                view?.findViewById<ImageView>(R.id.ivMoreFundTelegraphs)?.visibility = View.INVISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tvMoreFundTelegraphs)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.ivMoreFundTelegraphs)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvMoreFundTelegraphs)?.text = bean.targetName
                // One listener is shared by the telegraph text and the "more" text, so tapping
                // either goes to the same target. It uses the same targetType rule as the other
                // sections.
                val onClickListener = View.OnClickListener {
                    if (bean.targetType == 1) {
                        FundDetailListActivity.intentStart(baseActivity, 0, bean.moduleType ?: 0)
                    } else {
                        RequestManager2.openWebUrl(bean.url)
                    }
                }
                view?.findViewById<TextView>(R.id.tvFundTelegraphs)?.setOnClickListener(onClickListener)
                view?.findViewById<TextView>(R.id.tvMoreFundTelegraphs)?.setOnClickListener(onClickListener)
            }

            view?.findViewById<TextView>(R.id.tvFundTelegraphsTitle)?.text = bean.title
            // Shows the telegraph content; when data or content is null, the text is set from
            // null.
            view?.findViewById<TextView>(R.id.tvFundTelegraphs)?.text = bean.data?.content
        }
    }

    /**
     * 绑定BANNER
     */
    fun bindBanners() {
        // Hides the banner when the reply has no banners. Otherwise it refills banners, the list
        // given to setPages in initBanner, and notifies the banner so it rebuilds its pages.
        val bean = fundShowBean?.data?.banners
        if (bean.isNullOrEmpty()) {
            view?.findViewById<FrameLayout>(R.id.cbBanner)?.visibility = View.GONE
            return
        }
        view?.findViewById<FrameLayout>(R.id.cbBanner)?.visibility = View.VISIBLE
        banners.clear()
        banners.addAll(bean)
        view?.findViewById<ConvenientBanner<*>>(R.id.cbBanner)?.notifyDataSetChanged()
    }

    /**
     * 绑定顶部栏目
     */
    private fun bindTop() {
        // Returns early on an empty or missing top list, so the menu from the previous bind stays
        // visible.
        val bean = fundShowBean?.data?.top
        if (bean.isNullOrEmpty()) {
            return
        }
        // The grid is rebuilt with one column per item, so the menus always sit in one row. For
        // example, 5 items give a span count of 5.
        initTopMenuList(bean.size)
        topMenus.clear()
        topMenus.addAll(bean)
        view?.findViewById<RecyclerView>(R.id.rvTop)?.adapter?.notifyDataSetChanged()

    }

    /**
     * 基金推荐
     */
    private fun bindFundRecommend() {
        // Fills recommendFunds and uses the same "more" link rules as the preferred section.
        val bean = fundShowBean?.data?.fundSrecommend
        if (bean == null || bean.data.isNullOrEmpty()) {
            view?.findViewById<Group>(R.id.groupFundRecommend)?.visibility = View.GONE
            return
        }
        view?.findViewById<Group>(R.id.groupFundRecommend)?.visibility = View.VISIBLE
        recommendFunds.clear()
        recommendFunds.addAll(bean.data)
        view?.findViewById<RecyclerView>(R.id.rvFundRecommend)?.adapter?.notifyDataSetChanged()

        if (TextUtils.isEmpty(bean.targetName)) {
            view?.findViewById<TextView>(R.id.tvMoreFundRecommend)?.visibility = View.INVISIBLE
            view?.findViewById<ImageView>(R.id.ivMoreFundRecommend)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<TextView>(R.id.tvMoreFundRecommend)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.ivMoreFundRecommend)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tvMoreFundRecommend)?.text = bean.targetName
            view?.findViewById<TextView>(R.id.tvMoreFundRecommend)?.setOnClickListener {
                if (bean.targetType == 1) {
                    FundDetailListActivity.intentStart(baseActivity, 0, bean.moduleType ?: 0)
                } else {
                    RequestManager2.openWebUrl(bean.url)
                }
            }
        }

        view?.findViewById<TextView>(R.id.tvFundRecommendTitle)?.text = bean.title
    }

    /**
     * Both values take their colour from the sign of updownrate, including tvValue1, which shows
     * nowpx. A tap opens the fund or stock, using the market id that MarketTypeUtil.getMarketId
     * derives from item.market.
     */
    private fun initFundInsideList() {
        view?.findViewById<RecyclerView>(R.id.rvFundInside)?.let {
            it.layoutManager = LinearLayoutManager(baseActivity)
            it.adapter = object : BaseQuickAdapter<FundBean, BaseViewHolder>(
                R.layout.item_fund_recommend, insideFunds
            ) {
                override fun convert(helper: BaseViewHolder, item: FundBean) {
                    helper.setText(R.id.tvName, item.fundName)
                    helper.setText(R.id.tvCode, item.fundCode)
                    helper.setText(R.id.tvValue1, item.nowpx)
                    helper.setTextColor(
                        R.id.tvValue1,
                        StockDisplayUtils.colorForSignOrGrey(item.updownrate)
                    )
                    helper.setText(R.id.tvValue2, item.updownrate)
                    helper.setTextColor(
                        R.id.tvValue2,
                        StockDisplayUtils.colorForSignOrGrey(item.updownrate)
                    )
                    helper.itemView.setOnClickListener {
                        RequestManager2.openFundOrStock(
                            MarketTypeUtil.getMarketId(item.market),
                            item.innercode,
                            item.fundCode,
                            item.fundName,
                            item.market
                        )
                    }
                }
            }
        }
    }

    /**
     * convert reads outSideTabType each time a row is bound. With type 8, rows show the monetary
     * yield and profit fields; with any other type, they show daily growth and one-week return.
     * Each value is coloured by colorForChangeVariant.
     */
    private fun initFundOutSideList() {
        view?.findViewById<RecyclerView>(R.id.rvFundOutSide)?.let {
            it.layoutManager = LinearLayoutManager(baseActivity)
            it.adapter = object : BaseQuickAdapter<FundBean, BaseViewHolder>(
                R.layout.item_fund_recommend, outSideFunds
            ) {
                override fun convert(helper: BaseViewHolder, item: FundBean) {
                    helper.setText(R.id.tvName, item.fundName)
                    helper.setText(R.id.tvCode, item.fundCode)
                    if (outSideTabType == 8) {
                        helper.setText(R.id.tvValue1, item.monetarylatestweeklyyielddisplay)
                        helper.setTextColor(
                            R.id.tvValue1,
                            StockDisplayUtils.colorForChangeVariant(item.monetarylatestweeklyyielddisplay)
                        )
                        helper.setText(R.id.tvValue2, item.monetarydailyprofitdisplay)
                        helper.setTextColor(
                            R.id.tvValue2,
                            StockDisplayUtils.colorForChangeVariant(item.monetarydailyprofitdisplay)
                        )
                    } else {
                        helper.setText(R.id.tvValue1, item.nvdailygrowthratedisplay)
                        helper.setTextColor(
                            R.id.tvValue1,
                            StockDisplayUtils.colorForChangeVariant(item.nvdailygrowthratedisplay)
                        )
                        helper.setText(R.id.tvValue2, item.rrinsingleweekdisplay)
                        helper.setTextColor(
                            R.id.tvValue2,
                            StockDisplayUtils.colorForChangeVariant(item.rrinsingleweekdisplay)
                        )
                    }
                    helper.itemView.setOnClickListener {
                        // A tap opens the fund's url as a web page; it does not go through
                        // openFundOrStock like the inside list.
                        RequestManager2.openWebUrl(item.url)
                    }
                }
            }
        }
    }

    /**
     * Gives the banner the banners list and a holder creator. Each page uses
     * layout_banner_img_fund and is bound by FundBannerViewHolder, which also receives this
     * fragment.
     */
    private fun initBanner() {
        view?.findViewById<ConvenientBanner<BannerBean>>(R.id.cbBanner)?.let {
            it.setPages(object : CBViewHolderCreator {
                override fun createHolder(itemView: View?): FundBannerViewHolder {
                    return FundBannerViewHolder(itemView, this@FundShowNewHomeFragment)
                }

                override fun getLayoutId(): Int {
                    return R.layout.layout_banner_img_fund
                }

            }, banners)
            it.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
        }
    }

    /**
     * Builds a fresh 2 dp rounded background each time. It uses one fixed colour when SKIN_MODE is
     * 0 and another for any other mode. onFragmentResume calls this again so a skin change shows
     * up.
     */
    private fun initTelegraphBackground() {
        val shape = GradientDrawable()
        shape.cornerRadius = dpToPx(2).toFloat()
        if (MyApplication.SKIN_MODE == 0) {
            shape.setColor(Color.parseColor("#F7F8FA"))
        } else {
            shape.setColor(Color.parseColor("#12141C"))
        }

        view?.findViewById<TextView>(R.id.tvFundTelegraphs)?.background = shape
    }

    /**
     * A three-column grid with 8 dp spacing in both directions. The decoration is added only once,
     * because this runs only from onViewCreated.
     */
    private fun initMarketHotSpotList() {
        view?.findViewById<RecyclerView>(R.id.rvMarketHotSpots)?.let {
            val spanCount = 3
            it.layoutManager = GridLayoutManager(baseActivity, spanCount)
            it.addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    dpToPx(8), dpToPx(8)
                )
            )
            it.adapter = object : BaseQuickAdapter<FundBean, BaseViewHolder>(
                R.layout.item_fund_market_hot, marketHotSpots
            ) {
                override fun convert(helper: BaseViewHolder, item: FundBean) {
                    // tvTitle is resolved from the strade module's R class, not this module's R.
                    helper.setText(com.talrevel.stock.strade.R.id.tvTitle, item.industryname)
                    helper.setText(R.id.tvName, item.fundName)
                    helper.itemView.setOnClickListener {
                        RequestManager2.openWebUrl(item.url)
                    }
                    // The background repeats every three items by adapter position. For example,
                    // position 4 gives 4 % 3 = 1, which is the second background, or its night
                    // variant when SKIN_MODE is not 0.
                    when (helper.adapterPosition % 3) {
                        0 -> {
                            if (MyApplication.SKIN_MODE == 0) {
                                helper.setImageResource(R.id.ivHotBg, R.drawable.fund_hot_bg1)
                            } else {
                                helper.setImageResource(R.id.ivHotBg, R.drawable.fund_hot_bg1_night)
                            }
                        }
                        1 -> {
                            if (MyApplication.SKIN_MODE == 0) {
                                helper.setImageResource(R.id.ivHotBg, R.drawable.fund_hot_bg2)

                            } else {
                                helper.setImageResource(R.id.ivHotBg, R.drawable.fund_hot_bg2_night)
                            }
                        }
                        else -> {
                            if (MyApplication.SKIN_MODE == 0) {
                                helper.setImageResource(R.id.ivHotBg, R.drawable.fund_hot_bg3)
                            } else {
                                helper.setImageResource(R.id.ivHotBg, R.drawable.fund_hot_bg3_night)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each row's values come from that fund's own dataTypeList, not from fixed fields.
     */
    private fun initPreferredFundList() {
        view?.findViewById<RecyclerView>(R.id.rvPreferredFunds)?.let {
            it.layoutManager = LinearLayoutManager(baseActivity)
            it.adapter = object : BaseQuickAdapter<FundBean, BaseViewHolder>(
                R.layout.item_fund_recommend, preferredFunds
            ) {
                override fun convert(helper: BaseViewHolder, item: FundBean) {
                    helper.setText(R.id.tvName, item.fundName)
                    helper.setText(R.id.tvCode, item.fundCode)
                    val dataTypes = item.dataTypeList
                    // A list with one entry fills only tvValue1, and a list with two fills both
                    // values. A null list or any other size leaves both value views as they are.
                    if (dataTypes != null && dataTypes.size == 1) {
                        helper.setText(R.id.tvValue1, dataTypes[0].value)
                        helper.setTextColor(
                            R.id.tvValue1,
                            StockDisplayUtils.colorForChangeVariant(dataTypes[0].value)
                        )
                    } else if (dataTypes != null && dataTypes.size == 2) {
                        helper.setText(R.id.tvValue1, dataTypes[0].value)
                        helper.setTextColor(
                            R.id.tvValue1,
                            StockDisplayUtils.colorForChangeVariant(dataTypes[0].value)
                        )

                        helper.setText(R.id.tvValue2, dataTypes[1].value)
                        helper.setTextColor(
                            R.id.tvValue2,
                            StockDisplayUtils.colorForChangeVariant(dataTypes[1].value)
                        )
                    }
                    helper.itemView.setOnClickListener {
                        RequestManager2.openWebUrl(item.url)
                    }
                }
            }
        }
    }

    /**
     * Runs on every bindTop because the column count depends on the item count. It replaces the
     * layout manager, the decoration at index 0 and the adapter, and the new adapter is still
     * backed by topMenus.
     */
    private fun initTopMenuList(spanCount: Int) {
        view?.findViewById<RecyclerView>(R.id.rvTop)?.run {
            if (layoutManager != null) {
                layoutManager = null
            }
            layoutManager = GridLayoutManager(baseActivity, spanCount)
            // Removes the previous GridSpacingItemDecoration so the spacing from earlier binds
            // does not stack.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(
                GridSpacingItemDecoration(spanCount, dpToPx(7), dpToPx(7))
            )
            if (adapter != null) {
                adapter = null
            }
            adapter = object : BaseQuickAdapter<TopMenu, BaseViewHolder>(
                R.layout.item_fund_top_menu, topMenus
            ) {
                override fun convert(helper: BaseViewHolder, item: TopMenu) {
                    // Uses the day icon when SKIN_MODE is 0 and the night icon otherwise. Glide
                    // caches the image on disk with DiskCacheStrategy.ALL.
                    val icon = if (MyApplication.SKIN_MODE == 0) {
                        item.icon
                    } else {
                        item.nighticon
                    }
                    Glide.with(baseActivity)
                        .load(icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(helper.getView<ImageView>(R.id.ivLogo))
                    helper.itemView.setOnClickListener {
                        // For menus that need login, the click goes no further when
                        // UserSessionManager.toLogin returns true.
                        if (item.isVerifyLogin && UserSessionManager.toLogin(this@FundShowNewHomeFragment.context)) {
                            return@setOnClickListener
                        }
                        // targetType 1 opens the fund list screen with 0 and 0. Any other value
                        // opens h5url as a web page titled with the menu name.
                        if (item.targetType == 1) {
                            FundDetailListActivity.intentStart(baseActivity, 0, 0)
                        } else {
                            RequestManager2.openWebWithTitle(item.h5url, item.name)

                        }
                    }
                }
            }

        }
    }

    /**
     * Each row shows data1Value and data2Value, each coloured by its own value through
     * colorForChangeVariant. A tap opens the fund's url.
     */
    private fun initRecommendList() {
        view?.findViewById<RecyclerView>(R.id.rvFundRecommend)?.let {
            it.layoutManager = LinearLayoutManager(baseActivity)
            it.adapter = object : BaseQuickAdapter<FundBean, BaseViewHolder>(
                R.layout.item_fund_recommend, recommendFunds
            ) {
                override fun convert(helper: BaseViewHolder, item: FundBean) {
                    helper.setText(R.id.tvName, item.fundName)
                    helper.setText(R.id.tvCode, item.fundCode)
                    helper.setText(R.id.tvValue1, item.data1Value)
                    helper.setTextColor(
                        R.id.tvValue1,
                        StockDisplayUtils.colorForChangeVariant(item.data1Value)
                    )
                    helper.setText(R.id.tvValue2, item.data2Value)
                    helper.setTextColor(
                        R.id.tvValue2,
                        StockDisplayUtils.colorForChangeVariant(item.data2Value)
                    )
                    helper.itemView.setOnClickListener {
                        RequestManager2.openWebUrl(item.url)
                    }
                }
            }
        }
    }


}
