/*
 * Hosts a strategy-follow flow that shows one of three fragments (login, authorisation or follow
 * management) for a single strategy id. Both initView and onNewIntent read the id and the
 * requested page from the launching intent, and a non-positive id closes the screen. If the login
 * page was requested, or the broker session has no robot token, login is shown. Otherwise
 * queryStrategyFollowInfo asks the broker's T1 API, and QueryResultCallback chooses the manage
 * page, the auth page or a toast. A logged-out UserAccountEvent sends the screen back to login at
 * any time.
 */
package com.talrevel.trade.t1.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.common.net.subscribeWithTag
import com.talrevel.trade.entity.BaseResponse
import com.talrevel.trade.entity.FollowInfoEntity
import com.talrevel.trade.entity.UserAccountEvent
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t1.dialog.T1CommonDialog
import com.talrevel.trade.t1.fragment.T1StrategyFollowAuthFragment
import com.talrevel.trade.t1.fragment.T1StrategyFollowLoginFragment
import com.talrevel.trade.t1.fragment.T1StrategyFollowManageFragment
import kotlinx.android.synthetic.main.t1_activity_strategy_follow.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc   策略跟随 Activity
 */
class T1StrategyFollowActivity : BaseActivity() {
    /**
     * These values are stored in currentPage and sent as the "bundle_index" extra; -1 means no
     * page was requested.
     */
    companion object {
        /** 登录页 */
        const val FOLLOW_PAGE_LOGIN = 0

        /** 授权页 */
        const val FOLLOW_PAGE_AUTH = 1

        /** 管理跟策页 */
        const val FOLLOW_PAGE_MANAGE = 2

        /**
         * The extra keys put here must match the ones read in initView and onNewIntent. The
         * default followPage of -1 matches no constant, so the token check decides the page.
         */
        @JvmStatic
        fun startActivity(
            brokerId: Int,
            activity: Activity,
            strategyId: Long,
            followPage: Int = -1
        ) {
            activity.startActivity(Intent(activity, T1StrategyFollowActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("BUNDLE_STRATEGY_ID", strategyId)
                putExtra("bundle_index", followPage)
                putExtra("broker_id", brokerId)
            })
        }
    }

    /**
     * Because the property is lazy, the session is looked up on first access and then reused for
     * the life of the activity.
     */
    private val brokerInfo: BrokerTradeSession by lazy {
        BrokerManager.getInstance().getBrokerSession(getBrokerId())
    }

    /** 策略 ID */
    private var strategyId: Long = 0

    /**
     * Only FOLLOW_PAGE_LOGIN changes the start-up branch; any other value falls through to the
     * token check.
     */
    private var currentPage: Int = -1

    /**
     * Must return true, or onGetMessage never receives UserAccountEvent.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.t1_activity_strategy_follow

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // When intent is null the block is skipped, so strategyId stays 0, currentPage stays -1,
        // and the token check alone picks the page.
        intent?.also {
            val strategyId =
                it.getLongExtra("BUNDLE_STRATEGY_ID", 0L)
            // A missing extra defaults to 0, so an absent id also finishes the activity; the
            // return skips all view setup below.
            if (strategyId <= 0) {
                finish()
                return
            }
            this.strategyId = strategyId
            currentPage = it.getIntExtra("bundle_index", -1)
        }


        strategy_follow_title_layout.setBackgroundResource(R.drawable.trade_shape_t0_trade_title_bg)
        tradeTopTitleBackBtn.setImageResource(R.drawable.t0_navbar_icon_back_white)
        tv_tradeTopTitle.setTextColor(Color.WHITE)
        tv_account.visibility = View.GONE

        tradeTopTitleBackBtn.setOnClickListener {
            finish()
        }

        // For example, followPage = 2 with a token present still runs the query, and the server's
        // errorCode decides between the manage and auth pages.
        if (currentPage == FOLLOW_PAGE_LOGIN) {
            changePage(FOLLOW_PAGE_LOGIN)
        } else if (brokerInfo.isRobotTokenPresent()) {
            queryStrategyFollowInfo()
        } else {
            changePage(FOLLOW_PAGE_LOGIN)
        }
    }

    /**
     * Delivered on the main thread because changePage touches views and fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: UserAccountEvent) {
        if (!event.isLogin) {
            changePage(FOLLOW_PAGE_LOGIN)
        }
    }

    /**
     * Every caller routes through here, so currentPage always reflects the last page requested. A
     * value outside the three constants updates currentPage but changes nothing on screen.
     */
    fun changePage(page: Int) {
        currentPage = page
        when (page) {
            FOLLOW_PAGE_LOGIN -> {
                tv_tradeTopTitle.text = getString(R.string.trade_login)
                addFragment(
                    supportFragmentManager,
                    T1StrategyFollowLoginFragment::class.java,
                    R.id.fragment_container_layout,
                    Bundle().apply {
                        // Each fragment receives the same strategy id and broker id that this
                        // activity holds at the moment of the switch.
                        putLong("BUNDLE_STRATEGY_ID", strategyId)
                        putInt("broker_id", getBrokerId())
                    }
                )
            }
            FOLLOW_PAGE_AUTH -> {
                tv_tradeTopTitle.text = getString(R.string.trade_strategy_auth)
                addFragment(
                    supportFragmentManager,
                    T1StrategyFollowAuthFragment::class.java,
                    R.id.fragment_container_layout,
                    Bundle().apply {
                        putLong("BUNDLE_STRATEGY_ID", strategyId)
                        putInt("broker_id", getBrokerId())
                    },
                    true
                )
            }
            FOLLOW_PAGE_MANAGE -> {
                tv_tradeTopTitle.text = getString(R.string.trade_auth_strategy_manage)
                addFragment(
                    supportFragmentManager,
                    T1StrategyFollowManageFragment::class.java,
                    R.id.fragment_container_layout,
                    Bundle().apply {
                        putLong("BUNDLE_STRATEGY_ID", strategyId)
                        putInt("broker_id", getBrokerId())
                    },
                    true
                )
            }
        }
    }

    /**
     * Repeats initView's intent handling so a reused instance picks up the new strategy id and
     * page. A non-positive id finishes the activity even while a page is showing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.also {
            val strategyId =
                it.getLongExtra("BUNDLE_STRATEGY_ID", 0L)
            if (strategyId <= 0) {
                finish()
                return
            }
            this.strategyId = strategyId
            currentPage = it.getIntExtra("bundle_index", -1)
        }

        // Same branch as in initView: requested login first, then the token check, otherwise
        // login.
        if (currentPage == FOLLOW_PAGE_LOGIN) {
            changePage(FOLLOW_PAGE_LOGIN)
        } else if (brokerInfo.isRobotTokenPresent()) {
            queryStrategyFollowInfo()
        } else {
            changePage(FOLLOW_PAGE_LOGIN)
        }
    }

    /**
     * Left empty; the first network call is made from initView through queryStrategyFollowInfo.
     */
    override fun requestData() {}

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        // Pads the title bar by the status-bar height, which is needed once the status bar is made
        // transparent.
        StatusBarUtil.setPaddingTop(strategy_follow_title_layout)
    }


    /**
     * 查询策略跟随信息
     */
    fun queryStrategyFollowInfo(showDialog: Boolean = false) {
        // Sends strategyId as the only request parameter; a non-zero errorCode is shown as a toast
        // by the callback instead of changing page.
        BrokerManager.getInstance().getT1Api(getBrokerId())
            .getT1FollowStartegyInfo(
                mapOf(
                    "strategyId" to strategyId
                )
            )
            .compose(ioMainAct(this))
            .subscribeWithTag(
                QueryResultCallback(this, showDialog),
                context = this
            )
    }

    /**
     * A named function object passed as the subscriber, holding the activity for its page switches
     * and dialog.
     */
    private class QueryResultCallback(
        private val activity: T1StrategyFollowActivity,
        private val showDialog: Boolean
    ) : (BaseResponse<FollowInfoEntity>) -> Unit {
        override fun invoke(response: BaseResponse<FollowInfoEntity>) {
            // 0 means follow info exists, so the manage page is shown; -5100 means the account is
            // not yet authorised.
            when (response.errorCode) {
                0 -> {
                    // 已免登
                    activity.changePage(FOLLOW_PAGE_MANAGE)
                }
                -5100 -> {
                    // 未免登
                    if (showDialog) {
                        // Cancel closes the whole activity, and confirm moves to the auth page, so
                        // the dialog cannot leave the screen without a page.
                        val dialog = T1CommonDialog(activity).apply {
                            title = activity.getString(R.string.trade_begin_auth)
                            content = activity.getString(R.string.trade_account_no_auth)
                            cancelText = activity.getString(R.string.trade_cancel)
                            sureText = activity.getString(R.string.trade_sure)
                            cancelUnit = { activity.finish() }
                            sureUnit = { activity.changePage(FOLLOW_PAGE_AUTH) }
                        }
                        XPopup.Builder(activity)
                            .asCustom(dialog)
                            .show()
                    } else {
                        // With showDialog false, the default used at start-up, the auth page opens
                        // directly without asking.
                        activity.changePage(FOLLOW_PAGE_AUTH)
                    }
                }
                else -> ToastUtils2.showClearToast(response.errorMsg)
            }
        }
    }
}
