package com.syvonix.lib.applet.rest.model

import java.util.UUID

/** Common part of a signed store request: a timestamp, a fresh uuid and the sign over them. */
abstract class BaseReq {
    var timestamp: Long = System.currentTimeMillis()
    var uuid: String = UUID.randomUUID().toString()
    var sign: String = ""

    open fun generateSign(sdkSecret: String, encryptionType: String) {}
}
