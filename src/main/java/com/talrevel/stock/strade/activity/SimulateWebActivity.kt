/*
 * Shows the simulated-trading rule details in a full-screen WebView under an immersive toolbar.
 * The page address arrives as the "url" string extra, which launch can put there from the caller's
 * map. SimulateWebViewClient keeps link navigation inside the same view, and the back key walks
 * that view's history before it closes the screen.
 */
package com.talrevel.stock.strade.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.webkit.WebSettings

import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.base.activity.BaseToolbarActivity
import com.talrevel.stock.strade.base.util.StatusBarUtil

import kotlinx.android.synthetic.main.strade_activity_simulate_web.*

/**
 * 描述：模拟炒股规则展示站WebView
 */
class SimulateWebActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.strade_activity_simulate_web
    }


    companion object {
        @JvmStatic
        fun start(activity: AppCompatActivity, map: Map<String, String>?) {
            launch(activity, map)
        }

        fun launch(activity: AppCompatActivity, map: Map<String, String>? = null) {
            val intent = Intent(activity, SimulateWebActivity::class.java)
            map?.entries?.forEach {
                intent.putExtra(it.key, it.value)
            }
            activity.startActivity(intent)
        }


    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing extra becomes an empty string, which the isEmpty check below turns into no
        // load at all, leaving the view blank.
        val url = intent.getStringExtra("url") ?: ""
        centerTextView?.setText(R.string.strade_sim_rule_details)
        strade_wv.settings.run {
            setSupportZoom(false)
            setAllowContentAccess(true)
            setDatabaseEnabled(true)
            setDomStorageEnabled(true)
            setAppCacheEnabled(true)
            setUseWideViewPort(true)
            setLoadWithOverviewMode(true)
            javaScriptEnabled = true
            setDefaultTextEncodingName("utf-8")
            // Images load automatically only on KitKat or newer; below that the setting is false.
            setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            cacheMode = WebSettings.LOAD_DEFAULT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //允许 https 页面加载 http 资源
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
        }
        strade_wv.webViewClient = SimulateWebViewClient()
        if (!TextUtils.isEmpty(url)) {
            strade_wv.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        // Back first steps through the pages the user followed inside the WebView; only at the
        // first page does it close the activity.
        if (strade_wv.canGoBack()) {
            strade_wv.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun toolbarSetImmersive() {
        StatusBarUtil.setTransparentForView(requireContext(), null)
        // Clears the status bar background first, then adjusts the toolbar and gives it the fade
        // drawable.
        toolbar?.let { it ->
            StatusBarUtil.fitStatusBarPadding(requireContext(), it)
            it.setBackgroundResource(R.drawable.strade_toolbar_bg_fade_read)
        }
    }

    override fun whiteBackIcon(): Int {
        return R.mipmap.strade_icon_back_white
    }

    override fun isImmersiveStyle(): Boolean {
        return true
    }
}
