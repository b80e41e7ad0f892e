/*
 * Shows a no-title dialog that takes a trade password for a broker's robot trading and submits it
 * with the session's robot login state. Factory.create stores the broker id in the arguments, and
 * initView reads it back while wiring the views. show commits the fragment, tolerating state loss,
 * then focuses the field and raises the keyboard after 300 ms. A zero error_no notifies
 * passwordRight; any other value clears the field and toasts error_info. The dialog dismisses in
 * both cases.
 */
package com.talrevel.trade.t0.dialog

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.util.TradeUtil
import com.xw.repo.XEditText
import kotlin.properties.Delegates

class PasswordDialogFragment : DialogFragment() {

    companion object Factory {
        fun create(brokerId: Int): PasswordDialogFragment {
            val paramFragment = PasswordDialogFragment()
            val bundle = Bundle()
            bundle.putInt("broker_id", brokerId)
            paramFragment.arguments = bundle
            return paramFragment
        }
    }

    private var passwordEdit: XEditText? = null
    private var closeView: ImageView? = null
    private var submitButton: TextView? = null
    /**
     * Callers may set this directly. If it is still null at submit time, it is taken from the host
     * context or the parent fragment, whichever implements the interface first.
     */
    var callback: PassWordCompeleteCallBack? = null
    /**
     * Reading this before initView assigns it throws IllegalStateException.
     */
    private var brokerId: Int by Delegates.notNull()

    interface PassWordCompeleteCallBack {
        fun passwordRight()
    }

    private fun submitPassword() {
        if (callback == null) {
            if (context is PassWordCompeleteCallBack) {
                callback = context as PassWordCompeleteCallBack
            } else if (parentFragment is PassWordCompeleteCallBack) {
                callback = parentFragment as PassWordCompeleteCallBack
            }
        }
        // The fragment must be attached, because context is force-unwrapped. An empty field sends
        // an empty TradePassWord, though the button stays disabled while the field is empty.
        TradeBrokerManager.getInstance().getBrokerRobotApi(brokerId).robotTradePassword(mapOf(
                "StrategyToken" to TradeBrokerManager.getInstance().getBrokerSessionFor(context!!).getRobotLoginState(),
                "TradePassWord" to passwordEdit?.textEx.orEmpty()
        )).compose(ioMain(context)).subscribeWithLoginCheck({
            if (it.error_no == 0) {
                callback?.passwordRight()
            } else {
                passwordEdit?.setText("")
                ToastUtils2.showClearToast(it.error_info)
            }
            // This runs after success and failure alike, so a wrong password also closes the
            // dialog.
            dismiss()
        }, fragment = this, showDialog = true)
    }

    private fun initView(view: View) {
        dialog.setCanceledOnTouchOutside(false)

        passwordEdit = view.findViewById<XEditText>(R.id.passwordEditView) as XEditText?
        submitButton = view.findViewById<View>(R.id.submitBtn) as TextView?

        passwordEdit?.setInputTextBold { _, _, _, _ ->
            submitButton?.isEnabled = !passwordEdit?.textEx.isNullOrEmpty()
        }

        // Clicks judged repeated by TradeUtil are dropped, so at most one request starts per
        // accepted tap.
        submitButton?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) return@setOnClickListener

            submitPassword()
        }


        // The broker id falls back to 10 only when arguments is null. A bundle without the key
        // yields 0 from getInt.
        closeView = view.findViewById<View>(R.id.iv_dialog_close) as ImageView?

        brokerId = (arguments?.getInt("broker_id") ?: 10)
    }

    private fun setEvent() {
        closeView?.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        dialog?.apply {
            // The keyboard is hidden while the dialog still holds its focused view, before
            // super.dismiss tears the window down.
            if (currentFocus is EditText) {
                CollectionUtils.hideKeyboard(this@PasswordDialogFragment.context, currentFocus as EditText)
            }
        }
        // Exceptions from super.dismiss are printed and swallowed, so callers never see them.
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.trade_dialog_robot_password, container, false)
        initView(view!!)
        setEvent()
        return view
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        val params = dialog?.window?.attributes
        params?.let {
            // The width is 80% of the screen, for example 1080 px wide gives 864 px. The height
            // keeps the window's current attribute value.
            dialog?.window?.setLayout((dm.widthPixels * 0.8).toInt(), it.height)
        }
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        val ft: FragmentTransaction? = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
        // If the view is not yet created when this runs, passwordEdit is still null and every
        // focus step is skipped.
        Handler().postDelayed({
            passwordEdit?.isFocusable = true
            passwordEdit?.isFocusableInTouchMode = true
            passwordEdit?.requestFocus()
            CollectionUtils.showSoftInput(context, passwordEdit)
        }, 300L)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
