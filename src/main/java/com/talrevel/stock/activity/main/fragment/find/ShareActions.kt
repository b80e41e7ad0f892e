/*
 * Reports video and audio share actions to the server through RxHttpRequest.requestString, sending
 * the id, a type and the value from getUserTokenOrDevice. sendRequestFromUrl reads the id from a
 * share link's query string and sets type 0 or 1 depending on whether the link contains
 * VIDEO_SHARE_URL. Each request passes its own callback object.
 */
package com.talrevel.stock.activity.main.fragment.find

import android.net.Uri
import android.text.TextUtils
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest

/**
 * 分享
 */
class ShareActions {

    companion object {

        const val VIDEO_SHARE_URL = "https://h5.stockapp.example/luodi/2020Y_dev/video-share/index.html?id="
        const val AUDIO_SHARE_URL = "https://h5.stockapp.example/luodi/2020Y_dev/audio-share/index.html?id="

        @JvmStatic
        fun sendVideoRequest(videoId: Long, type: Int = 0) {
            val params = ArrayList<KeyValueData>().apply {
                // The id is sent as its decimal text.
                add(KeyValueData("id", "$videoId"))
                add(KeyValueData("type", "$type"))
                add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
            }
            RxHttpRequest.requestString(861, params, VideoShareCallback)
        }

        @JvmStatic
        fun sendAudioRequest(id: Long?, type: Int = 0) {
            val params = ArrayList<KeyValueData>().apply {
                // A null id is sent as the text "null", since the string template converts it.
                add(KeyValueData("id", "$id"))
                add(KeyValueData("type", "$type"))
                add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
            }
            RxHttpRequest.requestString(862, params, AudioShareCallback)
        }

        @JvmStatic
        fun sendRequestFromUrl(url: String?) {
            // Null or empty input sends nothing.
            if (TextUtils.isEmpty(url)) return
            var id: String? = null
            try {
                // Example: a link ending in ?id=12 gives 12L; a non-numeric id makes toLong throw,
                // which is caught below, so nothing is sent; a missing id passes null.
                id = Uri.parse(url!!).getQueryParameter("id")
                // 视频分享链接上报类型 0，其余为 1
                sendAudioRequest(id?.toLong(), if (url.contains(VIDEO_SHARE_URL)) 0 else 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private object VideoShareCallback : RxHttpRequest.ResultCallback<String> {

            override fun onResult(result: String) {

            }

        }

        private object AudioShareCallback : RxHttpRequest.ResultCallback<String> {

            override fun onResult(result: String) {

            }

        }

    }

}
