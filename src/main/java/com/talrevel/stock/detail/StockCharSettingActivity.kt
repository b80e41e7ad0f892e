/*
 * Shows a chart settings screen whose choices are saved to shared preferences and read back when
 * the screen opens. These are the number of sub-charts, the restoration type, a click lock and,
 * for some markets, a preset indicator mode. The radio groups, the slip button and the mode views
 * each write their own preference key. The sub-chart group and the mode views also steer each
 * other. Picking a mode checks the matching sub-chart count. On A-share index markets, a count
 * that does not fit the saved mode drops the mode back to the first one.
 */
package com.talrevel.stock.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton

import com.ch.xpopup.XPopup
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.event.IndexHolder
import com.talrevel.stock.ui.component.SlipButton
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog

import kotlinx.android.synthetic.main.activity_stock_char_setting.*

import org.greenrobot.eventbus.EventBus

class StockCharSettingActivity : SystemBasicSubActivity() {
    companion object {
        @JvmStatic
        fun intentStart(context: Context, stockMarket: String, hasSxqlPermission: Boolean) {
            // These extra keys must match the ones read in onCreate.
            val intent = Intent(context, StockCharSettingActivity::class.java)
            intent.putExtra("hasSxqlPermission", hasSxqlPermission)
            intent.putExtra("stockMarket", stockMarket)
            context.startActivity(intent)
        }
    }

    private var stockMarket: String? = null
    private var hasSxqlPermission: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        // Missing extras give false and null; a null or empty market hides the mode group.
        hasSxqlPermission = intent?.getBooleanExtra("hasSxqlPermission", false) ?: false
        stockMarket = intent?.getStringExtra("stockMarket")
        titleNameView.text = "图表设置"
        initView()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_stock_char_setting)
    }

    override fun refreshData() {

    }

    private fun initView() {
        // numOfBottom is stored 1-based, so the default 3 checks the child at index 2.
        // restorationType is stored 0-based, so its default 1 checks the second child.
        val numOfBottom =
            SharedPreferencesManager.getIntPreferenceOrDefault(this, "numOfBottom", 3)
        val restorationType = SharedPreferencesManager.getIntPreferenceOrDefault(
            this,
            "restorationType",
            1
        )
        val clickLock =
            SharedPreferencesManager.getBooleanPreference(this, "isClickLock", false)
        (rgNum.getChildAt(numOfBottom - 1) as RadioButton).isChecked = true
        (rgRestoration.getChildAt(restorationType) as RadioButton).isChecked = true
        sbLock.setCheck(clickLock)
        rgNum.setOnCheckedChangeListener { _, checkId ->
            val btn = rgNum.findViewById<RadioButton>(checkId)
            // A null button gives null here, not false, so the handler goes on.
            if (btn?.isChecked == false) {
                return@setOnCheckedChangeListener
            }
            // Stays 1 if no child's id equals checkId; the matching child's 1-based position is
            // saved.
            var currentCheck = 1
            for (i in 0 until rgNum.childCount) {
                val rb = rgNum.getChildAt(i)
                if (rb.id == checkId) {
                    currentCheck = i + 1
                    SharedPreferencesManager.putIntPreference(
                        this,
                        "numOfBottom",
                        currentCheck
                    )
                }
            }
            // Mode 1 requires 2 sub-charts and modes 2 and 3 require 3. For example, with mode 2
            // saved, picking the second button gives currentCheck 2, so mode one is clicked and
            // saved as 0.
            if (stockMarket.isNullOrEmpty() || !MarketTypeUtil.isAShareIndexMarket(stockMarket)) return@setOnCheckedChangeListener
            val mode = SharedPreferencesManager.getIntPreferenceOrDefault(
                this,
                "stockTargetMode", 0
            )
            if (mode != 0 && ((mode == 1 && currentCheck != 2) || ((mode == 2 || mode == 3) && currentCheck != 3))) {
                modeOneView.performClick()
            }
        }

        // Unlike numOfBottom, the restoration choice is saved as the 0-based child index.
        rgRestoration.setOnCheckedChangeListener { _, checkId ->
            for (i in 0 until rgRestoration.childCount) {
                val rb = rgRestoration.getChildAt(i)
                if (rb.id == checkId) {
                    SharedPreferencesManager.putIntPreference(
                        this,
                        "restorationType",
                        i
                    )
                }
            }
        }


        sbLock.SetOnChangedListener {
            SharedPreferencesManager.putBooleanPreference(
                this,
                "isClickLock",
                it
            )
        }

        // Returning here means the mode views get no click listeners, so the performClick on
        // modeOneView above does nothing for these markets.
        if (stockMarket.isNullOrEmpty() || !MarketTypeUtil.isIndexOrBlockMarket(stockMarket)) {
            modeGroupView.visibility = View.GONE
            return
        }
        modeGroupView.visibility = View.VISIBLE
        // This item is shown only when the caller passed hasSxqlPermission as true.
        hjzsItemView.visibility = if (hasSxqlPermission) View.VISIBLE else View.GONE
        // Each info text opens a dialog with no cancel button and a single acknowledge button,
        // listing that mode's charts.
        modeTwoText.setOnClickListener {
            val popupDialog = XPopup.Builder(this)
            val dialog = TradeConditionConfirmDialog(this)
            dialog.title = "基础看盘"
            dialog.content = "主图：MA均线\n副图1：成交量\n副图2：MACD"
            dialog.cancleText = null
            dialog.okText = "知道了"
            popupDialog.asCustom(dialog).show()
        }

        modeThreeText.setOnClickListener {
            val popupDialog = XPopup.Builder(this)
            val dialog = TradeConditionConfirmDialog(this)
            dialog.title = "首席决策"
            dialog.content = "主图：多空决策\n副图1：强弱分界\n副图2：底部狙击\n副图3：资金动能"
            dialog.cancleText = null
            dialog.okText = "知道了"
            popupDialog.asCustom(dialog).show()
        }

        modeFourText.setOnClickListener {
            val popupDialog = XPopup.Builder(this)
            val dialog = TradeConditionConfirmDialog(this)
            dialog.title = "黄金主升"
            dialog.content = "主图：多空决策\n副图1：成交量\n副图2：强弱分界\n副图3：底部狙击"
            dialog.cancleText = null
            dialog.okText = "知道了"
            popupDialog.asCustom(dialog).show()
        }
        // The saved mode indexes directly into the four mode views, so it must be 0 to 3.
        val stockMode = SharedPreferencesManager.getIntPreferenceOrDefault(
            this,
            "stockTargetMode",
            0
        )
        val modeViews = listOf(modeOneView, modeTwoView, modeThreeView,modeFourView)
        modeViews[stockMode].isActivated = true
        // Shared by all four click handlers, so each handler can clear the view that was active
        // before.
        var currentMode = stockMode
        modeViews.forEachIndexed { index, view ->
            // Switching the mode also sets the number of sub-charts and announces its indicator set
            view.setOnClickListener {
                if (currentMode == index) return@setOnClickListener
                modeViews[currentMode].isActivated = false
                modeViews[index].isActivated = true
                currentMode = index
                // The mode is saved before rgNum.check. The sub-chart listener then reads the new
                // mode, sees a matching count and does not revert it.
                SharedPreferencesManager.putIntPreference(
                    this,
                    "stockTargetMode",
                    currentMode
                )
                // Index 0 changes neither the sub-chart count nor the event bus. The other modes
                // post an IndexHolder on the default EventBus for its subscribers.
                if (index ==1){
                    rgNum.check(R.id.rbTwo)
                    EventBus.getDefault().post(IndexHolder(0, intArrayOf(6,7)))
                }else if (index ==2){
                    rgNum.check(R.id.rbThree)
                    EventBus.getDefault().post(IndexHolder(18, intArrayOf(16,19, 17)))
                }else if (index ==3){
                    rgNum.check(R.id.rbThree)
                    EventBus.getDefault().post(IndexHolder(18, intArrayOf(6,16,19)))
                }
            }
        }
    }

}
