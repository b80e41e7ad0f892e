/*
 * Shows or hides the current page's share menu when the applet asks. Both handlers read an
 * optional "menus" array, keep only the names shareAppMessage and shareTimeline, and fall back to
 * a default list when that array is absent or empty. They then make at most one call on the
 * current page, and they report success even when no page exists or nothing was changed.
 */
package com.syvonix.lib.applet.api.share

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.support.JsonUtils
import org.json.JSONObject

class ShareMenuApi(private val homeActivity: FinAppHomeActivity) : BaseApi(homeActivity) {
    companion object ShareMenuApiDefaults {
        const val API_SHOW_SHARE_MENU = "showShareMenu"
        const val API_HIDE_SHARE_MENU = "hideShareMenu"
    }

    override fun apis(): Array<String> {
        return arrayOf(API_SHOW_SHARE_MENU, API_HIDE_SHARE_MENU)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Unrecognised events get no callback at all.
        when (event) {
            API_SHOW_SHARE_MENU -> showShareMenu(param, callback)
            API_HIDE_SHARE_MENU -> hideShareMenu(param, callback)
        }
    }

    private fun showShareMenu(param: JSONObject, callback: ICallback) {
        // This default is used when param is empty or "menus" is missing or empty. If "menus" is
        // ["foo"], the list is cleared and nothing is added back, so it ends empty.
        val menuList = arrayListOf("shareAppMessage")
        if (!JsonUtils.isEmpty(param)) {
            val menus = param.optJSONArray("menus")
            if (menus != null) {
                val count = menus.length()
                if (count > 0) {
                    menuList.clear()
                    for (i in 0 until count) {
                        val menu = menus.optString(i)
                        if (menu == "shareAppMessage" || menu == "shareTimeline") {
                            menuList.add(menu)
                        }
                    }
                }
            }
        }
        // Either name leads to the same single showShareMenu call. With an empty list, as in the
        // ["foo"] case, nothing is shown, but success is still reported.
        if (menuList.contains("shareAppMessage") || menuList.contains("shareTimeline")) {
            homeActivity.getCurrentPage()?.showShareMenu()
        }
        callback.onSuccess(null)
    }

    private fun hideShareMenu(param: JSONObject, callback: ICallback) {
        // By default the hide request covers both names.
        val menuList = arrayListOf("shareAppMessage", "shareTimeline")
        if (!JsonUtils.isEmpty(param)) {
            val menus = param.optJSONArray("menus")
            if (menus != null) {
                val count = menus.length()
                if (count > 0) {
                    menuList.clear()
                    for (i in 0 until count) {
                        val menu = menus.optString(i)
                        if (menu == "shareAppMessage" || menu == "shareTimeline") {
                            menuList.add(menu)
                        }
                    }
                }
            }
        }
        // When the filter leaves nothing, for example with ["foo"], the request falls back to both
        // names rather than hiding nothing.
        if (!menuList.contains("shareAppMessage") && !menuList.contains("shareTimeline")) {
            menuList.add("shareAppMessage")
            menuList.add("shareTimeline")
        }
        // Only shareAppMessage triggers the page call. A request with ["shareTimeline"] alone
        // makes no call but still succeeds.
        if (menuList.contains("shareAppMessage")) {
            homeActivity.getCurrentPage()?.hideShareMenu()
        }
        callback.onSuccess(null)
    }
}
