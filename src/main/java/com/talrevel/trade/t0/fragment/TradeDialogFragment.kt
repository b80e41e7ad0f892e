/*
 * Shows a small loading dialog, runs one network request chosen by the loadingType argument,
 * passes the outcome to a caller-set callback or opens a follow-up screen, and then dismisses
 * itself. The arguments built by newInstance are read back in onCreate before initView issues the
 * request, so the request branch and the spinner visibility come from those arguments. The
 * progress drawable is started in onResume and stopped in onDestroy. While the view exists, the
 * fragment listens on EventBus for account events, which end the dialog early.
 */
package com.talrevel.trade.t0.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.talrevel.base.base.BaseDialogFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.ToastUtils2
import com.talrevel.base.widget.MaterialProgressDrawable
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.common.net.ResWrapperObserver
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.TradeTokenErrorHandler
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.inter.OnRiskTestCallResult
import com.talrevel.trade.inter.OnSingleCallResult
import com.talrevel.trade.inter.OnT1StrategyFollowInfoResult
import com.talrevel.trade.normal.entity.RistTestResultInfo
import com.talrevel.trade.normal.entity.TradeNormalUserAccountEvent
import com.talrevel.trade.normal.net.TradeNormalContant
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.activity.RiskRobotWebActivity
import com.talrevel.trade.t0.activity.RobotChooseBrokerActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TradeDialogFragment : BaseDialogFragment() {

    companion object{

        const val riskTestType = 2 // 风险测评
        const val t0InfoType = 3 // t0利率

        /**
         * Only non-null loadingType and brokerId are written to the bundle. onCreate reads them
         * back with getInt, which returns 0 for an absent key, so a null loadingType becomes 0 and
         * selects the robot-status request.
         */
        fun newInstance(loadingType: Int?, isShowLoading: Boolean, brokerId: Int? = null): TradeDialogFragment {
            val fg = TradeDialogFragment()
            val bundle = Bundle().apply {
                loadingType?.apply {
                    putInt("loadingType", this)
                }
                putBoolean("isShowLoading", isShowLoading)
                brokerId?.apply {
                    putInt("broker_id", this)
                }
            }
            fg.arguments = bundle
            return fg
        }
    }

    private lateinit var loadingView: View
    private lateinit var ivDialogLoading: ImageView
    /**
     * Lazy because it needs ivDialogLoading and an attached context. initView assigns
     * ivDialogLoading before the first access, so the drawable can be created then.
     */
    private val materialProgressDrawable by lazy {
        MaterialProgressDrawable(context!!, ivDialogLoading).apply {
            setColorSchemeColors(ContextCompat.getColor(context!!, R.color.Base_NC9))
            alpha = 255
            updateSizes(0)
        }
    }

    private var riskTestCallback: OnRiskTestCallResult? = null
    private var singleCallback: OnSingleCallResult? = null
    private var t1StrategyCallback:OnT1StrategyFollowInfoResult?=null

    private var loadingType: Int? = null
    private var brokerId: Int? = null
    private var showLoading = true

    override fun getLayoutId(): Int = R.layout.base_dialog_loading_dt

    override fun getWidthRatio(): Float = 0.4f

    /**
     * The request is issued here even when the spinner is hidden, so each call to initView sends
     * one request.
     */
    override fun initView(rootView: View) {
        loadingView = rootView.findViewById(R.id.loading_view)
        ivDialogLoading = rootView.findViewById<View>(R.id.iv_dialog_loading) as ImageView
        if (!showLoading) loadingView.visibility = View.GONE
        ivDialogLoading.setImageDrawable(materialProgressDrawable)
        requestData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingType = arguments?.getInt("loadingType")
        // Falls back to true only when there are no arguments at all, because getBoolean returns
        // false for a missing key.
        showLoading = arguments?.getBoolean("isShowLoading") ?: true
        brokerId = arguments?.getInt("broker_id")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A dimmed backdrop appears with the spinner; with showLoading false the window has no dim
        // at all.
        dialog.window.setDimAmount(if (showLoading) 0.6f else 0f)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here and unregistering in onDestroyView ties the subscription to the view's
        // lifetime, not the fragment's.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        materialProgressDrawable.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: TradeNormalUserAccountEvent) {
        riskTestCallback?.onLoginStateChange(false)
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        materialProgressDrawable.start()
    }

    fun setRiskTestCallback(callBack: OnRiskTestCallResult) {
        riskTestCallback = callBack
    }

    fun requestData() {
        // Example: newInstance(2, true, 5) takes the risk-test branch with broker 5. A loadingType
        // other than null, 0, 2 or 3 matches no branch, so nothing is requested and nothing here
        // dismisses the dialog.
        when (loadingType) {
            // 机器人状态
            null, 0 -> requestRobotStatus()
            // 风险测评信息
            riskTestType -> requestRiskTest()
            // T+0信息
            t0InfoType -> requestT0Info()
        }
    }

    fun setSingleCallback(callBack: OnSingleCallResult) {
        singleCallback = callBack
    }
    fun setT1StrategyCallback (callBack: OnT1StrategyFollowInfoResult) {
        t1StrategyCallback = callBack
    }

    @SuppressWarnings("DEPRECATION")
    private fun requestRiskTest() {
        // This catches only a missing arguments bundle. When the bundle exists without the key,
        // brokerId is 0 and the request goes ahead with that id.
        if (brokerId == null){
            riskTestCallback?.onError("获取失败:券商Id异常")
            dismiss()
            return
        }
        BrokerManager.getInstance().getNormalApi(brokerId!!).getRiskTestInfo().compose(ioMain<ResWrapper<RistTestResultInfo>>(this))
            .subscribe(object : ResWrapperObserver<RistTestResultInfo>(context, false, false) {
                override fun onSuccess(t: ResWrapper<RistTestResultInfo>) {


                    // Missing data counts as an error carrying the server message. When data is
                    // present, a null level becomes 0 and a null text becomes an empty string.
                    if (null != t.data) {
                        riskTestCallback?.onSuccess((t.data)?.riskLevel ?: 0, (t.data)?.riskLevelText ?: "")
                    } else {
                        riskTestCallback?.onError(t.message)
                    }

                    dismiss()
                }

                override fun onFailure(t: ApiResult) {
                    // Token errors go to the shared handler first, with this fragment passed to
                    // it. For an invalid token the method returns without calling back or
                    // dismissing, which leaves the dialog to that handler.
                    TradeTokenErrorHandler.instance.handleTokenError("tag_1", t, this@TradeDialogFragment.context, this@TradeDialogFragment)
                    if (t.code == TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
                        return
                    }
                    riskTestCallback?.onError(t.message ?: "获取风险测评信息失败")
                    dismiss()
                }
            })

    }

    @SuppressWarnings("DEPRECATION")
    private fun requestRobotStatus() {


        val robotStatus = BrokerManager.getInstance().getRobotApi().getRobotStatus(
                appID = TradeSdkInfo.getVersionCode(),
                encryptMobile = TradeSdkInfo.getAuthHash(),
                appUserId = TradeSdkInfo.getUserId()
        ).compose(ioMain(this))
        // dimssRobotDialog decides whether the dialog closes at the end of the success path. Only
        // the logged-in-robot branch can set it to false, which defers closing to the login
        // callback.
        robotStatus.subscribeWithLoginCheck( onSuccess = {
            var dimssRobotDialog = true

            val unReadMsg2 = BrokerManager.getInstance().getCommonApi().robotDataCustomerService(
                    mapOf(Pair("encryptMobile", TradeSdkInfo.getAuthHash()),
                            Pair("source", TradeSdkInfo.getVersionCode()),
                            Pair("userID", TradeSdkInfo.getUserId()))).compose(ioMain(this))
            unReadMsg2.subscribeSimple()


            if (null != it.data) {
                // When the robot is open and the broker is known, checkRobotLogin's return value
                // decides whether to close now. Its onLoginSuccess closes the dialog once login
                // succeeds. When the broker is unknown, the broker chooser opens and the dialog
                // closes.
                if (it.data?.isOpen == true) {
                    if (BrokerManager.getInstance().hasBroker(brokerId, false)) {
                        dimssRobotDialog = TradeRobotManager.checkRobotLogin(context!!, brokerId!!, ioMain(this), onLoginSuccess = { success ->
                            if (success) {
                                dismiss()
                            }
                        })
                    } else {
                        RobotChooseBrokerActivity.start(context!!)
                    }
                } else {

                    // When the robot is not open, its advertising page opens instead. The broker
                    // id is attached only when the manager knows that broker.
                    val intent = Intent(context!!, RiskRobotWebActivity::class.java)
                    if (BrokerManager.getInstance().hasBroker(brokerId, false)) {
                        intent.putBrokerId(brokerId!!)
                    }
                    intent.putExtra("param_url", it.data?.adUrl)
                    intent.putExtra("back_force_finish", true)
                    intent.putExtra("param_title", getString(R.string.trade_robot_little_s))
                    startActivity(intent)

                }
            } else {

                // With no data in the response, the server message is shown as a toast, and the
                // dialog still closes below.
                ToastUtils2.showClearToast(it.message)

            }

            if (dimssRobotDialog){
                dismiss()
            }
        }, onFailure = {
            ToastUtils2.showClearToast(it?.message)
            dismiss()
        })
    }

    @SuppressWarnings("DEPRECATION")
    private fun requestT0Info() {
        // Null package or device id values are sent as empty strings.
        val t0Info = BrokerManager.getInstance().getRobotApi().getT0Info(mapOf("appType" to TradeSdkInfo.getAppPackage().orEmpty(),
                "version" to TradeSdkInfo.getDeviceId().orEmpty())).compose(ioMain(this))
        t0Info.subscribeWithLoginCheck (onSuccess = {

            val rate = if (it.data?.yearRate.isNullOrEmpty()) { "0.00%" } else { it.data?.yearRate }
            singleCallback?.onSuccess(rate!!)

            dismiss()

        }, onFailure = {
            singleCallback?.onSuccess("0.00%")
            dismiss()
        })
    }

}
