/*
 * Shows a list of futures contracts in a RecyclerView. The "type" and "from" arguments choose
 * which server request is issued and what the second value column shows and how it is colored.
 * onViewCreated sets up the header and the adapter, then calls requestData. Each request callback
 * parses the JSON, refills the shared dataList in place and notifies the adapter, which draws its
 * rows from that same list. Outside FROM_DEFAULT, tapping the second column header cycles
 * orderType, updates the sort icons and requests the data again. Skin-change events redraw the
 * rows once the fragment has first become visible.
 */
package com.talrevel.stock.futures

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BaseFuturesBean
import com.talrevel.stock.data.entity.kotlinData.FuturesBean
import com.talrevel.stock.data.entity.kotlinData.FuturesTabBean
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.event.SkinMode
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.util.dpToPx
import kotlinx.android.synthetic.main.fragment_futures_content_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 期货列表
 */
class FuturesContentListFragment : BaseLazyLoadFragment() {

    /**
     * Only FROM_ORDER_LIST and FROM_DEFAULT have their own branches in requestData, initTitleViews
     * and the adapter, so FROM_PRICE_LIST or any other value takes the else paths.
     */
    companion object {
        const val FROM_PRICE_LIST = 10001
        const val FROM_ORDER_LIST = 10002
        const val FROM_DEFAULT = 10003

        /**
         * In FROM_DEFAULT mode, TYPE_0 and TYPE_1 share one request and the change-rate column,
         * TYPE_2 shows volume and TYPE_3 shows daily added position. A type outside 0..3 issues no
         * request there and never sets tvValue2 in rows.
         */
        const val TYPE_0 = 0
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3

        /**
         * Sort states cycled by the header tap: ORDER_0 shows the neutral icon, ORDER_1 the fall
         * image and ORDER_2 the rise image.
         */
        const val ORDER_0 = 0
        const val ORDER_1 = 1
        const val ORDER_2 = 2

        @JvmStatic
        fun newInstance(type: Int,from: Int): FuturesContentListFragment {
            val tabFragment = FuturesContentListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("from", from)
            tabFragment.arguments = bundle
            return tabFragment
        }
    }

    /**
     * Current sort state, starting at ORDER_0 and changed only by the header click; three of the
     * requests send it as "orderType".
     */
    private var orderType: Int = 0
    private var type = 0
    /**
     * onCreate overwrites this with getInt("from"), which yields 0 when the key is missing; 0
     * matches no FROM_ constant, so the else branches then apply.
     */
    private var from = FROM_DEFAULT

    override fun getLayoutId(): Int {
        return R.layout.fragment_futures_content_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, type stays 0 and from stays FROM_DEFAULT.
        arguments?.let { bundle ->
            type = bundle.getInt("type",0)
            from = bundle.getInt("from")
        }
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this);
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Registration happens on first visibility, so onSkinChange can only be called after that.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread so that the adapter refresh touches views from the UI thread.
     */
    @Subscribe(priority = 500, threadMode = ThreadMode.MAIN)
    fun onSkinChange(skinChange: SkinMode?) {
        // Rebinding every row reapplies the colors taken from StockDisplayUtils.
        rvContent.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the header views and adapter must exist before requestData, because the
        // request callbacks call rvContent.adapter.
        initTitleViews()
        initRecyclerView()
        requestData()
    }

    override fun requestData() {
        super.requestData()
        // Routing example: FROM_ORDER_LIST with type -1 uses request code 963 and with any other
        // type uses 962. FROM_DEFAULT with type 0 or 1 uses 958, type 2 uses 959 and type 3 uses
        // 960. Every other from value uses 961.
        when(from){
            FROM_ORDER_LIST->{
                if (type==-1){
                    requestOrderedPriceList()
                }else{
                    requestTypeList()
                }
            }
            FROM_DEFAULT->{
                when(type){
                    TYPE_0,TYPE_1->{
                        requestOrderTypeList()
                    }
                    TYPE_2->{
                        requestSimpleList()
                    }
                    TYPE_3->{
                        requestPriceList()
                    }
                }

            }
            else->{
                requestOrderedList()
            }
        }

    }

    //列表
    private val dataList = arrayListOf<FuturesBean>()

    private fun initTitleViews(){
        when(from){
            FROM_DEFAULT->{
                ivStatusInit.visibility = View.GONE
                // The header label follows the same type split that the adapter uses for tvValue2.
                tvValue2Title.text = when(type){
                    TYPE_2->{
                        "成交量"
                    }
                    TYPE_3->{
                        "日增仓"
                    }
                    else->{
                        "涨跌幅"
                    }
                }
            }
            else->{
                // Non-default modes start with the neutral sort icon and make the header
                // clickable.
                ivStatusInit.visibility = View.VISIBLE
                tvValue2Title.text = "涨跌幅"
                tvValue2Title.setOnClickListener{
                    // Cycles 0 → 1 → 2 → 0; any unexpected value jumps to ORDER_1.
                    orderType = when(orderType){
                        ORDER_1->{
                            ORDER_2
                        }
                        ORDER_2->{
                            ORDER_0
                        }
                        else->{
                            ORDER_1
                        }
                    }
                    updateSortIcons()
                    // Clicks are only wired outside FROM_DEFAULT, so requestData here reaches one
                    // of the requests that send the new orderType.
                    requestData()
                }
            }
        }
    }

    /**
     * Exactly one of the two icons is visible after each call.
     */
    private fun updateSortIcons(){
        when(orderType) {
            ORDER_1->{
                ivStatusInit.visibility = View.GONE
                ivStatusUpDown.visibility = View.VISIBLE
                ivStatusUpDown.setImageResource(R.drawable.fall_img)
            }
            ORDER_2->{
                ivStatusInit.visibility = View.GONE
                ivStatusUpDown.visibility = View.VISIBLE
                ivStatusUpDown.setImageResource(R.drawable.rise_img)
            }
            else->{
                ivStatusInit.visibility = View.VISIBLE
                ivStatusUpDown.visibility = View.GONE
            }
        }
    }

    private fun initRecyclerView() {
        rvContent.layoutManager = LinearLayoutManager(baseActivity)
        rvContent.adapter = object : BaseQuickAdapter<FuturesBean,BaseViewHolder>(R.layout.item_futures_list,dataList) {
            override fun convert(helper: BaseViewHolder, item: FuturesBean) {
                // The listener is reattached on every bind so that it captures the current item.
                helper.itemView.setOnClickListener {
                    RequestManager2.openWebUrl(item.detailsPageUrl)
                }
                helper.setText(R.id.tvName,item.contractName)
                helper.setText(R.id.tvCode,item.contractID)
                helper.setText(R.id.tvValue1,item.nowV)

                // Outside FROM_DEFAULT, both values are colored by the sign of upDownRate,
                // whatever the type is.
                if (from != FROM_DEFAULT){
                    val upDownColor = StockDisplayUtils.colorForSignedValue(item.upDownRate)
                    helper.setTextColor(R.id.tvValue1,upDownColor)
                    helper.setTextColor(R.id.tvValue2,upDownColor)
                    helper.setText(R.id.tvValue2,item.upDownRate)
                }else{
                    when(type){
                        TYPE_0,TYPE_1->{
                            val upDownColor = StockDisplayUtils.colorForSignedValue(item.upDownRate)
                            helper.setTextColor(R.id.tvValue1,upDownColor)
                            helper.setTextColor(R.id.tvValue2,upDownColor)
                            helper.setText(R.id.tvValue2,item.upDownRate)
                        }
                        TYPE_2->{
                            // TYPE_2 and TYPE_3 color tvValue1 by prefixSign, while tvValue2 is
                            // colored by the sign of the value it shows.
                            helper.setTextColor(R.id.tvValue1,StockDisplayUtils.colorForSignedValue(item.prefixSign))
                            helper.setTextColor(R.id.tvValue2,StockDisplayUtils.colorForSignedValue(item.volume))
                            helper.setText(R.id.tvValue2,item.volume)

                        }
                        TYPE_3->{
                            helper.setTextColor(R.id.tvValue1,StockDisplayUtils.colorForSignedValue(item.prefixSign))
                            helper.setTextColor(R.id.tvValue2,StockDisplayUtils.colorForSignedValue(item.dayAddPos))
                            helper.setText(R.id.tvValue2,item.dayAddPos)
                        }
                    }
                }

                // Tags are rebuilt on each bind, at most two of them. Each one needs non-empty
                // text and a non-null color string.
                val tabList = arrayListOf<FuturesTabBean>()
                if (!TextUtils.isEmpty(item.exShort) && item.exShortColors != null ){
                    tabList.add(FuturesTabBean(item.exShort!!  ,item.exShortColors!!))
                }
                if (!TextUtils.isEmpty(item.contractFlag) && item.contractFlagColors != null ){
                    tabList.add(FuturesTabBean(item.contractFlag!!  ,item.contractFlagColors!!))
                }

                val llTags = helper.getView<LinearLayout>(R.id.llTags)
                // View holders are recycled, so old tags are cleared first; otherwise they would
                // pile up across binds.
                llTags.removeAllViews()
                if (tabList.isEmpty()){
                    // With no tags, the container is hidden rather than left empty.
                    llTags.visibility = View.GONE
                }else{
                    llTags.visibility = View.VISIBLE

                    for (tab in tabList){
                        // Color.parseColor throws on an unparseable string. The catch drops only
                        // that tag and keeps building the rest.
                        try {
                            val color = Color.parseColor(tab.color)
                            val gradientDrawable = GradientDrawable()
                            gradientDrawable.cornerRadius = dpToPx(1).toFloat()
                            gradientDrawable.setStroke(dpToPx(1),color)
                            val textView = TextView(baseActivity)
                            textView.setTextColor(color)
                            textView.text = tab.name
                            textView.gravity = Gravity.CENTER
                            textView.textSize = 9f
                            textView.includeFontPadding = false
                            textView.background = gradientDrawable
                            // Each tag is a fixed 12dp square with a 3dp end margin and a 1dp
                            // outlined, rounded border in the tag's color.
                            val params = LinearLayout.LayoutParams(dpToPx(12), dpToPx(12))
                            params.marginEnd = dpToPx(3)
                            textView.layoutParams = params
                            llTags.addView(textView)
                        }catch (e: Exception){
                            e.printStackTrace()
                        }

                    }
                }

            }

        }

    }

    /**
     * Used for FROM_DEFAULT with TYPE_3. It sends only version and packType, with request code
     * 960.
     */
    private fun requestPriceList() {
        val localRequest = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("version", "6.6.9"))
            add(KeyValueData("packType", "2006"))
        }
        // The subscription is added to mDisposables. Errors are only printed, so the list keeps
        // its previous content when a request fails.
        mDisposables.add(RxHttpRequest.requestStringWithError(960, localRequest, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                // The anonymous TypeToken subclass keeps the generic type
                // BaseFuturesBean<List<FuturesBean>> so that Gson can build the list items.
                val localBean: BaseFuturesBean<List<FuturesBean>> = Gson().fromJson(result,object: TypeToken<BaseFuturesBean<List<FuturesBean>>>() {}.type)
                dataList.clear()
                // A null data field becomes an empty list, so the rows are cleared instead of
                // crashing.
                dataList.addAll(localBean.data ?: arrayListOf())
                rvContent.adapter?.notifyDataSetChanged()
            }
        }, RxHttpRequest.ErrorCallback { e ->
            e.printStackTrace()
        }))

    }

    /**
     * Used for FROM_ORDER_LIST when type is -1. It sends type and the current orderType with
     * request code 963.
     */
    private fun requestOrderedPriceList() {
        val localRequest = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("version", "6.6.9"))
            add(KeyValueData("packType", "2006"))
            add(KeyValueData("type", type))
            add(KeyValueData("orderType", orderType))
        }
        mDisposables.add(RxHttpRequest.requestStringWithError(963, localRequest, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                val localBean: BaseFuturesBean<List<FuturesBean>> = Gson().fromJson(result,object: TypeToken<BaseFuturesBean<List<FuturesBean>>>() {}.type)
                dataList.clear()
                dataList.addAll(localBean.data ?: arrayListOf())
                rvContent.adapter?.notifyDataSetChanged()
            }
        }, RxHttpRequest.ErrorCallback { e ->
            e.printStackTrace()
        }))

    }

    /**
     * Used for FROM_ORDER_LIST with any type other than -1. It sends type and orderType with
     * request code 962.
     */
    private fun requestTypeList() {
        val localRequest = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("version", "6.6.9"))
            add(KeyValueData("packType", "2006"))
            add(KeyValueData("type", type))
            add(KeyValueData("orderType", orderType))
        }
        mDisposables.add(RxHttpRequest.requestStringWithError(962, localRequest, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                val localBean: BaseFuturesBean<List<FuturesBean>> = Gson().fromJson(result,object: TypeToken<BaseFuturesBean<List<FuturesBean>>>() {}.type)
                dataList.clear()
                dataList.addAll(localBean.data ?: arrayListOf())
                rvContent.adapter?.notifyDataSetChanged()
            }
        }, RxHttpRequest.ErrorCallback { e ->
            e.printStackTrace()
        }))

    }


    /**
     * Used for every from value other than FROM_ORDER_LIST and FROM_DEFAULT. It sends type and
     * orderType with request code 961.
     */
    private fun requestOrderedList() {
        val localRequest = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("version", "6.6.9"))
            add(KeyValueData("packType", "2006"))
            add(KeyValueData("type", type))
            add(KeyValueData("orderType", orderType))
        }
        mDisposables.add(RxHttpRequest.requestStringWithError(961, localRequest, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                val localBean: BaseFuturesBean<List<FuturesBean>> = Gson().fromJson(result,object: TypeToken<BaseFuturesBean<List<FuturesBean>>>() {}.type)
                dataList.clear()
                dataList.addAll(localBean.data ?: arrayListOf())
                rvContent.adapter?.notifyDataSetChanged()
            }
        }, RxHttpRequest.ErrorCallback { e ->
            e.printStackTrace()
        }))

    }

    /**
     * Used for FROM_DEFAULT with TYPE_2. It sends only version and packType, with request code
     * 959.
     */
    private fun requestSimpleList() {
        val localRequest = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("version", "6.6.9"))
            add(KeyValueData("packType", "2006"))
        }
        mDisposables.add(RxHttpRequest.requestStringWithError(959, localRequest, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                val localBean: BaseFuturesBean<List<FuturesBean>> = Gson().fromJson(result,object: TypeToken<BaseFuturesBean<List<FuturesBean>>>() {}.type)
                dataList.clear()
                dataList.addAll(localBean.data ?: arrayListOf())
                rvContent.adapter?.notifyDataSetChanged()
            }
        }, RxHttpRequest.ErrorCallback { e ->
            e.printStackTrace()
        }))

    }

    /**
     * Used for FROM_DEFAULT with TYPE_0 or TYPE_1. It sends the fragment's type (0 or 1 on this
     * path) under the key "orderType" and does not send the orderType field.
     */
    private fun requestOrderTypeList() {
        val localRequest = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("orderType", type))
            add(KeyValueData("version", "6.6.9"))
            add(KeyValueData("packType", "2006"))
        }
        // Same parse-and-refill flow as the other requests, using request code 958.
        mDisposables.add(RxHttpRequest.requestStringWithError(958, localRequest, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                val localBean: BaseFuturesBean<List<FuturesBean>> = Gson().fromJson(result,object: TypeToken<BaseFuturesBean<List<FuturesBean>>>() {}.type)
                dataList.clear()
                dataList.addAll(localBean.data ?: arrayListOf())
                rvContent.adapter?.notifyDataSetChanged()
            }
        }, RxHttpRequest.ErrorCallback { e ->
            e.printStackTrace()
        }))

    }

}
