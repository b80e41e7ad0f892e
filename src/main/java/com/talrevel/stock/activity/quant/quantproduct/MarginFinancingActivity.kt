/*
 * Shows one margin-trading data fragment below a title bar. onCreate first sets up the status bar.
 * It then calls initView to wire the search, share and back buttons, and initData to add the
 * fragment through showFragment. Sharing asks that fragment to take and share a screenshot.
 */
package com.talrevel.stock.activity.quant.quantproduct

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.activity.quant.quantproduct.fragment.MarginTotalDataFragment
import kotlinx.android.synthetic.main.quant_marginfinancing.*

class MarginFinancingActivity : SystemBasicShareActivity(),SubscribeCallback {

    // Assigned in showFragment during onCreate, and the share click handler in initView relies on
    // that.
    private lateinit var totalFragment: MarginTotalDataFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(clDataViewTitle)
        initView()
        initData()
    }
    override fun refreshData() {

    }

    override fun setLayout() {
        setContentView(R.layout.quant_marginfinancing)
    }

    private fun initView(){
        tvTitle.text = "融资融券"
        ivSearch.setOnClickListener {
            FindSearchActivity.intentStart(this@MarginFinancingActivity)
        }

        ivShare.setOnClickListener {

            totalFragment.takeScreenshotAndShare()

        }

        ivBack.setOnClickListener { goBack() }
    }
    private fun initData(){
        showFragment(0)
    }

    // Adds the fragment to fragmentContainer on the first call and shows the existing instance on
    // later calls. It commits the transaction each time.
    private fun showFragment(index : Int){
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (!::totalFragment.isInitialized) {
            totalFragment = MarginTotalDataFragment.newInstance()
            transaction.add(R.id.fragmentContainer, totalFragment, "1")
        } else {
            transaction.show(totalFragment)
        }

        transaction.commit()
    }

    override fun hasSubscribed(subscribe: Boolean, time: String, url: String) {

    }
}
