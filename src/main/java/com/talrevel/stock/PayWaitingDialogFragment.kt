package com.talrevel.stock

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

/**
 * Shown by PayActivity while a payment is being confirmed: shows the given text with a short
 * countdown, then closes itself and tells the listener (PayActivity finishes).
 */
class PayWaitingDialogFragment : DialogFragment() {

    fun interface OnCountDownOverListener {
        fun onCountDownOver()
    }

    private var listener: OnCountDownOverListener? = null
    private var timer: CountDownTimer? = null
    private var dialog: AlertDialog? = null

    fun setOnCountDownOverListener(listener: OnCountDownOverListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val content = arguments?.getString(KEY_CONTENT) ?: ""
        val d = AlertDialog.Builder(requireContext())
                .setMessage(content)
                .create()
        dialog = d
        return d
    }

    override fun onStart() {
        super.onStart()
        if (timer != null) return
        val content = arguments?.getString(KEY_CONTENT) ?: ""
        timer = object : CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                dialog?.setMessage(content + "(" + ((millisUntilFinished + 999) / 1000) + "s)")
            }

            override fun onFinish() {
                dismissAllowingStateLoss()
                listener?.onCountDownOver()
            }
        }.start()
    }

    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    companion object {
        private const val KEY_CONTENT = "content"
        private const val COUNT_DOWN_MILLIS = 3000L

        fun newInstance(content: String?): PayWaitingDialogFragment {
            val fragment = PayWaitingDialogFragment()
            val args = Bundle()
            args.putString(KEY_CONTENT, content)
            fragment.arguments = args
            return fragment
        }
    }
}
