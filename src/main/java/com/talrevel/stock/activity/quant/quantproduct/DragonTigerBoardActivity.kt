/*
 * A screen with three tabs whose content fragments are each created on first use and afterwards
 * only shown or hidden inside contentContainer. A tab selection is applied through a Timer after
 * 300 ms and then switched back to the UI thread, while the first tab is drawn directly during
 * onCreate. When pay products are hidden, the third tab and the bottom link are removed. An
 * AgreementCloseEvent, received while the screen is resumed, sends the user back to the first tab.
 */
package com.talrevel.stock.activity.quant.quantproduct

import com.talrevel.stock.activity.quant.quantproduct.event.AgreementCloseEvent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.fragment.DragonTigerBoardNowNewFragment
import com.talrevel.stock.activity.quant.quantproduct.fragment.DragonTigerBoardReplayFragment
import com.talrevel.stock.activity.quant.quantproduct.fragment.DragonTigerRankListFragment
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

/**
 * @Description 龙虎榜
 */
class DragonTigerBoardActivity : SystemBasicShareActivity(), SubscribeCallback {


    private var tabLayout: TabLayoutIndicatorWidthCustom? = null

    private var contentContainer: FrameLayout? = null

    private var bottomText: TextView? = null

    private var nowFragment: DragonTigerBoardNowNewFragment? = null

    private var historyFragment: DragonTigerRankListFragment? = null

    private var replayFragment: DragonTigerBoardReplayFragment? = null

    /**
     * Created only after the first tab has been selected in initData and cancelled in onDestroy,
     * so a selection made before creation schedules nothing.
     */
    private var timer: Timer? = null

    //是否订阅
    private var subscribed = false

    //订阅地址
    private var subscribeUrl = ""

    //默认选择的tab
    private var tabIndex = 0


    override fun refreshData() {
    }

    override fun setLayout() {
        setContentView(R.layout.quant_dragon_tiger)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "新龙虎榜"
        titleSearchBtn.visibility = View.VISIBLE
        // A missing initRequest or a null index falls back to the first tab.
        tabIndex = initRequest?.index ?: 0
        initView()
        setEvent()
        initData()
        // Runs after initData, when the timer exists, so this selection can schedule a switch
        // through the listener.
        tabLayout?.getTabAt(tabIndex)?.select()
    }

    private fun initData() {
        // At this point timer is still null, so any switch the listener tries to schedule is
        // skipped, and showFragment draws the starting tab directly.
        tabLayout?.getTabAt(tabIndex)!!.select()
        showFragment(tabIndex)
        timer = Timer()
    }

    private fun initView() {
        tabLayout = findViewById(R.id.tabLayout)
        contentContainer = findViewById(R.id.contentContainer)
        bottomText = findViewById(R.id.bottomText)

        // Removing tab 2 leaves only two tabs, and showBottomText then keeps the bottom link
        // hidden.
        if (!MyApplication.instance.isShowPayProduct) {
            tabLayout?.removeTab(tabLayout?.getTabAt(2))
            bottomText?.visibility = (View.GONE)
        }

    }

    private fun showBottomText() {
        if (MyApplication.instance.isShowPayProduct) {
            bottomText?.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the fragment for index on its first use with its own tag, or shows the one already
     * created, and hides the other two in the same transaction. An index outside 0–2 commits an
     * empty transaction.
     */
    private fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        when (index) {
            0 -> {
                historyFragment?.let { transaction.hide(it) }
                nowFragment?.let { transaction.hide(it) }
                if (replayFragment == null) {
                    // The replay fragment takes its id from initRequest and uses "3" when none is
                    // given.
                    replayFragment = DragonTigerBoardReplayFragment.Factory.newInstance(initRequest?.id ?: "3")
                    replayFragment?.let {
                        transaction.add(
                            R.id.contentContainer, it,
                            it.fragmentTag
                        )
                    }
                } else {
                    transaction.show(replayFragment!!)
                }
                showBottomText()
            }
            1 -> {
                if (nowFragment == null) {
                    nowFragment = DragonTigerBoardNowNewFragment.newInstance()
                    nowFragment?.let {
                        transaction.add(
                            R.id.contentContainer,
                            it, nowFragment!!.fragmentTag
                        )
                    }
                } else {
                    transaction.show(nowFragment!!)
                }
                replayFragment?.let { transaction.hide(it) }
                historyFragment?.let { transaction.hide(it) }

                showBottomText()

            }
            2 -> {
                if (historyFragment == null) {
                    historyFragment = DragonTigerRankListFragment.newInstance()
                    historyFragment?.let {
                        transaction.add(
                            R.id.contentContainer,
                            it, it.fragmentTag
                        )
                    }
                } else {
                    transaction.show(historyFragment!!)
                }
                replayFragment?.let { transaction.hide(it) }
                nowFragment?.let { transaction.hide(it) }

                showBottomText()
            }
        }
        // The commit can run from the delayed timer callback after state has been saved, and this
        // call accepts the possible loss of that state instead of throwing.
        transaction.commitAllowingStateLoss()

    }

    private fun setEvent() {
        bottomText?.setOnClickListener {
            // The bottom link acts as a shortcut to the third tab.
            tabLayout?.getTabAt(2)!!.select()
        }

        tabLayout?.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener {

            override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                // The switch waits 300 ms on the Timer thread and is then posted back to the UI
                // thread, because fragment transactions must run there.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            when (tab.getPosition()) {
                                0 -> {
                                    showFragment(0)

                                }
                                1 -> {
                                    showFragment(1)

                                }
                                else -> {
                                    // Every position other than 0 or 1 maps to the third fragment.
                                    showFragment(2)
                                }
                            }
                        }
                    }
                }, 300)
            }

            override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
            }

            override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
            }
        })
    }


    /**
     * Records the subscription flag and URL reported through SubscribeCallback.
     */
    override fun hasSubscribed(subscribe: Boolean, time: String, url: String) {
        subscribed = subscribe
        subscribeUrl = url
    }

    override fun onPause() {
        super.onPause()
        // The check keeps unregister from running when no registration took place.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with the unregister in onPause, so each resume registers exactly
        // once.
        EventBus.getDefault().register(this)
    }

    /**
     * Priority 100 makes this handler run ahead of lower-priority subscribers to the same event on
     * the main thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onCloseDialogEvent(event: AgreementCloseEvent?) {
        tabLayout?.getTabAt(0)!!.select()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops any tab switch still pending after the activity is destroyed.
        timer?.cancel()
    }


}
