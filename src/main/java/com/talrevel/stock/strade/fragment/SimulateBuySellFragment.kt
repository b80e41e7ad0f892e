/*
 * Drives a simulated stock order screen: the user picks a stock from search, history or the
 * fragment arguments, enters a price and a quantity, and submits a buy or sell order after a
 * confirmation dialog. Picking a stock runs selectStock, which clears the old state and starts
 * requestBuySell5. That method polls the five-level order book, and its first successful response
 * starts requestStockQuote, which polls the price header and the intraday chart. Text watchers on
 * the price and amount fields recompute the affordable quantity, the estimated total and the trade
 * button state from the shared fields stockCode, innerCode, bsEntity, orderType and
 * maxTradeAmount. showConfirmDialog checks the price against the daily limits and then hands off
 * to submitOrder, which posts the order and refreshes the visible tab.
 */
package com.talrevel.stock.strade.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.adapter.BuySell5ListAdapter
import com.talrevel.stock.strade.adapter.CommonPagerAdapter
import com.talrevel.stock.strade.adapter.StockSearchListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.base.util.BigDecimalUtils
import com.talrevel.stock.strade.base.util.DateUtils2
import com.talrevel.stock.strade.base.util.KeyboardUtils
import com.talrevel.stock.strade.base.util.ToastUtil
import com.talrevel.stock.strade.base.widget.other.CheckTabView
import com.talrevel.stock.strade.base.widget.proxy.ClickProxy
import com.talrevel.stock.strade.base.widget.superview.SuperButton
import com.talrevel.stock.strade.base.widget.tablayout.listener.OnTabSelectListener
import com.talrevel.stock.strade.chart.adapter.KLineAdapter
import com.talrevel.stock.strade.chart.entity.KLineEntity
import com.talrevel.stock.strade.dialog.TradeConfirmDialog
import com.talrevel.stock.strade.entity.SimulateBSEntity
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.strade_fragment_simulate_buy_sell.*
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

/**
 * 模拟炒股-买卖
 */
class SimulateBuySellFragment : BaseRequestFragment() {

    /**
     * The price and amount steps are decimal strings, so every increment goes through
     * BigDecimalUtils rather than floating point. The two order-type codes are the values stored
     * in orderType and sent as the "share" parameter in submitOrder.
     */
    companion object {
        /**
         * Each tap of the price minus or plus button moves the price by this amount. Market orders
         * also use it to offset the limit price sent in submitOrder.
         */
        private const val PRICE_STEP = "0.01"
        /**
         * Each tap of the quantity buttons moves the amount by this step. updateCanTradeAmount
         * also uses it as the lot size, rounding the affordable quantity down to a multiple of
         * 100.
         */
        private const val AMOUNT_STEP = "100"
        const val ORDER_TYPE_MARKET = "1"
        const val ORDER_TYPE_LIMIT = "0"

        /**
         * Every value goes into the arguments Bundle. onInitViews calls selectStock only when all
         * three stock strings are non-empty, so the defaults open the screen with no stock
         * selected.
         */
        @JvmStatic
        fun newInstance(
            type: Int,
            stockName: String = "",
            stockCode: String = "",
            innerCode: String = ""
        ): SimulateBuySellFragment {
            // The keys written here must match the keys read at the start of onInitViews.
            val args = Bundle()
            args.putInt("type", type)
            args.putString("stockName", stockName)
            args.putString("stockCode", stockCode)
            args.putString("innerCode", innerCode)
            return SimulateBuySellFragment().apply { arguments = args }
        }
    }

    /**
     * Value 1 selects the buy texts and red styling, and 2 selects the sell texts and blue
     * styling. updateOrderTypeViews and the other branches handle only these two values.
     */
    private var tradeType: Int = 1
    /**
     * Changed only by the limit and market menu entries. Many checks below switch on it: a limit
     * order needs a typed price, while a market order takes its price from bsEntity.
     */
    private var orderType: String = ORDER_TYPE_LIMIT
    private var stockName: String = ""
    private var stockCode: String = ""
    private var innerCode: String = ""
    /**
     * Holds the latest successful order-book response. It is set to null on every stock switch,
     * reset or new poll until a response with result "1" arrives, and the quantity, total and
     * submit logic all treat null as "no data yet".
     */
    private var bsEntity: SimulateBSEntity? = null
    /**
     * For buy it is filled by updateCanTradeAmount from the available assets and the price, and
     * for sell from maxSell on every poll. It is an empty string whenever it is unknown, and the
     * amount plus button uses it as an upper bound.
     */
    private var maxTradeAmount: String = ""//可买数/可卖数
    private lateinit var sell5ListAdapter: BuySell5ListAdapter
    private lateinit var buy5ListAdapter: BuySell5ListAdapter
    private lateinit var searchListAdapter: StockSearchListAdapter
    /**
     * Each keystroke in the focused search field increments it and passes the new value to
     * scheduleSearch. Every path that closes the search panel sets it back to 0.
     */
    internal var searchId: Long = 0 //搜索条件id
    /**
     * Set to true just before a preset quantity tab writes into the amount field. The amount
     * watcher then skips its "clear the preset check" branch once and resets the flag.
     */
    private var amountTextSuppressed: Boolean = false //交易数量输入框外部修改
    /**
     * The book-polling subscription. requestBuySell5 cancels the previous one before starting a
     * new one, so only one poll runs per fragment.
     */
    private var stockBSRequest: Disposable? = null //轮询股票快照请求
    /**
     * The quote-polling subscription. It is cancelled when the fragment becomes invisible, when
     * resetAll runs, and before each new quote poll starts.
     */
    private var quoteRequest: Disposable? = null //刷新股票快照请求
    /**
     * Refilled from scratch on every quote response before being handed to the chart adapter.
     */
    private val kLineEntities: ArrayList<KLineEntity> = arrayListOf()
    private lateinit var kLineChartAdapter: KLineAdapter
    private var confirmDialog: TradeConfirmDialog? = null
    /**
     * Placeholder rows of the form [title, "", ""] for the empty book. They are built once in
     * onInitViews and shown again by selectStock and resetAll. Live data goes into fresh lists, so
     * these rows stay empty.
     */
    private val sell5Rows = ArrayList<Array<String>>()
    private val buy5Rows = ArrayList<Array<String>>()
    private lateinit var sell5Titles: Array<String>
    private lateinit var buy5Titles: Array<String>
    /**
     * The order matters: submitOrder casts the entries by index 0, 1 and 2 to the position, deal
     * and commission fragments.
     */
    private val tabFragments = arrayListOf<Fragment>()

    override fun getLayoutId() = R.layout.strade_fragment_simulate_buy_sell

    @SuppressLint("SetTextI18n")
    override fun onInitViews(view: View, savedInstanceState: Bundle?) {
        super.onInitViews(view, savedInstanceState)
        tradeType = arguments?.getInt("type", 1) ?: 1
        val argStockName = arguments?.getString("stockName", "") ?: ""
        val argStockCode = arguments?.getString("stockCode", "") ?: ""
        val argInnerCode = arguments?.getString("innerCode", "") ?: ""
        // Must follow the read of tradeType above, because it branches on that value.
        updateOrderTypeViews()
        // Opens the order-type menu and flips the arrow up. The status view set up next closes the
        // menu again.
        strade_order_type_actv.run {
            val cl = ClickProxy(View.OnClickListener {
                strade_order_type_actv
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.strade_icon_up_arrow_grey_big,
                        0
                    )
                strade_order_type_group.visibility = View.VISIBLE
            }, 500)
            setOnClickListener(cl)
        }
        // Closes the menu and restores the down arrow. Both menu entries call performClick on this
        // view so that choosing an entry also closes the menu.
        strade_order_type_status_v.run {
            val cl = ClickProxy(View.OnClickListener {
                strade_order_type_group.visibility = View.GONE
                strade_order_type_actv
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.strade_icon_down_arrow_grey_big,
                        0
                    )
            })
            setOnClickListener(cl)
        }
        // Switching to a limit order re-enables the price field, clears it and the preset
        // quantity, and then refills it from the book if bsEntity exists. A buy prefers the best
        // ask and falls back to the best bid, and a sell does the opposite. If both are zero, the
        // field stays empty.
        strade_order_type_limit_actv.run {
            val cl = ClickProxy(View.OnClickListener {
                orderType = ORDER_TYPE_LIMIT
                strade_order_type_market_actv.setTextColor(
                    getColor(
                        R.color.strade_c_20202A
                    )
                )
                strade_order_type_limit_actv.setTextColor(
                    getColor(
                        R.color.strade_c_FF424A
                    )
                )
                strade_order_type_actv.text =
                    strade_order_type_limit_actv.text
                strade_order_type_status_v.performClick()
                strade_price_acet.run {
                    isEnabled = true
                    strade_price_hint_actv.setText(
                        if (tradeType == 1) R.string.strade_buy_price else R.string.strade_sell_price
                    )
                    // Clearing the field fires the price watcher, which shows the hint again and
                    // recomputes the quantity and the total before the refill below.
                    setText("")
                    strade_trade_amount_ctv.clearCheck()
                    bsEntity?.run {
                        if (tradeType == 1) {
                            // The sign characters are stripped before the comparison, so a quote
                            // of "+10.52" is written into the field as "10.52".
                            val ask1 = positions.ask1p.replace("-", "").replace("+", "")
                            if (BigDecimalUtils.compare(ask1, "0") != 0) {
                                strade_price_acet.setText(ask1)
                            } else {
                                val bid1 = positions.bid1p.replace("-", "").replace("+", "")
                                if (BigDecimalUtils.compare(bid1, "0") != 0) {
                                    strade_price_acet.setText(
                                        bid1
                                    )
                                }
                            }
                            // Refreshes the buy quantity explicitly after the refill. The price
                            // watcher also calls it on each setText, so this is an extra pass with
                            // the final price.
                            updateCanTradeAmount()
                        } else {
                            val bid1 = positions.bid1p.replace("-", "").replace("+", "")
                            if (BigDecimalUtils.compare(bid1, "0") != 0) {
                                strade_price_acet.setText(bid1)
                            } else {
                                val ask1 = positions.ask1p.replace("-", "").replace("+", "")
                                if (BigDecimalUtils.compare(ask1, "0") != 0) {
                                    strade_price_acet.setText(
                                        ask1
                                    )
                                }
                            }
                        }
                    }
                }
            })
            setOnClickListener(cl)
        }
        // Switching to a market order disables and clears the price field and shows the best-price
        // hint. Totals and submissions then derive the price from the daily limits held in
        // bsEntity.
        strade_order_type_market_actv.run {
            val cl = ClickProxy(View.OnClickListener {
                orderType = ORDER_TYPE_MARKET
                strade_order_type_limit_actv.setTextColor(
                    getColor(
                        R.color.strade_c_20202A
                    )
                )
                strade_order_type_market_actv.setTextColor(
                    getColor(
                        R.color.strade_c_FF424A
                    )
                )
                strade_order_type_actv.text =
                    strade_order_type_market_actv.text
                strade_order_type_status_v.performClick()
                strade_price_acet.run {
                    isEnabled = false
                    strade_price_hint_actv.setText(R.string.strade_market_best_price)
                    setText("")
                    strade_trade_amount_ctv.clearCheck()
                }
            })
            setOnClickListener(cl)
        }
        // Each book row is an array of [title, price, volume], so this[1] is the row's price. A
        // tap copies that price into the price field only for limit orders, and skips rows whose
        // formatted price is empty or the default placeholder text.
        sell5ListAdapter = BuySell5ListAdapter().apply {
            setOnItemClickListener { _, _, position ->
                getItem(position)?.apply {
                    if (orderType == ORDER_TYPE_LIMIT) {
                        val price = SimulateTradeUtils.formatValueOrDefault(this@SimulateBuySellFragment.mContext, this[1])
                        if (price.isNotEmpty() && !TextUtils.equals(price, getString(R.string.strade_default_text))) {
                            strade_price_acet.run {
                                SimulateTradeUtils.setTextKeepCursor(this, price)
                            }
                        }
                    }
                }
            }
        }
        // Turning off change animations keeps rows from animating on every setNewData, which
        // happens on each poll. The decoration adds a transparent 10dp gap between rows.
        strade_sell_5_rv.run {
            val animator: SimpleItemAnimator = DefaultItemAnimator()
            animator.supportsChangeAnimations = false
            itemAnimator = animator
            setHasFixedSize(true)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@SimulateBuySellFragment.mContext)
                    .size(dp2px(10f))
                    .color(getColor(R.color.strade_c_transparent))
                    .build()
            )
            adapter = sell5ListAdapter
        }
        // Same click rule as the sell list: in limit mode the tapped row's price goes into the
        // price field, keeping the cursor.
        buy5ListAdapter = BuySell5ListAdapter().apply {
            setOnItemClickListener { _, _, position ->
                getItem(position)?.apply {
                    if (orderType == ORDER_TYPE_LIMIT) {
                        val price = SimulateTradeUtils.formatValueOrDefault(this@SimulateBuySellFragment.mContext, this[1])
                        if (price.isNotEmpty() && !TextUtils.equals(price, getString(R.string.strade_default_text))) {
                            strade_price_acet.run {
                                SimulateTradeUtils.setTextKeepCursor(this, price)
                            }
                        }
                    }
                }
            }
        }
        strade_buy_5_rv.run {
            val animator: SimpleItemAnimator = DefaultItemAnimator()
            animator.supportsChangeAnimations = false
            itemAnimator = animator
            setHasFixedSize(true)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@SimulateBuySellFragment.mContext)
                    .size(dp2px(10f))
                    .color(getColor(R.color.strade_c_transparent))
                    .build()
            )
            adapter = buy5ListAdapter
        }
        // requestBuySell5 reads indices 0 to 4 of both title arrays, so each array must have at
        // least five entries.
        sell5Titles = getStringArray5(R.array.strade_sim_sell_5_titles)
        buy5Titles = getStringArray5(R.array.strade_sim_buy_5_titles)
        // Each placeholder row keeps a title and empty price and volume, so the book shows its
        // labels before any data arrives.
        sell5Rows.apply {
            clear()
            sell5Titles.forEach { s ->
                add(arrayOf(s, "", ""))
            }
        }
        sell5ListAdapter.setNewData(sell5Rows)
        buy5Rows.apply {
            clear()
            buy5Titles.forEach { s ->
                add(arrayOf(s, "", ""))
            }
        }
        buy5ListAdapter.setNewData(buy5Rows)
        // Builds the three bottom tabs. Their order must match the index casts in submitOrder. The
        // page and tab listeners below are registered with empty bodies.
        strade_hvp.run {
            val items = getStringArray5(R.array.strade_sim_detail_my_tab_titles).asList()
            tabFragments.clear()
            tabFragments.add(SimulateMyPositionFragment.newInstance())
            tabFragments.add(SimulateTodayDealFragment.newInstance())
            tabFragments.add(SimulateTodayCommissionFragment.newInstance())
            val adapter = CommonPagerAdapter(childFragmentManager, tabFragments, items)
            setIsAnimation(true)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
            // With the limit equal to the tab count, all three child fragments stay alive, so
            // submitOrder can call requestData on whichever tab is current.
            offscreenPageLimit = tabFragments.size
            setAdapter(adapter)
            strade_tab_layout.run {
                setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(position: Int) {
                    }

                    override fun onTabReselect(position: Int) {
                    }
                })
                setViewPager(strade_hvp)
            }
        }
        // Tapping a search result or a history entry selects that stock and records it in the
        // search history.
        searchListAdapter = StockSearchListAdapter(mContext).apply {
            setOnItemClickListener { _, _, position ->
                getItem(position)?.apply {
                    selectStock(stockname, stockcode, innercode)
                    SimulateTradeUtils.addSearchHistory(this@SimulateBuySellFragment.mContext, this)
                }
            }
        }
        strade_search_rv.run {
            val animator: SimpleItemAnimator = DefaultItemAnimator()
            animator.supportsChangeAnimations = false
            itemAnimator = animator
            setHasFixedSize(true)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@SimulateBuySellFragment.mContext)
                    .size(dp2px(0.5f))
                    .margin(dp2px(16f))
                    .color(getColor(R.color.strade_c_E8E8E8))
                    .showLastDivider()
                    .build()
            )
            adapter = searchListAdapter
        }
        // Toggles the search panel. Opening it reloads the history list first, so the panel shows
        // the latest saved entries.
        strade_stock_aciv.run {
            val cl = ClickProxy(View.OnClickListener {
                if (strade_search_group.visibility == View.GONE) {
                    refreshSearchHistory()
                    strade_stock_aciv.setImageResource(R.mipmap.strade_icon_up_arrow_grey_big)
                    strade_search_group.visibility = View.VISIBLE
                } else {
                    strade_search_group.visibility = View.GONE
                    strade_stock_aciv.setImageResource(R.mipmap.strade_icon_down_arrow_grey_big)
                }
            }, 500)
            setOnClickListener(cl)
        }
        // Swaps the stock label for the editable field. The field is prefilled with the selected
        // code, or with the label text when no stock is selected, and then gets the cursor at the
        // end and the keyboard.
        strade_stock_actv.run {
            val cl = ClickProxy(View.OnClickListener {
                strade_stock_acet.apply {
                    if (stockCode.length > 0) {
                        setText(stockCode)
                    } else {
                        setText(strade_stock_actv.text)
                    }
                }
                strade_stock_actv.apply {
                    visibility = View.GONE
                    text = ""
                }
                strade_stock_acet.apply {
                    requestFocus()
                    setSelection(text?.length ?: 0)
                    KeyboardUtils.showKeyboard(this)
                }
            })
            setOnClickListener(cl)
        }
        // Losing focus closes the panel, zeroes searchId and copies the field text back into the
        // label. Gaining focus with an empty field only shows the arrow.
        strade_stock_acet.run {
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (text.isNullOrEmpty()) {
                        strade_stock_aciv.run {
                            setImageResource(R.mipmap.strade_icon_down_arrow_grey_big)
                            visibility = View.VISIBLE
                        }
                    }
                } else {
                    strade_stock_aciv.run {
                        setImageResource(R.mipmap.strade_icon_down_arrow_grey_big)
                        visibility = View.VISIBLE
                    }
                    strade_search_group.visibility = View.GONE
                    searchId = 0
                    strade_stock_actv.apply {
                        text = strade_stock_acet.text
                        visibility = View.VISIBLE
                    }
                }
            }
            // Acts only while the field has focus, so text set while the field is unfocused starts
            // no search.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (strade_stock_acet.isFocused) {
                        if (s != null) {
                            if (s.isNotEmpty()) {
                                strade_stock_aciv.visibility = View.GONE
                                // A non-empty edit hides the arrow and schedules a search tagged
                                // with the new searchId. If a stock is currently shown, resetAll
                                // drops it, because the text no longer names that stock.
                                searchId++
                                scheduleSearch(searchId)
                                if (strade_latest_group.visibility == View.VISIBLE) {
                                    resetAll()
                                }
                            } else {
                                strade_stock_aciv.run {
                                    setImageResource(R.mipmap.strade_icon_down_arrow_grey_big)
                                    visibility = View.VISIBLE
                                }
                                strade_search_group.visibility = View.GONE
                                searchId = 0
                                if (strade_latest_group.visibility == View.VISIBLE) {
                                    resetAll()
                                }
                            }
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        }
        // Tapping outside hides the keyboard. If the field is focused, clearFocus lets the focus
        // listener close the search. Otherwise the same closing steps run directly here.
        strade_search_status_v.run {
            val cl = ClickProxy(View.OnClickListener {
                KeyboardUtils.hideKeyboard(strade_stock_acet)
                if (strade_stock_acet.isFocused) {
                    strade_stock_acet.clearFocus()
                } else {
                    strade_stock_aciv.run {
                        setImageResource(R.mipmap.strade_icon_down_arrow_grey_big)
                        visibility = View.VISIBLE
                    }
                    strade_search_group.visibility = View.GONE
                    searchId = 0
                    strade_stock_actv.apply {
                        text = strade_stock_acet.text
                        visibility = View.VISIBLE
                    }
                }
            })
            setOnClickListener(cl)
        }
        // A second outside area that behaves exactly like the first one.
        strade_search_status_v_2.run {
            val cl = ClickProxy(View.OnClickListener {
                strade_search_status_v.performClick()
            })
            setOnClickListener(cl)
        }
        // After the history is cleared, the arrow's performClick toggles the panel, which closes
        // it when it is open.
        strade_search_clear_history_actv.run {
            val cl = ClickProxy(View.OnClickListener {
                SimulateTradeUtils.clearSearchHistory(this@SimulateBuySellFragment.mContext)
                strade_stock_aciv.performClick()
            })
            setOnClickListener(cl)
        }
        // A preset quantity tab writes its own text into the amount field. The suppress flag is
        // raised before setText so the amount watcher keeps this tab checked.
        strade_trade_amount_ctv.run {
            clearCheck()
            setOnCheckTabChangedListener(object : CheckTabView.OnCheckTabChangedListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    val amount = this@run.getCheckedTabTextView()?.text
                    amountTextSuppressed = true
                    strade_amount_acet.run {
                        setText(amount)
                        setSelection(amount?.length ?: 0)
                    }
                    // The amount watcher already ran these two updates during setText. Calling
                    // them again here recomputes with the final field state.
                    updateTempTotalAmount()
                    updateTradeButton()
                }
            })
        }
        // Every price change toggles the hint and recomputes the affordable quantity and the
        // total. The trade button depends on the price only for limit orders, so it is refreshed
        // only in that mode.
        strade_price_acet.run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s == null || s.isEmpty()) {
                        strade_price_hint_actv.visibility = View.VISIBLE
                    } else {
                        strade_price_hint_actv.visibility = View.GONE
                    }
                    updateCanTradeAmount()
                    updateTempTotalAmount()
                    if (orderType == ORDER_TYPE_LIMIT) {
                        updateTradeButton()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        }
        // A change made by a preset tab consumes the suppress flag once. Any other edit, including
        // clearing the field, unchecks the preset tab. For example, tapping the "500" tab fills
        // the field and keeps the tab checked, and typing a digit afterwards clears the check.
        strade_amount_acet.run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (amountTextSuppressed) {
                        amountTextSuppressed = false
                    } else if (s == null || s.isEmpty()) {
                        strade_trade_amount_ctv.clearCheck()
                    } else {
                        if (strade_trade_amount_ctv.checkedRadioButtonId != -1) {
                            strade_trade_amount_ctv.clearCheck()
                        }
                    }
                    updateTempTotalAmount()
                    updateTradeButton()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
        }
        // Price minus ignores an empty field and market orders. A price at or below 0.01 clears
        // the field, and anything higher drops by 0.01, so 10.52 becomes 10.51 and 0.01 becomes
        // empty.
        strade_price_sub_sb.run {
            val cl = ClickProxy(View.OnClickListener {
                if (strade_price_acet.text.isNullOrEmpty()) {
                    return@OnClickListener
                }
                if (orderType == ORDER_TYPE_MARKET) {
                    return@OnClickListener
                }
                val amount = strade_price_acet.text.toString()
                when (BigDecimalUtils.compare(amount, PRICE_STEP)) {
                    -1, 0 -> {
                        strade_price_acet.run {
                            SimulateTradeUtils.setTextKeepCursor(this, "")
                        }
                    }
                    1 -> {
                        strade_price_acet.run {
                            SimulateTradeUtils.setTextKeepCursor(this, BigDecimalUtils.subtract(amount, PRICE_STEP))
                        }
                    }
                }
            }, 300)
            setOnClickListener(cl)
        }
        // Price plus starts an empty field at 0.01 and otherwise adds 0.01. Market orders are
        // ignored because their price field is disabled.
        strade_price_add_sb.run {
            val cl = ClickProxy(View.OnClickListener {
                if (orderType == ORDER_TYPE_MARKET) {
                    return@OnClickListener
                }
                if (strade_price_acet.text.isNullOrEmpty()) {
                    strade_price_acet.run {
                        SimulateTradeUtils.setTextKeepCursor(this, PRICE_STEP)
                    }
                } else {
                    strade_price_acet.run {
                        val amount = BigDecimalUtils.add(this.text.toString(), PRICE_STEP)
                        SimulateTradeUtils.setTextKeepCursor(this, amount)
                    }
                }
            }, 300)
            setOnClickListener(cl)
        }
        // Quantity minus clears the field at or below 100 and otherwise subtracts 100, so 300
        // becomes 200 and 100 becomes empty.
        strade_amount_sub_sb.run {
            val cl = ClickProxy(View.OnClickListener {
                if (strade_amount_acet.text.isNullOrEmpty()) {
                    return@OnClickListener
                }
                val amount = strade_amount_acet.text.toString()
                when (BigDecimalUtils.compare(amount, AMOUNT_STEP)) {
                    -1, 0 -> {
                        strade_amount_acet.run {
                            SimulateTradeUtils.setTextKeepCursor(this, "")
                        }
                    }
                    1 -> {
                        strade_amount_acet.run {
                            SimulateTradeUtils.setTextKeepCursor(this, BigDecimalUtils.subtract(amount, AMOUNT_STEP))
                        }
                    }
                }
            }, 300)
            setOnClickListener(cl)
        }
        // Quantity plus starts at 100 or adds 100. When a stock is selected, it refuses to go past
        // maxTradeAmount: with a maximum of 500 and a current 500, the candidate 600 compares as
        // larger, so a toast appears and the field is unchanged.
        strade_amount_add_sb.run {
            val cl = ClickProxy(View.OnClickListener {
                val amt = if (strade_amount_acet.text.isNullOrEmpty()) {
                    AMOUNT_STEP
                } else {
                    BigDecimalUtils.add(strade_amount_acet.text.toString(), AMOUNT_STEP)
                }
                if (stockCode.isNotEmpty() && BigDecimalUtils.compare(maxTradeAmount, amt) < 0) {
                    showToast(
                        if (tradeType == 1) {
                            "买入量不能超过可买数"
                        } else {
                            "卖出量不能超过可卖数"
                        }
                    )
                    return@OnClickListener
                }
                strade_amount_acet.run {
                    SimulateTradeUtils.setTextKeepCursor(this, amt)
                }
            }, 300)
            setOnClickListener(cl)
        }
        // Copies the limit-down price from the latest book into the price field, but only for
        // limit orders and only once a book has arrived.
        strade_lower_limit_actv.run {
            val cl = ClickProxy(View.OnClickListener {
                if (orderType == ORDER_TYPE_MARKET) {
                    return@OnClickListener
                }
                bsEntity?.let {
                    strade_price_acet.run {
                        SimulateTradeUtils.setTextKeepCursor(this, it.limitDown)
                    }
                }
            })
            setOnClickListener(cl)
        }
        // Same as the limit-down button, but copies the limit-up price.
        strade_daily_limit_actv.run {
            val cl = ClickProxy(View.OnClickListener {
                if (orderType == ORDER_TYPE_MARKET) {
                    return@OnClickListener
                }
                bsEntity?.let {
                    strade_price_acet.run {
                        SimulateTradeUtils.setTextKeepCursor(this, it.rasingLimit)
                    }
                }
            })
            setOnClickListener(cl)
        }
        kLineChartAdapter = KLineAdapter()
        strade_kline_chart.run {
            setAdapter(kLineChartAdapter)
        }
        // Shows or hides the intraday chart and flips the arrow to match.
        strade_time_share_sb.run {
            val cl = ClickProxy(View.OnClickListener {
                if (strade_kline_chart.visibility == View.GONE) {
                    strade_kline_chart.visibility = View.VISIBLE
                    strade_time_share_sb.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.strade_icon_up_arrow_grey,
                        0
                    )
                } else {
                    strade_kline_chart.visibility = View.GONE
                    strade_time_share_sb.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.strade_icon_down_arrow_grey,
                        0
                    )
                }
            }, 500)
            setOnClickListener(cl)
        }
        // The trade button only opens the confirmation dialog. All checks and the submission
        // happen in showConfirmDialog and submitOrder.
        strade_trade_sb.run {
            val cl = ClickProxy(View.OnClickListener {
                showConfirmDialog()
            })
            setOnClickListener(cl)
        }
        // Preselection needs all three identifiers, because the book poll uses the stock code and
        // the quote poll uses the inner code.
        if (argStockName.isNotEmpty() && argStockCode.isNotEmpty() && argInnerCode.isNotEmpty()) {
            selectStock(argStockName, argStockCode, argInnerCode)
        }
    }

    /**
     * Restarts book polling, and with it the quote poll, each time the fragment becomes visible.
     * This matches the cancellations in onSupportInvisible. With no stock selected,
     * requestBuySell5 returns immediately.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        requestBuySell5(true)
    }

    @SuppressLint("SetTextI18n")
    fun selectStock(
        stockName: String,
        stockCode: String,
        innerCode: String,
        fromOtherPage: Boolean = false
    ) {
        this.stockName = stockName
        this.stockCode = stockCode
        this.innerCode = innerCode
        // Cleared so the previous stock's quantity cap and book cannot be used until the new
        // stock's first response arrives.
        maxTradeAmount = ""
        bsEntity = null
        strade_stock_acet.run {
            setText("${stockName} ${stockCode}")
        }
        if (fromOtherPage) {
            strade_stock_acet.run {
                clearFocus()
            }
            strade_stock_aciv.run {
                setImageResource(R.mipmap.strade_icon_down_arrow_grey_big)
                visibility = View.VISIBLE
            }
            strade_search_group.visibility = View.GONE
            searchId = 0
            strade_stock_actv.apply {
                text = strade_stock_acet.text
                visibility = View.VISIBLE
            }
        } else {
            strade_search_status_v.performClick()
        }
        strade_latest_group.visibility = View.VISIBLE
        strade_latest_price_actv.run {
            resetTextView(this)
        }
        strade_up_down_actv.run {
            resetTextView(this)
        }
        strade_up_down_rate_actv.run {
            resetTextView(this)
        }
        strade_temp_total_amount_group.visibility = View.GONE
        // Clearing both fields fires their watchers, which hide the total and reset the quantity
        // text, because bsEntity is now null.
        strade_price_acet.setText("")
        strade_amount_acet.setText("")
        strade_lower_limit_actv.run {
            resetTextView(this)
        }
        strade_daily_limit_actv.run {
            resetTextView(this)
        }
        strade_can_trade_amount_actv.run {
            resetTextView(this)
        }
        strade_trade_amount_ctv.clearCheck()
        sell5ListAdapter.setNewData(sell5Rows)
        buy5ListAdapter.setNewData(buy5Rows)
        requestBuySell5(true)
    }

    /**
     * Stops both polls while the fragment is hidden and hides the keyboard so it does not stay up
     * over another page.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        cancelDisposable(stockBSRequest)
        cancelDisposable(quoteRequest)
        KeyboardUtils.hideKeyboard(strade_stock_acet)
    }

    /**
     * Applies the texts and button tints that depend on the trade type: red shapes and buy texts
     * for 1, blue shapes and sell texts for 2. Any other value leaves the layout as inflated.
     */
    private fun updateOrderTypeViews() {
        when (tradeType) {
            1 -> {
                strade_price_hint_actv.setText(R.string.strade_buy_price)
                strade_amount_acet.setHint(R.string.strade_buy_amount)
                strade_can_trade_amount_title_actv.setText(R.string.strade_can_buy)
                strade_trade_sb.setText(R.string.strade_buy_in)
                strade_price_sub_sb.run {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.strade_icon_sub,
                        0,
                        0,
                        0
                    )
                    setShapeSolidColor(
                        getColor(R.color.strade_c_FF424A_4)
                    ).setShapeStrokeColor(
                        getColor(R.color.strade_c_FF424A_40)
                    ).setUseShape()
                }
                strade_price_add_sb.run {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.strade_icon_plus,
                        0,
                        0,
                        0
                    )
                    setShapeSolidColor(
                        getColor(R.color.strade_c_FF424A_4)
                    ).setShapeStrokeColor(
                        getColor(R.color.strade_c_FF424A_40)
                    ).setUseShape()
                }
                strade_amount_sub_sb.run {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.strade_icon_sub,
                        0,
                        0,
                        0
                    )
                    setShapeSolidColor(
                        getColor(R.color.strade_c_FF424A_4)
                    ).setShapeStrokeColor(
                        getColor(R.color.strade_c_FF424A_40)
                    ).setUseShape()
                }
                strade_amount_add_sb.run {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.strade_icon_plus,
                        0,
                        0,
                        0
                    )
                    setShapeSolidColor(
                        getColor(R.color.strade_c_FF424A_4)
                    ).setShapeStrokeColor(
                        getColor(R.color.strade_c_FF424A_40)
                    ).setUseShape()
                }
            }
            2 -> {
                strade_price_hint_actv.setText(R.string.strade_sell_price)
                strade_amount_acet.setHint(R.string.strade_sell_amount)
                strade_can_trade_amount_title_actv.setText(R.string.strade_can_sell)
                strade_trade_sb.setText(R.string.strade_sell_out)
                strade_price_sub_sb.run {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.strade_icon_sub_sell,
                        0,
                        0,
                        0
                    )
                    setShapeSolidColor(
                        getColor(R.color.strade_c_458CF5_4)
                    ).setShapeStrokeColor(
                        getColor(R.color.strade_c_458CF5_40)
                    ).setUseShape()
                }
                strade_price_add_sb.run {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.strade_icon_plus_sell,
                        0,
                        0,
                        0
                    )
                    setShapeSolidColor(
                        getColor(R.color.strade_c_458CF5_4)
                    ).setShapeStrokeColor(
                        getColor(R.color.strade_c_458CF5_40)
                    ).setUseShape()
                }
                strade_amount_sub_sb.run {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.strade_icon_sub_sell,
                        0,
                        0,
                        0
                    )
                    setShapeSolidColor(
                        getColor(R.color.strade_c_458CF5_4)
                    ).setShapeStrokeColor(
                        getColor(R.color.strade_c_458CF5_40)
                    ).setUseShape()
                }
                strade_amount_add_sb.run {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.strade_icon_plus_sell,
                        0,
                        0,
                        0
                    )
                    setShapeSolidColor(
                        getColor(R.color.strade_c_458CF5_4)
                    ).setShapeStrokeColor(
                        getColor(R.color.strade_c_458CF5_40)
                    ).setUseShape()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestBuySell5(requestQuote: Boolean) {
        if (TextUtils.isEmpty(stockCode)) {
            return
        }
        // Cancelling first means only one book poll runs. Clearing bsEntity makes the dependent
        // calculations wait for fresh data.
        cancelDisposable(stockBSRequest)
        bsEntity = null
        // A one-shot flag: the quote poll starts only after the first good book response, because
        // requestStockQuote reads bsEntity.market to choose between the stock and fund APIs.
        var reqQuoteAfterGetMarket = requestQuote
        val params = HashMap<String, String>()
        params["contest"] = "1"
        params["stockcode"] = stockCode
        // Counts successful responses, so the price prefill and buy quantity run only on the first
        // one and later polls do not overwrite what the user typed.
        var loopCount = 0
        stockBSRequest = launchLoopT(
            request = TradeApiClient.getInstance().swwApi.stockBS(params),
            success = {
                if (it.result == "1") {
                    bsEntity = it
                    if (reqQuoteAfterGetMarket) {
                        reqQuoteAfterGetMarket = false
                        requestStockQuote()
                    }
                    val sellRows = ArrayList<Array<String>>()
                    val buyRows = ArrayList<Array<String>>()
                    // Sell rows run from ask5 down to ask1, while buy rows start at bid1. The best
                    // ask and the best bid therefore sit at the inner ends of the two lists.
                    sellRows.add(arrayOf(sell5Titles[0], it.positions.ask5p, it.positions.ask5v))
                    sellRows.add(arrayOf(sell5Titles[1], it.positions.ask4p, it.positions.ask4v))
                    sellRows.add(arrayOf(sell5Titles[2], it.positions.ask3p, it.positions.ask3v))
                    sellRows.add(arrayOf(sell5Titles[3], it.positions.ask2p, it.positions.ask2v))
                    sellRows.add(arrayOf(sell5Titles[4], it.positions.ask1p, it.positions.ask1v))
                    sell5ListAdapter.setNewData(sellRows)
                    buyRows.add(arrayOf(buy5Titles[0], it.positions.bid1p, it.positions.bid1v))
                    buyRows.add(arrayOf(buy5Titles[1], it.positions.bid2p, it.positions.bid2v))
                    buyRows.add(arrayOf(buy5Titles[2], it.positions.bid3p, it.positions.bid3v))
                    buyRows.add(arrayOf(buy5Titles[3], it.positions.bid4p, it.positions.bid4v))
                    buyRows.add(arrayOf(buy5Titles[4], it.positions.bid5p, it.positions.bid5v))
                    buy5ListAdapter.setNewData(buyRows)
                    // The limit labels refresh on every poll. The limit-up label uses the red
                    // content color and the limit-down label the plain content color.
                    strade_daily_limit_actv.run {
                        setText(SimulateTradeUtils.formatValueOrDefault(this@SimulateBuySellFragment.mContext, it.rasingLimit))
                        setTextColor(
                            SimulateTradeUtils.getContentRedColor(
                                this@SimulateBuySellFragment.mContext,
                                it.rasingLimit
                            )
                        )
                    }
                    strade_lower_limit_actv.run {
                        setText(SimulateTradeUtils.formatValueOrDefault(this@SimulateBuySellFragment.mContext, it.limitDown))
                        setTextColor(SimulateTradeUtils.getContentColor(this@SimulateBuySellFragment.mContext, it.limitDown))
                    }
                    // Buy prefills the best ask, or the best bid if the ask is zero, on the first
                    // response and for limit orders only. It then computes the affordable quantity
                    // on the first response in either order mode.
                    when (tradeType) {
                        1 -> {
                            if (loopCount < 1) {
                                if (orderType == ORDER_TYPE_LIMIT) {
                                    val ask1 = it.positions.ask1p.replace("-", "").replace("+", "")
                                    if (BigDecimalUtils.compare(ask1, "0") != 0) {
                                        strade_price_acet.setText(
                                            ask1
                                        )
                                    } else {
                                        val bid1 = it.positions.bid1p.replace("-", "").replace("+", "")
                                        if (BigDecimalUtils.compare(bid1, "0") != 0) {
                                            strade_price_acet.setText(
                                                bid1
                                            )
                                        }
                                    }
                                }
                                updateCanTradeAmount()
                            }
                        }
                        // Sell prefills the best bid, or the best ask if the bid is zero, on the
                        // first response for limit orders. The sellable quantity comes straight
                        // from maxSell on every poll.
                        2 -> {
                            if (loopCount < 1 && orderType == ORDER_TYPE_LIMIT) {
                                val bid1 = it.positions.bid1p.replace("-", "").replace("+", "")
                                if (BigDecimalUtils.compare(bid1, "0") != 0) {
                                    strade_price_acet.setText(bid1)
                                } else {
                                    val ask1 = it.positions.ask1p.replace("-", "").replace("+", "")
                                    if (BigDecimalUtils.compare(ask1, "0") != 0) {
                                        strade_price_acet.setText(
                                            ask1
                                        )
                                    }
                                }
                            }
                            maxTradeAmount = it.maxSell.toString()
                            strade_can_trade_amount_actv.run {
                                setText("${it.maxSell}${getString(R.string.strade_stock_unit)}")
                                setTextColor(getColor(R.color.strade_c_FF424A))
                            }
                        }
                    }
                    // Incremented only inside the result "1" branch, so failed responses do not
                    // use up the one-time prefill.
                    loopCount++
                }
            },
            loopDelay = 3
        )
    }

    /**
     * Each call starts its own 500 ms timer and hands the fragment and the edit counter to
     * SearchTimerConsumer. The disposable goes to the base class's collection, and earlier timers
     * are not cancelled here.
     */
    private fun scheduleSearch(editCount: Long) {
        val disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchTimerConsumer(this, editCount))
        addDisposable(disposable)
    }

    /**
     * Repeats the quote request for innerCode with a loopDelay of 3. The market value comes from
     * the current book and defaults to "1" when there is none. Market "10" or "11" goes to the
     * fund quote API, and any other value goes to the stock quote API.
     */
    private fun requestStockQuote() {
        if (TextUtils.isEmpty(innerCode)) {
            return
        }
        val market = bsEntity?.market ?: "1"
        cancelDisposable(quoteRequest)
        val params = HashMap<String, String>()
        params["type"] = "0"
        params["code"] = innerCode
        params["auto"] = "1"
        params["strictDevice"] = "1"
        quoteRequest = launchLoopT(
            request = if (market != "10" && market != "11") {
                TradeApiClient.getInstance().shqApi.stockQuoteData(params)
            } else {
                TradeApiClient.getInstance().shqApi.fundQuoteData(params)
            },
            success = { quote ->
                if (!TextUtils.isEmpty(quote.openstatus) && !quote.timedata.isNullOrEmpty()) {
                    // All three header fields share one color, derived from the sign of the
                    // change.
                    val color = SimulateTradeUtils.getChangeColor(mContext, quote.updown)
                    strade_latest_price_actv.run {
                        text = quote.nowv
                        setTextColor(color)
                    }
                    strade_up_down_actv.run {
                        text = quote.updown
                        setTextColor(color)
                    }
                    strade_up_down_rate_actv.run {
                        text = quote.updownrate
                        setTextColor(color)
                    }
                    // The chart scale factor is 10 to the power of the number of decimals in the
                    // current price. "12.345" has a dot at index 2 and length 6, giving 3 decimals
                    // and a factor of 1000. A price with no dot, such as "12", uses a factor of
                    // 100 and 2 decimals.
                    val dotIndex = quote.nowv.indexOf(".")
                    if (dotIndex == -1) {
                        strade_kline_chart.run {
                            decimalPlaces = 100f
                            setDecimalCounts(2)
                        }
                    } else {
                        strade_kline_chart.run {
                            // 小数位数决定价格放大倍数
                            val counts = quote.nowv.length - 1 - dotIndex
                            decimalPlaces = 1f
                            for (i in 1..counts) {
                                decimalPlaces *= 10f
                            }
                            setDecimalCounts(counts)
                        }
                    }
                    // The previous close is multiplied by the same factor, so "10.00" at a factor
                    // of 100 becomes 1000. An empty previous close becomes 0.
                    strade_kline_chart.preClose = if (TextUtils.isEmpty(quote.preclose)) {
                        0f
                    } else {
                        quote.preclose.toFloat() * strade_kline_chart.decimalPlaces
                    }
                    quote.timedata?.let { timedata ->
                        kLineEntities.clear()
                        // reverse() reorders the response's own list in place before the entities
                        // are built from it.
                        timedata.reverse()
                        for (item in timedata) {
                            val entity = KLineEntity()
                            entity.PreClose = strade_kline_chart.preClose
                            // Open and Close are both taken from curp. Any empty price, volume or
                            // value field becomes 0.
                            entity.Close = if (TextUtils.isEmpty(item.curp)) 0f else item.curp.toFloat()
                            // The point times are parsed with the pattern yyyyMMddHHmmss.
                            entity.DateTime = DateUtils2.parseTimeMillis(item.times, "yyyyMMddHHmmss")
                            entity.Open = if (TextUtils.isEmpty(item.curp)) 0f else item.curp.toFloat()
                            entity.Volume = if (TextUtils.isEmpty(item.curvol)) 0f else item.curvol.toFloat()
                            entity.Value = if (TextUtils.isEmpty(item.curvalue)) 0f else item.curvalue.toFloat()
                            kLineEntities.add(entity)
                        }
                        kLineChartAdapter.setData(kLineEntities)
                    }
                }
            },
            loopDelay = 3
        )
    }

    /**
     * Puts a text view back into its "no data" state: the default placeholder text in grey.
     */
    private fun resetTextView(tv: TextView) {
        tv.setText(R.string.strade_default_text)
        tv.setTextColor(getColor(R.color.strade_c_9999A3))
    }

    @SuppressLint("SetTextI18n")
    private fun updateCanTradeAmount() {
        if (tradeType != 1) {
            return
        }
        if ((strade_price_acet.text.isNullOrEmpty() && orderType == ORDER_TYPE_LIMIT) || (bsEntity == null && orderType == ORDER_TYPE_MARKET)) {
            maxTradeAmount = ""
            resetTextView(strade_can_trade_amount_actv)
            return
        }
        val price =
            if (orderType == ORDER_TYPE_LIMIT) {
                strade_price_acet.text.toString()
            } else {
                bsEntity!!.rasingLimit
            }
        bsEntity?.run {
            // Rounds down to whole lots: with assets of 10000 and a price of 10, priceMul is 1000,
            // the division gives 10 and the amount is 1000 shares.
            val priceMul = BigDecimalUtils.multiply(price, AMOUNT_STEP)
            var amount = BigDecimalUtils.multiply(
                BigDecimalUtils.divide3(
                    avaliableAsset,
                    priceMul,
                    0,
                    RoundingMode.DOWN
                ), AMOUNT_STEP, 0,
                RoundingMode.DOWN
            )
            //当最大可买的总价格小于预估的总价格的时候，需自动降低可买数量
            while (BigDecimalUtils.compare(
                    BigDecimalUtils.multiply(
                        BigDecimalUtils.multiply(amount, price),
                        "1.00025"
                    ), avaliableAsset
                ) == 1
            ) {
                // Removes one lot at a time while amount × price × 1.00025 exceeds the assets.
                // 1000 × 10 × 1.00025 = 10002.5 is over 10000, so the amount drops to 900, and
                // 9002.25 fits.
                amount = BigDecimalUtils.subtract(amount, AMOUNT_STEP)
            }
            maxTradeAmount = amount
            strade_can_trade_amount_actv.run {
                setText("${maxTradeAmount}${getString(R.string.strade_stock_unit)}")
                setTextColor(getColor(R.color.strade_c_FF424A))
            }
        }
    }

    /**
     * Shows price × quantity only when both are known. The price is the typed one for limit
     * orders. For market orders it is the limit-up price on buy and the limit-down price on sell,
     * so 10.52 × 200 shows 2104. Any missing input hides the row.
     */
    private fun updateTempTotalAmount() {
        if (strade_price_acet.text.isNullOrEmpty() && orderType == ORDER_TYPE_LIMIT) {
            strade_temp_total_amount_group.visibility = View.GONE
            return
        }
        if (bsEntity == null && orderType == ORDER_TYPE_MARKET) {
            strade_temp_total_amount_group.visibility = View.GONE
            return
        }
        if (strade_amount_acet.text.isNullOrEmpty()) {
            strade_temp_total_amount_group.visibility = View.GONE
            return
        }
        val price =
            if (orderType == ORDER_TYPE_LIMIT) {
                strade_price_acet.text.toString()
            } else {
                if (tradeType == 1) {
                    bsEntity!!.rasingLimit
                } else {
                    bsEntity!!.limitDown
                }
            }
        val amount = strade_amount_acet.text.toString()
        strade_temp_total_amount_actv.setText(
            BigDecimalUtils.multiply(price, amount)
        )
        strade_temp_total_amount_group.visibility = View.VISIBLE
    }

    //重置所有交易图表信息
    private fun resetAll() {
        stockName = ""
        stockCode = ""
        innerCode = ""
        maxTradeAmount = ""
        bsEntity = null
        strade_latest_group.visibility = View.GONE
        strade_latest_price_actv.run {
            resetTextView(this)
        }
        strade_up_down_actv.run {
            resetTextView(this)
        }
        strade_up_down_rate_actv.run {
            resetTextView(this)
        }
        strade_temp_total_amount_group.visibility = View.GONE
        // Clearing the fields fires their watchers. The trade button ends disabled, because the
        // stock identifiers are already empty.
        strade_price_acet.setText("")
        strade_amount_acet.setText("")
        strade_lower_limit_actv.run {
            resetTextView(this)
        }
        strade_daily_limit_actv.run {
            resetTextView(this)
        }
        strade_can_trade_amount_actv.run {
            resetTextView(this)
        }
        strade_trade_amount_ctv.clearCheck()
        sell5ListAdapter.setNewData(sell5Rows)
        buy5ListAdapter.setNewData(buy5Rows)
        cancelDisposable(stockBSRequest)
        cancelDisposable(quoteRequest)
    }

    /**
     * Validates the order and opens the confirmation dialog. It needs a selected inner code and an
     * amount, plus a price for limit orders. Limit checks run only when bsEntity holds a non-empty
     * limit value that parses as a number.
     */
    private fun showConfirmDialog() {
        if (TextUtils.isEmpty(innerCode)) {
            return
        }
        val price = strade_price_acet.text.toString()
        val amount = strade_amount_acet.text.toString()
        if ((price.isNullOrEmpty() && orderType == ORDER_TYPE_LIMIT) || amount.isNullOrEmpty()) {
            return
        }
        if (bsEntity != null && bsEntity!!.rasingLimit != null && bsEntity!!.rasingLimit.isNotEmpty()) {
            var isNumber = true
            try {
                bsEntity?.run {
                    rasingLimit?.toDouble()
                }
            } catch (e: Exception) {
                isNumber = false
            }
            if (isNumber) {
                // A price above the limit-up price is rejected with a toast, and no dialog opens.
                if (BigDecimalUtils.compare(price, bsEntity?.rasingLimit ?: "10000") == 1) {
                    showToast(getString(R.string.strade_trade_price_bigger_than_daily_limit))
                    return
                }
            }
        }
        if (bsEntity != null && bsEntity!!.limitDown != null && bsEntity!!.limitDown.isNotEmpty()) {
            var isNumber = true
            try {
                bsEntity?.run {
                    limitDown?.toDouble()
                }
            } catch (e: Exception) {
                isNumber = false
            }
            if (isNumber) {
                // A price below the limit-down price is rejected the same way.
                if (BigDecimalUtils.compare(price, bsEntity?.limitDown ?: "0") == -1) {
                    showToast(getString(R.string.strade_trade_price_smaller_than_lower_limit))
                    return
                }
            }
        }
        // The dialog receives the order details and an account label built as "accountID (user
        // name)". Its callback hands both dialog buttons to submitOrder so they can be locked
        // while the request runs.
        confirmDialog = TradeConfirmDialog.newInstance()
        confirmDialog!!.setOrderInfo(
            tradeType,
            orderType,
            "${bsEntity?.accountID ?: ""} (${SimTradeManager.getSimTradeInterface().getUserName()})",
            stockCode,
            stockName,
            price,
            amount
        ) { cancel, confirm ->
            submitOrder(orderType, cancel, confirm)
        }
        confirmDialog!!.showDialog(mContext.supportFragmentManager)
    }

    /**
     * Posts the order. Without a book it does nothing. A market order sends the limit-up price
     * minus 0.01 on buy and the limit-down price plus 0.01 on sell, so a limit-up of 11.00 becomes
     * 10.99.
     */
    private fun submitOrder(orderType: String, cancelSb: SuperButton, confirmSb: SuperButton) {
        bsEntity ?: return
        var price = strade_price_acet.text.toString()
        val amount = strade_amount_acet.text.toString()
        if (orderType != ORDER_TYPE_LIMIT) {
            price = if (tradeType == 1) {
                BigDecimalUtils.subtract(bsEntity!!.rasingLimit, PRICE_STEP)
            } else {
                BigDecimalUtils.add(bsEntity!!.limitDown, PRICE_STEP)
            }
        }
        val params = mapOf(
            "innerCode" to innerCode,
            "contest" to "1",
            "price" to price,
            "amount" to amount,
            "type" to tradeType.toString(),
            "share" to orderType
        )
        // The first block passed to launchT makes both dialog buttons unclickable, and the success
        // and error blocks make them clickable again.
        launchT({
            cancelSb.isClickable = false
            confirmSb.isClickable = false
        }, TradeApiClient.getInstance().swwApi.stockDelegateAdd(params), {
            cancelSb.isClickable = true
            confirmSb.isClickable = true
            // Only result "1" counts as accepted. The dialog is closed and cleared, and the server
            // message is shown with each full-width comma turned into a line break.
            if (it.result == "1") {
                confirmDialog?.run {
                    dismissAllowingStateLoss()
                    confirmDialog = null
                }
                ToastUtil.showCustomToast(
                    mContext,
                    it.message.replace("，", "\n"),
                    if (tradeType == 1) {
                        R.layout.strade_view_custom_toast_buy
                    } else {
                        R.layout.strade_view_custom_toast_sell
                    }
                )
                // Clears both inputs. A fresh book poll without a quote restart resets loopCount,
                // so the next response prefills the price and the buy quantity again.
                strade_price_acet.setText("")
                strade_amount_acet.setText("")
                requestBuySell5(false)
                // Refreshes only the tab that is currently shown. The casts depend on the order in
                // which tabFragments was filled.
                when (strade_tab_layout.currentTab) {
                    0 -> {
                        (tabFragments[0] as SimulateMyPositionFragment).requestData()
                    }
                    1 -> {
                        (tabFragments[1] as SimulateTodayDealFragment).requestData()
                    }
                    2 -> {
                        (tabFragments[2] as SimulateTodayCommissionFragment).requestData()
                    }
                }
            } else {
                // A rejected order shows the server message, or the network error text when the
                // message is empty. The dialog stays open for a retry.
                showToast(if (TextUtils.isEmpty(it.message)) getString(R.string.strade_network_error) else it.message)
            }
        }, {
            cancelSb.isClickable = true
            confirmSb.isClickable = true
            showToast(getString(R.string.strade_network_error))
        })
    }

    /**
     * Disables the trade button and greys its shape.
     */
    private fun disableTradeButton() {
        strade_trade_sb.run {
            isEnabled = false
            setShapeSolidColor(getColor(R.color.strade_c_D8D8D8)).setUseShape()
        }
    }

    /**
     * Enables the trade button and tints it red for buy or blue for sell, matching
     * updateOrderTypeViews.
     */
    private fun enableTradeButton() {
        strade_trade_sb.run {
            isEnabled = true
            setShapeSolidColor(getColor(if (tradeType == 1) R.color.strade_c_FF424A else R.color.strade_c_458CF5))
                .setUseShape()
        }
    }

    /**
     * The button is enabled only when a stock is fully identified. A limit order also needs both a
     * price and an amount, and a market order needs only an amount.
     */
    private fun updateTradeButton() {
        if (TextUtils.isEmpty(stockName) || TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(
                innerCode
            )
        ) {
            disableTradeButton()
            return
        }
        if (orderType == ORDER_TYPE_LIMIT) {
            if (!TextUtils.isEmpty(strade_price_acet.text.toString()) && !TextUtils.isEmpty(
                    strade_amount_acet.text.toString()
                )
            ) {
                enableTradeButton()
            } else {
                disableTradeButton()
            }
        } else {
            if (!TextUtils.isEmpty(strade_amount_acet.text.toString())
            ) {
                enableTradeButton()
            } else {
                disableTradeButton()
            }
        }
    }

    /**
     * Reloads the saved search history into the result list. With an empty history, the adapter
     * gets null and the "no history" label replaces the clear button.
     */
    private fun refreshSearchHistory() {
        val list = SimulateTradeUtils.getSearchHistory(mContext)
        if (list.isEmpty()) {
            searchListAdapter.updateSearch("", null)
            strade_search_clear_history_actv.visibility = View.GONE
            strade_search_no_history_actv.visibility = View.VISIBLE
        } else {
            searchListAdapter.updateSearch("", list)
            strade_search_clear_history_actv.visibility = View.VISIBLE
            strade_search_no_history_actv.visibility = View.GONE
        }
    }
}
