/*
 * Builds a trade home screen with a four-column icon grid, a two-column menu grid, a banner
 * carousel, a title image and a customer-service line. On first visibility it fills the shared
 * lists `menus`, `functions` and `banners` from a bundled JSON asset. It then builds the views,
 * whose adapters hold those same list objects, and then requests fresh data from the server. The
 * server callback and every pull-to-refresh clear and refill those lists in place, then notify the
 * adapters, so the lists must never be reassigned.
 */
package com.talrevel.stock.fragment.agu

import com.talrevel.base.ui.requireView
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrevel.stock.R
import com.talrevel.stock.callback.LoginCallback
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.FindTopData.FindMenu
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.TradeNewHomeBean
import com.talrevel.stock.linkify.LinkifyClickHandler
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.data.manager.LoginStateManager
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.TradeBannerViewHolder
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.util.launchActivity
import com.talrevel.trade.TradeManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_trade_new_home.*
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Lazy-loaded fragment: all setup waits for `onFirstVisible`, so every `requireView` lookup runs
 * only after the layout exists.
 */
class TradeNewHomeFragment : BaseLazyLoadFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_trade_new_home

    /**
     * Backs the icon grid; the adapter built in `initIconRecycler` keeps a reference to this exact
     * list.
     */
    private val menus = arrayListOf<FindMenu>()
    /**
     * Backs the menu grid; after a server load it holds `horizontalfunctions` entries first, then
     * `functions` entries.
     */
    private val functions = arrayListOf<FindMenu>()
    /**
     * Handed to the banner in `setPages`; `openBanner` indexes it by page position, so it must
     * stay the same instance.
     */
    private val banners = arrayListOf<ADLinkData>()
    /**
     * Lazy, so the handler is only created on the first link click, after `baseActivity` is
     * available.
     */
    val manager by lazy { LinkifyClickHandler(baseActivity) }

    companion object {
        @JvmStatic
        fun newInstance(): TradeNewHomeFragment {
            return TradeNewHomeFragment()
        }
    }

    private fun initBanner() {
        // Each page is inflated from `layout_banner_img_trade` and wrapped in a
        // `TradeBannerViewHolder` that also receives this fragment.
        val cbBanner = requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
        cbBanner.setPages(object : CBViewHolderCreator {
            override fun getLayoutId(): Int {
                return R.layout.layout_banner_img_trade
            }

            override fun createHolder(itemView: View?): Holder<*> {
                return TradeBannerViewHolder(itemView, this@TradeNewHomeFragment)
            }

        }, banners)
        cbBanner.setOnItemClickListener {
            openBanner(it)
        }
    }

    private fun initView() {
        setStatusBarPaddingAndHeight(clRootView)
        // Only a pull-down reload is offered; load-more is turned off below because the page has
        // no paging.
        refresh.setOnRefreshListener {
            loadHomeData()
        }

        refresh.setEnableLoadMore(false)

        // Unlike the title image, this opens broker selection directly, without a login check.
        tvLogin.setOnClickListener {
            activity?.let {
                it.launchActivity(TradeBrokerSelectActivity::class.java)
            }
        }

        initIconRecycler()

        initBanner()

        initMenuRecycler()
    }

    private fun openBanner(position: Int) {
        // Guards against a click when no banner data has arrived; a non-empty list is indexed by
        // the given position without a bounds check.
        if (banners.isEmpty()) return
        val bannerData = banners[position]
        AdLinkHandler.handleAdClick(bannerData, baseActivity)
        // Reports a statistics event of type 3 carrying the clicked banner's ID.
        StatisticsManager.reportTypeWithData(3, bannerData.bannerID, "")
    }

    private fun initMenuRecycler() {
        val rvMenu = requireView().findViewById<RecyclerView>(R.id.rvMenu)
        rvMenu.layoutManager = GridLayoutManager(activity, 2)
        val menuAdapter = TradeNewHomeMenuAdapter(functions)
        // Looks the item up by index and skips a null result; non-null items hand their link and
        // text to `manager`.
        menuAdapter.setOnItemClickListener { _, _, i ->
            val menu = menuAdapter.getItem(i)
            if (menu != null) {
                manager.handleLinkify(menu.linkify, menu.text)
            }
        }
        rvMenu.adapter = menuAdapter
    }

    /**
     * Runs before `initView`, so the adapters start out showing the asset data rather than an
     * empty page.
     */
    private fun loadTradeConfig() {
        val resources = resource
        val ins = resources.assets.open("trade.json")
        val br = BufferedReader(InputStreamReader(ins))
        val allStr = StringBuilder()
        try {
            var line: String?
            do {
                line = br.readLine()
                if (line != null) {
                    allStr.append(line + "\n")
                } else {
                    break
                }

            } while (true)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing the underlying stream in `finally` also releases the reader that wraps
                // it.
                ins.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val gson = Gson()
        val homeData = gson.fromJson(allStr.toString(), TradeNewHomeBean::class.java)

        // A missing `topbanner` passes a null URL to Glide.
        Glide.with(context).load(homeData.topbanner?.imageurl).diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().findViewById<ImageView>(R.id.ivTitle))
        requireView().findViewById<ImageView>(R.id.ivTitle).setOnClickListener {
            // The flag is set before the login check and cleared only in `onLogin`, so it stays
            // true if login does not complete.
            LoginStateManager.isTradeLogin = true
            StatisticsManager.reportType(119)
            UserSessionManager.requireNoMockLoginInFragment(this, object : LoginCallback {
                override fun onLogin() {
                    LoginStateManager.isTradeLogin = false
                    activity?.let { it.launchActivity(TradeBrokerSelectActivity::class.java) }
                }
            })
        }

        // A list is replaced only when the asset gives non-empty data; otherwise its earlier
        // contents remain. Unlike `loadHomeData`, this step ignores `horizontalfunctions`.
        if (!homeData.menus.isNullOrEmpty()) {
            menus.clear()
            menus.addAll(homeData.menus)
        }

        if (!homeData.functions.isNullOrEmpty()) {
            functions.clear()
            functions.addAll(homeData.functions)
        }

        if (!homeData.banners.isNullOrEmpty()) {
            banners.clear()
            banners.addAll(homeData.banners)
        }

    }


    private fun initIconRecycler() {
        val rvIcon = requireView().findViewById<RecyclerView>(R.id.rvIcon)
        rvIcon.layoutManager = GridLayoutManager(activity, 4)
        // The adapter is given `menus` itself, so later `clear`/`addAll` calls plus
        // `notifyDataSetChanged` are enough to refresh the grid.
        rvIcon.adapter = object : BaseQuickAdapter<FindMenu, BaseViewHolder>(R.layout.item_trade_new_icon, menus) {
            override fun convert(helper: BaseViewHolder, b: FindMenu) {
                Glide.with(activity).load(b.icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.ivIcon))
                helper.setText(R.id.tvText, b.text)
                helper.itemView.setOnClickListener {
                    // Items without a link fall back to opening broker selection.
                    if (b.linkify == null) {
                        activity?.let {
                            it.launchActivity(TradeBrokerSelectActivity::class.java)
                        }
                    } else {
                        manager.handleLinkify(b.linkify, b.text)
                    }
                }
            }

        }

    }


    /**
     * The top padding is the status bar height plus 45dp on API 23 and above, and only 45dp below
     * that. For example, at density 3.0, 45dp gives 135px; with a 72px status bar the padding
     * becomes 207px. Existing left, right and bottom padding are kept.
     */
    private fun setStatusBarPaddingAndHeight(toolBar: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusbarHeight = DensityUtils.getStatusBarHeight(context)
            val navigationBarHeightPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, resources.displayMetrics).toInt()
            toolBar.setPadding(toolBar.paddingLeft, statusbarHeight + navigationBarHeightPX, toolBar.paddingRight, toolBar.paddingBottom)
        } else {
            val navigationBarHeightPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, resources.displayMetrics).toInt()
            toolBar.setPadding(toolBar.paddingLeft, navigationBarHeightPX, toolBar.paddingRight, toolBar.paddingBottom)
        }
    }


    override fun onFirstVisible() {
        super.onFirstVisible()
        // Order matters: lists are seeded first, then views bind to them, then the network refresh
        // updates them.
        loadTradeConfig()
        initView()
        loadHomeData()
    }

    /**
     * Also used as the refresh listener. On success it rebinds every section and stops the refresh
     * spinner; on error it only stops the spinner, so the lists keep their previous data.
     */
    fun loadHomeData() {
        val requestList = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        }
        // Request type 931 sends only the `userToken` pair; the subscription is added to
        // `mDisposables`.
        mDisposables.add(RxHttpRequest.requestTypedWithError(931, requestList, TradeNewHomeBean::class.java, object : RxHttpRequest.ResultCallback<TradeNewHomeBean> {
            override fun onResult(b: TradeNewHomeBean) {
                val homeData = b
                Glide.with(context).load(homeData.topbanner?.imageurl).diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().findViewById<ImageView>(R.id.ivTitle))
                requireView().findViewById<ImageView>(R.id.ivTitle).setOnClickListener {
                    LoginStateManager.isTradeLogin = true
                    StatisticsManager.reportType(119)
                    UserSessionManager.requireNoMockLoginInFragment(this@TradeNewHomeFragment, object : LoginCallback {
                        override fun onLogin() {
                            LoginStateManager.isTradeLogin = false
                            activity?.let { it.launchActivity(TradeBrokerSelectActivity::class.java) }
                        }
                    })
                }

                // An empty or missing `menus` hides the grid instead of clearing the list, so the
                // earlier items stay in memory but are not visible.
                if (!homeData.menus.isNullOrEmpty()) {
                    menus.clear()
                    menus.addAll(homeData.menus)

                    val rvIcon = requireView().findViewById<RecyclerView>(R.id.rvIcon)
                    rvIcon.adapter?.notifyDataSetChanged()

                    rvIcon.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvIcon).visibility = View.GONE
                }

                // The grid shows if either source has items. For example, `horizontalfunctions`
                // [A, B] and `functions` [C] give [A, B, C]; only `functions` [C] gives [C].
                if (!homeData.functions.isNullOrEmpty() || !homeData.horizontalfunctions.isNullOrEmpty()) {
                    functions.clear()
                    if (!homeData.horizontalfunctions.isNullOrEmpty()) {
                        functions.addAll(homeData.horizontalfunctions)
                    }
                    if (!homeData.functions.isNullOrEmpty()) {
                        functions.addAll(homeData.functions)
                    }

                    val rvMenu = requireView().findViewById<RecyclerView>(R.id.rvMenu)
                    rvMenu.adapter?.notifyDataSetChanged()

                    rvMenu.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvMenu).visibility = View.GONE
                }

                // Banner data is refilled in place and the carousel is told to rebuild its pages;
                // with no banners the carousel is hidden.
                if (!homeData.banners.isNullOrEmpty()) {
                    banners.clear()
                    banners.addAll(homeData.banners)

                    val cbBanner = requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
                    cbBanner.notifyDataSetChanged()

                    cbBanner.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner).visibility = View.GONE
                }

                // A null `company` leaves the phone text and tips as they were, with no click
                // handler.
                homeData.company?.let { company ->
                    val telText = requireView().findViewById<TextView>(R.id.telText)
                    // Shows the phone number after a fixed label; tapping it dials that number.
                    telText.text = String.format("客服电话：%s", company.tel)
                    // Shares the phone and work-time text with the trade module.
                    TradeManager.setAppCustomizeData(company.tel, company.worktimetext)
                    val tvTips = requireView().findViewById<TextView>(R.id.tvTips)
                    tvTips.text = company.worktimetext
                    telText.setOnClickListener {
                        CommonUtils.callPhone(baseActivity, company.tel)
                    }
                }

                // Ends the refresh only after all sections are bound.
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            }

        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                e.printStackTrace()
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            }
        }))

    }

    /**
     * Adds nothing beyond the base behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
