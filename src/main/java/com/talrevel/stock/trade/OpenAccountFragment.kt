/*
 * Shows a pull-to-refresh list of brokers fetched from the server, binds each row's tags, link
 * image and buttons, and routes an open tap to a flow chosen by the broker's ID. The brokers list
 * is filled in place by loadBrokerList and read by the adapter that initView builds, so initView
 * has to run first, which onFirstVisible ensures. selectedBroker and selectedFilter carry state
 * between proceedOpen and the sticky ActivityResultHolder subscriber, so a later open of the same
 * broker can skip mobile verification. EventBus registration spans onCreate to onDestroy.
 */
package com.talrevel.stock.trade

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.ixrira.data.UserInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cairh.app.sjkh.handle.SJKH
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.BrokerData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.ForeignTradeManager
import com.talrevel.stock.data.manager.BrokerTradeHelper
import com.talrevel.stock.data.manager.ChannelEventReporter
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.BrokerResolver
import com.talrevel.stock.event.ActivityResultHolder
import com.talrevel.stock.event.TabHolder
import com.talrevel.stock.fragment.agu.BrokerSelectEvent
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.ABrokerListFragment
import com.talrevel.stock.haitongtrade.NortavoKaihuActivity
import com.talrevel.stock.haitongtrade.HuaBaoManager
import com.talrevel.stock.haitongtrade.TokenFinish
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.trade.TradeManager
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.fragment_open_account.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OpenAccountFragment : BaseLazyLoadFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = OpenAccountFragment()
    }

    /**
     * Set by proceedOpen and read by onAKaihuEvent. It stays null until a broker with ID 2, 3 or 6
     * is opened, and while it is null a result event does nothing.
     */
    private var selectedBroker: BrokerData? = null
    /**
     * Written only in onAKaihuEvent. proceedOpen compares its brokerId with the tapped broker to
     * decide whether to go straight to account opening.
     */
    private var selectedFilter: ABrokerListFragment.LoginArgs? = null

    /**
     * This is the same list instance the adapter holds. loadBrokerList clears and refills it
     * instead of replacing it, because a new list would leave the adapter showing the old one.
     */
    private var brokers = ArrayList<BrokerData>()

    private fun initView() {
        refresh.setOnRefreshListener {
            loadBrokerList()
        }
        // Only pull-to-refresh is used, since one response carries the whole broker list.
        refresh.setEnableLoadMore(false)

        rvContent.layoutManager = LinearLayoutManager(activity)
        rvContent.adapter = object : BaseQuickAdapter<BrokerData, BaseViewHolder>(
            R.layout.a_broker_item_open, brokers
        ) {

            // Runs on every row bind. Rows are recycled, so every optional view is first reset to
            // gone and then shown only when this broker has data for it.
            override fun convert(helper: BaseViewHolder, broker: BrokerData) {
                val image = helper.getView<ImageView>(R.id.brokerImg)
                CommonUtils.loadImage(broker.brokerImg, image, R.drawable.default_task, true)
                helper.setText(R.id.brokerName, broker.brokerName)
                helper.setText(R.id.openBtn, "立即开户")

                helper.setGone(R.id.label1, false)
                helper.setGone(R.id.label2, false)
                helper.setGone(R.id.label3, false)

                helper.setGone(R.id.divider1, false)
                helper.setGone(R.id.divider2, false)

                // Each tag fills its own label independently. Dividers follow label2 and label3
                // only, so a broker with only tag1 shows label2 and divider1 while label1 stays
                // gone.
                if (!CommonUtils.isEmpty(broker.tag)) {
                    helper.setVisible(R.id.label1, true)
                    helper.setText(R.id.label1, broker.tag)
                }
                if (!CommonUtils.isEmpty(broker.tag1)) {
                    helper.setVisible(R.id.label2, true)
                    helper.setText(R.id.label2, broker.tag1)
                    helper.setVisible(R.id.divider1, true)
                }
                if (!CommonUtils.isEmpty(broker.tag2)) {
                    helper.setVisible(R.id.label3, true)
                    helper.setText(R.id.label3, broker.tag2)
                    helper.setVisible(R.id.divider2, true)
                }

                // Only broker "4" gets its button text from the account status. Every other row
                // keeps the text set a few lines above, which also resets recycled rows.
                if ("4" == broker.brokerID) {
                    val openBtn = helper.getView<TextView>(R.id.openBtn)
                    setOpenButtonText(openBtn)
                }

                // The sticky BrokerSelectEvent is posted only when toLoginPage returns false.
                // Being sticky, it still reaches a subscriber that registers after the post.
                helper.getView<View>(R.id.linearLayout2).setOnClickListener {
                    if (!UserSessionManager.toLoginPage(RequestManager2.activity, 1)) {
                        EventBus.getDefault().postSticky(BrokerSelectEvent(broker))
                    }
                }

                val ivKhImg = helper.getView<ImageView>(R.id.ivKhImg)

                val khList = broker.khList?.toMutableList()
                var khLinkBean: BrokerData.KhLinkBean? = null

                if (khList != null) {
                    // take the link of type 5 out of the list and show it as an image
                    for (i in khList.indices) {
                        val linkType = khList[i].linkType
                        if (linkType == 5) {
                            khLinkBean = khList[i]
                            // Only the first link of type 5 is taken, and it is removed from a
                            // copy, so the broker keeps it for later binds. Breaking right after
                            // removeAt keeps the index loop from running over the shortened list.
                            khList.removeAt(i)
                            break
                        }
                    }
                    // The image shows only when a type-5 link was found and its URL is non-empty;
                    // tapping it opens the T0 page for this broker's ID.
                    if (khLinkBean != null && !TextUtils.isEmpty(khLinkBean.linkUrl)) {
                        //如果数据链接不为空，显示图标
                        ivKhImg.visibility = View.VISIBLE
                        Glide.with(baseActivity)
                            .load(khLinkBean.linkUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivKhImg)

                        ivKhImg.setOnClickListener {
                            RequestManager2.openT0Page(baseActivity, broker.brokerID)
                        }

                    } else {
                        //如果数据链接为空，隐藏图标
                        ivKhImg.visibility = View.GONE
                    }
                } else {
                    // With no link list at all the image is hidden, so a recycled row does not
                    // keep another broker's image.
                    ivKhImg.visibility = View.GONE
                }

                helper.getView<View>(R.id.openBtn).setOnClickListener { onBrokerOpen(broker) }
                helper.getView<View>(R.id.loginBtn).setOnClickListener {
                    if (!UserSessionManager.toLoginPage(RequestManager2.activity, 1)) {
                        EventBus.getDefault().postSticky(BrokerSelectEvent(broker))
                    }
                }
                // This button is driven by the broker's separate khLinkBean field, not by khList.
                // A click opens the link in a titled web page and reports the broker ID.
                val extra_btn = helper.getView<TextView>(R.id.extra_btn)
                val khLinkBeans = broker.khLinkBean
                if (khLinkBeans != null) {
                    extra_btn.text = khLinkBeans.linkText
                    extra_btn.visibility = View.VISIBLE
                    extra_btn.setOnClickListener {
                        RequestManager2.openWebWithTitle(khLinkBeans.linkUrl, khLinkBeans.linkText)
                        StatisticsManager.reportTertiaryBroker(broker.brokerID)
                    }
                } else {
                    extra_btn.visibility = View.GONE
                }
            }

        }
    }

    /**
     * Sends the GetOpenAccountForKH action. On success it parses the response, swaps the list
     * contents, notifies the adapter and stops the refresh indicator. The error path also stops
     * the indicator so it does not keep spinning. The disposable goes into mDisposables with the
     * fragment's other requests.
     */
    private fun loadBrokerList() {
        val list = arrayListOf(KeyValueData("action", "GetOpenAccountForKH"))
        mDisposables.add(RxHttpRequest.requestStringWithError(
            256, list, object : RxHttpRequest.ResultCallback<String> {
                override fun onResult(response: String) {
                    val openData = BrokerResolver.parseBrokerOpenData(response)
                    brokers.clear()
                    brokers.addAll(openData.brokerList)
                    val adapter = rvContent.adapter
                    adapter?.notifyDataSetChanged()
                    refresh.finishRefresh()
                }
            }, object : RxHttpRequest.ErrorCallback {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    refresh.finishRefresh()
                }
            }))
    }

    /**
     * Steps in order: login check, channel request, ID-specific handler, fallback on iskhh5, then
     * an event report. Only the login redirect skips the report.
     */
    private fun onBrokerOpen(b: BrokerData) {
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 1))
            return
        RequestManager2.requestChannel(b.brokerID, 0)
        // handled is true only when brokerID is non-null and openBrokerByType returns true. For
        // example, brokerID "7" hits the else branch and returns false, so with iskhh5 "1" the
        // khurl opens in a web page titled with the broker name plus a suffix.
        var handled = b.brokerID?.let {
            openBrokerByType(b, it)
        } == true
        if (!handled) {
            // Any iskhh5 value other than "1" or "2" leaves an unhandled broker with no page
            // opened.
            if ("1" == b.iskhh5) {
                //如果是H5链接
                RequestManager2.openWebWithTitle(b.khurl, b.brokerName + "开户")
            } else if ("2" == b.iskhh5) {
                //打开浏览器
                val uri = Uri.parse(b.khurl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                RequestManager2.activity.startActivity(intent)
            }
        }
        // Reported whether or not any route opened a page, with the broker ID appended to the
        // event name.
        ChannelEventReporter.reportEvent(RequestManager2.activity, "tran_A_new" + b.brokerID)
    }

    /**
     * Returns true for every listed ID even when nothing was started, for example "14" while the
     * fragment has no context. Only unlisted IDs fall through to the iskhh5 fallback.
     */
    private fun openBrokerByType(b: BrokerData, brokerId: String): Boolean {
        return when (brokerId) {
            "1" -> proceedNortavo(b)
            "2", "3", "6" -> proceedOpen(b)
            "14" -> {
                if (context != null) {
                    TradeManager.startX5WebActivity(context!!, b.khurl)
                }
                true
            }
            "4" -> {
                // Audit status 5 together with isSetTradePwd 1 posts TabHolder(1). A null account
                // info or any other combination goes to ForeignTradeManager.moveToTrade instead.
                val userOpenAccountInfo = MyApplication.getInstance().userOpenAccountInfo
                when {
                    userOpenAccountInfo != null && userOpenAccountInfo.khAuditStatus == 5
                            && (1 == userOpenAccountInfo.isSetTradePwd) -> {
                        EventBus.getDefault().post(TabHolder(1))
                    }
                    else -> ForeignTradeManager.moveToTrade(RequestManager2.activity, false)
                }
                true
            }
            "9" -> {
                // With no stored key, the component opens only after requestEncrptStr calls
                // getFinish. With a key it opens at once. Both paths use b.khurl.
                if (CommonUtils.isEmpty(HuaBaoManager.HuabaoKey)) {
                    HuaBaoManager.requestEncrptStr(baseActivity, object : TokenFinish {
                        override fun getFinish() {
                            HBSecurityComponent.getInstance()
                                    .openHBBusinessComponent(baseActivity, b.khurl)
                        }

                    })
                } else {
                    HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, b.khurl)
                }
                true
            }
            "10" -> {
                // context!! throws if the fragment is detached when this runs.
                TradeManager.startHuaxinOpenAccountPage(context!!)
                true
            }
            else -> false
        }
    }

    /**
     * Always returns true, so the iskhh5 fallback never runs for broker "1".
     */
    private fun proceedNortavo(b: BrokerData): Boolean {
        val userPhone = UserInfo.getInstance().clientMobile

        // With a known phone number, SJKH starts only after both storage permissions are granted,
        // and a denial just shows a toast. With no number, NortavoKaihuActivity is opened instead.
        if (!CommonUtils.isEmpty(userPhone)) {
            AndPermission.with(baseActivity).runtime().permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_EXTERNAL_STORAGE
            ).onGranted { permissions -> SJKH.start(baseActivity, b.downUrl, b.channel, userPhone, b.packageName, b.scheme) }
                .onDenied(PermissionDeniedAction()).start()

        } else {
            baseActivity.moveNextActivity(NortavoKaihuActivity::class.java, null)
        }
        return true
    }

    /**
     * The broker is stored before branching so that a result event arriving later can resume with
     * it. A matching filter means this broker's mobile was already saved, so opening starts
     * directly. Otherwise mobile verification starts with mode 2.
     */
    private fun proceedOpen(b: BrokerData): Boolean {
        selectedBroker = b
        val filter = selectedFilter
        if (filter != null) {
            if (b.brokerID == filter.brokerId) {
                BrokerTradeHelper.openAccountOpening(selectedBroker!!, baseActivity)
                return true
            }
        }
        BrokerTradeHelper.startVerifyMobile(RequestManager2.activity, null, b.brokerID, 2)
        return true
    }

    /**
     * Maps khAuditStatus to a button label. Statuses not listed, such as 4, leave the text set
     * earlier in convert. Status 5 further splits on isSetTradePwd and then on
     * userOpenAccountStatusValue.
     */
    private fun setOpenButtonText(btnDownload: TextView) {
        val userOpenAccountInfo = MyApplication.getInstance().userOpenAccountInfo
        if (userOpenAccountInfo != null) {
            val auditStatus = userOpenAccountInfo.khAuditStatus
            when (auditStatus) {
                -1 -> btnDownload.text = "开户"
                1 -> btnDownload.text = "等待审核"
                2 -> btnDownload.text = "审核中"
                5 -> if (!(1 == userOpenAccountInfo.isSetTradePwd)) {
                    //未设置密码
                    btnDownload.text = "设置密码"
                } else {

                    if ("2" == MyApplication.getInstance().userOpenAccountStatusValue)
                    //如果标识为2
                        btnDownload.text = "立即交易"
                    else
                        btnDownload.text = "立即入金"
                }
                3, 0 -> btnDownload.text = "继续开户"
                9 -> btnDownload.text = "开户关闭"
            }
        } else {
            //未开户
            btnDownload.text = "立即开户"
        }
    }

    /**
     * A sticky subscriber on the main thread. It removes the sticky event first so one result is
     * handled once and is not delivered again to a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAKaihuEvent(event: ActivityResultHolder) {
        EventBus.getDefault().removeStickyEvent(event)
        // Other result codes are ignored. For code 4 the saved mobile for the selected broker
        // becomes selectedFilter, which lets the next proceedOpen for that broker bypass
        // verification.
        if (event.resultCode == 4) {
            val broker = selectedBroker ?: return
            val mobile = BrokerTradeHelper.getSavedOpenTradeMobile(baseActivity, broker.brokerID)
            selectedFilter = ABrokerListFragment.LoginArgs(mobile, broker.brokerID)
            BrokerTradeHelper.openAccountOpening(broker, baseActivity)
        }
    }

    /**
     * Registering in onCreate, paired with unregistering in onDestroy, keeps the subscriber live
     * across view recreation. Sticky events posted earlier are delivered as soon as it registers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_open_account
    }

    /**
     * Views are built and the list is requested only on the first time the fragment becomes
     * visible, so a hidden tab sends no request.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        initView()
        loadBrokerList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Shared denial handler for the storage permission request; it only shows a toast and does not
     * start SJKH.
     */
    class PermissionDeniedAction : Action<MutableList<String>> {
        override fun onAction(permissions: MutableList<String>?) {
            ToastTool.showToast("权限申请失败")
        }
    }
}
