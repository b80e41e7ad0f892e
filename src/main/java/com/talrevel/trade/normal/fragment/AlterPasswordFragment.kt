/*
 * Lets the user change a trading password. Every edit to the four text fields re-runs
 * updateOkButtonState, which enables or disables the OK button. A click checks that both
 * new-password entries match, then sends the old and new passwords (each through
 * StringUtils2.encrypt) plus the verification code and its key to the broker's changePassword
 * call. On success, a saved session password is re-stored when the "tag_1" fingerprint check is
 * on, and the activity finishes. On failure, if the response carries both an image URL and a key,
 * the hidden verification-code row is shown and loaded. initView must run before any callback,
 * because every view field is lateinit and set only there.
 */
package com.talrevel.trade.normal.fragment

import android.view.View
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.addTextChangedCallbacks
import com.talrevel.base.util.StringUtils2
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.co.logic.TradeFingerprintManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.TradeNormalCodeInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.widget.VerifyCodeImageView
import com.xw.repo.XEditText

class AlterPasswordFragment : BaseFragment() {

    private lateinit var oldPassword: XEditText
    private lateinit var newPassword: XEditText
    private lateinit var reNewPassword: XEditText
    private lateinit var okButton: SuperButton
    private lateinit var verifyCodeLayout: View
    private lateinit var verifyCodeLine: View
    private lateinit var verifyCodeEditText: XEditText
    private lateinit var codeImageView: VerifyCodeImageView

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_normal_alter_password
    }

    override fun initView(root: View?) {
        // With a null root the lateinit views stay unset, so any later access to them would throw.
        root ?: return
        codeImageView = root.findViewById(R.id.codeIv)
        verifyCodeEditText = root.findViewById(R.id.etVerifyCode)
        verifyCodeLine = root.findViewById(R.id.verifyCodeLine)
        verifyCodeLayout = root.findViewById(R.id.verifyCodeLayout)
        oldPassword = root.findViewById(R.id.old_password)
        newPassword = root.findViewById(R.id.new_password)
        reNewPassword = root.findViewById(R.id.re_new_password)
        okButton = root.findViewById(R.id.ok_btn)
        // The same enable check is hooked to all four fields, so the button's state follows
        // whichever input changed last.
        oldPassword.addTextChangedCallbacks {
            onTextChanged = { _, _, _, _ -> updateOkButtonState() }
        }
        newPassword.addTextChangedCallbacks {
            onTextChanged = { _, _, _, _ -> updateOkButtonState() }
        }
        reNewPassword.addTextChangedCallbacks {
            onTextChanged = { _, _, _, _ -> updateOkButtonState() }
        }
        verifyCodeEditText.addTextChangedCallbacks {
            onTextChanged = { _, _, _, _ -> updateOkButtonState() }
        }
        okButton.setOnClickListener {
            // The two new entries are compared by string content. A mismatch returns before any
            // request is built.
            if (newPassword.text.toString() != reNewPassword.text.toString()) {
                ToastUtils2.showClearToast("两次输入密码不一致")
                return@setOnClickListener
            }
            // The broker id selects which broker's API receives the request. codeKey pairs the
            // typed code with the image that codeImageView last loaded.
            BrokerManager.getInstance()
                .getNormalApi(getBrokerId())
                .changePassword(
                    mapOf(
                        "oldPwd" to StringUtils2.encrypt(oldPassword.text.toString()),
                        "newPwd" to StringUtils2.encrypt(newPassword.text.toString()),
                        "code" to verifyCodeEditText.text.toString(),
                        "codeKey" to codeImageView.codeKey
                    )
                )
                .compose(ioMain(this))
                .subscribeResult(
                    onSuccess = {
                        val session = BrokerManager.getInstance().getBrokerSession(getBrokerId())
                        // A stored password is replaced by the new one while fingerprint login is on
                        if (TradeFingerprintManager.getInstance().isFingerprintOpened("tag_1")
                            && !session.tradeNormalUserPassword.isNullOrEmpty()) {
                            // Stores the plain new text through the session's own
                            // encryptNormalPassword, not the StringUtils2.encrypt form sent in the
                            // request.
                            session.encryptNormalPassword(newPassword.text.toString())

                        }
                        ToastUtils2.showSuccessToast("密码修改成功")
                        activity?.finish()
                    },
                    onFailure = { codeResponse ->
                        if (codeResponse?.tag?.codeImgUrl?.isNotEmpty() == true &&
                            codeResponse.tag.codeKey?.isNotEmpty() == true) {
                            // Runs only when both the URL and the key are non-empty. Otherwise the
                            // failure ends with the toast that subscribeResult is asked to show.
                            verifyCodeLayout.visibility = View.VISIBLE
                            verifyCodeLine.visibility = View.VISIBLE
                            // This must follow the visibility change. Once the row is visible, an
                            // empty code field makes the button disabled.
                            updateOkButtonState()
                            codeImageView.setData(
                                TradeNormalCodeInfo(
                                    codeImgUrl = codeResponse.tag.codeImgUrl!!,
                                    codeKey = codeResponse.tag.codeKey!!
                                )
                            )
                        }
                    },
                    context = context,
                    fragment = this@AlterPasswordFragment,
                    showDialog = true,
                    showToast = true
                )
        }
        // Gives the image view the same broker id that the change request uses.
        codeImageView.brokerId = getBrokerId()
    }

    private fun updateOkButtonState() {
        // Example: all three password fields filled with the code row hidden gives true. The same
        // fields with the row visible and the code empty gives false.
        val isEnabled = oldPassword.text.isNullOrEmpty().not()
                && newPassword.text.isNullOrEmpty().not()
                && reNewPassword.text.isNullOrEmpty().not()
                && (verifyCodeLayout.visibility != View.VISIBLE || verifyCodeEditText.text.isNullOrEmpty().not())
        okButton.isEnabled = isEnabled
    }
}
