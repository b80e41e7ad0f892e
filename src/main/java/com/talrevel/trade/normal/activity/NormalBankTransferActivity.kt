package com.talrevel.trade.normal.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.fragment.BankQueryFragment
import com.talrevel.trade.normal.fragment.BankToBrokerFragment
import com.talrevel.trade.normal.fragment.BankTransferRecordFragment
import com.talrevel.trade.normal.fragment.BrokerToBankFragment
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.TradeUtil

/**
 * 普通交易银证转账、查询: the account's bank info is loaded first, then four tabs (bank to broker,
 * broker to bank, transfer records, bank balance) are built from it.
 */
class NormalBankTransferActivity : BaseActivity() {

    private var tabSegment: TabSegment? = null
    private var viewPager: ViewPager? = null
    private var dividerView: View? = null

    private var tradeBankData: ResWrapper<TradeBankAccountEntity>? = null

    override fun getLayoutId(): Int = R.layout.trade_activity_trade_bank_transfer

    override fun initView(savedInstanceState: Bundle?) {
        dividerView = findViewById(R.id.divider)
        tabSegment = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        findViewById<TextView>(R.id.tv_tradeTopTitle)?.text = "银证转账"
        findViewById<TextView>(R.id.tv_account)?.text =
                TradeUtil.maskAccountId(TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeNormalUserId)
        findViewById<View>(R.id.tradeTopTitleBackBtn)?.setOnClickListener { finish() }
        initStatusLayoutManager(viewPager)
        showEmptyLayout()
    }

    override fun onResume() {
        super.onResume()
        if (tradeBankData == null) {
            requestData()
        }
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById<View?>(R.id.tradeTopTitleLayout))
    }

    /** Also called by the token error handler after a re-login. */
    override fun requestData() {
        TradeBrokerManager.getInstance().getNormalApi(brokerId)
                .getBankInfo()
                .compose(ioMainAct(this))
                .subscribeResult({
                    showContentLayout()
                    tradeBankData = it
                    initPages()
                }, {
                    showErrorText(it?.message)
                }, context = this, showDialog = false, showToast = false, tag = "tag_1")
    }

    private fun initPages() {
        tabSegment?.visibility = View.VISIBLE
        dividerView?.visibility = View.VISIBLE
        viewPager?.let {
            it.adapter = SimpleFragmentPagerAdapter(supportFragmentManager,
                    listOf(
                            BankToBrokerFragment.newInstance(brokerId, tradeBankData),
                            BrokerToBankFragment.create(brokerId, tradeBankData),
                            BankTransferRecordFragment.newInstance(brokerId, tradeBankData),
                            BankQueryFragment.newInstance(brokerId, tradeBankData)
                    ),
                    arrayOf("银行转证券", "证券转银行", "转账记录", "银行余额查询")
            )
            it.offscreenPageLimit = 4
        }
        tabSegment?.setupWithViewPager(viewPager)
    }
}
