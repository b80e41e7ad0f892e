/*
 * Shows an intro screen with two tabs, new stocks and new bonds, chosen through a RadioGroup that
 * drives a ViewPager holding NewStockFragment and NewBondFragment. The checked radio id is kept in
 * checkedRadioId and controls four things: the tab text styling, the pager page, the right-hand
 * button's text and which help page that button opens. The companion's checkLogin is shared with
 * other screens; it runs a block after login, or falls back to broker selection when no block is
 * given.
 */
package com.talrevel.stock.trade

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.event.Refreshable
import com.talrevel.stock.fragment.agu.TradeBrokerSelectActivity
import com.talrevel.stock.trade.fragment.NewBondFragment
import com.talrevel.stock.trade.fragment.NewStockFragment

class NewStockIntroActivity : SystemBasicSubActivity() {

    private lateinit var radioGroup:RadioGroup
    private lateinit var tradeRightTextBtn:TextView
    /**
     * Starts as radio1, meaning the stock tab; the change listener uses the old value to reset the
     * previously selected button's style.
     */
    private var checkedRadioId:Int = R.id.radio1
    /**
     * These are the help pages for the stock tab and the bond tab, chosen by checkedRadioId when
     * the right-hand button is tapped.
     */
    private var stockNodeUrl = "https://h5.company.example/appinline/2021Y_dev/m-new-description/index.html"
    private var bondNodeUrl = "https://h5.company.example/appinline/2021Y_dev/m-debt-description/index.html"

    override fun setLayout() {
        setContentView(R.layout.activity_new_stock_intro_page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById(R.id.introTitleLayout))

        findViewById<View>(R.id.backBtn).setOnClickListener {
            finish()
        }

        radioGroup = findViewById(R.id.radioGroup)
        // apply stores the view in the lateinit field so the radio listener can change its text
        // later.
        val rightBtn = findViewById<TextView>(R.id.tradeRightTextBtn).apply {
            tradeRightTextBtn = this
            this.visibility = View.VISIBLE
            this.text = "打新股是什么？"
            this.setOnClickListener {
                // Any checked id other than radio1 is treated as the bond tab.
                if (checkedRadioId == R.id.radio1) {
                    RequestManager2.openWebUrl(stockNodeUrl)
                } else {
                    RequestManager2.openWebUrl(bondNodeUrl)
                }
            }
        }

        val bottomPager = findViewById<ViewPager>(R.id.viewPager)

        // On each change, the previously checked button is reset to 18sp normal text and the newly
        // checked one is set to 20sp bold, before checkedRadioId is updated.
        radioGroup.setOnCheckedChangeListener { group, i ->
            radioGroup.findViewById<RadioButton>(checkedRadioId).apply {
                this.textSize = 18f
                this.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            radioGroup.findViewById<RadioButton>(i).apply {
                this.textSize = 20f
                this.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            checkedRadioId = i
            // radio1 maps to page 0 and any other id to page 1, matching the fragment order in the
            // list below.
            bottomPager?.currentItem = if (checkedRadioId == R.id.radio1) 0 else 1

            // For example, checking the bond tab changes the text to "打新债是什么？".
            tradeRightTextBtn.text = String.format("打新%s是什么？", if (checkedRadioId == R.id.radio1) "股" else "债")
        }

        val list = listOf<BaseLazyLoadFragment>(
                NewStockFragment.newInstance(),
                NewBondFragment.newInstance()
        )

        // Index 0 holds the stock fragment and index 1 the bond fragment, which the page mapping
        // above relies on.
        bottomPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, list)
    }

    override fun refreshData() {
    }

    companion object {

        /**
         * Forwards to checkLogin with the same arguments.
         */
        @JvmStatic
        fun isToLogin(activity:SystemBasicActivity, block:(()->Unit)?) {
            checkLogin(activity, block)
        }

        @JvmStatic
        fun checkLogin(activity: SystemBasicActivity, block:(()->Unit)? = null) {
            // Requires a logged-in user. The Refreshable passed here runs the given block, or
            // opens the broker selection screen for this activity when no block is given.
            UserSessionManager.runAfterLoginInActivity(activity, object : Refreshable {
                override fun refresh() {
                    // block is captured when checkLogin is called, so it runs with the caller's
                    // values whenever refresh fires.
                    if (block != null) {
                        block()
                    } else {
                        TradeBrokerSelectActivity.intentStart(activity)
                    }
                }
            })
        }

    }


}
