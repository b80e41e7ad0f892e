package com.syvonix.lib.applet.pagecore

import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.OnEventListener
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.support.FileUtils
import com.syvonix.lib.applet.support.ExecutorHolder
import org.json.JSONObject
import java.io.File

/**
 * Events of one page: passes page events on to the applet's service layer, answers the page's own
 * native requests and records the packages the page runs on.
 */
internal class PageEventHandler(
    private val appConfig: AppConfig,
    private val pageView: PageView,
    private val listener: OnEventListener
) {

    companion object {
        private const val TAG = "PageEventHandler"
    }

    private var packages: List<Package> = emptyList()

    /** The packages of this page, recorded as loaded for the applet. */
    fun setPackages(packages: List<Package>?) {
        this.packages = packages ?: emptyList()
        AppRuntime.instance.getPackageManager().addLoadedPackages(this.packages.mapNotNull { it.name })
    }

    fun getPackages(): List<Package> = packages

    /** Sends a page event with its params to the service layer, from page [viewId]. */
    fun dispatchEvent(event: String?, params: String?, viewId: Int) {
        FinAppTrace.d(TAG, "dispatchEvent $event, $viewId")
        (pageView.context as? FinAppHomeActivity)?.notifyServiceSubscribeHandler(event, params ?: "{}", viewId)
    }

    fun handleEvent(event: String?, params: String?) {
        when (event) {
            "custom_event_getImageBase64" -> getImageBase64(event, params)
        }
    }

    /**
     * Reads the image at params' "src" (an applet path) and answers the page with the same event,
     * carrying "src" and the image's "base64" (empty when it cannot be read).
     */
    private fun getImageBase64(event: String, params: String?) {
        val json = try {
            JSONObject(params ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        val src = json.optString("src")
        ExecutorHolder.submit {
            val base64 = try {
                if (src.isEmpty()) null
                else FileUtils.readFileBase64(File(appConfig.getLocalFileAbsolutePath(pageView.context, src)))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            json.put("base64", base64 ?: "")
            pageView.post { pageView.subscribePageHandler(event, json.toString()) }
        }
    }
}
