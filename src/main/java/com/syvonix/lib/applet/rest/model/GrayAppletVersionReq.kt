/*
 * Single-applet gray-version request; both signing methods write the inherited sign field and
 * leave exp unsigned.
 */
package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.modules.common.GSon
import com.syvonix.lib.applet.utils.SignGenerator

data class GrayAppletVersionReq(
        val appId: String,
        val confList: List<GrayAppletVersionConfig>,
        val exp: Exp
) : BaseReq() {

    /**
     * Signs only appId, timestamp and uuid, so confList changes do not alter this signature.
     */
    override fun generateSign(sdkSecret: String, encryptionType: String) {
        sign = SignGenerator.generate(
                sdkSecret,
                encryptionType,
                "appId=$appId",
                "timestamp=$timestamp",
                "uuid=$uuid"
        )
    }

    /**
     * Also signs confList as JSON, sorted by key first so its input order cannot change the
     * result.
     */
    fun generateSignV2(sdkSecret: String, encryptionType: String) {
        sign = SignGenerator.generate(
                sdkSecret,
                encryptionType,
                "appId=$appId",
                "confList=" + GSon.toJson(confList.sortedBy { it.key }),
                "timestamp=$timestamp",
                "uuid=$uuid"
        )
    }
    
}
