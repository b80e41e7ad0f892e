/*
 * Hosts the bank-securities transfer screen: a ViewPager of four fragments (bank to broker, broker
 * to bank, transfer record, bank balance query) behind a TabSegment. Each onResume calls
 * requestData, which fetches bank info from the broker's Df API. On success, the result is kept in
 * tradeBankData, and initData builds a new adapter whose four fragments all receive that wrapper
 * and the brokerId. Until the first success the screen shows the empty layout set up in initView,
 * and a failure shows the error message text.
 */
package com.talrevel.trade.df.activity

import android.annotation.SuppressLint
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
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.fragment.TradeDfBankQueryFragment
import com.talrevel.trade.df.fragment.TradeDfBankToBrokerFragment
import com.talrevel.trade.df.fragment.TradeDfBankTransferRecordFragment
import com.talrevel.trade.df.fragment.TradeDfBrokerToBankFragment
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.util.brokerId

/**
 * 银证转账、查询
 */
class TradeDfBankTransferActivity : BaseActivity() {

    private var tabSegment: TabSegment? = null
    private var viewPager: ViewPager? = null
    private var backButton: View? = null
    private var titleView: TextView? = null
    private var accountView: TextView? = null
    private var dividerView: View? = null

    /**
     * Bank info from the last successful getBankInfo call; null until then, and passed as-is to
     * every page fragment.
     */
    private var tradeBankData: ResWrapper<TradeBankAccountEntity>? = null

    /**
     * Registered on the pager in initData; hides the soft keyboard whenever a page is selected, so
     * a keyboard opened for one tab's input does not stay up after switching tabs.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            this@TradeDfBankTransferActivity.hideIputKeyboard(this@TradeDfBankTransferActivity)
        }
    }

    override fun getLayoutId(): Int = R.layout.trade_activity_trade_bank_transfer

    override fun initView(savedInstanceState: Bundle?) {
        dividerView = findViewById(R.id.divider)
        tabSegment = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        backButton = findViewById(R.id.tradeTopTitleBackBtn)
        titleView = findViewById(R.id.tv_tradeTopTitle)
        accountView = findViewById(R.id.tv_account)
        titleView?.text = "银证转账"
        // Puts the string TradeDfManager.getAuthToken returns for this broker's session into the
        // account field.
        accountView?.text = TradeDfManager.getAuthToken(BrokerManager.getInstance().getBrokerSession(brokerId))
        initStatusLayoutManager(viewPager)
        // Tabs and divider are made visible only in initData, after bank info arrives.
        showEmptyLayout()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate returns; the back listener attaches only if backButton has
        // already been looked up by then, otherwise the ?. call does nothing.
        setEvent()
    }
    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from another screen rebuilds the pages with
        // fresh bank info.
        requestData()
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        val view = findViewById<View?>(R.id.tradeTopTitleLayout)
        StatusBarUtil.setPaddingTop(view)
    }
    @SuppressLint("CheckResult")
    override fun requestData() {

        // Dialog and toast are disabled in subscribeResult, so errors reach the user only through
        // showErrorText.
        BrokerManager.getInstance().getDfApi(brokerId)
                .getBankInfo()
                .compose(ioMainAct(this))
                .subscribeResult({
                    showErrorLayout()
                    // Stored before onDataReady because initData passes tradeBankData to each
                    // fragment factory.
                    tradeBankData = it
                    onDataReady()
                }, {
                    showErrorText(it?.message)
                }, context = this, showDialog = false, showToast = false, tag = "tag_3")
    }

    /**
     * 数据准备完成之后的初始化控件列表
     */
    private fun onDataReady() {
        initData()
    }

    private fun initData() {
        tabSegment?.visibility = View.VISIBLE
        dividerView?.visibility = View.VISIBLE
        viewPager?.let {
            // A new adapter and new fragment instances are created on each successful request; the
            // titles match the fragment list order one to one.
            it.adapter = SimpleFragmentPagerAdapter(supportFragmentManager,
                    listOf(
                            TradeDfBankToBrokerFragment.newInstance(brokerId, tradeBankData),
                            TradeDfBrokerToBankFragment.newInstance(brokerId, tradeBankData),
                            TradeDfBankTransferRecordFragment.createInstance(brokerId, tradeBankData),
                            TradeDfBankQueryFragment.create(brokerId, tradeBankData)
                    ),
                    arrayOf("银行转证券", "证券转银行", "转账记录", "银行余额查询")
            )
        }
        // With four pages, a limit of 4 keeps every page alive once created, so switching tabs
        // does not recreate the forms.
        viewPager?.offscreenPageLimit = 4
        // Remove before add because initData runs after every successful request; without it the
        // listener would be registered once more on each resume.
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager?.addOnPageChangeListener(pageChangeListener)
        // Called after the adapter is set so the four page titles become the tabs.
        tabSegment?.setupWithViewPager(viewPager)
    }

    fun setEvent() {
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

    }
}
