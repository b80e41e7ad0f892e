/*
 * Shows a paged list of bank transfer records for one broker, filtered by a start and end date the
 * user picks. Two date fields hold "yyyy-MM-dd" text and are the only place the range is stored:
 * the pickers write to them, and requestData reads them on every request. The shared `page`
 * counter is reset to 1 by pull-to-refresh, the query button and each resume, and is advanced by
 * load-more. Results go to RecordAdapter, which replaces its rows on page 1 and appends them on
 * later pages.
 */
package com.talrevel.trade.t0.fragment

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import android.support.v4.content.ContextCompat
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.dialog.CustomDialogFragment
import com.talrevel.trade.t0.entity.RobotTransferRecordData
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.Calendar

class BankTransferRecordFragment : BaseLazyLoadFragment() {
    private var refreshLayout: SmartRefreshLayout? = null
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var queryRecordBtn: TextView? = null
    private var recordRecyclerView: RecyclerView? = null
    private var adapter: RecordAdapter? = null
    /**
     * Starts empty and is handed to RecordAdapter as its initial backing list.
     */
    private var records: ArrayList<RobotTransferRecordData> = arrayListOf()
    private var infoLayout: View? = null
    /**
     * The picker reports a zero-based month, so one is added before showDate formats and checks
     * it.
     */
    private val dateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
            val month1 = month + 1
            showDate(year, month1, day)
        }
    }
    private var pickerMode = 1  // 1 开始时间 2 结束时间

    override fun getLayoutId(): Int {
        return R.layout.fragment_robot_transfer_record
    }

    companion object {
        /**
         * The bank name is read back into `bankName` in initView. The broker id is stored under
         * "broker_id", but this class never reads that key itself.
         */
        fun newInstance(brokerId: Int, bankName: String?): BankTransferRecordFragment {
            val args = Bundle()
            val fragment = BankTransferRecordFragment()
            args.putInt("broker_id", brokerId)
            args.putString("bankName", bankName)
            fragment.arguments = args
            //细粒度懒加载
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    /**
     * Sets the end field to today and the start field to one calendar month earlier. Calendar.add
     * clamps the day to the shorter month, so the 31st becomes the 30th when the previous month
     * has 30 days. It also wires both fields to open a date picker.
     */
    private fun initDateFields() {
        val date = Calendar.getInstance()
        val year = date.get(Calendar.YEAR)
        val month = date.get(Calendar.MONTH)
        val day = date.get(Calendar.DAY_OF_MONTH)
        endTimeView?.text = getDay(year, month + 1, day)
        date.add(Calendar.MONTH, -1)
        val monthStart = date.get(Calendar.MONTH)
        val dayStart = date.get(Calendar.DAY_OF_MONTH)
        startTimeView?.text = getDay(date.get(Calendar.YEAR), monthStart + 1, dayStart)
        // `pickerMode` must be set before the dialog opens, because the shared dateSetListener
        // uses it to decide which field receives the chosen date.
        startTimeView?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            pickerMode = 1
            val year:Int
            val month:Int
            val day:Int
            val dataStr  = startTimeView?.text.toString()
            // If the field text does not split into at least three numeric parts, the exception is
            // caught and no picker opens. The month is reduced by one because DatePickerDialog
            // expects it zero-based, so "…-03-…" opens on index 2.
            val date = dataStr.split("-")
            try {
                year = date[0].toInt()
                month = date[1].toInt()-1
                day = date[2].toInt()
            } catch (e: Exception) {
                return@setOnClickListener
            }

            DatePickerDialog(context, dateSetListener, year, month, day).show()
        }
        endTimeView?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            // Same flow as the start field, but in end-date mode and seeded from the end field's
            // current text.
            pickerMode = 2
            val year:Int
            val month:Int
            val day:Int
            val dataStr  = endTimeView?.text.toString()
            val date = dataStr.split("-")
            try {
                year = date[0].toInt()
                month = date[1].toInt()-1
                day = date[2].toInt()
            } catch (e: Exception) {
                return@setOnClickListener
            }
            DatePickerDialog(context, dateSetListener, year, month, day).show()
        }
    }

    private var bankName:String? =""
    /**
     * This is the 1-based page sent as "Page". Every reload path resets it to 1 before calling
     * requestData.
     */
    private var page = 1
    /**
     * The adapter and list are set up here, but the date fields are only filled later, in
     * onFirstVisible. The loading view is shown until the first response switches the status
     * layout.
     */
    override fun initView(view: View?) {
        bankName = arguments?.getString("bankName")
        refreshLayout = view?.findViewById(R.id.refreshLayout)
        startTimeView = view?.findViewById(R.id.startTime)
        endTimeView = view?.findViewById(R.id.endTime)
        queryRecordBtn = view?.findViewById(R.id.queryRecordBtn)
        recordRecyclerView = view?.findViewById(R.id.transferRecordRecyclerView)
        adapter = RecordAdapter()
        recordRecyclerView?.layoutManager = LinearLayoutManager(context)
        recordRecyclerView?.adapter = adapter
        infoLayout = view?.findViewById(R.id.infoLayout)
        refreshLayout?.setOnRefreshListener {
            //下拉刷新
            page = 1
            requestData()
        }
        // Load-more raises the page first, so requestData asks for the next 20 rows.
        adapter?.setOnLoadMoreListener({
            page++
            requestData()
        },recordRecyclerView)
        // The query button shows the loading view again and restarts from page 1 with the dates
        // now in the fields.
        queryRecordBtn?.setOnClickListener {
            showLoadingView()
            page = 1
            requestData()
        }
        initStatusLayoutManager(infoLayout)
        showLoadingView()
    }

    /**
     * The date fields are filled only when the fragment first becomes visible, not in initView.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        initDateFields()
    }

    /**
     * This reloads from the first page on every resume, using whatever dates the fields hold.
     */
    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        page = 1
        requestData()
    }

    /**
     * Builds the query from the robot login token, the two field texts as they currently stand,
     * the current page and a fixed page size of 20. The result is delivered on the main thread
     * through ioMain.
     */
    override fun requestData() {
        val api = BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
        val params = mapOf(
                "StrategyToken" to BrokerManager.getInstance().getBrokerSession(getBrokerId()).getRobotLoginState(),
                "StartTime" to startTimeView?.text.toString(),
                "EndTime" to endTimeView?.text.toString(),
                "Page" to page,
                "PageSize" to 20
        )
        api.transferRecord(params).compose(ioMain(this))
                .subscribeWithLoginCheck<BaseRobotData<List<RobotTransferRecordData>>>(onSuccess = {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    if (it.error_no == 0) {
                        // On page 1, an empty result switches to the empty view and the old rows
                        // stay in the adapter. A non-empty result replaces the rows and shows the
                        // content.
                        if (page==1) {
                            if (it.data.isNullOrEmpty()) {
                                showEmptyView()
                            } else {
                                showContentView()
                                adapter?.setNewData(it.data)
                            }
                        } else {
                            // Later pages append to the rows that are already shown.
                            it.data?.let { list -> adapter?.addData(list) }
                        }
                        // Any empty result, on any page, tells the adapter there is no more to
                        // load. Otherwise load-more stays enabled for the next page.
                        if (it.data.isNullOrEmpty()) {
                            adapter?.loadMoreEnd(true)
                        } else {
                            adapter?.loadMoreComplete()
                        }
                    } else {
                        // When error_no is non-zero, the server's error_info is shown in a
                        // one-button dialog.
                        val builder = CustomDialogFragment.Builder(context!!)
                        val dialog = CustomDialogFragment.newInstance(builder)
                        builder.withTitle("查询失败").withContent(it.error_info).withOneBtnText("确定")
                        dialog.show(childFragmentManager, "")
                        // The page is rolled back so that retrying the failed load-more asks for
                        // the same page again. Page 1 is never taken below 1.
                        if (page > 1) page--
                        adapter?.loadMoreFail()
                    }
                },fragment = this,showToast = true)
    }

    override fun buildStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager {

        return builder
                .setDefaultLayoutBackgroundColor(Color.TRANSPARENT)
                .build()
    }

    /**
     * Joins the parts with "-" and pads the month and day to two digits, so (y, 3, 5) gives
     * "y-03-05". This matches the format that the click handlers split back apart.
     */
    private fun getDay(year: Int, month: Int, day: Int): String {
        return StringBuffer().append(year).append("-").append(getValue(month))
                .append("-").append(getValue(day)).toString()
    }

    /**
     * Left-pads single digits with a zero, so 7 gives "07" while 12 stays "12".
     */
    private fun getValue(value: Int): String {
        return (if (value < 10) {
            StringBuilder().append('0')
        } else {
            StringBuilder().append("")
        }).append(value).toString()
    }

    /**
     * Writes the picked date into the field selected by `pickerMode`, but only if the new range
     * passes CollectionUtils.isDateNotAfter(start, end). Otherwise it shows a toast and leaves the
     * field unchanged.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        when (pickerMode) {
            1 -> {
                val start = getDay(year, month, day)
                // The new start date is checked against the current end text.
                if (!CollectionUtils.isDateNotAfter(start, endTimeView!!.text.toString())) {
                    ToastUtils2.showClearToast("开始日期不能大于结束日期")
                    return
                }
                startTimeView!!.text = getDay(year, month, day)
            }
            2 -> {
                // The current start text is checked against the new end date.
                if (!CollectionUtils.isDateNotAfter(startTimeView!!.text.toString(), getDay(year,month,day))) {
                    ToastUtils2.showClearToast("开始日期不能大于结束日期")
                    return
                }
                endTimeView!!.text = getDay(year, month, day)
            }
        }

    }

    /**
     * Each row shows the amount, date, time and status text, plus a direction badge chosen by
     * transferAccountsType.
     */
    private inner class RecordAdapter: BaseQuickAdapter<RobotTransferRecordData, BaseViewHolder>(R.layout.item_robot_transfer_record, records) {
        override fun convert(helper: BaseViewHolder, item: RobotTransferRecordData) {
            helper.setText(R.id.moneyNum, item.amountText)
            helper.setText(R.id.date, item.tradeDate)
            helper.setText(R.id.time, item.tradeTime)
            val transferTypeImg = helper.getView<TextView>(R.id.transferTypeImg)
            // Type 0 is labelled as a transfer in and type 1 as a transfer out. Each uses its own
            // colour for both the badge's stroke and fill. The badge background is cast to
            // GradientDrawable, so the item layout must supply that drawable type.
            when (item.transferAccountsType) {
                0 -> {
                    helper.setText(R.id.transferType, "转入")
                    transferTypeImg.text = "入"
                    (transferTypeImg.background as GradientDrawable).setStroke(1, ContextCompat.getColor(mContext, R.color.Base_NC12))
                    (transferTypeImg.background as GradientDrawable).setColor(ContextCompat.getColor(mContext, R.color.Base_NC12))
                    (transferTypeImg.background as GradientDrawable).cornerRadius = 2f
                }
                1 -> {
                    helper.setText(R.id.transferType, "转出")
                    transferTypeImg.text = "出"
                    (transferTypeImg.background as GradientDrawable).setStroke(1, ContextCompat.getColor(mContext, R.color.Base_NC13))
                    (transferTypeImg.background as GradientDrawable).setColor(ContextCompat.getColor(mContext, R.color.Base_NC13))
                    (transferTypeImg.background as GradientDrawable).cornerRadius = 2f
                }
            }
            helper.setText(R.id.transferStatus, item.statusMsg)
        }

    }

}
