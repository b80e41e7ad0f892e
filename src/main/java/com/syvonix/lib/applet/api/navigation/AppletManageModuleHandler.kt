/*
 * Serves two applet-management events by posting a signed JSON request to the store server and
 * passing the parsed reply to the caller's ICallback. invoke routes each event name to a fetch
 * method. That method reads the app and user from AppRuntime, fails at once when a required id is
 * missing, builds and signs the body and the request, then enqueues it. Every enqueued call stays
 * in requests until its OkHttp callback fires, so onDestroy can cancel what is still pending.
 * Results reach the ICallback by being posted through HANDLER, not from inside the OkHttp
 * callback.
 */
package com.syvonix.lib.applet.api.navigation

import android.content.Context
import com.syvonix.lib.applet.api.BaseApi
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.rest.model.AppletInfoReqExt
import com.syvonix.lib.applet.rest.model.GetAppletVersionListReq
import com.syvonix.lib.applet.rest.model.GetUserManageAppletListReq
import com.syvonix.lib.applet.support.ext.isEmpty
import com.syvonix.lib.applet.support.ext.signRequest
import com.syvonix.lib.applet.utils.RequestUtils
import org.json.JSONObject
import java.io.IOException
import java.util.Vector

class AppletManageModuleHandler(context: Context) : BaseApi(context) {

    /**
     * Vector's methods are synchronized, which matters because calls are added here but removed
     * from OkHttp callback threads while onDestroy may be iterating.
     */
    private val requests = Vector<Call>()

    override fun apis(): Array<String> {
        return arrayOf(
                "manageAppletGetList",
                "manageAppletGetVersions"
        )
    }

    /**
     * An event outside the two names in apis falls through the when, and the callback is never
     * called.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "manageAppletGetVersions" -> {
                fetchAppletVersions(param, callback)
            }
            "manageAppletGetList" -> {
                fetchAppletList(param, callback)
            }
        }
    }

    override fun onDestroy() {
        // Iterates over an array copy, so callbacks that remove finished calls cannot disturb the
        // loop; a cancelled call that was still pending ends in its onFailure, which still posts
        // onFail.
        for (request in requests.toTypedArray()) {
            request.cancel()
        }
        requests.clear()
    }


    /**
     * Lists the versions of the applet named by param's "appId", not the running app; only a
     * missing userId stops the request early.
     */
    private fun fetchAppletVersions(param: JSONObject, callback: ICallback) {
        FinAppTrace.d(AppletManageModuleHandler::class.java.simpleName, String.format("invoke event:%s, param:%s", "manageAppletGetVersions", param))
        val appInfo = AppRuntime.getAppInfo()
        val finStoreConfig = appInfo.finStoreConfig
        val appConfig = AppRuntime.getAppConfig()
        val targetAppId = param.optString("appId")
        val userId = appConfig.userId
        // A null or empty userId fails the callback synchronously on the caller's thread, and no
        // request is made.
        if (userId.isNullOrEmpty()) {
            callback.onFail()
            return
        }

        val additionalList = ArrayList<AppletInfoReqExt>()
        val apiServer = finStoreConfig.apiServer
        additionalList.add(AppletInfoReqExt("apiServer", apiServer))
        additionalList.add(AppletInfoReqExt("userId", userId))
        val getAppletVersionListReq = GetAppletVersionListReq(targetAppId, additionalList)
        // generateSign runs before gSon.toJson below, so whatever it sets on the request object is
        // part of the posted body.
        getAppletVersionListReq.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)

        // The parts are joined with no separator added: apiServer "S" and apiPrefix "P/" give
        // "SP/runtime/manage/ver-list", so any slashes must already be in the config values.
        val api = finStoreConfig.apiServer.plus(finStoreConfig.apiPrefix).plus("runtime/manage/ver-list")
        val request = Request.Builder()
                .url(api)

        // The builder is signed with sdkKey, fingerprint and cryptType before the JSON body is
        // attached and the request is built.
        val call = RequestUtils.newCall(signRequest(request, finStoreConfig.sdkKey, finStoreConfig.fingerprint, finStoreConfig.cryptType)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gSon.toJson(getAppletVersionListReq)))
                .build())
        // Registered before enqueue, so onDestroy can cancel the call even if it has not started
        // yet.
        requests.add(call)
        call.enqueue(object : Callback {
            override fun onFailure(finishCall: Call, e: IOException) {
                // A network error or a cancellation reports onFail; the IOException itself is not
                // passed on.
                HANDLER.post(object : Runnable {
                    override fun run() {
                        callback.onFail()
                    }
                })
                requests.remove(finishCall)
            }

            override fun onResponse(finishCall: Call, response: Response) {
                // Any exception while reading or parsing the body is swallowed and leaves result
                // with no "data" entry. This covers an empty body and one that is not a JSON
                // object.
                val result = JSONObject()
                try {
                    val body = response.body()?.string() ?: ""
                    result.put("data", JSONObject(body))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                HANDLER.post(object : Runnable {
                    override fun run() {
                        // An empty result means parsing failed; otherwise the caller gets {"data":
                        // <server JSON>}.
                        if (result.isEmpty()) {
                            callback.onFail()
                        } else {
                            callback.onSuccess(result)
                        }
                    }
                })
                requests.remove(finishCall)
            }
        })
    }

    /**
     * Follows the same request flow as fetchAppletVersions, but against the app-list endpoint and
     * keyed by the running app's appId, so param is only logged.
     */
    private fun fetchAppletList(param: JSONObject?, callback: ICallback) {
        FinAppTrace.d(AppletManageModuleHandler::class.java.simpleName, String.format("invoke event:%s, param:%s", "manageAppletGetList", param?.toString() ?: ""))
        val appInfo = AppRuntime.getAppInfo()
        val finStoreConfig = appInfo.finStoreConfig
        val appConfig = AppRuntime.getAppConfig()
        val appId = appInfo.appId
        // Both the running app's id and the user id are required; if either is missing, the
        // callback fails synchronously before any request.
        if (appId.isNullOrEmpty()) {
            callback.onFail()
            return
        }
        val userId = appConfig.userId
        if (userId.isNullOrEmpty()) {
            callback.onFail()
            return
        }

        val additionalList = ArrayList<AppletInfoReqExt>()
        additionalList.add(AppletInfoReqExt("apiServer", finStoreConfig.apiServer))
        additionalList.add(AppletInfoReqExt("userId", userId))
        val getUserManageAppletListReq = GetUserManageAppletListReq(appId, additionalList)
        getUserManageAppletListReq.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)

        val api = finStoreConfig.apiServer.plus(finStoreConfig.apiPrefix).plus("runtime/manage/app-list")
        val request = Request.Builder()
                .url(api)

        val call = RequestUtils.newCall(signRequest(request, finStoreConfig.sdkKey, finStoreConfig.fingerprint, finStoreConfig.cryptType)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gSon.toJson(getUserManageAppletListReq)))
                .build())
        requests.add(call)
        call.enqueue(object : Callback {
            override fun onFailure(finishCall: Call, e: IOException) {
                HANDLER.post(object : Runnable {
                    override fun run() {
                        callback.onFail()
                    }
                })
                requests.remove(finishCall)
            }

            // Body handling matches fetchAppletVersions: a parse failure yields onFail, otherwise
            // {"data": ...} goes to onSuccess.
            override fun onResponse(finishCall: Call, response: Response) {
                val result = JSONObject()
                try {
                    val body = response.body()?.string() ?: ""
                    result.put("data", JSONObject(body))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                HANDLER.post(object : Runnable {
                    override fun run() {
                        if (result.isEmpty()) {
                            callback.onFail()
                        } else {
                            callback.onSuccess(result)
                        }
                    }
                })
                requests.remove(finishCall)
            }
        })
    }
}
