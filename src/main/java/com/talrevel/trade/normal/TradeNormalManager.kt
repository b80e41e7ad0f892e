/*
 * Runs the normal-trading account flows for a broker session: login, logout, the login page, and
 * opening the page that matches a navigation button. Login goes from
 * requestPhonePermissionAndLogin to reallogin, then an optional new-device verification page, then
 * loginWithCode, then an optional registration dialog, and ends in handleLoginResult.
 * handleLoginResult writes the token and user id into the shared BrokerTradeSession and reconnects
 * its websocket. The loading dialog opened in reallogin must be closed further down that chain.
 * The pages opened for a result share the counter ActivityMessenger.requestCode, and each one is
 * tracked by a headless GhostFragment that removes itself once the result arrives.
 */
package com.talrevel.trade.normal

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
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.normal.activity.ConditionSheetActivity
import com.talrevel.trade.normal.activity.NewStockPurchaseActivity
import com.talrevel.trade.normal.activity.NormalBankTransferActivity
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.activity.TradeNormalInfoActivty
import com.talrevel.trade.normal.dialog.TradeNormalLoginConfirmDialog
import com.talrevel.trade.normal.dialog.TradeNormalLogoutDialog
import com.talrevel.trade.normal.dialog.TradeRegisterSystemDialog
import com.talrevel.trade.normal.entity.NavigationBtnType
import com.talrevel.trade.normal.entity.NormalNavigationBtn
import com.talrevel.trade.normal.entity.TradeNormalCodeInfo
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.entity.TradeNormalUserAccountEvent
import com.talrevel.trade.normal.fragment.TradeNormalAccountWrapperFragment
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.util.ChannelUtil
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.messenger.ActivityMessenger
import com.talrevel.trade.util.messenger.GhostFragment
import com.talrevel.trade.util.messenger.addExtras
import com.talrevel.trade.websocket.TradeCommonWebSocketManager
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.EventBus

/**
 * A stateless singleton: all login state it reads or changes lives in BrokerTradeSession,
 * TradeFingerprintManager, TradeRobotManager and ActivityMessenger, so any caller can use these
 * methods directly.
 */
object TradeNormalManager {

    /**
     * 账号的标题，格式为 用户昵称(名称)
     */
    fun buildTitle(
        brokerExInfo: BrokerTradeSession,
        checkLoginState: Boolean = true,
        format: String = "%s(%s)"
    ): String =
        TradeUtil.formatBrokerLabel(
            brokerExInfo.tradeNormalUserId,
            brokerExInfo.broker.brokerName,
            brokerExInfo.isDfTokenPresent(),
            checkLoginState,
            format
        )

    /**
     * 账号登录，使用验证码
     * @param account 账号ID
     * @param password 账号密码
     * @param byBiometric 是否为生物识别登录
     * @param code 账号验证码
     * @param codeKey 账号验证码Key
     * @param loginAction 回调（成功，验证码信息）
     */
    private fun loginWithCode(
        context: Context,
        transformer: ObservableTransformer<ResWrapper<String>, ResWrapper<String>>,
        brokerInfo: BrokerTradeSession,
        account: String,
        password: String,
        byBiometric: Boolean = false,
        code: String? = null,
        codeKey: String? = null,
        loginAction: (success: Boolean, codeInfo: TradeNormalCodeInfo?) -> Unit
    ) {
        // The API is looked up by the session's broker id on every call, so each broker uses its
        // own endpoint set.
        val normalApi =
            TradeBrokerManager.getInstance().getNormalApi(brokerInfo.broker.brokerId)
        // The caller's transformer is applied to the request. subscribeResult runs with showDialog
        // and showToast both false, so this method shows every message and closes the loading
        // dialog itself. The password is passed through StringUtils2.encrypt, while code and
        // codeKey stay null until a captcha from an earlier attempt is passed back in.
        normalApi.loginAccountWithCode(
            TradeSdkInfo.let {
                // The map is built inside TradeSdkInfo.let, so it refers to TradeSdkInfo here. The
                // app package, version code, user id and hash fields all come from that SDK info,
                // and the device fields come from ChannelUtil, DeviceInfo and Build.
                mapOf(
                    "brokerId" to "",
                    "accountType" to 0,
                    "accountId" to account,
                    "accountPwd" to StringUtils2.encrypt(password),
                    "code" to code,
                    "codeKey" to codeKey,
                    "loginType" to 1,
                    "checkPhoneToken" to brokerInfo.hxcheckphonetoken,

                    "AppType" to it.appPackage,
                    "appId" to it.versionCode.toString(),
                    "appUserId" to it.userId,

                    "EncryptMobile" to it.authHash,
                    "EncryptMethod" to it.encryptFlag,

                    "expireMinutes" to 30,
                    "clientDeviceInfo" to mapOf(
                        "deviceType" to 2,
                        "lipv6" to ChannelUtil.getLocalIpv6(),
                        "lip" to DeviceInfo.localIp(),
                        "mac" to DeviceInfo.macAddress(),
                        "imei" to ChannelUtil.getImei(context),
                        "osv" to ("Android" + Build.VERSION.RELEASE)
                    )
                )
            }
        ).compose(transformer).subscribeResult(onSuccess = {
            DialogManager.dismissLoading()
            val token = it.token
            if (!token.isNullOrEmpty()) {
                // This branch runs only when the response carries a non-empty token. An isOpenReg
                // value of exactly false shows the registration dialog first; any other value goes
                // straight to handleLoginResult.
                when (it.isOpenReg) {
                    // The dialog cannot be closed by tapping outside it or pressing back, so it
                    // ends only through its own buttons. It is destroyed on dismiss, so a new
                    // instance is built on each login.
                    false -> {
                        // 若是未开通注册系统
                        XPopup.Builder(context).isDestroyOnDismiss(true).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                            .asCustom(TradeRegisterSystemDialog(context).apply {
                                // Title, content and rule URL all come from the login response, so
                                // the server decides what the registration prompt shows.
                                title = it.regTipTitle
                                content = it.regTipContent
                                ruleUrl = it.regRiskUrl
                                // This runs when the user accepts. It calls openRegistration,
                                // sending the new token as a Bearer header. The token has not yet
                                // been stored in the session, so the local val captured above is
                                // the only copy. The lambda returns true to the dialog.
                                action = {
                                    TradeBrokerManager.getInstance().getNormalApi(brokerInfo.broker.brokerId)
                                        .openRegistration("Bearer $token")
                                        .compose(RxSchedulers.ioMain(context)).subscribeSimple(
                                            onSuccess = { rt ->
                                                if (rt.code == 0) {
                                                    // The inner success value is named rt, so it here is
                                                    // still the outer login response. handleLoginResult
                                                    // therefore gets the token and user id from login,
                                                    // not from the registration call.
                                                    handleLoginResult(
                                                        context,
                                                        brokerInfo,
                                                        it,
                                                        account,
                                                        loginAction
                                                    )
                                                } else {
                                                    // A non-zero registration code, or a failed request,
                                                    // reports failure. handleLoginResult is not called,
                                                    // so the session keeps its old token.
                                                    ToastUtils2.showErrorToast(rt.message)
                                                    loginAction(false, null)
                                                }
                                            }, onFailure = {
                                                ToastUtils2.showErrorToast(it?.message)
                                                loginAction(false, null)
                                            })
                                    true
                                }
                            }).show()
                    }
                    else -> {
                        // No registration step is needed, so the session is updated at once.
                        handleLoginResult(context, brokerInfo, it, account, loginAction)
                    }
                }
            } else {
                // Without a token the response may instead carry a captcha. The caller gets a
                // TradeNormalCodeInfo only when both the image URL and the key are non-empty, and
                // null otherwise. The caller can pass that key back in as codeKey.
                val codeImgUrl = it.codeImgUrl
                val codeKey = it.codeKey
                if (codeImgUrl.isNullOrEmpty() || codeKey.isNullOrEmpty()) {
                    loginAction(false, null)
                } else {
                    loginAction(false, TradeNormalCodeInfo(codeImgUrl, codeKey))
                }
            }
        }, onFailure = {
            DialogManager.dismissLoading()
            if (it?.code == -201 && brokerInfo.broker.brokerId == 20) {
                // 某券商，需要验证手机号
                DialogManager.showContentConfirmMsg(
                    context,
                    "验证手机号码",
                    it.message ?: "为了您的安全，请验证手机号码后继续使用",
                    "确定",
                    "取消"
                ) {
                    // Inside this confirm callback, it is the user's choice and no longer the
                    // error. Only a confirm opens the CHECK_PHONE page. loginAction is not called
                    // on this path, whichever button is pressed.
                    if (it) {
                        // 确定才跳转
                        val bundle = Bundle().apply {
                            // The flag travels in the bundle to the CHECK_PHONE page that
                            // TradeNormalFragmentActivity opens.
                            putBoolean("isStartActivityForResult", true)
                        }
                        TradeNormalFragmentActivity.start(
                            context,
                            brokerInfo.broker.brokerId,
                            TradeNormalFragmentEnum.CHECK_PHONE,
                            bundle
                        )
                    }

                }
            } else {
                // A biometric attempt always shows a fixed local message in place of the server
                // text; a password attempt shows the server message, which may be null.
                DialogManager.showNormalMessage(
                    context,
                    if (byBiometric) {
                        // An opened flag of 2 selects the face wording, and any other value
                        // selects the fingerprint wording. For example, flag 1 gives the
                        // fingerprint text.
                        var openedFlag =
                            TradeFingerprintManager.getInstance().getOpenedFlag("tag_1")
                        val type = if (openedFlag == 2) "面容" else "指纹"
                        "${type}登录失败，请使用密码登录"
                    } else {
                        it?.message
                    }
                )
                // A captcha can also arrive in the error's tag, and it is handled the same way as
                // on success. If the error or its tag is null, loginAction is not called.
                it?.tag?.let { tag ->
                    val codeImgUrl = tag.codeImgUrl
                    val codeKey = tag.codeKey
                    if (codeImgUrl.isNullOrEmpty() || codeKey.isNullOrEmpty()) {
                        loginAction(false, null)
                    } else {
                        loginAction(false, TradeNormalCodeInfo(codeImgUrl, codeKey))
                    }
                }
            }

        }, context = context, showDialog = false, showToast = false)
    }

    /**
     * 账号登录结果返回处理
     * @param brokerInfo 券商会话
     * @param result 登录结果
     * @param account 账号ID
     * @param action 回调（成功，验证码信息）
     */
    private fun handleLoginResult(
        context: Context,
        brokerInfo: BrokerTradeSession,
        result: ResWrapper<String>,
        account: String,
        action: (success: Boolean, codeInfo: TradeNormalCodeInfo?) -> Unit
    ) {
        // The broker's websocket is closed before the token changes, and it is reopened only after
        // the token and user id are set. Its connection therefore starts after the new session
        // values are written.
        TradeCommonWebSocketManager.getInstance3().closeForBroker(brokerInfo)
        // The non-null assertion holds because both callers reach this method only after
        // loginWithCode has checked that the token is non-empty.
        brokerInfo.tradeNormalUserToken = result.token!!
        // If a different user now logs in, the fingerprint login is closed and the stored password
        // is cleared, so the previous user's saved credentials cannot be used for this account.
        if (brokerInfo.tradeNormalUserId != result.brokerUserId) {//更换的登录账号跟之前失效的账号不一样，则重置指纹信息
            TradeFingerprintManager.getInstance().closeFingerprint("tag_1", context)
            brokerInfo.tradeNormalUserPassword = ""
        }
        // If the response has no brokerUserId, the typed account is used. For example, account
        // "123" with a null brokerUserId stores "123".
        brokerInfo.tradeNormalUserId =
            if (result.brokerUserId.isNullOrEmpty()) account else result.brokerUserId!!
        // 记录最后登录的券商
        TradeRobotManager.lastLoginBrokerId = brokerInfo.broker.brokerId
        // The connection is made with the session now holding the new token, and success is
        // reported only after that, with null code info.
        TradeCommonWebSocketManager.getInstance3().connect(brokerInfo)
        action(true, null)
    }

    /**
     * The local session is cleared before the server is told. The user is logged out on the device
     * even if the logout request fails.
     */
    fun logout(brokerExInfo: BrokerTradeSession) {
        // A session with no token is treated as already logged out, so calling this again does
        // nothing.
        if (TextUtils.isEmpty(brokerExInfo.tradeNormalUserToken)) {
            return
        }
        TradeCommonWebSocketManager.getInstance3().closeForBroker(brokerExInfo)
        // The token is copied before the field is cleared, because the server call below still
        // needs it for its Bearer header.
        val legacyToken = brokerExInfo.tradeNormalUserToken
        brokerExInfo.tradeNormalUserToken = ""
        // The false event is posted before the server answers, so listeners update at once.
        EventBus.getDefault().post(TradeNormalUserAccountEvent(false))
        val normalApi =
            TradeBrokerManager.getInstance().getNormalApi(brokerExInfo.broker.brokerId)
        // The response is not used, and showToast is false, so a failed logout produces no
        // message.
        normalApi.logoutAccount("Bearer $legacyToken").compose(
            RxSchedulers.ioMain()
        ).subscribeResult(showToast = false)
    }

    /**
     * 请求电话权限并登录
     */
    @SuppressLint("WrongConstant")
    fun requestPhonePermissionAndLogin(
        context: Context,
        transformer: ObservableTransformer<ResWrapper<String>, ResWrapper<String>>,
        brokerInfo: BrokerTradeSession,
        account: String,
        password: String,
        byBiometric: Boolean = false,
        code: String? = null,
        codeKey: String? = null,
        action: (success: Boolean, codeInfo: TradeNormalCodeInfo?) -> Unit
    ) {
        // READ_PHONE_STATE is requested before login, and ChannelUtil.getImei is later used as the
        // device id. Granted and denied both call reallogin with the same arguments, so the
        // permission result never changes which path login takes.
        XPermission.create(context, Manifest.permission.READ_PHONE_STATE)
            // 权限回调监听
            .callback(object : XPermission.SimpleCallback {

                override fun onGranted() {
                    reallogin(
                        context,
                        transformer,
                        brokerInfo,
                        account,
                        password, byBiometric, code, codeKey, action
                    )
                }

                override fun onDenied() {
                    reallogin(
                        context,
                        transformer,
                        brokerInfo,
                        account,
                        password, byBiometric, code, codeKey, action
                    )
                }

            })

            // 发起请求
            .request()
    }

    /**
     * 校验登录设备后登录
     */
    fun reallogin(
        context: Context,
        transformer: ObservableTransformer<ResWrapper<String>, ResWrapper<String>>,
        brokerInfo: BrokerTradeSession,
        account: String,
        password: String,
        byBiometric: Boolean = false,
        code: String? = null,
        codeKey: String? = null,
        action: (success: Boolean, codeInfo: TradeNormalCodeInfo?) -> Unit
    ) {
        // The loading dialog opened here is closed either by loginWithCode's callbacks or, on the
        // new-device path, right before the verification page opens.
        DialogManager.showLoading(context)
        // The device check sends the account, the app version code, a fixed device type and the
        // IMEI-based device id. The same transformer as the login call is applied.
        TradeBrokerManager.getInstance().getNormalApi(brokerInfo.broker.brokerId)
            .checkLoginDevice(
                mapOf(
                    "accountId" to account,
                    "appId" to TradeSdkInfo.versionCode.toString(),
                    "deviceType" to 2,
                    "deviceId" to ChannelUtil.getImei(context)
                )
            )
            .compose(transformer).subscribeResult(onSuccess = {
                if (it.registerFlag == 2) {//新设备登录，需要验证
                    // The flow now leaves for a verification page, so the loading dialog must
                    // close here; loginWithCode will not run until that page returns.
                    DialogManager.dismissLoading()
                    // An Activity can host a GhostFragment, so the verification page is opened for
                    // a result and login resumes when that result comes back.
                    if (context is Activity) {
                        var messenger = ActivityMessenger
                        // The shared counter is raised before use, so this request gets a new
                        // request code and its result goes to this fragment's callback.
                        ActivityMessenger.requestCode++
                        val intent = addExtras(
                            Intent(context, TradeNormalFragmentActivity::class.java),
                            "BUNDLE_FRAGMENT_EXTRA" to Bundle().apply {
                                putInt("broker_id", brokerInfo.broker.brokerId)
                                putString("bundle_account", account)
                            },
                            "BUNDLE_FRAGMENT_TYPE" to TradeNormalFragmentEnum.NEW_DEVICE_VERIFY.type,
                            "broker_id" to brokerInfo.broker.brokerId
                        )
                        // startForResult is set up before the fragment is added below. Once added,
                        // the fragment launches the intent and sends the result back to this
                        // lambda.
                        val fragment = GhostFragment()
                        fragment.startForResult(
                            ActivityMessenger.requestCode,
                            intent
                        ) {
                            // Only a non-null result resumes login, using the same credentials and
                            // captcha values as the original call; a null result leaves action
                            // uncalled.
                            if (it != null) {
                                loginWithCode(
                                    context,
                                    transformer,
                                    brokerInfo,
                                    account,
                                    password,
                                    byBiometric,
                                    code,
                                    codeKey,
                                    action
                                )
                            }
                            // The ghost fragment is removed after every result, whether or not it
                            // is null, so fragments do not pile up across attempts.
                            // commitAllowingStateLoss lets the change through even after the
                            // activity has saved its state.
                            context.fragmentManager.beginTransaction().remove(fragment)
                                .commitAllowingStateLoss()
                        }
                        context.fragmentManager.beginTransaction()
                            .add(fragment, GhostFragment::class.java.simpleName)
                            .commitAllowingStateLoss()
                    }
                    // Without an Activity the page is started with no result channel, so login
                    // does not resume from here.
                    if (context !is Activity) {
                        val bundle = Bundle()
                        bundle.putString("bundle_account", account)
                        TradeNormalFragmentActivity.start(
                            context,
                            brokerInfo.broker.brokerId,
                            TradeNormalFragmentEnum.NEW_DEVICE_VERIFY,
                            bundle
                        )
                    }
                } else {
                    // Any registerFlag other than 2 logs in directly. The onFailure branch below
                    // does the same, so a failed device check does not stop the login.
                    loginWithCode(
                        context,
                        transformer,
                        brokerInfo,
                        account,
                        password,
                        byBiometric,
                        code,
                        codeKey,
                        action
                    )
                }
            }, onFailure = {
                loginWithCode(
                    context,
                    transformer,
                    brokerInfo,
                    account,
                    password,
                    byBiometric,
                    code,
                    codeKey,
                    action
                )
            }, context = context, showDialog = false, showToast = false)
    }

    /**
     * 根据导航按钮类型跳转对应页面
     */
    fun handleNavigation(
        context: Context,
        brokerId: Int,
        type: Int,
        extra: Any? = null,
        soterManager: SoterManager? = null
    ) {
        // Maps a NavigationBtnType value to its page; a type with no matching branch does nothing.
        // extra is read only for H5Page, and soterManager only for the biometric toggle.
        when (type) {
            // Buy and sell both open the same sale page, with saleType 0 for buy and 1 for sell.
            NavigationBtnType.OrderBuy.type -> {
                // 买入
                openSalePage(context, brokerId, 0)
            }
            NavigationBtnType.OrderSell.type -> {
                // 卖出
                openSalePage(context, brokerId, 1)
            }
            // Query and order cancel share one page.
            NavigationBtnType.OrderQueryOrCancle.type -> {
                // 查询 和 撤单
                TradeNormalInfoActivty.start(context, brokerId)
            }
            NavigationBtnType.OrderIpo.type -> {
                // 打新申购
                val intent = Intent(context, NewStockPurchaseActivity::class.java)
                context.startActivity(intent.putBrokerId(brokerId))
            }
            // The T+0 page is opened through TradeManager.
            NavigationBtnType.OrderT0.type -> {
                // T+0
                TradeManager.startT0Page(brokerId, context)
            }
            NavigationBtnType.OrderSmartOrder.type -> {
                // 智能下单
                ConditionSheetActivity.start(context, brokerId)
            }
            // Reverse repo, password change, one-key clean and all functions each open a
            // TradeNormalFragmentActivity page, chosen by a different enum value.
            NavigationBtnType.OrderReverseRepo.type -> {
                // 逆回购
                TradeNormalFragmentActivity.start(
                    context,
                    brokerId,
                    TradeNormalFragmentEnum.REVERSE_REPURCHASE
                )
            }
            // After-hours pricing reuses the buy page (saleType 0) with the after-hours flag set.
            NavigationBtnType.OrderAfterOrder.type -> {
                // 盘后定价
                openSalePage(context, brokerId, 0, isAfterHoursTrade = true)
            }
            NavigationBtnType.AccountTransfer.type -> {
                // 账户转账
                val intent = Intent(context, NormalBankTransferActivity::class.java)
                context.startActivity(intent.putBrokerId(brokerId))
            }
            NavigationBtnType.AccountUpdatePwd.type -> {
                // 账户修改密码
                TradeNormalFragmentActivity.start(
                    context,
                    brokerId,
                    TradeNormalFragmentEnum.ALTER_PASSWORD
                )
            }
            // Works as a toggle: if fingerprint login is already open it is closed; otherwise the
            // user is asked for the password first.
            NavigationBtnType.AccountFingerFaceLogin.type -> {
                // 指纹/面容登录
                if (soterManager != null && !soterManager.isBiometricAvailable()) {
                    // This return leaves handleNavigation at once, so on a device where biometrics
                    // are unavailable nothing else happens. A null soterManager skips this check.
                    ToastUtils2.showErrorToast("该机型不支持生物登录")
                    return
                }
                val brokerSession =
                    TradeBrokerManager.getInstance().getBrokerSession(brokerId)
                // Closing goes through soterManager. The stored password is cleared only when the
                // callback reports true, and with a null soterManager nothing happens.
                if (TradeFingerprintManager.getInstance()
                        .isFingerprintOpened("tag_1")
                ) {
                    soterManager?.closeBiometric("tag_1") {
                        if (it) {
                            brokerSession.tradeNormalUserPassword = ""
                        }
                    }
                } else {
                    // The password dialog runs first. Only a successful dialog with a non-empty
                    // password calls soterManager.closeBiometric, and only a true result from that
                    // call stores the password through encryptNormalPassword.
                    XPopup.Builder(context).isDestroyOnDismiss(true).autoFocusEditText(true)
                        .asCustom(TradeNormalLoginConfirmDialog(context, brokerSession) { success, password ->
                            if (success && !password.isNullOrEmpty()) {
                                soterManager?.closeBiometric("tag_1") {
                                    if (it) {
                                        brokerSession.encryptNormalPassword(password)
                                    }
                                }
                            }
                        }).show()
                }
            }
            // The logout dialog gets the broker's session, so the logout itself is handled by that
            // dialog.
            NavigationBtnType.AccountLogout.type -> {
                // 账号登出
                XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(
                    TradeNormalLogoutDialog(
                        context,
                        TradeBrokerManager.getInstance().getBrokerSession(brokerId)
                    )
                ).show()
            }
            // The STAR Market, ChiNext and margin-account entries each open the broker's own URL
            // with openWebPageForced, so the pages differ per broker.
            NavigationBtnType.BusinessOpenKCB.type -> {
                // 开通科创板
                val brokerInfo = TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker
                TradeUtil.openWebPageForced(context, brokerInfo.starUrl, "开通科创板", true)
            }
            NavigationBtnType.BusinessOpenCYB.type -> {
                // 开通创业板
                val brokerInfo = TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker
                TradeUtil.openWebPageForced(context, brokerInfo.gemUrl, "开通创业板", true)
            }
            NavigationBtnType.BusinessOpenCredit.type -> {
                // 融资融券预约开户
                val brokerInfo = TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker
                TradeUtil.openWebPageForced(context, brokerInfo.bookUrl, "融资融券预约开户", true)
            }
            NavigationBtnType.OneKeyClean.type -> {
                // 一键清仓

                TradeNormalFragmentActivity.start(
                    context,
                    brokerId,
                    TradeNormalFragmentEnum.ONE_KEY_CLEAN
                )
            }
            NavigationBtnType.AllFuncation.type -> {
                // 全部功能

                TradeNormalFragmentActivity.start(
                    context,
                    brokerId,
                    TradeNormalFragmentEnum.ALL_FUNCATION
                )
            }
            // The H5 button works only when extra is a NormalNavigationBtn, which supplies the URL
            // and title; any other extra does nothing.
            NavigationBtnType.H5Page.type -> {
                (extra as? NormalNavigationBtn)?.let {
                    TradeUtil.openWebPageForced(
                        context,
                        it.h5Url,
                        it.title,
                        true
                    )
                }
            }
        }
    }

    /**
     * 启动登录页
     */
    fun startLoginPage(activity: Activity, brokerId: Int, callback: (success: Boolean) -> Unit) {
        // 先判断是否登录
        val brokerSession = TradeBrokerManager.getInstance().getBrokerSession(brokerId)
        // A session that already holds its token skips the page and reports success right away.
        if (brokerSession.isDfTokenPresent()) {
            callback(true)
        } else {
            //启动登录页面，使用Messenger
            var messenger = ActivityMessenger
            // Raised before use so this login request gets its own code in the shared
            // ActivityMessenger counter.
            ActivityMessenger.requestCode++
            val fragment = GhostFragment()
            // The intent opens TradeNormalFragmentActivity on the SALE_LOGIN page with the bundle
            // from createLoginBundle(brokerId, true). broker_id is also set as a plain extra.
            val intent = addExtras(
                Intent(activity, TradeNormalFragmentActivity::class.java),
                "BUNDLE_FRAGMENT_EXTRA" to TradeNormalAccountWrapperFragment.createLoginBundle(
                    brokerId,
                    true
                ),
                "BUNDLE_FRAGMENT_TYPE" to TradeNormalFragmentEnum.SALE_LOGIN.type,
                "broker_id" to brokerId
            )
            fragment.startForResult(
                ActivityMessenger.requestCode,
                intent
            ) {
                // Success means a non-null result; the smart-order tip appears only after a
                // successful login.
                callback(it != null)
                if (it != null) {
                    TradeUtil.showSmartOrderTip(brokerId, activity)
                }
                // The fragment removes itself after every result, so each login attempt adds and
                // removes exactly one ghost fragment.
                activity.fragmentManager.beginTransaction().remove(fragment)
                    .commitAllowingStateLoss()
            }
            // The fragment is added after its callback is registered, so the result cannot arrive
            // before a handler exists.
            activity.fragmentManager.beginTransaction()
                .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
        }
    }

    /**
     * 交易界面进入之后，根据传进设置的 Bundle 显示对应界面
     * @param brokerId 券商id（必传）
     * @param saleType 0表示买入，1表示卖出
     * @param stockCode 股票代码（传则必须传 market，stockName，innerCode）
     * @param isAfterHoursTrade 盘后交易
     */
    fun openSalePage(
        context: Context,
        brokerId: Int,
        saleType: Int = 0,
        stockCode: String? = null,
        market: String? = null,
        stockName: String? = null,
        innerCode: String? = null,
        isAfterHoursTrade: Boolean = false
    ) {
        // The page type is always SALE_TYPE; buy, sell and after-hours differ only in the bundle
        // values.
        val type = TradeNormalFragmentEnum.SALE_TYPE

        // broker_id, sale type and the after-hours flag are always set; the stock fields are
        // optional.
        val bundle = Bundle().apply {
            putInt("broker_id", brokerId)
            // 交易界面，0 表示买入，1 表示卖出
            putInt("BUNDLE_SALE_TYPE", saleType)
            // 是否是盘后操作
            putBoolean("BUNDLE_AFTER_HOURS", isAfterHoursTrade)
            // 初始化股票数据
            if (!CollectionUtils.isEmpty(stockCode)
                && !CollectionUtils.isEmpty(market)
                && !CollectionUtils.isEmpty(stockName)
                && !CollectionUtils.isEmpty(innerCode)
            ) {
                // The stock fields are set only when all four are non-empty. For example, a
                // stockCode given with a null market sets none of them, and the page opens with no
                // stock filled in.
                putString("BUNDLE_STOCK_CODE", stockCode)
                putString("BUNDLE_STOCK_MARKET", market)
                putString("BUNDLE_STOCK_NAME", stockName)
                putString("BUNDLE_STOCK_INNER_CODE", innerCode)
            }
        }

        // The broker id is passed both as an argument and in the bundle.
        TradeNormalFragmentActivity.start(context, brokerId, type, bundle)
    }
}
