/*
 * Shows a refreshable list of robot agreements for one account and lets the user confirm pending
 * agreements or open the others as web pages. requestData runs two independent broker robot API
 * calls. The first fills the adapter or switches to the empty or error view. The second stores the
 * login tips in loginInfo, which the phone and WeChat buttons read when tapped, and decides
 * whether the WeChat button is shown. Pull-to-refresh and a successful confirmation both reuse
 * requestData. accountId comes from the fragment arguments and goes with both the list request and
 * confirmations.
 */
package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ch.xpopup.XPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.adapter.RobotAgrementAdapter
import com.talrevel.trade.t0.dialog.TradeRobotAgrementHintDialog
import com.talrevel.trade.t0.dialog.TradeTAgrementInfoDialog
import com.talrevel.trade.t0.entity.RobotLoginInfo
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RobotAgrementListFragment : BaseFragment(), OnRefreshListener {

    private lateinit var refresh_layout: SmartRefreshLayout
    private lateinit var wechat_btn: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: RobotAgrementAdapter

    /**
     * Stays null until loginTips answers, so taps on the phone or WeChat button do nothing before
     * then because both handlers check for empty values.
     */
    private var loginInfo: RobotLoginInfo? = null

    /**
     * Confirmation converts this to a Long, so it must hold digits by the time a pending agreement
     * is confirmed.
     */
    private var accountId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_robot_agrement_list
    }

    override fun initView(view: View?) {
        // With no view the lateinit fields stay unset and no request is started.
        if (null == view) {
            return
        }
        refresh_layout = view.findViewById(R.id.refresh_layout)
        wechat_btn = view.findViewById(R.id.wechat_btn)
        recyclerView = view.findViewById(R.id.recyclerView)

        refresh_layout.setOnRefreshListener(this)
        val phoneBtn = view.findViewById<View>(R.id.phone_btn)
        phoneBtn.runActionAfterTimes {
            // The dialog opens only when a hotline exists. Dashes show as spaces, so
            // "400-123-4567" displays as "400 123 4567", while dialing passes the unchanged
            // number.
            if (!loginInfo?.cusServiceTel.isNullOrEmpty()) {
                XPopup.Builder(context).asCustom(
                    TradeCustomerDialog(context!!).apply {
                        title = "客服热线"
                        content = loginInfo?.cusServiceTel!!.replace("-", " ")
                        cancelText = "取消"
                        sureText = "拨打"
                        sureUnit = {
                            context.let {
                                CollectionUtils.callPhone(it, loginInfo?.cusServiceTel)
                            }
                        }
                    }
                ).show()
            }
        }
        wechat_btn.runActionAfterTimes {
            // Launching needs both the mini program name and the value getMiniPath(0) returns; if
            // either is empty the tap is ignored.
            if (!loginInfo?.miniProgramsName.isNullOrEmpty() && !loginInfo?.getMiniPath(0).isNullOrEmpty()) {
                TradeUtil.launchMiniProgram(
                    context!!,
                    loginInfo?.miniProgramsName!!,
                    loginInfo?.getMiniPath(0)!!
                )
            }
        }

        mAdapter = RobotAgrementAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        mAdapter.run {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                getItem(position)?.run {
                    // status "3": the agreement still needs to be confirmed
                    if ("3" == status) {
                        // Confirming sends protocolId and accountId as Longs, then reloads the
                        // list on success with showDialog set to false. Cancelling opens a
                        // separate hint dialog instead.
                        XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(
                            TradeTAgrementInfoDialog(context!!, h5Url).apply {
                                setOkClick {
                                    BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
                                        .confirmAgrement(
                                            mapOf("protocolId" to protocolId.toLong(), "accountId" to accountId.toLong())
                                        )
                                        .compose(ioMain(this@RobotAgrementListFragment))
                                        .subscribeWithLoginCheck(
                                            {
                                                requestData()
                                            },
                                            context = context,
                                            fragment = this@RobotAgrementListFragment,
                                            showDialog = false)
                                }
                                setCancleClick {
                                    XPopup.Builder(context).isDestroyOnDismiss(true)
                                        .asCustom(TradeRobotAgrementHintDialog(context)).show()
                                }
                            }
                        ).show()
                    } else {
                        // Any other status just opens the agreement's h5Url in a web page titled
                        // with its name.
                        TradeUtil.openWebPage(context, h5Url, name)
                    }
                }
            }
        }

        // The loading view covers the list until the first response switches to content, empty or
        // error.
        initStatusLayoutManager(recyclerView)
        showLoadingView()
        requestData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    override fun requestData() {
        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
            .getAgrementList(accountId)
            .compose(ioMain(this))
            .subscribeWithLoginCheck(
                {
                    // finishRefresh runs in both callbacks, so the pull-to-refresh indicator stops
                    // whether the call succeeds or fails.
                    refresh_layout.finishRefresh()
                    // Null or empty data shows the empty view and leaves the previous adapter
                    // items in place; otherwise setNewData replaces the whole list.
                    if (it.data.isNullOrEmpty()) {
                        showEmptyView()
                    } else {
                        showContentView()
                        mAdapter.setNewData(it.data)
                    }
                },
                {
                    refresh_layout.finishRefresh()
                    showErrorView(it?.message)
                })

        // Runs alongside the list request, so the two responses may arrive in either order. The
        // SDK version code is sent as a string.
        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
            .loginTips(TradeSdkInfo.versionCode.toString())
            .compose(ioMain(this))
            .subscribeWithLoginCheck(
                {
                    // loginInfo is replaced even when error_no is non-zero, but the WeChat button
                    // visibility changes only when error_no is 0. The button is hidden if either
                    // miniProgramsName or miniProgramsPath is empty.
                    loginInfo = it.data
                    if (0 == it.error_no) {
                        wechat_btn.visibility = if (it.data?.miniProgramsName.isNullOrEmpty() || it.data?.miniProgramsPath.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                },
                context = context)
    }

    override fun restoreArguments(bundle: Bundle?) {
        // A missing bundle or key leaves accountId as an empty string.
        accountId = bundle?.getString("accountId") ?: ""
    }
}
