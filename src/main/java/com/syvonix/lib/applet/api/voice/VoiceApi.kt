/*
 * Declares the voice events stopVoice, playVoice and pauseVoice to the applet runtime. Each one is
 * dispatched to its own private method, which receives the request param and the callback.
 */
package com.syvonix.lib.applet.api.voice

import android.app.Activity
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

class VoiceApi(activity: Activity) : BaseApi(activity) {
    companion object VoiceApiDefaults {
        const val API_STOP_VOICE = "stopVoice"
        const val API_PAUSE_VOICE = "pauseVoice"
        const val API_PLAY_VOICE = "playVoice"
    }

    override fun apis(): Array<String> {
        // The order here differs from the order of the constants. It has no effect on dispatch,
        // which matches events by name.
        return arrayOf(API_STOP_VOICE, API_PLAY_VOICE, API_PAUSE_VOICE)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Events outside these three are dropped without calling the callback.
        when (event) {
            API_STOP_VOICE -> stopVoice(param, callback)
            API_PAUSE_VOICE -> pauseVoice(param, callback)
            API_PLAY_VOICE -> playVoice(param, callback)
        }
    }

    private fun stopVoice(param: JSONObject, callback: ICallback) {

    }

    private fun pauseVoice(param: JSONObject, callback: ICallback) {

    }

    private fun playVoice(param: JSONObject, callback: ICallback) {

    }

}
