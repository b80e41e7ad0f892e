/*
 * Shows a board that depends on a subscription: a list of stocks and a list of plates, both filled
 * by one request whose plateType comes from a radio group. initView finds the views, initData
 * attaches the adapters and their empty views, and setEvent wires pull-to-refresh and the radio
 * group. The first-visible callback, refresh, radio changes and onSubscriptionChanged all run
 * requestData, whose response fills both adapters and binds the footer texts. The adapters read
 * the shared fields subscribed and url when they bind a row or handle a tap. If the user is not
 * subscribed, names are masked and taps open url instead of the stock.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.quant.quantproduct.data.DragonGetMoneyBean
import com.talrevel.stock.activity.quant.quantproduct.data.DragonGetMoneyData
import com.talrevel.stock.activity.quant.quantproduct.data.DragonStock
import com.talrevel.stock.activity.quant.quantproduct.data.DragonTopData
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.Action
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * All views are nullable and reached with safe calls, so every bind and listener step quietly does
 * nothing when initView found no matching id.
 */
class DragonTigerBoardGetMoneyFragment : BaseQuantProductFragment() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var listRecyclerView: RecyclerView? = null
    private var blockRecyclerView: RecyclerView? = null
    private var blockGroup: RadioGroup? = null

    private var dangerTipText: TextView? = null
    private var servicePhoneLayout: ConstraintLayout? = null
    private var supervisePhoneLayout: ConstraintLayout? = null
    private var servicePhoneText: TextView? = null
    private var supervisePhoneText: TextView? = null
    private var subscribeText: TextView? = null

    /**
     * Created once in initData and reused across requests; each response replaces their data with
     * setNewData instead of building new adapters.
     */
    private var listAdapter: DragonStockAdapter? = null
    private var blockAdapter: MarginBlockAdapter? = null

    /**
     * The adapters read this when a row is bound or tapped, not when the adapter is created. A
     * change only shows after the rows are bound again, which the next requestData response
     * causes.
     */
    private var subscribed = false
    /**
     * Sent as the plateType request parameter. It starts at 1, which matches the first radio
     * button in setEvent.
     */
    private var plateType: Int = 1
    /**
     * Set from each response's url in bindGetMoneyData. Every tap from a user who is not
     * subscribed, in any adapter, opens this value.
     */
    private var url = ""
    /**
     * Raised by each requestData call. A response is applied only if its captured number still
     * equals this field, so older responses arriving late are dropped.
     */
    private var requestSeq = 0

    /**
     * Stores the new state first, then reloads, so the rows bound from the response already use
     * the new masking and click behaviour.
     */
    fun onSubscriptionChanged(b: Boolean) {
        subscribed = b
        requestData()
    }

     /**
      * The views must be looked up before initData and setEvent run, because both methods use
      * these fields through safe calls and would silently skip any field still null.
      */
     override  fun initView(view:View?){
           super.initView(view)
         // This id is taken from com.hz.hkus.R rather than the app's own R class, so the inflated
         // layout must contain that module's refreshLayout id.
         refreshLayout = view?.findViewById(com.hz.hkus.R.id.refreshLayout)

         listRecyclerView = view?.findViewById(R.id.listView)
        blockRecyclerView = view?.findViewById(R.id.blocksListView)
        blockGroup = view?.findViewById(R.id.blockGroup)

        dangerTipText = view?.findViewById(R.id.dangerTipText)
        servicePhoneLayout = view?.findViewById(R.id.servicePhoneLayout)
        supervisePhoneLayout = view?.findViewById(R.id.supervisePhoneLayout)
        servicePhoneText = view?.findViewById(R.id.servicePhoneText)
        supervisePhoneText = view?.findViewById(R.id.supervisePhoneText)
        subscribeText = view?.findViewById(R.id.bottomText)
        initData()
        setEvent()

    }

    /**
     * The first load happens here and not in initView, so nothing is requested until the fragment
     * is first shown.
     */
    override   fun onFirstVisible(){
         super.onFirstVisible()
        requestData()
    }

    override fun onFragmentResume(){
        super.onFragmentResume()
        CommonUtils.checkSignAgreement(codeA, Action { loadAgreement(codeA) })
    }

    /**
     * Each call starts a new request even if an earlier one is still pending. Ordering is handled
     * by requestSeq, not by cancelling the earlier request.
     */
    override  fun requestData(){
        super.requestData()
        var mPostList = ArrayList<KeyValueData>()
        mPostList.add(KeyValueData("plateType", plateType))
        mPostList.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        // Example: a radio change sends seq 1, then a pull-to-refresh sends seq 2. If response 1
        // arrives after that, 1 != 2 and it is ignored, so the list cannot show the older plate
        // type.
        val seq = ++requestSeq
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 891, mPostList, false, DragonGetMoneyBean::class.java, object : RxHttpRequest.ResultCallback<DragonGetMoneyBean> {
            override  fun onResult(bean:DragonGetMoneyBean){
                if (seq != requestSeq) return
                refreshLayout?.finishRefresh()
                // The stocks feed the main list and the plate entries feed the block list. A null
                // or empty list makes each adapter show the empty view set up in initData.
                listAdapter?.setNewData(bean.data.stocks)
                blockAdapter?.setNewData(bean.data.plate)
                // Product details are bound before the subscription footer. Both read only from
                // this response, so their order does not matter for the result.
                bindProductMisc(bean.data.productmisc)
                bindGetMoneyData(bean.data)
            }
        },object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                // The error path does not compare the sequence number, so any failed request ends
                // the refresh animation, including one that a newer request has replaced.
                refreshLayout?.finishRefresh(false)
                NetworkErrorCallback.onError(e)
            }
        }))
    }

    override  fun getLayoutId():Int{
        return R.layout.fragment_dragontiger_getmoney
    }

    override  fun onDestroyView(){
        super.onDestroyView()
    }

    private object NetworkErrorCallback:RxHttpRequest.ErrorCallback{
        override fun onError(e:Throwable){
            e.stackTrace
        }
    }

    // type 0: buy tags, 1: sell tags, 2: general label
    private fun addTags(type: Int, tagsArrayList: ArrayList<String>?, layout: FlexboxLayout) {
        // A null list leaves the layout and its visibility untouched. A non-null list, even an
        // empty one, makes the layout visible.
        tagsArrayList?.run {
            layout.visibility = View.VISIBLE
            for (tag in tagsArrayList) {
                val button = SuperButton(baseActivity)
                // Each tag is 17dp tall with 1dp left and top margins, so tags in the flex layout
                // sit 1dp apart.
                val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(17))
                layoutParams.setMargins(dpToPx(1), dpToPx(1), 0, 0)
                button.layoutParams = layoutParams

                button.text = tag
                button.maxLines = 1
                button.setPadding(dpToPx(2), dpToPx(0), dpToPx(2), dpToPx(0))
                button.setShapeCornersRadius(dpToPx(1).toFloat())
                button.setShapeSolidColor(Color.parseColor("#21FF424A"))
                button.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                button.setGravity(Gravity.CENTER)
                // Type 0 keeps the default colours set above. Types 1 and 2 overwrite both the
                // solid colour and the text colour, so the defaults must be set first.
                if (type == 1) {
                    button.setShapeSolidColor(Color.parseColor("#2100A93B"))
                    button.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
                }
                if (type == 2) {
                    button.setShapeSolidColor(Color.parseColor("#219999A3"))
                    button.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4))
                }
                // Called after all shape settings so the button draws with the final colour chosen
                // for its type.
                button.setUseShape()
                layout.addView(button)
            }
        }
    }


    /**
     * Runs on every successful response. It replaces url and the footer click listener each time,
     * so the listener always holds the latest response.
     */
    private fun bindGetMoneyData(b: DragonGetMoneyData) {
        this.url = b.url
        // If subscribed, the footer shows a fixed prefix followed by b.expirytime. Otherwise it
        // shows a fixed prompt to subscribe.
        val string: String = if (subscribed) "有效期至" + b.expirytime else "立即订阅"
        if (subscribeText != null) {
            subscribeText!!.text = string
        }
        if (subscribeText != null) {
            // subscribed is checked when the tap happens, not when the listener is set. A
            // subscribed user's tap does nothing, while others are sent to WebActivity with b.url.
            subscribeText!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!subscribed) {
                        val context = ActivityRequestContext()
                        context.url = b.url
                        moveNextActivity(WebActivity::class.java, context)
                    }
                }
            })
        }
    }

    /**
     * Each response rebinds the three texts and replaces both phone click listeners, so a call
     * always uses the numbers from the latest response.
     */
    private fun bindProductMisc(b: Productmisc) {
        if (dangerTipText != null) {
            dangerTipText!!.text = b.dangertip
        }
        if (servicePhoneText != null) {
            servicePhoneText!!.text = b.servicephone
        }
        if (supervisePhoneText != null) {
            supervisePhoneText!!.text = b.supervisephone
        }
        servicePhoneLayout?.setOnClickListener { CommonUtils.callPhone(baseActivity, b.servicephone) }

        supervisePhoneLayout?.setOnClickListener { CommonUtils.callPhone(baseActivity, b.supervisephone) }
    }


    /**
     * Builds the empty-state view used by the main list and the block list. It is inflated against
     * the given RecyclerView without being attached to it.
     */
    private fun createEmptyView(recyclerView: RecyclerView): View? {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        (emptyView.findViewById<ImageView>(R.id.emptyImg) as ImageView).setImageResource(R.drawable.quant_emptyview)
        val layoutParams = emptyView.layoutParams
        layoutParams.width = AppEnvironment.screenWidth
        // Integer division runs before the multiplication. For a screen height of 1000, 1000/6 is
        // 166, times 2 gives 332 instead of 333.
        layoutParams.height = AppEnvironment.screenHeight / 6 * 2
        return emptyView
    }

    /**
     * The main list gets a 16dp-inset divider and its empty view after its adapter is set. The
     * block list gets its empty view before its adapter is attached.
     */
    private fun initData() {
        listAdapter = DragonStockAdapter()
        val layoutManager = LinearLayoutManager(baseActivity)
        listRecyclerView?.layoutManager = layoutManager
        listRecyclerView?.adapter = listAdapter!!
        listRecyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity).listType(2).leftMargin(dpToPx(16)).rightMargin(dpToPx(16)).build())
        // run only calls createEmptyView when the RecyclerView was found. Otherwise the adapter's
        // emptyView is set to null.
        listAdapter!!.emptyView = listRecyclerView?.run { createEmptyView(this) }

        blockAdapter = MarginBlockAdapter()
        val blockLayoutManager = LinearLayoutManager(baseActivity)
        blockRecyclerView?.layoutManager = blockLayoutManager
        blockAdapter!!.emptyView = blockRecyclerView?.run { createEmptyView(this) }
        blockRecyclerView?.adapter = blockAdapter!!
    }

    /**
     * Every trigger here goes through requestData, so all of them share the same stale-response
     * guard.
     */
    private fun setEvent() {
        refreshLayout?.setOnRefreshListener { requestData() }
        // The radio buttons do not map to values in order. radioBlock1 sends 1, radioBlock2 sends
        // 4 and radioBlock3 sends 3. An unknown id changes nothing and sends no request.
        blockGroup?.setOnCheckedChangeListener { radioGroup, checkID ->
            when (checkID) {
                R.id.radioBlock1 -> {
                    plateType = 1
                    requestData()
                }
                R.id.radioBlock2 -> {
                    plateType = 4
                    requestData()
                }
                R.id.radioBlock3 -> {
                    plateType = 3
                    requestData()
                }
            }
        }
    }

    /**
     * Binds one stock row. The row's expandable section holds nested buy-side and sell-side lists,
     * which are filled only when value5 is tapped.
     */
    inner class DragonStockAdapter : BaseQuickAdapter<DragonStock, BaseViewHolder>(R.layout.item_dragontiger_getmoney) {

        override  fun convert(helper:BaseViewHolder,b:DragonStock){

            val layout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val operateBtn = helper.getView<TextView>(R.id.operateBtn)
            // The operate button is enabled only for subscribed users. It is rechecked on every
            // bind, so it follows the flag after a reload.
            operateBtn.isEnabled = subscribed
            val buyTop5RecyclerView = helper.getView<RecyclerView>(R.id.buyTop5RecyclerView)
            val sellTop5RecyclerView = helper.getView<RecyclerView>(R.id.sellTop5RecyclerView)
            // RecyclerView reuses row views, so a row expanded for an earlier stock is collapsed
            // and hidden here, and its arrow is reset to the down icon.
            if (layout.isExpanded()) {
                layout.collapse()
                layout.visibility = View.GONE
                operateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
            }

            // Users who are not subscribed see a fixed placeholder name and a masked code in one
            // accent colour instead of the real stock name and code.
            if (subscribed) {
                helper.setText(R.id.stockName, b.stockname).setTextColor(R.id.stockName, ContextCompat.getColor(context!!, R.color.NC1))
                helper.setText(R.id.stockcode, b.stockcode).setTextColor(R.id.stockcode, ContextCompat.getColor(context!!, R.color.NC4))
            } else {
                helper.setText(R.id.stockName, "订阅查看").setTextColor(R.id.stockName, ContextCompat.getColor(context!!, R.color.NC12))
                helper.setText(R.id.stockcode, "******").setTextColor(R.id.stockcode, ContextCompat.getColor(context!!, R.color.NC12))
            }

            // These three figures and the top-5 sums are shown whether or not the user is
            // subscribed. Only the name, code and tags are masked.
            helper.setText(R.id.value2, b.ratioup).setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(b.ratioup))
            helper.setText(R.id.value3, b.netinrate).setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(b.netinrate))
            helper.setText(R.id.value4, b.rate).setTextColor(R.id.value4, StockDisplayUtils.colorForNegative(b.rate))

            helper.setText(R.id.buyTotalTitle2, b.buytop5buysum)
            helper.setText(R.id.buyTotalSellTitle2, b.buytop5salesum)
            helper.setText(R.id.buyTotalTitle3, b.buytop5ratio).setTextColor(R.id.buyTotalTitle3, StockDisplayUtils.colorForNegative(b.buytop5ratio))
            helper.setText(R.id.sellTotalTitle2, b.saletop5buysum)
            helper.setText(R.id.sellTotalBuyTitle2, b.saletop5salesum)
            helper.setText(R.id.sellTotalTitle3, b.saletop5ratio).setTextColor(R.id.sellTotalTitle3, StockDisplayUtils.colorForNegative(b.saletop5ratio))
            // The listing reason is shown as a fixed prefix joined with b.sbly_data, so a null
            // value appears as the text "null".
            helper.setText(R.id.reason, "上榜理由：" + b.sbly_data)

            // The listener is set again on every bind, so it always acts on the stock currently
            // bound to this reused row.
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!subscribed) {
                        RequestManager2.openWebUrl(url)
                        return
                    }
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(b.market), b.innercode, b.stockcode, b.stockname, b.market)
                }
            })
            var stockTagsLayout = helper.getView<FlexboxLayout>(R.id.stockTagsLayout)
            // Tags are cleared on every bind before any are added, so tags from an earlier stock
            // bound to this reused row never pile up.
            stockTagsLayout.removeAllViews()
            // When not subscribed, no tags are added, and the layout keeps whatever visibility it
            // had before.
            if (subscribed) {

                if (b.buy_label != null) {
                    addTags(0, b.buy_label, stockTagsLayout)
                }
                if (b.sell_label != null) {
                    addTags(1, b.sell_label, stockTagsLayout)
                }
                // A non-empty general label is always shown. The layout is hidden only when the
                // general label, buy tags and sell tags are all null or empty.
                if (!TextUtils.isEmpty(b.label)) {
                    var sortsTags = ArrayList<String>()
                    sortsTags.add(b.label)
                    addTags(2, sortsTags, stockTagsLayout)
                } else {
                    if (b.buy_label.isNullOrEmpty()) {
                        if (b.sell_label.isNullOrEmpty()) {
                            stockTagsLayout.visibility = View.GONE
                        }
                    }
                }
            }

            // Tapping the details area only collapses it; expanding is done via value5
            layout.setOnClickListener(object : View.OnClickListener {
                // Users who are not subscribed are sent to url before any expansion check, the
                // same as on the row and value5 taps.
                override fun onClick(v: View) {
                    if (!subscribed) {
                        RequestManager2.openWebUrl(url)
                        return
                    }
                    if (layout.isExpanded()) {
                        layout.collapse()
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                    }
                }
            })
            // The only control in the shown code that expands the details. Every expansion builds
            // new adapters for both nested lists from this stock's buytop5 and selltop5.
            helper.getView<TextView>(R.id.value5).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!subscribed) {
                        RequestManager2.openWebUrl(url)
                        return
                    }
                    if (layout.isExpanded()) {
                        layout.collapse()
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_down), null)
                    } else {
                        layout.expand()
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseActivity, R.drawable.arrow_blue_up), null)

                        // The adapters are rebuilt on each expand and not kept per row, so a
                        // reused row cannot show the previous stock's top-5 data.
                        var dataList = b.buytop5
                        var buyTop5Adapter = DragonTopDataAdapter()
                        var layoutManager = LinearLayoutManager(baseActivity)
                        buyTop5RecyclerView.layoutManager = layoutManager
                        buyTop5RecyclerView.adapter = buyTop5Adapter
                        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, buyTop5RecyclerView, false)
                        (emptyView.findViewById<ImageView>(R.id.emptyImg) as ImageView).setImageResource(R.drawable.quant_emptyview)
                        // Decorations are kept across adapter swaps, so adding one only when the
                        // count is zero stops dividers from piling up over repeated expands.
                        if (buyTop5RecyclerView.itemDecorationCount == 0) {
                            buyTop5RecyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity).listType(2).leftMargin(dpToPx(10)).rightMargin(dpToPx(10)).build())
                        }
                        buyTop5Adapter.emptyView = emptyView
                        buyTop5Adapter.setNewData(dataList)
                        // A tap released on the inner list is forwarded to the details layout
                        buyTop5RecyclerView.setOnTouchListener { _, event ->
                            if (event.action == MotionEvent.ACTION_UP) {
                                layout.performClick()
                            }
                            // Returning false lets the nested list handle the touch as usual.
                            // Because the layout's click listener only collapses, a tap that ends
                            // on the list closes the details.
                            false
                        }

                        // The sell-side list is set up the same way as the buy side, including the
                        // decoration guard and the touch forwarding that collapses the details.
                        dataList = b.selltop5
                        buyTop5Adapter = DragonTopDataAdapter()
                        layoutManager = LinearLayoutManager(baseActivity)
                        sellTop5RecyclerView.layoutManager = layoutManager
                        sellTop5RecyclerView.adapter = buyTop5Adapter
                        val emptyViewSell = layoutInflater.inflate(R.layout.ngw_list_empty, sellTop5RecyclerView, false)
                        (emptyViewSell.findViewById<ImageView>(R.id.emptyImg) as ImageView).setImageResource(R.drawable.quant_emptyview)
                        if (sellTop5RecyclerView.itemDecorationCount == 0) {
                            sellTop5RecyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity).listType(2).leftMargin(dpToPx(10)).rightMargin(dpToPx(10)).build())
                        }
                        buyTop5Adapter.emptyView = emptyViewSell
                        buyTop5Adapter.setNewData(dataList)
                        sellTop5RecyclerView.setOnTouchListener { _, event ->
                            if (event.action == MotionEvent.ACTION_UP) {
                                layout.performClick()
                            }
                            false
                        }
                    }
                }
            })
        }
    }

    /**
     * Binds one row of a nested top-5 list: name, buy value, sell value, proportion, then a tag
     * strip built from item.label.
     */
    private inner class DragonTopDataAdapter : BaseQuickAdapter<DragonTopData, BaseViewHolder>(R.layout.item_dragontiger_getmoney_item) {
        override  fun convert(helper:BaseViewHolder,item:DragonTopData){
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.buyValue, item.buy)
            helper.setText(R.id.sellValue, item.sell)
            helper.setText(R.id.value3, item.proportion).setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.proportion))
            val tagsLayout = helper.getView<FlexboxLayout>(R.id.tagsLayout)
            tagsLayout.removeAllViews()
            // A null label returns right after clearing the tags, leaving the strip's visibility
            // as it was on the last bind of this reused row.
            val label = item.label ?: return
            // An empty label list hides the tag strip and stops. Otherwise the strip is made
            // visible before the tags are added.
            if (label.isEmpty()) {
                helper.setGone(R.id.tagsLayout, false)
                return
            }
            helper.setVisible(R.id.tagsLayout, true)
            for (tag in label) {
                val button = SuperButton(baseActivity)
                button.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(17))
                button.text = tag
                button.setPadding(dpToPx(2), 0, dpToPx(2), dpToPx(0))
                button.setShapeCornersRadius(dpToPx(1).toFloat())
                button.setShapeSolidColor(Color.parseColor("#21FF424A"))
                button.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                button.setGravity(Gravity.CENTER)
                // The sell-style colours apply to every tag in the row when item.index contains
                // the character 卖. This is decided per row, not per tag.
                if (item.index.contains("卖")) {
                    button.setShapeSolidColor(Color.parseColor("#2100A93B"))
                    button.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
                }
                // This check comes after the sell check, so a tag equal to "3日" gets the grey
                // style even in a sell row.
                if ("3日" == tag) {
                    button.setShapeSolidColor(Color.parseColor("#219999A3"))
                    button.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4))
                }
                button.setUseShape()
                tagsLayout.addView(button)
                // Spacer between tags
                val view = View(baseActivity)
                view.layoutParams = ViewGroup.LayoutParams(dpToPx(2), ViewGroup.LayoutParams.WRAP_CONTENT)
                tagsLayout.addView(view)
            }
        }
    }

    /**
     * Binds one plate row. It has a count of the plate's stocks, a rate badge, an expandable
     * section with a nested stock list, and a button that opens the plate.
     */
    inner class MarginBlockAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_dragontiger_stock) {
        override fun convert(helper: BaseViewHolder, item: MarginBlock) {
            val layout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val arrowLeft = helper.getView<ImageView>(R.id.arrow_left)
            val detailsRecyclerView = helper.getView<RecyclerView>(R.id.detailsRecyclerView)
            helper.setText(R.id.typeName, item.platename)
            // A null stocks list counts as 0, so the count never fails for a plate without stocks.
            helper.setText(R.id.stockCount, (item.stocks?.size ?: 0).toString())
            helper.setTextColor(R.id.updownRate, StockDisplayUtils.colorForNegative(item.rate))
            helper.setText(R.id.firstTxt, "占比突升")
            helper.setText(R.id.secondTxt, "净流入占比")
            // Only a rate starting with "-" gets the shape_arc_button_00a93b background. A null
            // rate, a "+" rate or an unsigned rate all get shape_arc_button_fff424a.
            if (item.rate == null) {
                helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_fff424a)
            } else {
                if (item.rate!!.startsWith("-")) {
                    helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_00a93b)
                } else if (item.rate!!.startsWith("+")) {
                    helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_fff424a)
                } else {
                    helper.setBackgroundRes(R.id.updownRate, R.drawable.shape_arc_button_fff424a)
                }
            }
            helper.setText(R.id.updownRate, item.rate)
            layout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                // The arrow turns in step with the expansion: an update value of 0.5 gives 45
                // degrees and 1 gives 90 degrees.
                override fun onExpansionUpdate(f: Float) {
                    arrowLeft?.rotation = f * 90
                }
            })
            // Any tap on the row toggles the details, whether or not the user is subscribed.
            // Masking is left to MarginStockAdapter's rows.
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (layout.isExpanded()) {
                        layout.collapse()
                    } else {
                        layout.expand()
                    }
                }
            })
            val blockStocks = item.stocks
            // A new nested adapter is made and filled on every bind, so the nested list always
            // shows the plate currently bound to this reused row.
            val stockAdapter = MarginStockAdapter()
            val layoutManager = LinearLayoutManager(baseActivity)
            detailsRecyclerView.layoutManager = layoutManager
            detailsRecyclerView.adapter = stockAdapter
            val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, detailsRecyclerView, false)
            (emptyView.findViewById<ImageView>(R.id.emptyImg) as ImageView).setImageResource(R.drawable.quant_emptyview)
            // As with the top-5 lists, the decoration is added only once per RecyclerView, because
            // this runs again each time the row is bound.
            if (detailsRecyclerView.itemDecorationCount == 0) {
                detailsRecyclerView.addItemDecoration(ItemDecorationBuilder(baseActivity).listType(2).leftMargin(dpToPx(16)).rightMargin(dpToPx(16)).build())
            }
            stockAdapter.emptyView = emptyView
            stockAdapter.setNewData(blockStocks)
            // Opening the plate ignores subscribed, unlike the stock taps, so users who are not
            // subscribed can also reach it.
            helper.getView<ImageView>(R.id.showDetailsBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    RequestManager2.openPlateOrStock(item.innercode, item.market, item.platename, item.platecode, item.platetype, item.innercode)
                }
            })
        }
    }

    /**
     * Binds one stock inside an expanded plate. It masks the name and code the same way
     * DragonStockAdapter does and reads the shared subscribed flag in the same way.
     */
    private inner class MarginStockAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_dragon_stock_details) {
        override   fun convert(helper:BaseViewHolder,b:MarginStock){
            // Only the name and code depend on subscribed. The three rate values below are always
            // shown and coloured by sign.
            if (subscribed) {
                helper.setText(R.id.stockName, b.stockname).setTextColor(R.id.stockName, ContextCompat.getColor(context!!, R.color.NC1))
                helper.setText(R.id.stockcode, b.stockcode).setTextColor(R.id.stockcode, ContextCompat.getColor(context!!, R.color.NC4))
            } else {
                helper.setText(R.id.stockName, "订阅查看").setTextColor(R.id.stockName, ContextCompat.getColor(context!!, R.color.NC12))
                helper.setText(R.id.stockcode, "******").setTextColor(R.id.stockcode, ContextCompat.getColor(context!!, R.color.NC12))
            }
            helper.setText(R.id.value2, b.ratioup).setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(b.ratioup))
            helper.setText(R.id.value3, b.netinrate).setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(b.netinrate))
            helper.setText(R.id.value4, b.rate).setTextColor(R.id.value4, StockDisplayUtils.colorForNegative(b.rate))
            // Users who are not subscribed are sent to the shared url. Subscribed users open the
            // stock, using the market id that MarketTypeUtil derives from b.market.
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!subscribed) {
                        RequestManager2.openWebUrl(url)
                        return
                    }
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(b.market), b.innercode, b.stockcode, b.stockname, b.market)
                }
            })
        }
    }

    companion object {

        /**
         * Returns a new fragment with an empty arguments bundle and setInflateLazy(true) already
         * called. No plate type is passed in, so requestData always starts with plateType 1.
         */
        fun createInstance():DragonTigerBoardGetMoneyFragment{
            val bundle = Bundle()
            val fragment = DragonTigerBoardGetMoneyFragment()
            fragment.arguments = bundle
            fragment.setInflateLazy(true)
            return fragment
        }
    }
}
