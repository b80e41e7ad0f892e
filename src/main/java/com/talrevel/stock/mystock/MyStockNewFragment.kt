package com.talrevel.stock.mystock

import android.support.v7.widget.RecyclerView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UrlManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.DialogHelper
import com.talrevel.stock.ui.component.CustomDialog
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

open class MyStockNewFragment : AutoCardFragment() {

    /**
     * On the UI thread, cancels the timer and hands the list view back to the fragment.
     */
    class RefreshTimerTask(
        private val fragment: MyStockNewFragment,
        private val ref: Ref.ObjectRef<Timer>,
        private val view: RecyclerView
    ) : TimerTask() {

        /**
         * Timer tasks run on the timer's own thread, so UI work is posted to the main thread. This
         * throws if the fragment is no longer attached when the task fires.
         */
        override fun run() {
            fragment.activity!!.runOnUiThread(RefreshUiRunnable())
        }

        private inner class RefreshUiRunnable : Runnable {

            override fun run() {
                // Cancels the timer held in ref, which stops any further runs of this task. Using
                // ObjectRef lets the timer be stored after the task is built.
                ref.element.cancel()
                fragment.updateHeaderScrollHint(view)
            }
        }
    }

    object DialogConfirmListener : DialogHelper.DialogActionListener {


        override fun onDialogClick() {
            RequestManager2.openWebUrl(UrlManager.linkUrl)
        }

    }

    /**
     * Swallows request errors so a failure has no visible effect.
     */
    object ErrorIgnoreHandler : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {}
    }

    //清除自定义的临时自选股
    object ClearTempStockListener : CustomDialog.CancelListener {
        /**
         * Cancelling the dialog discards the temporary list held on the application.
         */
        override fun onCancel() {
            MyApplication.getInstance().myStockTemp = null
        }
    }

    object ErrorIgnoreCallback : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
        }
    }
}
