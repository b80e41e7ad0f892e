/*
 * Batch gray-version request whose signature covers reqList as sorted JSON, timestamp and uuid.
 */
package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.modules.common.GSon
import com.syvonix.lib.applet.utils.SignGenerator

data class GrayAppletVersionBatchReq(
        val reqList: List<GrayAppletVersionBatchReqListItem>,
        val exp: Exp
) : BaseReq() {

    fun generateSignV2(sdkSecret: String, encryptionType: String) {
        // Items are rebuilt with confList sorted by key, then sorted by appId, so input order
        // never changes the signed string; exp is left out.
        sign = SignGenerator.generate(
                sdkSecret,
                encryptionType,
                "reqList=" + GSon.toJson(reqList.map { GrayAppletVersionBatchReqListItem(it.appId, it.confList.sortedBy { conf -> conf.key }) }.sortedBy { it.appId }),
                "timestamp=$timestamp",
                "uuid=$uuid"
        )
    }

}
