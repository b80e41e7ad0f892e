/*
 * Lets the user search stocks by typing into a FairySearchView and returns the tapped result to
 * the caller. Each text change or enter key calls searchStocks, which hides the list for empty
 * input and otherwise queries the broker manager's common API, loading the returned list into a
 * lazily built adapter. Both lazy fields depend on views found in initView, so neither may be
 * touched before it runs. Picking a row puts the code, name, market and inner code into the result
 * intent with RESULT_OK and finishes.
 */
package com.talrevel.trade.co.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.layout.defaultWidth
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.textGravity
import com.talrevel.base.ui.layout.textStyle
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.CommonStockEntity
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeSimple
import com.talrevel.trade.util.StockKeyboardUtil
import com.talrevel.trade.widget.FairySearchView

/**
 * Description:股票搜索页
 */
class SearchStockActivity : BaseActivity() {

    private val layoutId = R.layout.trade_activity_trade_search_stock

    private lateinit var fairySearchView: FairySearchView
    private lateinit var recyclerView: RecyclerView

    /**
     * Built on first use from fairySearchView, so it is first created by showKeyboard in initView,
     * after the view has been looked up.
     */
    private val searchKeyboardUtil by lazy { StockKeyboardUtil(this, fairySearchView.searchEditText) }
    /**
     * Its first access, on the first search result, also sets the layout manager, the scroll
     * listener and the adapter on recyclerView; until then the list has no adapter.
     */
    private val mAdapter: BaseQuickAdapter<CommonStockEntity, BaseViewHolder> by lazy {
        // Layout id 0 is passed because getItemView below builds each row as a plain TextView in
        // code instead of inflating a layout.
        val adapter = object : BaseQuickAdapter<CommonStockEntity, BaseViewHolder>(0) {
            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val textView = TextView(mContext)
                // 宽度为正数时按 dp 换算，否则直接使用布局常量
                val width = defaultWidth()
                // The new TextView has no layout params yet, so the height falls back to 0; the
                // next line keeps this width and sets the height to 44 dp.
                textView.layoutParams = ViewGroup.MarginLayoutParams(if (width > 0) dp(width) else width,
                        textView.layoutParams?.height ?: 0)
                textView.layoutParams = ViewGroup.MarginLayoutParams(textView.layoutParams?.width ?: 0, dp(44))
                textView.setPadding(dp(15), textView.paddingTop, dp(15), textView.paddingBottom)
                textView.gravity = textGravity()
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.Base_NC1))
                textView.textSize = 14f
                textView.setTypeface(textView.typeface, textStyle())
                return textView
            }

            override fun convert(helper: BaseViewHolder, item: CommonStockEntity?) {
                val textView = helper.itemView as TextView
                // Rows read as "name (code)"; a null item prints null for both.
                textView.text = String.format("%s (%s)",
                        item?.stockname, item?.stockcode)
            }

        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // These keys are what the caller reads from the result; each value is null when the
            // item at the position is missing.
            val intent = Intent()
            intent.putExtra("BUNDLE_STOCK_CODE", item?.stockcode)
            intent.putExtra("BUNDLE_STOCK_NAME", item?.stockname)
            intent.putExtra("BUNDLE_STOCK_MARKET", item?.market)
            intent.putExtra("BUNDLE_STOCK_INNER_CODE", item?.innercode)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires on every scroll state change, so touching the list hides the stock
                // keyboard.
                searchKeyboardUtil.hideKeyboard()
            }
        })
        recyclerView.adapter = adapter

        adapter

    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {

        // 初始化布局
        fairySearchView = findViewById(R.id.search_view)
        recyclerView = findViewById(R.id.recyclerView)

        // 初始化主题
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.fitStatusBarMargin(fairySearchView)

        // View 监听
        fairySearchView.setOnBackClickListener { finish() }
        fairySearchView.setOnCancelClickListener { finish() }
        // Searches on each edit with the current text, so results follow typing without the user
        // pressing enter.
        fairySearchView.setOnEditChangeListener { searchStocks(fairySearchView.searchText) }
        fairySearchView.setOnEnterClickListener { keyword -> searchStocks(keyword) }


        // 展示键盘
        searchKeyboardUtil.showKeyboard()

        initStatusLayoutManager(recyclerView, false, "无匹配内容")
    }


    override fun requestData() {

    }

    /**
     *
     * 搜索股票代码
     *
     */
    private fun searchStocks(key: String?) {
        // Null or empty input hides the list and sends no request.
        if (key == null || key.isEmpty()) {
            recyclerView.visibility = View.GONE
            return
        }
        recyclerView.visibility = View.VISIBLE

        // 搜索股票
        BrokerManager.getInstance().getCommonApi().searchStock(key, "1,2,7")
                .compose(RxSchedulers.ioMainAct(this@SearchStockActivity)).subscribeSimple({
            if (it.list.isNullOrEmpty()) {
                showLoadingLayout()
            } else {
                mAdapter.setNewData(it.list)
                showErrorLayout()
            }
        })

    }


}
