/*
 * Broadcast receiver that stops audio playback when a close-system-dialogs broadcast carries the
 * home key, recent apps or assist reason. The lock reason is only logged, and every other action
 * or reason is ignored.
 */
package com.talrevel.stock.activity.main.fragment.find.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class HomeWatcherReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Log.i(logTag, "onReceive: action: ${action!!}")
        if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            val reason = intent.getStringExtra(reasonKey)
            Log.i(logTag, "reason: $reason")

            // The constant is on the left of each comparison, so a missing reason extra matches no
            // branch and playback is left running.
            if (homeKeyReason == reason) {
                // 短按Home键
                Log.i(logTag, "homekey")
                // Home, recent apps and assist all make the same stop call with false.
                AudioService.stopPlayback(context,false) }
            else if (recentAppsReason == reason) {
                // 长按Home键 或者 activity切换键
                Log.i(logTag, "long press home key or activity switch")
                AudioService.stopPlayback(context,false)
            }
            else if (lockReason == reason) {
                // 锁屏
                Log.i(logTag, "lock") }
            else if (assistReason == reason) {
                Log.i(logTag, "assist")
                AudioService.stopPlayback(context,false)
            }
        }
    }

    companion object {

        private var logTag = "HomeReceiver"
        private var reasonKey = "reason"
        private var recentAppsReason = "recentapps"
        private var homeKeyReason = "homekey"
        private var lockReason = "lock"
        private var assistReason = "assist"
    }
}
