/*
 * Handles the DF trading flows for a broker session: account login, logout, menu navigation and
 * opening the order pages. Login runs through loginWithPermission or loginWithAccount. These post
 * the credentials to the broker's DF API and, on success, write the token and user id back into
 * the BrokerTradeSession that the caller shares. logout reads that token and clears it, and
 * startLoginPage skips the login screen when the session reports isNormalTokenPresent.
 * handleNavigation, openTradeByStockCode and startLoginPage all resolve the session or page by
 * brokerId, and most trade buttons end in openSaleTypePage. Login and the biometric toggle use the
 * same "tag_3" key.
 */
package com.talrevel.trade.df

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.ch.xpopup.XPopup
import com.lxj.xpermission.XPermission
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DeviceInfo
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.StringUtils2
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.TradeManager
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.SoterManager
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.co.logic.TradeFingerprintManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.activity.TradeDfBankTransferActivity
import com.talrevel.trade.df.activity.TradeDfFragmentActivity
import com.talrevel.trade.df.activity.TradeDfFragmentEnum
import com.talrevel.trade.df.activity.TradeDfViewPagerActivity
import com.talrevel.trade.df.activity.TradeDfViewPagerEnum
import com.talrevel.trade.df.dialog.TradeDfBrokerLoginDialog
import com.talrevel.trade.df.dialog.TradeDfLogoutDialog
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfUserAccountEvent
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.entity.NavigationBtnType
import com.talrevel.trade.normal.entity.NormalNavigationBtn
import com.talrevel.trade.normal.entity.TradeNormalCodeInfo
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.util.ChannelUtil
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.messenger.ActivityMessenger
import io.reactivex.ObservableTransformer
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.EventBus

/**
 * Holds no fields of its own. All state is read from or written to the BrokerTradeSession, either
 * passed in or fetched from TradeBrokerManager by brokerId.
 */
object TradeDfManager {

    /**
     * Returns whatever TradeUtil.formatBrokerLabel builds from the session's DF user id, its
     * broker name and its isNormalTokenPresent result. checkLoginState is forwarded to it
     * unchanged.
     */
    fun getAuthToken(brokerExInfo: BrokerTradeSession, checkLoginState: Boolean = true): String {
        return TradeUtil.formatBrokerLabel(brokerExInfo.tradeDfUserId,
            brokerExInfo.broker.brokerName,
            brokerExInfo.isNormalTokenPresent(),
            checkLoginState)
    }

    fun maskAccount(brokerExInfo: BrokerTradeSession): String {
        // Keeps the first two and last three characters and replaces everything between them with
        // five stars. For example, "1234567890" becomes replaceRange(2, 7), giving "12*****890".
        // An id of exactly five characters keeps every character and just gets the stars inserted
        // after the second.
        return brokerExInfo.tradeDfUserId.replaceRange(2, brokerExInfo.tradeDfUserId.length - 3, "*****")
    }

    /**
     * Requests READ_PHONE_STATE before logging in. This permission is read later for the device
     * info sent with the login request.
     */
    @SuppressLint("WrongConstant")
    fun loginWithPermission(context: Context, transformer: ObservableTransformer<ResWrapper<String>, ResWrapper<String>>,
        brokerInfo: BrokerTradeSession, account: String,
        password: String,
        byBiometric: Boolean = false, code: String? = null, codeKey: String? = null, action: (Boolean, TradeNormalCodeInfo?) -> Unit) {
        // onGranted and onDenied make the same loginWithAccount call, so the login goes ahead
        // whatever the user answers.
        XPermission.create(context, Manifest.permission.READ_PHONE_STATE)
                .callback(
                    object : XPermission.SimpleCallback {
                        override fun onGranted() {
                            loginWithAccount(
                                context,
                                transformer,
                                brokerInfo,
                                account,
                                password,
                                byBiometric = byBiometric,
                                code = code,
                                codeKey = codeKey,
                                action = action
                            )
                        }

                        override fun onDenied() {
                            loginWithAccount(
                                context,
                                transformer,
                                brokerInfo,
                                account,
                                password,
                                byBiometric = byBiometric,
                                code = code,
                                codeKey = codeKey,
                                action = action
                            )
                        }
                    }).request()
    }

    fun logout(brokerExInfo: BrokerTradeSession) {
        // With no token there is nothing to end, so no event is posted and no request is sent.
        if (TextUtils.isEmpty(brokerExInfo.tradeDfUserToken)) {
            return
        }
        val userToken = brokerExInfo.tradeDfUserToken
        // Captures the token before blanking the session. The local state is then logged out at
        // once, even if the network call below fails, while the request still carries the old
        // token as its Bearer header.
        brokerExInfo.tradeDfUserToken = ""
        EventBus.getDefault().post(TradeDfUserAccountEvent(false))
        // Fire-and-forget call: the result is subscribed with showToast = false and is otherwise
        // ignored.
        TradeBrokerManager.getInstance().getDfApi(brokerExInfo.broker.brokerId).logoutAccount("Bearer $userToken").compose(RxSchedulers.ioMain()).subscribeResult(showToast = false)
    }

    /**
     * 账号密码登录，需要验证码时通过 action 回传验证码信息
     */
    fun loginWithAccount(context: Context, transformer: ObservableTransformer<ResWrapper<String>, ResWrapper<String>>,
        brokerInfo: BrokerTradeSession, account: String,
        password: String,
        byBiometric: Boolean = false, code: String? = null,
        codeKey: String? = null, action: (Boolean, TradeNormalCodeInfo?) -> Unit) {
        // The request map mixes user input with TradeSdkInfo fields. A null result from
        // StringUtils2.encrypt is sent as an empty password rather than aborting the call. code
        // and codeKey stay null on a first attempt and carry the captcha answer on a retry.
        val sdkInfo = TradeSdkInfo
        TradeBrokerManager.getInstance().getDfApi(brokerInfo.broker.brokerId)
                .loginAccountWithCode(mapOf(
                        Pair("brokerId", ""),
                        Pair("accountType", 0),
                        Pair("accountId", account),
                        Pair("accountPwd", StringUtils2.encrypt(password) ?: ""),
                        Pair("code", code),
                        Pair("codeKey", codeKey),
                        Pair("AppType", sdkInfo.appPackage),
                        Pair("EncryptMobile", sdkInfo.authHash),
                        Pair("appId", sdkInfo.versionCode.toString()),
                        Pair("appUserId", sdkInfo.userId),
                        Pair("EncryptMethod", sdkInfo.encryptFlag),
                        Pair("expireMinutes", 30),
                        Pair("clientDeviceInfo", mapOf<String, Any?>(
                            Pair("deviceType", 2),
                            Pair("lip", DeviceInfo.localIp()),
                            Pair("mac", DeviceInfo.macAddress()),
                            Pair("imei", ChannelUtil.imei(context)),
                            Pair("osv", "Android" + Build.VERSION.RELEASE)
                        ))
                ))
                .compose(transformer)
                .subscribeResult(onSuccess = {
                    if (!TextUtils.isEmpty(it.token)) {
                        // A non-empty token is the only success signal. The token is stored first,
                        // so anything that runs next can already see the logged-in session.
                        brokerInfo.tradeDfUserToken = it.token!!

                        // Falls back to the typed account when the server returns no broker user
                        // id. Values from this field are what maskAccount and getAuthToken later
                        // display.
                        brokerInfo.tradeDfUserId = if (!it.brokerUserId.isNullOrEmpty()) {
                            it.brokerUserId!!
                        } else {
                            account
                        }
                        // Runs after the session holds the token and user id, then reports success
                        // to the caller.
                        TradeRobotManager.restoreLoginAccount(brokerInfo)
                        action(true, null)
                    } else {
                        // With no token, a captcha is offered only when both the image URL and the
                        // key are present. Otherwise action(false, null) tells the caller the
                        // login failed plainly.
                        if (!it.codeImgUrl.isNullOrEmpty() && !it.codeKey.isNullOrEmpty()) {
                            action(false, TradeNormalCodeInfo(it.codeImgUrl!!, it.codeKey!!))
                        } else {
                            action(false, null)
                        }
                    }
                }, context = context
                , onFailure = {
                    val msg = if (byBiometric) {
                        // After a biometric login attempt, the message names face when
                        // getOpenedFlag("tag_3") equals 2 and fingerprint for any other value.
                        // This steers the user to password login.
                        String.format("%s登录失败，请使用密码登录",
                            if (TradeFingerprintManager.getInstance().getOpenedFlag("tag_3") == 2) "面容" else "指纹")
                    } else {
                        it?.message
                    }
                    DialogManager.showNormalMessage(context, msg)
                    if (it?.tag != null) {
                        if (!it.tag!!.codeImgUrl.isNullOrEmpty() && !it.tag!!.codeKey.isNullOrEmpty()) {
                            action(false, TradeNormalCodeInfo(it.tag!!.codeImgUrl!!, it.tag!!.codeKey!!))
                        } else {
                            action(false, null)
                        }
                    }
                },
                showToast = false,
                tag = "tag_3")
    }

    /**
     * Dispatches a NavigationBtnType value to its page. A type that matches no branch does
     * nothing. extra is used only by H5Page, and soterManager only by AccountFingerFaceLogin.
     */
    fun handleNavigation(context: Context, brokerId: Int, type: Int, extra: Any? = null, soterManager: SoterManager? = null) {
        when (type) {
            NavigationBtnType.OrderBuy.type -> openSaleTypePage(context, brokerId)
            NavigationBtnType.OrderSell.type -> openSaleTypePage(context, brokerId, TradeDfSaleTypeEnum.SALE_SELL)
            // The credit buy and sell buttons reuse the normal order page with DF_TRADE. The
            // coupon and repayment buttons below pass their own TradeTypeEnum, and
            // openSaleTypePage routes straight-sale types to a different fragment.
            NavigationBtnType.Order_CreditBuy.type -> openSaleTypePage(context, brokerId, TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.DF_TRADE)
            NavigationBtnType.Order_CreditSell.type -> openSaleTypePage(context, brokerId, TradeDfSaleTypeEnum.SALE_SELL, TradeTypeEnum.DF_TRADE)
            NavigationBtnType.OrderT0.type -> TradeManager.startT0Page(brokerId, context)
            NavigationBtnType.Credit_CreditLiabilities.type -> TradeDfViewPagerActivity.launch(context, brokerId, TradeDfViewPagerEnum.LIAB_INFO)
            NavigationBtnType.AllFuncation.type -> TradeDfFragmentActivity.start(context, brokerId, TradeDfFragmentEnum.ALL_FUNCTION)
            NavigationBtnType.Credit_SellCouponsReturnMoney.type -> openSaleTypePage(context, brokerId, TradeDfSaleTypeEnum.SALE_SELL, TradeTypeEnum.COUPON_TRADE)
            NavigationBtnType.Credit_ReturnMoney.type -> openSaleTypePage(context, brokerId, TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.STRAIGHT_MONEY_TRADE)
            NavigationBtnType.Credit_BuyCouponsReturnCoupons.type -> openSaleTypePage(context, brokerId, TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.COUPON_TRADE)
            NavigationBtnType.Credit_ReturnCoupons.type -> openSaleTypePage(
                context,
                brokerId,
                TradeDfSaleTypeEnum.SALE_BUY,
                TradeTypeEnum.STRAIGHT_COUPON_TRADE
            )
            NavigationBtnType.Credit_CollateralTransfer.type -> TradeDfViewPagerActivity.launch(context, brokerId, TradeDfViewPagerEnum.INSURE_INFO)
            NavigationBtnType.Credit_ContractExtension.type -> {
                // 合约展期暂无操作
            }
            // The trailing 1 is passed to TradeDfViewPagerActivity.launch alongside TRADE_INFO.
            NavigationBtnType.OrderQueryOrCancle.type -> TradeDfViewPagerActivity.launch(context, brokerId, TradeDfViewPagerEnum.TRADE_INFO, 1)
            NavigationBtnType.AccountTransfer.type -> context.startActivity(Intent(context, TradeDfBankTransferActivity::class.java).putBrokerId(brokerId))
            NavigationBtnType.AccountLogout.type -> XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .asCustom(TradeDfLogoutDialog(
                            context,
                            TradeBrokerManager.getInstance().getBrokerSession(brokerId)
                    ))
                    .show()
            NavigationBtnType.BusinessOpenKCB.type -> {
                val broker = TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker
                TradeUtil.openWebPageForced(context, broker.starUrl, "开通科创板", true)
            }
            NavigationBtnType.BusinessOpenCYB.type -> {
                val broker = TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker
                TradeUtil.openWebPageForced(context, broker.gemUrl, "开通创业板", true)
            }
            NavigationBtnType.H5Page.type -> {
                if (extra is NormalNavigationBtn) {
                    TradeUtil.openWebPageForced(context, extra.h5Url, extra.title, true)
                }
            }
            NavigationBtnType.AccountFingerFaceLogin.type -> {
                // The availability check runs only when a SoterManager is supplied. With a null
                // manager the code goes on, but every closeBiometric call below is skipped by the
                // safe call, so nothing changes.
                if (soterManager != null && !soterManager.isBiometricAvailable()) {
                    ToastUtils2.showClearToast("该机型不支持生物登录")
                    return
                }

                val brokerSession = TradeBrokerManager.getInstance().getBrokerSession(brokerId)
                // When biometric login is already on, this branch turns it off and, only if
                // closing succeeds, blanks the stored DF password.
                if (TradeFingerprintManager.getInstance().isFingerprintOpened("tag_3")) {
                    soterManager?.closeBiometric("tag_3") {
                        if (it) {
                            brokerSession.tradeDfUserPassword = ""
                        }
                    }
                } else {
                    // When biometric login is off, the user must first pass the broker login
                    // dialog. The password is encrypted into the session only when the dialog
                    // reports success with a non-empty password and the closeBiometric callback
                    // then reports true.
                    XPopup.Builder(context)
                            .isDestroyOnDismiss(true)
                            .autoFocusEditText(true)
                            .asCustom(TradeDfBrokerLoginDialog(
                                    context, brokerSession,
                                    null
                            ) { s, s2 ->
                                if (s && !s2.isNullOrEmpty()) {
                                    soterManager?.closeBiometric("tag_3") {
                                        if (it) {
                                            brokerSession.encryptDfPassword(s2)
                                        }
                                    }
                                }
                            })
                            .show()
                }
            }
        }
    }

    /**
     * 已登录时直接回调，否则打开登录页并在返回时回调登录结果
     */
    fun startLoginPage(activity: Activity, brokerId: Int, checkLogin: Boolean = true, callback: (Boolean) -> Unit) {
        // With checkLogin true and a token present, the callback fires at once with true and no
        // page opens. Passing checkLogin = false always opens the login page.
        if (checkLogin && TradeBrokerManager.getInstance().getBrokerSession(brokerId).isNormalTokenPresent()) {
            callback(true)
            return
        }
        // The broker id goes both into the fragment bundle and as a top-level extra. The fragment
        // and the activity each read their own copy.
        ActivityMessenger.startActivityForResult<TradeDfFragmentActivity>(
                activity,
                Pair("BUNDLE_FRAGMENT_DATA", Bundle().apply {
                    this.putInt("broker_id", brokerId)
                }),
                Pair("BUNDLE_FRAGMENT_TYPE", TradeDfFragmentEnum.LOGIN.type),
                Pair("broker_id", brokerId)
        ) {
            // Any non-null result from the login activity counts as a successful login. A null
            // result reports false.
            callback(it != null)
        }
    }

    fun openSaleTypePage(
        context: Context?,
        brokerId: Int,
        saleType: TradeDfSaleTypeEnum = TradeDfSaleTypeEnum.SALE_BUY,
        tradeType: TradeTypeEnum = TradeTypeEnum.NORMAL_TRADE,
        stockCode: String? = null,
        market: String? = null,
        stockName: String? = null,
        innerCode: String? = null
    ) {
        // A null context makes the call a silent no-op.
        if (context == null) return
        TradeDfFragmentActivity.start(
            context,
            brokerId,
            if (tradeType.isStraightSale()) TradeDfFragmentEnum.STRAIGHT_SALE_TYPE else TradeDfFragmentEnum.SALE_TYPE,
            Bundle().apply {
                // Straight-sale trade types open STRAIGHT_SALE_TYPE and never receive a sale
                // direction, so saleType is ignored for them.
                if (!tradeType.isStraightSale()) {
                    this.putInt("BUNDLE_SALE_TYPE", saleType.type)
                }
                this.putInt("BUNDLE_TRADE_TYPE", tradeType.value)
                // The stock is preset only when all four fields are non-empty. If any one is
                // missing, the page opens with no stock at all rather than a partial one.
                if (!CollectionUtils.isEmpty(stockCode) && !CollectionUtils.isEmpty(market)
                    && !CollectionUtils.isEmpty(stockName) && !CollectionUtils.isEmpty(innerCode)
                ) {
                    this.putString("BUNDLE_STOCK_CODE", stockCode)
                    this.putString("BUNDLE_STOCK_MARKET", market)
                    this.putString("BUNDLE_STOCK_NAME", stockName)
                    this.putString("BUNDLE_STOCK_INNER_CODE", innerCode)
                }
            }
        )
    }

    fun openTradeByStockCode(context: Context, brokerId: Int, saleType: TradeDfSaleTypeEnum = TradeDfSaleTypeEnum.SALE_BUY,
        tradeType: TradeTypeEnum = TradeTypeEnum.NORMAL_TRADE, stockCode: String) {
        // Resolves the symbol to full stock info first, because openSaleTypePage needs the market,
        // name and inner code as well as the code before it will preset a stock.
        TradeBrokerManager.getInstance().getCommonApi().getStockInfoBySymbol(stockCode)
                .compose(RxSchedulers.ioMain(context))
                .subscribe(object : DisposableObserver<TradeNormalStockInfo>() {
                    override fun onNext(t: TradeNormalStockInfo) {
                        // If the lookup returns any of the four fields empty, the page still
                        // opens, just without a preselected stock.
                        openSaleTypePage(
                            context,
                            brokerId,
                            saleType,
                            tradeType,
                            t.symbol,
                            t.market,
                            t.stockname,
                            t.innercode
                        )
                    }

                    override fun onComplete() {
                        DialogManager.dismissLoading()
                    }

                    // On a failed lookup the loading dialog is closed and the user only sees a
                    // toast. No page is opened.
                    override fun onError(e: Throwable) {
                        DialogManager.dismissLoading()
                        ToastUtils2.showPlainToast("跳转错误")
                    }

                    // Shows the loading dialog when subscribing, before the lookup emits. It is
                    // dismissed in onComplete or onError.
                    override fun onStart() {
                        DialogManager.showLoading(context)
                    }
                })
    }
}
