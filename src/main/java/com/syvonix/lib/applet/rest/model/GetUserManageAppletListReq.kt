package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.utils.SignGenerator

/** Asks the store for the applets the user manages. */
data class GetUserManageAppletListReq(val appId: String, val ext: List<AppletInfoReqExt>) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        sign = SignGenerator.generate(sdkSecret, encryptionType, "appId=$appId", "timestamp=$timestamp", "uuid=$uuid")
    }
}
