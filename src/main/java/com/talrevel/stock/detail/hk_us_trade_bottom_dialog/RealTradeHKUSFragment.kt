/*
 * Shows a bottom dialog for trading a stock that switches between three panels: a broker picker, a
 * trade panel with buy and sell buttons for the chosen broker, and a day-trade tip. newInstance
 * packs the market, the day-trade flag and two pairs of button captions into arguments, and
 * onCreate reads them back. initView then picks the first panel from the stored broker type and
 * the account state. Every panel switch first calls hideSelectionViews, and showTradeTypeView
 * re-reads the broker type from UserSessionManager, so a broker choice must be saved with
 * setBrokerType before it runs. Buy and sell taps go out through TradeActionCallBack and then
 * close the dialog.
 */
package com.talrevel.stock.detail.hk_us_trade_bottom_dialog

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hz.hkus.R
import com.talrevel.stock.MyApplication
import com.talrevel.stock.data.manager.ForeignTradeManager
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.detail.trade_bottom_dialog.TradeBottomBaseFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.StockUtils

/**
 * 描述:港股美股股票详情页面交易入口对话框
 */
class RealTradeHKUSFragment : TradeBottomBaseFragment() {
    /**
     * Turns on the day-trade entry, but showTradeTypeView only shows it when the broker type is 0.
     */
    var hasDTTrade = false
    /**
     * Cached broker type, 0 or 1 as compared in showTradeTypeView; each panel switch re-reads it
     * from UserSessionManager rather than relying on the cached value.
     */
    var tradeType = 0
    var hasAccount = false
    /**
     * Receives the sell and buy taps; when it is null those taps only close the dialog.
     */
    var tradeActionCallBack: TradeActionCallBack? = null
    var stockMarket: String = ""
    /**
     * Captions for the trade panel when the broker type is 0; the tjz pair below is used for type
     * 1.
     */
    var buyBtnText = ""
    var sellBtnText = ""
    var tjzBuyBtnText = ""
    var tjzSellBtnText = ""
    /**
     * Account status read in initView: empty shows the open-account button, "0" shows the
     * password-reset button, and any other value shows the fund account ID; only "1" and "2" let
     * broker type 0 be chosen.
     */
    var openAccountStatus = ""
    var fundAccountId: String? = ""
    var fundAccountId2: String? = null

    /**
     * Runs when the fragment object is built, so both account IDs are read once then and not
     * refreshed while the dialog is open; fundAccountId keeps its empty default if the application
     * or its open-account info is null.
     */
    init {
        if (MyApplication.getInstance() != null && MyApplication.getInstance().userOpenAccountInfo != null) {
            fundAccountId = MyApplication.getInstance().userOpenAccountInfo.fundAccountID
        }
        fundAccountId2 = StockUtils.getFundAccountId2()
    }

    /**
     * Shared by every clickable view registered in initView; each branch either closes the dialog
     * or swaps panels, and any id not listed falls to the else branch and just closes it.
     */
    val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.ivSell,
            R.id.tvSell -> {
                // Sell taps map to onFirstAction and buy taps to onSecondAction, and the callback
                // fires before dismiss.
                tradeActionCallBack?.onFirstAction()
                dismiss()
            }

            R.id.ivBuy,
            R.id.tvBuy -> {
                tradeActionCallBack?.onSecondAction()
                dismiss()
            }

            R.id.ivDayTrade,
            R.id.tvDayTrade -> {
                // All panels are hidden first so the tip replaces the trade panel instead of
                // stacking on top of it.
                hideSelectionViews()
                val dayTradeTipLinearLayout =
                    rootView.findViewById<LinearLayout>(R.id.dayTradeTipLlayout)
                dayTradeTipLinearLayout.visibility = View.VISIBLE
            }

            R.id.ivSwitch -> {
                showBrokerView()
            }

            R.id.TJZLogoBg -> {//选择的是同金所
                // Broker type 1 is saved only when an account exists for this stock's market;
                // otherwise the tap leaves the picker as it is and the dialog stays open.
                if (checkAccountOpened(false)) {
                    UserSessionManager.setBrokerType(1, true)
                    showTradeTypeView()
                }
            }

            R.id.YLLogoBg -> { // 选择的是证券
                // For example, a status of "0" leaves the picker showing, because only "1" and "2"
                // save broker type 0.
                if ("1" == openAccountStatus || "2" == openAccountStatus) {
                    UserSessionManager.setBrokerType(0, true)
                    showTradeTypeView()
                }
            }

            R.id.TJZOpenTv -> {//开通同金所
                // Passing true opens the market's account page before the check; the check's
                // result is ignored here and the dialog closes.
                checkAccountOpened(true)
                dismiss()
            }

            R.id.YLOpenTv -> {//开通证券账户

                RequestManager2.openAccountOpenUrl()

                dismiss()
            }

            R.id.YLSetPwdTv -> {//重置交易密码

                RequestManager2.openTradePwdReset()

                dismiss()

            }

            R.id.downloadGPNAPPTv -> {//去下载APP
                // Launches the package named by ForeignTradeManager through CommonUtils, then
                // closes.
                CommonUtils.openPackage(activity, ForeignTradeManager.packageName, "")
                dismiss()
            }

            else -> dismiss()
        }
    }

    /**
     * Hides all three panels; every show method calls this first so that only the one it then
     * reveals is visible.
     */
    private fun hideSelectionViews() {
        val dayTradeTipLinearLayout =
            rootView.findViewById<LinearLayout>(R.id.dayTradeTipLlayout)
        dayTradeTipLinearLayout.visibility = View.GONE

        val selectBrokerConstraintLayout =
            rootView.findViewById<ConstraintLayout>(R.id.selectBrokerCLayout)
        selectBrokerConstraintLayout.visibility = View.GONE

        val selectTradeTypeConstraintLayout =
            rootView.findViewById<ConstraintLayout>(R.id.selectTradeTypeCLayout)
        selectTradeTypeConstraintLayout.visibility = View.GONE
    }

    /**
     * 展示券商选择视图
     *
     */
    private fun showBrokerView() {
        hideSelectionViews()
        tradeType = UserSessionManager.getBrokerType()

        val selectBrokerConstraintLayout =
            rootView.findViewById<ConstraintLayout>(R.id.selectBrokerCLayout)
        selectBrokerConstraintLayout.visibility = View.VISIBLE
        // 加载证券logo+名称
        StockDisplayUtils.loadBrokerLogoWithName(
            1,
            rootView.findViewById<ImageView>(R.id.YLSecurityLogoTV),
            rootView.findViewById<TextView>(R.id.YLSecurityTxtTV)
        )
        // 加载同金所logo+名称
        StockDisplayUtils.loadBrokerLogoWithName(
            2,
            rootView.findViewById<ImageView>(R.id.securityLogoTV),
            rootView.findViewById<TextView>(R.id.securityTxtTV)
        )

        // Type 1 row: when an account exists for this market, the open button is replaced by the
        // second fund account ID, which is read fresh here rather than taken from fundAccountId2.
        if (checkAccountOpened(false)) {
            rootView.findViewById<TextView>(R.id.TJZOpenTv).visibility = View.GONE

            rootView.findViewById<TextView>(R.id.describeTV).apply {
                visibility = View.VISIBLE
                text = StockUtils.getFundAccountId2()
            }
        } else {
            rootView.findViewById<TextView>(R.id.TJZOpenTv).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.describeTV).visibility = View.GONE
        }

        // The type 0 row has three states driven by openAccountStatus, matching the YLLogoBg rule
        // in the click listener.
        if (CommonUtils.isNullOrEmpty(openAccountStatus)) {
            rootView.findViewById<TextView>(R.id.YLOpenTv).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.YLDescribeTV).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.YLSetPwdTv).visibility = View.GONE
        } else if ("0" == openAccountStatus) {
            rootView.findViewById<TextView>(R.id.YLOpenTv).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.YLDescribeTV).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.YLSetPwdTv).visibility = View.VISIBLE
        } else {
            rootView.findViewById<TextView>(R.id.YLOpenTv).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.YLDescribeTV).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.YLSetPwdTv).visibility = View.GONE
            // Reads the fund account ID directly from the application's open-account info, not
            // from the fundAccountId snapshot.
            rootView.findViewById<TextView>(R.id.YLDescribeTV).text =
                MyApplication.getInstance().userOpenAccountInfo.fundAccountID
        }
    }

    /**
     * 展示所选券商的交易视图
     */
    private fun showTradeTypeView() {
        hideSelectionViews()
        // Re-read so that a setBrokerType call made just before this takes effect.
        tradeType = UserSessionManager.getBrokerType()

        val selectTradeTypeConstraintLayout =
            rootView.findViewById<ConstraintLayout>(R.id.selectTradeTypeCLayout)
        selectTradeTypeConstraintLayout.visibility = View.VISIBLE
        // Only types 0 and 1 fill the panel; any other value leaves the title, account and
        // captions as the layout has them.
        if (tradeType == 0) {
            // 加载证券logo+名称
            StockDisplayUtils.loadBrokerLogoWithName(
                1, rootView.findViewById<ImageView>(R.id.ivTitle),
                rootView.findViewById<TextView>(R.id.tvName)
            )
            // Shows the account as "(id)", or nothing when fundAccountId is null or empty.
            rootView.findViewById<TextView>(R.id.tvUserName).apply {
                text =
                    if (!CommonUtils.isNullOrEmpty(fundAccountId)) "($fundAccountId)" else ""
            }

            rootView.findViewById<TextView>(R.id.tvBuy).apply {
                text = buyBtnText
            }
            rootView.findViewById<TextView>(R.id.tvSell).apply {
                text = sellBtnText
            }
        } else if (1 == tradeType) {
            // 加载同金所logo+名称
            StockDisplayUtils.loadBrokerLogoWithName(
                2,
                rootView.findViewById<ImageView>(R.id.ivTitle),
                rootView.findViewById<TextView>(R.id.tvName)
            )
            rootView.findViewById<TextView>(R.id.tvUserName).apply {
                text = if (fundAccountId2 != null) "($fundAccountId2)" else ""
            }

            rootView.findViewById<TextView>(R.id.tvBuy).apply {
                text = tjzBuyBtnText
            }
            rootView.findViewById<TextView>(R.id.tvSell).apply {
                text = tjzSellBtnText
            }
        }
        // The day-trade entry appears only for broker type 0, and only when hasDTTrade was passed
        // as true.
        if (hasDTTrade && tradeType == 0) {
            rootView.findViewById<ImageView>(R.id.ivDayTrade).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ImageView>(R.id.ivDayTrade).visibility = View.GONE
        }
    }

    /**
     * 是否已经开户,
     *
     * @param isClick 是否由点击触发，点击时先执行对应市场的跳转，再判断当前的开户状态
     */
    private fun checkAccountOpened(isClick: Boolean): Boolean {
        // Chooses the market from stockMarket and checks that market's account flag: HK uses
        // hasAccount, US uses hasAccount4US and A-share uses hasAccount4A. A market matching none
        // of the three returns false, as does a market whose flag is false. With isClick set, the
        // market's open page is launched first, whatever the account state.
        if (MarketTypeUtil.isHkMarket(stockMarket)) {
            if (isClick) {
                RequestManager2.openSecuritiesPage()
            }

            if (StockUtils.hasAccount()) {
                return true
            }
        } else if (MarketTypeUtil.isUsMarket(stockMarket)) {
            if (isClick) {
                RequestManager2.openTaojinOpenPageUS()
            }

            if (StockUtils.hasAccount4US()) {
                return true
            }
        } else if (MarketTypeUtil.isAShareMarket(stockMarket)) {
            if (isClick) {
                RequestManager2.openTaojinOpenPage4A()
            }

            if (StockUtils.hasAccount4A()) {
                return true
            }
        }

        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_real_hk_us_trade
    }

    /**
     * 初始化界面
     */
    override fun initView(view: View?) {
        // Loads the broker type, the HK account flag and the open-account status before a panel is
        // chosen, because the condition below and showBrokerView read openAccountStatus.
        tradeType = UserSessionManager.getBrokerType()
        hasAccount = StockUtils.hasAccount()
        openAccountStatus = MyApplication.getInstance().userOpenAccountStatusValue

        // Because && binds tighter than ||, this reads as (account open for this market and broker
        // type 1) or (status "1" or "2" and broker type 0). For example, broker type 0 with status
        // "2" opens the trade panel, while broker type 1 with no account for the market falls back
        // to the picker.
        if (checkAccountOpened(false) && 1 == UserSessionManager.getBrokerType() || (("1" == openAccountStatus || "2" == openAccountStatus) && UserSessionManager.getBrokerType() == 0)
        ) {
            showTradeTypeView()
        } else {
            showBrokerView()
        }
        // Listeners are attached after the first panel is chosen, and all of them route to
        // onClickListener.
        rootView.findViewById<Group>(R.id.groupLoginInfo).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.ivSwitch).setOnClickListener(onClickListener)
        rootView.findViewById<ImageView>(R.id.ivSwitch).setOnClickListener(onClickListener)
        rootView.findViewById<ImageView>(R.id.ivBuy).setOnClickListener(onClickListener)
        rootView.findViewById<TextView>(R.id.tvBuy).setOnClickListener(onClickListener)
        rootView.findViewById<ImageView>(R.id.ivSell).setOnClickListener(onClickListener)
        rootView.findViewById<TextView>(R.id.tvSell).setOnClickListener(onClickListener)
        rootView.findViewById<ImageView>(R.id.ivDayTrade).setOnClickListener(onClickListener)
        rootView.findViewById<TextView>(R.id.tvDayTrade).setOnClickListener(onClickListener)
        //未开户
        rootView.findViewById<TextView>(R.id.TJZOpenTv).setOnClickListener(onClickListener)
        rootView.findViewById<TextView>(R.id.YLOpenTv).setOnClickListener(onClickListener)
        rootView.findViewById<TextView>(R.id.YLSetPwdTv).setOnClickListener(onClickListener)
        //选择券商
        rootView.findViewById<TextView>(R.id.TJZLogoBg).setOnClickListener(onClickListener)
        rootView.findViewById<TextView>(R.id.YLLogoBg).setOnClickListener(onClickListener)
        rootView.findViewById<TextView>(R.id.downloadGPNAPPTv)
            .setOnClickListener(onClickListener)

    }

    companion object {
        /**
         * 初始化
         */
        fun newInstance(
            hasDTTrade: Boolean,
            stockMarket: String,
            buyBtnText: String,
            sellBtnText: String,
            tjzBuyBtnText: String,
            tjzSellBtnText: String
        ): RealTradeHKUSFragment {
            // The keys put here must match the ones read back in onCreate; the values are kept in
            // the fragment's arguments bundle, which Android restores when it recreates the
            // fragment.
            val args = RealTradeHKUSFragment()
            val bundle = Bundle()
            bundle.putBoolean("hasDTTrade", hasDTTrade)
            bundle.putString("stockMarket", stockMarket)
            bundle.putString("buyBtnText", buyBtnText)
            bundle.putString("sellBtnText", sellBtnText)
            bundle.putString("tjzBuyBtnText", tjzBuyBtnText)
            bundle.putString("tjzSellBtnText", tjzSellBtnText)
            args.arguments = bundle
            return args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to false or an empty string, so a fragment made without
        // newInstance shows blank captions and no day-trade entry; onCreate runs before
        // onCreateView, so these fields are filled before the view is built.
        hasDTTrade = arguments?.getBoolean("hasDTTrade") ?: false
        stockMarket = arguments?.getString("stockMarket") ?: ""
        buyBtnText = arguments?.getString("buyBtnText") ?: ""
        sellBtnText = arguments?.getString("sellBtnText") ?: ""

        tjzBuyBtnText = arguments?.getString("tjzBuyBtnText") ?: ""
        tjzSellBtnText = arguments?.getString("tjzSellBtnText") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Set through tradeActionCallBack; onFirstAction receives sell taps and onSecondAction
     * receives buy taps.
     */
    interface TradeActionCallBack {
        fun onFirstAction()
        fun onSecondAction()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
