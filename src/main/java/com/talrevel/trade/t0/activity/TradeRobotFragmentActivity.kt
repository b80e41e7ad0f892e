/*
 * Hosts one robot-trade fragment, chosen by an integer type that launch writes into the intent
 * together with a broker id. handleArguments reads that type, and initView matches it to a
 * TradeRobotFragmentEnum entry that decides the fragment class and whether the title bar shows.
 * When the added fragment implements TitleBarStyle, it can supply right-button text, receive that
 * button once it is ready, and set the content background.
 */
package com.talrevel.trade.t0.activity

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
import com.talrevel.trade.normal.activity.TitleBarStyle
import kotlin.properties.Delegates

class TradeRobotFragmentActivity : BaseActivity() {

    private lateinit var tradeHxFragmentEnum: TradeRobotFragmentEnum
    private lateinit var tv_tradeTopTitle: TextView
    private lateinit var tradeTopTitleBackBtn: ImageView
    private lateinit var rightButton: View
    /**
     * Backed by a notNull delegate, so initView reading it before handleArguments has set it
     * throws IllegalStateException.
     */
    var type by Delegates.notNull<Int>()
    private lateinit var tradeRightTextBtn: TextView
    private lateinit var tradeTopTitleLayout: View



    override fun getLayoutId(): Int {
        return R.layout.trade_activity_trade_hx_fragment
    }

    override fun handleArguments(args: Bundle?) {
        // A missing extra yields -1, which matches no enum entry.
        type = intent.getIntExtra(BUNDLE_FRAGMENT_TYPE, -1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tradeRightTextBtn = findViewById(R.id.tradeRightTextBtn)
        tradeTopTitleBackBtn = findViewById(R.id.tradeTopTitleBackBtn)
        tv_tradeTopTitle = findViewById(R.id.tv_tradeTopTitle)
        tradeTopTitleLayout = findViewById(R.id.tradeTopTitleLayout)
        rightButton = findViewById(R.id.tradeRightBtn)

        // For example, type 1 selects AgrementList; an unknown type returns here before any title
        // or fragment is set up.
        val targetFragment: TradeRobotFragmentEnum? = TradeRobotFragmentEnum.values().firstOrNull { it.type == type }
        if (targetFragment != null)
            tradeHxFragmentEnum = targetFragment
        else return

        //right title
        findViewById<View>(R.id.tv_account).visibility = View.GONE
        tradeTopTitleLayout.visibility = if (tradeHxFragmentEnum.isShowTitle) View.VISIBLE else View.GONE


        //titleText
        if (tradeHxFragmentEnum.isShowTitle) {
            tv_tradeTopTitle.text = tradeHxFragmentEnum.titleStr
            tradeTopTitleBackBtn.setOnClickListener {
                finish()
            }
        }
        // Adds the enum's fragment class into fragment_container, passing the bundle that
        // buildIntent stored, which always holds broker_id.
        val fragment = addFragment(supportFragmentManager,
                tradeHxFragmentEnum.fragment,
                R.id.fragment_container,
                intent.getBundleExtra(BUNDLE_EXTRA_FRAGMENT))

        if (fragment is TitleBarStyle) {
            if (tradeHxFragmentEnum.isShowTitle) {
                // The right text button is shown only when the title bar is visible and the
                // fragment returns non-empty text; the fragment then gets the button through
                // onTitleViewReady.
                if (!fragment.getTitleText().isNullOrEmpty()) {
                    tradeRightTextBtn.visibility = View.VISIBLE
                    tradeRightTextBtn.text = fragment.getTitleText()
                    tradeRightTextBtn.runActionAfterTimes {
                        fragment.onTitleViewReady(tradeRightTextBtn)
                    }
                }
            }
            // Applied whenever the fragment implements TitleBarStyle, with or without a title;
            // getBackgroundColor supplies a color resource id for ContextCompat.getColor.
            findViewById<View>(R.id.tradeContentLayout).setBackgroundColor(ContextCompat.getColor(this, fragment.getBackgroundColor()))
        }

    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarColor(this)
        StatusBarUtil.setPaddingTop(findViewById(R.id.tradeTopTitleLayout))
    }

    override fun requestData() {
    }

    companion object {
        const val BUNDLE_FRAGMENT_TYPE = "BUNDLE_FRAGMENT_TYPE"
        const val BUNDLE_EXTRA_FRAGMENT = "BUNDLE_FRAGMENT_EXTRA"


        /**
         * Writes broker_id into the intent and into the fragment bundle. It creates the bundle
         * when null and otherwise changes the caller's bundle in place; after the unconditional
         * putInt, the bundle always holds brokerId. For example, brokerId 7 with AgrementList
         * gives extras broker_id=7, BUNDLE_FRAGMENT_EXTRA={broker_id=7} and
         * BUNDLE_FRAGMENT_TYPE=1.
         */
        private fun buildIntent(intent: Intent, brokerId: Int, type: TradeRobotFragmentEnum, extraBundle: Bundle? = null): Intent {
            var mExtraBundle = extraBundle
            if (mExtraBundle != null) {
                if (!mExtraBundle.containsKey("broker_id")) {
                    mExtraBundle.putInt("broker_id", brokerId)
                }
            }
            intent.putExtra("broker_id", brokerId)
            if (mExtraBundle == null) {
                mExtraBundle = Bundle()
            }
            mExtraBundle.putInt("broker_id", brokerId)
            intent.putExtra(BUNDLE_EXTRA_FRAGMENT, mExtraBundle)
            intent.putExtra(BUNDLE_FRAGMENT_TYPE, type.type)
            return intent
        }

        fun launch(context: Context, brokerId: Int, type: TradeRobotFragmentEnum, extraBundle: Bundle? = null) {
            context.startActivity(buildIntent(Intent(context, TradeRobotFragmentActivity::class.java), brokerId, type, extraBundle))
        }
    }
}
