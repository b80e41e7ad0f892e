/*
 * Generic container activity that shows one fragment chosen by an integer type code. start packs
 * the broker id and an optional argument bundle into the Intent, and handleArguments reads the
 * type code back. initView then looks up the matching TradeDfFragmentEnum entry, which decides
 * whether the title bar is shown and what it says. It also decides which fragment class
 * addFragment places in fragment_container with that bundle. When onLoginSuccess is called, the
 * activity returns RESULT_OK with isLogin set to true and closes.
 */
package com.talrevel.trade.df.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.base.base.BaseActivity
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.LoginSuccessListener

import kotlin.properties.Delegates

/**
 * 业务功能的容器Acitvity
 */
class TradeDfFragmentActivity : BaseActivity(), LoginSuccessListener {

    private lateinit var backButton: View
    private lateinit var titleView: TextView
    private lateinit var accountView: TextView
    private lateinit var titleLayout: View

    /**
     * Must be set by handleArguments before any read; Delegates.notNull throws
     * IllegalStateException if type is read while unset.
     */
    private var type: Int by Delegates.notNull()

    /**
     * True for codes 5 (LOGIN) and 6 (CHOOSE_BROKER); these screens show a title but hide the
     * account field.
     */
    private val isLoginOrChooseBroker: Boolean
        get() = type == TradeDfFragmentEnum.LOGIN.type || type == TradeDfFragmentEnum.CHOOSE_BROKER.type

    override fun getLayoutId(): Int = R.layout.trade_activity_trade_hx_fragment

    override fun handleArguments(args: Bundle?) {
        // A missing bundle or key gives -1, which matches no enum entry, so initView then adds no
        // fragment and leaves the title views as the layout defines them.
        type = args?.getInt(BUNDLE_FRAGMENT_TYPE, -1) ?: -1
    }

    override fun initView(savedInstanceState: Bundle?) {
        backButton = findViewById(R.id.tradeTopTitleBackBtn)
        titleView = findViewById(R.id.tv_tradeTopTitle)
        accountView = findViewById(R.id.tv_account)
        titleLayout = findViewById(R.id.tradeTopTitleLayout)

        //查找当前Fragment
        val dfFragment = TradeDfFragmentEnum.values().firstOrNull {
            // Type codes are unique in the enum, so at most one entry matches.
            it.type == type
        }
        dfFragment?.let {
            titleLayout.visibility = if (it.isShowTitle) VISIBLE else GONE
            if (it.isShowTitle) {
                // A null or empty titleStr falls back to the broker name; LOGIN has "", so its
                // title shows the current broker's name.
                titleView.text = if (it.titleStr.isNullOrEmpty()) BrokerManager.getInstance()
                        .getBrokerSession(brokerId).broker.brokerName else it.titleStr
                if (isLoginOrChooseBroker) {
                    accountView.visibility = GONE
                } else {
                    // Other titled screens show the getAuthToken value for the broker session.
                    accountView.text = TradeDfManager.getAuthToken(BrokerManager.getInstance().getBrokerSession(brokerId))
                }
                backButton.setOnClickListener {
                    finish()
                }
            }
            // The fragment gets the BUNDLE_EXTRA_FRAGMENT bundle built by start, which already
            // contains broker_id.
            addFragment(supportFragmentManager, it.fragment, R.id.fragment_container, intent.getBundleExtra(BUNDLE_EXTRA_FRAGMENT))
            // In transparent mode the title bar gets a rounded background and the right-side image
            // becomes the close control in place of the back button.
            if (isTransparentMode) {
                titleLayout.setBackgroundResource(R.drawable.trade_shape_semi_round_primary)
                ((findViewById<View>(R.id.tradeRightBtn)) as ImageView).run {
                    visibility = VISIBLE
                    setImageResource(R.drawable.trade_hb_webview_close_white)
                    setOnClickListener {
                        finish()
                    }
                }
                backButton.visibility = GONE
            }
        }
    }

    override fun requestData() {
    }

    /**
     * Reports a finished login to the caller through the result Intent's isLogin extra, then
     * closes this container.
     */
    override fun onLoginSuccess() {
        val intent = Intent()
        intent.putExtra("isLogin", true)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onPause() {
        super.onPause()
        if (isTransparentMode) {
            // Set in both onPause and onResume so transparent mode's enter and exit animations
            // replace the default transitions.
            overridePendingTransition(R.anim.trade_nochange_inout_fast, R.anim.trade_bottom_activity_out_fast)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isTransparentMode) {
            overridePendingTransition(R.anim.trade_bottom_in_fast, R.anim.trade_nochange_inout_fast)
        }
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        if (isTransparentMode) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.window_transparent_bg))
            val tradeContentLayout = findViewById<View>(R.id.tradeContentLayout)
            val layoutParams = tradeContentLayout.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // In transparent mode the content is pushed down by a top margin equal to the
                // status bar height; otherwise the title layout gets top padding instead.
                layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)
            }
        } else {
            StatusBarUtil.setPaddingTop(findViewById(R.id.tradeTopTitleLayout));
        }
    }

    companion object {

        const val BUNDLE_EXTRA_FRAGMENT = "BUNDLE_FRAGMENT_DATA"

        const val BUNDLE_FRAGMENT_TYPE = "BUNDLE_FRAGMENT_TYPE"

        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?, brokerId: Int, type: TradeDfFragmentEnum, extraBundle: Bundle? = null) {
            if (context != null) {
                context.startActivity(Intent(context, TradeDfFragmentActivity::class.java).also {
                    it.putExtra("broker_id", brokerId)
                    // A caller-supplied extraBundle is modified in place by adding broker_id;
                    // broker_id is also put directly on the Intent.
                    it.putExtra(BUNDLE_EXTRA_FRAGMENT, (extraBundle ?: Bundle()).also {
                        it.putInt("broker_id", brokerId)
                    })
                    // Only the enum's int code travels in the Intent; handleArguments reads it
                    // back and initView maps it to an entry.
                    it.putExtra(BUNDLE_FRAGMENT_TYPE, type.type)
                })
            }
        }
    }

    private val isTransparentMode: Boolean
        get() = false
}
