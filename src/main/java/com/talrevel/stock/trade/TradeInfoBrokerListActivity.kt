/*
 * Lists the brokers a user can open a trading account with and offers customer-service shortcuts.
 * onCreate binds the views, builds the adapter and then calls requestData, whose result fills the
 * list, stores the payload in brokerData and sets the WeChat button's visibility. The
 * online-service, WeChat and phone buttons read brokerData and do nothing while it is null or the
 * field they need is empty. Item button taps go through the nested listener, which sends broker id
 * "10" to native flows and every other broker to its H5 URL in a web page.
 */
package com.talrevel.stock.trade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.TradeBrokerIntroDataInfo
import com.talrevel.stock.data.entity.kotlinData.TradeBrokerIntroInfo
import com.talrevel.stock.data.entity.kotlinData.TradeBrokerIntroWrapperInfo
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.trade.adapter.TradeBrokerIntroInfoAdapter
import com.talrevel.trade.TradeManager

/**
 * description 交易开户券商列表
 */
class TradeInfoBrokerListActivity : SystemBasicSubActivity(), View.OnClickListener {

    private lateinit var mAdapter: TradeBrokerIntroInfoAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var wechatBtn: View
    private lateinit var phoneBtn: View

    /**
     * Null until the first result arrives; the button handlers all read it through safe calls, so
     * taps before loading do nothing.
     */
    private var brokerData: TradeBrokerIntroDataInfo?=null

    /**
     *  请求数据
     */
    private fun requestData() {
        val params = listOf(KeyValueData("businessType", "2"), KeyValueData("appId", "0"))
        mDisposables.add(RxHttpRequest.requestTyped(965, params,
                TradeBrokerIntroWrapperInfo::class.java, object : RxHttpRequest.ResultCallback<TradeBrokerIntroWrapperInfo> {
            override fun onResult(result: TradeBrokerIntroWrapperInfo) {

                // Stored before the list is shown so the service buttons already have their data
                // when brokers appear.
                brokerData = result.data
                tipsHelper.hideLoading()
                mAdapter.setNewData(result.data.brokerList)

                // Same condition the WeChat click handler checks: both name and path must be
                // non-empty, so for example a name with an empty path hides the button.
                wechatBtn.visibility = if(result.data.miniProgramsName.isNullOrEmpty()|| result.data.miniProgramsPath.isNullOrEmpty())
                    View.GONE else View.VISIBLE
            }
        }))
    }


    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.backBtn ->finish()
            R.id.online_customer_btn ->{
                // A null brokerData makes isNullOrEmpty true, so this does nothing before loading.
                if(!brokerData?.cusServiceUrl.isNullOrEmpty()){
                    RequestManager2.openWebWithTitle(brokerData?.cusServiceUrl, "在线客服")
                }
            }
        }
    }

    /**
     * 列表点击
     */
    class TradeBrokerItemClickListener(val activity: TradeInfoBrokerListActivity) : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
            // The nullable cast lets the let below skip a missing item instead of throwing.
            val data = activity.mAdapter.getItem(position) as TradeBrokerIntroInfo?
            data?.let {
                when (view.id) {
                    R.id.open_account_btn -> {
                        // Only brokerId "10" takes the native open-account page; any other id
                        // opens its own H5 link.
                        if (it.brokerId == "10") {
                            TradeManager.startHuaxinOpenAccountPage(activity)
                        } else {
                            TradeManager.startX5WebActivity(activity, it.openAccountH5Url)
                        }
                    }

                    R.id.login_btn -> {

                        /**
                         * 登录
                         */

                        if(it.brokerId=="10"){
                            // When the check's block runs, the caller receives RESULT_OK with
                            // isLogin set to true and this screen closes.
                            NewStockIntroActivity.checkLogin(activity){
                                val intent= Intent()
                                intent.putExtra("isLogin",true)
                                activity.setResult(Activity.RESULT_OK,intent)
                                activity.finish()
                            }
                        }else{

                            TradeManager.startX5WebActivity(activity, it.h5LoginUrl)
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty; the list is requested only once, from onCreate.
     */
    override fun refreshData() {
    }

    override fun setLayout() {
        setContentView(R.layout.activity_trade_intro_broker_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)

        StatusBarUtil.setPaddingTop(findViewById(R.id.introTitleLayout))

        wechatBtn=findViewById(R.id.wechat_btn)
        phoneBtn=findViewById(R.id.phone_btn)

        findViewById<View>(R.id.backBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.topTitle).text = "请选择券商"

        findViewById<View>(R.id.online_customer_btn).setOnClickListener(this)

        wechatBtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if(!brokerData?.miniProgramsName.isNullOrEmpty()&& !brokerData?.miniProgramsPath.isNullOrEmpty()){
                    // The !! reads follow the emptiness check on the same fields, so both values
                    // are non-null here.
                    TradeManager.launchWXMiniProgram(this@TradeInfoBrokerListActivity,
                            brokerData?.miniProgramsName!!,  brokerData?.miniProgramsPath!!)
                }
            }
        })

        phoneBtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if(!brokerData?.cusServiceTel.isNullOrEmpty() ){
                    TradeManager.launchPhone(this@TradeInfoBrokerListActivity,
                            brokerData?.cusServiceTel!!)
                }
            }
        })

        recyclerView = findViewById(R.id.recyclerView)


        mAdapter = TradeBrokerIntroInfoAdapter()
        // The listener holds this activity to reach mAdapter and to start pages or set the result.
        mAdapter.setOnItemChildClickListener(TradeBrokerItemClickListener(this))

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        setTipView(recyclerView)
        // Loading stays shown until onResult hides it.
        tipsHelper.showLoading(true)

        // Called last because onResult writes to mAdapter and wechatBtn, which are lateinit and
        // set above.
        requestData()
    }
}
