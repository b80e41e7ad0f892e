/*
 * Sends one device and app summary to the license's common APM endpoint, and skips sending when it
 * matches the last summary the server accepted. reportCommonInfo checks the license settings,
 * builds a CommonReportRecord and compares its JSON with a value kept in preferences.
 * sendCommonReport signs and posts the record with OkHttp. The shared reportCallback stores the
 * new JSON only when a 200 response belongs to the latest call. currentCall and the callback's
 * record are shared between the caller and OkHttp's callback thread, so both are guarded by the
 * callback object's monitor.
 */
package com.syvonix.lib.applet.report

import android.app.Application
import android.os.Build
import android.util.Log
import android.webkit.URLUtil
import com.syvonix.finochat.sdkcore.client.FinoChatSDKCoreClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.support.HttpClientUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.syvonix.lib.applet.modules.common.DeviceIdProvider
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.report.model.CommonAppInfo
import com.syvonix.lib.applet.modules.report.model.CommonDeviceInfo
import com.syvonix.lib.applet.modules.report.model.CommonReportRecord
import com.syvonix.lib.applet.modules.report.model.EnvInfo
import com.syvonix.lib.applet.modules.store.StoreProvider
import com.syvonix.lib.applet.rest.model.CommonReportReq
import com.syvonix.lib.applet.security.SignUtils
import com.syvonix.lib.applet.utils.AppUtils
import com.syvonix.lib.applet.utils.PrefDelegate
import java.io.IOException
import java.util.concurrent.TimeUnit

class CommonReporter(
    private val application: Application,
    config: FinAppConfig,
    private val storeProvider: StoreProvider
) {

    companion object {
        private const val TAG = "CommonReporter"
    }

    private val finStoreConfig by lazy {
        storeProvider.getFinStoreConfig()
    }

    /**
     * JSON of the last record the server accepted, stored under a key prefixed with the API server
     * so each server keeps its own value. The key string is built at construction, which forces
     * finStoreConfig to load then. The default is an empty string.
     */
    private var lastCommonReportData by PrefDelegate(application, "${finStoreConfig.apiServer}_lastCommonReportData", "")

    private val mediaTypeJson by lazy {
        MediaType.parse("application/json; charset=utf-8")
    }

    private val httpClient = HttpClientUtils.configure(
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS)
    ).build()

    /**
     * Latest enqueued request. A newer send cancels it, and only its response may update
     * lastCommonReportData.
     */
    private var currentCall: Call? = null

    /**
     * One callback instance serves every request. attach swaps in the record of the newest send,
     * so the record stored on success is always the one set by the latest attach.
     */
    private val reportCallback = object : Callback {
        private var commonReportRecord: CommonReportRecord? = null

        fun attach(request: Request, commonReportRecord: CommonReportRecord) = this.apply {
            this.commonReportRecord = commonReportRecord
        }

        override fun onFailure(call: Call, e: IOException) {
            FinAppTrace.e(TAG, "okHttpCallback : ${e.localizedMessage}")
        }

        override fun onResponse(call: Call, response: Response) {
            if (response.code() == 200) {
                FinAppTrace.d(TAG, "report succeed")
                synchronized(this) {
                    // Uses the same monitor as the enqueue block in sendCommonReport. A response
                    // from a superseded or cancelled call fails the identity check and cannot
                    // overwrite the cache with an older record.
                    if (call === currentCall) lastCommonReportData = gSon.toJson(commonReportRecord)
                }
            } else {
                // On a non-200 response the cache is left unchanged, so the next reportCommonInfo
                // call sends the same record again.
                Log.e(TAG, response.toString())
            }
            response.close()
        }
    }

    fun reportCommonInfo() {
        val licenseInfo = storeProvider.getLicenseInfo()
        val licenseConfigInfo = licenseInfo.licenseConfig?.config
        // Reporting stops only on an explicit false. If the config or the flag is null, the code
        // goes on to the URL check.
        if (licenseConfigInfo?.openCommonAPM == false) {
            return
        }
        val commonAPMUrl = licenseConfigInfo?.commonAPMUrl
        // isNetworkUrl rejects null and non-http(s) values, so after this point commonAPMUrl is
        // not null.
        if (!URLUtil.isNetworkUrl(commonAPMUrl)) {
            return
        }
        if (!licenseInfo.isValid()) {
            return
        }
        val record = buildCommonReportRecord(commonAPMUrl ?: "")
        // Records are compared by their Gson JSON. Any change in app version, device id, model, OS
        // release or domain triggers a new send.
        if (gSon.toJson(record) != lastCommonReportData) {
            sendCommonReport(record)
        } else {
            FinAppTrace.d(TAG, "common info does not change")
        }
    }

    private fun buildCommonReportRecord(url: String): CommonReportRecord {
        val domain = when {
            url.startsWith("http://") -> {
                "http://" + url.removePrefix("http://").substringBefore("/")
            }
            url.startsWith("https://") -> {
                "https://" + url.removePrefix("https://").substringBefore("/")
            }
            else -> {
                url
            }
        }

        val commonAppInfo = CommonAppInfo(
            AppUtils.getAppVersion(application) ?: "",
            "2.33.5"
        )
        val commonDeviceInfo =
            CommonDeviceInfo(
                DeviceIdProvider(application).getDeviceId(),
                Build.MODEL,
                "Android",
                Build.VERSION.RELEASE
            )

        val envInfo = EnvInfo(domain)
        return CommonReportRecord(
            commonAppInfo,
            commonDeviceInfo,
            envInfo
        )
    }

    fun sendCommonReport(record: CommonReportRecord) {
        FinAppTrace.d(TAG, "report commonInfo : $record")

        // Aborts a previous request that is still in flight. That call then does not write to the
        // cache, because the check in onResponse fails once currentCall is replaced.
        currentCall?.cancel()

        val sdkKeys = getSdkKeys()
        val key = sdkKeys["key"]
        val secret = sdkKeys["secret"] ?: ""

        HttpClientUtils.configure(
            Request.Builder(),
            finStoreConfig.sdkKey,
            finStoreConfig.fingerprint,
            finStoreConfig.cryptType
        )
            .url("${record.env_info.domain}${finStoreConfig.apiPrefix}runtime/data-report/apm/common")
            .post(
                RequestBody.create(
                    mediaTypeJson,
                    gSon.toJson(CommonReportReq(record).apply {
                        // The signature covers the request's timestamp, its uuid and the secret.
                        // If no secret is found, an empty string is signed instead.
                        sign = SignUtils.sign(
                            secret,
                            finStoreConfig.cryptType,
                            "timestamp=$timestamp",
                            "uuid=$uuid",
                            "secret=$secret"
                        )
                    })
                )
            ).build()
            .let {
                // Setting currentCall and attaching the record under the callback's lock means a
                // fast response cannot compare against the previous call or store the previous
                // record.
                synchronized(reportCallback) {
                    currentCall = httpClient.newCall(it)
                    currentCall?.enqueue(reportCallback.attach(it, record))
                }
            }
    }

    private fun getSdkKeys(): Map<String, String?> {
        return FinoChatSDKCoreClient.getInstance().finoLicenseService().let {
            // A crypt type of "SM" reads the SMx key map. Every other value, including null, reads
            // the default sdkKey map.
            when (finStoreConfig.cryptType) {
                "SM" -> {
                    it.sdkKeyBySMx
                }
                else -> {
                    it.sdkKey
                }
            }
        }
    }
}
