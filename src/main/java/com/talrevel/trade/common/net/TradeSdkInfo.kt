/*
 * Supplies device, app and user identity values for network requests, and builds Retrofit
 * instances through RetrofitFactory. Most identity properties fill themselves from the application
 * context on first read and then keep the value. authHash reads the auth token from the trade
 * service, hashes it when needed, caches the token and result, and sets encryptFlag to match.
 * Java-style getters return the same values as the properties.
 */
package com.talrevel.trade.common.net

import android.os.Build
import com.talrevel.base.network.RetrofitFactory
import com.talrevel.base.provider.ContextProvider
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DeviceInfo
import com.talrevel.base.util.StringUtils2
import com.talrevel.trade.util.ChannelUtil
import com.talrevel.trade.util.TradeUtil
import okhttp3.Interceptor
import okhttp3.Request
import retrofit2.Retrofit

internal object TradeSdkInfo {

    const val CODE_NONE = 0
    const val CODE_SECONDARY = 1
    const val CODE_TERTIARY = 2

    const val CODE_PRIMARY = CODE_TERTIARY

    @get:JvmName("deviceIdValue")
    var deviceId: String? = null
        get() {
            // Computed once; it is fetched again only while the stored value is null, so an empty
            // string is kept.
            if (field == null) {
                field = DeviceInfo.deviceId(ContextProvider.requireAppContext())
            }
            return field
        }
        private set

    var appName: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                try {
                    val context = ContextProvider.requireAppContext()
                    // If getPackageInfo or getString throws, the exception is only printed, the
                    // field stays empty, and the next read tries again.
                    val labelRes = context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo.labelRes
                    field = context.resources.getString(labelRes)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }
        private set

    var channel: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = ChannelUtil.channelName(ContextProvider.requireAppContext())
            }
            return field
        }
        private set

    var signature: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                // Depends on the package name, which getPackageName2 caches.
                field = DeviceInfo.signature(ContextProvider.requireAppContext(), getPackageName2())
            }
            return field
        }
        private set

    private var packageName: String? = null

    val brand: String
        get() = Build.BRAND

    val model: String
        get() = Build.MODEL

    val osVersion: String
        get() = Build.VERSION.RELEASE

    @get:JvmName("versionCodeValue")
    val versionCode: Int
        get() = 0

    @get:JvmName("versionNameValue")
    val versionName: String
        get() = "1.2.2"

    @get:JvmName("appPackageValue")
    val appPackage: String?
        get() = getPackageName2()

    @get:JvmName("userIdValue")
    val userId: String
        get() {
            val appUserId = TradeUtil.getTradeService()?.getAppUserId()
            // Returns "0" when there is no trade service or its user id is null or empty.
            return if (appUserId.isNullOrEmpty()) "0" else appUserId
        }

    @get:JvmName("encryptFlagValue")
    var encryptFlag = CODE_NONE
        /**
         * Changed only inside the authHash getter.
         */
        private set

    /**
     * Holds the last token seen and the value returned for it.
     */
    private var tokenPair: Pair<String,String>? = null

    /**
     * Synchronized so that tokenPair and encryptFlag are updated together.
     */
    @get:Synchronized
    @get:JvmName("authHashValue")
    val authHash: String
        get() {
            var token = TradeUtil.getTradeService()?.authToken()
            tokenPair?.let {
                // On a cache hit the stored value is returned, and encryptFlag keeps the value it
                // was given when the pair was stored.
                if (token == it.first) return it.second
            }
            // A null or empty token skips caching and leaves encryptFlag unchanged; null is
            // returned as "".
            if (!token.isNullOrEmpty()) {
                if (CollectionUtils.needsEncoding(token)) {
                    tokenPair?.let {
                        if (token == it.first) return it.second
                    }
                    // The flag follows the token last hashed: CODE_SECONDARY when it needs encoding.
                    encryptFlag = CODE_SECONDARY
                    // A null result from encrypt is stored and returned as "".
                    val hash = StringUtils2.encrypt(token).orEmpty()
                    tokenPair = token to hash
                    return hash
                } else {
                    encryptFlag = CODE_NONE
                    // Example: the token "abc", when needsEncoding returns false, is cached as
                    // ("abc", "abc"), sets CODE_NONE and is returned unchanged below.
                    tokenPair = token to token
                }
            }
            return token ?: ""
        }

    // Callers read these values through Java-style getters as well as through the properties.
    fun getDeviceId(): String? = deviceId

    fun getVersionCode(): Int = versionCode

    fun getVersionName(): String = versionName

    /** The SDK version sent to the servers is the app's version name. */
    fun getSdkVersion(): String = versionName

    fun getAppPackage(): String? = appPackage

    fun getUserId(): String = userId

    fun getEncryptFlag(): Int = encryptFlag

    fun getAuthHash(): String = authHash

    private fun getPackageName2(): String? {
        // Read from the application context once, then reused.
        if (packageName.isNullOrEmpty()) {
            packageName = ContextProvider.requireAppContext().packageName
        }
        return packageName
    }

    fun createRetrofitWithCallback(
            url: String,
            callBack: ((Request.Builder) -> Request.Builder)? = null
    ): Retrofit {
        // Without a callback no network interceptor is passed to createRetrofit.
        val ic = if(callBack!=null) HeaderInterceptor(callBack) else null
        return createRetrofit(url, ic)
    }

    fun createRetrofit(
            url: String,
            networkInterceptor: Interceptor? = null
    ): Retrofit {
        return RetrofitFactory.create(url, networkInterceptor, null)
    }

}
