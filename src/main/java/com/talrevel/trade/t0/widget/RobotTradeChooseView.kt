/*
 * Shows the broker logo, the broker name and the masked account for the broker session's current
 * robot login type. A click switches between the normal and DF login types, but only when a token
 * for the target type exists; otherwise it opens a broker login dialog. A successful switch posts
 * a RobotAccountChangeEvent. Every instance registered with the EventBus, this one included,
 * handles that event on the main thread by redrawing its account data.
 */
package com.talrevel.trade.t0.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession as BrokerExInfo
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.activity.StrategyDetailsActivity
import com.talrevel.trade.t0.dialog.BrokerTradeLoginDialog
import com.talrevel.trade.t0.entity.RobotAccountChangeEvent
import com.talrevel.trade.util.TradeUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RobotTradeChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    init {
        init(context)
    }

    /**
     * The session is resolved on first use. setAccountData and onClick read it, and onClick also
     * writes its login type.
     */
    private val brokerInfo: BrokerExInfo by lazy {
        TradeBrokerManager.getInstance().getBrokerSessionFor(context)
    }

    private fun init(context: Context) {
        ViewGroup.inflate(context, R.layout.trade_layout_robot_trade_choose_login_type, this)
        findViewById<View>(R.id.chooseTypeBtn).setOnClickListener(this)
        // These lateinit fields are assigned here, before their declarations run. This works
        // because they have no initializers; giving them one would overwrite these views.
        chooseTradeTypeText = findViewById(R.id.chooseTradeTypeText)
        chooseTradeAccountValue = findViewById(R.id.chooseTradeAccountValue)
        broker_logo = findViewById(R.id.broker_logo)
    }

    private fun setAccountData() {
        TradeUtil.loadImage(context, broker_logo, brokerInfo.broker.logoUrl)
        val tag =
            if (brokerInfo.currentTLoginTradeType == TradeRobotManager.RobotTradeLoginType.DF_LOGIN.value) {
                "(两融)"
            } else {
                ""
            }
        chooseTradeTypeText.text = brokerInfo.broker.brokerName + tag
        var accountValue = TradeRobotManager.getBrokerUserId(
            brokerInfo,
            brokerInfo.currentTLoginTradeType,
            false
        )
        // The first two and last three characters are kept, so "1234567890" becomes "12*****890".
        chooseTradeAccountValue.text =
            if (accountValue.isNullOrBlank()) "" else accountValue.replaceRange(2, accountValue.length - 3, "*****")
    }

    private var mBrokerTradeLoginDialog: BrokerTradeLoginDialog? = null

    private lateinit var chooseTradeTypeText: TextView
    private lateinit var chooseTradeAccountValue: TextView
    private lateinit var broker_logo: ImageView

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChange(event: RobotAccountChangeEvent) {
        setAccountData()
    }

    /**
     * The account text is first filled when the view is inflated from XML, and onAccountChange
     * refreshes it after that.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setAccountData()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attachment, so a detached view stops redrawing on account
        // changes until it is attached again.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        // The target type is the other of the two: NORMAL_LOGIN becomes DF_LOGIN, and any other
        // value becomes NORMAL_LOGIN.
        val option =
            if (brokerInfo.currentTLoginTradeType == TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value) {
                TradeRobotManager.RobotTradeLoginType.DF_LOGIN.value
            } else {
                TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value
            }
        var apiCookie = TradeRobotManager.getToken(brokerInfo, option)
        if (apiCookie.isNullOrBlank()) {
            // The dialog is built and handed to XPopup only once per view, and later clicks show
            // that same instance.
            if (mBrokerTradeLoginDialog == null) {
                mBrokerTradeLoginDialog = BrokerTradeLoginDialog(context, brokerInfo)
                XPopup.Builder(context).moveUpToKeyboard(true).autoOpenSoftInput(true)
                    .asCustom(mBrokerTradeLoginDialog)
                    .show()
            } else {
                mBrokerTradeLoginDialog?.show()
            }
        } else {
            // The type is set before the event is posted, so subscribers that redraw from this
            // session show the new account.
            brokerInfo.currentTLoginTradeType = option

            TradeRobotManager.handleBrokerJump(
                context,
                brokerInfo,
                context !is StrategyDetailsActivity
            )

            EventBus.getDefault().post(RobotAccountChangeEvent())
        }
    }
}
