/*
 * Shows the stock cards of one of two stock pools for a chosen query date inside a room tab.
 * Loading starts in loadTabContent, which wires the views. Each reload first fetches the pool
 * list, picks a pool from the radio buttons, then fetches that pool's stocks for queryDate and
 * hands them to CardAdapter. queryDate and poolOpenTime are shared state: the pool response sets
 * poolOpenTime, which bounds the date picker, and a picked date rewrites queryDate and triggers
 * another fetch. The picker is built lazily, so it exists only after showTimePicker or
 * setPickerView has run.
 */
package com.talrevel.stock.chatroom.ui.text_live

import com.talrevel.base.ui.requireView
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.allen.library.shape.ShapeConstraintLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.ui.layout.dpToPx
import com.talrevel.base.ui.setVisible
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.DKHuntStockBean
import com.talrevel.stock.data.entity.kotlinData.DKHuntStockPoolkBean
import com.talrevel.stock.data.entity.kotlinData.HuntStock
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zentalia.futures.util.TimeUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class HuntStockFragment : RoomTabFragment(){

    /**
     * Created in initViews and null before that, so a stock response arriving earlier is dropped
     * by the safe calls.
     */
    private var adapter:CardAdapter?=null
    /**
     * Inflated once in initViews and attached to the adapter only when a stock response comes back
     * empty.
     */
    private var emptyView:View?=null

    private var placeholderText=""

    /**
     * Opening time of the selected pool, set by selectPool. showTimePicker reads its leading
     * year-month-day part as the earliest date that can be picked.
     */
    private var poolOpenTime=""
    private lateinit var timePickerView: TimePickerView

    /** The date picker; built in onInit, so it must not be read before. */
    internal fun requireTimePickerView(): TimePickerView = timePickerView

    /** Replaces the date picker; null keeps the current one. */
    internal fun setPickerView(picker: TimePickerView?) {
        // Assigning here marks the lateinit property as initialized, so the dateText tap handler
        // shows this picker instead of building its own.
        if (picker != null) timePickerView = picker
    }
    /**
     * Sent as the Time parameter of the stock request. It is set to the current date in initViews
     * and on pull-to-refresh, and to the picked date by the picker.
     */
    private var queryDate=""

    /**
     * Builds the date picker but does not show it. Its range runs from the pool's opening day to
     * now, with queryDate preselected.
     */
    private fun showTimePicker(){
        val selectedDate=Calendar.getInstance()
        try{
            // A value of the form "Y-M-D hh:mm" splits into "Y", "M" and "D hh:mm", and the space
            // split keeps only "D". Calendar months are zero-based, so a month of "03" is set as
            // 2.
            val dateArray=poolOpenTime.split("-").toTypedArray()
            selectedDate.set(dateArray[0].toInt(),dateArray[1].toInt() - 1,dateArray[2].split(" ").toTypedArray()[0].toInt())
        }catch (e:Exception){
            // Used when poolOpenTime is empty or not in that form, for example before any pool
            // response has arrived.
            selectedDate.set(2020,0,1)
        }

        val pvBuilder=TimePickerBuilder(mContext,object : OnTimeSelectListener{
            override fun onTimeSelect(date: Date?, v: View?) {
                val newDate=TimeUtils.date2String(date,TimeUtils.DEFAULT_SDF)
                requireView()?.findViewById<TextView>(R.id.dateText)?.let {
                    it.text=newDate
                }

                queryDate=newDate

                // The picked date goes through refreshData, so the pool list is fetched again and
                // the stocks reload for the new queryDate.
                refreshData()
                timePickerView.dismiss()
            }
        })
        val selectedQueryDate=Calendar.getInstance()
        val dateQueryArray=queryDate.split("-").toTypedArray()
        // This parse has no fallback, so queryDate must already be in year-month-day form.
        // initViews sets it before any picker can be built.
        selectedQueryDate.set(dateQueryArray[0].toInt(),dateQueryArray[1].toInt() - 1,dateQueryArray[2].split(" ").toTypedArray()[0].toInt())

        // setDate is called twice, and the later call wins, so the wheel opens on queryDate rather
        // than on today.
        pvBuilder.apply {
            setBgColor(-1)
                .setTitleBgColor(Color.parseColor("#F9F9F9"))
                .setCancelText("取消")
                .setItemVisibleCount(9)
                .setSubmitText("完成")
                .setCancelColor(Color.parseColor("#141416"))
                .setSubmitColor(ContextCompat.getColor(mContext,R.color.NC12))
                .setDividerColor(Color.parseColor("#14141416"))
                .setDate(Calendar.getInstance())
                .setRangDate(selectedDate,Calendar.getInstance())
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(20)
                .setDate(selectedQueryDate)
        }
        // Each build replaces the previous picker, so the next tap on dateText uses the latest
        // range and selection.
        timePickerView=pvBuilder.build()
        timePickerView.setOnDismissListener { }
    }

    private fun initViews(){
        queryDate= CommonUtils.getCurrentFullDate()
        requireView()?.findViewById<TextView>(R.id.dateText)?.let {
            it.text=queryDate
        }
        adapter= CardAdapter()
        requireView()?.findViewById<RecyclerView>(R.id.huntStocksRecyclerView)?.let {
            it.layoutManager= LinearLayoutManager(mContext)
            it.adapter=adapter
            // Inflated against the RecyclerView for its layout params but not attached to it. The
            // text, colour, image and margins are customised here once.
            emptyView=LayoutInflater.from(mContext)
                .inflate(R.layout.ngw_list_empty,it,false)?.apply {
                    (findViewById<TextView>(R.id.description)).text="敬请期待 最新建仓策略更新"
                    findViewById<TextView>(R.id.description)?.apply {
                        setTextColor(ContextCompat.getColor(mContext,R.color.text_title))
                    }
                    findViewById<ImageView>(R.id.emptyImg)?.apply {
                        setImageResource(R.drawable.live_empty)
                    }
                    // The margin changes only when the view's params support margins; otherwise
                    // the layout's own spacing stays.
                    findViewById<View>(R.id.emptyImg)?.let { emptyImg ->
                        val topMargin = 20.dpToPx()
                        (emptyImg.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
                    }
                    findViewById<View>(R.id.description)?.let { description ->
                        val topMargin = 10.dpToPx()
                        (description.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
                    }
                }
        }

        // Pull-to-refresh resets the date to today, reloads, and rebuilds the picker so its
        // preselected date matches. The picker's range still uses the poolOpenTime already held,
        // because the new pool response arrives later.
        requireView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                queryDate= CommonUtils.getCurrentFullDate()
                requireView()?.findViewById<TextView>(R.id.dateText)?.let {
                    it.text=queryDate
                }
                reload()
                showTimePicker()
            }
        })
        reload()

        requireView()?.findViewById<TextView>(R.id.dateText)?.setOnClickListener {
            // The first tap builds the picker if neither showTimePicker nor setPickerView has run
            // yet.
            if(!::timePickerView.isInitialized){
                showTimePicker()
            }
            timePickerView.show()
        }

        requireView()?.findViewById<TextView>(R.id.dateText)?.let {
            it.text=queryDate
        }

        reload()
    }

    /**
     * Fetches the stocks of one pool for queryDate. Each response replaces the whole list.
     */
    private fun loadStocks(poolId:String){
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("liveid", 740))
        params.add(KeyValueData("PoolId", poolId))
        params.add(KeyValueData("Time", queryDate))
        RxHttpRequest.requestTypedCached(1026, params, false, DKHuntStockBean::class.java, object : RxHttpRequest.ResultCallback<DKHuntStockBean> {
            override fun onResult(result: DKHuntStockBean) {
                adapter?.setNewData(result.data)
                // warnText and info_tag are shown only when the list has entries. An empty or null
                // list shows emptyView instead.
                if(result.data.isNullOrEmpty()){
                    adapter?.emptyView = emptyView
                    requireView()?.findViewById<TextView>(R.id.warnText)?.apply {
                        setVisible(false)
                    }
                    requireView()?.findViewById<ImageView>(R.id.info_tag)?.apply {
                        setVisible(false)
                    }
                }else{
                    requireView()?.findViewById<TextView>(R.id.warnText)?.apply {
                        setVisible(true)
                    }
                    requireView()?.findViewById<ImageView>(R.id.info_tag)?.apply {
                        setVisible(true)
                    }
                }
            }
        })
    }

    /**
     * type indexes the pool list: 0 for the first radio button and 1 for the second, so the
     * response needs at least type+1 entries. A null or empty list returns before touching the
     * views or loading stocks, so the stocks shown before stay on screen.
     */
    private fun selectPool(result: DKHuntStockPoolkBean,type:Int){
        if(result.data.isNullOrEmpty()){
            return
        }
        val pool=result.data!![type]
        poolOpenTime= pool.opentime
        requireView()?.findViewById<TextView>(R.id.poolInfo)?.let {
            it.text=pool.description.toString()
            result.data!!.size
        }
        loadStocks(pool.id)
    }

    /**
     * First step of every reload. It fetches the pool list, ends the pull-to-refresh animation,
     * and selects a pool, which in turn calls loadStocks.
     */
    private fun refreshData(){
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("liveid", 740))
        RxHttpRequest.requestTypedCached(1025, params, false, DKHuntStockPoolkBean::class.java,
            object : RxHttpRequest.ResultCallback<DKHuntStockPoolkBean> {
                override fun onResult( result: DKHuntStockPoolkBean) {
                    requireView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
                        it.finishRefresh()
                    }
                    // The checked button decides the pool. When huntPoolRb2 is not checked,
                    // including when nothing is checked, the first pool is used.
                    requireView()?.findViewById<RadioButton>(R.id.huntPoolRb2)?.let {
                        if(it.isChecked){
                            selectPool(result,1)
                        }else{
                            selectPool(result,0)
                        }
                    }
                    // The listener is replaced on each response and captures this result, so
                    // switching buttons reuses the latest pool list without a new pool request.
                    requireView()?.findViewById<RadioGroup>(R.id.stockPoolRG)?.setOnCheckedChangeListener { group, checkedId ->
                        when(checkedId){
                            R.id.huntPoolRb1->{
                                selectPool(result,0)
                            }
                            R.id.huntPoolRb2->{
                                selectPool(result,1)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Called from initViews, from pull-to-refresh, and on every fragment resume.
     */
    fun reload(){
        refreshData()
    }

    inner class CardAdapter : BaseQuickAdapter<HuntStock, BaseViewHolder>(R.layout.item_hunt_stock) {
        /**
         * Every listener here is set again on each bind because row views are recycled. Setting a
         * listener replaces the one left from the row's previous item.
         */
        override fun convert(helper: BaseViewHolder, item: HuntStock?) {
            item?.let {
                helper.setText(R.id.huntStockNameText,item.stockname)
                helper.setText(R.id.huntStockCodeText,item.stockcode)
                helper.setText(R.id.huntStockRateText,item.updownprice)
                helper.setTextColor(R.id.huntStockRateText,StockDisplayUtils.colorForSignedValue(item.updownprice))
                // Passing false to setGone hides the tag entirely when there is no change value.
                if(item.updownprice.isNullOrEmpty()){
                    helper.setGone(R.id.huntStockRateTag,false)
                }else{
                    helper.setVisible(R.id.huntStockRateTag,true)
                }
                helper.setText(R.id.huntTime,item.joindate)
                helper.setText(R.id.huntPrice,item.followprice)
                helper.setText(R.id.huntPress,item.pressionprice)
                helper.setText(R.id.huntSupport,item.supportprice)
                helper.setText(R.id.reasonText,"·"+ it.reason)


                val reasonTextLayout=helper.getView<ExpandableLayout>(R.id.reasonTextLayout)
                val expandReasonTextArrow=helper.getView<ImageView>(R.id.expandReasonTextArrow)
                val expandReasonText=helper.getView<TextView>(R.id.expandReasonText)
                // A recycled row may still be expanded from an earlier item, so each bind starts
                // collapsed.
                if (reasonTextLayout.isExpanded) {
                    reasonTextLayout.collapse()
                }
                reasonTextLayout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                    override fun onExpansionUpdate(expansionFraction: Float) {
                        // The arrow turns with the animation: a fraction of 0.5 gives -45 degrees,
                        // and fully open gives -90.
                        expandReasonTextArrow?.rotation = -90 * expansionFraction
                        if (reasonTextLayout.isExpanded) {
                            expandReasonText.text = "收起"
                        } else {
                            expandReasonText.text = "展开"
                        }
                    }

                })
                // The label is set right after toggling and again by the update listener as the
                // animation runs, so it follows the current state.
                expandReasonText.setOnClickListener { v ->
                    reasonTextLayout.toggle()
                    if (reasonTextLayout.isExpanded) {
                        expandReasonText.text = "收起"
                    } else {
                        expandReasonText.text = "展开"
                    }
                }
                // Tapping the arrow routes through the label's click, so both controls toggle the
                // same way.
                expandReasonTextArrow.setOnClickListener { v-> expandReasonText.performClick() }

                helper.getView<ShapeConstraintLayout>(R.id.stocKInfoLayout).setOnClickListener {
                    // The market id is derived from stockmarket; the other identifiers are passed
                    // as the item holds them.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.stockmarket), item.innercode, item.stockcode, item.stockname, item.stockmarket)
                }

            }
        }
    }

    /**
     * Each resume starts a full reload, so the pool and stock lists are fetched again whenever the
     * tab comes back.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        reload()
    }

    /**
     * View wiring happens here, so the adapter, emptyView and the picker handlers do not exist
     * until the tab content loads.
     */
    override fun loadTabContent() {
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
