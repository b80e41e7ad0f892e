/*
 * Waits for an image load and, on success, sets the activity's recents-screen task description to
 * the fixed label with the loaded bitmap.
 */
package com.syvonix.lib.applet.main

import android.app.ActivityManager
import android.graphics.Bitmap
import com.syvonix.lib.applet.modules.imageloader.ImageLoadCallback

class BitmapLoadCallback(
    private val activity: FinAppBaseActivity,
    private val label: String
) : ImageLoadCallback {
    override fun onLoadSuccess(bitmap: Bitmap) {
        // The load may finish off the main thread, so the task description is set through
        // runOnUiThread.
        activity.runOnUiThread(TaskDescriptionRunnable(bitmap))
    }

    /**
     * A failed load leaves the current task description unchanged.
     */
    override fun onLoadFailure() {
    }

    private inner class TaskDescriptionRunnable(private val bitmap: Bitmap) : Runnable {
        override fun run() {
            activity.setTaskDescription(ActivityManager.TaskDescription(label, bitmap))
        }
    }
}
