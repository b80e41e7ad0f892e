/*
 * Hosts a web page in a fragment, reusing the activity's browse layout. initView reads the URL
 * from the arguments, binds the title views, hides the account label and starts the web view. The
 * URL is handed over unchanged, without the SDK parameters the activity appends.
 */
package com.talrevel.trade.co.web.ui

import android.view.View
import android.widget.TextView

import com.talrevel.trade.R
import com.talrevel.trade.co.web.base.BaseWebFragment

class BrowseFragment : BaseWebFragment() {

    private lateinit var topTitleLayout: View
    private lateinit var topTitleBackBtn: View
    private lateinit var titleView: TextView
    private lateinit var tv_account: TextView

    private var url: String? = null

    override fun getLayoutId(): Int {
        return R.layout.trade_sonic_activity_default_browse
    }

    /**
     * May be null if the arguments lack "param_url".
     */
    override fun getUrl(): String? {
        return url
    }

    override fun initView(view: View?) {
        view?.run {
            // All lookups run on the inflated view. A null view skips setup entirely, leaving the
            // lateinit fields unset.
            url = arguments?.getString("param_url")

            topTitleLayout = findViewById(R.id.tradeTopTitleLayout)
            topTitleBackBtn = findViewById(R.id.tradeTopTitleBackBtn)
            titleView = findViewById(R.id.tv_tradeTopTitle)
            tv_account = findViewById(R.id.tv_account)
            tv_account.visibility = View.GONE

            initWebView(this)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
