/*
 * Shows the detail page of one reverse-repo product whose data arrives as JSON in the launching
 * Intent. The JSON is parsed into a ReverseIntroInfoEntity for the title and security id, and the
 * same string is passed unchanged to a trade fragment built by TradeManager. Both the header
 * button and the fragment's callback go through ReverseListIntroActivity.isToLogin. After login
 * they post EmptyTypeNine to close the list screen, open the trade page for the security and
 * finish this activity.
 */
package com.talrevel.stock.trade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.util.JsonHelper
import com.talrevel.stock.data.entity.kotlinData.ReverseIntroInfoEntity
import com.talrevel.stock.event.EmptyTypeNine
import com.talrevel.trade.TradeManager
import org.greenrobot.eventbus.EventBus

class ReverseTradeIntroActivity : SystemBasicSubActivity() {

    /**
     * Stays null until the Intent's JSON is parsed, and remains null when the extra is missing.
     */
    private var introInfo:ReverseIntroInfoEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)

        StatusBarUtil.setPaddingTop(findViewById(R.id.introTitleLayout))

        findViewById<View>(R.id.backBtn).setOnClickListener {
            finish()
        }
        val rightTextBtn:TextView = findViewById(R.id.tradeRightTextBtn)
        rightTextBtn.visibility = View.VISIBLE
        rightTextBtn.setOnClickListener {
            // This differs from the fragment callback only in opening the auto-dialog variant of
            // the trade page. If introInfo or its securityId is null, no page opens, but the
            // activity still finishes.
            ReverseListIntroActivity.isToLogin(this) {
                EventBus.getDefault().post(EmptyTypeNine())
                introInfo?.securityId?.let {
                    TradeManager.startHuaxinReverseTradePageForAutoDialog(this, it)
                }
                    finish()
            }
        }

        val  intent = intent;
        intent?.let { it ->
            val introInfoJson = it.getStringExtra(detailJsonKey)
            if(introInfoJson != null){
                // The title is built from this parsed copy, while the fragment receives the raw
                // string.
                introInfo = JsonHelper.getInstance().fromJson(introInfoJson, ReverseIntroInfoEntity::class.java)
                findViewById<TextView>(R.id.topTitle).apply {
                    // For validityTerm 7 and securityName X the title reads 7天期/X; a null
                    // introInfo or null field prints as null in its place.
                    text = String.format("%s天期/%s",introInfo?.validityTerm,introInfo?.securityName)
                }
                val tradeFragment = TradeManager.newInstanceIntroReverseTradePage(introInfoJson, {
                    ReverseListIntroActivity.isToLogin(this) {
                        EventBus.getDefault().post(EmptyTypeNine())
                        introInfo?.securityId?.let {
                            TradeManager.startHuaxinReverseTradePage(this, it)
                        }
                        finish()
                    }
                });
                // commitAllowingStateLoss lets the add proceed even after the activity's state has
                // been saved, at the cost of the transaction possibly not being restored.
                supportFragmentManager.beginTransaction()
                        .add(R.id.reverseIntroContainer,tradeFragment)
                        .commitAllowingStateLoss()
            }
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_reverse_trade_intro_page)
    }


    override fun refreshData() {
    }

    companion object {
        /**
         * The key under which start stores the JSON and from which onCreate reads it back.
         */
        val detailJsonKey = "BUNDLE_DETAIL_JSON"
        fun start (context: Context ,detailJson: String){
            val intent = Intent(context, ReverseTradeIntroActivity::class.java)
            intent.putExtra(detailJsonKey,detailJson)
            context.startActivity(intent)
        }
    }
}
