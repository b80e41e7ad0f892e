/*
 * Shows a live list of plates, fetched by request code 911, where each plate row can expand to
 * list its stocks, plus a count header, subscription footer and contact details. initView wires
 * the views and listeners and adds a TopicFragment. onFirstVisible shows the loading tip, and
 * every onFragmentResume reloads through refreshData. A successful response goes, in this order,
 * to bindData, to the host's SubscribeListener and to bindProductMisc. The autoExpandFirst flag is
 * shared with PlateAdapter: the refresh button sets it, and the first row clears it once it has
 * expanded itself.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.quant.quantproduct.SubscribeListener
import com.talrevel.stock.activity.quant.quantproduct.data.DragonTigerBean
import com.talrevel.stock.activity.quant.quantproduct.data.DragonTigerData
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.ImageUtil
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Fragment for the currently listed plates; the host activity must implement SubscribeListener.
 */
class DragonTigerBoardNowFragment : BaseLazyLoadFragment() {

    private var refreshLayout: SmartRefreshLayout? = null

    private var countText: TextView? = null

    private var refreshBtn: ImageView? = null

    private var blockGroup: RadioGroup? = null

    private var recyclerView: RecyclerView? = null

    private var data: DragonTigerData? = null

    private var adapter: PlateAdapter? = null

    //榜单类型
    private var plateType: Int = 1

    /**
     * While true, PlateAdapter expands the row at position 0 during binding and then clears this
     * flag; only the refresh button sets it back to true.
     */
    private var autoExpandFirst = true

    /**
     * Host activity seen through its listener interface; it receives subscribed, expirytime and
     * url on every successful response.
     */
    private var subscribeListener: SubscribeListener? = null

    private var dangerTipText: TextView? = null

    private var servicePhoneLayout: ConstraintLayout? = null

    private var servicePhoneText: TextView? = null

    private var supervisePhoneLayout: ConstraintLayout? = null

    private var supervisePhoneText: TextView? = null

    private var bottomText: TextView? = null

    companion object DragonTigerFactory{
        /**
         * Use this instead of the constructor so the fragment gets an empty argument Bundle and
         * isInflateLazy set to true before it is attached.
         */
        fun newInstance():DragonTigerBoardNowFragment{
            val args = Bundle()
            val fragment = DragonTigerBoardNowFragment()
            fragment.arguments = args
            fragment.isInflateLazy = true
            return fragment
        }
    }
    override fun initView(mView: View?) {
        super.initView(mView)
        // The cast throws ClassCastException if the host activity does not implement
        // SubscribeListener.
        subscribeListener = baseActivity as SubscribeListener
        countText = mView?.findViewById(R.id.onBoardCount)
        refreshBtn = mView?.findViewById(R.id.refreshBtn)
        blockGroup = mView?.findViewById(R.id.blockGroup)
        recyclerView = mView?.findViewById(R.id.nowRecyclerView)
        refreshLayout = mView?.findViewById(R.id.refreshLayout)

        dangerTipText = mView?.findViewById(R.id.dangerTipText)
        servicePhoneLayout = mView?.findViewById(R.id.servicePhoneLayout)
        supervisePhoneLayout = mView?.findViewById(R.id.supervisePhoneLayout)
        servicePhoneText = mView?.findViewById(R.id.servicePhoneText)
        supervisePhoneText = mView?.findViewById(R.id.supervisePhoneText)
        bottomText = mView?.findViewById(R.id.bottomText)

        // Resets autoExpandFirst so the first plate opens again after reloading; autoRefresh fires
        // the refresh listener below, which calls refreshData.
        refreshBtn?.setOnClickListener {
            autoExpandFirst = true
            refreshLayout?.autoRefresh()
        }

        refreshLayout?.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
        // Maps radioBlock1 to plateType 1, radioBlock2 to 4 and radioBlock3 to 3, then reloads at
        // once; other ids are ignored, and autoExpandFirst is not reset here.
        blockGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.radioBlock1 -> {
                        plateType = 1
                        refreshData()
                    }
                    R.id.radioBlock2 -> {
                        plateType = 4
                        refreshData()
                    }
                    R.id.radioBlock3 -> {
                        plateType = 3
                        refreshData()
                    }
                }
            }
        })

        recyclerView?.layoutManager = LinearLayoutManager(baseActivity)
        adapter = PlateAdapter()
        recyclerView?.adapter = adapter

        // Puts TopicFragment.create(2, true) into topicFrameLayout; this runs each time initView
        // runs.
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.topicFrameLayout, TopicFragment.create(2,true))
        transaction.commit()

    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Anchors the tip helper on the list and shows loading, which both callbacks in
        // refreshData hide again.
        setTipView(recyclerView)
        tipsHelper?.showLoading(true,false)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Reloads on every resume, not only on the first showing, so data is refetched whenever
        // the fragment returns.
        refreshData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dragontiger_now
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Sends plateType and the token from UserSessionManager with request 911 and keeps the
     * disposable in mDisposables. Success hides loading, ends the pull refresh, then binds. Errors
     * only stop the indicators, so the previously bound list stays on screen.
     */
    private fun refreshData(){
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("plateType",plateType))
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(
            false,false,911, params,false,
            DragonTigerBean::class.java, object : RxHttpRequest.ResultCallback<DragonTigerBean>{
                override fun onResult(data: DragonTigerBean) {
                    tipsHelper?.hideLoading()
                    refreshLayout?.finishRefresh()
                    bindData(data.data)
                    // Reports the subscription state to the host on every successful reload, not
                    // just the first one.
                    subscribeListener?.hasSubscribed(data.data.subscribed, data.data.expirytime, data.data.url)
                    bindProductMisc(data.data.productmisc)
                }
            }, object : RxHttpRequest.ErrorCallback{
                override fun onError(e: Throwable) {
                    e.stackTrace
                    tipsHelper?.hideLoading()
                    refreshLayout?.finishRefresh()
                }
            })
        )

    }

    /**
     * Fills the risk tip and both phone numbers. The click listeners are replaced on each
     * response, so a tap dials the most recently received number through CommonUtils.callPhone.
     */
    private fun bindProductMisc(productMisc:Productmisc){
        dangerTipText?.text = productMisc.dangertip
        servicePhoneText?.text = productMisc.servicephone
        supervisePhoneText?.text = productMisc.supervisephone
        servicePhoneLayout?.setOnClickListener { CommonUtils.callPhone(baseActivity, productMisc.servicephone) }
        supervisePhoneLayout?.setOnClickListener { CommonUtils.callPhone(baseActivity, productMisc.supervisephone) }

    }

    private fun bindData(data: DragonTigerData) {
        this.data = data

        // For example, time "09:45", count 12, shcount 7 and szcount 5 give "09:45
        // 12只个股(沪7,深5)实时上榜".
        countText?.text = data.stockcount.time + "  " + data.stockcount.count + "只个股"+"(沪" + data.stockcount.shcount + ",深" + data.stockcount.szcount+")实时上榜"

        // Replaces the whole plate list, so every row is rebound through PlateAdapter.convert.
        adapter?.setNewData(data.realtimeplates)

        // A subscribed user sees the expiry text; otherwise the footer shows the subscribe prompt.
        var text = if(data.subscribed){
            "有效期至" + data.expirytime
        }else {
            "立即订阅"
        }
        bottomText?.text = text

        // The listener captures this response's data. Taps open WebActivity with data.url only
        // when not subscribed and do nothing otherwise.
        bottomText?.setOnClickListener {
            if(!data.subscribed){
                val requestContext = ActivityRequestContext()
                requestContext.url = data.url
                moveNextActivity(WebActivity::class.java, requestContext)
            }
        }

    }

    /**
     * Binds one MarginBlock per row: its name, stock count and rate, plus a collapsible nested
     * list of its stocks.
     */
    private inner class PlateAdapter : BaseQuickAdapter<MarginBlock, BaseViewHolder>(R.layout.item_dragontiger_stock) {
        override fun convert(helper: BaseViewHolder, block: MarginBlock) {
            val detailsLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val arrow_left = helper.getView<ImageView>(R.id.arrow_left)
            val detailsRecyclerView = helper.getView<RecyclerView>(R.id.detailsRecyclerView)

            helper.setText(R.id.typeName, block.platename)
            helper.setText(R.id.stockCount, block.count.toString())
            helper.setTextColor(R.id.updownRate, ImageUtil.getChangeColor(block.rate))

            // Picks the rate background from its sign. A null rate or one without a leading sign
            // gets the e8e8e8 shape, "-1.20%" gets the 00a93b shape, and "+2.31%" gets the fff424a
            // shape.
            if(block.rate==null){
                helper.setBackgroundRes(R.id.updownRate,R.drawable.shape_arc_button_e8e8e8)
            }else{
                if(block.rate!!.startsWith("-")){
                    helper.setBackgroundRes(R.id.updownRate,R.drawable.shape_arc_button_00a93b)
                }else if(block.rate!!.startsWith("+")){
                    helper.setBackgroundRes(R.id.updownRate,R.drawable.shape_arc_button_fff424a)
                }else{
                    helper.setBackgroundRes(R.id.updownRate,R.drawable.shape_arc_button_e8e8e8)
                }
            }

            helper.setText(R.id.updownRate, block.rate)

            // Rotates the arrow in step with the animation: fraction 0.5 gives 45 degrees and
            // fully expanded gives 90.
            detailsLayout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener{
                override fun onExpansionUpdate(expansionFraction: Float) {
                    arrow_left?.rotation = expansionFraction * 90
                }
            })

            // Rows are recycled, so a view left expanded by an earlier block is collapsed here.
            // Otherwise it would show the previous block's stocks under this block's header.
            if(detailsLayout.isExpanded()){
                detailsLayout.collapse()
                detailsLayout.visibility = View.GONE
            }

            // Toggles the details. Each expansion builds a new StockDetailAdapter over
            // block.stocks, with an empty view showing quant_emptyview for blocks that have no
            // stocks.
            helper.itemView.setOnClickListener {
                if(detailsLayout.isExpanded()){
                    detailsLayout.collapse()
                    detailsLayout.visibility = View.GONE
                }else {
                    detailsLayout.expand()
                    detailsLayout.visibility = View.VISIBLE

                    val list = block.stocks
                    val adapter = StockDetailAdapter()
                    detailsRecyclerView.layoutManager = LinearLayoutManager(baseActivity)
                    detailsRecyclerView.adapter = adapter

                    val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, detailsRecyclerView, false)
                    val emptyImg = emptyView.findViewById<ImageView>(R.id.emptyImg) as ImageView
                    emptyImg.setImageResource(R.drawable.quant_emptyview)
                    adapter.setEmptyView(emptyView)
                    // The tag stays on the view across recycling and marks that the divider
                    // decoration is already added. Without it, every expansion would stack another
                    // decoration and widen the gaps.
                    if(detailsRecyclerView.tag == null) {
                        detailsRecyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity)
                            .listType(2)
                            .leftMargin(16.dpToPx())
                            .rightMargin(16.dpToPx())
                            .build())
                        detailsRecyclerView.tag = true
                    }

                    adapter.setNewData(list)
                }
            }

            val button = helper.getView<ImageView>(R.id.showDetailsBtn)
            // Opens the plate or stock screen through RequestManager2 using this block's
            // innercode, market, platename, platecode and platetype.
            button.setOnClickListener {
                RequestManager2.openPlateOrStock(block.innercode, block.market, block.platename, block.platecode, block.platetype, block.innercode)
            }

            // Only position 0 is auto-expanded, and only while the flag is set. performClick runs
            // the row listener above, so the details are filled exactly as on a tap. The flag is
            // cleared only when this code did the expanding, so it stays true if the row was
            // already open.
            if(autoExpandFirst && helper.adapterPosition == 0) {
                if (!detailsLayout.isExpanded()) {
                    helper.itemView.performClick()
                    autoExpandFirst = false
                }
            }

        }
    }

    /**
     * Binds one MarginStock per detail row. Each of the three values is coloured by
     * ImageUtil.getChangeColor of its own string. Tapping opens the stock using the market id
     * derived from item.market by MarketTypeUtil.
     */
    private inner class StockDetailAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_dragon_stock_details) {
        override fun convert(helper: BaseViewHolder, item: MarginStock) {
            helper.setText(R.id.stockName, item.stockname)
            helper.setText(R.id.stockcode, item.stockcode)
            helper.setText(R.id.value2, item.mainnetinflow)
            helper.setTextColor(R.id.value2, ImageUtil.getChangeColor(item.mainnetinflow))
            helper.setText(R.id.value3, item.mainnetinflowrate)
            helper.setTextColor(R.id.value3, ImageUtil.getChangeColor(item.mainnetinflowrate))
            helper.setText(R.id.value4, item.rate)
            helper.setTextColor(R.id.value4, ImageUtil.getChangeColor(item.rate))

            helper.itemView.setOnClickListener {
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.market), item.innercode, item.stockcode, item.stockname, item.market)
            }
        }

    }


}
