package com.syvonix.lib.applet.db.entity

import com.syvonix.lib.applet.rest.model.Package

/**
 * A stored applet: what its store reported about it, where its archive is, and how it was used.
 */
class FinApplet {
    var id: String = ""
    var miniAppletId: Long = 0
    var codeId: String? = null
    var appletType: String? = null
    var developer: String? = null
    var name: String? = null
    var icon: String? = null
    var description: String? = null
    var thumbnail: String? = null
    var version: String? = null
    var versionDescription: String? = null
    var sequence: Int? = null
    var inGrayRelease: Boolean = false
    var groupId: String? = null
    var groupName: String? = null
    var info: Map<String, Any>? = null
    /** Download URL of the applet archive. */
    var url: String? = null
    /** Local path of the downloaded archive. */
    var path: String? = null
    var fileMd5: String? = null
    var apiUrl: String? = null
    var finStoreName: String? = null
    var frameworkVersion: String? = null
    var packages: List<Package> = emptyList()
    var numberUsed: Int = 0
    var timeLastUsed: Long = 0
}
