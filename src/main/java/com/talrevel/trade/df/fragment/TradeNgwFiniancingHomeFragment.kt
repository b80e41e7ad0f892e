/*
 * Builds the logged-in financing home screen for one broker: an asset summary, up to ten positions
 * with buy and sell buttons, a four-column menu grid and a customer hotline. initView binds views
 * and listeners, and requestData fills them. When a normal token is present, requestData zips the
 * assets, navigation and position calls into one result through AssetsCombiner. Otherwise it loads
 * only banners. The last assets are cached in assetsInfo2. The checkbox writes
 * brokerInfo.tradeDfAssetsOpenStatus, and refreshAssetViews reads that flag to mask the values and
 * pick their colours.
 */
package com.talrevel.trade.df.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.module.LoginStateModule
import com.talrevel.trade.df.fragment.BrokerHeaderHolder as TradeDfPresenterImpl
import com.talrevel.trade.df.activity.TradeDfBankTransferActivity
import com.talrevel.trade.df.activity.TradeDfFragmentActivity
import com.talrevel.trade.df.activity.TradeDfFragmentEnum
import com.talrevel.trade.df.adapter.TradeDfPositionAdapter
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.df.entity.TradeDfAssetsInfo
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.adapter.TradeNormalMenuAdapter
import com.talrevel.trade.normal.entity.NormalNavigationsInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.normal.util.startDfSaleActivity
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.parseDoubleOrZero
import com.talrevel.trade.util.parseIntOrZero
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.Observable
import io.reactivex.functions.Function3

/**
 * Extends TradeFiniancingHomeFragment with extra asset rows, a position list, a menu grid and an
 * asset visibility switch.
 */
class TradeNgwFiniancingHomeFragment : TradeFiniancingHomeFragment() {
    /**
     * assetsLoginView is lateinit, so calling this before initView throws
     * UninitializedPropertyAccessException.
     */
    override fun contentView(): View {
        return assetsLoginView
    }

    override fun createLoginStateModule(view: View): LoginStateModule {
        return TradeDfPresenterImpl(
            view,
            brokerInfo,
            this
        )
    }

    /**
     * The assets are cached before the base update runs, so refreshAssetViews reads the new values
     * whenever it is called.
     */
    override fun updateAssets(assetsInfo: TradeDfAssetsInfo) {
        assetsInfo2 = assetsInfo
        super.updateAssets(assetsInfo)
        // Only ten positions are requested, so the link appears only when there are more. For
        // example, "12" shows it and "10" hides it.
        viewMorePositionActv.visibility =
            if (assetsInfo.positionCount.parseIntOrZero() > 10) View.VISIBLE else View.GONE
        // A null or empty count is shown as "0" rather than left blank.
        positionTitleActv.text =
            getString(
                R.string.trade_current_position,
                if (assetsInfo.positionCount.isNullOrEmpty()) "0" else assetsInfo.positionCount
            )
    }

    override fun refreshAssetViews() {
        super.refreshAssetViews()
        // The four extra rows are written only after some assets have arrived. Until then they
        // keep what the layout holds.
        if (assetsInfo2 != null) {
            positionProfitActv.text = maskIfNotLoggedIn(assetsInfo2!!.positionValueText)
            availableFundsActv.text = maskIfNotLoggedIn(assetsInfo2!!.availableFundText)
            availableFundsActv1.text = maskIfNotLoggedIn(assetsInfo2!!.availableMarginText)
            canOutFundsActv.text = maskIfNotLoggedIn(assetsInfo2!!.withdrawableText)

            // The colour follows the sign of currentProfit: "-3.2" gives trade_c_1caa3d, while "0"
            // or a gain gives trade_c_f93a9a. resolveTextColor then swaps in trade_c_1e1e29 while
            // assets are hidden.
            valueTodayProfit1.setTextColor(
                resolveTextColor(
                    getColor(if (assetsInfo2!!.currentProfit.parseDoubleOrZero() >= 0) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d)
                )
            )
            valueTodayProfit2.setTextColor(
                resolveTextColor(
                    getColor(if (assetsInfo2!!.currentProfit.parseDoubleOrZero() >= 0) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d)
                )
            )
        }
    }

    // Hidden assets are shown in a neutral colour instead of the profit/loss colour.
    private fun resolveTextColor(color: Int): Int {
        return if (brokerInfo.tradeDfAssetsOpenStatus) color else getColor(R.color.trade_c_1e1e29)
    }


    /**
     * layoutId2 is a property initializer, so it is set once construction finishes and before any
     * later call here.
     */
    override fun getLayoutId(): Int = layoutId2
    private val layoutId2 = R.layout.fragment_trade_finiancing_home_view_for_ngw

    private lateinit var assetsLoginView: View
    /** Last assets received; kept while logged out so the extra rows are not redrawn empty. */
    private var assetsInfo2: TradeDfAssetsInfo? = null
    private lateinit var assetSwitchCb: CheckBox
    private lateinit var viewMorePositionActv: TextView
    private lateinit var canOutFundsActv: TextView
    private lateinit var availableFundsActv1: TextView
    private lateinit var availableFundsActv: TextView
    private lateinit var positionProfitActv: TextView
    private lateinit var positionRecyclerView: RecyclerView
    private lateinit var positionTitleActv: TextView
    private lateinit var menuRecyclerView: RecyclerView
    private lateinit var menuAdapter: TradeNormalMenuAdapter
    private lateinit var mAdapter: TradeDfPositionAdapter
    /**
     * A null view returns early and leaves every lateinit field unset.
     */
    override fun initView(view: View?) {
        view ?: return
        assetsLoginView = view.findViewById(R.id.assetsLoginView)
        assetSwitchCb = view.findViewById(R.id.asset_switch_cb)
        viewMorePositionActv = view.findViewById(R.id.view_more_position_actv)
        canOutFundsActv = view.findViewById(R.id.can_out_funds_actv)
        availableFundsActv1 = view.findViewById(R.id.available_funds_actv_1)
        availableFundsActv = view.findViewById(R.id.available_funds_actv)
        positionProfitActv = view.findViewById(R.id.position_profit_actv)
        positionRecyclerView = view.findViewById(R.id.recycler_view)
        positionTitleActv = view.findViewById(R.id.position_title_actv)
        menuRecyclerView = view.findViewById(R.id.menu_recycler_view)

        mAdapter = TradeDfPositionAdapter()
        // Each button picks a direction (buy or sell) and a trade type (financing or normal) for
        // the tapped row's security. The selection is then cleared after any child click,
        // including ids not listed.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val trade = mAdapter.getItem(position)
            when (view.id) {
                R.id.stockBuyBtn -> {
                    startDfSaleActivity(
                        trade?.securityId,
                        TradeDfSaleTypeEnum.SALE_BUY,
                        TradeTypeEnum.DF_TRADE
                    )
                }
                R.id.stockSellBtn -> {
                    startDfSaleActivity(
                        trade?.securityId,
                        TradeDfSaleTypeEnum.SALE_SELL,
                        TradeTypeEnum.DF_TRADE
                    )
                }
                R.id.normalStockBuyBtn -> {
                    startDfSaleActivity(
                        trade?.securityId,
                        TradeDfSaleTypeEnum.SALE_BUY,
                        TradeTypeEnum.NORMAL_TRADE
                    )
                }
                R.id.normalStockSellBtn -> {
                    startDfSaleActivity(
                        trade?.securityId,
                        TradeDfSaleTypeEnum.SALE_SELL,
                        TradeTypeEnum.NORMAL_TRADE
                    )
                }
            }
            mAdapter.clearSelection()
        }
        with(positionRecyclerView) {
            setItemAnimator(DefaultItemAnimator())
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setHasFixedSize(true)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .size(DensityUtils.dp(0.5f))
                    .color(getColor(R.color.trade_c_bg))
                    .margin(DensityUtils.dp(12))
                    .build()
            )
            adapter = mAdapter
            // Nested scrolling is off, so the list scrolls with its parent instead of on its own.
            isNestedScrollingEnabled = false
            isFocusable = false
        }

        with(menuRecyclerView) {
            // Menu entries are laid out four per row.
            layoutManager = GridLayoutManager(this@TradeNgwFiniancingHomeFragment.context, 4)
            menuAdapter = TradeNormalMenuAdapter().apply {
                setOnItemClickListener { adapter, view, position ->
                    getItem(position)?.let {
                        // Each menu entry is routed by its navigationBtnType, together with the
                        // entry itself and the current broker id.
                        TradeDfManager.handleNavigation(
                            this@TradeNgwFiniancingHomeFragment.context!!,
                            this@TradeNgwFiniancingHomeFragment.getBrokerId(), it.navigationBtnType, it
                        )
                    }
                }
            }
            adapter = menuAdapter
        }

        val telText: TextView? = view.findViewById(R.id.telText)
        view.findViewById<View>(R.id.banck_tranfer_icon).setOnClickListener(this)
        val introText: TextView? = view.findViewById(R.id.introText)

        // The base setup runs only after the lateinit views above have been assigned.
        super.initView(view)

        telText?.setOnClickListener {
            XPopup.Builder(context).isDestroyOnDismiss(true)
                .asCustom(TradeCustomerDialog(context!!).apply {
                    title = "客服热线"
                    // The dialog shows dashes as spaces, but the dial action passes the raw
                    // number.
                    content = TradeUtil.appCustomerPhoneMobile.replace("-", " ")
                    cancelText = "取消"
                    sureText = "拨打"
                    sureUnit = {
                        CollectionUtils.callPhone(context, TradeUtil.appCustomerPhoneMobile)
                    }
                })
                .show()
        }
        telText?.text = "客服电话：%s".format(TradeUtil.appCustomerPhoneMobile)
        introText?.text = TradeUtil.appCustomerworkTimeIntroduce

        viewMorePositionActv.setOnClickListener(this)

        // The asset label is disabled here, so visibility is controlled only by the checkbox
        // below.
        lableAssetsBtn.isEnabled = false
        // The checked state is set before the listener is attached, so this first assignment does
        // not trigger a refresh.
        assetSwitchCb.isChecked = brokerInfo.tradeDfAssetsOpenStatus
        assetSwitchCb.setOnCheckedChangeListener { button, checked ->
            brokerInfo.tradeDfAssetsOpenStatus = checked
            refreshAssetViews()
        }
    }


    override fun onClick(v: View?) {
        // The base class handles its own clicks first. Only the two ids below are added here.
        super.onClick(v)
        when (v?.id) {
            R.id.banck_tranfer_icon -> {
                startActivity(Intent(context, TradeDfBankTransferActivity::class.java).putBrokerId(getBrokerId()))
            }
            R.id.view_more_position_actv -> {
                TradeDfFragmentActivity.start(context, getBrokerId(), TradeDfFragmentEnum.POSITION_TYPE)
            }
        }
    }

    override fun requestData() {
        // Any request still in flight is dropped, so an old response cannot overwrite a newer
        // refresh.
        disposeRequest()

        if (brokerInfo.isNormalTokenPresent()) {
            // The full loading view shows only before the first assets arrive. Later refreshes
            // keep the cached content visible.
            if (assetsInfo2 == null) {
                showLoadingView()
            }
            loginStateModule.setLoggedIn(true)

            // zip waits until all three calls emit and then builds one combined result. The
            // position call asks for ten rows of account type "1", and the navigation call sends
            // the SDK version with osType 2.
            requestDisposable = Observable.zip(
                BrokerManager.getInstance().getDfApi(getBrokerId()).getAssetsInfo(),
                BrokerManager.getInstance().getDfApi(getBrokerId()).getNavigationPage(
                    mapOf<String, Any>(
                        "version" to TradeSdkInfo.versionName,
                        "osType" to 2
                    )
                ),
                BrokerManager.getInstance().getDfApi(getBrokerId()).getPositionList(
                    mutableMapOf<String, String>(
                        "count" to "10",
                        "positionAccountType" to "1"
                    )
                ),
                AssetsCombiner
            )
                .compose(RxSchedulers.retryOnTimeout(5))
                .compose(RxSchedulers.ioMain(this))
                .subscribeResult(
                    {
                        // A result with no assets keeps the previous values on screen.
                        if (it.data?.first != null) {
                            updateAssets(it.data!!.first!!)
                        }
                        mAdapter.setNewData(it.data?.third)

                        // The menu is replaced only when a type-0 navigation page was found, so
                        // otherwise the old entries stay.
                        if (it.data?.second != null) {
                            menuAdapter.setNewData(it.data?.second?.navigationBtns)
                        }

                        showContentView()
                        smartRefreshLayout.finishRefresh()
                    },
                    {
                        // On failure the refresh indicator stops but showContentView is not
                        // called, so a first load stays on its loading view.
                        ToastUtils2.showClearToast(it?.message)
                        smartRefreshLayout.finishRefresh()
                    },
                    fragment = this,
                    showDialog = false,
                    showToast = false,
                    tag = "tag_3"
                )
        } else {
            // The base assetsInfo is cleared, but assetsInfo2 is kept.
            assetsInfo = null
            BrokerManager.getInstance().getDfApi(getBrokerId()).getBannerInfo().compose(
                RxSchedulers
                    .ioMain(this))
                .subscribeResult(
                    {
                        showContentView()
                        updateBanners(it.data?.get("bannerList"))
                        smartRefreshLayout.finishRefresh()
                    },
                    {
                        smartRefreshLayout.finishRefresh()
                    },
                    showDialog = false,
                    showToast = false,
                    tag = "tag_3"
                )
            // The logged-out state is set right after subscribing, before any banners arrive.
            loginStateModule.setLoggedIn(false)
        }
    }

    // Combines assets, the first navigation page of type 0 and the position list into one result.
    private object AssetsCombiner : Function3<ResWrapper<TradeDfAssetsInfo?>, ResWrapper<List<NormalNavigationsInfo>?>, ResWrapper<List<TradeDfTradeEntity>?>, ResWrapper<Triple<TradeDfAssetsInfo?, NormalNavigationsInfo?, List<TradeDfTradeEntity>?>>> {
        override fun apply(
            t: ResWrapper<TradeDfAssetsInfo?>,
            u: ResWrapper<List<NormalNavigationsInfo>?>,
            v: ResWrapper<List<TradeDfTradeEntity>?>
        ): ResWrapper<Triple<TradeDfAssetsInfo?, NormalNavigationsInfo?, List<TradeDfTradeEntity>?>> {
            val res = ResWrapper<Triple<TradeDfAssetsInfo?, NormalNavigationsInfo?, List<TradeDfTradeEntity>?>>()
            // The combined code is the assets code when it is nonzero, otherwise the position
            // list's code. The navigation code is never consulted, and the message comes from the
            // same response as the code.
            res.code =
                if (t.code != 0) t.code else v.code
            res.message = if (t.code != 0) t.message else v.message
            // Navigation pages are reduced to the first one with navigationType 0, or null when
            // none matches.
            res.data = Triple(t.data, u.data?.firstOrNull { it.navigationType == 0 }, v.data)
            return res
        }
    }


    companion object {
        /**
         * Builds the fragment with its broker id and top padding in the arguments under the keys
         * "broker_id" and "bundle_padding_top". It returns the base type, so callers can treat it
         * like any financing home fragment.
         */
        fun newInstance(
            brokerId: Int,
            inflateLazy: Boolean = false,
            paddingTop: Int = 0
        ): TradeFiniancingHomeFragment {
            val res = TradeNgwFiniancingHomeFragment()
            val args = Bundle()
            args.putInt("bundle_padding_top", paddingTop)
            args.putInt("broker_id", brokerId)
            res.arguments = args
            // Lazy inflation is passed to the fragment directly rather than stored in the bundle.
            res.setInflateLazy(inflateLazy)
            return res
        }
    }
}
