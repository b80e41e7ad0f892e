/*
 * Shows a pageable list of bank transfer records for a start and end date range. When the fragment
 * first becomes visible, initDatePickers fills both date fields and their yyyyMMdd codes, and then
 * requestData fetches a page of up to 30 records using lastRowId as a cursor. Load-more appends
 * further pages, while pull-to-refresh and the query button start again from an empty cursor. The
 * date pickers share pickTarget and the year/month/dayOfMonth fields to tell showDate which end of
 * the range to change, and a picked date only takes effect on the next query.
 */
package com.talrevel.trade.df.fragment

import android.app.DatePickerDialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.ioMain
import com.talrevel.trade.widget.decoration.ItemDecorationBuilder
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.entity.TradeBankTransferRecordEntity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList
import java.util.Calendar

class TradeDfBankTransferRecordFragment : BaseLazyLoadFragment() {

    /**
     * Which date field the open picker edits: 1 for start, 2 for end. Each field's click listener
     * sets it, and showDate reads it.
     */
    private var pickTarget = 1

    var bankInfo: ResWrapper<TradeBankAccountEntity>? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var queryButton: TextView? = null
    private var recordRecyclerView: RecyclerView? = null
    private var adapter: TransferRecordAdapter? = null

    private var emptyView: View? = null

    //开始日期
    private var startDateCode: String? = null
    /**
     * Server-format end date (yyyyMMdd), like startDateCode above. requestData dereferences both
     * with !!, so initDatePickers must set them before the first request.
     */
    private var endDateCode:String? = null
    /**
     * Captured once in initDatePickers. Every default range, including the one restored on
     * pull-to-refresh, is computed from this instance rather than from the current time.
     */
    private var calendar: Calendar? = null
    /**
     * Scratch values for the picker's initial date; month is zero-based, as DatePickerDialog
     * expects.
     */
    private var year = 0
    private var month = 0
    private var dayOfMonth = 0

    /**
     * Paging cursor holding the rowId of the last loaded record, empty for a first page. An empty
     * value tells requestData's success path to replace the list instead of appending to it.
     */
    private var lastRowId: String = ""
    /**
     * Backing list handed to the adapter when it is constructed.
     */
    private var records: ArrayList<TradeBankTransferRecordEntity> = arrayListOf()

    private val layoutResId = R.layout.fragment_trade_transfer_record

    override fun getLayoutId(): Int {
        return layoutResId
    }

    companion object {

        /**
         * Stores the bank info and broker id in the arguments and asks the base class to inflate
         * lazily, so views and data load when the fragment is first shown.
         */
        fun createInstance(brokerId: Int, tradeBankInfo: ResWrapper<TradeBankAccountEntity>?): TradeDfBankTransferRecordFragment {
            val args = Bundle()
            val fragment = TradeDfBankTransferRecordFragment()
            args.putSerializable("bankInfo", tradeBankInfo)
            args.putInt("broker_id", brokerId)
            fragment.setArguments(args)
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun initView(root: View?) {
        val arguments = getArguments()
        // Unchecked cast; the result is null when the argument is missing.
        bankInfo = arguments?.getSerializable("bankInfo") as ResWrapper<TradeBankAccountEntity>?

        refreshLayout = root?.findViewById(R.id.refreshLayout)
        startTimeView = root?.findViewById(R.id.startTime)
        endTimeView = root?.findViewById(R.id.endTime)
        queryButton = root?.findViewById(R.id.queryRecordBtn)
        recordRecyclerView = root?.findViewById(R.id.transferRecordRecyclerView)

        adapter = TransferRecordAdapter()
        val layoutManager = LinearLayoutManager(activity)
        recordRecyclerView?.layoutManager = layoutManager
        recordRecyclerView?.setAdapter(adapter)
        recordRecyclerView?.addItemDecoration(createItemDecoration())

        // Inflated without attaching to the list. The adapter shows it whenever its data is empty,
        // such as after setNewData(null).
        emptyView = LayoutInflater.from(activity).inflate(R.layout.trade_list_empty, recordRecyclerView, false)
        adapter?.setEmptyView(emptyView)
        emptyView?.let { it ->
            it.findViewById<ImageView>(R.id.emptyImg)?.let {
                it.setImageResource(R.drawable.trade_bank_list_empty)
            }
        }
        emptyView?.let { it ->
            it.findViewById<TextView>(R.id.description)?.let {
                it.text = "暂无数据"
                it.setTextColor(ContextCompat.getColor(context!!,R.color.Base_NC4))
            }
        }

        // Scrolling to the end fetches the next page after the current lastRowId.
        adapter?.setOnLoadMoreListener({
            requestData()
        }, recordRecyclerView)

        // Pull-to-refresh discards any picked dates: both fields and both codes go back to the
        // default one-month range before the first page is loaded.
        refreshLayout?.setOnRefreshListener {
            lastRowId = ""
            startTimeView?.text = buildStartDateText()
            endTimeView?.text = getDay()
            requestData()
        }

        // Applies the currently picked range by clearing the list and the cursor, then loading the
        // first page. This is the only path that requests with dates chosen in the pickers while
        // keeping them.
        queryButton?.setOnClickListener {
            if(TradeUtil.isRepeatedClick(it)){
                return@setOnClickListener
            }
            adapter?.setNewData(null)
            lastRowId = ""
            requestData()

        }
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(activity)
            .dividerHeight(2)
            .leftMargin(DensityUtils.dp2px(15))
            .rightMargin(DensityUtils.dp2px(15))
            .build()
    }

    /**
     * Order matters: initDatePickers sets calendar and both date codes, which requestData needs.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        initDatePickers()
        requestData()
    }

    override fun requestData() {
        super.requestData()
        BrokerManager.getInstance().getDfApi(getBrokerId())
            .getBankRecord(
                    startDateCode!!,
                endDateCode!!,
                lastRowId,
                30,
                2
            )
            .compose(ioMain(this))
            .subscribeResult(
                { resp ->
                    refreshLayout?.finishRefresh()
                    adapter?.loadMoreComplete()
                    val data = resp.data
                    // Empty page: on a first page the list is cleared so the empty view shows. In
                    // every case, load-more is ended with its footer hidden.
                    if (data==null|| data.isEmpty()) {
                        if (TextUtils.isEmpty(lastRowId)) {
                            adapter?.setNewData(null)
                        }
                        adapter?.loadMoreEnd(true)
                    }else{
                        // A first page replaces the data, and a page shorter than 30 means nothing
                        // follows, so load-more ends at once. Example: 30 rows keep load-more open
                        // with lastRowId set to the 30th row's id, while 12 rows end it.
                        if (TextUtils.isEmpty(lastRowId)) {
                            adapter?.setNewData(resp.data)
                            adapter?.disableLoadMoreIfNotFullPage()
                            resp.data?.let{ newData ->
                                if(newData.size>0){
                                    lastRowId = newData[newData.size -1].rowId
                                }
                                if (newData.size < 30) {
                                    adapter?.loadMoreEnd(true)
                                }
                            }

                        } else {
                            // Later pages append and advance the cursor. A short later page does
                            // not end paging; the empty response that follows it does.
                            resp.data?.let { newData ->
                                adapter?.addData(newData)
                            }
                            resp.data?.let { newData ->
                                lastRowId = newData[newData.size -1].rowId
                            }
                        }

                    }

                },
                {
                    // On failure, load-more is also ended, so scrolling does not keep retrying the
                    // failed page.
                    refreshLayout?.finishRefresh()
                    adapter?.loadMoreComplete()
                    adapter?.loadMoreEnd(true)
                },
                fragment = this,
                showDialog = false,
                showToast = false,
                tag = "tag_3")
    }

    private fun initDatePickers() {
        // Taken once here and reused by buildStartDateText and getDay, which also set the two date
        // codes as a side effect.
        calendar = Calendar.getInstance()
        startTimeView?.text = buildStartDateText()
        endTimeView?.text = getDay()
        startTimeView?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            pickTarget = 1
            try {
                // Reads the displayed yyyy-MM-dd text back into picker values and converts the
                // month to zero-based. If the text cannot be parsed, the calendar's date is used
                // instead.
                val yearToDay = startTimeView?.text.toString().split("-").toTypedArray()
                year = Integer.valueOf(yearToDay[0])
                month = Integer.valueOf(yearToDay[1]) - 1
                dayOfMonth = Integer.valueOf(yearToDay[2])
            } catch (e: Exception) {
                year = calendar!!.get(Calendar.YEAR)
                month = calendar!!.get(Calendar.MONTH)
                dayOfMonth = calendar!!.get(Calendar.DAY_OF_MONTH)
            }
            DatePickerDialog(activity, dateSetListener, year, month, dayOfMonth).show()

        }
        endTimeView?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            pickTarget = 2
            // Same parsing for the end field, with the month made zero-based for the dialog.
            val yearToDay = endTimeView?.text.toString().split("-").toTypedArray()
            year = Integer.valueOf(yearToDay[0])
            month = Integer.valueOf(yearToDay[1]) - 1
            dayOfMonth = Integer.valueOf(yearToDay[2])
            DatePickerDialog(activity, dateSetListener, year, month, dayOfMonth).show()
        }
    }


    /**
     * The default start date is one calendar month before the end date. The display text is
     * "yyyy-MM-dd" and the code sent to the server is "yyyyMMdd".
     */
    private fun buildStartDateText(): String {
        // Cloned so that moving back a month leaves the shared calendar, and therefore the end
        // date, unchanged. Calendar.add clamps the day: the 31st of a month whose previous month
        // has 30 days becomes the 30th.
        val start = calendar!!.clone() as Calendar
        start.add(Calendar.MONTH, -1)
        val currentStartDate = StringBuffer()
            .append(start.get(Calendar.YEAR)).append("-")
            .append(getValue(start.get(Calendar.MONTH) + 1)).append("-")
            .append(getValue(start.get(Calendar.DAY_OF_MONTH)))
        // The same date without separators, stored as the code that requestData sends.
        startDateCode = StringBuilder().append(start.get(Calendar.YEAR).toString())
            .append(getValue(start.get(Calendar.MONTH) + 1))
            .append(getValue(start.get(Calendar.DAY_OF_MONTH))).toString()
        return currentStartDate.toString()
    }

    //截止日期
    private fun getDay(): String {
        val currentEndDate = StringBuffer()
            .append(calendar!!.get(Calendar.YEAR)).append("-")
            .append(getValue(calendar!!.get(Calendar.MONTH) + 1)).append("-")
            .append(getValue(calendar!!.get(Calendar.DAY_OF_MONTH)))
        // Sets endDateCode from the same calendar fields as the displayed text.
        endDateCode = StringBuilder().append(calendar!!.get(Calendar.YEAR).toString())
            .append(getValue(calendar!!.get(Calendar.MONTH) + 1))
            .append(getValue(calendar!!.get(Calendar.DAY_OF_MONTH))).toString()
        return currentEndDate.toString()
    }

    /**
     * Formats a picked date for display. Here m is one-based, unlike in Calendar and
     * DatePickerDialog.
     */
    private fun getDay(y: Int, m: Int, d: Int): String {
        return StringBuffer().append(y).append("-").append(getValue(m)).append("-").append(getValue(d)).toString()
    }

    /**
     * Pads to two digits: 7 gives "07", and 12 stays "12".
     */
    private fun getValue(value: Int): String {
        return (if (value < 10) "0" else "") + value
    }

    private val dateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            // DatePickerDialog reports a zero-based month; adding 1 gives the one-based month that
            // showDate and getDay expect.
            showDate(year, month + 1, dayOfMonth)
        }

    }

    /**
     * Updates whichever field pickTarget names, but only if CollectionUtils.isDateNotAfter accepts
     * the new start and end pair. Otherwise a toast rejects the date and nothing changes. No
     * request is made here.
     */
    private fun showDate(year: Int, month: Int, dayOfMonth: Int) {
        if (pickTarget == 1) {
            if (CollectionUtils.isDateNotAfter(getDay(year, month, dayOfMonth), endTimeView!!.text.toString())) {
                startTimeView!!.text = getDay(year, month, dayOfMonth)
                startDateCode = year.toString() + getValue(month) + getValue(dayOfMonth)
                // The other code is rebuilt from its displayed text by dropping the dashes, so a
                // yyyy-MM-dd text becomes yyyyMMdd.
                endDateCode = endTimeView!!.text.toString().replace("-", "")
            } else {
                ToastUtils2.showClearToast("开始日期不能大于结束日期")
            }

        } else if (pickTarget == 2) {
            if (CollectionUtils.isDateNotAfter(startTimeView!!.text.toString(), getDay(year, month, dayOfMonth))) {
                endTimeView!!.text = getDay(year, month, dayOfMonth)
                endDateCode = year.toString() + getValue(month) + getValue(dayOfMonth)
                startDateCode = startTimeView?.text.toString().replace("-", "")
            } else {
                ToastUtils2.showClearToast("开始日期不能大于结束日期")
            }

        }
    }

    /**
     * Binds each record to the item_trade_transfer_record layout, backed by the shared records
     * list.
     */
    private inner class TransferRecordAdapter : BaseQuickAdapter<TradeBankTransferRecordEntity, BaseViewHolder>(R.layout.item_trade_transfer_record, records) {


        override fun convert(helper: BaseViewHolder, item: TradeBankTransferRecordEntity) {
            helper.setText(R.id.moneyNum, item.amountText)
            helper.setText(R.id.date, item.date)
            helper.setText(R.id.time, item.time)
            val imgTranferOutIn = helper.getView<TextView>(R.id.transferTypeImg)
            // Direction 1 is shown as outgoing and 2 as incoming. The badge background must be a
            // GradientDrawable for the casts to succeed, and its stroke and fill are both set to
            // the direction's color.
            when (item.direction) {
                1 -> {
                    helper.setText(R.id.transferType, "转出")
                    imgTranferOutIn.text = "出"
                    (imgTranferOutIn.background as GradientDrawable).setStroke(1, ContextCompat.getColor(context!!, R.color.Base_NC13))
                    (imgTranferOutIn.background as GradientDrawable).setColor(ContextCompat.getColor(context!!, R.color.Base_NC13))
                    (imgTranferOutIn.background as GradientDrawable).cornerRadius = 2f
                }
                2 -> {
                    helper.setText(R.id.transferType, "转入")
                    imgTranferOutIn.text = "入"
                    (imgTranferOutIn.background as GradientDrawable).setStroke(1, ContextCompat.getColor(context!!, R.color.Base_NC12))
                    (imgTranferOutIn.background as GradientDrawable).setColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
                    (imgTranferOutIn.background as GradientDrawable).cornerRadius = 2f
                }
            }

            helper.setText(R.id.transferStatus, item.statusMsg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
