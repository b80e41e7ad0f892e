/*
 * Keeps one broker's trade login state and API clients. Each persisted property is a PrefString
 * delegate whose key is a fixed prefix plus broker.brokerId, so sessions for different brokers
 * keep separate tokens, user ids and flags, while hxcheckphonetoken is shared by all of them.
 * Retrofit clients are built lazily, once per session, from the broker's product or dev base URL,
 * each with a header interceptor that receives this session. Passwords are written by the encrypt
 * methods as an encrypted "userId:password:random" string and read back by the extract methods,
 * which need the current user id to match, so the user id must be set before encrypting. Robot
 * login state is read through TradeRobotManager using the persisted login type.
 */
package com.talrevel.trade.co.logic

import com.talrevel.base.util.PrefString
import com.talrevel.base.util.StringUtils2
import com.talrevel.trade.co.entity.TradeBrokerInfo
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.df.net.TradeDfAPI
import com.talrevel.trade.normal.net.TradeNormalAPI
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.net.TradeBrokerRobotAPI
import com.talrevel.trade.t1.net.TradeT1API
import com.talrevel.trade.util.TradeUtil
import kotlin.random.Random

/**
 * 券商交易会话。
 *
 * 以 brokerId 为后缀持久化各交易状态，并按券商地址创建各交易接口实例。
 */
class BrokerTradeSession(val broker: TradeBrokerInfo) {

    // ===== 临时 token（不持久化） =====
    var tempToken: String? = null

    // ===== 常规交易状态 =====
    var tradeNormalUserToken by PrefString("td_nm_user_token_${broker.brokerId}", "")
    /**
     * Each key is a fixed prefix plus brokerId, so renaming a prefix leaves values saved under the
     * old key unread.
     */
    var tradeNormalUserId by PrefString("td_nm_broker_id_${broker.brokerId}", "")
    var tradeNormalUserAccountIsSave by PrefString("td_nm_user_account_is_save_${broker.brokerId}", true)
    var tradeNormalUserNewStockDialog by PrefString("td_nm_newstock_dialog_${broker.brokerId}", "")
    var tradeNormalUserNoticeDialogShowed by PrefString("td_nm_notice_dialog_${broker.brokerId}", false)
    internal var tradeNormalAssetsOpenStatus by PrefString("td_nm_assets_open_status_${broker.brokerId}", true)
    internal var tradeNormalUserPassword by PrefString("td_nm_assets_u_pwd_${broker.brokerId}", "")
    internal var normalBiometricSetPopu by PrefString("td_nm_biometric_popu_${broker.brokerId}", false)

    // ===== 手机验证 token（键不含 brokerId） =====
    var hxcheckphonetoken by PrefString("hxcheckphonetoken", "")

    // ===== Retrofit 实例 =====
    val tradeNormalApi: TradeNormalAPI by lazy {
        // Created on first access and then reused; the interceptor is given this session and the
        // value 0, which the test client below shares.
        TradeSdkInfo.createRetrofitWithCallback(
            broker.productBaseUrl,
            TradeUtil.createRequestHeaderInterceptor(this, 0)
        ).create(TradeNormalAPI::class.java)
    }

    val tradeNormalTestApi: TradeNormalAPI by lazy {
        TradeSdkInfo.createRetrofitWithCallback(
            broker.devBaseUrl,
            TradeUtil.createRequestHeaderInterceptor(this, 0)
        ).create(TradeNormalAPI::class.java)
    }

    // ===== df 交易状态 =====
    var tradeDfUserToken by PrefString("td_df_user_token_${broker.brokerId}", "")
    var tradeDfUserId by PrefString("td_df_broker_id_${broker.brokerId}", "")
    var tradeDfAssetsOpenStatus by PrefString("td_df_assets_open_status_${broker.brokerId}", true)
    var tradeDfUserAccountIsSave by PrefString("td_df_user_account_is_save_${broker.brokerId}", true)
    internal var tradeDfUserPassword by PrefString("td_df_assets_u_pwd_${broker.brokerId}", "")
    internal var dfBiometricSetPopu by PrefString("td_dfs_biometric_popu_${broker.brokerId}", false)

    /**
     * Df clients pass 1 to the interceptor, the robot T0 clients 2 and the T1 clients 3; within
     * each family the production and test clients differ only in base URL.
     */
    val tradeDfApi: TradeDfAPI by lazy {
        TradeSdkInfo.createRetrofitWithCallback(
            broker.productBaseUrl,
            TradeUtil.createRequestHeaderInterceptor(this, 1)
        ).create(TradeDfAPI::class.java)
    }

    val tradeDfTestApi: TradeDfAPI by lazy {
        TradeSdkInfo.createRetrofitWithCallback(
            broker.devBaseUrl,
            TradeUtil.createRequestHeaderInterceptor(this, 1)
        ).create(TradeDfAPI::class.java)
    }

    // ===== Robot 交易状态 =====
    var currentTLoginTradeType by PrefString(
        "td_current_t_broker_type_${broker.brokerId}",
        TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value
    )
    var tradeTUserAccountIsSave by PrefString("td_t_user_account_is_save_${broker.brokerId}", true)
    var tradeNormalTUserToken by PrefString("td_t_nm_user_token_${broker.brokerId}", "")
    var tradeNormalTJump by PrefString("td_t_nm_user_jump_${broker.brokerId}", "")
    var tradeDfTUserToken by PrefString("td_t_df_user_token_${broker.brokerId}", "")
    var tradeDfTJump by PrefString("td_t_df_user_jump_${broker.brokerId}", "")
    var tradeNormalTBrokerUserId by PrefString("td_t_nm_broker_user_id_${broker.brokerId}", "")
    var tradeDfTBrokerUserId by PrefString("td_t_df_broker_user_id_${broker.brokerId}", "")
    /** Robot token and broker user id last saved per login type, restored by TradeRobotManager. */
    var tradeNormalTSavedToken by PrefString("td_t_nm_saved_token_${broker.brokerId}", "")
    var tradeNormalTSavedUserId by PrefString("td_t_nm_saved_user_id_${broker.brokerId}", "")
    var tradeDfTSavedToken by PrefString("td_t_df_saved_token_${broker.brokerId}", "")
    var tradeDfTSavedUserId by PrefString("td_t_df_saved_user_id_${broker.brokerId}", "")

    // ===== Robot API 实例 =====
    val tradeT0Api: TradeBrokerRobotAPI by lazy {
        TradeSdkInfo.createRetrofitWithCallback(
            broker.productBaseUrl,
            TradeUtil.createRequestHeaderInterceptor(this, 2)
        ).create(TradeBrokerRobotAPI::class.java)
    }

    val tradeT0TestApi: TradeBrokerRobotAPI by lazy {
        TradeSdkInfo.createRetrofitWithCallback(
            broker.devBaseUrl,
            TradeUtil.createRequestHeaderInterceptor(this, 2)
        ).create(TradeBrokerRobotAPI::class.java)
    }

    val tradeT1Api: TradeT1API by lazy {
        TradeSdkInfo.createRetrofitWithCallback(
            broker.productBaseUrl,
            TradeUtil.createRequestHeaderInterceptor(this, 3)
        ).create(TradeT1API::class.java)
    }

    val tradeT1TestApi: TradeT1API by lazy {
        TradeSdkInfo.createRetrofitWithCallback(
            broker.devBaseUrl,
            TradeUtil.createRequestHeaderInterceptor(this, 3)
        ).create(TradeT1API::class.java)
    }

    // ===== 登录态判断 =====
    fun isNormalTokenPresent(): Boolean = TradeUtil.isTokenValid(tradeDfUserToken)
    fun isDfTokenPresent(): Boolean = TradeUtil.isTokenValid(tradeNormalUserToken)

    fun isRobotTokenPresent(): Boolean {
        // The result depends on currentTLoginTradeType, because TradeRobotManager is asked for the
        // token of that login type.
        return TradeUtil.isTokenValid(this.getRobotLoginState())
    }

    // ===== 工具方法 =====
    fun setPhoneCheckTokenNullable(token: String?) {
        // A null token is stored as the empty string, because the preference holds a non-null
        // String.
        hxcheckphonetoken = token ?: ""
    }

    fun extractDfPassword(): String? {
        // Returns null when the stored ciphertext or the user id is empty, when decryption returns
        // null, when there are fewer than two colon-separated parts, or when the first part is not
        // the current tradeDfUserId.
        return if (tradeDfUserPassword.isNullOrEmpty() || tradeDfUserId.isNullOrEmpty()) {
            null
        } else {
            val decodePwd = StringUtils2.decrypt(tradeDfUserPassword) ?: return null
            val splits = decodePwd.split(":")
            if (splits.size < 2) return null
            if (tradeDfUserId != splits[0]) return null
            // Drops the user id and the trailing random part and rejoins the middle parts, so a
            // password that contains colons comes back whole: "u1:a:b:42" splits into 4 parts and
            // subList(1, 3) gives "a:b". With exactly two parts, subList(1, 2) returns the second
            // one.
            splits.subList(1, maxOf(2, splits.size - 1)).joinToString(":")
        }
    }

    /**
     * Uses the same decoding as extractDfPassword, but checks tradeNormalUserPassword against
     * tradeNormalUserId.
     */
    fun extractNormalPassword(): String? {
        return if (tradeNormalUserPassword.isNullOrEmpty() || tradeNormalUserId.isNullOrEmpty()) {
            null
        } else {
            val decodePwd = StringUtils2.decrypt(tradeNormalUserPassword) ?: return null
            val splits = decodePwd.split(":")
            if (splits.size < 2) return null
            if (tradeNormalUserId != splits[0]) return null
            splits.subList(1, maxOf(2, splits.size - 1)).joinToString(":")
        }
    }

    fun encryptDfPassword(password: String) {
        // An empty password is ignored, and any ciphertext already stored stays in place.
        if (password.isEmpty()) return
        // The current user id goes first so that extraction rejects the password after the id
        // changes, and the random int goes last, where extraction strips it. If encryption returns
        // null, the old stored value is kept.
        tradeDfUserPassword = StringUtils2.encrypt("$tradeDfUserId:$password:${Random.nextInt()}") ?: return
    }

    fun encryptNormalPassword(password: String) {
        if (password.isEmpty()) return
        // Uses the same layout as encryptDfPassword, with tradeNormalUserId as the prefix.
        tradeNormalUserPassword = StringUtils2.encrypt("$tradeNormalUserId:$password:${Random.nextInt()}") ?: return
    }

    fun getRobotLoginState(): String {
        // currentTLoginTradeType defaults to the value of NORMAL_LOGIN until something stores
        // another type.
        return TradeRobotManager.getToken(this, currentTLoginTradeType)
    }
}
