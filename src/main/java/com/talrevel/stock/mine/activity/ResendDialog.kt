/*
 * Shows a confirmation dialog that the back key cannot cancel, with a title and confirm and cancel
 * buttons. The caller's listener, if any, runs first and the dialog then dismisses itself. The
 * view is inflated when the dialog is constructed, but the title text and click handlers are bound
 * in onCreate, so listeners set before show() take effect.
 */
package com.talrevel.stock.mine.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.talrevel.stock.R
import kotlin.properties.Delegates

class ResendDialog(val mContext: Context) : Dialog(mContext) {
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_resend, null)

    /**
     * The title view already exists, so assigning a new title updates it both before and after the
     * dialog is shown.
     */
    var dialogTitle: String by Delegates.observable("确定再次发起售后申请") { _, _, newValue ->
        rootView.findViewById<TextView>(R.id.tvTitle).text = newValue
    }


    init {
        setCancelable(false)
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        this.cancelListener = listener
    }

    fun setConfirmClickListener(listener: View.OnClickListener) {
        this.confirmListener = listener
    }

    private fun initViews() {
        rootView.findViewById<TextView>(R.id.tvTitle).text = dialogTitle

        rootView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener({
            this.confirmListener?.onClick(it)
            dismiss()
        })

        rootView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            this.cancelListener?.onClick(it)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)
        // The width is 280 dp converted with the screen density, e.g. 560 px at density 2.0; the
        // height wraps the content.
        window!!.setLayout(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, mContext.resources.displayMetrics).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        initViews()
    }

}
