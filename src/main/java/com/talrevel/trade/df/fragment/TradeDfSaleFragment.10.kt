package com.talrevel.trade.df.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.chart.StockChartController
import com.talrevel.base.dialog.BottomListPopupDialog
import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.layout.DetailFiveAdapter
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.df.callback.TradeDfParentCallback
import com.talrevel.trade.df.activity.TradeDfBankTransferActivity
import com.talrevel.trade.df.entity.TradeDfSaleTypeEntity
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.normal.util.startSearchStockActivity
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.chart.ChartElement
import com.norrira.base.chart.MarketInfo
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import java.math.BigDecimal

/**
 * Text is built by concatenation, so the lint warning is suppressed for the whole class.
 */
@SuppressLint("SetTextI18n")
class TradeDfSaleFragment : BaseLazyLoadFragment(),
        View.OnClickListener, StockInfoListener, StockChangeListener,
        StockSelectListener,
        TradeDfParentCallback {

    private lateinit var tradeType: TradeTypeEnum

    private var marketValueText: TextView? = null
    private var latestPriceView: TextView? = null
    private lateinit var mStepperQulitityNum: SnappingStepper
    private var tradeButton: SuperButton? = null
    private lateinit var mBottomPager: ViewPager

    private var selectStockCode: String? = null

    private var editable = false

    private var recyclerView: RecyclerView? = null

    private var positionList: List<TradeDfTradeEntity> = ArrayList()
    private var targetEntities: List<TradeDfTradeEntity>? = null
    private var saleTypeEntities: ArrayList<TradeDfSaleTypeEntity>? = null

    /**
     * Lazily fixed at zero; being a val, it can never hold any other value.
     */
    private val sellableQuantity: BigDecimal by lazy {
        BigDecimal.ZERO
    }

    /**
     * A fixed value of 100 that cannot change at runtime.
     */
    private val priceLimit: BigDecimal by lazy {
        BigDecimal("100")
    }

    /**
     * Built on first use, and needs the fragment to be attached because of context!!.
     */
    private val stepperDialog: BottomListPopupDialog<KeyValuePairEx<Int>> by lazy {
        DialogManager.showBottomListDialog(context!!, R.layout.trade_t0_dialog_args,
                R.style.ActionSheetDialogStyle,
                object : PopupItemProvider<KeyValuePairEx<Int>> {
                    override fun getItems(): List<KeyValuePairEx<Int>> {
                        // Each key equals its list position (0 → "平仓", 3 → "全仓"). The else branch
                        // is never reached for 0..3.
                        return (0..3).map {
                            KeyValuePairEx(it, when {
                                it == 0 -> "平仓"
                                it == 1 -> "1/4仓"
                                it == 2 -> "1/2仓"
                                it == 3 -> "全仓"
                                else -> ""
                            })
                        }
                    }

                    override fun getTitle(): String = "平仓比例"

                    override fun getIcon(): Int? = R.drawable.icon_trade_t0_amount

                    // Opens with index 2, the "1/2仓" row, highlighted.
                    override fun getInitialPosition(): Int = 2

                    override fun convert(context: Context, helper: BaseViewHolder, item: KeyValuePairEx<Int>, isSelected: Boolean) {
                        helper.setText(R.id.item_content, item.keyValue)
                        helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, if (isSelected) R.color.Base_NC12 else R.color.Base_NC3))
                    }

                    // The position, not the key, is forwarded, which is the same number because
                    // keys follow positions.
                    override fun onItemSelected(position: Int, value: KeyValuePairEx<Int>) {
                        setPositionRatio(position, true)
                    }
                })
    }

    /**
     * Built from strings so each value is exactly the written decimal. For example,
     * BigDecimal("0.25") has scale 2 and no binary rounding error.
     */
    private val quarterRatio: BigDecimal by lazy {
        BigDecimal("0.25")
    }

    /**
     * Exactly 0.33, not one third. A quantity of 300 times this gives 99.00.
     */
    private val thirdRatio: BigDecimal by lazy {
        BigDecimal("0.33")
    }

    private val halfRatio: BigDecimal by lazy {
        BigDecimal("0.5")
    }

    private val chartController: StockChartController by lazy {
        StockChartController()
    }

    private val detailAdapter: DetailFiveAdapter by lazy {
        DetailFiveAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 7878 must match the request code passed to startSearchStockActivity in the etStockCode
        // branch. If data is null, loadStock still runs, with all four arguments null.
        if (requestCode == 7878 && resultCode == Activity.RESULT_OK) {
            with(data){
                loadStock(this?.getStringExtra("BUNDLE_STOCK_CODE"),
                        this?.getStringExtra("BUNDLE_STOCK_MARKET"),
                        this?.getStringExtra("BUNDLE_STOCK_NAME"),
                        this?.getStringExtra("BUNDLE_STOCK_INNER_CODE"))
            }

        }
    }

    override fun onClick(view: View?) {
        // A repeated click on the same view is dropped before any branch runs, so dialogs and
        // requests are not opened twice.
        if (TradeUtil.isRepeatedClick(view)) {
            return
        }
        when(view?.id){
            R.id.tabBuyBtn ->{
                // The stepper keyboard is hidden before the sale type switches.
                CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                selectSaleType(0)
            }
            R.id.tabSellBtn ->{
                CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                selectSaleType(1)
            }
            R.id.marketValueTx ->{
                // Returns before the popup is built, so the saleTypeEntities!! in getItems never
                // sees null or an empty list.
                if (CollectionUtils.isEmpty(saleTypeEntities)){
                    return
                }
                CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                DialogManager.showListPopup(context!!,object : PopupItemProvider<TradeDfSaleTypeEntity> {
                    override fun getItems(): List<TradeDfSaleTypeEntity> {
                        return saleTypeEntities!!
                    }

                    override fun getTitle(): String = "选择委托类别"

                    override fun getIcon(): Int? = null

                    override fun getInitialPosition(): Int = selectedSaleIndex

                    override fun convert(context: Context, helper: BaseViewHolder, item: TradeDfSaleTypeEntity, isSelected: Boolean) {
                        helper.setText(R.id.item_content, item.name)
                        helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, if (isSelected) R.color.Base_NC12 else R.color.Base_NC3))
                    }

                    // Only the index is stored. Nothing else is reloaded when a sale type is
                    // chosen.
                    override fun onItemSelected(position: Int, value: TradeDfSaleTypeEntity) {
                        selectedSaleIndex = position
                    }
                })
            }
            // These buttons pass fixed indices 0..3 to setPositionRatio without the second
            // argument the dialog passes.
            R.id.quarterPositionBtn -> setPositionRatio(0)
            R.id.thirdPositionBtn -> setPositionRatio(1)
            R.id.halfPositionBtn -> setPositionRatio(2)
            R.id.allPositionBtn -> setPositionRatio(3)
            R.id.tradeBtn ->{
                showConfirmDialog()
            }
            R.id.tradeRightBtn ->{
                // The loading indicator is shown before the refresh starts.
                DialogManager.showLoading(context!!)
                requestData()
            }
            R.id.bankTransferBtn ->{
                startActivity(putBrokerId(Intent(context, TradeDfBankTransferActivity::class.java), getBrokerId()))
            }
            R.id.stockPaywayView -> {
                // The ratio dialog only opens while inputs are editable; otherwise the click does
                // nothing.
                if (editable) {
                    CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                    stepperDialog.showPopup()
                }
            }
            // Coupon trades pick a stock from the positions already loaded. Other trade types open
            // stock search, and its result comes back through onActivityResult.
            R.id.etStockCode -> if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
                if (positionList.isNotEmpty()) {
                    CollectionUtils.hideKeyboard(context,mStepperQulitityNum.tvStepperContent)
                    DialogManager.showListPopup(context!!,
                            object : PopupItemProvider<TradeDfTradeEntity> {
                                override fun getItems(): List<TradeDfTradeEntity> {
                                    return positionList
                                }

                                // Starts on the last stock picked from this list. The selection
                                // only updates pendingIndex.
                                override fun getInitialPosition(): Int = pendingIndex


                                override fun convert(context: Context, helper: BaseViewHolder, item: TradeDfTradeEntity, isSelected: Boolean) {
                                    // Rows read as "symbol(securityId)".
                                    helper.setText(R.id.item_content, String.format("%s(%s)", item.symbol, item.securityId))
                                    helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, if (isSelected) R.color.Base_NC12 else R.color.Base_NC3))
                                }

                                override fun onItemSelected(position: Int, value: TradeDfTradeEntity) {
                                    pendingIndex = position
                                }

                                override fun getIcon(): Int? = null

                                override fun getTitle(): String = "选择股票"
                            })
                } else {
                    ToastUtils2.showClearToast("暂无数据")
                }

            } else {
                startSearchStockActivity(this, 7878)
            }
            R.id.stockTargetView ->{
                // This null-or-empty check is what keeps the targetEntities!! inside getItems from
                // failing.
                if (targetEntities.isNullOrEmpty()) {
                    ToastUtils2.showClearToast("暂无负债合约数据")
                } else {
                    CollectionUtils.hideKeyboard(context, mStepperQulitityNum.tvStepperContent)
                    DialogManager.showListPopup(
                        context!!,
                        object : PopupItemProvider<TradeDfTradeEntity> {
                            override fun getItems(): List<TradeDfTradeEntity> {
                                return targetEntities!!
                            }

                            override fun getTitle(): String = "选择合约"

                            override fun getLayoutId(): Int = R.layout.trade_t0_popu_center_impl_item

                            override fun getIcon(): Int? = null

                            override fun getInitialPosition(): Int = selectedIndex

                            override fun convert(
                                context: Context,
                                helper: BaseViewHolder,
                                item: TradeDfTradeEntity,
                                isSelected: Boolean,
                            ) {
                                // For SALE_BUY the right column shows outstanding share volume.
                                // For any other sale type it shows the outstanding amount in yuan.
                                helper.setText(
                                    R.id.item_right_content,
                                    if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type)
                                        String.format("%s股", item.outstandingVolume)
                                    else
                                        String.format("%s元", item.outstandingTotalText)
                                )
                                helper.setText(
                                    R.id.item_content,
                                    String.format("%s(%s)", item.symbol, item.securityId)
                                )
                                helper.setTextColor(
                                    R.id.item_content,
                                    ContextCompat.getColor(
                                        context,
                                        if (isSelected) R.color.Base_NC12 else R.color.Base_NC3
                                    )
                                )
                            }

                            // Only targetIndex changes here, while the highlighted row comes from
                            // selectedIndex.
                            override fun onItemSelected(position: Int, value: TradeDfTradeEntity) {
                                targetIndex = position
                            }

                        }
                    )
                }
            }
        }
    }


    /**
     * Pending requests are cancelled while the fragment is not visible.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        cancelRequest()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The first resume is skipped; resumeRefresh runs only when the fragment becomes visible
        // again.
        if (!firstResume) {
            resumeRefresh()
        }
    }

    //尝试刷新数据
    override fun requestData() {
        // Inputs are reset and stock detail and trade types reloaded only while editable.
        // Positions are reloaded every time.
        if (editable){
            resetInputs()
            loadStockDetail()
            loadTradeTypes()
        }
        loadPositions()
        // Coupon positions feed the etStockCode picker, so they are loaded only for coupon trades.
        if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
            loadCouponPositions()
        }

        // Only refreshes when the bottom pager's current page is a TradeDfListFragment. The safe
        // casts make this a no-op for any other adapter or page.
        val adapter = mBottomPager.adapter
        val simpleAdapter = adapter as? SimpleFragmentPagerAdapter
        val currentFragment = simpleAdapter?.getItem(mBottomPager.currentItem)
        val listFragment = currentFragment as? TradeDfListFragment
        listFragment?.onRefresh(null)
    }

    override fun cancelInfoData() {

    }

    override fun changeTargetBtn(btnIndex: Int) {

    }

    override fun updateChartElement(elementData: ChartElement?, drawType: Int, imageData: MarketInfo?) {

    }

    override fun loadMoreKLine() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
