/*
 * Shows a margin trading home page for one broker: an asset summary, a banner carousel and buttons
 * that open trade, query and transfer pages. initView binds the views, takes the broker session
 * for the current broker id, wires clicks, sets up the banner, then runs requestData and the
 * compliance check. requestData cancels the previous asset request, loads assets only while the
 * session holds a normal token, and loads banners on every call. The results flow through
 * updateAssets into refreshAssetViews, and through updateBanners. Clicks pass a login gate that
 * can ask for login and replay the click, and compliance answers drive one confirmation dialog
 * held in confirmDialog.
 */
package com.talrevel.trade.df.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.globalSp
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.listener.DfChooseBrokerListener
import com.talrevel.trade.df.module.LoginStateModule
import com.talrevel.trade.df.fragment.BrokerHeaderHolder as LoginStateModuleImpl
import com.talrevel.trade.df.activity.TradeDfBankTransferActivity
import com.talrevel.trade.df.activity.TradeDfFragmentActivity
import com.talrevel.trade.df.activity.TradeDfFragmentEnum
import com.talrevel.trade.df.activity.TradeDfViewPagerActivity
import com.talrevel.trade.df.activity.TradeDfViewPagerEnum
import com.talrevel.trade.df.entity.TradeDfAssetsInfo
import com.talrevel.trade.df.entity.TradeDfBannerItem
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfUserAccountEvent
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.ComplianceInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * Open so subclasses can supply their own login-state module and content view. As a
 * DfChooseBrokerListener, a broker choice arrives in onBrokerSelected and is routed to bindBroker.
 */
open class TradeFiniancingHomeFragment : BaseLazyLoadFragment(), View.OnClickListener,
    OnRefreshListener, DfChooseBrokerListener {

    companion object {
        /**
         * Bundle key that restoreArguments reads back into paddingTop; initView then applies that
         * value as the top margin of smartRefreshLayout.
         */
        const val PADDING_TOP_KEY = "bundle_padding_top"
        /**
         * 新实例
         */
        fun newInstance(
            brokerId: Int,
            inflateLazy: Boolean = false,
            paddingTop: Int = 0
        ): TradeFiniancingHomeFragment {
            // Writes paddingTop and the broker id into arguments, and passes the lazy-inflate flag
            // to the base class; bindBroker later overwrites the same "broker_id" key.
            val fragment = TradeFiniancingHomeFragment()
            val arguments = Bundle()
            arguments.putInt(PADDING_TOP_KEY, paddingTop)
            arguments.putInt("broker_id", brokerId)
            fragment.arguments = arguments
            fragment.setInflateLazy(inflateLazy)
            return fragment
        }
    }

    /**
     * Returned by the default contentView() and handed to initStatusLayoutManager, so loading
     * states cover this layout.
     */
    private lateinit var contentLayout: View

    protected lateinit var lableAssetsBtn:TextView
    private lateinit var valueAssetsTotal: TextView
    protected lateinit var valueTodayProfit1: TextView
    protected lateinit var valueTodayProfit2: TextView
    /**
     * Nullable, unlike the other views; the click-wiring loop uses view?. so a layout without this
     * icon still works.
     */
    private var homeNextIcon: ImageView? = null


    private lateinit var valuePositionValue: TextView
    private lateinit var valueUsefulMoney: TextView
    private lateinit var valueCanDeliverMoney: TextView

    private lateinit var assetsBuyBtn: TextView
    private lateinit var assetsSellBtn: TextView
    private lateinit var assetsLookBtn: TextView
    private lateinit var assetsNewStockBuyBtn: TextView
    private lateinit var sellQuanHuanKuanBtn: TextView
    private lateinit var zhijieHuanKuanBtn: TextView
    private lateinit var buyQuanHuanQuanBtn: TextView
    private lateinit var zhijieHuanQuanBtn: TextView

    private lateinit var bannerView: ConvenientBanner<TradeDfBannerItem>

    private lateinit var myAssetsBtn: TextView
    private lateinit var myHoldingBtn: TextView
    private lateinit var myWeituoBtn: TextView
    private lateinit var myChengjiaoQueryBtn: TextView
    private lateinit var myFuzhaiBtn: TextView
    private lateinit var myBankTransferBtn: TextView
    private lateinit var myDanbaoBtn: TextView
    private lateinit var myConstractBtn: TextView

    protected lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * 顶部padding值
     */
    private var paddingTop = 0

    /**
     * This list instance is given to the banner once in initBanner, so updateBanners changes its
     * contents in place and then calls notifyDataSetChanged.
     */
    private val banners = ArrayList<TradeDfBannerItem>()

    /**
     * The most recently shown compliance dialog; onFragmentResume and checkAdequacy2(false) read
     * its isShow() to decide whether to refresh it in place.
     */
    private var confirmDialog: TradeConditionConfirmDialog? = null

    /**
     * Last successful asset data; while it is null, refreshAssetViews leaves the value fields
     * untouched.
     */
    protected var assetsInfo: TradeDfAssetsInfo? = null

    /**
     * Set in initView and again in bindBroker; as a lateinit it throws
     * UninitializedPropertyAccessException if a method reads it before initView has run.
     */
    protected lateinit var brokerInfo: BrokerTradeSession

    /**
     * Optional extra gate, checked first by interceptIfNotLoggedIn; when it returns false the
     * click is dropped without a login prompt.
     */
    private var loginFilter: (() -> Boolean)? = null

    /**
     * Adds a plus sign to any value not starting with a minus: "12.5" becomes "+12.5", "0" becomes
     * "+0", "-3.1" is kept, and null or "" give "".
     */
    private fun formatSignedValue(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return if (value.startsWith("-")) value else "+$value"
    }

    /**
     * 切换券商
     */
    private fun bindBroker(brokerId: Int) {
        // A disabled broker id is ignored, and the fragment keeps its current session.
        if (!BrokerManager.getInstance().isBrokerEnabled(brokerId)) {
            return
        }
        statusCode = brokerId
        // arguments is updated before the session lookup, which goes through getBrokerId() rather
        // than the brokerId parameter.
        arguments?.putInt("broker_id", brokerId)
        brokerInfo = BrokerManager.getInstance().getBrokerSession(getBrokerId())
        // The module is told about the new session first, so the compliance check and the data
        // reload that follow work against it.
        loginStateModule.onBrokerInfoChanged(brokerInfo)
        checkAdequacyIfNeeded()
        requestData()
    }

    private fun initBanner() {
        // The creator inflates trade_df_banner_img for each page and binds one TradeDfBannerItem
        // to it; the indicator uses two drawables, unselected then selected.
        bannerView.setPages(object : CBViewHolderCreator {

            override fun getLayoutId(): Int {
                return R.layout.trade_df_banner_img
            }

            override fun createHolder(itemView: View): Holder<TradeDfBannerItem> {
                return object : Holder<TradeDfBannerItem>(itemView) {

                    private lateinit var imageView: ImageView

                    override fun initView(itemView: View?) {
                        // The !! throws if the banner layout lacks R.id.imageView.
                        imageView = itemView?.findViewById<ImageView>(R.id.imageView)!!
                    }

                    override fun updateUI(data: TradeDfBannerItem?) {
                        // A null bannerImageUrl is passed as an empty string; context!! throws if
                        // the page binds after the fragment detaches.
                        TradeUtil.loadImageWithPlaceholder(
                            context!!,
                            R.drawable.trade_df_banner_default,
                            imageView,
                            data?.bannerImageUrl ?: ""
                        )
                    }

                }
            }

        }, banners)
            .setPageIndicator(intArrayOf(R.drawable.trade_shape_rect_unselect, R.drawable.trade_shape_rect_red_select))
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        // The index comes from the banner, so it must still be a valid position in banners when
        // the click fires.
        bannerView.setOnItemClickListener {
            TradeUtil.openWebPage(context, banners[it].bannerTargetUrl, "")
        }
    }

    /**
     * Returns true to stop onClick. loginFilter is checked first; without a normal token the user
     * is asked to log in, and the action replays the click on the same view, which then passes
     * through onClick and this gate again.
     */
    private fun interceptIfNotLoggedIn(view: View?): Boolean {
        val callback = loginFilter
        if (callback != null && !callback.invoke()) {
            return true
        }
        if (!brokerInfo.isNormalTokenPresent()) {
            showLoginWithAction {
                view?.performClick()
            }
            return true
        }
        return false
    }

    /**
     * Runs only with a normal token and only for brokers flagged needAdequacy, and always asks for
     * the dialog to be shown.
     */
    private fun checkAdequacyIfNeeded() {
        if (!brokerInfo.isNormalTokenPresent()) return
        if (brokerInfo.broker.needAdequacy) {
            checkAdequacy2(true)
        }
    }

    /**
     * 检查合规
     * @param isForShowDialog Boolean 是否显示弹框说明
     */
    private fun checkAdequacy2(isForShowDialog: Boolean) {
        // Only the first ComplianceInfo of the answer is used. An empty answer while refreshing
        // (isForShowDialog false) closes an open dialog, and an empty answer with isForShowDialog
        // true does nothing.
        BrokerManager.getInstance().getDfApi(getBrokerId())
            .checkAdequacy().compose(RxSchedulers.ioMain(this))
            .subscribeSimple(
                onSuccess = {
                    val data = it.data
                    if (!data.isNullOrEmpty()) {
                        showComplianceDialog(data[0], isForShowDialog)
                    } else if (!isForShowDialog && confirmDialog?.isShow() == true) {
                        confirmDialog?.dismiss()
                    }
                },
                showToast = false
            )
    }

    /**
     * 弹出提示框
     * @param complianceInfo
     * @param isForShowDialog Boolean
     */
    private fun showComplianceDialog(
        complianceInfo: ComplianceInfo,
        isForShowDialog: Boolean
    ) {
        //弹框按钮操作
        var cancleText: String? = null
        // Defaults used by the alterType 2 branch; the other branches override the text or actions
        // they need.
        var okText: String = "马上测评"
        var cancleAction: (() -> Boolean)? = null
        var okAction: (() -> Boolean)? = null
        // alterType 1: cancel logs out of this broker and the OK button opens businessUrl. The two
        // lambdas return different Booleans (true after logout, false after opening the page), and
        // TradeConditionConfirmDialog acts on that result.
        if (complianceInfo.alterType == 1) {
            cancleAction = {
                TradeDfManager.logout(brokerInfo)
                true
            }
            okAction = {
                TradeUtil.openWebPage(requireContext(), complianceInfo.businessUrl, null, null)
                false
            }
            cancleText = "退出登录"
        } else {
            // For every other alterType there is nothing to show without a message.
            if (complianceInfo.alterMsg.isNullOrEmpty()) {
                return
            }
            // The key is built per broker id and per trade user id, so each user of each broker
            // gets the dialog at most once per day.
            val keyDate = "trade_dcom_pop_date_${brokerInfo.broker.brokerId}_${brokerInfo.tradeNormalUserId}"
            val date = globalSp.getString(keyDate, "")
            // A stored date that TradeUtil.isToday accepts ends the call here. This includes the
            // refresh path, so on the day the date was stored, a type 2 or other dialog already
            // open is not rebuilt.
            if (!date.isNullOrEmpty() && TradeUtil.isToday(date)) {
                //如果有留痕且在今日展示过则不再展示
                return
            }
            // The date is stored before the dialog appears, and also when isForShowDialog is
            // false.
            val currentDate = TradeUtil.dateFormater2.get()?.format(Date())
            val editor = globalSp.edit()
            if (currentDate is String) {
                editor.putString(keyDate, currentDate)
            } else {
                // A null formatter result throws here, before anything is written or shown.
                throw IllegalArgumentException("类型错误")
            }
            // commit() writes synchronously, so the date is saved before the dialog is built.
            editor.commit()
            // alterType 2: OK opens businessUrl and returns true, and cancel only changes the
            // label because cancleAction stays null.
            if (complianceInfo.alterType == 2) {
                //跳转至合规风险测评(可稍后)
                okAction = {
                    TradeUtil.openWebPage(requireContext(), complianceInfo.businessUrl, null, null)
                    true
                }
                cancleText = "稍后再说"
            } else {
                // Any other alterType is a notice only: one acknowledge text and no actions.
                okText = "知道了"
                okAction = null
                cancleAction = null
            }
        }

        //如果弹框则弹起dialog
        if (isForShowDialog) {
            // The popup cannot be dismissed by touching outside or pressing back, so the user must
            // pick a button.
            val builder = XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
            val confirmDialog = TradeConditionConfirmDialog(requireContext()).apply {
                this.closeShow = false
                this.title = "温馨提示"
                this.content = complianceInfo.alterMsg
                this.cancleText = cancleText
                this.okText = okText
                this.action = okAction
                this.cancleAction = cancleAction
            }
            // Kept so a later checkAdequacy2(false) or onFragmentResume can find it and test
            // isShow().
            this.confirmDialog = confirmDialog
            builder.asCustom(confirmDialog).show()
        } else if (this.confirmDialog?.isShow() == true) {
            val dialog = this.confirmDialog!!
            dialog.closeShow = false
            dialog.title = "温馨提示"
            dialog.content = complianceInfo.alterMsg
            dialog.cancleText = cancleText
            dialog.okText = okText
            dialog.action = okAction
            dialog.cancleAction = cancleAction
            dialog.bindViews()
        }
    }

    /**
     * 这是做文本隐藏处理的
     * @param value String
     * @return String
     */
    protected fun maskIfNotLoggedIn(value: String): String {
        // Depends only on tradeDfAssetsOpenStatus, which the lableAssetsBtn click flips; while it
        // is false, "1,234.56" is shown as "****".
        return if (!brokerInfo.tradeDfAssetsOpenStatus) "****" else value
    }

    /**
     * 登录/未登录 UI 切换
     */
    protected lateinit var loginStateModule: LoginStateModule

    /**
     * Called in initView after brokerInfo is set, because the default module takes the session
     * together with the root view and this fragment.
     */
    open fun createLoginStateModule(view: View): LoginStateModule {
        return LoginStateModuleImpl(view, brokerInfo, this)
    }

    /**
     * 加载状态所作用的内容布局
     */
    protected open fun contentView(): View {
        // Subclasses can return another view so the status layout manager covers a different area.
        return contentLayout
    }

    /**
     * Tracks only the asset request; the banner request in requestData is not stored, so
     * disposeRequest and onFragmentPause never cancel it.
     */
    protected var requestDisposable: Disposable? = null

    /**
     * Safe to call repeatedly; an already disposed or missing subscription is skipped.
     */
    protected fun disposeRequest() {
        val current = requestDisposable
        if (current != null && !current.isDisposed) {
            current.dispose()
        }
    }

    /**
     * Stores the data for later toggles, then sets the activated state and the currency label
     * before refreshAssetViews fills the values. For example, "1,234.5" parses to 1234.5 and is
     * activated, while "-3.2" is not.
     */
    protected open fun updateAssets(assetsInfo: TradeDfAssetsInfo) {
        this.assetsInfo = assetsInfo
        val assetsDetailView = loginStateModule.getAssetsDetailView()
        // Non-negative profit activates the detail view. Missing or non-numeric profit text counts
        // as 0.0, so it is activated too.
        assetsDetailView.isActivated = (assetsInfo.currentProfitText?.replace(",", "")?.toDoubleOrNull() ?: 0.0) >= 0
        // 总资产(币种)
        lableAssetsBtn.text =
            String.format("总资产(%s）", assetsInfo.getCurrencyLable())

        refreshAssetViews()
    }

    /**
     * 刷新
     */
    protected open fun refreshAssetViews() {
        // The label is activated while values are hidden, which is the opposite of the open flag.
        lableAssetsBtn.isActivated = !brokerInfo.tradeDfAssetsOpenStatus
        // All six values pass through maskIfNotLoggedIn, so one flag hides or shows them together.
        assetsInfo?.let {
            // 总资产
            valueAssetsTotal.text = maskIfNotLoggedIn(it.totalAssetText)

            // 今日盈亏1
            valueTodayProfit1.text = maskIfNotLoggedIn(formatSignedValue(it.currentProfitText))

            // 今日盈亏2
            valueTodayProfit2.text = maskIfNotLoggedIn(formatSignedValue(it.currentProfitPercentText))

            // 总负债
            valuePositionValue.text = maskIfNotLoggedIn(it.totalDebtText)

            // 净资产
            valueUsefulMoney.text = maskIfNotLoggedIn(it.netAssetText)

            // 维持担保比例
            valueCanDeliverMoney.text = maskIfNotLoggedIn(it.collateralRatioText)
        }
    }

    /**
     * A null list, an empty list, or one equal element by element to the current list is ignored.
     * Looping is enabled only for two or more items, so a single banner does not scroll.
     */
    protected fun updateBanners(data: List<TradeDfBannerItem>?) {
        if (data != null && !data.isEmpty() && banners != data) {
            banners.clear()
            banners.addAll(data)
            bannerView.setCanLoop(banners.size > 1)
            bannerView.notifyDataSetChanged()
        }
    }

    /**
     * 设置登录校验的方法
     */
    fun setLoginFilter(filter: () -> Boolean): TradeFiniancingHomeFragment {
        // Returns this for chaining; the filter takes effect on the next click that reaches
        // interceptIfNotLoggedIn.
        this.loginFilter = filter
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_finiancing_home_view
    }

    /**
     * The order matters: brokerInfo comes before createLoginStateModule, which needs it. All views
     * and the banner are bound before requestData, whose callbacks use smartRefreshLayout and
     * bannerView.
     */
    override fun initView(rootView: View?) {

        rootView?.run {

            brokerInfo = BrokerManager.getInstance().getBrokerSession(getBrokerId())

            loginStateModule = createLoginStateModule(rootView)

            smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
            contentLayout = findViewById(R.id.contentLayout)
            lableAssetsBtn = findViewById(R.id.lableAssetsBtn)

            valueAssetsTotal = findViewById(R.id.valueAssetsTotal)
            valueTodayProfit1 = findViewById(R.id.valueTodayProfit1)
            valueTodayProfit2 = findViewById(R.id.valueTodayProfit2)
            homeNextIcon = findViewById(R.id.home_next_icon)


            valuePositionValue = findViewById(R.id.valuePositionValue)
            valueUsefulMoney = findViewById(R.id.valueUsefulMoney)
            valueCanDeliverMoney = findViewById(R.id.valueCanDeliverMoney)

            assetsBuyBtn = findViewById(R.id.assetsBuyBtn)
            assetsSellBtn = findViewById(R.id.assetsSellBtn)
            assetsLookBtn = findViewById(R.id.assetsLookBtn)
            assetsNewStockBuyBtn = findViewById(R.id.assetsNewStockBuyBtn)
            sellQuanHuanKuanBtn = findViewById(R.id.sellQuanHuanKuanBtn)
            zhijieHuanKuanBtn = findViewById(R.id.zhijieHuanKuanBtn)
            buyQuanHuanQuanBtn = findViewById(R.id.buyQuanHuanQuanBtn)
            zhijieHuanQuanBtn = findViewById(R.id.zhijieHuanQuanBtn)

            bannerView = findViewById(R.id.bannerView)

            myAssetsBtn = findViewById(R.id.my_assets_btn)
            myHoldingBtn = findViewById(R.id.my_holding_btn)
            myWeituoBtn = findViewById(R.id.my_weituo_btn)
            myChengjiaoQueryBtn = findViewById(R.id.my_chengjiao_query_btn)
            myFuzhaiBtn = findViewById(R.id.my_fuzhai_btn)
            myBankTransferBtn = findViewById(R.id.my_bank_transfer_btn)
            myDanbaoBtn = findViewById(R.id.my_danbao_btn)
            myConstractBtn = findViewById(R.id.my_constract_btn)

            smartRefreshLayout.setOnRefreshListener(this@TradeFiniancingHomeFragment)

            // Only these views are registered here. The ids asset_switch_cb, unLoginText,
            // unLoginBanner and switch_account are not in this array, so their branches in onClick
            // run only when a click on those ids reaches onClick.
            arrayOf(homeNextIcon,valueTodayProfit1,assetsBuyBtn, assetsSellBtn, assetsLookBtn,
                assetsNewStockBuyBtn, sellQuanHuanKuanBtn, zhijieHuanKuanBtn,
                myAssetsBtn, buyQuanHuanQuanBtn, zhijieHuanQuanBtn, myHoldingBtn,
                myWeituoBtn, myChengjiaoQueryBtn, myFuzhaiBtn, myBankTransferBtn, myDanbaoBtn, myConstractBtn, lableAssetsBtn
            ).forEach { view ->
                view?.setOnClickListener(this@TradeFiniancingHomeFragment)
            }

            /*
                设置smartRefreshLayout的顶部外边距
            */
            if (paddingTop > 0) {
                (smartRefreshLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                    // Applied only when the layout params support margins; otherwise paddingTop
                    // has no effect.
                    topMargin = paddingTop
                }
            }

            initBanner()

            // 内容模块操作
            initStatusLayoutManager(contentView())

            // Assets and banners load before the compliance check, which starts its own request.
            requestData()

            checkAdequacyIfNeeded()
        }
    }

    /**
     * Switches the whole page to the chosen broker; bindBroker ignores disabled ids.
     */
    override fun onBrokerSelected(brokerId: Int) {
        bindBroker(brokerId)
    }

    override fun isUseEventBus(): Boolean {
        return true
    }


    /**
     * Repeated clicks are dropped first. The unLoginText and unLoginBanner ids skip the login
     * gate, and every other id, including a null view, must pass interceptIfNotLoggedIn.
     */
    override fun onClick(v: View?) {
        if (TradeUtil.isRepeatedClick(v)
            || ((v?.id == R.id.unLoginText || v?.id == R.id.unLoginBanner) == false && interceptIfNotLoggedIn(v))
        ) {
            return
        }
        // Stops here if the fragment has no context, since the branches below use context!! or
        // need one to start pages.
        if (context == null) {
            return
        }
        when (v?.id) {
            // 资产开关
            R.id.asset_switch_cb,
            R.id.lableAssetsBtn -> {
                // Only flips the flag and redraws the cached values; no request is made.
                brokerInfo.tradeDfAssetsOpenStatus = !brokerInfo.tradeDfAssetsOpenStatus
                refreshAssetViews()
            }
            //登录注册
            R.id.unLoginText,
            R.id.unLoginBanner -> {
                // Opens the broker's booking URL with a fixed title and the extra argument 1.
                val bookUrl = brokerInfo.broker.bookUrl
                TradeUtil.openWebPage(
                    context!!,
                    bookUrl,
                    "融资融券预约开户",
                    1
                )
            }
            // The eight trade buttons all open the sale-type page for this broker; each pairs a
            // TradeDfSaleTypeEnum with a TradeTypeEnum, and this one uses the defaults.
            R.id.assetsBuyBtn -> {
                TradeDfManager.openSaleTypePage(
                    getContext(), getBrokerId()
                )
            }
            R.id.assetsSellBtn -> {
                TradeDfManager.openSaleTypePage(
                    getContext(), getBrokerId(),
                    TradeDfSaleTypeEnum.SALE_SELL
                )
            }
            R.id.assetsLookBtn -> {
                TradeDfManager.openSaleTypePage(
                    getContext(), getBrokerId(),
                    TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.DF_TRADE
                )
            }
            R.id.assetsNewStockBuyBtn -> {
                TradeDfManager.openSaleTypePage(
                    getContext(), getBrokerId(),
                    TradeDfSaleTypeEnum.SALE_SELL, TradeTypeEnum.DF_TRADE
                )
            }
            R.id.sellQuanHuanKuanBtn -> {
                TradeDfManager.openSaleTypePage(
                    getContext(), getBrokerId(),
                    TradeDfSaleTypeEnum.SALE_SELL, TradeTypeEnum.COUPON_TRADE
                )
            }
            R.id.zhijieHuanKuanBtn -> {
                TradeDfManager.openSaleTypePage(
                    getContext(), getBrokerId(),
                    TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.STRAIGHT_MONEY_TRADE
                )
            }
            R.id.buyQuanHuanQuanBtn -> {
                TradeDfManager.openSaleTypePage(
                    getContext(), getBrokerId(),
                    TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.COUPON_TRADE
                )
            }
            R.id.zhijieHuanQuanBtn -> {
                TradeDfManager.openSaleTypePage(
                    getContext(), getBrokerId(),
                    TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.STRAIGHT_COUPON_TRADE
                )
            }
            // The account link, the first profit value and the arrow icon all open the same assets
            // page.
            R.id.my_assets_btn,
            R.id.valueTodayProfit1,
            R.id.home_next_icon -> {
                TradeDfFragmentActivity.start(
                    getContext(),
                    getBrokerId(),
                    TradeDfFragmentEnum.ASSETS_TYPE
                )
            }
            R.id.my_holding_btn -> {
                TradeDfFragmentActivity.start(
                    getContext(),
                    getBrokerId(),
                    TradeDfFragmentEnum.POSITION_TYPE
                )
            }
            R.id.my_weituo_btn -> {
                TradeDfViewPagerActivity.launch(
                    context!!,
                    getBrokerId(),
                    TradeDfViewPagerEnum.TRADE_INFO
                )
            }
            R.id.my_chengjiao_query_btn -> {
                TradeDfViewPagerActivity.launch(
                    context!!,
                    getBrokerId(),
                    TradeDfViewPagerEnum.TRADE_INFO, 1
                )
            }
            R.id.my_fuzhai_btn -> {
                TradeDfViewPagerActivity.launch(
                    context!!,
                    getBrokerId(),
                    TradeDfViewPagerEnum.LIAB_INFO
                )
            }
            R.id.my_bank_transfer_btn -> {
                // The broker id is attached to the Intent so the transfer page works against the
                // same broker.
                startActivity(Intent(getContext(), TradeDfBankTransferActivity::class.java).putBrokerId(getBrokerId()))
            }
            R.id.my_danbao_btn -> {
                TradeDfViewPagerActivity.launch(
                    context!!,
                    getBrokerId(),
                    TradeDfViewPagerEnum.INSURE_INFO
                )
            }
            // Registered for clicks but deliberately does nothing.
            R.id.my_constract_btn -> {
                // 合同入口暂无操作
            }
            R.id.switch_account -> {
                // Here view is the fragment's own root view from Fragment.getView(), not the
                // clicked v, so that is what the action clicks.
                showLoginWithAction {
                    view?.performClick()
                }
            }
        }
    }

    /**
     * 页面暂停
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        // Pausing cancels only the pending asset request.
        disposeRequest()
    }

    /**
     * 页面恢复
     * @param firstResume Boolean
     */
    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The first resume is skipped because initView already calls requestData. Later resumes
        // refresh the data and re-check compliance only when the stored dialog passes the isShow()
        // test.
        if (!firstResume) {
            requestData()
            if (confirmDialog?.isShow() == true) {
                // Passing false updates the open dialog instead of stacking a new one.
                checkAdequacy2(false)
            }
        }
    }

    /**
     * 下拉刷新
     * @param refreshLayout RefreshLayout?
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // finishRefresh comes from the request callbacks; without a token only the banner request
        // ends the refresh.
        requestData()
    }

    /**
     * 登录回调
     * @param event TradeDfUserAccountEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLogIn(event: TradeDfUserAccountEvent) {
        // Any account event reloads the page, but only a login also runs the compliance check.
        requestData()
        if (event.isLogin) {
            checkAdequacyIfNeeded()
        }
    }

    override fun showLoginWithAction(action: (() -> Unit)?) {
        // A parent fragment that implements DfChooseBrokerListener handles the login and receives
        // the replay action.
        val chooseListener = parentFragment as? DfChooseBrokerListener
        if (chooseListener != null) {
            chooseListener.showLoginWithAction(action)
        } else {
            // Without such a parent, login opens for broker id 10, action is not used, and a
            // successful login rebinds the page to that broker. activity!! throws when the
            // fragment is detached.
            TradeDfManager.startLoginPage(activity!!, 10, false) { state ->
                if (state) {
                    bindBroker(10)
                }
            }
        }
    }

    /**
     * 请求数据
     */
    override fun requestData() {
        // Cancels the previous asset request, so only the latest response updates the views.
        disposeRequest()
        if (brokerInfo.isNormalTokenPresent()) {
            // The logged-in UI is switched on before the response arrives.
            loginStateModule.setLoggedIn(true)
            val request = BrokerManager.getInstance().getDfApi(getBrokerId()).getAssetsInfo()
                .compose(RxSchedulers.retryOnTimeout(5)).compose(RxSchedulers.ioMain(this))
            // Success and failure both show the content and end the pull-to-refresh; only success
            // with non-null data updates the assets.
            requestDisposable = request.subscribeResult(
                onSuccess = {
                    // 更新资产
                    it.data?.let { data -> updateAssets(data) }
                    showContentView()
                    smartRefreshLayout.finishRefresh()
                },
                onFailure = {
                    showContentView()
                    smartRefreshLayout.finishRefresh()
                },
                fragment = this,
                showDialog = false,
                showToast = false,
                tag = "tag_3"
            )
        } else {
            // Without a token no asset request is made, and the logged-out UI is shown right away.
            showContentView()
            loginStateModule.setLoggedIn(false)
        }

        // Banners load on every call, logged in or not, and the list is read from the "bannerList"
        // entry of the response.
        BrokerManager.getInstance().getDfApi(getBrokerId())
            .getBannerInfo()
            .compose(RxSchedulers.ioMain(this))
            .subscribeResult(
                onSuccess = {
                    showContentView()
                    updateBanners(it.data?.get("bannerList"))
                    smartRefreshLayout.finishRefresh()
                },
                onFailure = {
                    smartRefreshLayout.finishRefresh()
                },
                showDialog = false,
                showToast = false,
                tag = "tag_3"
            )
    }


    override fun restoreArguments(bundle: Bundle?) {
        // A null bundle, or one without the key, gives 0, and initView then leaves the margin
        // unchanged.
        paddingTop = bundle?.getInt(PADDING_TOP_KEY) ?: 0
    }

}
