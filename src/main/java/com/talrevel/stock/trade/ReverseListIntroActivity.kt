/*
 * Shows two pager tabs, one listing reverse-repo varieties and one the user's own reverse repos,
 * with a header button that opens an explanation web page. Its companion helpers gate an action
 * behind app login and, in one case, trade login. The activity stays registered on the default
 * EventBus from creation to destruction. It closes itself when an EmptyTypeNine event arrives,
 * which ReverseTradeIntroActivity posts just before it opens a trade page.
 */
package com.talrevel.stock.trade

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.TradeManager
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.event.EmptyTypeNine
import com.talrevel.stock.event.Refreshable
import com.talrevel.stock.fragment.agu.TradeBrokerSelectActivity
import com.talrevel.stock.fragment.basic.BaseFragment
import com.talrevel.stock.trade.fragment.ReverseIntroMyFragment
import com.talrevel.stock.trade.fragment.ReverseIntroVarietyFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReverseListIntroActivity : SystemBasicSubActivity() {

    /**
     * The status bar is made transparent first, and then StatusBarUtil gives the title layout top
     * padding so the header is not drawn under it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById(R.id.introTitleLayout))
        initView(savedInstanceState)
        // Registration comes last in onCreate and is paired with unregister in onDestroy, so the
        // default bus stops delivering to this instance once it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.topTitle).text = "国债逆回购"
        val tradeRightTextBtn: TextView = findViewById(R.id.tradeRightTextBtn)
        tradeRightTextBtn.text = "逆回购是什么?"
        tradeRightTextBtn.visibility = View.VISIBLE
        tradeRightTextBtn.setOnClickListener(IntroLinkClickListener)
        findViewById<View>(R.id.backBtn).setOnClickListener {
            finish()
        }

        val viewPager: ViewPager = findViewById(R.id.viewPager)
        val tabLayout: TabSegment = findViewById(R.id.tabLayout)
        tabLayout.visibility = View.VISIBLE

        // Fragment order must match the titles array: position 0 is the variety list and position
        // 1 is the user's own list, because the adapter pairs them by index.
        val fragments = listOf<BaseFragment>(ReverseIntroVarietyFragment(), ReverseIntroMyFragment())
        val titles = arrayOf("逆回购品种","我的逆回购")
        val adapter = SimpleFragmentPagerAdapter(supportFragmentManager,fragments,titles)
        viewPager.adapter = adapter
        tabLayout.setMode(1)
        tabLayout.setIndicatorDrawable(ContextCompat.getDrawable(this,R.drawable.trade_sale_indicator_drawable_16))
        tabLayout.setTypefaceProvider(TabTypefaceProvider());
        // setupWithViewPager runs after viewPager.adapter is assigned, so the pager already holds
        // its two pages when the tabs are linked to it.
        tabLayout.setupWithViewPager(viewPager)


    }

    override fun setLayout() {
        setContentView(R.layout.activity_reverse_list_intro_page)
    }

    /**
     * A stateless singleton listener; each click opens the explanation page through
     * RequestManager2.openWebUrl.
     */
    object IntroLinkClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RequestManager2.openWebUrl("https://h5.brokerapp.example/appinline/2021Y_dev/m-repurchase-description/index.html")
        }
    }

    override fun refreshData() {
    }


    /**
     * Delivered on the main thread. Any EmptyTypeNine posted while this activity is registered
     * closes it, so it does not stay behind the trade page the poster opens next.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeLogin(emptyTypeNine: EmptyTypeNine) {
        finish()
    }

    companion object {
        // A completed login runs function when given, else opens the broker selection page
        @JvmStatic
        fun isToLogin(activity: SystemBasicActivity, function: (() -> Unit)? = null) {
            // Both helpers below call runAfterLoginInActivity in the same way and differ only in
            // what the Refreshable's refresh does once login is complete.
            UserSessionManager.runAfterLoginInActivity(activity, object : Refreshable{
                override fun refresh() {
                    if (function != null) {
                        function.invoke()
                    } else {
                        TradeBrokerSelectActivity.intentStart(activity)
                    }
                }
            })
        }

        /**
         * 需要登录：未登录时先登录，登录后执行 block
         */
        @JvmStatic
        fun checkLogin(activity: SystemBasicActivity, block: (() -> Unit)? = null) {
            // Unlike isToLogin, a null block here means nothing runs after login.
            UserSessionManager.runAfterLoginInActivity(activity, object : Refreshable {
                override fun refresh() {
                    block?.invoke()
                }
            })
        }

        /**
         * 登录并取得默认券商的交易权限（交易登录）后执行 block；交易登录未成功则不执行
         */
        @JvmStatic
        fun checkLoginAndGetTradePermission(activity: SystemBasicActivity, block: () -> Unit) {
            // Two stages run in order: app login through checkLogin, then trade login. The block
            // runs directly if trade login already holds; otherwise it runs only when the login
            // page reports success, and a false result drops it.
            checkLogin(activity) {
                if (TradeManager.isHuaxinNormalTradeLogin()) {
                    block()
                } else {
                    TradeManager.startHuaxinNormalTradeLoginPageForResult(activity) { success ->
                        if (success) block()
                    }
                }
            }
        }
    }

    /**
     * Unselected tabs use a regular typeface and the selected tab is bold.
     */
    private class TabTypefaceProvider : TabSegment.TypefaceProvider {
        override fun isBold(): Boolean {
            return false
        }

        override fun isSelectedBold(): Boolean {
            return true
        }
    }

}
