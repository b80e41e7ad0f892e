/*
 * Shows one of two trade screens in tradeContentView, chosen by the "BUNDLE_TRADE_TYPE" extra.
 * With 0, which is also the default when the extra is absent, it adds ChooseBrokerFragment under a
 * fixed title. With any other value it adds TradeFiniancingHomeFragment with a "broker_id"
 * argument and titles the page with that broker's name from TradeBrokerManager. launch starts the
 * first mode and launchWithBroker starts the second.
 */
package com.talrevel.trade.co.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.fragment.ChooseBrokerFragment
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment
import com.talrevel.trade.normal.util.getBrokerId

/**
 * Description:普通交易界面，包含两个功能：
 * 一、展示券商列表，选择登陆的券商
 * 二、展示指定券商的交易模块
 *
 */
class NormalTradeActivity : BaseActivity() {

    private val layoutId = R.layout.trade_activity_trade_fragment

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
        // 返回键监听
        findViewById<View>(R.id.tradeTopTitleBackBtn).setOnClickListener {
            finish()
        }
        //账户管理按钮隐藏
        findViewById<View>(R.id.tv_account).visibility = View.GONE
        // 标题内容
        val titleView = findViewById<TextView>(R.id.tv_tradeTopTitle)
        // launch() puts no extra, so this reads 0 and the broker list opens.
        val tradeType = intent.getIntExtra("BUNDLE_TRADE_TYPE", 0)

        // 设置 Fragment
        if (0 == tradeType) {
            titleView.text = "普通交易"
            // 选择券商界面
            addFragment(supportFragmentManager, ChooseBrokerFragment::class.java, R.id.tradeContentView)
        } else {
            // Needs a session for getBrokerId() in BrokerManager; only the second mode reaches
            // this line.
            titleView.text = BrokerManager.getInstance().getBrokerSession(getBrokerId()).broker.brokerName

            val brokerId = getBrokerId()
            // The broker id is passed as a fragment argument under "broker_id", the same key
            // launchWithBroker puts into the intent.
            addFragment(supportFragmentManager, TradeFiniancingHomeFragment::class.java, R.id.tradeContentView,
                    Bundle().apply { this.putInt("broker_id", brokerId) })

        }
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById(R.id.tradeTopTitleLayout))
    }

    override fun requestData() {
    }


    override fun canFinish(): Boolean = false

    /**
     *
     * 启动方式：
     *
     */
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, NormalTradeActivity::class.java))
        }

        fun launchWithBroker(context: Context, brokerId: Int) {
            val intent = Intent(context, NormalTradeActivity::class.java)
            intent.putExtra("broker_id", brokerId)
            // Any non-zero value selects the single-broker mode; 1 is the value used here.
            intent.putExtra("BUNDLE_TRADE_TYPE", 1)
            context.startActivity(intent)
        }
    }


}
