/*
 * Runs biometric login for a trade account through the SOTER wrapper: it checks which biometric
 * type can be used, prepares the auth key, runs a signed authorization, and records the opened or
 * closed state per loginTag in TradeFingerprintManager. The public entry points authenticate and
 * closeBiometric choose a biometric type and a handle type. startBiometricFlow then either starts
 * sensor authorization at once or first shows TradeBiometricLoginDialog. Every SOTER state
 * callback is forwarded to the dialog held in biometricDialog, and dismissing that dialog stops
 * all SOTER tasks. Only one dialog and one canceller are tracked: each new dialog or authorization
 * request replaces the previous reference.
 */
package com.talrevel.trade.co.logic

import android.content.Context
import com.ch.xpopup.XPopup
import com.ch.xpopup.interfaces.SimpleCallback
import com.talrevel.base.util.Logger
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.co.dialog.TradeBiometricLoginDialog
import com.tencent.soter.core.SoterCore
import com.tencent.soter.wrapper.SoterWrapperApi
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricCanceller
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricStateCallback
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam

/**
 * 生物识别管理类
 * 生物识别类型：1 指纹，2 面容
 */
class SoterManager(private val context: Context) {

    private val tag = "SoterManager"
    /**
     * Set by showLoginDialog and read by every state callback, so callbacks that arrive while it
     * is null are dropped, and callbacks after a replacement reach the newest dialog.
     */
    private var biometricDialog: TradeBiometricLoginDialog? = null
    /**
     * Belongs to the latest authorization request only, so cancelAuthentication can stop just that
     * one request.
     */
    private var canceller: SoterBiometricCanceller? = null

    /**
     * 检查生物识别是否可用（面容暂不支持）
     */
    private fun isBiometricSupported(authId: Int): Boolean {
        // Face is switched off here, so authenticate and isBiometricAvailable can only ever go on
        // with fingerprint (type 1).
        if (authId == 2) return false
        return SoterCore.isSupportBiometric(context, authId)
    }

    /**
     * 准备认证密钥
     */
    private fun prepareAuthKey(callback: (Boolean) -> Unit) {
        SoterWrapperApi.prepareAuthKey(object : SoterProcessCallback<SoterProcessKeyPreparationResult> {
            override fun onResult(result: SoterProcessKeyPreparationResult) {
                // Any nonzero errCode counts as failure; enableBiometric then shows the
                // setup-failed toast and closes the dialog.
                callback(result.errCode == 0)
            }
        }, false, true, 0, null, null)
    }

    /**
     * 请求生物识别授权
     */
    private fun requestAuthorization(
        processCallback: SoterProcessCallback<SoterProcessAuthenticationResult>,
        biometricType: Int,
        onStartAuthentication: (() -> Unit)?
    ) {
        if (canceller != null) {
            canceller = null
        }
        // A fresh canceller for each request is handed to SOTER through the builder below, so
        // cancelAuthentication reaches this request.
        canceller = SoterBiometricCanceller()
        // The final result goes to processCallback, while interim sensor states go through the
        // state callback below to the current dialog.
        SoterWrapperApi.requestAuthorizeAndSign(
            processCallback,
            AuthenticationParam.AuthenticationParamBuilder()
                .setScene(0)
                .setBiometricType(biometricType)
                .setContext(context)
                .setSoterBiometricCanceller(canceller)
                .setPrefilledChallenge(
                    "appTrade"
                )
                .setSoterBiometricStateCallback(object : SoterBiometricStateCallback {
                    override fun onStartAuthentication() {
                        // In verify mode this hook is what creates and shows the dialog, so the
                        // dialog call on the next line already reaches the new dialog.
                        onStartAuthentication?.invoke()
                        biometricDialog?.onStartAuthentication()
                    }

                    override fun onAuthenticationCancelled() {
                        biometricDialog?.onAuthenticationCancelled()
                    }

                    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {
                        biometricDialog?.onAuthenticationHelp(helpCode, helpString)
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        // 错误次数过多被锁定
                        if (errorCode == 10308 ||
                            errorCode == 10309) {
                            ToastUtils2.showClearToast("错误次数太多，请稍后再试")
                        }
                        // The lockout toast is extra: the dialog is still told about every error.
                        biometricDialog?.onAuthenticationError(errorCode, errString)
                    }

                    override fun onAuthenticationSucceed() {
                        biometricDialog?.onAuthenticationSucceed()
                    }

                    override fun onAuthenticationFailed() {
                        biometricDialog?.onAuthenticationFailed()
                    }
                })
                .build()
        )
    }

    /**
     * 使用生物识别支付(验证)
     */
    private fun doUseBiometricPayment(
        loginTag: String,
        biometricType: Int,
        onStartAuthentication: (() -> Unit)? = null,
        callback: (Boolean) -> Unit
    ) {
        Logger.log(tag, "soterdemo: user request use biometric payment type[$biometricType]")
        requestAuthorization(object : SoterProcessCallback<SoterProcessAuthenticationResult> {
            override fun onResult(result: SoterProcessAuthenticationResult) {
                Logger.info(
                    tag,
                    "soterdemo: use biometric[$biometricType] payment result: %s, signature data is: %s",
                    result.toString(),
                    result.getExtData()?.toString()
                )
                // Success reports true, and every failure branch except 1020 reports false.
                if (result.isSuccess) {
                    callback(true)
                } else {
                    when (result.errCode) {
                        // Going by the log text, these codes mean a missing or expired key.
                        // enableBiometric starts regenerating it asynchronously, and the caller is
                        // told false at once without waiting.
                        1006, 1005, 3, 1027 -> {
                            Logger.error(
                                tag,
                                "soterdemo: auth key expired or keys not found. regen and upload"
                            )
                            enableBiometric(loginTag, biometricType)
                            callback(false)
                        }
                        1020 -> {
                            // Only logged: this branch does not call the callback.
                            Logger.log(tag, "soterdemo: user cancelled the authentication")
                        }
                        1013 -> {
                            //没录入指纹
                            TradeFingerprintManager.getInstance()
                                .setOpened(loginTag, context, false, biometricType)
                            ToastUtils2.showClearToast("系统暂未设置指纹")
                            callback(false)
                        }
                        1021 -> {
                            Logger.log(
                                tag,
                                "soterdemo: fingerprint sensor is locked because of too many failed trials. fall back to password payment"
                            )
                            // Unlike the 1013 branch, this branch and the default one dismiss the
                            // dialog before marking the type as not opened.
                            dismissDialog()
                            TradeFingerprintManager.getInstance()
                                .setOpened(loginTag, context, false, biometricType)
                            ToastUtils2.showClearToast("指纹调起失败")
                            callback(false)
                        }
                        else -> {
                            Logger.error(
                                tag,
                                "soterdemo: unknown error in doUseBiometricPayment : %d",
                                result.errCode
                            )
                            dismissDialog()
                            TradeFingerprintManager.getInstance()
                                .setOpened(loginTag, context, false, biometricType)
                            ToastUtils2.showClearToast("指纹调起失败")
                            callback(false)
                        }
                    }
                }
            }
        }, biometricType, onStartAuthentication)
    }

    /**
     * 启用生物识别
     */
    private fun enableBiometric(loginTag: String, biometricType: Int) {
        // Key preparation must succeed before the authorization runs, and the type is marked
        // opened only after that authorization succeeds.
        prepareAuthKey {
            if (it) {
                requestAuthorization(object : SoterProcessCallback<SoterProcessAuthenticationResult> {
                    override fun onResult(result: SoterProcessAuthenticationResult) {
                        if (result.isSuccess) {
                            ToastUtils2.showSuccessToast("开启${if (biometricType == 2) "面容登录" else "指纹登录"}成功")
                            TradeFingerprintManager.getInstance()
                                .setOpened(loginTag, context, true, biometricType)
                        } else {
                            if (result.errCode == 1013) {
                                // On code 1013 the dialog shows its error layout instead of a
                                // toast; other failures are only logged.
                                biometricDialog?.showErrorLayout()
                            } else {
                                Logger.log(String.format("open failed, reason: %s", result.toString()))
                            }
                        }
                    }
                }, biometricType, null)
            }else{
                ToastUtils2.showClearToast("设置${if (biometricType == 2) "面容登录" else "指纹登录"}失败")
                // Dismissing the dialog also runs its dismiss callback, which stops any SOTER
                // task.
                biometricDialog?.dismiss()
            }
        }
    }

    /**
     * 取消认证
     */
    private fun cancelAuthentication() {
        // Does nothing if no authorization request has been made yet.
        canceller?.asyncCancelBiometricAuthentication()
    }

    /**
     * 禁用生物识别
     */
    private fun disableBiometric(loginTag: String, biometricType: Int) {
        // Closing makes no SOTER call; only the stored state for this loginTag changes.
        TradeFingerprintManager.getInstance().closeFingerprint(loginTag, context)
        ToastUtils2.showSuccessToast("您已关闭${if (biometricType == 2) "面容登录" else "指纹登录"}")
    }

    /**
     * 显示登录对话框
     */
    private fun showLoginDialog(
        loginTag: String,
        isFinger: Boolean,
        handleType: Int,
        extraListener: ((Int) -> Unit)?,
        listener: (Boolean) -> Unit
    ) {
        // The first lambda handles the dialog's confirm result. On true it runs enable or close
        // for the chosen type; for HANDLE_TYPE_VERIFY it does nothing, because verification
        // already runs in doUseBiometricPayment. On false it reports false. The trailing lambda
        // passes the dialog's own result to listener unchanged.
        biometricDialog = TradeBiometricLoginDialog(context, handleType, isFinger,extraListener, {
            if (it) {
                val biometricType =
                    if (isFinger) 1 else 2
                if (handleType == TradeConstants.HANDLE_TYPE_ENABLE) {
                    enableBiometric(loginTag, biometricType)
                } else if (handleType == TradeConstants.HANDLE_TYPE_CLOSE) {
                    disableBiometric(loginTag, biometricType)
                    biometricDialog?.dismiss()
                }
            } else {
                listener(false)
            }
        }) { listener(it) }
        // An outside touch cannot close the dialog, it is destroyed on dismiss, and any dismissal
        // cancels the running authorization.
        XPopup.Builder(context).isDestroyOnDismiss(true).dismissOnTouchOutside(false).setPopupCallback(object : SimpleCallback() {
            override fun onDismiss() {
                stopAllAuthentication()
            }
        }).asCustom(biometricDialog).show()
    }

    /**
     * 停止所有认证
     */
    private fun stopAllAuthentication() {
        // The tracked request is cancelled first, then SOTER is asked to stop any task still
        // running.
        cancelAuthentication()
        SoterWrapperApi.tryStopAllSoterTask()
    }


    /**
     * 关闭对话框
     */
    private fun dismissDialog() {
        biometricDialog?.dismiss()
    }

    /**
     * 开始生物识别流程
     */
    private fun startBiometricFlow(
        loginTag: String,
        isFinger: Boolean,
        handleType: Int,
        extraListener: ((Int) -> Unit)?,
        listener: (Boolean) -> Unit
    ) {
        // Verify starts authorization at once and shows the dialog only when the sensor starts;
        // enable and close show the dialog first and act only on its confirm.
        if (handleType == TradeConstants.HANDLE_TYPE_VERIFY) {
            doUseBiometricPayment(
                loginTag,
                if (isFinger) 1 else 2,
                onStartAuthentication = {
                    showLoginDialog(loginTag, isFinger, handleType, extraListener,listener)
                }
            ) {
                listener(it)

            }
        } else {
            showLoginDialog(loginTag, isFinger, handleType, extraListener, listener)
        }
    }

    /**
     * 执行生物识别认证
     * @param justForVerify 仅用于验证
     * @param listener 结果回调
     * @return 是否可以进行认证
     */
    fun authenticate(
        loginTag: String,
        justForVerify: Boolean,
        extraListener: ((Int) -> Unit)?=null,
        listener: (Boolean) -> Unit
    ): Boolean {
        // 首先检查面容ID
        if (isBiometricSupported(2)) {
            val isOpen = TradeFingerprintManager.getInstance().isOpened(loginTag, 2)
            // If the type is not opened and justForVerify is true, this returns false with no
            // callback. If it is not opened and justForVerify is false, the enable flow starts.
            if (!isOpen && justForVerify) {
                return false
            }
            startBiometricFlow(
                loginTag,
                false,
                handleType = if (isOpen) TradeConstants.HANDLE_TYPE_VERIFY else TradeConstants.HANDLE_TYPE_ENABLE,
                extraListener,
                listener
            )
        } else if (isBiometricSupported(1)) {
            // 指纹
            val isOpen = TradeFingerprintManager.getInstance().isOpened(loginTag, 1)
            if (!isOpen && justForVerify) {
                return false
            }
            startBiometricFlow(
                loginTag,
                true,
                handleType = if (isOpen) TradeConstants.HANDLE_TYPE_VERIFY else TradeConstants.HANDLE_TYPE_ENABLE,
                extraListener,
                listener
            )
        } else {
            // 不支持生物识别
            listener(false)
        }
        // Also returns true when no biometric is supported; that case is reported through
        // listener(false) instead.
        return true
    }

    /**
     * 是否能进行生物认证
     */
    fun isBiometricAvailable(): Boolean {
        // Type 2 always reports unsupported, so this equals fingerprint support alone.
        return isBiometricSupported(2) || isBiometricSupported(1)
    }

    /**
     * 关闭生物识别
     */
    fun closeBiometric(loginTag: String,listener: (Boolean) -> Unit) {
        // Only the stored opened state is checked here, not hardware support. If nothing is
        // opened, the call goes to authenticate with justForVerify false, which offers to enable
        // biometrics.
        if (TradeFingerprintManager.getInstance().isOpened(loginTag, 2)) {
            startBiometricFlow(loginTag, false, TradeConstants.HANDLE_TYPE_CLOSE, null,listener)
        } else if (TradeFingerprintManager.getInstance().isOpened(loginTag, 1)) {
            startBiometricFlow(loginTag, true, TradeConstants.HANDLE_TYPE_CLOSE, null,listener)
        } else {
            authenticate(loginTag,false,null, listener)
        }
    }
}
