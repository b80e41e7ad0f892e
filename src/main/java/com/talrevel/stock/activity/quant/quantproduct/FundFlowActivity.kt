/*
 * Hosts a single fund-flow data fragment below a title bar whose search, share and back buttons
 * are wired in onCreate. initData runs last in onCreate; it creates and adds the fragment on the
 * first call and only shows it on later calls. The share button passes the screenshot work to that
 * fragment.
 */
package com.talrevel.stock.activity.quant.quantproduct

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.activity.quant.quantproduct.fragment.FundFlowTotalDataFragment
import kotlinx.android.synthetic.main.quant_fund_flow.*

class FundFlowActivity : SystemBasicShareActivity() ,SubscribeCallback {

    // Set by initData during onCreate, and the share click handler reads it, so it is assigned
    // before the handler can use it.
    private lateinit var totalFragment: FundFlowTotalDataFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(clDataViewTitle)
        tvTitle.text = "主力资金"
        ivSearch.setOnClickListener {
            FindSearchActivity.intentStart(this@FundFlowActivity)
        }

        ivShare.setOnClickListener {
            totalFragment.shareScreenshot()
        }

        ivBack.setOnClickListener { goBack() }

        initData()
    }
    override fun refreshData() {

    }

    override fun setLayout() {
        setContentView(R.layout.quant_fund_flow)
    }

    private fun initData(){
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The isInitialized check lets a repeat call show the existing fragment instead of adding
        // a second copy to the container.
        if (!::totalFragment.isInitialized) {
            totalFragment = FundFlowTotalDataFragment.create()
            transaction.add(R.id.fragmentContainer, totalFragment, "1")
        } else {
            transaction.show(totalFragment)
        }
        transaction.commit()
    }

    override fun hasSubscribed(subscribe: Boolean, time: String, url: String) {

    }
}
