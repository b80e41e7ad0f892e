package com.syvonix.lib.applet.client

/**
 * One applet store: its server, the path prefix of its REST API, and the SDK key it signs with.
 * An empty apiServer matches no store.
 */
data class FinStoreConfig(
    val sdkKey: String = "",
    val sdkSecret: String = "",
    val apiServer: String = "",
    val name: String = "",
    val apiPrefix: String = "",
    val fingerprint: String = "",
    val encryption: String = "",
    val encryptServerData: Boolean = false
) {
    /** Folder name of this store under the storage root; the store name, or the server when unnamed. */
    val storeName: String
        get() = name.ifBlank { apiServer.substringAfter("://").replace('/', '_').replace(':', '_') }

    /** Sign algorithm: "SM" or "MD5". */
    val cryptType: String
        get() = encryption
}
