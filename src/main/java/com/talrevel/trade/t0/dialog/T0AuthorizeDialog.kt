/*
 * Decides whether to show a strategy-authorization prompt and drives the login that completes it.
 * fetchRobotAuthorizeInfo asks the robot API for authorization data, shows a T0AuthorizeDialog at
 * most once per time marker, and stores that marker in preferences. The dialog's login button goes
 * through show and showAuthorizeLogin to a BrokerTradeLoginDialog. A successful login opens the
 * authorization web page.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.interfaces.SimpleCallback
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.globalSp
import com.talrevel.base.util.putPreferenceValue
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.inter.OnStartPageEventListener
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.entity.T0AuthorizeInfo
import com.talrevel.trade.util.TradeUtil
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 智能策略授权
 * */
class T0AuthorizeDialog(
    context: Context, private val brokerInfo: BrokerTradeSession,
    private val authorizeInfo: T0AuthorizeInfo
) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {

        return R.layout.trade_dialog_app_start_authorize
    }

    /**
     * This is the same 80% width as getPopupWidth, e.g. a 1080 px window gives 864.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.80f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.cancle_btn).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.loginBtn).setOnClickListener {
            // The callback is attached to the login popup, so this dialog closes as soon as that
            // popup is dismissed.
            Companion.show(context, brokerInfo, authorizeInfo, object : SimpleCallback() {

                override fun onDismiss() {
                    dismiss()
                }
            })
        }
        // A null or empty title or content keeps the layout's default text.
        if (!authorizeInfo.title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.popu_title).text = authorizeInfo.title
        }
        if (!authorizeInfo.content.isNullOrEmpty())
            findViewById<TextView>(R.id.popu_content).text = authorizeInfo.content
    }

    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.80f).toInt()
    }


    companion object {

        fun show(
            context: Context,
            brokerInfo: BrokerTradeSession,
            authorizeInfo: T0AuthorizeInfo,
            callBack: SimpleCallback? = null
        ) {
            // Only the url, brokerUserId and tradeType of authorizeInfo are passed on. Its title
            // and content are not used here.
            showAuthorizeLogin(
                context,
                brokerInfo,
                authorizeInfo.url,
                authorizeInfo.brokerUserId,
                authorizeInfo.tradeType,
                callBack
            )

        }

        fun showAuthorizeLogin(
            context: Context, brokerInfo: BrokerTradeSession,
            authorizeUrl: String?, brokerUserId: String, tradeType: Int, callBack: SimpleCallback? = null
        ) {
            // The login dialog reports its outcome through isOk. Only true opens authorizeUrl in a
            // page titled for strategy authorization, and false does nothing.
            val dialog =
                BrokerTradeLoginDialog(
                    context, brokerInfo, true,
                    tradeType, brokerUserId
                ) { isOk ->
                    if (isOk) {
                        TradeUtil.openWebPage(context, authorizeUrl, "策略授权")
                    }

                }


            XPopup.Builder(context).dismissOnBackPressed(true).dismissOnTouchOutside(true).setPopupCallback(callBack).asCustom(
                dialog

            ).show()

        }


        /**
         * A missing authHash returns before onEventStart, so the listener gets neither event. Each
         * other shown path ends with onEventEnd.
         */
        fun fetchRobotAuthorizeInfo(context: Context, callBack: OnStartPageEventListener? = null){
            val sdkInfo = TradeSdkInfo
            val authHash = sdkInfo.authHash

            if (authHash.isNullOrEmpty())
                return
            callBack?.onEventStart()
           // The same argument 10 selects both this robot API and the broker session handed to the
           // dialog below.
           val call = BrokerManager.getInstance().getBrokerRobotApi(10).getRobotAuthorizeInfo(mapOf(
                "AppType" to sdkInfo.appPackage.orEmpty(),
                "AppId" to sdkInfo.versionCode,
                "EncryptMobile" to sdkInfo.authHash,
                "EncryptMethod" to sdkInfo.encryptFlag,
                "StrategyId" to TradeRobotManager.getDefaultBrokerType()
            ))
                .compose(ioMain(context))
            call.subscribeWithLoginCheck(onSuccess = { bean ->
                val brokerTypeArray= bean.data?.brokerInfo
                var tat: String? = bean.data?.serverTime

                if (tat == null) {
                    // Without a server time, the current time formatted by TradeUtil.dateFormater2
                    // becomes the marker. If the formatter is null, tat stays null.
                    val format = TradeUtil.dateFormater2.get() as SimpleDateFormat?
                    tat = format?.format(Date())
                }
                val sp = globalSp
                val key = "${sdkInfo.authHash}_tat"
                val cacheTat = sp.getString(key, "")
                // 已按此时间弹出过，或没有券商信息时直接结束
                if ((!cacheTat.isNullOrEmpty() && tat == cacheTat) || brokerTypeArray == null || brokerTypeArray.isEmpty()) {
                    // The marker lives under authHash plus "_tat" and is written right after the
                    // dialog is shown, so a later fetch with the same tat ends here. An empty
                    // stored value, including a null tat saved as empty, never matches. An empty
                    // broker list also ends here.
                    callBack?.onEventEnd()
                    return@subscribeWithLoginCheck
                }

                val brokerInfo =
                    brokerTypeArray.firstOrNull { it.isAuthorizedToday == 1 }
                if (brokerInfo == null) {
                    // Only the first broker with isAuthorizedToday equal to 1 is prompted. If none
                    // qualifies, nothing is shown or stored.
                    callBack?.onEventEnd()
                    return@subscribeWithLoginCheck
                }

                brokerInfo.url = bean.data?.url
                brokerInfo.title = bean.data?.title
                brokerInfo.content = bean.data?.content
                val authorizeDialog = T0AuthorizeDialog(
                    context, BrokerManager.getInstance().getBrokerSession(10),
                    brokerInfo
                )
                val build = XPopup.Builder(context)
                build.setPopupCallback(object : SimpleCallback(){

                    // Here onEventEnd waits until the prompt is dismissed, so the listener's event
                    // spans the dialog's lifetime.
                    override fun onDismiss() {
                        callBack?.onEventEnd()
                    }
                }).asCustom(authorizeDialog).show()
                val key1 = "${sdkInfo.authHash}_tat"
                putPreferenceValue(key1,tat.orEmpty())
            }, onFailure = {
                callBack?.onEventEnd()
            }, showToast = false)
        }

    }


}
