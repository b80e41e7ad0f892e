/*
 * Turns an invalid-token error from a trade API call into a re-login or sign-out flow for normal,
 * T0, DF and T1 trading. handleTokenError ignores every other error code. On the first error for a
 * tag it builds one throttled Rx stream, keeping its emitter in pendingRequests, and then pushes
 * the error with its context and fragment into that stream. On the main thread, the first error in
 * each 500 ms window reaches the consumer chosen by the tag. The normal and DF consumers try a
 * silent biometric re-login or a single login dialog, then reload the failed screen or close the
 * activity stack; T0 opens the broker login screen and T1 drops the strategy token.
 */
package com.talrevel.trade.common.net

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import com.ch.xpopup.XPopup
import com.ch.xpopup.interfaces.SimpleCallback
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.provider.ContextProvider
import com.talrevel.base.stack.ActivityStack
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.SoterManager
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.co.logic.TradeFingerprintManager
import com.talrevel.trade.entity.UserAccountEvent
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.dialog.TradeDfBrokerLoginDialog
import com.talrevel.trade.df.fragment.TradeDfSaleFragment
import com.talrevel.trade.df.fragment.TradeDfStraightSaleFragment
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.activity.NormalBankTransferActivity
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.dialog.TradeNormalLoginConfirmDialog
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.entity.TradeNormalUserAccountEvent
import com.talrevel.trade.normal.fragment.TradeNormalChildFragment
import com.talrevel.trade.normal.fragment.TradeNormalSaleFragment
import com.talrevel.trade.normal.net.TradeNormalContant
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.activity.BrokerTradeLoginActivity
import com.talrevel.trade.t0.fragment.TradeDialogFragment
import com.talrevel.trade.t1.activity.T1StrategyFollowTradeRecordActivity
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * A single shared handler: the private constructor leaves instance as the only way to get it, so
 * pendingRequests and both dialog references are shared by every caller.
 */
class TradeTokenErrorHandler private constructor() {

    companion object {
        /**
         * Tags pick the consumer in selectConsumer, key the emitters in pendingRequests and are
         * passed as getTag() to the fingerprint checks, so each product has its own throttle
         * window.
         */
        const val TAG_NORMAL_LOGIN = "tag_1"
        const val TAG_T0_LOGIN = "tag_2"
        const val TAG_DF_LOGIN = "tag_3"
        const val TAG_T1_LOGIN = "tag_4"
        const val HTTP_UNAUTHORIZED = 401

        /**
         * Creates the handler on first read, so this getter never returns null and the !! in
         * instance cannot throw.
         */
        private var INSTANCE: TradeTokenErrorHandler? = null
            get() {
                if (field == null) {
                    field = TradeTokenErrorHandler()
                }
                return field
            }

        val instance: TradeTokenErrorHandler
            @Synchronized get() = INSTANCE!!

    }

    /**
     * One emitter per tag, stored when that tag's stream is subscribed; the shown code never
     * removes an entry, so each tag's stream is built once and then reused.
     */
    private var pendingRequests: HashMap<String, ObservableEmitter<WeakReference<ErrorContext>>> = hashMapOf()

    /**
     * Weak, so the handler does not keep a dialog or its context alive; it is also cleared in the
     * dialog's onDismiss.
     */
    private var normalConfirmDialog: WeakReference<TradeNormalLoginConfirmDialog>? = null

    /**
     * Same role as normalConfirmDialog, for the DF login dialog.
     */
    private var dfConfirmDialog: WeakReference<TradeDfBrokerLoginDialog>? = null

    /**
     * Built on first use through selectConsumer; handles normal-trading token errors.
     */
    private val normalConsumer: TradeHttpErrorConsumer by lazy {
        object : TradeHttpErrorConsumer() {

            override fun getTag() = TAG_NORMAL_LOGIN

            override fun handleError(t: ErrorContext) {
                // Without a context no prompt or dialog can be shown, so the error is dropped.
                if (t.resolveContext() == null) {
                    return
                }
                // Without a broker id there is no session to log back into, so the failing screen
                // is closed if it is an activity and handling stops.
                val brokerInfo = findBrokerId(t)?.let {
                    TradeBrokerManager.getInstance().getBrokerSession(it)
                } ?: run {
                    (t.resolveContext() as? Activity)?.finish()
                    return
                }
                // The stale normal-trading token is emptied before any login retry starts.
                brokerInfo.tradeNormalUserToken = ""

                // Receives the outcome of either the biometric login or the dialog. On success it
                // reloads the data behind the failed request; on failure it closes screens and
                // posts a logged-out event.
                val resultCallback: (Boolean) -> Unit = {
                    if (it) {
                        //登录成功
                        val fragment = t.fragment
                        // A BaseFragment shows its loading view first, then reloads in the most
                        // specific way it supports.
                        if (fragment is BaseFragment) {
                            fragment.showLoadingView()
                            if (fragment is TradeNormalChildFragment) {
                                // A child of TradeNormalSaleFragment makes the parent reload; a
                                // child with any other parent, or with none, refreshes itself with
                                // onRefresh(null).
                                fragment.parentFragment?.let { parentFragment ->
                                    if (parentFragment is TradeNormalSaleFragment) {
                                        parentFragment.requestData()
                                    } else {
                                        fragment.onRefresh(null)
                                    }
                                } ?: run {
                                    fragment.onRefresh(null)
                                }
                            } else if (fragment is OnRefreshListener) {
                                // Fragments that take pull-to-refresh are refreshed that way; any
                                // other BaseFragment falls back to requestData().
                                fragment.onRefresh(null)
                            } else {
                                fragment.requestData()
                            }
                        } else if (t.context is NormalBankTransferActivity) {
                            (t.context as NormalBankTransferActivity).requestData()
                        } else if (t.fragment is TradeDialogFragment) {
                            (t.fragment as TradeDialogFragment).requestData()
                        }
                    } else {
                        //登录失败
                        t.fragment?.let { fragment ->
                            if (fragment.activity != null) {
                                // On failure, the activity stack is closed unless the fragment
                                // sits in a TradeNormalFragmentActivity whose type equals
                                // SALE_LOGIN, which is left open. A missing fragment or activity
                                // also closes everything.
                                if (fragment.activity is TradeNormalFragmentActivity) {
                                    if ((fragment.activity as TradeNormalFragmentActivity).type != TradeNormalFragmentEnum.SALE_LOGIN.type
                                        && (fragment.activity as TradeNormalFragmentActivity).type != TradeNormalFragmentEnum.SALE_LOGIN.type
                                    ) {
                                        ActivityStack.finishAll()
                                    }
                                } else {
                                    ActivityStack.finishAll()
                                }
                            } else {
                                ActivityStack.finishAll()
                            }
                        } ?: run {
                            ActivityStack.finishAll()
                        }
                        // Posted on every failure, whether or not screens were closed.
                        EventBus.getDefault().post(TradeNormalUserAccountEvent(false))
                    }
                }

                // A stored password plus biometrics enabled for this tag allows a silent re-login;
                // otherwise the dialog is shown at once.
                val password = brokerInfo.extractNormalPassword()
                if (TradeFingerprintManager.getInstance().isFingerprintOpened(getTag())
                    && !password.isNullOrEmpty()) {
                    //再次尝试使用指纹登录
                    val context = t.resolveContext()!!
                    // The first lambda runs when the prompt fails, and the trailing one gets the
                    // check result; either way the dialog is the fallback unless the check passed.
                    SoterManager(context).authenticate(getTag(), true, {
                        //指纹登录失败，弹出登录对话框
                        showNormalLoginDialog(t, brokerInfo, resultCallback)
                    }) {
                        //指纹验证结果
                        if (it) {
                            // Logs in again with the stored user id and password. Its outcome goes
                            // straight to resultCallback, so a failed login here closes screens
                            // instead of offering the dialog.
                            TradeNormalManager.requestPhonePermissionAndLogin(
                                context,
                                RxSchedulers.ioMain(context),
                                brokerInfo,
                                brokerInfo.tradeNormalUserId,
                                password,
                                true
                            ) { isSuccess, _ ->
                                run {
                                    if (isSuccess) {
                                        // An opened flag of 1 picks the fingerprint success
                                        // message; any other value picks the face message.
                                        ToastUtils2.showSuccessToast(if (TradeFingerprintManager.getInstance().getOpenedFlag(getTag()) == 1) "指纹登录成功" else "面容登录成功")
                                    }
                                    resultCallback(isSuccess)
                                }
                            }
                        } else {
                            //指纹登录失败，弹出登录对话框
                            showNormalLoginDialog(t, brokerInfo, resultCallback)
                        }
                    }
                } else {
                    //展示普通交易普通登录对话框
                    showNormalLoginDialog(t, brokerInfo, resultCallback)
                }
            }
        }
    }

    /**
     * T0 errors get no dialog: the broker's login state is reset, the tracked activities are
     * closed and the broker login screen is opened for the same broker id.
     */
    private val t0Consumer: TradeHttpErrorConsumer by lazy {
        object : TradeHttpErrorConsumer() {

            override fun getTag() = TAG_T0_LOGIN

            override fun handleError(t: ErrorContext) {
                // Falls back to broker id 10 when neither fragment nor activity supplies one, so
                // this path never stops early.
                val brokerId = findBrokerId(t) ?: 10
                TradeRobotManager.resetLoginState(TradeBrokerManager.getInstance().getBrokerSession(brokerId))
                ActivityStack.finishAll()
                // Uses the application context when the error carried none.
                BrokerTradeLoginActivity.start(t.context ?: ContextProvider.requireAppContext(), brokerId)
            }
        }
    }

    /**
     * Follows the same retry flow as the normal consumer, but the token is not emptied first, and
     * a failure logs the DF session out instead of posting an event.
     */
    private val dfConsumer: TradeHttpErrorConsumer by lazy {
        object : TradeHttpErrorConsumer() {

            override fun getTag() = TAG_DF_LOGIN

            override fun handleError(t: ErrorContext) {
                // Checks the raw context, not resolveContext(). Without it, all screens close and
                // every DF manager is reset. This return also guarantees the t.context!! in
                // showDfLoginDialog.
                if (t.context == null) {
                    ActivityStack.finishAll()
                    TradeBrokerManager.getInstance().resetDfManagers()
                    return
                }
                // No broker id: close the failing activity, if any, and stop.
                val brokerId = findBrokerId(t) ?: run {
                    (t.resolveContext() as? Activity)?.finish()
                    return
                }
                val brokerInfo = TradeBrokerManager.getInstance().getBrokerSession(brokerId)
                val resultCallback: (Boolean) -> Unit = {
                    if (it) {
                        //登录成功
                        val fragment = t.fragment
                        if (fragment is BaseFragment) {
                            fragment.showLoadingView()
                            // List fragments under TradeDfSaleFragment or
                            // TradeDfStraightSaleFragment make that parent reload; hadParent
                            // records this, and only otherwise does the list refresh itself.
                            if (fragment is BaseTradeListFragment<*>) {
                                var hadParent = false
                                if (fragment.parentFragment != null) {
                                    (fragment.parentFragment as? TradeDfSaleFragment)?.let { parentFragment ->
                                        parentFragment.requestData()
                                        hadParent = true
                                    }
                                    (fragment.parentFragment as? TradeDfStraightSaleFragment)?.let { parentFragment ->
                                        parentFragment.requestData()
                                        hadParent = true
                                    }
                                }
                                if (!hadParent) {
                                    (fragment as BaseTradeListFragment<*>).onRefresh(null)
                                }
                            } else if (fragment is OnRefreshListener) {
                                fragment.onRefresh(null)
                            } else {
                                fragment.requestData()
                            }
                        } else if (t.context is BaseActivity) {
                            (t.context as BaseActivity).requestData()
                        }
                    } else {
                        //登录失败
                        ActivityStack.finishAll()
                        // Failure closes all screens and logs the DF session out.
                        TradeDfManager.logout(brokerInfo)
                    }
                }
                // Same biometric shortcut as the normal consumer, using the stored DF password and
                // user id.
                val password = brokerInfo.extractDfPassword()
                if (TradeFingerprintManager.getInstance().isFingerprintOpened(getTag())
                    && !password.isNullOrEmpty()) {
                    //再次尝试使用指纹登录
                    val context = t.resolveContext()!!
                    SoterManager(context).authenticate(getTag(), true, {
                        //指纹登录失败，弹出登录对话框
                        showDfLoginDialog(t, brokerInfo, resultCallback)
                    }) {
                        //指纹验证结果
                        if (it) {
                            // If the account login fails after a passed check,
                            // resultCallback(false) closes screens and logs out without showing
                            // the dialog.
                            TradeDfManager.loginWithAccount(
                                context,
                                RxSchedulers.ioMain(context),
                                brokerInfo,
                                brokerInfo.tradeDfUserId,
                                password,
                                true
                            ) { isSuccess, _ ->
                                run {
                                    if (isSuccess) {
                                        ToastUtils2.showSuccessToast(if (TradeFingerprintManager.getInstance().getOpenedFlag(getTag()) == 1) "指纹登录成功" else "面容登录成功")
                                    }
                                    resultCallback(isSuccess)
                                }
                            }
                        } else {
                            //指纹登录失败，弹出登录对话框
                            showDfLoginDialog(t, brokerInfo, resultCallback)
                        }
                    }
                } else {
                    //展示登录对话框
                    showDfLoginDialog(t, brokerInfo, resultCallback)
                }
            }
        }
    }

    /**
     * T1 errors end the strategy session without asking for a login.
     */
    private val t1Consumer: TradeHttpErrorConsumer by lazy {
        object : TradeHttpErrorConsumer() {

            override fun getTag() = TAG_T1_LOGIN

            override fun handleError(t: ErrorContext) {
                val brokerId = findBrokerId(t) ?: run {
                    (t.resolveContext() as? Activity)?.finish()
                    return
                }

                val brokerSession = TradeBrokerManager.getInstance().getBrokerSession(brokerId)
                // Empties the strategy token for the session's current trade type.
                TradeRobotManager.setStrategyToken(brokerSession, "", brokerSession.currentTLoginTradeType)

                (t.context as? T1StrategyFollowTradeRecordActivity)?.let {
                    // Only the strategy follow trade record screen is closed; any other context
                    // stays open.
                    it.finish()
                }
                // Tells listeners that the account is now logged out.
                EventBus.getDefault().post(UserAccountEvent(false))
            }
        }
    }

    /**
     * Maps a tag to its lazily built consumer. Because generics are erased, the cast checks only
     * the raw ApiTransformer type. An unknown tag gives null, so no stream is built for it.
     */
    private fun selectConsumer(tag: String): ApiTransformer<WeakReference<ErrorContext>>? {
        return when (tag) {
            TAG_NORMAL_LOGIN -> normalConsumer as ApiTransformer<WeakReference<ErrorContext>>
            TAG_T0_LOGIN -> t0Consumer as ApiTransformer<WeakReference<ErrorContext>>
            TAG_T1_LOGIN -> t1Consumer as ApiTransformer<WeakReference<ErrorContext>>
            TAG_DF_LOGIN -> dfConsumer as ApiTransformer<WeakReference<ErrorContext>>
            else -> null
        }
    }

    /**
     * The fragment is tried first, and the activity is used only when the fragment gave null and
     * the resolved context is a BaseActivity.
     */
    private fun findBrokerId(errorContext: ErrorContext): Int? {
        var brokerId: Int? = null
        errorContext.fragment?.let {
            brokerId = if (errorContext.fragment is BaseFragment) {
                (errorContext.fragment as? BaseFragment)?.getBrokerId()
            } else {
                // Bundle.getInt returns 0 for a missing key, so a fragment with arguments never
                // yields null here and the activity lookup is skipped.
                it.arguments?.getInt("broker_id")
            }
        }
        if (brokerId == null && errorContext.resolveContext() != null) {
            brokerId =
                (errorContext.resolveContext() as? BaseActivity)?.getBrokerId()
        }
        return brokerId
    }

    // 每个标签只注册一次发射器，500毫秒内重复的错误只处理第一个
    @SuppressLint("CheckResult")
    private fun subscribeThrottled(consumer: ApiTransformer<WeakReference<ErrorContext>>) {
        // The create callback runs during subscribe() on the calling thread, because no
        // subscribeOn is set, so the emitter is already in the map when handleTokenError checks
        // again.
        if (!pendingRequests.containsKey(consumer.getTag())) {
            // Example: errors for one tag at 0, 200 and 600 ms reach the consumer at 0 and 600 ms;
            // the 200 ms one falls inside the first window and is dropped. The returned Disposable
            // is not kept, so the stream is never disposed here.
            Observable.create<WeakReference<ErrorContext>>(ObservableOnSubscribe { emitter ->
                pendingRequests.put(
                    consumer.getTag(),
                    emitter
                )
            })
                .throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    consumer, ErrorLogConsumer
                )
        }
    }

    /**
     * Builds the DF login dialog on t.context, shows it through XPopup on resolveContext(), and
     * forwards its success flag to resultCallback.
     */
    private fun showDfLoginDialog(
        t: ErrorContext,
        brokerInfo: BrokerTradeSession,
        resultCallback: (Boolean) -> Unit
    ) {
        // While a previous DF dialog is still referenced and isShow() holds, a request from the
        // same context is dropped so only one dialog is shown. For a different context the old
        // dialog gets dismiss() and is replaced.
        if (dfConfirmDialog?.get() != null) {
            if (dfConfirmDialog!!.get()!!.isShow()) {
                if (t.resolveContext() == dfConfirmDialog?.get()?.context) {
                    return
                }
                dfConfirmDialog?.get()?.dismiss()
            }
            // A referenced dialog that is no longer showing is just forgotten, without calling
            // dismiss().
            dfConfirmDialog?.clear()
            dfConfirmDialog = null
        }
        val confirmDialog = TradeDfBrokerLoginDialog(
            t.context!!,
            brokerInfo,
            null,
            true
        ) { isSuc, _ ->
            run {
                resultCallback(isSuc)
            }
        }

        // Back presses and outside touches cannot close it, so it closes only through its own
        // actions. onDismiss clears the reference, so the next error builds a fresh dialog.
        XPopup.Builder(t.resolveContext()!!)
            .isDestroyOnDismiss(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss() {
                    dfConfirmDialog?.clear()
                    dfConfirmDialog = null
                }
            })
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoFocusEditText(true)
            .asCustom(confirmDialog)
            .show()
        dfConfirmDialog = WeakReference(confirmDialog)
    }

    private fun showNormalLoginDialog(
        t: ErrorContext,
        brokerInfo: BrokerTradeSession,
        resultCallback: (Boolean) -> Unit
    ) {
        // Applies the same single-dialog rule as showDfLoginDialog.
        if (normalConfirmDialog?.get() != null) {
            if (normalConfirmDialog!!.get()!!.isShow()) {
                if (t.resolveContext() == normalConfirmDialog?.get()?.context) {
                    return
                }
                normalConfirmDialog?.get()?.dismiss()
            }
            normalConfirmDialog?.clear()
            normalConfirmDialog = null
        }

        // Unlike the DF dialog, both the dialog and the popup are built on resolveContext().
        val confirmDialog =
            TradeNormalLoginConfirmDialog(t.resolveContext()!!, brokerInfo) { isSuc, _ ->
                run {
                    resultCallback(isSuc)
                }
            }
        // The reference is stored before show(), while the DF version stores it after.
        normalConfirmDialog = WeakReference(confirmDialog)
        XPopup.Builder(t.resolveContext()!!)
            .isDestroyOnDismiss(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss() {
                    normalConfirmDialog?.clear()
                    normalConfirmDialog = null
                }
            })
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoFocusEditText(true)
            .asCustom(confirmDialog)
            .show()
    }

    /**
     * Entry point for API error callers. Only the TOKEN_UNVALID code goes further; the tag picks
     * the consumer, and a null context is replaced by the current activity from ActivityStack.
     */
    fun handleTokenError(
        tag: String,
        error: ApiResult,
        context: Context?,
        fragment: Fragment?
    ) {
        if (error.code != TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
            return
        }
        // Builds the tag's stream on its first error; later errors reuse the stored emitter.
        if (pendingRequests.isEmpty() || !pendingRequests.containsKey(tag)) {
            selectConsumer(tag)?.let {
                subscribeThrottled(it)
            }
        }
        // This is still false only for an unknown tag, so such errors are dropped without notice.
        if (pendingRequests.containsKey(tag)) {
            // Only a WeakReference to the new ErrorContext enters the stream.
            pendingRequests[tag]?.onNext(
                WeakReference(
                    ErrorContext(
                        error,
                        context ?: ActivityStack.currentActivity, fragment
                    )
                )
            )
        }
    }

    /**
     * onError handler for every tag stream; it only prints the stack trace.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
