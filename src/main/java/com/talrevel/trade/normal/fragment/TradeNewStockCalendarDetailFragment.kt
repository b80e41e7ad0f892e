/*
 * Shows the detail record of one new-stock calendar entry, fetched by an inner code and displayed
 * as plain text in fifteen fields. restoreArguments reads the inner code and title name from the
 * arguments. initView finds each text view, sets the host activity's title, shows its right-hand
 * button and then starts the first load. Every load goes through fetchDetail, whose result is
 * copied field by field by bindCalendarFields, so a load must not finish before initView has
 * assigned the views.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.entity.TradeNewStockCalendar

/**
 * 新股日历详情
 */
class TradeNewStockCalendarDetailFragment : BaseFragment(), TitleBarStyle {

    /**
     * All fifteen views are lateinit and assigned only in initView; bindCalendarFields writes to
     * every one of them, so a result arriving before initView would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var stockName: TextView
    private lateinit var stockCode: TextView
    private lateinit var purchasecode: TextView
    private lateinit var purchasedate: TextView
    private lateinit var lotPubDate: TextView
    private lateinit var lotRate: TextView  // 中签率
    private lateinit var lotNum: TextView
    private lateinit var listingdate: TextView
    private lateinit var issuingprice: TextView
    private lateinit var issuingpe: TextView
    private lateinit var issuingamount: TextView
    private lateinit var onlineissuingamount: TextView
    private lateinit var purchaselimit: TextView
    private lateinit var valuelimit: TextView
    private lateinit var mainbusiness: TextView

    /**
     * Both fall back to an empty string when the argument is missing, and the request is still
     * sent with that empty code.
     */
    private var stockInnerCode = ""
    private var stockDisplayName = ""

    /**
     * isShowLoading only controls whether subscribeSimple shows a dialog: the right-button action
     * passes true, while requestData passes false for the silent first load.
     */
    private fun fetchDetail(isShowLoading: Boolean) {
        BrokerManager.getInstance().getCommonApi()
                .getNewStockCalendarDetail(stockInnerCode)
                .compose(ioMain(this))
                .subscribeSimple({ newStockCalendar ->
                    bindCalendarFields(newStockCalendar)
                }, showDialog = isShowLoading, context = context)
    }

    /**
     * Each record value is assigned as-is, with no formatting or null handling here, so whatever
     * the record holds is what the user sees.
     */
    private fun bindCalendarFields(newStockCalendar: TradeNewStockCalendar) {
        stockName.text = newStockCalendar.secuabbr
        stockCode.text = newStockCalendar.tradingcode
        purchasecode.text = newStockCalendar.purchasecode
        purchasedate.text = newStockCalendar.purchasedate
        lotPubDate.text = newStockCalendar.lotpubdate
        lotRate.text = newStockCalendar.lotrate
        lotNum.text = newStockCalendar.lotnum
        listingdate.text = newStockCalendar.listingdate
        issuingprice.text = newStockCalendar.issuingprice
        issuingpe.text = newStockCalendar.issuingpe
        issuingamount.text = newStockCalendar.issuingamount
        onlineissuingamount.text = newStockCalendar.onlineissuingamount
        purchaselimit.text = newStockCalendar.purchaselimit
        valuelimit.text = newStockCalendar.valuelimit
        mainbusiness.text = newStockCalendar.mainbusiness
    }

    override fun getLayoutId(): Int = R.layout.trade_new_stockcalendar_details

    /**
     * These keys are the same ones TradeNormalAccountWrapperFragment writes; a null bundle leaves
     * both values empty.
     */
    override fun restoreArguments(args: Bundle?) {
        stockInnerCode = args?.getString("BUNDLE_STOCK_INNER_CODE") ?: ""
        stockDisplayName = args?.getString("BUNDLE_STOCK_NAME") ?: ""
    }

    override fun initView(view: View?) {
        // With a null view the method returns early, so no views are bound and no request is made.
        view ?: return
        stockName = view.findViewById(R.id.stockName)
        stockCode = view.findViewById(R.id.stockCode)
        purchasecode = view.findViewById(R.id.purchasecode)
        purchasedate = view.findViewById(R.id.purchasedate)
        lotPubDate = view.findViewById(R.id.lotPubDate)
        lotRate = view.findViewById(R.id.lotRate)
        lotNum = view.findViewById(R.id.lotNum)
        listingdate = view.findViewById(R.id.listingdate)
        issuingprice = view.findViewById(R.id.issuingprice)
        issuingpe = view.findViewById(R.id.issuingpe)
        issuingamount = view.findViewById(R.id.issuingamount)
        onlineissuingamount = view.findViewById(R.id.onlineissuingamount)
        purchaselimit = view.findViewById(R.id.purchaselimit)
        valuelimit = view.findViewById(R.id.valuelimit)
        mainbusiness = view.findViewById(R.id.mainbusiness)

        (activity?.findViewById<TextView>(R.id.tv_tradeTopTitle))?.text = stockDisplayName
        activity?.findViewById<View>(R.id.tradeRightBtn)?.run {
            visibility = View.VISIBLE
            // The action given to runActionAfterTimes re-fetches the same inner code with the
            // loading dialog shown.
            runActionAfterTimes { fetchDetail(true) }
        }
        // Runs after every view field is assigned, which bindCalendarFields relies on.
        requestData()
    }

    override fun requestData() {
        fetchDetail(false)
    }
}
