/*
 * Handles a successful address submission by showing the server's message as a toast and posting a
 * TaskHolder with the submitted details on the default EventBus.
 */
package com.talrevel.stock.ui.component.dialog

import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.TaskDetails
import com.talrevel.stock.event.TaskHolder
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.ToastTool
import org.greenrobot.eventbus.EventBus

internal class AddressSubmitCallback(val taskDetails: TaskDetails) : RxHttpRequest.ResultCallback<BaseDataResponse<*>> {
    override fun onResult(result: BaseDataResponse<*>) {
        ToastTool.showToast(result.message)
        EventBus.getDefault().post(TaskHolder(taskDetails))
    }

}
