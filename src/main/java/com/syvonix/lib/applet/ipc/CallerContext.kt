package com.syvonix.lib.applet.ipc

/**
 * Identifies one running applet: the process, task and activity it runs in, and the applet.
 */
class CallerContext(
    val pid: Int,
    val taskId: Int,
    private val activityName: String,
    val appId: String,
    val appType: String,
    val appVersion: String,
    val md5: String
) {
    fun getActivityName(): String = activityName

    fun appId(): String = appId

    fun processId(): Int = pid

    override fun toString(): String {
        return "CallerContext(pid=$pid, taskId=$taskId, activityName=$activityName, appId=$appId)"
    }
}
