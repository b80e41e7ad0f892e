/*
 * Shows one stock's billboard detail: it reads the stock code, name, id and start date from the
 * launching request, asks the server for that stock's data and fills the screen with the reply.
 * Control runs from onCreate through initData, initView and refreshData into requestByDate. That
 * method sends request 721 (by stock id) until the user confirms a calendar date, and request 711
 * (by date) after that. Replies come back through updateViewData, which parses them into
 * StockDetailInfo. bindDetail then fills the header fields, stores innerCode and market for the
 * jump to the stock page, and rebuilds the buy and sell rank lists in contentContainer.
 */
package com.talrevel.stock.billboard

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.StockDetailInfo
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.image.basic.ImageUtil
import com.talrevel.stock.ui.component.calendar.CustomDate
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BillboardRealStockDetailActivity : SystemBasicSubActivity(), OnRefreshListener {

    /**
     * Parameter names sent with the detail requests; REQUEST_STOCK_ID is only added to the by-id
     * request.
     */
    companion object {
        const val REQUEST_STOCK_CODE = "stockCode"
        const val REQUEST_USER_TOKEN = "usertoken"
        const val REQUEST_SEARCH_DATE = "searchDate"
        const val REQUEST_STOCK_ID = "jqkaId"
    }

    /**
     * These getters call findViewById on every read instead of caching the view, so they only
     * resolve once setContentView has run.
     */
    private val titleBack: ImageButton get() = findViewById(R.id.titleBack)
    private val titleName: TextView get() = findViewById(R.id.titleName)
    private val rightDateChoose: TextView get() = findViewById(R.id.rightDateChoose)
    private val stockNameTitle: TextView get() = findViewById(R.id.stockName)

    private val stockSymbol: TextView get() = findViewById(R.id.stockSymbol)
    private val stockDes: TextView get() = findViewById(R.id.stockDes)
    private val price: TextView get() = findViewById(R.id.price)
    private val upDownRate: TextView get() = findViewById(R.id.upDownRate)
    private val plate: TextView get() = findViewById(R.id.plate)
    private val marketValue: TextView get() = findViewById(R.id.marketValue)
    private val capital: TextView get() = findViewById(R.id.capital)
    private val reasonOfRankDes: TextView get() = findViewById(R.id.reasonOfRankDes)
    private val buyTotalValue: TextView get() = findViewById(R.id.buyTotalValue)
    private val sellTotalValue: TextView get() = findViewById(R.id.sellTotalValue)

    private val cleanSellTotalValue: TextView get() = findViewById(R.id.cleanSellTotalValue)
    private val moveToStockDetail: TextView get() = findViewById(R.id.moveToStockDetail)

    private val contentContainer: LinearLayout get() = findViewById(R.id.contentContainer)
    /**
     * The refresh layout's id is resolved through com.hz.hkus.R, not the activity's own resource
     * class.
     */
    private val refreshLayout: SmartRefreshLayout
        get() = findViewById<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)


    /**
     * Only used to produce today's date in yyyy-MM-dd form when the launching request carries no
     * start date.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Sent as the search date in both request kinds; filled in initData and replaced when a
     * calendar date is confirmed.
     */
    private var selectedDate = ""
    private var stockCode = ""
    private var stockName = ""
    private var stockId = ""

    private var market :String = ""



    /**
     * Set to true by onDateSelected and never reset, so once a date is picked every later refresh
     * uses request 711.
     */
    private var dateChosen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.initStatusBar(this)
        // initData must run before initView, because initView copies stockName, stockCode and
        // selectedDate into the views.
        initData()
        initView()
        refreshData()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_billboard_stock_search_detial)
    }

    private fun initData() {
        // initRequest may be null; a missing code, name or id becomes an empty string.
        stockCode = initRequest?.stockCode.orEmpty()
        stockName = initRequest?.stockName.orEmpty()
        selectedDate = initRequest?.startDate ?: dateFormat.format(Date())
        stockId = initRequest?.id.orEmpty()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        titleBack.setOnClickListener {
            finish()
        }
        titleName.text = stockName

        stockNameTitle.text = stockName
        // The code is shown in parentheses, so "600000" appears as "(600000)".
        stockSymbol.text = "($stockCode)"
        rightDateChoose.text = selectedDate

        rightDateChoose.setOnClickListener { showCalendar() }

        // Pull-to-refresh calls onRefresh, which repeats the request for the current selectedDate
        // and mode.
        refreshLayout.setOnRefreshListener(this);

        moveToStockDetail.setOnClickListener {
            openStockDetail()
        }

    }

    /**
     * innerCode and market are filled by bindDetail, so before the first reply has been bound
     * market is still an empty string.
     */
    private fun openStockDetail() {
        moveToStock(innerCode, stockCode, stockName, market);
    }


    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshData()
    }

    /**
     * On a failed request the refresh indicator is closed after a 1000 ms delay and marked as
     * unsuccessful.
     */
    override fun onRequestErrorCallBack(requestID: Int, exception: Exception?) {
        super.onRequestErrorCallBack(requestID, exception)
        refreshLayout.finishRefresh(1000, false)
    }

    override fun refreshData() {
        requestByDate(selectedDate,stockCode)
    }

    /** Once a date was picked in the calendar, query by date; otherwise query with the stock id. */
    private fun requestByDate(listDate: String, stockCode: String) {
        // Request 711 carries the code, user token and date but no stock id.
        val requestContext = ActivityRequestContext()
        if (dateChosen) {
            requestContext.setRequestID(711)
            requestContext.keyValueDatas = listOf(KeyValueData(REQUEST_STOCK_CODE, stockCode), KeyValueData(REQUEST_USER_TOKEN, UserSessionManager.getUserToken()), KeyValueData(REQUEST_SEARCH_DATE, listDate))
            addRequestToRequestCache(requestContext)
        } else {
            requestById(listDate,stockCode)
        }
    }

    /**
     * Request 721 sends the stock id as well as the date. It handles the first load and every
     * refresh until a date is chosen.
     */
    private fun requestById(listDate: String, stockCode: String) {
        val requestContext2 = ActivityRequestContext()
        requestContext2.setRequestID(721)
        requestContext2.keyValueDatas = listOf(KeyValueData(REQUEST_STOCK_CODE, stockCode), KeyValueData(REQUEST_USER_TOKEN, UserSessionManager.getUserToken()), KeyValueData(REQUEST_STOCK_ID, stockId), KeyValueData(REQUEST_SEARCH_DATE, listDate))
        addRequestToRequestCache(requestContext2)
    }

    private fun showCalendar() {
        // The calendar opens with the currently selected date as its end time; the choice comes
        // back through onDateConfirmed.
        val endTime = selectedDate

        val bottomCalendarFragment = BottomCalendarCardFragment.newInstance(endTime)
        bottomCalendarFragment.setCalendarDateClickListener(object : BottomCalendarCardFragment.DateClickListener {
            override fun onDateConfirmed(startDate: CustomDate?, endDate: String) {
                this@BillboardRealStockDetailActivity.onDateSelected(startDate!!, endDate)
            }
        })

        bottomCalendarFragment.show(supportFragmentManager, "canlendar")

    }

    /**
     * The label and selectedDate both take the picked start date. dateChosen is set before the
     * request so that requestByDate sends 711.
     */
    private fun onDateSelected(startDate: CustomDate, endDate: String) {
        rightDateChoose.text = startDate.getDateString()
        selectedDate = startDate.getDateString()

        dateChosen = true
        requestByDate(selectedDate,stockCode)
    }

    /**
     * Both request kinds return the same StockDetailInfo shape, so one branch handles them and
     * stops the refresh indicator on success.
     */
    override fun updateViewData(requestID: Int, resultStr: String?) {
        super.updateViewData(requestID, resultStr)
        if (requestID == 711 || requestID == 721) {
            refreshLayout.finishRefresh()
            val model = CommonResolver.fromJson4(resultStr, StockDetailInfo::class.java)
            bindDetail(model.stockChartsDetail)
        }
    }

    /**
     * A reply without a detail block returns early and leaves the previously bound values on
     * screen.
     */
    private fun bindDetail(stockChartsDetail: StockDetailInfo.StockChartsDetail?) {
        if (stockChartsDetail == null) {
            return
        }

        stockDes.text = stockChartsDetail.onListInfo

        // Kept for openStockDetail, which passes them on when the user jumps to the stock page.
        innerCode =  stockChartsDetail.innerCode
        market =  stockChartsDetail.market


        price.text = stockChartsDetail.price
        // Price and change rate are both coloured from the riseAndFall string, so they always
        // share one colour.
        price.setTextColor(ImageUtil.getChangeColor(stockChartsDetail.riseAndFall))

        upDownRate.text = stockChartsDetail.riseAndFall
        upDownRate.setTextColor(ImageUtil.getChangeColor(stockChartsDetail.riseAndFall))

        // An empty plate is shown as the placeholder "-  -" rather than a blank field.
        plate.text = if (stockChartsDetail.plate.isEmpty()) "-  -" else stockChartsDetail.plate

        marketValue.text = stockChartsDetail.marketValue
        capital.text = stockChartsDetail.marketShareCapital

        reasonOfRankDes.text = stockChartsDetail.reason

        buyTotalValue.text = stockChartsDetail.aggregateBuy
        sellTotalValue.text = stockChartsDetail.sellTogether

        // This field shows buyAmount and is coloured by getChangeColor of that same value, while
        // the two totals above use fixed colours.
        cleanSellTotalValue.text = stockChartsDetail.buyAmount

        buyTotalValue.setTextColor(ContextCompat.getColor(this,R.color.C12))
        sellTotalValue.setTextColor(ContextCompat.getColor(this,R.color.C14))
        cleanSellTotalValue.setTextColor(ImageUtil.getChangeColor(stockChartsDetail.buyAmount))

        // Clearing the container first keeps repeated refreshes from stacking old lists; the buy
        // section is always added above the sell section.
        contentContainer.removeAllViews()
        showBuyRanks(stockChartsDetail.buySellAreaSort)
        showSellRanks(stockChartsDetail.sellSellAreaSort)

    }

     /**
      * Adds a titled section and then one inflated row per entry, in list order; an empty list
      * leaves only the title.
      */
     private fun showSellRanks(sellSellAreaSort: List<StockDetailInfo.StockChartsDetail.SellSellAreaSort>) {
        val inflater = LayoutInflater.from(this)

        val sellTitleView = inflater.inflate(R.layout.layout_biliborad_stock_rank_title, contentContainer, false)
        sellTitleView.findViewById<TextView>(R.id.titleName).text = "卖出前五营业部";
        contentContainer.addView(sellTitleView)

        // Each row is inflated fresh with contentContainer as parent but not attached, and is
        // added explicitly afterwards.
        sellSellAreaSort.forEach { item ->

            val itemView = inflater.inflate(R.layout.layout_billboard_stock_rank_item, contentContainer, false)
            val stockName = itemView.findViewById<TextView>(R.id.stockName)
            stockName.text = item.name
            val buyCount = itemView.findViewById<TextView>(R.id.buyCount)
            buyCount.text = item.buyAmount
            val sellCount = itemView.findViewById<TextView>(R.id.sellCount)
            sellCount.text = item.sellAmount

            val dayUpRate = itemView.findViewById<TextView>(R.id.dayUpRate)
            dayUpRate.text = item.successRate

            val tag1 = itemView.findViewById<TextView>(R.id.tag1)
            val tag2 = itemView.findViewById<TextView>(R.id.tag2)

            // With no tags both tag views are hidden, one tag shows only tag1, and two or more
            // show the first two while the rest are ignored.
            if (item.tagName.isEmpty()) {
                tag1.visibility = View.GONE
                tag2.visibility= View.GONE
            } else if (item.tagName.size == 1) {
                tag1.visibility = View.VISIBLE
                tag2.visibility= View.GONE

                tag1.text = item.tagName[0]
            } else if (item.tagName.size >= 2) {
                tag1.visibility = View.VISIBLE
                tag2.visibility= View.VISIBLE

                tag1.text = item.tagName[0]
                tag2.text = item.tagName[1]
            }

            contentContainer.addView(itemView)
            // Tapping a row opens the sales-department detail for that entry's name and id.
            itemView.setOnClickListener {
                openSalesDetail(item.name, item.id)
            }
        }
    }

    /**
     * The department id travels as a string, so id 42 is passed as "42", and the int tag is fixed
     * at 1.
     */
    private fun openSalesDetail(name: String, id: Int) {
        val request = ActivityRequestContext()
        request.setIntTag(1)
        request.setId(id.toString())
        request.setStockName(name)
        moveNextActivity(BillBoardSalesDetailActivity::class.java, request)
    }


    /**
     * Same layout and row logic as showSellRanks, applied to the buy-side entries under their own
     * title.
     */
    private fun showBuyRanks(buySellAreaSort: List<StockDetailInfo.StockChartsDetail.BuySellAreaSort>) {
        val inflater = LayoutInflater.from(this)

        val buyTitleView = inflater.inflate(R.layout.layout_biliborad_stock_rank_title, contentContainer, false)
        buyTitleView.findViewById<TextView>(R.id.titleName).text = "买入前五营业部";
        contentContainer.addView(buyTitleView)

        buySellAreaSort.forEach { item ->

            val itemView = inflater.inflate(R.layout.layout_billboard_stock_rank_item, contentContainer, false)
            val stockName = itemView.findViewById<TextView>(R.id.stockName)
            stockName.text = item.name
            val buyCount = itemView.findViewById<TextView>(R.id.buyCount)
            buyCount.text = item.buyAmount
            val sellCount = itemView.findViewById<TextView>(R.id.sellCount)
            sellCount.text = item.sellAmount


            val dayUpRate = itemView.findViewById<TextView>(R.id.dayUpRate)
            dayUpRate.text = item.successRate


            val tag1 = itemView.findViewById<TextView>(R.id.tag1)
            val tag2 = itemView.findViewById<TextView>(R.id.tag2)

            // Same tag rule as the sell rows: zero tags hide both views, one shows tag1, two or
            // more show tag1 and tag2.
            if (item.tagName.isEmpty()) {
                tag1.visibility = View.GONE
                tag2.visibility= View.GONE
            } else if (item.tagName.size == 1) {
                tag1.visibility = View.VISIBLE
                tag2.visibility= View.GONE

                tag1.text = item.tagName[0]
            } else if (item.tagName.size >= 2) {
                tag1.visibility = View.VISIBLE
                tag2.visibility= View.VISIBLE

                tag1.text = item.tagName[0]
                tag2.text = item.tagName[1]
            }

            contentContainer.addView(itemView)
            // The click handler captures this row's item, so each row opens its own department.
            itemView.setOnClickListener {
                openSalesDetail(item.name, item.id)
            }
        }
    }
}
