package com.syvonix.lib.applet.sdk.api

import android.graphics.Bitmap
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig

/** Host app hooks the applet runtime calls: close button, sharing, more-menu items, user info, gray-version conditions. */
interface IAppletHandler {

    fun onNavigationBarCloseButtonClicked(appId: String)
    fun shareAppMessage(imageUrl: String, bitmap: Bitmap?, callback: IAppletCallback)
    fun onRegisteredMoreMenuItemClicked(appId: String, id: String, pageUrl: String, imageUrl: String?, bitmap: Bitmap?, callback: IAppletCallback)
    fun getUserInfo(): Map<String, String>?
    fun getRegisteredMoreMenuItems(appId: String): List<MoreMenuItem>?
    fun getGrayAppletVersionConfigs(appletId: String): MutableList<GrayAppletVersionConfig>?

    /** The host's answer to a share or menu request. */
    interface IAppletCallback {
        fun onCancel()
    }
}
