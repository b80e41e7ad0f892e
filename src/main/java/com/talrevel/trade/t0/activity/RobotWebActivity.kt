/*
 * Hosts a robot web page in a BaseWebActivity, opened through start, which passes a URL and a
 * title as intent extras. initView reads those extras and sets up the web view. It then registers
 * a TradeWebBridge under the JavaScript name "android", whose callback reloads the page, and
 * attaches the title and page-finished handlers. The toolbar shows the passed title first and
 * changes to any non-blank title the page reports. getUrl appends SDK parameters to the stored
 * URL.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.back.UrlHelper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.co.web.base.BaseWebActivity
import com.talrevel.trade.co.web.core.TradeWebBridge
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.SoftKeyboardResizer

class RobotWebActivity : BaseWebActivity() {

    private lateinit var tvTitle: TextView
    private var url: String? = null
    private var title: String? = null

    companion object {

        /**
         * With a null context nothing is started.
         */
        fun start(context: Context?, brokerId: Int, url: String?, title: String?) {
            context?.let {
                val intent = Intent(it, RobotWebActivity::class.java).apply {
                    putExtra("broker_id", brokerId)
                    putExtra("param_url", url)
                    putExtra("param_title", title)
                }
                it.startActivity(intent)
            }
        }
    }

    /**
     * Runs a script in the loaded page that sets the background of the first element with class
     * "container".
     */
    private fun setDarkBackground() {
        getWebView()?.loadUrl(
                "javascript:(function(){document.getElementsByClassName(\"container\")[0].style.background = \"#152036\"})()"
        )
    }

    private fun setWebTitle(title: String) {
        tvTitle.text = title
    }

    /**
     * No data request; all content comes from the web page.
     */
    override fun requestData() {}

    override fun getLayoutId(): Int {
        return R.layout.trade_activity_robot_web
    }

    override fun getUrl(): String {
        return UrlHelper.appendSdkParams(url)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle = findViewById(R.id.tvTitle)
        findViewById<View>(R.id.titleBackImg).setOnClickListener { finish() }
        url = intent.getStringExtra("param_url")
        title = intent.getStringExtra("param_title")
        initWebView()
        // The bridge receives the broker session for the current broker id, and its callback
        // reloads the page.
        if (getWebView() != null) {
            getWebView()?.addJavascriptInterface(TradeWebBridge(this, BrokerManager.getInstance().getBrokerSession(getBrokerId())) {
                getWebView()?.reload()
            }, "android")
        }
        getWebView()?.setBackgroundColor(Color.TRANSPARENT)
        getWebView()?.setWebChromeClient(object : WebChromeClient() {
            // Blank or null titles are ignored, so the title passed in the intent stays.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (title.isNullOrBlank().not())
                    setWebTitle(title!!)
            }
        })
        getWebView()?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Checked after every finished load, so the background script runs only while the
                // shown title contains "使用指南".
                if (tvTitle.text.isNullOrEmpty().not() && tvTitle.text.contains("使用指南"))
                    setDarkBackground()
            }
        })
        // The intent title is shown at once; page titles received later replace it.
        title?.also {
            setWebTitle(it)
        }
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setStatusBarLightMode(this)
        SoftKeyboardResizer.assistActivity(this)
    }

}
