/*
 * Sends users from the app into WeChat through the WeChat Open SDK: a mini program by user name
 * and path, a customer-service chat, or the app's own mini program with session and device details
 * in its query string. launchIfDk is the gate: it reads a stored user-type preference and, only
 * for the value "0", calls launchDkPage. launchDkPage first defers to the login check, then posts
 * device information and builds the mini-program path through resolveWechatPath before sending the
 * request. Every entry point creates its own IWXAPI, and no state is kept between calls.
 */
package com.talrevel.stock.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class DkJumpHelper {
    companion object DkJumpCompanion {
        /**
         * Preference key that isDkUser reads.
         */
        const val userDkTypeKey = "userDkType"

        @JvmStatic
        fun openMiniProgram(context: Context, minorUserName: String, minorPath: String) {
            val wXapi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req().apply {
                userName = minorUserName
                path = minorPath
                miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                // sendReq runs inside apply after userName, path and type are set, so the request
                // is complete when it is sent.
                wXapi.sendReq(this)
            }
        }

        @JvmStatic
        fun openCustomerServiceChat(context: Context, corpId: String, url: String) {
            val wXapi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            // The chat request is only sent when the installed WeChat reports an API level at or
            // above this fixed threshold; otherwise the method does nothing and gives no feedback.
            if (wXapi.wxAppSupportAPI >= 671090490) {
                val req = WXOpenCustomerServiceChat.Req()
                req.corpId = corpId
                req.url = url
                wXapi.sendReq(req)
            }
        }


        /**
         * fromType "17" takes precedence over any path. Otherwise a given path is used with every
         * single quote removed, so "'pages/a/b'" becomes "pages/a/b", and with neither the default
         * index page is used.
         */
        private fun resolveWechatPath(fromType: String?, path: String?): String {
            return when {
                fromType == "17" -> {
                    "pages/indexTwo/index"
                }
                path != null -> {
                    path.replace("'", "")
                }
                else -> {
                    "pages/index/index"
                }
            }
        }

        fun launchDkPage(context: Context, fromType: String?, bannerId: String? = null, path: String? = null) {
            // A true result from the login check stops the launch before anything is uploaded or
            // sent to WeChat.
            val checkLoginResult = UserSessionManager.toLogin(context)
            if (checkLoginResult) {
                return
            }
            // The upload's outcome only reaches the logging callbacks and does not affect the
            // launch.
            uploadDeviceInfo()
            val wechatPath = resolveWechatPath(fromType, path)
            Log.e("DKJumpHelper", "fromType:$fromType")
            Log.e("DKJumpHelper", "bannerId:$bannerId")
            Log.e("DKJumpHelper", "wechatPath:$wechatPath")
            val wXapi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
            // Query values are concatenated without encoding, so they must not contain & or ? of
            // their own. With fromType null and no path the result is
            // pages/index/index?usertoken=...&app=1&fromtype=0&appsource=...&deviceid=...
            req.path = wechatPath + "?" +
                    "usertoken=" + UserSessionManager.getUserTokenOrDevice() +
                    "&app=1" +
                    "&fromtype=" + (fromType ?: "0") +
                    "&appsource=" + AppEnvironment.channel +
                    "&deviceid=" + CommonUtils.toDeviceId(AppEnvironment.imei)
            if (bannerId != null) {
                // bannerid is appended last, and only when a banner id was given.
                req.path += "&bannerid=$bannerId"
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
            wXapi.sendReq(req)
        }

        /**
         * Returns true for every dk user even when launchDkPage stopped at the login check, so a
         * true result does not by itself mean the request reached WeChat.
         */
        fun launchIfDk(context: Context, fromType: String?, bannerId: String? = null, path: String? = null): Boolean {
            if (isDkUser(context)) {
                launchDkPage(context, fromType, bannerId, path)
                return true
            }
            return false
        }

        /**
         * A missing or empty preference counts as not dk; only the exact string "0" counts as dk.
         */
        fun isDkUser(context: Context): Boolean {
            val dkUserType = SharedPreferencesManager.getStringPreference(context, userDkTypeKey)
            return if (!TextUtils.isEmpty(dkUserType)) {
                dkUserType == "0"
            } else {
                false
            }
        }


        /**
         * Posts the package type, IMEI, Android id, an empty Mac field and the channel as
         * key-value pairs.
         */
        fun uploadDeviceInfo() {
            val param = ArrayList<KeyValueData>()
            param.add(KeyValueData("PackType", 1))
            param.add(KeyValueData("IMEI", AppEnvironment.imei))
            param.add(KeyValueData("AndroidId", AppEnvironment.deviceId))
            param.add(KeyValueData("Mac", ""))
            param.add(KeyValueData("ChannelAccount", AppEnvironment.channel))
            RxHttpRequest.requestStringPostWithError(
                true,
                false,
                871,
                param,
                ResultLogger,
                ErrorPrinter
            )
        }

        /**
         * Shared singletons, so every upload reuses the same two callbacks.
         */
        object ResultLogger : RxHttpRequest.ResultCallback<String> {
            override fun onResult(response: String) {
                Log.e("DKJumpHelper", response)
            }
        }

        object ErrorPrinter : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
