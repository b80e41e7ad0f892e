/*
 * Shows a paged list of bank transfer records between a start and an end date, loaded from the
 * broker's normal API. initView sets up the views, the adapter, the empty view and the refresh,
 * load-more and query handlers. On first visibility, onFirstVisible fills the two date fields with
 * one month back and today, then makes the first request. lastRowId is the paging cursor that all
 * handlers share: an empty value asks for a first page that replaces the list, and any other value
 * fetches the next page and appends it. pickMode tells the one shared date listener which field
 * the open picker belongs to.
 */
package com.talrevel.trade.normal.fragment

import android.app.DatePickerDialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.constraint.Group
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
import com.talrevel.base.network.RxSchedulers
import com.talrevel.trade.widget.decoration.ItemDecorationBuilder
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.entity.TradeBankTransferRecordEntity
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.ArrayList
import java.util.Calendar

class BankTransferRecordFragment : BaseLazyLoadFragment() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var queryButton: TextView? = null
    private var recordRecyclerView: RecyclerView? = null
    private var adapter: RecordAdapter? = null
    private var emptyView: View? = null

    var tradeBankInfo:ResWrapper<TradeBankAccountEntity>? = null
    /**
     * The adapter is built with this list as its data, so it is the list the adapter shows until
     * setNewData replaces it.
     */
    private var records = arrayListOf<TradeBankTransferRecordEntity>()
    /**
     * 1 means the start field opened the picker and 2 means the end field did; each click handler
     * sets it before showing the dialog, and showDate reads it.
     */
    private var pickMode = 1
    /**
     * rowId of the last loaded record, sent as the paging cursor; the refresh and query handlers
     * reset it to empty so the next response replaces the list.
     */
    private var lastRowId = ""



    /**
     * Builds the list divider with 15dp margins on the left and right.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        val builder: ItemDecorationBuilder = ItemDecorationBuilder(activity)
            .setListType(2)
            .leftMargin(DensityUtils.dp2px(15))
            .rightMargin(DensityUtils.dp2px(15))
        return builder.build()
    }




    /**
     * 绑定时间
     */
    private fun bindDateClicks() {
        // Calendar months count from zero, hence the +1 before formatting; the end field starts at
        // today.
        val calendar = Calendar.getInstance()
        endTimeView?.text =
            getDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        //获取上一月
        calendar.add(Calendar.MONTH, -1)
        // Calendar.add clamps the day to the shorter month, so on the 31st after a 30-day month
        // the start date becomes the 30th.
        startTimeView?.text =
            getDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        startTimeView?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            pickMode = 1
            val year: Int
            val month: Int
            val day: Int
            // If the field text does not split into three numeric parts, the click is ignored and
            // no picker opens; the month is made zero-based because DatePickerDialog expects that.
            try {
                val sdf: List<String> = startTimeView?.text.toString().split("-")
                year = sdf[0].toInt()
                month = sdf[1].toInt() - 1
                day = sdf[2].toInt()
            } catch (e: Exception) {
                return@setOnClickListener
            }
            DatePickerDialog(context, dateSetListener, year, month, day)
                .show()
        }
        endTimeView?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            pickMode = 2
            // Same parsing as the start field, seeding the picker with the end field's current
            // value.
            val sdf: List<String> = endTimeView?.text.toString().split("-")
            val year: Int
            val month: Int
            val day: Int
            try {
                year = sdf[0].toInt()
                month = sdf[1].toInt() - 1
                day = sdf[2].toInt()
            } catch (e: Exception) {
                return@setOnClickListener
            }
            DatePickerDialog(context, dateSetListener, year, month, day)
                .show()
        }
    }

    /**
     * Formats as year-MM-dd with zero padding, so (year, 3, 5) gives "year-03-05"; requestData
     * later strips the dashes.
     */
    private fun getDay(year: Int, month: Int, day: Int): String {
        val sb = StringBuffer()
        sb.append(year).append("-").append(getValue(month)).append("-").append(getValue(day))
        return sb.toString()
    }

    /**
     * Pads one-digit values with a leading zero: 7 becomes "07", while 12 stays "12".
     */
    private fun getValue(value: Int): String {
        return "${if (value < 10) '0' else ""}$value"
    }

    private val dateSetListener: DatePickerDialog.OnDateSetListener =
        object : DatePickerDialog.OnDateSetListener {
            // The picker reports a zero-based month, so it is shifted to 1-based before showDate
            // formats it.
            override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                showDate(year, month + 1, dayOfMonth)
            }
        }

    /**
     * Checks the picked date against the other field's current text; if start would be after end,
     * it shows a toast and leaves the field unchanged. Nothing is refetched here; the new range is
     * used only on the next request.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        if (pickMode == 1) {
            val startTime = getDay(year, month, day)
            val endTime = endTimeView!!.text.toString()
            if (!CollectionUtils.isDateNotAfter(startTime, endTime)) {
                ToastUtils2.showClearToast("开始日期不能大于结束日期")
                return
            }
            startTimeView!!.setText(getDay(year, month, day))
        } else if (pickMode == 2) {
            val startTime = startTimeView!!.text.toString()
            val endTime = getDay(year, month, day)
            if (!CollectionUtils.isDateNotAfter(startTime, endTime)) {
                ToastUtils2.showClearToast("开始日期不能大于结束日期")
                return
            }
            endTimeView!!.setText(getDay(year, month, day))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_transfer_record
    }

    override fun initView(rootView: View?) {
        // The queryGroup is shown only when brokerId equals 10; requests still read the date
        // fields whether or not they are shown.
        tradeBankInfo = arguments?.getSerializable("tradeBankInfo") as ResWrapper<TradeBankAccountEntity>?
        refreshLayout = rootView?.findViewById(R.id.refreshLayout)
        startTimeView = rootView?.findViewById(R.id.startTime)
        endTimeView = rootView?.findViewById(R.id.endTime)
        queryButton = rootView?.findViewById(R.id.queryRecordBtn)
        recordRecyclerView = rootView?.findViewById(R.id.transferRecordRecyclerView)
        rootView?.findViewById<Group>(R.id.queryGroup)?.visibility = if (brokerId==10) View.VISIBLE else View.GONE

        adapter = RecordAdapter()

        val layoutManager = LinearLayoutManager(activity)
        recordRecyclerView?.layoutManager = layoutManager
        recordRecyclerView?.adapter = adapter
        recordRecyclerView?.addItemDecoration(createItemDecoration())
        //设置空页面
        emptyView = LayoutInflater.from(activity).inflate(
            R.layout.trade_list_empty,
            recordRecyclerView,
            false
        )
        // The adapter shows this view when its data is empty, for example after setNewData(null)
        // on an empty first page.
        adapter?.emptyView = emptyView
        emptyView?.findViewById<ImageView>(R.id.emptyImg)?.setImageResource(R.drawable.trade_bank_list_empty)
        emptyView?.findViewById<TextView>(R.id.description)?.apply {
            text = "暂无数据"
            setTextColor(ContextCompat.getColor(this@BankTransferRecordFragment.context!!, R.color.Base_NC4))
        }
        // Load-more calls requestData with the current non-empty lastRowId, so the response is
        // appended to the list.
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                requestData()
            }
        },recordRecyclerView)
        // Pull-to-refresh clears the cursor, so the reply replaces the list instead of being
        // appended.
        refreshLayout?.setOnRefreshListener(OnRefreshListener {
            lastRowId = ""
            requestData()
        })
        queryButton?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            // Clears the list right away, so records from the old date range disappear while the
            // new query runs.
            adapter?.setNewData(null)
            lastRowId = ""
            requestData()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The dates must be bound before requestData, because the request reads the field text; in
        // the other order, the first request would send the layout's initial text instead of the
        // one-month range.
        bindDateClicks()
        requestData()
    }

    /**
     * An inner class so that it can pass the fragment's records list as its data and use the
     * fragment's context for colors.
     */
    private inner class RecordAdapter : BaseQuickAdapter<TradeBankTransferRecordEntity, BaseViewHolder>(R.layout.item_trade_transfer_record, records) {

        override fun convert(helper: BaseViewHolder, item: TradeBankTransferRecordEntity) {
            helper?.setText(R.id.moneyNum, item.amountText.toString())
            helper?.setText(R.id.date, item.date)
            helper?.setText(R.id.time, item.time)
            // The badge background is cast to GradientDrawable, so the item layout must give
            // transferTypeImg a shape drawable.
            val img = helper.getView<TextView>(R.id.transferTypeImg)
            // Direction 1 is shown as an outgoing transfer and 2 as an incoming one; each tints
            // the badge stroke and fill with its own color.
            when (item.direction) {
                1 -> {
                    helper?.setText(R.id.transferType, "转出")
                    img.text = "出"
                    (img?.background as GradientDrawable).setStroke(1, ContextCompat.getColor(context!!,
                        R.color.Base_NC13))
                    (img?.background as GradientDrawable).setColor(ContextCompat.getColor(context!!, R.color.Base_NC13))
                    (img?.background as GradientDrawable).setCornerRadius(2f)
                }
                2 -> {
                    helper?.setText(R.id.transferType, "转入")
                    img.text = "入"
                    (img?.background as GradientDrawable).setStroke(1, ContextCompat.getColor(context!!,
                        R.color.Base_NC12))
                    (img?.background as GradientDrawable).setColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
                    (img?.background as GradientDrawable).setCornerRadius(2f)
                }
            }
            helper?.setText(R.id.transferStatus,item.statusMsg)
        }
    }

    override fun requestData() {
        super.requestData()
        // Dates are sent as yyyyMMdd with the dashes removed, along with the cursor and a page
        // size of 30.
        val data = TradeBrokerManager.getInstance().getNormalApi(brokerId).getBankRecord(
            startTimeView?.text.toString().replace("-",""),
            endTimeView?.text.toString().replace("-",""),
            lastRowId,
            30,
            2)
            .compose(RxSchedulers.ioMain(this))
        data.subscribeResult(
            onSuccess = fun(it: ResWrapper<ArrayList<TradeBankTransferRecordEntity>>) {
                refreshLayout?.finishRefresh()
                adapter?.loadMoreComplete()
                val response = it.data
                // An empty reply on a first page clears the list so the empty view shows; on a
                // first page or a later one, it ends load-more.
                if (response == null || response.isEmpty()) {
                    if (TextUtils.isEmpty(lastRowId)) {
                        adapter?.setNewData(null)
                    }
                    //数据不足关闭上拉加载更多
                    adapter?.loadMoreEnd(true)
                } else {
                    // First page: replace the list, turn off load-more if the list does not fill
                    // the screen, and save the last rowId. Fewer than 30 rows means the server has
                    // no further page.
                    if (TextUtils.isEmpty(lastRowId)) {
                        adapter?.setNewData(it.data)
                        adapter?.disableLoadMoreIfNotFullPage()
                        //记录最后一个id值
                        it.data?.let {
                            if (it.size > 0) {
                                lastRowId = it[it.size - 1].rowId
                            }
                            if (it.size < 30) {
                                //数据不足关闭上拉加载更多
                                adapter?.loadMoreEnd(true)
                            }
                        }
                    } else {
                        //更新数据
                        it.data?.let { adapter?.addData(it) }
                        // In this branch the reply is non-empty, so the last index is valid;
                        // advancing the cursor here lets the next load-more continue after these
                        // rows.
                        it.data?.let { lastRowId = it[it.size - 1].rowId }
                    }
                }
            },
            onFailure = fun(it: ApiResult?) {
                refreshLayout?.finishRefresh()
                adapter?.loadMoreComplete()
                adapter?.loadMoreEnd(true)
            },
            fragment = this,
            showDialog = false,
            showToast = false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores tradeBankInfo under the key that initView reads and brokerId under "broker_id";
         * setInflateLazy(true) is set on the instance before it is returned.
         */
        fun newInstance(brokerId: Int,
                        tradeBankInfo: ResWrapper<TradeBankAccountEntity>?
        ):BankTransferRecordFragment{
            val args = Bundle()
            val mFragment = BankTransferRecordFragment()
            args.putSerializable("tradeBankInfo", tradeBankInfo)
            args.putInt("broker_id", brokerId)
            mFragment.arguments = args
            mFragment.setInflateLazy(true)
            return mFragment
        }
    }
}
