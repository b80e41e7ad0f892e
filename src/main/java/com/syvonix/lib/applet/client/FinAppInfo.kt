package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.rest.model.Package
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Everything one applet process needs to run an applet; it crosses processes as JSON.
 */
class FinAppInfo {
    var appId: String = ""
    var codeId: String? = null
    var appType: String? = null
    var userId: String? = null
    var appPath: String? = null
    var appAvatar: String? = null
    var appDescription: String? = null
    var appTitle: String? = null
    var appThumbnail: String? = null
    var appVersion: String? = null
    var appVersionDescription: String? = null
    var sequence: Int? = null
    var isGrayVersion: Boolean = false
    var groupId: String? = null
    var groupName: String? = null
    var info: Map<String, Any>? = null
    var finStoreConfig: FinStoreConfig = FinStoreConfig()
    var frameworkVersion: String = ""
    var md5: String? = null
    var packages: List<Package> = emptyList()
    /** The applet that opened this one, for navigateBackMiniProgram; cleared once gone back. */
    var fromAppId: String? = null
    var startParams: StartParams? = null

    /**
     * Where the applet opens: a page path, its query string, the launch scene, and data passed by
     * the applet that opened it.
     */
    data class StartParams(
        val path: String? = null,
        val query: String? = null,
        val scene: String? = null,
        val referrerInfo: JsonObject? = null
    ) {
        val pageURL: String?
            get() = path

        fun deepCopy(): StartParams {
            return Gson().fromJson(Gson().toJson(this), StartParams::class.java)
        }
    }
}
