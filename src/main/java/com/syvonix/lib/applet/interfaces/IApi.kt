package com.syvonix.lib.applet.interfaces

import android.content.Intent
import org.json.JSONObject

/**
 * An applet API module: the event names it answers and how it answers them.
 */
interface IApi {

    fun apis(): Array<String>

    fun invoke(event: String, param: JSONObject, callback: ICallback)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback)

    fun onDestroy()
}
