/*
 * Shows a paged list of financial calendar events, filtered by market, event type and a chosen
 * date. Tag clicks, day picks in the week strip and the bottom calendar dialog all lead to
 * pullDownRefresh. That call resets paging and sends request 582 through the host activity's
 * request cache, while load-more sends the same request with the boundary id the server returned.
 * updateViewData parses each response off the main thread into one row per event, then either
 * replaces or appends to the adapter depending on isLoadingMore. A floating year-month header
 * follows the first visible row by scanning back to the nearest row that starts a month.
 */
package com.talrevel.stock.fragment.financial

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.billboard.BottomCalendarCardFragment
import com.talrevel.stock.chatroom.model.entity.CommResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.FinancialCalendarEntity
import com.talrevel.stock.data.entity.kotlinData.SublistItem
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.calendar.CalendarDateUtil
import com.talrevel.stock.ui.component.calendar.CustomDate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.finacial_calendar.*
import java.util.Calendar

class FinancialCalendarFragment : BaseLazyLoadFragment() {

    companion object {

        fun createInstance() : FinancialCalendarFragment {
            val bundle = Bundle()
            val financialCalendarFragment = FinancialCalendarFragment()
            financialCalendarFragment.arguments = bundle
            return financialCalendarFragment
        }
    }

    /**
     * Set by pullUpRefresh and cleared once a response is applied or fails. It decides whether
     * parsed rows replace or extend the adapter data, and whether parsing continues from the last
     * loaded row's date.
     */
    private var isLoadingMore = false
    private var calendarAdapter: CalendarAdapter? = null
    /**
     * Comma-joined id lists built by joinTagIds and joinMarketIds and sent unchanged as request
     * parameters; calendarMarket starts as "2" in initData.
     */
    private var calendarType: String = ""
    private var calendarMarket: String = ""
    /**
     * 1 in default mode, 2 for a picked date, 3 when the picked date's own string equals the
     * dateTime passed in. With 3, hasMoreData stops paging after the first page.
     */
    private var limitType: Int = 1
    /**
     * 0 in default mode; otherwise the numeric dateString2 of the picked date with six zeros
     * appended (times 1,000,000). Sent as BoundaryId only on first-page requests.
     */
    private var dateBoundary: Long = 0 //最早/晚数据时间
    /**
     * Overwritten from the pagination of every parsed response and reset to 0 by pullDownRefresh;
     * only load-more requests send it.
     */
    private var maxBoundaryId: Long = 0//最早获晚数据时间
    private var selectedDate: String = ""

    override fun getLayoutId(): Int {
        return R.layout.finacial_calendar;
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        initView()
        initData()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Refreshes only when the adapter is empty, so returning to the fragment keeps an already
        // loaded list.
        if (CommonUtils.isListEmpty(calendarAdapter?.data)) {
            pullDownRefresh()
        }
    }

    private fun initData() {
        calendarMarket = "2"
        val currentDate = CustomDate(CalendarDateUtil.getYear(), CalendarDateUtil.getMonth(), CalendarDateUtil.getDayOfMonth())
        selectedDate = currentDate.toString()
        calendarAdapter = CalendarAdapter()
        calendarAdapter?.setEnableLoadMore(true)
        // The adapter calls pullUpRefresh when the list is scrolled to its end.
        calendarAdapter?.setOnLoadMoreListener({
            pullUpRefresh()
        }, dataListView)
        dataListView.isFocusableInTouchMode = false
        dataListView.adapter = calendarAdapter
        dataListView.layoutManager = LinearLayoutManager(baseActivity)
        // The loading tip shown here is hidden by either branch of the response subscriber.
        super.setTipView(dataListView)
        tipsHelper.showLoading(true)
    }

    private fun initView() {

        financialTagView.onItemTagClickListener = object : FinancialTagView.OnItemTagClickListener {
            override fun onTagClick(view: CheckBox, position: Int,
                                        allCheckedMarket: ArrayList<FinancialTagView.Tag>,
                                        allCheckedTags: ArrayList<FinancialTagView.Tag>) {
                // Both strings are rebuilt from the full checked sets, and any tag click restarts
                // from the first page.
                calendarMarket = joinMarketIds(allCheckedMarket)
                calendarType = joinTagIds(allCheckedTags)

                pullDownRefresh()
            }
        }

        weekView.onDaySelectedListener = object : FinancialWeekView.OnDaySelectedListener {
            override fun onDaySelected(v: View, position: Int, calendar: Calendar) {
                weekView.setDayOfWeek(position + 1)
                // Calendar.MONTH is zero-based, hence the +1.
                val customDate = CustomDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH))
                // Passing the date's own string as dateTime makes onDateChanged choose limitType
                // 3, so a week-strip pick loads a single page.
                onDateChanged(customDate, customDate.toString())
            }
        }
        //日历筛选
        val financialDate = activity?.findViewById<View>(R.id.titleMoreBtn)
        financialDate?.visibility = View.VISIBLE
        financialDate?.setOnClickListener { showCalendarDialog() }

        dataListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                ll_float_date.setY(0f)

                updateFloatDate(position)
            }
        })

    }

    private fun onDateChanged(calendar: CustomDate, dateTime: String?) {
        selectedDate = calendar.toString()
        if (dateTime == null || dateTime.isEmpty()) {
            //默认
            dateBoundary = 0
            limitType = 1
        } else {
            // toLong throws NumberFormatException if dateString2 is not purely digits.
            dateBoundary = calendar.dateString2.toLong() * 1000000
            //日历筛选查看当天
            limitType = if (TextUtils.equals(calendar.toString(), dateTime)) 3 else 2
        }

        pullDownRefresh()
    }

    fun pullDownRefresh() {
        // Clearing both makes the next response replace the list instead of appending, and start
        // date grouping from scratch.
        maxBoundaryId = 0L
        isLoadingMore = false
        refreshData()
    }

    fun pullUpRefresh() {
        isLoadingMore = true
        requestMoreData()
    }

    fun refreshData() {
        val keyValue = java.util.ArrayList<KeyValueData>()
        keyValue.add(KeyValueData("CalendarType", calendarType))
        keyValue.add(KeyValueData("CalendarMarket", calendarMarket))
        keyValue.add(KeyValueData("BoundaryId", "" + dateBoundary))
        keyValue.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        keyValue.add(KeyValueData("LimitType", "" + limitType))
        val request = ActivityRequestContext()
        request.requestID = 582
        request.keyValueDatas = keyValue
        request.isFragmentRequest = true
        val baseActivity = baseActivity

        // If the activity is not attached yet, the request is retried once after 200 ms. If it is
        // still missing then, the request is dropped.
        if (baseActivity != null) {
            baseActivity.addRequestToRequestCache(request)
        } else {
            Handler().postDelayed({
                this@FinancialCalendarFragment.baseActivity?.addRequestToRequestCache(request)
            }, 200)
        }

    }

    /**
     * Same parameters as refreshData, except BoundaryId is the server's maxBoundaryId; there is no
     * delayed retry when the activity is missing.
     */
    private fun requestMoreData() {
        val keyValue = java.util.ArrayList<KeyValueData>()
        keyValue.add(KeyValueData("CalendarType", calendarType))
        keyValue.add(KeyValueData("CalendarMarket", calendarMarket))
        keyValue.add(KeyValueData("BoundaryId", "" + maxBoundaryId))
        keyValue.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        keyValue.add(KeyValueData("LimitType", "" + limitType))

        val request = ActivityRequestContext()
        request.requestID = 582
        request.keyValueDatas = keyValue
        request.isFragmentRequest = true
        baseActivity?.addRequestToRequestCache(request)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateFloatDate(position: Int) {
        val data = calendarAdapter?.data ?: return
        if ((CommonUtils.isListEmpty(data)) || position >= data.size || position < 0)
            return

        if (data.get(position).isShowDate) {
            tv_float_date.text = data.get(position).yearStr + "-" + data.get(position).monthStr
        } else {
            // 向前查找最近一个显示日期的条目
            var i = 1
            while (true) {
                val index = position - i
                if (index <= data.size - 1 && index >= 0) {
                    val date = data.get(index).yearStr + "-" + data.get(index).monthStr
                    if (data.get(index).isShowDate) {
                        tv_float_date.text = date
                        return
                    }
                }
                i++
                if (index < 0)
                    break
            }
        }

    }

    override fun updateViewData(requestID: Int, resultStr: String?, tag: String?) {
        if (requestID == 582) {
            // Parsing runs on an io thread and the result is handled on the main thread; the
            // disposable is kept in mDisposables.
            val disposable = Observable.just(resultStr)
                    .map {
                        it ->
                        parseCalendarResponse(it!!)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        tipsHelper?.hideLoading()
                        // Loading is hidden first, but view updates are skipped once the fragment
                        // is no longer added.
                        if (!isAdded) {
                            return@subscribe
                        }
                        // Seeds the header from the first parsed row only while it is still blank.
                        if (CommonUtils.isStringEmpty(tv_float_date.text.toString()) && it.isNotEmpty()) {
                            tv_float_date.text = it[0].yearStr + "-" + it[0].monthStr
                        }
                        applyCalendarList(it)
                        calendarAdapter?.notifyDataSetChanged()
                        ll_float_date.visibility = if (calendarAdapter?.data?.isEmpty() == true) View.GONE else View.VISIBLE
                        updateFloatDate((dataListView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
                    }, {
                        // Parse failures also land here, for example from the !! on missing
                        // pagination or list fields, or a short timestr. The list is left as it
                        // was.
                        tipsHelper?.hideLoading()
                        isLoadingMore = false
                    })

            mDisposables.add(disposable)
        }
    }


    private fun parseCalendarResponse(resultStr: String): List<CalendarDayItem> {
        // The anonymous TypeToken subclass keeps the generic type so Gson can build
        // CommResponse<FinancialCalendarEntity>.
        val commResponse = Gson().fromJson<CommResponse<FinancialCalendarEntity>>(resultStr, object : TypeToken<CommResponse<FinancialCalendarEntity>>() {

        }.type)
        val tempList = ArrayList<CalendarDayItem>()

        if(commResponse != null){
            // Runs on the io thread, before the rows are applied on the main thread.
            maxBoundaryId = commResponse.data?.pagination?.maxboundaryid!!
            if(commResponse.data?.list != null){

                var dataYearmonth = ""
                var dataDate = ""

                // When appending, grouping continues from the last loaded row, so a first new row
                // in the same month or day does not repeat that header.
                if(isLoadingMore && calendarAdapter?.data != null && calendarAdapter?.data!!.isNotEmpty()) {
                    val item = calendarAdapter?.data!![calendarAdapter?.data!!.size - 1]
                    dataYearmonth = item.yearStr + "-" + item.monthStr
                    dataDate = item.yearStr + "-" + item.monthStr + "-" + item.dayStr
                }

                for(listItem in commResponse.data?.list!!){
                    // timestr must split on "-" into at least three parts (year, month, day);
                    // otherwise indexing throws and the error branch runs.
                    val time: Array<String> = listItem.timestr!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val yearmonth = time[0] + "-" + time[1]
                    val itemDate = time[0] + "-" + time[1] + "-" + time[2]

                    for(subItem in listItem.sublist!!){
                        // isShowDate is true when the year-month differs from the previous row,
                        // and isShowTime when the full date differs. Example: on a fresh load,
                        // events on days A, A, B of one month give (true,true), (false,false),
                        // (false,true).
                        tempList.add(CalendarDayItem(
                                !TextUtils.equals(dataYearmonth, yearmonth),
                                !TextUtils.equals(dataDate, itemDate),
                                time[0],
                                time[1],
                                time[2], listItem.calendartype, subItem))

                        // Updated for every sub item, so only the first event of a new day or
                        // month carries the flags.
                        dataYearmonth = yearmonth
                        dataDate = itemDate
                    }
                }

            }
        }

        return tempList
    }

    private fun applyCalendarList(tempList: List<CalendarDayItem>) {
        if (!isLoadingMore) {
            calendarAdapter?.setNewData(tempList)
        } else {
            calendarAdapter?.addData(tempList)
        }
        isLoadingMore = false
        // Paging ends on an empty page or in limitType 3; otherwise the adapter may ask for more.
        if (!hasMoreData(tempList)) {
            calendarAdapter?.loadMoreEnd()
        } else {
            calendarAdapter?.loadMoreComplete()
        }
        // The empty view depends on the adapter's whole list, not just this page.
        emptyView.visibility = if (!CommonUtils.isListEmpty(calendarAdapter?.data)) View.GONE else View.VISIBLE
    }

    private fun hasMoreData(list: List<CalendarDayItem>?): Boolean {
        if (list == null || list.isEmpty()) {
            return false
        }
        if (limitType == 3) {
            return false
        }
        return true
    }

    /**
     * One list row per sublist event. tagIndex holds the parent entry's calendartype, and isFold
     * defaults to true.
     */
    data class CalendarDayItem(var isShowDate: Boolean, var isShowTime: Boolean, var yearStr: String, var monthStr: String, var dayStr: String,
                          var tagIndex: Int,
                          var item: SublistItem,
                          var isFold: Boolean = true) {

        override fun toString(): String {
            return "Data1(isShowDate=" + isShowDate + ", isShowTime=" + isShowTime + ", yearStr=" + yearStr +
                    ", monthStr=" + monthStr + ", dayStr=" + dayStr + ", tagIndex=" + tagIndex +
                    ", item=" + item + ", isFold=" + isFold + ")"
        }
    }

    private fun showCalendarDialog() {
        // The dialog opens preselected on the last chosen date.
        val supportFragment = BottomCalendarCardFragment.newInstanceWithOptions(selectedDate, 2, true)
        supportFragment.setCalendarDateClickListener(object : BottomCalendarCardFragment.DateClickListener {
            override fun onDateConfirmed(calendar: CustomDate, dateTime: String) {
                onDateChanged(calendar, dateTime)
                // After confirmation the week strip is rebuilt around the chosen date.
                weekView.populateWeek(calendar.transformCalendar())
            }
        })
        supportFragment.show(childFragmentManager, "calendar")
    }

    private fun joinMarketIds(allCheckedMarket: ArrayList<FinancialTagView.Tag>) : String {
        val joinStringBuilder = StringBuilder();
        for((index, value) in allCheckedMarket.withIndex()){
            // Each checked market's type goes through plus(2) before joining, while joinTagIds
            // uses type unchanged. Entries are comma-separated with no trailing comma, and an
            // empty list gives an empty string.
            joinStringBuilder.append(value.type.plus(2))
            if(index != allCheckedMarket.size - 1){
                joinStringBuilder.append(",")
            }
        }
        return joinStringBuilder.toString()
    }

    /**
     * Joins the checked tag types in list order with commas; an empty selection gives an empty
     * string.
     */
    private fun joinTagIds(allCheckedTags: ArrayList<FinancialTagView.Tag>): String{
        val joinStringBuilder = StringBuilder();
        for((index, value) in allCheckedTags.withIndex()){
            joinStringBuilder.append(value.type)
            if(index != allCheckedTags.size - 1){
                joinStringBuilder.append(",")
            }
        }
        val result = joinStringBuilder.toString()

        return result
    }

}
