/*
 * Loads an H5 page in the base web activity and exposes this activity to the page's JavaScript.
 * Through it the page can read auth values, open broker selection or account pages, launch a mini
 * program, open another web page and set the header title. initView reads the URL, title and back
 * behavior from the intent and finishes at once on an empty URL; otherwise it initializes the web
 * view and registers the bridge. Any RobotRiskStatusChangeEvent on the event bus closes the
 * activity.
 */
package com.talrevel.trade.t0.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.back.UrlHelper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.co.web.base.BaseWebActivity
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.entity.RobotRiskStatusChangeEvent
import com.talrevel.trade.util.TradeUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 机器人H5页面的网页容器，以 "android" 名称向页面注入 JS 接口
 */
class RiskRobotWebActivity : BaseWebActivity() {


    private var url: String? = null
    private var title: String? = null
    private var showTitle = false
    private var backForceFinish = false

    private lateinit var titleLayout: View
    private lateinit var tradeTopTitleBackBtn: View
    private lateinit var tv_tradeTopTitle: TextView
    private lateinit var tv_account: TextView
    private val layoutId = R.layout.trade_sonic_activity_default_browse

    /**
     * Gives -1 when the extra is missing, and null only when there is no intent.
     */
    private val brokerId: Int? by lazy {
        intent?.getIntExtra("broker_id", -1)
    }

    /**
     * Bridge methods run on the WebView's JavaScript thread, not the main thread; getUserToken and
     * getEncryptMobile both return the same auth hash.
     */
    @JavascriptInterface
    fun getUserToken(): String {
        return TradeSdkInfo.getAuthHash()
    }

    @JavascriptInterface
    fun getEncryptMobile(): String {
        return TradeSdkInfo.getAuthHash()
    }

    @JavascriptInterface
    fun getEncryptMethod(): String {
        return TradeSdkInfo.getEncryptFlag().toString()
    }

    @JavascriptInterface
    fun getHxTradeToken(): String {
        // Reads the token from the session of broker id 10, whatever brokerId holds.
        return TradeBrokerManager.getInstance().getBrokerSession(10).tradeNormalUserToken
    }

    @JavascriptInterface
    fun jumpRobotPage() {
        // Without a broker for brokerId, broker selection opens; otherwise the robot login check
        // runs, and its boolean callback hides the loading dialog on true and shows it on false.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            RobotChooseBrokerActivity.start(this)
        } else {
            // brokerId is forced non-null here only after hasBroker accepted it.
            TradeRobotManager.checkRobotLogin(this, brokerId!!, RxSchedulers.ioMainAct(this)) {
                if (it) {
                    hideLoadingDialog()
                } else {
                    showLoadingDialog()
                }
            }
        }
    }

    @JavascriptInterface
    fun toHuaxinOpenAccount() {
        val isLogin = TradeBrokerManager.getInstance().hasBroker(brokerId, false)
        if (!isLogin) {
            // Passes false as the second argument, unlike the one-argument call in jumpRobotPage.
            RobotChooseBrokerActivity.start(this,false)
        } else {
            TradeBrokerManager.getInstance().openAccountPage(brokerId!!, this)
        }
    }

    @JavascriptInterface
    fun closeAndGoH5(url: String?) {
        TradeUtil.openWebPage(this, url, "")
    }


    override fun getLayoutId() = layoutId
    override fun getUrl(): String {
        // The loaded address is the intent's param_url with SDK parameters appended by UrlHelper.
        return UrlHelper.appendSdkParams(url)
    }

    override fun requestData() {

    }

    /**
     * Turns on the event bus registration that onStatusChange depends on.
     */
    override fun isRegisterEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChange(event: RobotRiskStatusChangeEvent) {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // When back_force_finish is set, the home action finishes even if the web view has
                // history to go back to.
                if (getWebView()!!.canGoBack() && !backForceFinish) {
                    getWebView()!!.goBack()
                } else {
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this)
        StatusBarUtil.setTransparentStatusBar(this)
        // The status bar is made transparent, so the title layout gets top padding to stay below
        // it.
        StatusBarUtil.setPaddingTop(findViewById<View>(R.id.tradeTopTitleLayout))
    }

    @JavascriptInterface
    fun setWebTitle(b: String?) {
        // Null or empty titles from the page are ignored.
        if (b == null || b.isEmpty()) {
            return
        }
        // Posted to the view because bridge calls arrive off the main thread, and the TextView
        // must be changed on it.
        tv_tradeTopTitle.post {
            setTitleText(b)
        }
    }

    private fun setTitleText(title: String?) {
        tv_tradeTopTitle.text = title
    }


    @JavascriptInterface
    fun launchWXMiniProgram(minorUserName: String, minorPath: String) {
        TradeUtil.launchMiniProgramWithParams(this, minorUserName, minorPath)
    }

    override fun initView(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("param_url")
        title = intent.getStringExtra("param_title")
        showTitle = intent.getBooleanExtra("title_show", true)
        backForceFinish = intent.getBooleanExtra("back_force_finish", false)

        // An empty or missing URL ends the activity before any view lookup or web view setup.
        if (TextUtils.isEmpty(url)) {
            Log.e("BrowseActivity", "url is null, finish activity")
            finish()
            return
        }

        titleLayout = findViewById(R.id.tradeTopTitleLayout)
        tradeTopTitleBackBtn = findViewById(R.id.tradeTopTitleBackBtn)
        tv_tradeTopTitle = findViewById(R.id.tv_tradeTopTitle)
        tv_account = findViewById(R.id.tv_account)
        // The account label is always hidden on this screen.
        tv_account.visibility = View.GONE


        initWebView()
        val webView = getWebView()

        // Registered after initWebView so the web view exists; the page can then call every
        // @JavascriptInterface method of this activity.
        webView?.addJavascriptInterface(this, "android")


        // A title from the intent wins. Otherwise the page's own non-blank title fills the header,
        // and either can still be replaced by a later setWebTitle call from the page.
        if (title != null) {
            setTitleText(title)
        } else {
            getWebView()?.setWebChromeClient(object : android.webkit.WebChromeClient() {
                override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    if (title != null && !title.isBlank()) {
                        setTitleText(title)
                    }
                }
            })
        }

        // The custom back button goes through onBackPressed rather than the home handling in
        // onOptionsItemSelected.
        tradeTopTitleBackBtn.setOnClickListener { onBackPressed() }


    }

}
