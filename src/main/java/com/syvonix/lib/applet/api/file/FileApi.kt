/*
 * Bridges applet file requests to a single FileModuleHandler, routing each event name to the
 * matching handler method. readFileSync and writeFileSync run on the synchronous path and return a
 * string directly, while every other event goes through the asynchronous path and answers through
 * an ICallback. Activity results are also passed to the same handler, so a file chooser started by
 * chooseMessageFile can be completed later in onChooseFileResult.
 */
package com.syvonix.lib.applet.api.file

import android.content.Context
import android.content.Intent
import com.syvonix.lib.applet.api.ApiContext
import com.syvonix.lib.applet.api.BaseModule
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

class FileApi(context: Context, apiContext: ApiContext) : BaseModule(context) {

    /**
     * One handler instance is built with this module and is shared by the sync path, the async
     * path and the activity-result path.
     */
    private val handler = FileModuleHandler(context, this, apiContext)

    /**
     * Only the two sync names are answered here; any other event, including the async readFile and
     * writeFile, returns null.
     */
    override fun invokeSync(event: String, param: JSONObject): String? {
        FinAppTrace.d("FileModule", "invoke(sync) event=$event param=$param")
        return when (event) {
            "readFileSync" -> handler.readFileSync(event, param)
            "writeFileSync" -> handler.writeFileSync(event, param)
            else -> null
        }
    }

    override fun apis(): Array<String> {
        return arrayOf(
            "saveFile",
            "removeSavedFile",
            "getFileInfo",
            "getSavedFileList",
            "getSavedFileInfo",
            "openDocument",
            "chooseMessageFile",
            "fileToBase64",
            "writeFileSync",
            "writeFile",
            "readFileSync",
            "readFile"
        )
    }

    /**
     * Some public names map to differently named handler methods: openDocument goes to accessFile
     * and removeSavedFile goes to removeFile. An unknown event fails at once through
     * callback.onFail.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FinAppTrace.d("FileModule", "invoke(async) event=$event param=$param")
        when (event) {
            "saveFile" -> handler.saveFile(event, param, callback)
            "removeSavedFile" -> handler.removeFile(param, callback)
            "getFileInfo" -> handler.getFileInfo(param, callback)
            "getSavedFileList" -> handler.getSavedFileList(callback)
            "getSavedFileInfo" -> handler.getSavedFileInfo(param, callback)
            "openDocument" -> handler.accessFile(param, callback)
            "chooseMessageFile" -> handler.chooseMessageFile(event, param, callback)
            "writeFile" -> handler.writeFile(event, param, callback)
            "readFile" -> handler.readFile(param, callback)
            "fileToBase64" -> handler.fileToBase64(param, callback)
            else -> callback.onFail()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ICallback
    ) {
        super.onActivityResult(requestCode, resultCode, data, callback)
        // The result is passed on whatever its requestCode, after the base class has handled it.
        handler.onChooseFileResult(requestCode, resultCode, data, callback)
    }

    companion object FileApiDefaults
}
