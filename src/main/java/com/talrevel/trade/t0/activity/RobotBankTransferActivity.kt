/*
 * Shows a tabbed screen for moving funds between bank and broker for a robot strategy account.
 * start() passes the broker id and strategy id as extras. initView binds the views, shows the
 * empty layout and calls requestData, which fetches the strategy's fund account using the robot
 * login state as a token. On a non-null result, showTransferPages builds four fragments from the
 * bank name and the balance-password flag and links them to the pager and tab strip; on error the
 * message text is shown.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.entity.RobotFundAccountInfoBean
import com.talrevel.trade.t0.fragment.BankQueryFragment
import com.talrevel.trade.t0.fragment.BankToBrokerFragment
import com.talrevel.trade.t0.fragment.BankTransferRecordFragment
import com.talrevel.trade.t0.fragment.BrokerToBankFragment
import com.talrevel.stock.ui.component.NoTransViewPager

class RobotBankTransferActivity : BaseActivity(){
    companion object {
        fun start(context: Context, brokerId: Int, strategyId: String) {
            val intent = Intent(context, RobotBankTransferActivity::class.java)
            intent.putExtra("broker_id", brokerId)
            // The "strategyId" key must match the getStringExtra call in showTransferPages, or the
            // query tab gets null.
            intent.putExtra("strategyId", strategyId)
            context.startActivity(intent)
        }
    }

    private lateinit var quoteTitleName: TextView
    private lateinit var transferTabLayout: TabSegment
    private lateinit var bankTransfrrViewPager: NoTransViewPager

    override fun getLayoutId(): Int {
        return R.layout.trade_robot_bank_transfer
    }

    override fun initView(savedInstanceState: Bundle?) {
        quoteTitleName = findViewById(R.id.quoteTitleName)
        transferTabLayout = findViewById(R.id.transferTabLayout)
        bankTransfrrViewPager = findViewById(R.id.bankTransfrrViewPager)
        quoteTitleName.text = "银证转账"
        findViewById<View>(R.id.tradeTopTitleBackBtn).setOnClickListener{
            finish()
        }
        // The status layout is attached to the pager before showEmptyLayout, and requestData runs
        // last so all views are bound before any result arrives.
        initStatusLayoutManager(bankTransfrrViewPager)
        showEmptyLayout()
        requestData()
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById<View>(R.id.mainTitleLayout))
    }


    override fun requestData() {
        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
                .strategyFundaccount(mapOf("strategyToken" to BrokerManager.getInstance().getBrokerSession(getBrokerId()).getRobotLoginState()))
                .compose(ioMainAct(this))
                .subscribeWithLoginCheck({ data ->
                    showErrorLayout()
                    // When the payload is null, no adapter is set and the tab strip keeps its
                    // earlier visibility.
                    data.data?.run {
                        showTransferPages(this)
                    }
                }, { error ->
                    showErrorText(error?.message)
                }, context = this)
    }

    private fun showTransferPages(data: RobotFundAccountInfoBean) {
        transferTabLayout.visibility = View.VISIBLE

        val bankName = data.bankName
        val strategyId = intent.getStringExtra("strategyId")

        // Titles pair with fragments by index, so both lists must stay in the same order and
        // length.
        bankTransfrrViewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, listOf(
                BankToBrokerFragment.Companion.newInstance(getBrokerId()),
                BrokerToBankFragment.Companion.newInstance(getBrokerId()),
                BankTransferRecordFragment.Companion.newInstance(getBrokerId(), bankName),
                BankQueryFragment.create(getBrokerId(), strategyId, bankName, data.qryBalanceShowPwd)
        ), arrayOf("银行转证券", "证券转银行", "转账记录", "银行资金查询"))
        // With four pages, a limit of 4 covers the three neighbours of any page, so every fragment
        // stays alive when tabs switch.
        bankTransfrrViewPager.offscreenPageLimit = 4
        bankTransfrrViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Hides the keyboard on each tab change so a transfer form's input does not stay
                // open over another page.
                hideIputKeyboard(this@RobotBankTransferActivity)
            }
        })
        // Runs after the adapter is set so the tabs can take its titles.
        transferTabLayout.setupWithViewPager(bankTransfrrViewPager)
    }
}
