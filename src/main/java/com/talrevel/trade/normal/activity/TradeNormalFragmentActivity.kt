/*
 * Hosts a single trade page fragment, chosen by an integer type carried in the launching intent,
 * under a shared title bar. Callers launch it through start or startForResult, which both build
 * the intent with buildIntent. initView needs handleArguments to have set tradeHxFragmentEnum
 * first; it then sets up the title bar, adds the fragment and lets a fragment that implements
 * TitleBarStyle adjust the right button, background and account label. Hosted pages call
 * changeState to switch the title bar between login, broker and trade states, and onLoginSuccess
 * ends the screen with a login result.
 */
package com.talrevel.trade.normal.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as TradeWrapperManager
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.fragment.TradeNormalAccountWrapperFragment
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.LoginSuccessListener
import com.talrevel.trade.util.messenger.ActivityMessenger
import kotlin.properties.Delegates

class TradeNormalFragmentActivity : BaseActivity(), LoginSuccessListener {

    companion object {
        const val BUNDLE_FRAGMENT_TYPE = "BUNDLE_FRAGMENT_TYPE"
        const val BUNDLE_EXTRA_FRAGMENT = "BUNDLE_FRAGMENT_EXTRA"

        /**
         * The broker id is written to both the intent and the fragment bundle, and a null bundle
         * is replaced by a new one. Any broker_id already in the caller's bundle is overwritten,
         * and the caller's Bundle object itself is changed.
         */
        private fun buildIntent(intent: Intent, brokerId: Int, type: TradeNormalFragmentEnum, bundle: Bundle?): Intent {
            var newBundle = bundle

            if (newBundle?.containsKey("broker_id") == false) {
                newBundle.putInt("broker_id", brokerId)
            }

            intent.putExtra("broker_id", brokerId)

            if (newBundle == null) newBundle = Bundle()
            newBundle.putInt("broker_id", brokerId)

            intent.putExtra(BUNDLE_EXTRA_FRAGMENT, newBundle)
            // handleArguments reads this integer back to pick the enum entry.
            intent.putExtra(BUNDLE_FRAGMENT_TYPE, type.type)
            return intent
        }

        fun start(context: Context, brokerId: Int, type: TradeNormalFragmentEnum, extraBundle: Bundle? = null) {
            context.startActivity(buildIntent(Intent(context, TradeNormalFragmentActivity::class.java), brokerId, type, extraBundle))
        }

        /**
         * The result of this screen reaches the action callback through ActivityMessenger.
         * onLoginSuccess is one path that produces such a result.
         */
        fun startForResult(context: Activity, brokerId: Int, type: TradeNormalFragmentEnum, extraBundle: Bundle? = null, action: (Intent) -> Unit) {
            ActivityMessenger.startActivityForResult(context, buildIntent(Intent(context, TradeNormalFragmentActivity::class.java), brokerId, type, extraBundle), action)
        }
    }

    /**
     * Returns RESULT_OK with isLogin set to true, so a startForResult caller can tell that a login
     * happened, and then closes the screen.
     */
    override fun onLoginSuccess() {
        val intent = Intent()
        intent.putExtra("isLogin", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Reading this before handleArguments assigns it throws, because of Delegates.notNull.
     */
    var type: Int by Delegates.notNull()
    /**标题相关*/
    private lateinit var tradeHxFragmentEnum: TradeNormalFragmentEnum
    private lateinit var tradeTopTitleBackBtn: ImageView
    private lateinit var tv_tradeTopTitle: TextView
    private lateinit var tv_account: TextView
    private lateinit var tradeRightTextBtn: TextView
    private lateinit var tradeRightBtn: View
    private lateinit var tradeTopTitleLayout: View
    private lateinit var switchAccount: TextView

    override fun getLayoutId(): Int {
        return R.layout.trade_activity_trade_hx_fragment
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        // The padding pushes the title bar below the status bar, since the status bar was just
        // made transparent.
        StatusBarUtil.setPaddingTop(findViewById(R.id.tradeTopTitleLayout))
    }

    override fun getBusinessType(): String {
        return "tag_1"
    }

    override fun requestData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        tradeRightTextBtn = findViewById(R.id.tradeRightTextBtn)

        tradeTopTitleBackBtn = findViewById(R.id.tradeTopTitleBackBtn)
        tv_tradeTopTitle = findViewById(R.id.tv_tradeTopTitle)
        tv_account = findViewById(R.id.tv_account)
        tradeTopTitleLayout = findViewById(R.id.tradeTopTitleLayout)
        tradeRightBtn = findViewById(R.id.tradeRightBtn)
        switchAccount = findViewById(R.id.switch_account)
        // The account fragment is looked up with its class name as the tag. If no fragment has
        // that tag, or it has another type, the click does nothing.
        switchAccount.setOnClickListener {
            // 切换账户
            val account = supportFragmentManager.findFragmentByTag(TradeNormalAccountWrapperFragment::class.java.name)

            if(account != null && account is TradeNormalAccountWrapperFragment)account.showLoginDialog()

        }

        /**初始化标题*/
        tradeTopTitleLayout.visibility = if (tradeHxFragmentEnum.isShowTitle) View.VISIBLE else View.GONE

        if (tradeHxFragmentEnum.isShowTitle) {
            tv_tradeTopTitle.text = tradeHxFragmentEnum.titleStr
            // The account label is visible only while the broker session reports a df token.
            tv_account.visibility = if(TradeWrapperManager.getInstance().getBrokerSession(this.brokerId).isDfTokenPresent()) View.VISIBLE else View.GONE
            tv_account.text = TradeNormalManager.buildTitle(TradeWrapperManager.getInstance().getBrokerSession(this.brokerId))
            tradeTopTitleBackBtn.setOnClickListener { finish() }

            // For these two pages the title from the enum is replaced by the broker's name.
            if( tradeHxFragmentEnum == TradeNormalFragmentEnum.SALE_LOGIN || tradeHxFragmentEnum == TradeNormalFragmentEnum.CHECK_PHONE ){
                tv_tradeTopTitle.text = TradeWrapperManager.getInstance().getBrokerSession(this.brokerId).broker.brokerName
            }
        }
        /**加载跟对应状态相关的fragment*/
        val fragment = addFragment(supportFragmentManager, tradeHxFragmentEnum.fragment, R.id.fragment_container, intent.getBundleExtra(BUNDLE_EXTRA_FRAGMENT))

        // 这个是设置右边按钮的逻辑,不同的 fragment 右边的按钮可能不同
        if(fragment is TitleBarStyle){
            // The right text button is shown only when the title bar is visible and the fragment
            // gives non-empty text. onTitleViewReady is handed to runActionAfterTimes instead of
            // being called directly.
            if (tradeHxFragmentEnum.isShowTitle && !fragment.getTitleText().isNullOrEmpty()) {
                tradeRightTextBtn.visibility = View.VISIBLE
                tradeRightTextBtn.text = fragment.getTitleText()
                tradeRightTextBtn.runActionAfterTimes {
                    fragment.onTitleViewReady(tradeRightTextBtn)
                }
            }

            // getBackgroundColor returns a color resource id, which ContextCompat turns into a
            // color value.
            val toInt = fragment.getBackgroundColor()
            findViewById<View>(R.id.tradeContentLayout).
                    setBackgroundColor(ContextCompat.getColor(this, toInt))

            // When the fragment's shouldShowTitle returns true, the account label is hidden.
            if( fragment.shouldShowTitle() ){
                tv_account.visibility = View.GONE
            }
        }
    }



    override fun handleArguments(args: Bundle?) {
        // A missing type and an unmatched type both end up as SALE_TYPE. For example, 999 matches
        // no entry, so firstOrNull returns null and the elvis falls back to SALE_TYPE.
        type = intent.getIntExtra(BUNDLE_FRAGMENT_TYPE, TradeNormalFragmentEnum.SALE_TYPE.type)
        tradeHxFragmentEnum = TradeNormalFragmentEnum.values().firstOrNull { it.type == type }
                ?: TradeNormalFragmentEnum.SALE_TYPE
    }

    /**
     * Index 0 is the login state, index 1 is the broker state with the broker name as title, and
     * any other index is the trade state with the right button shown. For example, changeState(2)
     * with no saleTitle shows the title "交易" and the account label. saleTitle is ignored when
     * pageIndex is 1.
     */
    fun changeState(pageIndex: Int, saleTitle: String? = null, showSwitchAccount: Boolean = false) {
        when (pageIndex) {
            0 -> {
                tradeRightBtn.visibility = View.GONE
                tv_tradeTopTitle.text = if (saleTitle.isNullOrEmpty()) "登录"
                else saleTitle
                tv_account.visibility = View.GONE
                tv_account.text = TradeNormalManager.buildTitle(TradeWrapperManager.getInstance().getBrokerSession(this.brokerId))
            }
            1 -> {
                tradeRightBtn.visibility = View.GONE
                tv_tradeTopTitle.text = TradeWrapperManager.getInstance().getBrokerSession(this.brokerId).broker.brokerName
                tv_account.visibility = View.VISIBLE
                tv_account.text = TradeNormalManager.buildTitle(TradeWrapperManager.getInstance().getBrokerSession(this.brokerId))
            }
            else -> {
                tradeRightBtn.visibility = View.VISIBLE
                tv_tradeTopTitle.text = if (saleTitle.isNullOrEmpty()) "交易"
                else saleTitle
                tv_account.visibility = View.VISIBLE
                tv_account.text = TradeNormalManager.buildTitle(TradeWrapperManager.getInstance().getBrokerSession(this.brokerId))
            }
        }

        // The switch-account button depends only on this flag and not on pageIndex. Because the
        // flag defaults to false, any call that leaves it out hides the button.
        if (showSwitchAccount) {
            switchAccount.visibility = View.VISIBLE
        } else {
            switchAccount.visibility = View.GONE
        }
    }
}
