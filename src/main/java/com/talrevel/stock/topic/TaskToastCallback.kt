/*
 * Shows a reward toast on the top activity after a task request returns. It does this only when
 * the reply text is non-empty and the task type is 45, 47 or 48; otherwise it does nothing.
 */
package com.talrevel.stock.topic

import android.app.Activity
import android.view.Gravity
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.TaskInfoData
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.AppActivityStack
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool

class TaskToastCallback(private val taskType: Int) : RxHttpRequest.ResultCallback<TaskInfoData> {
    override fun onResult(five: TaskInfoData) {
        if (CommonUtils.isEmpty(five.data.text)) {
            return
        }

        /* 显示 +x牛宝 的 Toast */
        when (taskType) {
            // For example, taskType 48 with score 5 shows the reply text plus "+5牛宝" using
            // layout_toast_task, centred on screen.
            45, 47, 48 -> {
                var activity: Activity = AppActivityStack.getInstance().topActivity
                ToastTool.showCustomViewToast(activity, five.data.text, "+" + five.data.score + "牛宝", R.layout.layout_toast_task, Gravity.CENTER)
            }
        }

    }
}
