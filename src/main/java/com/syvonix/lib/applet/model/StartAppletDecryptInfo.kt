package com.syvonix.lib.applet.model

/** The decrypted launch payload of StartAppletDecryptRequest. */
class StartAppletDecryptInfo {
    var apiServer: String? = null
    var appId: String? = null
    var codeId: String? = null
    var type: String? = null
    var fromManager: Boolean = false
    /** The original encrypted payload, passed on to the store when launching. */
    var mopQrCodeSign: String? = null

    override fun toString(): String = "StartAppletDecryptInfo(apiServer=$apiServer, appId=$appId, codeId=$codeId, type=$type)"
}
