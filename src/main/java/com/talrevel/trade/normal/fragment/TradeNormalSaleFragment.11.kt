package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.chart.StockChartController
import com.talrevel.base.layout.DetailFiveAdapter
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.norrira.base.chart.ElementData
import com.norrira.base.chart.MarketInfo
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import java.math.BigDecimal
import java.util.HashMap

@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener, StockSelectListener {

    private var cacheMap: HashMap<Int, View?>? = null
    override fun findViewById2(id: Int): View? {
        if (cacheMap == null) {
            cacheMap = HashMap()
        }
        // A null lookup result is stored too, but it reads back as null, so a missing view is
        // looked up again on the next call.
        var v: View? = cacheMap!![id]
        if (v == null) {
            // Without a root view nothing is looked up or cached
            val root = view ?: return null
            v = root.findViewById<View>(id)
            cacheMap!![id] = v
        }
        return v
    }

    override fun clearViewCache() {
        cacheMap?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed keeps views from the old hierarchy from being
        // returned once a new one is created.
        clearViewCache()
    }

    private var afterHours: Boolean = false
    private var hasStockCode: Boolean = false
    /**
     * requestData reads this, so it must be assigned before any refresh, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBottomPager: ViewPager

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The refresh timer is restarted only on later resumes, never on the first one.
        if (!firstResume) {
            startRefreshTimer()
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        stopRefreshTimer()
    }

    override fun requestData() {
        // Quote, detail and sale-type data need a stock code, but assets load either way.
        if (hasStockCode) {
            loadFiveData()
            loadStockDetail()
            loadSaleTypes()
        }
        loadAssetsInfo()
        //刷新当前子页面
        (mBottomPager.adapter as? SimpleFragmentPagerAdapter)?.getItem(mBottomPager.currentItem)?.run {
            (this as? TradeNormalChildFragment)?.onRefresh(null)
        }
    }

    override fun parseArguments(args: Bundle?) {
        // A missing bundle or key leaves afterHours false.
        afterHours = args?.getBoolean("BUNDLE_AFTER_HOURS") ?: false
    }

    override fun cancelInfoData() {
    }

    override fun loadMoreKLine() {
    }

    override fun changeTargetBtn(btnIndex: Int) {
    }

    override fun onDrawElement(elementData: ElementData?, drawType: Int, imageData: MarketInfo?) {
    }

    private val norsaTraManager by lazy { StockChartController(this).apply { setStockModel(1) } }
    private val saleType by lazy {
        TradeNormalSaleTypeEntity()
    }

    /**
     * String constructors keep these values exact, so 1.01 carries no binary rounding error.
     */
    private val tenBigDecimal by lazy { BigDecimal("100000") }
    private val oneBigDecimal by lazy { BigDecimal("1.01") }
    private val fourBigDecimal by lazy { BigDecimal("1000") }
    private val avgPrice by lazy { BigDecimal.ZERO }
    private val costPrice by lazy { BigDecimal.ZERO }
    private val limitPrice by lazy { BigDecimal.ZERO }
    private val detailAdapter by lazy { DetailFiveAdapter(mActivity) }
}
