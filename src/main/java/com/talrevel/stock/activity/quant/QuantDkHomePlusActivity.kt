/*
 * Hosts a web page and a data-authorization fragment behind a title bar with back and search
 * buttons. After setting up the status bar, onCreate sends two independent requests. refreshData
 * fetches entrance data and places a CustomWebFragment for dkInfo.stockpoolurl into flContainer
 * under the tag "web". loadHomeConfig parses a string response and passes its liteid to
 * DataAuthFragment.getInstance.
 */
package com.talrevel.stock.activity.quant

import android.os.Bundle

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.chatroom.DataAuthFragment
import com.talrevel.stock.chatroom.ui.custom_live.CustomWebFragment
import com.talrevel.stock.data.entity.EntranceData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDKHomePlusResponse
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.WindowResizeWorkaround
import com.talrevel.stock.util.StatusBarUtil
import kotlinx.android.synthetic.main.quant_dk_plus_home.*

class QuantDkHomePlusActivity : SystemBasicSubActivity() {

    // Holds the fragment most recently added under the tag "web". Each refreshData first looks it
    // up again from the fragment manager before replacing it.
    private var webFragment: CustomWebFragment? = null

    private fun initView() {
        titlebar_innerback.setOnClickListener {
            finish()
        }

        searchTitleLayout.setOnClickListener {
            FindSearchActivity.intentStart(this)
        }
    }

    // Used only by refreshData. A failure is logged and leaves the container without a new web
    // page.
    private object ErrorHandler : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }

    private  fun loadHomeConfig(){
        val nvps = mutableListOf<KeyValueData>()
        nvps.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        nvps.add(KeyValueData("type","0"))
        // An empty response returns early, and a parse result of null is skipped, so no auth
        // fragment is shown in either case.
        mDisposables.add(RxHttpRequest.requestString(794, nvps, RxHttpRequest.ResultCallback<String> { t ->
            if (CommonUtils.isEmpty(t)) return@ResultCallback
            val data = CommonResolver.fromJson4(t, QuantDKHomePlusResponse::class.java)
            if (data != null) {
                showAuthFragment(data)
            }
        }))
    }

    private fun showAuthFragment(responseData: QuantDKHomePlusResponse?){
        if (responseData == null) return
        DataAuthFragment.getInstance(
            supportFragmentManager,
            responseData.liteid
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate, so the value is already in place when the base
        // class's onCreate runs.
        findViews = false
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(title_layout)
        StatusBarUtil.applyStatusBar(this)
        WindowResizeWorkaround.assistActivity(this)
        initView()
        refreshData()
        loadHomeConfig()
    }

    override fun refreshData() {
        val nvps = mutableListOf<KeyValueData>()
        nvps.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        nvps.add(KeyValueData("innercode",""))
        // Any existing "web" fragment is removed before the new one is added, so repeated calls
        // never stack fragments. The commitNow variants apply at once, so the next lookup by tag
        // finds the current fragment.
        mDisposables.add(RxHttpRequest.requestTypedWithError(519, nvps, EntranceData::class.java, RxHttpRequest.ResultCallback<EntranceData> { entranceData ->
            webFragment = supportFragmentManager.findFragmentByTag("web") as CustomWebFragment?
            if (webFragment != null) {
                supportFragmentManager.beginTransaction().remove(webFragment!!)
                    .commitNowAllowingStateLoss()
            }
            var  dkInfo = entranceData.dkInfo
            webFragment = CustomWebFragment.newInstance(dkInfo.stockpoolurl)
            supportFragmentManager.beginTransaction().add(R.id.flContainer,webFragment!!,"web").commitNowAllowingStateLoss()
        },ErrorHandler))
    }

    override fun setLayout() {
        setContentView(R.layout.quant_dk_plus_home)
    }

}
