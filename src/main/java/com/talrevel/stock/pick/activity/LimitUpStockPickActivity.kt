/*
 * Shows limit-up stock picks for one trading date in a RecyclerView and lets the user pick another
 * date from a calendar limited to server-supplied dates. onCreate wires the click handlers, clears
 * the date, builds the list with a loading view, requests picks for the current date and
 * separately fetches the selectable dates. listDate is shared state: the dates response, a
 * non-empty picks response and a calendar selection all write it, and refreshData and the calendar
 * read it. An empty picks result swaps the loading view for an empty view sized to the list height
 * minus 48dp.
 */
package com.talrevel.stock.pick.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.LimitDates
import com.talrevel.stock.data.entity.kotlinData.LimitUpStockPick
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.pick.adapter.LimitUpStockPickAdapter
import com.talrevel.stock.ui.component.calendar.limit.CalenderViewFragment
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import viewbinder.bindView

class LimitUpStockPickActivity : SystemBasicSubActivity() {
    private val titleBack: ImageButton by bindView(R.id.titleBack)
    private val titleName: TextView by bindView(R.id.title_name)
    private val myPickRv: RecyclerView by bindView(R.id.myPickRv)
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val rightDateChoose: TextView by bindView(R.id.rightDateChoose)
    private lateinit var limitUpStockPickAdapter: LimitUpStockPickAdapter
    private lateinit var emptyView: View
    private lateinit var listDate: String
    private lateinit var loadingView: View
    /**
     * Selectable days for the calendar; it stays empty until the dates response arrives and is
     * replaced wholesale on each response.
     */
    private val dateList = ArrayList<String>()
    override fun setLayout() = setContentView(R.layout.activity_limit_up_stock_pick)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatusBar(this)
        StatusBarUtil.setStatusBarTextDark(this)

        titleName.text = "涨停分析"
        setEvent()
        // resetDate must run before refreshData because listDate is lateinit and loadStockPicks
        // reads it.
        resetDate()
        initList()
        refreshData()
        loadDates()
        setupEmptyView()
    }

    /**
     * Zero-pads month and day: month 3 and day 7 give "-03-07", while month 11 stays "11".
     */
    private fun Calendar.formatDate() =
            "${this.year}-${if (this.month < 10) "0${this.month}" else this.month}-${if (this.day < 10) "0${this.day}" else this.day}"

    private fun initList() {
        myPickRv.layoutManager = LinearLayoutManager(this)
        limitUpStockPickAdapter = LimitUpStockPickAdapter(false).apply {
            addHeaderView(LayoutInflater.from(this@LimitUpStockPickActivity).inflate(R.layout.layout_limit_up_item_title, myPickRv, false))
        }
        myPickRv.addItemDecoration(DividerDecoration(this))
        myPickRv.adapter = limitUpStockPickAdapter
        // The loading view is the first empty view, so it shows until a response arrives; only an
        // empty result swaps it for emptyView.
        loadingView = LayoutInflater.from(this).inflate(R.layout.ngw_tips_loading_without_skin, null)
        limitUpStockPickAdapter.setEmptyView(loadingView)

        limitUpStockPickAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as LimitUpStockPick.LimitUpStockPickItem).apply {
                moveToStock(innercode,stockcode,stockname,market)
            }
        }
    }

    private fun setupEmptyView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.ngw_list_empty, null).apply {
            findViewById<View>(R.id.description)
        }
        // In onCreate the list is usually not laid out yet (height 0), so sizing is deferred with
        // post until the height is known.
        if (myPickRv.height == 0) {
            // Size the empty view once the list has been laid out
            myPickRv.post {
                // Inflating with a null parent leaves layoutParams null, so new params are
                // created; otherwise only the height is changed.
                if (emptyView.layoutParams == null) {
                    emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, myPickRv.height - DensityUtils.dp2px(this@LimitUpStockPickActivity, 48))
                } else {
                    emptyView.layoutParams.height = myPickRv.height - DensityUtils.dp2px(this@LimitUpStockPickActivity, 48)
                }
            }
        } else {

            emptyView.layoutParams.height = myPickRv.height - DensityUtils.dp2px(this@LimitUpStockPickActivity, 48)
        }

    }

    private fun loadDates() {
        mDisposables.add(RxHttpRequest.requestTyped(772, null, LimitDates::class.java,
                object : RxHttpRequest.ResultCallback<LimitDates> {
                    override fun onResult(result: LimitDates) {
                        val data = result.data
                        // Clearing first keeps repeated responses from duplicating dates.
                        dateList.clear()
                        dateList.addAll(data)
                        // The first returned date becomes the shown date; an empty response leaves
                        // the reset placeholder. Picks are not reloaded here.
                        if (data.isNotEmpty()) {
                            listDate = data[0]
                            rightDateChoose.text = listDate
                        }

                    }
                }
        ))
    }

    private fun loadStockPicks(date: String) {
        // Sends the selected date and the user token, or the device value when there is none.
        val list = arrayListOf(
                KeyValueData("date", date),
                KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice())
        )
        mDisposables.add(RxHttpRequest.requestTypedWithError(747, list, LimitUpStockPick::class.java,
                object : RxHttpRequest.ResultCallback<LimitUpStockPick> {
                    override fun onResult(result: LimitUpStockPick) {
                        val data = result.data
                        // setNewData replaces the whole list, then the pull-to-refresh indicator
                        // is ended as successful.
                        limitUpStockPickAdapter.setNewData(data.toMutableList())
                        refreshLayout.finishRefresh()
                        if (limitUpStockPickAdapter.data.isEmpty()) {
                            // Keeps the header visible alongside the empty view instead of hiding
                            // it.
                            limitUpStockPickAdapter.setHeaderAndEmpty(true)
                            limitUpStockPickAdapter.setEmptyView(emptyView)
                        } else {
                            // The first item's selectedtime becomes the current date, so later
                            // refreshes and the calendar's preselection use it.
                            listDate = data[0].selectedtime
                        }
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(t: Throwable) {
                        // Ends the refresh as failed; the list and its empty view are left as they
                        // were.
                        refreshLayout.finishRefresh(false)
                    }
                }
        ))
    }

    private fun setEvent() {
        titleBack.setOnClickListener { finish() }

        rightDateChoose.setOnClickListener {
            showCalendar()
        }
        // Pull-to-refresh reloads picks for whatever listDate currently holds.
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    private fun resetDate() {
        // An empty listDate means no date is chosen; the first load in onCreate runs with it.
        listDate = ""
        rightDateChoose.text = "选择日期"
    }

    private fun showCalendar() {
        // The fragment is limited to dateList and opens with listDate preselected.
        CalenderViewFragment.newInstanceWithLimitDays(dateList).apply {
            showWithDate(supportFragmentManager, "canlendar", listDate)
            setOnDayClickListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {

                }

                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    // A null calendar makes this the string "null", because toString is called on
                    // the nullable result.
                    listDate = calendar?.formatDate().toString()
                    rightDateChoose.text = listDate
                    loadStockPicks(listDate)
                    // Picks reload on every selection, but the dialog closes only when isClick is
                    // true.
                    if (isClick) {
                        dismiss()
                    }
                }


            })
        }
    }

    /**
     * Called from onCreate and from pull-to-refresh; both reload picks for the current listDate.
     */
    override fun refreshData() {
        loadStockPicks(listDate)
    }

    /**
     * Insets each row 15dp on both sides, adds 15dp above adapter position 0 and below the last
     * position, and draws 1px lines around each visible child so rows appear boxed.
     */
    private inner class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * If the drawable cannot be loaded this stays null and both draw methods skip drawing.
         */
        private var divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.recycler_drivider)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = DensityUtils.dp2px(this@LimitUpStockPickActivity, 15)
            outRect.right = DensityUtils.dp2px(this@LimitUpStockPickActivity, 15)
            // Because of else-if, a list with a single item gets only the top offset, not the
            // bottom one.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dp2px(this@LimitUpStockPickActivity, 15)
            } else if (parent.getChildAdapterPosition(view) == limitUpStockPickAdapter.itemCount - 1) {
                outRect.bottom = DensityUtils.dp2px(this@LimitUpStockPickActivity, 15)
            }

        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            drawHorizontal(c, parent)
            drawVertical(c, parent)

        }

        private fun drawHorizontal(c: Canvas?, parent: RecyclerView?) {
            if (parent == null) return
            val left: Int
            val right: Int
            // The 15dp inset matches the left and right offsets so lines span exactly the row
            // width.
            left = parent.paddingLeft + DensityUtils.dp2px(this@LimitUpStockPickActivity, 15)
            right = (parent.measuredWidth - parent.paddingRight) - DensityUtils.dp2px(this@LimitUpStockPickActivity, 15)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // A 1px line sits directly under each child's bottom margin.
                val top = child.bottom + params.bottomMargin
                val bottom = top + 1
                if (divider != null) {
                    // i counts visible children, not adapter positions, so the first child on
                    // screen gets an extra line at its top to close the box.
                    if (i == 0) {

                        divider?.setBounds(left, child.top - 1, right, child.top)
                        divider?.draw(c)
                    }
                    divider?.setBounds(left, top, right, bottom)
                    divider?.draw(c)
                }
            }
        }

        /**
         * Adding vertical divider to recyclerView
         */
        private fun drawVertical(c: Canvas?, parent: RecyclerView?) {
            if (parent == null) return
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Example with zero margins, child.left 15 and child.right 100: the right line
                // covers x 101 to 102 and the left line covers x 14 to 15.
                val left = child.right + params.rightMargin + 1
                val right = left + 1
                val left2 = child.left + params.leftMargin - 1
                val right2 = left2 + 1
                if (divider != null) {
                    divider?.setBounds(left, child.top, right, child.bottom)
                    divider?.draw(c)
                    divider?.setBounds(left2, child.top, right2, child.bottom)
                    divider?.draw(c)
                }
            }
        }
    }
}
