/*
 * Shows a futures market screen made of five parts: a top ad banner, a paged grid of index quotes,
 * a money-flow chart switched by two top tabs, a list of further index groups that each hold their
 * own grid, and four ranking lists in a tabbed pager. onViewCreated wires every widget once,
 * binding adapters to lists owned by this fragment. requestData then fetches the banner and the
 * index payload each time the lazy-load base calls onFragmentResume, and again on every
 * pull-to-refresh. Results are copied into bannerList, indexData and moreList, which the
 * already-attached adapters read, so these fields must be filled before the adapters are notified.
 * selectedTab is shared by the top tab listener and updateFlowChart, so a later fetch redraws the
 * chart for whichever tab the user has picked.
 */
package com.talrevel.stock.futures

import com.talrevel.base.ui.requireView
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BaseFuturesBean
import com.talrevel.stock.data.entity.kotlinData.FuturesBean
import com.talrevel.stock.data.entity.kotlinData.FuturesIndexBean
import com.talrevel.stock.data.entity.kotlinData.FuturesMoreBean
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.GridSpacingItemDecoration
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zentalia.futures.widget.CircleIndicator
import com.zentalia.futures.widget.MoneyBarCharView

class FuturesFragment : BaseLazyLoadFragment() {

    companion object {
        @JvmStatic
        fun getInstance() = FuturesFragment()
    }

    /**
     * Index of the selected top tab. 0 means inflow data, and any other value means outflow data
     * (see updateFlowChart). It starts at 0, and initTopTabs selects this index after adding its
     * two tabs.
     */
    private var selectedTab = 0

    /**
     * Holds the last parsed payload whose data was non-null. It stays null until the first such
     * response, so the chart and the index pages have nothing to show before then.
     */
    private var indexData: FuturesIndexBean? = null

    // 顶部广告
    private val bannerList = arrayListOf<ADLinkData>()
    /**
     * This is the backing list handed to the rvMoreContent adapter. refreshMoreContent clears and
     * refills this same instance instead of replacing it, which lets the adapter see the new rows.
     */
    private val moreList = arrayListOf<FuturesMoreBean>()
    // 主列表tab
    private val tabTitles = arrayOf("涨幅榜", "跌幅榜", "成交量", "日增仓")
    /**
     * These fragments are created once, when this fragment is constructed, one for each entry in
     * tabTitles and in the same order. The pager uses this array for its count and items and uses
     * tabTitles for titles at the same position, so the two arrays must stay the same length.
     */
    private val fragments = arrayOf(
        FuturesContentListFragment.newInstance(0, 10003),
        FuturesContentListFragment.newInstance(1, 10003),
        FuturesContentListFragment.newInstance(2, 10003),
        FuturesContentListFragment.newInstance(3, 10003),
    )

    override fun getLayoutId(): Int {
        return R.layout.fragment_futures
    }

    /**
     * The init order matters. initTopBanner hands bannerList to the banner before any request can
     * fill it, and initViewPager gives vpContent its adapter before initMainTabs binds the main
     * tab bar to that pager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefresh()
        initTopBanner()
        initTopTabs()
        initMoreList()
        initViewPager()
        initMainTabs()
    }

    /**
     * A fetch runs on every resume reported by the base class, so the screen is reloaded whenever
     * it becomes visible again, not just the first time.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The two requests run independently and neither waits for the other. Each disposable goes
     * into mDisposables.
     */
    override fun requestData() {
        requestBanner(150)
        requestIndexData()
    }

    /**
     * Fetches the banners for the given type and shows cbBanner only when at least one banner
     * parses. An empty list, a parse failure or a request error all hide it.
     */
    private fun requestBanner(bannerType: Int) {
        val params = arrayListOf<KeyValueData>()
        params.add(KeyValueData("bannerType", bannerType))
        mDisposables.add(
            RxHttpRequest.requestStringWithError(
                938,
                params,
                object : RxHttpRequest.ResultCallback<String> {
                    override fun onResult(result: String) {
                        try {
                            // A TypeToken is needed because Gson cannot learn the element type
                            // from the ArrayList class alone, since generic types are erased at
                            // runtime.
                            val listType =
                                object : TypeToken<ArrayList<ADLinkData>>() {}.type
                            val banners: ArrayList<ADLinkData> =
                                Gson().fromJson(result, listType)
                            // An empty result hides the banner but leaves the previous items in
                            // bannerList.
                            if (banners.isEmpty()) {
                                requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner).visibility =
                                    View.VISIBLE
                                // Clears and refills the same list that initTopBanner passed to
                                // setPages, so the banner holders read the new items once
                                // notifyDataSetChanged runs.
                                bannerList.clear()
                                bannerList.addAll(banners)
                                requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
                                    .notifyDataSetChanged()
                                // When the banner is already rotating, startTurning is not called
                                // again. 5000 is the auto-turn interval in milliseconds.
                                if (!requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
                                        .isTurning
                                ) {
                                    requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
                                        .startTurning(5000)
                                }
                                // Looping is turned on only with two or more banners. For example,
                                // one banner gives setCanLoop(false).
                                requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner).setCanLoop(
                                    bannerList.size > 1
                                )
                            }
                        } catch (e: Throwable) {
                            // Throwable is caught here, so malformed JSON, or a body that parses
                            // to null and fails the non-null assignment to banners, also ends up
                            // hiding the banner.
                            e.printStackTrace()
                            requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner).visibility =
                                View.GONE
                        }
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable?) {
                        requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner).visibility =
                            View.GONE
                    }
                }
            ))
    }

    /**
     * 获取期货数据
     */
    private fun requestIndexData() {
        val parameter = arrayListOf(
            KeyValueData("packType", 2006.toString()),
            KeyValueData("version", "6.6.9")
        )
        mDisposables.addAll(RxHttpRequest.requestStringWithError(
            957,
            parameter,
            object : RxHttpRequest.ResultCallback<String> {
                override fun onResult(result: String) {
                    val bean =
                        Gson().fromJson<BaseFuturesBean<FuturesIndexBean>>(
                            result,
                            object : TypeToken<BaseFuturesBean<FuturesIndexBean>>() {}.type
                        )
                    // The method acts only when data is non-null. In that case it stores the data,
                    // rebuilds the index content, ends the refresh animation and swaps the loading
                    // view for the content. A response without data leaves all of these as they
                    // were.
                    bean.data?.let {
                        indexData = bean.data
                        refreshMoreContent()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                        requireView().findViewById<View>(R.id.loadingView).visibility =
                            View.GONE
                        requireView().findViewById<CoordinatorLayout>(R.id.clContent).visibility =
                            View.VISIBLE
                    }
                }
            },
            object : RxHttpRequest.ErrorCallback {
                // On error the method only stops the refresh animation. If this happens on the
                // first load, loadingView stays visible and clContent stays as it was.
                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                }
            }
        ))
    }

    /**
     * 重新设置其他内容（指数）
     */
    private fun refreshMoreContent() {
        // Rebuilds everything from indexData in order: the quote pages, then the flow chart, then
        // the more-groups list.
        buildIndexPages()
        updateFlowChart()
        moreList.clear()
        // A null stockIndexSpecials becomes an empty list, which empties the section instead of
        // keeping stale rows.
        moreList.addAll(indexData?.stockIndexSpecials ?: arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rvMoreContent).adapter?.notifyDataSetChanged()
    }

    /**
     * 更新资金流向
     */
    private fun updateFlowChart() {
        // Tab 0 draws flowInData with mode 0, and any other tab draws flowOutData with mode 1.
        // This runs both after new data arrives and whenever the top tab changes.
        if (selectedTab == 0) {
            requireView().findViewById<MoneyBarCharView>(R.id.moneyBarInBarView)
                .setData(indexData?.flowInData, 0)
        } else {
            requireView().findViewById<MoneyBarCharView>(R.id.moneyBarInBarView)
                .setData(indexData?.flowOutData, 1)
        }
    }

    /**
     * 构建指数
     */
    private fun buildIndexPages() {
        // Three quotes go on each page, which matches the 3-column grid in createPageRecycler, so
        // each page is one row.
        val count = 3
        val views = arrayListOf<RecyclerView>()
        indexData?.indexHqData?.let { indexHqData ->
            if (indexHqData.isNotEmpty()) {
                var list = arrayListOf<FuturesBean>()
                // At every index that is a multiple of 3 past zero, the previous chunk is turned
                // into a page and a fresh list is started, and the last chunk is flushed after the
                // loop. For example, 7 quotes give the pages [0,1,2], [3,4,5] and [6].
                indexHqData.forEachIndexed { index, futuresBean ->
                    if (index % count == 0) {
                        if (index != 0) {
                            views.add(createPageRecycler(list))
                        }
                        list = arrayListOf<FuturesBean>()
                    }
                    list.add(futuresBean)
                }
                if (list.isNotEmpty()) {
                    views.add(createPageRecycler(list))
                }
                // Keeps up to five pages on each side of the current one attached, so the prebuilt
                // pages are not removed and re-added while swiping.
                requireView().findViewById<ViewPager>(R.id.zsViewpager).offscreenPageLimit = 5
                // Every rebuild installs a new adapter over the freshly built views list. Each
                // page is a prebuilt RecyclerView, which instantiateItem adds and returns as its
                // own key, and isViewFromObject then matches it against the view.
                requireView().findViewById<ViewPager>(R.id.zsViewpager).adapter =
                    object : PagerAdapter() {
                        override fun isViewFromObject(view: View, `object`: Any): Boolean {
                            return view == `object`
                        }

                        override fun getCount(): Int {
                            return views.size
                        }

                        override fun instantiateItem(container: ViewGroup, position: Int): Any {
                            container.addView(views[position])
                            return views[position]
                        }

                        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                            container.removeView(views[position])
                        }
                    }
                // The indicator is rebound to the pager each time a new adapter is set. When
                // indexHqData is empty, none of this runs and the old pages stay.
                requireView().findViewById<CircleIndicator>(R.id.rectIndicator)
                    .setViewPager(requireView().findViewById(R.id.zsViewpager))
            }
        }
    }

    /**
     * Builds one page of quotes as a 3-column grid with 12dp spacing. The page is a new
     * RecyclerView created on baseActivity.
     */
    private fun createPageRecycler(list: List<FuturesBean>): RecyclerView {
        val rv = RecyclerView(baseActivity)
        rv.layoutManager = GridLayoutManager(baseActivity, 3)
        if (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        rv.addItemDecoration(GridSpacingItemDecoration(3, dpToPx(12), dpToPx(12)))
        rv.adapter = object : BaseQuickAdapter<FuturesBean, BaseViewHolder>(
            R.layout.item_futures_content_card,
            list
        ) {
            override fun convert(holder: BaseViewHolder, item: FuturesBean) {
                holder.itemView.setOnClickListener {
                    RequestManager2.openWebUrl(item.detailsPageUrl)
                }
                // The card background comes from colorForChangeVariant of the upDown text, and all
                // three labels are forced to white so they stand out on it.
                holder.itemView.setBackgroundColor(StockDisplayUtils.colorForChangeVariant(item.upDown))
                holder.setTextColor(R.id.tvName, Color.WHITE)
                holder.setTextColor(R.id.tvPrice, Color.WHITE)
                holder.setTextColor(R.id.tvRate, Color.WHITE)
                val tvName = holder.getView<TextView>(R.id.tvName)
                // The leading sign of upDown picks the arrow: "+" gets futures_up and "-" gets
                // futures_down. Any other text only calls setGone on ivStatus with false and sets
                // no image.
                if (item.upDown.startsWith("+")) {
                    holder.setGone(R.id.ivStatus, true)
                    holder.setImageResource(R.id.ivStatus, R.drawable.futures_up)
                } else if (item.upDown.startsWith("-")) {
                    holder.setGone(R.id.ivStatus, true)
                    holder.setImageResource(R.id.ivStatus, R.drawable.futures_down)
                } else {
                    holder.setGone(R.id.ivStatus, false)
                }
                holder.setText(R.id.tvName, item.contractName)
                holder.setText(R.id.tvPrice, item.nowV)
                // Shows the change and the change rate separated by two spaces, for example "+12.5
                // +0.8%".
                holder.setText(R.id.tvRate, "${item.upDown}  ${item.upDownRate}")
            }
        }
        return rv
    }

    /**
     * Load-more is disabled, and a pull runs the same requestData as a resume.
     */
    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                requestData()
            }
        })
    }

    /**
     * Binds the main tab bar to vpContent, which must already have its adapter from initViewPager.
     * Titles come from getPageTitle.
     */
    private fun initMainTabs() {
        val tabs = requireView().findViewById<TabSegment>(R.id.tabMainSegment)
        tabs.setMode(1)
        tabs.setIndicatorDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.shape_find_tab))
        tabs.setTypefaceProvider(TabTypefaceProvider())
        tabs.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vpContent), true, false)
    }

    /**
     * Keeps unselected tab titles at normal weight and shows only the selected title in bold.
     */
    private class TabTypefaceProvider : TabSegment.TypefaceProvider {
        override fun isBold(): Boolean {
            return false
        }

        override fun isSelectedBold(): Boolean {
            return true
        }
    }

    /**
     * setPages receives bannerList by reference, so banners fetched later by requestBanner appear
     * here once that method notifies the banner.
     */
    private fun initTopBanner() {
        requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
            .setPages(object : CBViewHolderCreator {
                override fun getLayoutId(): Int {
                    return R.layout.layout_futures_banner
                }

                override fun createHolder(itemView: View?): Holder<ADLinkData> {
                    return object : Holder<ADLinkData>(itemView) {

                        /**
                         * Set in initView and read by updateUI. It stays null if itemView is null.
                         */
                        private var imageView: ImageView? = null

                        override fun updateUI(data: ADLinkData) {
                            // publicDisplayContent is loaded as the image source.
                            // DiskCacheStrategy.ALL lets Glide keep both the original and the
                            // resized image on disk.
                            Glide.with(baseActivity).load(data.publicDisplayContent)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                        }

                        override fun initView(itemView: View?) {
                            imageView = itemView?.findViewById(R.id.ivImg);
                        }
                    }
                }
            }, bannerList)
        requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
            .setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // The position indexes bannerList, the same list the holders display, so a
                    // click maps to the banner being shown.
                    AdLinkHandler.handleAdClick(bannerList[position], baseActivity)
                }
            })
        // The two drawables are given in unselected, then selected, order for the page dots.
        requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
            .setPageIndicator(
                intArrayOf(
                    R.drawable.shape_futures_banner_unselect,
                    R.drawable.shape_futures_banner_select
                ))
        requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
    }

    /**
     * Each row of rvMoreContent is one group from moreList. Its title bar opens
     * FuturesMoreActivity with the group's type and name, and its body is a nested 3-column grid
     * of the group's stockIndex quotes.
     */
    private fun initMoreList() {
        requireView().findViewById<RecyclerView>(R.id.rvMoreContent).layoutManager =
            LinearLayoutManager(baseActivity)
        requireView().findViewById<RecyclerView>(R.id.rvMoreContent).adapter =
            object : BaseQuickAdapter<FuturesMoreBean, BaseViewHolder>(
                R.layout.item_futures_content,
                moreList
            ) {
                override fun convert(holder: BaseViewHolder, item: FuturesMoreBean) {
                    holder.setText(R.id.tvTitle, item.name)
                    holder.getView<View>(R.id.llTitle).setOnClickListener {
                        FuturesMoreActivity.intentStart(mContext, item.type, 10001, item.name)
                    }
                    // 加载具体期货指数
                    val rv = holder.getView<RecyclerView>(R.id.rvStockList)
                    // The layout manager and adapter are set again on every bind because row views
                    // are recycled across groups. A new adapter over item.stockIndex replaces the
                    // one left from the previous group.
                    rv.layoutManager = GridLayoutManager(baseActivity, 3)
                    // Removes the decoration added on an earlier bind, so a recycled row does not
                    // pile up spacing decorations.
                    if (rv.itemDecorationCount > 0) {
                        rv.removeItemDecorationAt(0)
                    }
                    rv.addItemDecoration(
                        GridSpacingItemDecoration(
                            3,
                            dpToPx(12),
                            dpToPx(12)
                        )
                    )
                    rv.adapter = object :
                        BaseQuickAdapter<FuturesBean, BaseViewHolder>(
                            R.layout.item_futures_content_card,
                            item.stockIndex
                        ) {
                        override fun convert(holder: BaseViewHolder, item: FuturesBean) {
                            holder.itemView.setOnClickListener {
                                RequestManager2.openWebUrl(item.detailsPageUrl)
                            }

                            // Unlike the index pages, these cards use a sign-based alpha
                            // background and colour the text with colorForChangeVariant instead of
                            // white.
                            holder.itemView.setBackgroundColor(
                                StockDisplayUtils.colorForSignAlpha(
                                    item.upDown
                                )
                            )

                            val color = StockDisplayUtils.colorForChangeVariant(item.upDown)
                            holder.setTextColor(R.id.tvName, color)
                            holder.setTextColor(R.id.tvPrice, color)
                            holder.setTextColor(R.id.tvRate, color)

                            holder.setText(R.id.tvName, item.contractName)
                            holder.setText(R.id.tvPrice, item.nowV)
                            holder.setText(
                                R.id.tvRate,
                                "${item.upDown}  ${item.upDownRate}"
                            )
                        }
                    }
                }
            }
        // The "more" link opens FuturesMoreActivity with type 0 and a fixed title, separately from
        // the per-group links in the list.
        requireView().findViewById<TextView>(R.id.tvIndexMore).setOnClickListener {
            FuturesMoreActivity.intentStart(
                baseActivity,
                0,
                10002,
                "期货行情"
            )
        }
    }

    /**
     * The listener is registered before the tabs are added and before selectTab runs, so it is
     * already in place for the initial selection. Tab 0 is inflow and tab 1 is outflow, which
     * matches the branches in updateFlowChart.
     */
    private fun initTopTabs() {
        requireView().findViewById<TabSegment>(R.id.tabTop).setMode(0)
        requireView().findViewById<TabSegment>(R.id.tabTop)
            .setIndicatorDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.shape_find_tab))
        requireView().findViewById<TabSegment>(R.id.tabTop)
            .addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
                override fun onDoubleTap(index: Int) {
                }

                override fun onTabReselected(index: Int) {
                }

                override fun onTabSelected(index: Int) {
                    // Stores the index first, because updateFlowChart reads selectedTab. Before
                    // the first response indexData is null, so the chart gets null data.
                    selectedTab = index
                    updateFlowChart()
                }

                override fun onTabUnselected(index: Int) {
                }

            })
        requireView().findViewById<TabSegment>(R.id.tabTop)
            .addTab(TabSegment.TabItem("资金流入"))
        requireView().findViewById<TabSegment>(R.id.tabTop)
            .addTab(TabSegment.TabItem("资金流出"))
        requireView().findViewById<TabSegment>(R.id.tabTop).selectTab(
            selectedTab
        )
    }

    private fun initViewPager() {
        // With four pages, a limit of 4 keeps every page attached once it has been created.
        requireView().findViewById<ViewPager>(R.id.vpContent).offscreenPageLimit = 4
        // Uses childFragmentManager, so the ranking fragments are owned by this fragment. Pages
        // come from the shared array, and titles come from tabTitles at the same position.
        requireView().findViewById<ViewPager>(R.id.vpContent).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): FuturesContentListFragment {
                return getFragments4()[position]
            }

            override fun getPageTitle(position: Int): String {
                return tabTitles[position]
            }

            override fun getCount(): Int {
                return getFragments4().size
            }
        }
    }

    /**
     * Moves the app bar back to its fully shown position by setting the behavior's offset to 0.
     * This is done only when the behavior is an AppBarLayout.Behavior and the offset is not
     * already 0.
     */
    fun resetAppBarOffset() {
        val params = requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
            .layoutParams as CoordinatorLayout.LayoutParams
        (params.behavior as? AppBarLayout.Behavior)?.let {
            if (it.topAndBottomOffset != 0) {
                it.topAndBottomOffset = 0
            }
        }
    }

    /**
     * Returns the shared array rather than a copy, so the pager adapter and any outside caller see
     * the same four fragment instances.
     */
    fun getFragments4()  : Array<FuturesContentListFragment>{
        return fragments
    }
}
