/*
 * Exposes the navigation event names to the applet API layer and forwards each event, and each
 * activity result, to one AppletNavigateModuleHandler that does the work.
 */
package com.syvonix.lib.applet.api.navigation

import android.app.Activity
import android.content.Intent
import com.syvonix.lib.applet.api.ApiContext
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

/**
 * navigation api，如：navigateToMiniProgram
 */
internal class MiniProgramNavigateApi(activity: Activity, apiListener: ApiContext) : BaseApi(activity) {

    /**
     * Created on first use, then shared by every event and by onActivityResult.
     */
    private val appletNavigateModuleHandler by lazy {
        AppletNavigateModuleHandler(activity, apiListener)
    }

    override fun apis(): Array<String> {
        return arrayOf(
                "navigateToMiniProgram",
                "navigateBackMiniProgram",
                "goToMiniProgram",
                "close",
                "exitMiniProgram"
        )
    }

    /**
     * "close" and "exitMiniProgram" both hide the task; an unlisted event is ignored and never
     * calls back.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "navigateToMiniProgram" -> {
                appletNavigateModuleHandler.navigateToMiniProgram(param, callback)
            }
            "close", "exitMiniProgram" -> {
                appletNavigateModuleHandler.close(callback)
            }
            "navigateBackMiniProgram" -> {
                appletNavigateModuleHandler.navigateBackMiniProgram(param, callback)
            }
            "goToMiniProgram" -> {
                appletNavigateModuleHandler.goToMiniProgram(param, callback)
            }
        }

    }

    /**
     * Activity results are handed to the navigation handler unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        appletNavigateModuleHandler.handleActivityResult(requestCode, resultCode, data, callback)
    }
}
