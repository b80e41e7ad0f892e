/*
 * Shows an intro page for condition orders, with a fixed title and a set of tappable areas that
 * all go to one click handler. onCreate sets up the transparent light status bar, reads the
 * optional "WebUrl" intent extra and then wires the views. The login button requires a logged-in
 * user, then opens the condition order page and closes this screen. The bottom banner opens the
 * extra's URL in a web page, and every other wired view, including the open-account button and the
 * four condition items, goes through NewStockIntroActivity.checkLogin without a block.
 */
package com.talrevel.stock.trade

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.trade.TradeManager

class ConditionSheetIntroActivity : SystemBasicSubActivity(), View.OnClickListener {

    /**
     * Stays null when the intent has no "WebUrl" extra; a banner tap then does nothing.
     */
    private var webUrl:String? = null

    override fun setLayout() {
        setContentView(R.layout.activity_condition_sheet_intro_page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        // The title layout's padding is adjusted after the status bar is made transparent.
        StatusBarUtil.setPaddingTop(findViewById(R.id.introTitleLayout))
        webUrl = intent?.getStringExtra("WebUrl")
        initView(savedInstanceState)
    }

    override fun refreshData() {
    }


    private fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.backBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.topTitle).text = "智能条件单"

        findViewById<View>(R.id.login_btn).setOnClickListener(this)
        findViewById<View>(R.id.open_account_btn).setOnClickListener(this)
        findViewById<View>(R.id.bottom_banner).setOnClickListener(this)
        findViewById<View>(R.id.condition_1).setOnClickListener(this)
        findViewById<View>(R.id.condition_2).setOnClickListener(this)
        findViewById<View>(R.id.condition_3).setOnClickListener(this)
        findViewById<View>(R.id.condition_4).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backBtn -> {
                finish()
            }
            R.id.login_btn -> {
                // finish is inside the block, so this screen closes only once the login check runs
                // the block and the condition order page has been started.
                NewStockIntroActivity.checkLogin(this) {
                    TradeManager.startHuaxinConditionSheetPage(this)
                    finish()
                }
            }
            R.id.bottom_banner -> {
                webUrl?.let {
                    TradeManager.startWebActivity(this, it, "条件单攻略")
                }
            }
            else -> {
                // Without a block, checkLogin opens the broker selection screen after login.
                NewStockIntroActivity.checkLogin(this)
            }
        }
    }
}
