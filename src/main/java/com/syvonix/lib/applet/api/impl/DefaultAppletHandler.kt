/*
 * Fallback IAppletHandler that adds no behaviour of its own. Navigation-bar close and registered
 * menu clicks are ignored, sharing is reported as cancelled, and every query returns null, so
 * there are no user info, extra menu items or gray version configs.
 */
package com.syvonix.lib.applet.api.impl

import android.graphics.Bitmap
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import com.syvonix.lib.applet.sdk.api.IAppletHandler

class DefaultAppletHandler : IAppletHandler {
    override fun onNavigationBarCloseButtonClicked(appId: String) {
        // ignore
    }

    override fun shareAppMessage(
        imageUrl: String,
        bitmap: Bitmap?,
        callback: IAppletHandler.IAppletCallback
    ) {
        // Answering onCancel at once settles the share request instead of leaving its callback
        // pending.
        callback.onCancel()
    }

    override fun onRegisteredMoreMenuItemClicked(
        appId: String,
        id: String,
        pageUrl: String,
        imageUrl: String?,
        bitmap: Bitmap?,
        callback: IAppletHandler.IAppletCallback
    ) {
        // ignore
    }

    override fun getUserInfo(): Map<String, String>? {
        return null
    }

    override fun getRegisteredMoreMenuItems(appId: String): List<MoreMenuItem>? {
        return null
    }

    override fun getGrayAppletVersionConfigs(appletId: String): MutableList<GrayAppletVersionConfig>? {
        return null
    }
}
