/*
 * Shows a list of brokers that support T0 and lets the user either log in to the robot for one or
 * open the broker's account page. The choice depends on the isForLogin extra. The list comes
 * straight from TradeBrokerManager and is filtered on screen. requestData then fetches login tips
 * asynchronously into loginInfo, which drives the phone, online-service and WeChat buttons. Until
 * that reply arrives, those buttons do nothing, because each checks its loginInfo field at click
 * time.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.adapter.ChooseT0BrokerAdapter
import com.talrevel.trade.t0.entity.RobotLoginInfo
import com.talrevel.trade.util.TradeUtil

/**
 * @Description 展示支持 T0 的券商选择列表
 */
class RobotChooseBrokerActivity : BaseActivity() {
    companion object {
        //默认是 登录券商
        fun start(context: Context,isForLogin: Boolean = true) {
            val intent = Intent(context, RobotChooseBrokerActivity::class.java)
            intent.putExtra("isForLogin", isForLogin)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_robot_choose_broekr

    private lateinit var brokerAdapter: ChooseT0BrokerAdapter
    private lateinit var recyclerView:RecyclerView
    private lateinit var wechatBtn:View

    /**
     * Stays null until the loginTips request succeeds. It is assigned even when error_no is
     * non-zero, so the buttons may use data from an error reply.
     */
    var loginInfo: RobotLoginInfo? = null

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tradeTopTitleBackBtn).setOnClickListener {
            finish()
        }
        wechatBtn= findViewById(R.id.wechat_btn)

        val titleView = findViewById<TextView>(R.id.tv_tradeTopTitle)
        titleView.text = getString(R.string.trade_robot_little_s)
        val accountView = findViewById<View>(R.id.tv_account)
        accountView.visibility = View.GONE

        // The dialog opens only when a hotline number exists. Dashes are turned into spaces for
        // display only, and the dial action passes the unmodified number.
        findViewById<View>(R.id.phone_btn).runActionAfterTimes {
            if (!loginInfo?.cusServiceTel.isNullOrEmpty()) {
                XPopup.Builder(this)
                    .asCustom(TradeCustomerDialog(this).also {
                        it.title = "客服热线"
                        it.content = loginInfo?.cusServiceTel!!.replace("-", " ")
                        it.cancelText = "取消"
                        it.sureText = "拨打"
                        it.sureUnit = {
                            CollectionUtils.callPhone(it.context, loginInfo?.cusServiceTel)
                        }
                    })
                .show()
            }
        }
        findViewById<View>(R.id.online_customer_btn).runActionAfterTimes {
            if (!loginInfo?.cusServiceUrl.isNullOrEmpty()) {
                TradeUtil.openWebPage(this, loginInfo?.getCustomerUrl(0, false),"在线客服")
            }
        }
        wechatBtn.runActionAfterTimes {
            // Both the mini-program name and the path at index 0 must be non-empty before
            // launching, matching the check that requestData uses to show this button.
            if (!loginInfo?.miniProgramsName.isNullOrEmpty() && !loginInfo?.getMiniPath(0).isNullOrEmpty()) {
                TradeUtil.launchMiniProgram(this,loginInfo?.miniProgramsName!!, loginInfo?.getMiniPath(0)!!)
            }
        }
        val isForLogin = intent.getBooleanExtra("isForLogin",true)
        recyclerView= findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        brokerAdapter = ChooseT0BrokerAdapter()
        // A row tap either runs the robot login or opens the account page, depending on
        // isForLogin.
        brokerAdapter.setOnItemClickListener { adapter, view, position ->
            brokerAdapter.getItem(position)?.let {
                val brokerId = it.brokerId
                if(isForLogin) {
                    selectBroker(brokerId)
                }else{
                    TradeBrokerManager.getInstance().openAccountPage(brokerId, this@RobotChooseBrokerActivity)
                }
            }
        }

        // Child-view taps ignore isForLogin, so openAccountBtn always goes through selectBroker,
        // even when the screen was opened for account opening.
        brokerAdapter.setOnItemChildClickListener { adapter, view, position ->
            brokerAdapter.getItem(position)?.let {
                when(view.id){
                    R.id.openAccountBtn ->{
                        selectBroker(it.brokerId)
                    }
                    R.id.broker_desc -> {
                        TradeBrokerManager.getInstance().openAccountPage(it.brokerId, this@RobotChooseBrokerActivity)
                    }
                    R.id.ff_open_desc -> {
                        TradeUtil.openWebPage(this@RobotChooseBrokerActivity,it.bookUrl,"融资融券预约开户")
                    }
                }
            }

        }

        recyclerView.adapter = brokerAdapter

        val list = TradeBrokerManager.getInstance().getBrokerList()

        // Only brokers flagged isNormalT0 or isTwoMeltT0 are shown. The list is set synchronously
        // before the network request starts.
        brokerAdapter.setNewData(list.filter {
            it.isNormalT0 || it.isTwoMeltT0
        })
        requestData()
    }

    private fun selectBroker(brokerId: Int) {
        // A true return from checkRobotLogin closes the screen at once. Otherwise the callback
        // drives the UI: false shows the loading dialog and a later true hides it and finishes.
        if(TradeRobotManager.checkRobotLogin(this,brokerId,RxSchedulers.ioMainAct(this)){
                if(it){
                    hideLoadingDialog()
                    finish()
                }else{
                    showLoadingDialog()
                }

            }){
            finish()
        }
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById(R.id.tradeTopTitleLayout))
    }

    override fun requestData() {
        // The request targets the currently selected broker from getBrokerId() and sends the SDK
        // version code as a string.
        TradeBrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
            .loginTips(TradeSdkInfo.getVersionCode().toString())
            .compose(RxSchedulers.ioMainAct(this))
            .subscribeWithLoginCheck(onSuccess = {
                loginInfo = it.data
                if(it.error_no==0) {
                    val miniName = it.data?.miniProgramsName
                    val miniPath = it.data?.miniProgramsPath

                    // The WeChat button is updated only on error_no 0. On any other reply it keeps
                    // whatever visibility the layout gave it.
                    if (miniName.isNullOrEmpty() || miniPath.isNullOrEmpty()) {
                        wechatBtn.visibility = View.GONE
                    } else {
                        wechatBtn.visibility =View.VISIBLE
                    }
                }
            },context = this)
    }
}
