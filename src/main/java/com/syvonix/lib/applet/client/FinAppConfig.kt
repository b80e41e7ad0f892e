package com.syvonix.lib.applet.client

/**
 * Host configuration of the applet runtime, handed to each applet process as JSON.
 */
data class FinAppConfig(
    val sdkKey: String = "",
    val sdkSecret: String = "",
    val apiPrefix: String = "",
    val sdkFingerprint: String = "",
    val finStoreConfigs: List<FinStoreConfig> = emptyList(),
    val appletText: String? = null,
    val isDebugMode: Boolean = false,
    val userId: String? = null,
    val uiConfig: UIConfig? = null,
    val isBindAppletWithMainProcess: Boolean = false,
    val killAppletProcessNotice: String? = null
) {

    data class UIConfig(
        val isHideNavigationBarCloseButton: Boolean = false,
        val floatWindowConfig: FloatWindowConfig? = null
    )

    /** Size of the applet window when it floats over the host instead of filling the screen. */
    data class FloatWindowConfig(
        val floatMode: Boolean = false,
        val width: Int = 0,
        val height: Int = 0
    )
}
