/*
 * Acts as a loading dialog that spins a progress drawable while it fetches the user's robot
 * status, then decides where to send them. initView binds the views, attaches the drawable and
 * calls requestData. The drawable starts in onResume and stops in onDestroy. The status result
 * picks one of three paths: choosing a broker, running the robot login check for a broker, or
 * opening the web page from adUrl when the robot is not open. Unless the login-check path says
 * otherwise, the activity finishes itself once it has acted or shown an error toast.
 */
package com.talrevel.trade.t0.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.ToastUtils2
import com.talrevel.base.widget.MaterialProgressDrawable
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.util.TradeUtil

class TradeDialogActivity : BaseActivity() {

    private lateinit var loadingView: View
    private lateinit var ivDialogLoading: ImageView

    /**
     * Built lazily on first use, which happens in initView after ivDialogLoading is assigned;
     * touching it earlier would read the lateinit field before it is set and throw. An alpha of
     * 255 is full opacity.
     */
    private val materialProgressDrawable by lazy {
        MaterialProgressDrawable(this, ivDialogLoading).apply {
            setColorSchemeColors(ContextCompat.getColor(this@TradeDialogActivity, R.color.Base_NC9))
            alpha = 255
            updateSizes(0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_dialog_loading_dt
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadingView = findViewById<View>(R.id.loading_view)

        ivDialogLoading = findViewById<View>(R.id.iv_dialog_loading) as ImageView
        ivDialogLoading.setImageDrawable(materialProgressDrawable)

        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        materialProgressDrawable.stop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        materialProgressDrawable.start()
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
    }

    override fun requestData() {
        val info = TradeSdkInfo
        // The second lambda handles request errors by showing a toast and finishing. On success, a
        // customer-service call is sent with the same user fields; its result is not awaited and
        // does not change the routing below.
        TradeBrokerManager.getInstance().getRobotApi().getRobotStatus(info.versionCode, info.authHash, info.userId).compose(RxSchedulers.ioMainAct(this)).subscribeWithLoginCheck({ apiResult ->
            TradeBrokerManager.getInstance().getCommonApi().robotDataCustomerService(mapOf(
                    "encryptMobile" to info.authHash,
                    "source" to info.versionCode,
                    "userID" to info.userId)).compose(RxSchedulers.ioMainAct(this)).subscribeSimple()
            // Every branch closes this activity after acting, except the two checkRobotLogin
            // branches. There, needFinish takes that call's return value, and the callback
            // finishes on a successful login.
            var needFinish = true
            if (apiResult.data != null) {
                val entity = apiResult.data!!
                // This is null when there is no intent and -1 when the extra is absent; either
                // value is passed to hasBroker as is.
                val extraBrokerId = intent?.getIntExtra("broker_id", -1)
                if (entity.isOpen) {
                    if (!TradeBrokerManager.getInstance().hasBroker(extraBrokerId, false)) {
                        //未开户
                        RobotChooseBrokerActivity.start(this)
                    } else if (!TradeBrokerManager.getInstance().hasBroker(TradeRobotManager.lastLoginBrokerId, false) ||
                            !TradeBrokerManager.getInstance().getBrokerSession(TradeRobotManager.lastLoginBrokerId)
                                    .run { TradeUtil.isTokenValid(TradeRobotManager.getCurrentToken(this)) }) {
                        // Reached when the extra broker passes hasBroker but the last-login broker
                        // fails hasBroker or its session token fails TradeUtil.isTokenValid; login
                        // is then checked against the extra broker.
                        TradeRobotManager.checkRobotLogin(this, extraBrokerId!!, RxSchedulers.ioMainAct(this)) { success ->
                            if (success) {
                                finish()
                            }
                        }.also { needFinish = it }
                    } else {
                        // Both brokers check out, so login is checked against the last-login
                        // broker.
                        TradeRobotManager.checkRobotLogin(this, TradeRobotManager.lastLoginBrokerId, RxSchedulers.ioMainAct(this)) { success ->
                            if (success) {
                                finish()
                            }
                        }.also { needFinish = it }
                    }
                } else {
                    // The robot is not open, so the web page at adUrl opens with back_force_finish
                    // set; the broker id is forwarded only when the intent supplied one.
                    Intent(this, RiskRobotWebActivity::class.java).apply {
                        if (extraBrokerId != null) {
                            putBrokerId(extraBrokerId)
                        }
                        putExtra("param_url", apiResult.data!!.adUrl)
                        putExtra("back_force_finish", true)
                        putExtra("param_title", getString(R.string.trade_robot_little_s))
                        startActivity(this)
                    }
                }
            } else {
                // With no data, the server message is shown, and the activity still finishes
                // because needFinish stays true.
                ToastUtils2.showClearToast(apiResult.message)
            }
            if (needFinish) {
                finish()
            }
        }, {
            ToastUtils2.showClearToast(it?.message)
            finish()
        })
    }

}
