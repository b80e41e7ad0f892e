/*
 * Shows a centered popup for fingerprint or face login, chosen by isFinger, that either logs the
 * user in, reports the feature as already on, or asks to turn it on, depending on handleType. It
 * also serves as the SOTER biometric state callback. onCreate binds the views, requests the
 * matching agreement in the background, sets the texts, and wires the buttons for each handleType;
 * in case 2 it switches straight to the scanning view. Button taps report through action,
 * extraListener or authAction, while the SOTER callbacks update the scanning text and report
 * success or cancellation through authAction.
 */
package com.talrevel.trade.co.dialog

import android.content.Context
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.network.ioMain
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.TradeNormalAgreementInfo
import com.talrevel.trade.util.ComplexSpanUtils
import com.talrevel.trade.util.TradeUtil
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricStateCallback

/**
 * The enable and turn-off buttons send action(true) without dismissing, so the caller must close
 * or update the dialog itself; every other action or authAction call here is followed by dismiss.
 */
class TradeBiometricLoginDialog(context: Context, private val handleType: Int, private val isFinger: Boolean, private val extraListener: ((Int) -> Unit)?, private val action: (Boolean) -> Unit, val authAction: (Boolean) -> Unit)
    : CenterPopupView(context), SoterBiometricStateCallback {

    private lateinit var errorLayout: Group
    private lateinit var normalLayout: Group
    private lateinit var scanningLayout: View
    private lateinit var closeDialogBtn: View
    private lateinit var contentText: TextView
    private lateinit var loginTypeIcon: ImageView
    private lateinit var agreementBtn: TextView
    private lateinit var cancelButton: SuperButton
    private lateinit var okButton: SuperButton
    private lateinit var scanningText: TextView

    /**
     * Set to true only in onCreate, after the views are bound; until then every authentication
     * callback returns early instead of touching uninitialized lateinit views.
     */
    private var ready = false
    /**
     * Stays null if the request fails or returns an empty list, in which case tapping the
     * agreement link does nothing.
     */
    private var agreementInfo: TradeNormalAgreementInfo? = null

    override fun onCreate() {
        super.onCreate()
        errorLayout = findViewById(R.id.error_layout)
        normalLayout = findViewById(R.id.normal_layout)
        scanningLayout = findViewById(R.id.scaning_layout)
        closeDialogBtn = findViewById(R.id.close_dialog_btn)
        contentText = findViewById(R.id.base_dialog_content)
        loginTypeIcon = findViewById(R.id.login_type_icon)
        agreementBtn = findViewById(R.id.agreement_btn)
        cancelButton = findViewById(R.id.base_cancel_btn)
        okButton = findViewById(R.id.base_ok_btn)
        scanningText = findViewById(R.id.scaning_text)
        // Requests a single agreement type, picked by isFinger, and keeps only the first entry
        // returned. The result arrives asynchronously, so a tap on the agreement link before it
        // lands is ignored.
        BrokerManager.getInstance().getNormalApi(10)
                .getAgreementInfo(mutableMapOf<String, Any>("getAll" to 0, "agreementTypes" to arrayOf(if (isFinger) 2 else 1)))
                .compose(ioMain(context))
                .subscribeResult(onSuccess = {
                    agreementInfo = if (it.data?.agreementInfos.isNullOrEmpty()) null else it.data?.agreementInfos?.get(0)
                }, showDialog = false)
        agreementBtn.setOnClickListener {
            if (agreementInfo != null) {
                TradeUtil.openWebPage(context, agreementInfo?.h5Url, agreementInfo?.title)
            }
        }
        // Builds the hint shown by showErrorLayout, with the settings path drawn in a separate
        // color.
        ComplexSpanUtils.with(findViewById(R.id.error_text))
                .append("您尚未开启")
                .append(if (isFinger) "指纹登录" else "面容登录")
                .append(", 请在")
                .append("设置-生物识别和密码")
                .setForegroundColor(ContextCompat.getColor(context, R.color.t0_NC10))
                .append("中开启功能")
                .create()
        // Set before the handleType branch because case 2 calls onStartAuthentication, which would
        // otherwise return early and leave the buttons showing.
        ready = true
        if (isFinger) {
            contentText.text = "指纹登录"
            loginTypeIcon.setImageResource(R.drawable.trade_finger_icon)
            agreementBtn.text = "《指纹登录协议》"
        } else {
            contentText.text = "面容登录"
            loginTypeIcon.setImageResource(R.drawable.trade_face_icon)
            agreementBtn.text = "《面容登录协议》"
        }
        findViewById<View>(R.id.base_know_btn).setOnClickListener {
            authAction(false)
            dismiss()
        }
        closeDialogBtn.setOnClickListener {
            action(false)
            dismiss()
        }
        // 2: log in with biometrics, 3: already enabled, otherwise: ask to enable
        when (handleType) {
            2 -> {
                cancelButton.text = "稍后再试"
                okButton.text = "密码登录"
                okButton.setOnClickListener {
                    extraListener?.invoke(0)
                    dismiss()
                }
                cancelButton.setOnClickListener {
                    action(false)
                    dismiss()
                }
                onStartAuthentication()
            }
            3 -> {
                // Reuses the label just set above, the fingerprint or face title, to build both
                // the already-enabled message and the turn-off button text.
                val text = contentText.text.toString()
                contentText.text = "您已开启$text"
                cancelButton.text = "关闭$text"
                okButton.text = "知道了"
                agreementBtn.visibility = View.GONE
                okButton.setOnClickListener {
                    action(false)
                    dismiss()
                }
                cancelButton.setOnClickListener {
                    action(true)
                }
            }
            else -> {
                // Prefixes the same label so the message reads as a request to enable it.
                contentText.text = "开启${contentText.text}"
                cancelButton.text = "稍后再试"
                okButton.text = "确认开启"
                okButton.setOnClickListener {
                    action(true)
                }
                cancelButton.setOnClickListener {
                    action(false)
                    dismiss()
                }
            }
        }
    }

    /**
     * Swaps the normal content for the not-enabled hint; the know button in that view reports
     * authAction(false) and closes the dialog.
     */
    fun showErrorLayout() {
        normalLayout.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
    }

    override fun getImplLayoutId() = R.layout.trade_dialog_biometric_login

    /**
     * The popup width is 77.3% of the window, truncated; a 1080-pixel window gives 834.84, so 834.
     */
    override fun getPopupWidth() = (XPopupUtils.getWindowWidth(context) * 0.773f).toInt()

    override fun onAuthenticationCancelled() {
        if (!ready) return
        authAction(false)
        dismiss()
    }

    /**
     * Help messages are ignored; only errors and failures change the scanning text.
     */
    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
    }

    /**
     * Shows the platform's message but keeps the dialog open, unlike cancellation, which reports
     * and dismisses.
     */
    override fun onAuthenticationError(errorCode: Int, helpString: CharSequence?) {
        if (!ready) return
        scanningText.text = helpString
    }

    override fun onAuthenticationFailed() {
        if (!ready) return
        scanningText.text = "再试一次"
    }

    override fun onAuthenticationSucceed() {
        if (!ready) return
        scanningText.text = "识别成功"
        authAction(true)
        dismiss()
    }

    /**
     * Hides the agreement link and both buttons, so while scanning, results come only from these
     * callbacks or the close button's listener.
     */
    override fun onStartAuthentication() {
        if (!ready) return
        agreementBtn.visibility = View.GONE
        scanningLayout.visibility = View.VISIBLE
        okButton.visibility = View.GONE
        cancelButton.visibility = View.GONE
        scanningText.text = if (isFinger) "指纹识别中" else "面容识别中"
    }
}
