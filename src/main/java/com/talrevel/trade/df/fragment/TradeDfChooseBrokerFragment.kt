/*
 * Shows a pull-to-refresh list of brokers read from TradeBrokerManager and hands the chosen broker
 * id back to whoever opened it. initView finds the views, builds the adapter and a hotline footer,
 * then loads the list at once; onRefresh reloads the same list. A chosen id goes to the parent
 * fragment when it implements DfChooseBrokerListener; otherwise it becomes the activity result
 * under "choose_broker_id" and the activity finishes. The title bar with its back button appears
 * only when the "BUNDLE_TYPE" argument is 1, and it is read in initView, so restoreArguments must
 * run before initView.
 */
package com.talrevel.trade.df.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.df.listener.DfBackListener
import com.talrevel.trade.df.listener.DfChooseBrokerListener
import com.talrevel.trade.df.adapter.ChooseDfBrokerAdapter
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 选择券商
 */
class TradeDfChooseBrokerFragment : BaseLazyLoadFragment(), OnRefreshListener {
    /**
     * 页面类型，为 1 时显示标题栏
     */
    private var type: Int = 0
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Created in initView, so requestData and onRefresh throw on this lateinit field if called
     * before initView.
     */
    private lateinit var mAdapter: ChooseDfBrokerAdapter
    private val layoutId: Int = R.layout.fragment_trade_df_choose_broker

    /**
     * 选择
     */
    private fun returnBrokerResult(brokerId: Int) {
        // The parent listener takes priority, so the activity result path runs only when the
        // parent is missing or lacks the interface.
        if (parentFragment is DfChooseBrokerListener) {
            (parentFragment as DfChooseBrokerListener).onBrokerSelected(brokerId)
        } else {
            val actInstance = activity
            // The result is set only while attached; the finish call below is a no-op when
            // detached.
            if (actInstance != null) {
                val resultIntent = Intent()
                resultIntent.putExtra("choose_broker_id", brokerId)
                actInstance.setResult(Activity.RESULT_OK, resultIntent)
            }
            activity?.finish()
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(view: View?) {
        view?.let {
            smartRefreshLayout = it.findViewById(R.id.smartRefreshLayout)
            smartRefreshLayout.setOnRefreshListener(this)
            recyclerView = it.findViewById(R.id.recyclerView)
            // The title bar stays hidden unless type is exactly 1.
            if (type == 1) {
                val wrapperTitleLayout = it.findViewById<View>(R.id.wrapper_title_layout)
                wrapperTitleLayout.visibility = View.VISIBLE
                it.findViewById<View>(R.id.wrapper_back_btn).setOnClickListener {
                    // The back press does nothing unless the parent implements DfBackListener, and
                    // it always reports "1".
                    if (this.parentFragment is DfBackListener) {
                        val parentFragment = this.parentFragment as DfBackListener
                        parentFragment.onPopResult("1")
                    }
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(context)
            mAdapter = ChooseDfBrokerAdapter()
            // A row click returns the broker only when both the item and its brokerId are
            // non-null.
            mAdapter.setOnItemClickListener { _, _, position ->
                val itemData = mAdapter.getItem(position)
                itemData?.brokerId?.let {
                    returnBrokerResult(it)
                }
            }
            mAdapter.setOnItemChildClickListener { _, childrenView, position ->
                mAdapter.getItem(position)?.let {
                    when (childrenView.id) {
                        // Child clicks are ignored when the row has no item; ids other than the
                        // three buttons below fall through silently.
                        R.id.robotBtn -> {
                            //机器人量化T+0
                            TradeManager.startT0Page(activity!!)
                        }
                        R.id.openAccountBtn -> {
                            // The !! throws if the fragment is detached when the button is tapped.
                            TradeUtil.openWebPage(context!!, it.bookUrl, "融资融券预约开户", 1)
                        }
                        R.id.loginBtn -> {
                            // The login button gives the same result as tapping the row.
                            returnBrokerResult(it.brokerId)
                        }
                    }
                }
            }

            // The footer is inflated against recyclerView for its layout params but not attached,
            // because the adapter owns it.
            val footer = layoutInflater.inflate(R.layout.trade_item_df_choose_broker_footer_view, recyclerView, false)
            val telText = footer.findViewById<TextView>(R.id.telText)
            telText.setOnClickListener(HotlineClickListener(footer))
            telText.text = String.format("客服电话：%s", TradeUtil.appCustomerPhoneMobile)
            footer.findViewById<TextView>(R.id.introText).text = TradeUtil.appCustomerworkTimeIntroduce

            mAdapter.addFooterView(footer)
            recyclerView.adapter = mAdapter
            requestData()
        }
    }

    /**
     * The list is reloaded synchronously, so the refresh indicator can be closed at once.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
        refreshLayout?.finishRefresh()
    }

    override fun requestData() {
        // setNewData replaces the whole list rather than appending.
        mAdapter.setNewData(TradeBrokerManager.getInstance().getBrokerList())
    }

    override fun restoreArguments(params: Bundle?) {
        params?.let {
            // A missing key gives 0, which keeps the title bar hidden.
            type = params.getInt("BUNDLE_TYPE")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 客服热线
     */
    private class HotlineClickListener(private val anchor: View) : View.OnClickListener {
        /**
         * Each click builds a new dialog that shows the number with dashes turned into spaces, so
         * "12-34" reads "12 34", while dialing uses the unchanged number.
         */
        override fun onClick(v: View?) {
            val areaClickDialog = TradeCustomerDialog(anchor.context)
            areaClickDialog.title = "客服热线"
            areaClickDialog.content = TradeUtil.appCustomerPhoneMobile.replace("-", " ")
            areaClickDialog.cancelText = "取消"
            areaClickDialog.sureText = "拨打"
            areaClickDialog.sureUnit = {
                CollectionUtils.callPhone(areaClickDialog.context, TradeUtil.appCustomerPhoneMobile)
            }

            // The popup is destroyed on dismiss, which is why each click builds a fresh dialog.
            XPopup.Builder(anchor.context)
                    .isDestroyOnDismiss(true)
                    .asCustom(areaClickDialog)
                    .show()
        }
    }
}
