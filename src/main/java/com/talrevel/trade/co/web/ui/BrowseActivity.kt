/*
 * Shows a web page full screen inside a title bar, configured by intent extras and a web type read
 * through readWebType. initView reads the extras, leaves early if there is no URL, binds the title
 * views, starts the web view and exposes a bridge to page scripts as "android". The title comes
 * from the extra or else from the page. The web type picks between a popup style with its own
 * close button and a standard style whose close button follows the back history; the lifecycle and
 * status-bar overrides also check it.
 */
package com.talrevel.trade.co.web.ui

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.back.UrlHelper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.co.web.base.BaseWebActivity
import com.talrevel.trade.co.web.core.TradeWebBridge
import com.talrevel.trade.normal.util.getBrokerId

open class BrowseActivity : BaseWebActivity() {

    // 支持的参数定义
    private var url: String? = null
    private var title: String? = null
    private var showTitle = true
    // 回退键禁用掉网页,直接退出activity
    private var backForceFinish = false

    private lateinit var tradeTopTitleCloseBtn: View
    private lateinit var tradeTopTitleLayout: View
    private lateinit var tradeTopTitleBackBtn: View
    private lateinit var tv_tradeTopTitle: TextView

    private lateinit var tv_account: TextView

    // 1 为弹窗样式
    private var webType: Int = 0
    /**
     * Only checked when no title extra is given: it stops page titles from replacing the bar text.
     */
    private var forceTitle: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.trade_sonic_activity_default_browse
    }

    /**
     * The base class loads this URL, so every page gets the SDK parameters appended to the raw
     * extra.
     */
    override fun getUrl(): String {
        // 对url进行统一处理
        return UrlHelper.appendSdkParams(url)
    }

    override fun requestData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("param_url")
        title = intent.getStringExtra("param_title")
        showTitle = intent.getBooleanExtra("title_show", true)
        backForceFinish = intent.getBooleanExtra("back_force_finish", false)
        forceTitle = intent.getBooleanExtra("param_force_title", false)

        // Without a URL there is nothing to load, so the views are never bound and the rest of
        // setup is skipped.
        if (TextUtils.isEmpty(url)) {
            Log.e("BrowseActivity", "url is null, finish activity")
            // 关闭正在创建的Activity
            finish()
            return
        }

        tradeTopTitleCloseBtn = findViewById(R.id.tradeTopTitleCloseBtn)
        tradeTopTitleLayout = findViewById(R.id.tradeTopTitleLayout)
        tradeTopTitleBackBtn = findViewById(R.id.tradeTopTitleBackBtn)
        tv_tradeTopTitle = findViewById(R.id.tv_tradeTopTitle)
        tv_account = findViewById(R.id.tv_account)
        tv_account.visibility = View.GONE

        initWebView()

        tradeTopTitleCloseBtn.setOnClickListener { finish() }

        // Page scripts reach the bridge as "android". The bridge gets the broker session for the
        // current broker id, and its callback reloads the current page.
        webView?.addJavascriptInterface(
            TradeWebBridge(
                this,
                TradeBrokerManager.getInstance().getBrokerSession(getBrokerId())
            ) {
                webView?.reload()
            }, "android"
        )

        // A title extra fixes the bar text, and no chrome client is installed here. Otherwise each
        // non-blank title the page reports replaces the bar text.
        if (title != null) {
            setWebTitle(title!!)
        } else {
            webView?.setWebChromeClient(object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    if (title != null && !title.isBlank() && !forceTitle) {
                        setWebTitle(title)
                    }
                }
            })
        }

        tradeTopTitleBackBtn.setOnClickListener { onBackPressed() }

        // Popup style: the bar gets rounded corners and a right-side close icon, and the back
        // arrow is hidden. No WebViewClient is set in this branch.
        if (webType == 1) {
            tradeTopTitleLayout.setBackgroundResource(R.drawable.trade_shape_semi_round)
            tv_tradeTopTitle.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.t0_NC5
                )
            )
            val rightBtn = findViewById<ImageView>(R.id.tradeRightBtn)
            rightBtn.visibility = View.VISIBLE
            rightBtn.setImageResource(R.drawable.trade_hb_webview_close)
            rightBtn.setOnClickListener { finish() }
            tradeTopTitleBackBtn.visibility = View.GONE
        } else {
            webView?.setWebViewClient(object : WebViewClient() {
                override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                    super.doUpdateVisitedHistory(view, url, isReload)
                    // The close button appears only after navigation leaves history to go back to.
                    // From the first page alone it stays hidden and back exits.
                    tradeTopTitleCloseBtn.visibility = (if (webView?.canGoBack() == true) View.VISIBLE else View.GONE)
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                // Steps back through web history first, e.g. page A to B to A, and closes the
                // activity once history is empty or backForceFinish is set.
                if (webView!!.canGoBack() && !backForceFinish) {
                    webView!!.goBack()
                } else {
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // In popup style, leaving slides the activity out toward the bottom; onResume slides it in
        // from the bottom.
        if (webType == 1) {
            overridePendingTransition(R.anim.trade_nochange_inout_fast, R.anim.trade_bottom_activity_out_fast)
        }
    }

    override fun onResume() {
        super.onResume()
        if (webType == 1) {
            overridePendingTransition(R.anim.trade_bottom_in_fast, R.anim.trade_nochange_inout_fast)
        }
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        val topTitleLayout = findViewById<View>(R.id.tradeTopTitleLayout)
        // In popup style, the bar is pushed below the status bar with a top margin equal to its
        // height. Otherwise top padding is added to the title layout.
        if (webType == 1) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.trade_black_drawable))
            val params = topTitleLayout.layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = StatusBarUtil.getStatusBarHeight(this)
        } else {
            StatusBarUtil.setPaddingTop(topTitleLayout)
        }
    }

    override fun readWebType(args: Bundle?) {
        // A missing bundle or key gives 0, the standard style.
        webType = args?.getInt("bundle_web_type") ?: 0
    }

    fun setWebTitle(title: String?) {
        tv_tradeTopTitle.text = title
    }
}
