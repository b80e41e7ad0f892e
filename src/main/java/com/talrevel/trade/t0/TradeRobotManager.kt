/*
 * Manages broker robot trade login state for two login types, NORMAL_LOGIN and DF_LOGIN. Each type
 * has its own token, jump value and broker user id slot in a BrokerTradeSession, plus saved copies
 * of the token and user id. The session's currentTLoginTradeType decides which slot most getters
 * read. checkRobotLogin and startLoginPage decide whether a login page is needed. brokerLogin
 * fills the slots of the chosen type and then calls saveLoginAccount. handleBrokerJump and
 * checkRobotLogin route by the jump value: 1 opens AuthorizeStrategyActivity, and any other number
 * opens StrategyDetailsActivity.
 */
package com.talrevel.trade.t0

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.FragmentActivity
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.util.DeviceInfo
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.PrefString
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.entity.TradeBrokerInfo
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.entity.UserAccountEvent
import com.talrevel.trade.inter.OnFunExcuteCall
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.activity.AuthorizeStrategyActivity
import com.talrevel.trade.t0.activity.BrokerTradeLoginActivity
import com.talrevel.trade.t0.activity.StrategyDetailsActivity
import com.talrevel.trade.t0.activity.TradeDialogActivity
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.fragment.TradeDialogFragment
import com.talrevel.trade.t0.logic.RobotIncomeTipsManager
import com.talrevel.trade.t1.activity.T1StrategyFollowTradeRecordActivity
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.messenger.ActivityMessenger
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.EventBus

object TradeRobotManager {

    /**
     * When a brokerId is given and the broker manager finds no matching broker that is normal T0
     * or two-melt T0, this returns without showing anything. A null brokerId skips that check.
     */
    fun showTradeDialog(context: Context, brokerId: Int? = null) {
        if (brokerId != null && !TradeBrokerManager.getInstance().hasBrokerMatching(brokerId, true) { info -> info.isNormalT0 || info.isTwoMeltT0 }) {
            return
        }
        // A FragmentActivity hosts the dialog as a fragment tagged "trade_dialog". Any other
        // context launches TradeDialogActivity, and the broker id goes into the intent only when
        // it is non-null.
        if (context is FragmentActivity) {
            TradeDialogFragment
                    .newInstance(null, true, brokerId)
                    .show(context.supportFragmentManager, "trade_dialog")
        } else {
            val intent = Intent(context, TradeDialogActivity::class.java)
            brokerId?.run { intent.putBrokerId(this) }
            context.startActivity(intent)
        }
    }

    fun loginAndShowDialog(context: Context, brokerId: Int? = null) {
        // When the safe call evaluates to null, for instance when no trade service exists, the
        // elvis branch shows the dialog at once. Otherwise the dialog waits until the service
        // calls toInvoke.
        TradeUtil.getTradeService()?.onAppLoginToExcute(context, object : OnFunExcuteCall {
            override fun toInvoke() {
                showTradeDialog(context, brokerId)
            }
        }) ?: showTradeDialog(context, brokerId)
    }

    const val DEFAULT_LOGIN_TYPE = 1

    /**
     * The login type is written to the session before the token check, so it stays set even if the
     * login page is later cancelled. When a robot token is already present, the callback gets true
     * and no page opens.
     */
    fun startLoginPage(activity: Activity, brokerId: Int, loginType: RobotTradeLoginType, callback: (Boolean) -> Unit) {
        val brokerInfo = TradeBrokerManager.getInstance().getBrokerSession(brokerId)
        brokerInfo.currentTLoginTradeType = loginType.value

        if (brokerInfo.isRobotTokenPresent()) {
            callback(true)
            return
        } else {
            ActivityMessenger.startActivityForResult<BrokerTradeLoginActivity>(activity,
                    "BUNDLE_IS_ONLY_LOGIN" to true,
                    "broker_id" to brokerId,
                    "target_login_type" to loginType.value) { intentResult ->
                val isLoginSuccessful: Boolean = intentResult != null
                callback(isLoginSuccessful)
            }
        }
    }

    fun getCurrentToken(brokerExInfo: BrokerTradeSession): String {
        // Only value 0 reads the normal token; any other value, including -1, reads the DF slot.
        // getJumpValue treats -1 differently.
        return if (brokerExInfo.currentTLoginTradeType == RobotTradeLoginType.NORMAL_LOGIN.value) {
            brokerExInfo.tradeNormalTUserToken
        } else {
            brokerExInfo.tradeDfTUserToken
        }
    }

    /**
     * 设置userToken
     */
    fun setStrategyToken(brokerExInfo: BrokerTradeSession, strategyToken: String?, type: Int) {
        // A null token is stored as an empty string. Any type other than 0 writes the DF slot.
        val userToken = strategyToken ?: ""
        if (type == RobotTradeLoginType.NORMAL_LOGIN.value) {
            brokerExInfo.tradeNormalTUserToken = userToken
        } else {
            brokerExInfo.tradeDfTUserToken = userToken
        }
    }

    /**
     * Uses the same slot selection as getCurrentToken, but takes an explicit type instead of the
     * session's current one.
     */
    fun getToken(brokerExInfo: BrokerTradeSession, type: Int): String {
        return if (type == RobotTradeLoginType.NORMAL_LOGIN.value) {
            brokerExInfo.tradeNormalTUserToken
        } else {
            brokerExInfo.tradeDfTUserToken
        }
    }

    /**
     * Blanks only the jump value and the token of one type; broker user ids and saved copies are
     * kept.
     */
    private fun clearLoginState(brokerExInfo: BrokerTradeSession, type: Int) {
        setJumpByType(brokerExInfo, "", type)
        setStrategyToken(brokerExInfo, "", type)
    }

    /**
     * Clears both slots no matter which type is current.
     */
    fun clearAllLoginState(brokerExInfo: BrokerTradeSession) {
        clearLoginState(brokerExInfo, RobotTradeLoginType.NORMAL_LOGIN.value)
        clearLoginState(brokerExInfo, RobotTradeLoginType.DF_LOGIN.value)
    }

    // 空白的jump值按"2"处理
    private fun getJumpValue(brokerExInfo: BrokerTradeSession): String {
        // Both -1 and 0 read the normal jump. A null or blank jump becomes "2", so with no stored
        // jump handleBrokerJump routes to StrategyDetailsActivity.
        return if (brokerExInfo.currentTLoginTradeType == -1 || brokerExInfo.currentTLoginTradeType == RobotTradeLoginType.NORMAL_LOGIN.value) {
            brokerExInfo.tradeNormalTJump
        } else {
            brokerExInfo.tradeDfTJump
        }.let { if (it.isNullOrBlank()) "2" else it }
    }

    /**
     * 重置当前登录类型的jump值和userToken
     */
    fun resetLoginState(brokerExInfo: BrokerTradeSession) {
        // The persisted last broker id goes back to -1 before the current type's slot is cleared.
        lastLoginBrokerId = -1
        clearLoginState(brokerExInfo, brokerExInfo.currentTLoginTradeType)
    }

    // 最后登录的账号标识
    var lastLoginBrokerId: Int by PrefString("td_t0_last_login_broker_id", -1)

    /**
     * For -200 the method finishes a T1StrategyFollowTradeRecordActivity context, posts
     * UserAccountEvent(false) and returns false. Every other code returns true.
     */
    fun checkErrorCode(errorCode: Int, context: Context): Boolean {
        if (errorCode == -200) {
            if (context is T1StrategyFollowTradeRecordActivity) context.finish()
            EventBus.getDefault().post(UserAccountEvent(false))
            return false
        } else
            return true
    }

    /**
     * Builds the request map from TradeSdkInfo fields and device details, applies the caller's
     * transformer, and then handles the reply through subscribeWithLoginCheck with its dialog
     * enabled.
     */
    fun brokerLogin(context: Context, transformer: ObservableTransformer<BaseRobotData<RobotData>, BaseRobotData<RobotData>>, brokerInfo: BrokerTradeSession, account: String, password: String, accountType: Int, action: (isSuccess: Int?) -> Unit) {
        TradeBrokerManager.getInstance().getBrokerRobotApi(brokerInfo.broker.brokerId).brokerLogin(TradeSdkInfo.run {
            mapOf("Account" to account,
                    "PassWord" to password,
                    "AccountType" to 0,
                    "AppType" to appPackage.orEmpty(),
                    "appId" to versionCode.toString(),
                    "appUserId" to userId,
                    "EncryptMobile" to authHash,
                    "EncryptMethod" to encryptFlag,
                    "DeviceType" to "Ard",
                    "AppId" to versionCode,
                    "LIP" to DeviceInfo.localIp(),
                    "MAC" to DeviceInfo.macAddress(),
                    "IMEI" to DeviceInfo.imei(),
                    "OSV" to "Android${Build.VERSION.RELEASE}",
                    "LoginTradeType" to accountType
            )
        }).compose(transformer)
                .subscribeWithLoginCheck({
                    // On success the token goes into the slot for accountType first. The current
                    // type is then set to accountType, so the later setJump call and
                    // saveLoginAccount act on that same slot.
                    if (it.error_no == 0) {
                        setStrategyToken(brokerInfo, it.data?.strategyToken, accountType)
                        brokerInfo.currentTLoginTradeType = accountType

                        // Uses the server's brokerUserId when it is non-empty; otherwise it falls
                        // back to the account the user typed.
                        val loginUserId: String = when {
                            !it.data?.brokerUserId.isNullOrEmpty() -> it.data?.brokerUserId ?: throw NullPointerException()
                            else -> account
                        }

                        if (accountType == RobotTradeLoginType.NORMAL_LOGIN.value) {
                            brokerInfo.tradeNormalTBrokerUserId = loginUserId
                        } else {
                            brokerInfo.tradeDfTBrokerUserId = loginUserId
                        }

                        // The jump is updated only when the reply carries isSuccess; otherwise the
                        // previous jump stays. The action still receives isSuccess, which may be
                        // null.
                        if (it.data?.isSuccess != null) {
                            setJump(brokerInfo, it.data?.isSuccess?.toString()
                                    ?: throw NullPointerException()
                            )
                        }
                        saveLoginAccount(brokerInfo)
                        action(it.data?.isSuccess)
                    } else {
                        // Code -99 shows a confirm dialog with error_info, or an empty message
                        // when that is null. Any other failure code shows a toast.
                        when (it.error_no) {
                            -99 -> DialogManager.showConfirmMsg(context, it.error_info ?: "", "\u77e5\u9053\u4e86", null)
                            else -> ToastUtils2.showClearToast(it.error_info)
                        }
                    }
                }, context = context, showDialog = true)
    }

    /**
     * Both -1 and 0 write the normal jump slot; every other type writes the DF slot.
     */
    private fun setJumpByType(brokerExInfo: BrokerTradeSession, jump: String, type: Int) {
        if (type == -1 || type == RobotTradeLoginType.NORMAL_LOGIN.value) {
            brokerExInfo.tradeNormalTJump = jump
        } else {
            brokerExInfo.tradeDfTJump = jump
        }
    }

    /**
     * 设置jump
     */
    fun setJump(brokerExInfo: BrokerTradeSession, jump: String) {
        setJumpByType(brokerExInfo, jump, brokerExInfo.currentTLoginTradeType)
    }

    /**
     * Built once on first use. getLoginTypeList returns this same list instance whenever both
     * flags are set.
     */
    private val accountTypeData: List<KeyValuePairEx<Int>> by lazy { arrayListOf(
            KeyValuePairEx("\u666e\u901a\u767b\u5f55", RobotTradeLoginType.NORMAL_LOGIN.value),
            KeyValuePairEx("\u4e24\u878d\u767b\u5f55", RobotTradeLoginType.DF_LOGIN.value)
    ) }

    /**
     * Example: a broker with isNormalT0 true and isTwoMeltT0 false gets a new one-entry list
     * holding NORMAL_LOGIN's value 0. A broker with neither flag gets an empty list.
     */
    fun getLoginTypeList(brokerInfo: TradeBrokerInfo): List<KeyValuePairEx<Int>> {
        return when {
            brokerInfo.isNormalT0 && brokerInfo.isTwoMeltT0 -> accountTypeData
            brokerInfo.isNormalT0 -> arrayListOf(KeyValuePairEx("\u666e\u901a\u767b\u5f55", RobotTradeLoginType.NORMAL_LOGIN.value))
            brokerInfo.isTwoMeltT0 -> arrayListOf(KeyValuePairEx("\u4e24\u878d\u767b\u5f55", RobotTradeLoginType.DF_LOGIN.value))
            else -> listOf()
        }
    }

    fun getCurrentBrokerUserId(brokerExInfo: BrokerTradeSession): String {
        return if (brokerExInfo.currentTLoginTradeType == RobotTradeLoginType.NORMAL_LOGIN.value) {
            brokerExInfo.tradeNormalTBrokerUserId
        } else {
            brokerExInfo.tradeDfTBrokerUserId
        }
    }

    /**
     * With the default isCheckUserSave true, this returns null whenever tradeTUserAccountIsSave is
     * false. Pass false to read the slot regardless.
     */
    fun getBrokerUserId(brokerExInfo: BrokerTradeSession, type: Int, isCheckUserSave: Boolean = true): String? {
        return if (isCheckUserSave && !brokerExInfo.tradeTUserAccountIsSave) {
            null
        } else if (type == RobotTradeLoginType.NORMAL_LOGIN.value) {
            brokerExInfo.tradeNormalTBrokerUserId
        } else {
            brokerExInfo.tradeDfTBrokerUserId
        }
    }

    /**
     * 设置经纪商跳转
     */
    fun handleBrokerJump(context: Context, brokerInfo: BrokerTradeSession, needHandleLoginLogin: Boolean = true) {
        val jump = getJumpValue(brokerInfo)
        if (jump.isEmpty()) {
            context.startActivity(Intent(context, BrokerTradeLoginActivity::class.java))
            when (context) {
                is Activity -> context.finish()
            }
        }
        // With needHandleLoginLogin false, the method stops before any routing.
        if (!needHandleLoginLogin)
            return
        // A jump of 1 opens AuthorizeStrategyActivity; any other number opens
        // StrategyDetailsActivity with getDefaultBrokerType(). Nothing starts when the context
        // already is the target activity. An Activity context is finished after starting, so the
        // target replaces it.
        when (jump.toInt()) {
            1 -> if (context !is AuthorizeStrategyActivity) {
                AuthorizeStrategyActivity.start(context, brokerInfo.broker.brokerId)
                when (context) {
                    is Activity -> context.finish()
                }
            }
            else -> if (context !is StrategyDetailsActivity) {
                StrategyDetailsActivity.start(context, brokerInfo.broker.brokerId, getDefaultBrokerType())
                when (context) {
                    is Activity -> context.finish()
                }
            }
        }
    }

    fun restoreLoginAccount(brokerInfo: BrokerTradeSession) {
        var loginTypeExist = false

        if (brokerInfo.isRobotTokenPresent()) {
            loginTypeExist = true
        }

        if (brokerInfo.isDfTokenPresent()) {
            val loginType = RobotTradeLoginType.NORMAL_LOGIN
            // The NORMAL slot takes the saved token and saved user id back when its live token
            // fails isTokenValid, or when its live user id equals the saved one.
            if (!TradeUtil.isTokenValid(getToken(brokerInfo, loginType.value)) || brokerInfo.tradeNormalTBrokerUserId == brokerInfo.tradeNormalTSavedUserId) {
                setStrategyToken(brokerInfo, brokerInfo.tradeNormalTSavedToken, loginType.value)
                brokerInfo.tradeNormalTBrokerUserId = brokerInfo.tradeNormalTSavedUserId
                // When no robot token was present, the first restored slot becomes the current
                // type. The normal branch runs first, so it wins when both slots are restored.
                if (!loginTypeExist) {
                    loginTypeExist = true
                    brokerInfo.currentTLoginTradeType = loginType.value
                }
            }
        }

        if (brokerInfo.isNormalTokenPresent()) {
            val loginType = RobotTradeLoginType.DF_LOGIN
            // Same restore for the DF slot. It changes the current type only if neither the
            // robot-token check nor the normal branch has set loginTypeExist.
            if (!TradeUtil.isTokenValid(getToken(brokerInfo, loginType.value)) || brokerInfo.tradeDfTSavedUserId == brokerInfo.tradeDfTBrokerUserId) {
                setStrategyToken(brokerInfo, brokerInfo.tradeDfTSavedToken, loginType.value)
                brokerInfo.tradeDfTBrokerUserId = brokerInfo.tradeDfTSavedUserId
                if (!loginTypeExist) {
                    brokerInfo.currentTLoginTradeType = loginType.value
                }
            }
        }

    }

    fun saveLoginAccount(brokerInfo: BrokerTradeSession) {

        // Only value 0 takes the normal branch; any other current type, including -1, saves the DF
        // slot.
        if (brokerInfo.currentTLoginTradeType == RobotTradeLoginType.NORMAL_LOGIN.value) {
            // The normal slot is saved only when isDfTokenPresent() is false, or when its broker
            // user id already equals the saved user id. Otherwise the saved token and user id are
            // left unchanged.
            if (!brokerInfo.isDfTokenPresent() || brokerInfo.tradeNormalTSavedUserId == brokerInfo.tradeNormalTBrokerUserId) {
                brokerInfo.tradeNormalTSavedToken = brokerInfo.tradeNormalTUserToken
                brokerInfo.tradeNormalTSavedUserId = brokerInfo.tradeNormalTBrokerUserId
            }
        } else {
            // This mirrors the step above for the DF slot, guarded by isNormalTokenPresent().
            if (!brokerInfo.isNormalTokenPresent() || brokerInfo.tradeDfTBrokerUserId == brokerInfo.tradeDfTSavedUserId) {
                brokerInfo.tradeDfTSavedToken = brokerInfo.tradeDfTUserToken
                brokerInfo.tradeDfTSavedUserId = brokerInfo.tradeDfTBrokerUserId
            }
        }
    }

    /**
     * Returns true when the login page was launched, and false when a token was found and the step
     * request was sent. In the second case onLoginSuccess gets false before the request and true
     * after it ends, whether it succeeds or fails.
     */
    fun checkRobotLogin(context: Context, brokerId: Int, lifeManager: ObservableTransformer<ResWrapper<RobotData>, ResWrapper<RobotData>>, onLoginSuccess: (Boolean) -> Unit): Boolean {
        val brokerInfo = TradeBrokerManager.getInstance().getBrokerSession(brokerId)

        var brokerHasToken = brokerInfo.isRobotTokenPresent()
        // Example: the current type is 0, the normal token is missing and the DF token passes
        // isTokenValid. The session switches to type 1 and skips the login page.
        if (!brokerHasToken) {
            // 当前登录类型没有token时，检查另一种登录类型
            val otherLoginType = if (brokerInfo.currentTLoginTradeType == RobotTradeLoginType.NORMAL_LOGIN.value) RobotTradeLoginType.DF_LOGIN.value else RobotTradeLoginType.NORMAL_LOGIN.value
            brokerHasToken = TradeUtil.isTokenValid(getToken(brokerInfo, otherLoginType))
            if (brokerHasToken) {
                brokerInfo.currentTLoginTradeType = otherLoginType
            }
        }

        val isNeedLogin: Boolean
        if (brokerHasToken) {
            isNeedLogin = false
            onLoginSuccess(false)
            // The request sends getRobotLoginState() as the strategyToken parameter.
            TradeBrokerManager.getInstance().getBrokerRobotApi(brokerId).getRobotUserStep(mapOf("strategyToken" to brokerInfo.getRobotLoginState()))
                    .compose(lifeManager)
                    .subscribeWithLoginCheck({
                        // The server's isSuccess wins; otherwise the stored jump is used, which
                        // falls back to "2". The chosen step is saved with setJump. Unlike
                        // handleBrokerJump, this never finishes the context and never checks
                        // whether it already is the target activity.
                        val stepState = it.data?.isSuccess ?: getJumpValue(brokerInfo).toInt()
                        setJump(brokerInfo, stepState.toString())
                        when (stepState) {
                            1 -> AuthorizeStrategyActivity.start(context, brokerInfo.broker.brokerId)
                            else -> StrategyDetailsActivity.start(context, brokerInfo.broker.brokerId, getDefaultBrokerType())
                        }
                        onLoginSuccess(true)
                    }, onFailure = {
                        ToastUtils2.showClearToast(it?.message)
                        onLoginSuccess(true)
                    })
        } else {
            isNeedLogin = true
            BrokerTradeLoginActivity.start(context, brokerInfo.broker.brokerId)
        }
        return isNeedLogin
    }

    /**
     * Display name of the session's current login type; an unset type (-1) reads as the normal one.
     */
    fun getLoginTypeName(brokerExInfo: BrokerTradeSession): String {
        return if (brokerExInfo.currentTLoginTradeType == RobotTradeLoginType.DF_LOGIN.value) "\u4e24\u878d\u767b\u5f55" else "\u666e\u901a\u767b\u5f55"
    }

    fun getDefaultBrokerType(): String {
        return "2"
    }

    /**
     * Created lazily on first access; no method of this object uses it.
     */
    val mDayIncomeModule by lazy { RobotIncomeTipsManager() }

    /**
     * 机器人登录类型
     */
    enum class RobotTradeLoginType(val value: Int) {
        /**
         * The value is what gets stored in currentTLoginTradeType and sent as LoginTradeType.
         * Methods here handle -1 as an extra value that never matches either constant.
         */
        NORMAL_LOGIN(0),
        DF_LOGIN(1)
    }
}
