/*
 * Shows a pull-to-refresh list of strategy items fetched from the server, with a follow button on
 * each row and an optional risk-text footer. onCreate builds the adapter and list once, and each
 * onResume or pull gesture calls loadData, which replaces the adapter's rows and updates the
 * footer. Tapping a row's follow button flips the item's issubscribe flag locally and sends
 * request 748 or 749, and that request's callback then sets the final flag. Every request's
 * disposable is added to mDisposables.
 */
package com.talrevel.stock.pick.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.CommonData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.IndexStockPick
import com.talrevel.stock.data.entity.kotlinData.IndexStockPickItem
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.pick.adapter.IndexPickDetailAdapter
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import viewbinder.bindView

class IndexStockPickActivity : SystemBasicSubActivity() {

    private val titleBack: ImageButton by bindView(R.id.titleBack)
    private val rightBtn: ImageButton by bindView(R.id.rightBtn)
    private val titleName: TextView by bindView(R.id.titleName)
    private val myPickRv : RecyclerView by bindView(R.id.myPickRv)
    /**
     * This id comes from com.hz.hkus.R, not from the app's own R class used by the other views.
     */
    private val refreshLayout : SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)

    /**
     * Assigned in setupList during onCreate. loadData, called from onResume, can use it because
     * onResume always runs after onCreate.
     */
    private lateinit var indexPickAdapter : IndexPickDetailAdapter
    /**
     * Serves as the adapter's empty view until the first response arrives. emptyView replaces it
     * once a result has no rows.
     */
    private lateinit var loadingView : View
    private lateinit var emptyView : View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupList()
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched again every time the activity comes back to the front, not only when
        // it first opens.
        loadData()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_index_stock_pick)
        StatusBarUtil.initStatusBar(this)
        StatusBarUtil.applyStatusBarStyle(this)
        titleName.text = "基础入门"
        titleBack.setOnClickListener { finish() }
        rightBtn.visibility = View.VISIBLE
        // Skin mode 1 gets the white search icon; any other value gets the black one.
        if (MyApplication.SKIN_MODE == 1) {
            rightBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.titlebar_white_searchicon))
        } else {
            rightBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.titlebar_black_searchicon))
        }

        rightBtn.setOnClickListener {
            moveNextActivity(LocalSearchActivity::class.java, null)
        }
        // Pulling runs the same loadData. Its callbacks end the refresh animation as a success or
        // a failure.
        refreshLayout.setOnRefreshListener { loadData() }
    }
    override fun refreshData() {

    }

    private fun refreshRiskFooter(responseData: IndexStockPick) {
        if (!CommonUtils.isEmpty(responseData.risktext)) {
            // Returns early when a footer already exists, so repeated loads do not stack footers.
            if (indexPickAdapter.footerLayoutCount > 0) return

            val tv = TextView(this).apply {
                text = responseData.risktext
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                setTextColor(getResColor(R.color.C4))
                setBackgroundColor(getResColor(R.color.C8))
                // The horizontal padding is 15dp converted to pixels. The vertical 30 is passed as
                // raw pixels.
                setPadding(DensityUtils.dipToPx(this@IndexStockPickActivity, 15f), 30, DensityUtils.dipToPx(this@IndexStockPickActivity, 15f), 30)
            }
            indexPickAdapter.addFooterView(tv)
        } else {
            // An empty risktext removes any footer added by an earlier load.
            indexPickAdapter.removeAllFooterView()
        }
    }

    private fun setupList(){
        myPickRv.layoutManager = LinearLayoutManager(this)
        indexPickAdapter = IndexPickDetailAdapter(this,1001)
        indexPickAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id){
                R.id.tv_follow -> {
                    // When this returns true the tap is dropped, so nothing is sent or toggled.
                    if (UserSessionManager.toLoginAfterPrivacy(this)) return@setOnItemChildClickListener
                    val data = adapter.getItem(position) as IndexStockPickItem
                    // A flag of 0 sends a subscribe request. Any other value sends an unsubscribe
                    // request.
                    if (data.issubscribe == 0){
                        //向服务端发订阅
                        subscribe(data,position)
                    }else{
                        //向服务端发取消订阅
                        unsubscribe(data,position)
                    }
                    // The flag flips right away so the row redraws before the server answers. For
                    // example, 0 sends subscribe and the row shows 1; if that request fails, the
                    // error callback sets the flag back to 0.
                    if (data.issubscribe == 1){
                        data.issubscribe = 0
                    }else{
                        data.issubscribe = 1
                    }
                    indexPickAdapter.notifyItemChanged(position)
                }
            }
        }

        indexPickAdapter.onItemClickListener = IndexStockPickItemClickListener
        myPickRv.addItemDecoration(createItemDecoration())
        myPickRv.adapter = indexPickAdapter
        emptyView = LayoutInflater.from(this).inflate(R.layout.ngw_list_empty,null)
        loadingView = LayoutInflater.from(this).inflate(R.layout.ngw_tips_loading_without_skin,null)
        indexPickAdapter.emptyView = loadingView
    }

    private fun subscribe(data: IndexStockPickItem, position: Int) {
        // The request carries the user token, or the device value, plus the strategy id.
        // unsubscribe builds the same list.
        val keyValueList = arrayListOf(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        keyValueList.add(KeyValueData("strategyId",data.id))
        val disposable = RxHttpRequest.requestTypedWithError(748,keyValueList, CommonData::class.java, RxHttpRequest.ResultCallback<CommonData> {
            if (!TextUtils.isEmpty(it.message)){
                ToastTool.showToast(it.message)
            }
            // On success the flag is set to 1, which matches the local flip. The position captured
            // at tap time picks the row to redraw.
            data.issubscribe = 1
            indexPickAdapter.notifyItemChanged(position)
        },RxHttpRequest.ErrorCallback{
            ToastTool.showToast("订阅失败")
            // On failure the flag returns to 0, undoing the local flip.
            data.issubscribe = 0
            indexPickAdapter.notifyItemChanged(position)
        })
        mDisposables.add(disposable)
    }

    private fun unsubscribe(data: IndexStockPickItem, position: Int) {
        val keyValueList = arrayListOf(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        keyValueList.add(KeyValueData("strategyId",data.id))
        val disposable = RxHttpRequest.requestTypedWithError(749,keyValueList, CommonData::class.java, RxHttpRequest.ResultCallback<CommonData> {
            if (!TextUtils.isEmpty(it.message)){
                ToastTool.showToast(it.message)
            }
            data.issubscribe = 0
            indexPickAdapter.notifyItemChanged(position)
        },RxHttpRequest.ErrorCallback{
            ToastTool.showToast("取消订阅失败")
            // A failed unsubscribe restores the flag to 1.
            data.issubscribe = 1
            indexPickAdapter.notifyItemChanged(position)
        })
        mDisposables.add(disposable)
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this)
                .listType(4).topSpace(dpToPx(15)).middleSpace(dpToPx(15))
                .build()
    }

    private fun loadData(){
        val keyValueList = arrayListOf(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        val disposable = RxHttpRequest.requestTypedWithError(746, keyValueList, IndexStockPick::class.java,
                RxHttpRequest.ResultCallback<IndexStockPick> {
                    refreshLayout.finishRefresh(true)
                    // setNewData replaces every row. The footer is then added, kept or removed
                    // based on this response's risktext.
                    indexPickAdapter.setNewData(it.data)
                    refreshRiskFooter(it)
                    // When the data is null or empty, the empty view replaces the loading view.
                    // With rows present, the empty view is left as it is.
                    if (it.data == null || it.data.isEmpty()) indexPickAdapter.emptyView = emptyView
                }, RxHttpRequest.ErrorCallback {
            refreshLayout.finishRefresh(false)
            // Rows from an earlier successful load stay on screen. Only an adapter with no rows
            // switches to the empty view, so a failed first load does not leave the loading view
            // showing.
            if (indexPickAdapter.data.isEmpty()) indexPickAdapter.emptyView = emptyView
        })
        mDisposables.add(disposable)
    }

    /**
     * A stateless singleton. It reads the tapped item from the adapter's data and passes its id to
     * RequestManager2.openStrategy.
     */
    private object IndexStockPickItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            val data = adapter.data[position] as IndexStockPickItem
            RequestManager2.openStrategy(data.id)
        }
    }

}
