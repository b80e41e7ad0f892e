package com.talrevel.trade.normal.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.ui.setThrottledClick
import com.talrevel.base.ui.tabIndicator.TabSegment
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.startSearchStockActivity
import com.talrevel.trade.util.DefaultTabSegmentCallback
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.listener.StockChangeListener
import com.norrira.base.listener.StockInfoListener
import com.norrira.base.listener.StockSelectListener
import com.norrira.base.view.TimeImageView
import java.math.BigDecimal

/**
 * Order entry screen with buy and sell tabs, price and quantity steppers, and quick position
 * buttons (1/4, 1/3, 1/2, all). Below them sits a pager with position, commission and deal lists.
 */
@SuppressLint("SetTextI18n")
class TradeNormalSaleFragment : BaseLazyLoadFragment(), View.OnClickListener,
    StockInfoListener, StockChangeListener, StockSelectListener {

    //交易账户
    private lateinit var mAccountTv: TextView

    //返回键
    private lateinit var mTradeTopTitleBackBtn: ImageView

    //股票名称
    private lateinit var mTvStockIntro: TextView

    //股票代码输入框
    private lateinit var mEtStockCode: TextView

    //1/4仓
    private lateinit var mQuarterPositionBtn: TextView

    private lateinit var mTabBuyBtn: TextView
    private lateinit var mTabSellBtn:TextView
    //半仓
    private lateinit var mHalfPositionBtn: TextView

    //1/3仓
    private lateinit var mThirdPositionBtn: TextView

    //全仓
    private lateinit var mAllPositionBtn: TextView

    private lateinit var mTradeBtn: Button

    private lateinit var mTradeTopTitleLayout: ConstraintLayout

    private lateinit var mMarketValueTx: TextView

    //价格输入
    private lateinit var mStepperMarketValue: SnappingStepper

    private lateinit var maxLabel: TextView

    //数量输入
    private lateinit var mStepperQulitityNum: SnappingStepper

    private lateinit var sumLabel: TextView

    private lateinit var stockNameLabel: TextView

    private lateinit var mTradeTopTitleTv:TextView
    /**
     * Read when the pager, title and price toggle are built in initView. Changes made after that
     * point are not applied to those views.
     */
    private var afterHours:Boolean = false // 是否处于盘后交易
    private lateinit var mTradeRightBtn:ImageButton
    private lateinit var change_trade_type_layout: View //盘后交易时显示
    private var tradeType:Int = 0
    private var stockCode:String? = ""
    private lateinit var stockName:String
    private var marketCode:String? = null // 传入的股票代码
    private var initialized:Boolean = false
    private var courseId:String? = null //传入的策略ID
    private var globalStrategyId:String? = null //传入的主策略ID

    private lateinit var upDownView:View
    private lateinit var mTabLayout: TabSegment //持仓/委托/成交标签
    private lateinit var mBottomPager: ViewPager //持仓/委托/成交分页

    private var chartContainer:RelativeLayout? = null
    private lateinit var arrayPositionTypeBtns: Array<View>

    private lateinit var arraySaleBtns: Array<TextView>

    private lateinit var bottomLayout:LinearLayout
    private lateinit var listView: ListView
    private lateinit var timeImageView:TimeImageView
    private lateinit var assetIntroLabelTv:TextView
    private lateinit var assetIntroTv:TextView
    //清除股票代码键
    private lateinit var clean_stock_btn:View
    private lateinit var coordinatorLayout:CoordinatorLayout
    private var detailsPageState = 1
    private var afterHoursChart=false
    private lateinit var appBarLayout:AppBarLayout
    private lateinit var bankTransferBtn:View //资金划转按钮
    private lateinit var stepperProLimitValue:SnappingStepper
    private lateinit var up_price_value:SuperButton
    private lateinit var down_price_value:SuperButton

    private var decimalCount = 0 //传入的卖出类型

    private lateinit var proLimitView: View
    private lateinit var sellLimitView: View
    private var buyPriceCallback: DigitLimitWatcher? = null
    private var proLimitWatcher: DigitLimitWatcher? = null

    private lateinit var limitSellValue: SuperButton
    private lateinit var confirmButton: SuperButton


    private var stockPriceLabel: TextView? = null


    override fun initView(view: View?) {
        // With a null view every lateinit field stays unset, and any later access throws
        // UninitializedPropertyAccessException.
        if (view == null) {
            return
        }
        view.findViewById<View>(R.id.proLimitBtn).setOnClickListener(this)
        proLimitView = view.findViewById(R.id.proLimitView)
        sellLimitView = view.findViewById(R.id.sellLimitView)
        clean_stock_btn = view.findViewById(R.id.clean_stock_btn) //清除股票代码键
        up_price_value = view.findViewById(R.id.up_price_value)
        upDownView = view.findViewById(R.id.up_down_view)
        down_price_value = view.findViewById(R.id.down_price_value)
        clean_stock_btn.setOnClickListener(this)
        up_price_value.setOnClickListener(this)
        down_price_value.setOnClickListener(this)
        limitSellValue = view.findViewById(R.id.limitSellValue)
        limitSellValue.setOnClickListener(this)
        confirmButton = view.findViewById(R.id.limitBuyValue)
        stepperProLimitValue = view.findViewById(R.id.stepperProLimitValue)
        change_trade_type_layout = view.findViewById(R.id.change_trade_type_layout)
        assetIntroLabelTv = view.findViewById(R.id.tvAssetIntroLable)
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout)

        sumLabel = view.findViewById(R.id.tvTradeLimitIntro)
        bankTransferBtn = view.findViewById(R.id.bankTransferBtn) //资金划转按钮
        bankTransferBtn.setOnClickListener(this)

        appBarLayout = view.findViewById(R.id.appBarLayout)
        appBarLayout.setBackgroundColor(Color.WHITE)
        assetIntroTv = view.findViewById(R.id.tvAssetIntro)
        bottomLayout = view.findViewById(R.id.topContentLayout)
        chartContainer = view.findViewById(R.id.imageLayout)
        mTabBuyBtn = view.findViewById(R.id.tabBuyBtn) //买入标签
        // The buy tab starts active. arraySaleBtns keeps the order buy, then sell.
        mTabBuyBtn.isActivated = true
        mTabBuyBtn.setOnClickListener(this)
        mTabSellBtn = view.findViewById(R.id.tabSellBtn) //卖出标签
        mTabSellBtn.setOnClickListener(this)
        mEtStockCode = view.findViewById(R.id.etStockCode) //股票代码
        mTvStockIntro = view.findViewById(R.id.tvStockIntro) //股票名称
        mMarketValueTx = view.findViewById(R.id.marketValueTx)
        mMarketValueTx.setOnClickListener(this)
        mStepperMarketValue = view.findViewById(R.id.stepperMarketValue) //价格输入框
        maxLabel = view.findViewById(R.id.qulitityNumTx)
        mStepperQulitityNum = view.findViewById(R.id.stepperQulitityNum) //数量输入框
        mQuarterPositionBtn = view.findViewById(R.id.quarterPositionBtn)
        mQuarterPositionBtn.setOnClickListener(this)
        mThirdPositionBtn = view.findViewById(R.id.thirdPositionBtn)
        mThirdPositionBtn.setOnClickListener(this)
        mHalfPositionBtn = view.findViewById(R.id.halfPositionBtn)
        mHalfPositionBtn.setOnClickListener(this)
        mAllPositionBtn = view.findViewById(R.id.allPositionBtn)
        mAllPositionBtn.setOnClickListener(this)

        stockNameLabel = view.findViewById(R.id.tvTradeIntro)
        mTradeBtn = view.findViewById(R.id.tradeBtn)
        mTradeBtn.setOnClickListener(this)
        mTradeTopTitleBackBtn = view.findViewById(R.id.tradeTopTitleBackBtn)
        mTradeTopTitleBackBtn.setOnClickListener(this)
        mTradeTopTitleBackBtn.visibility = View.VISIBLE
        mTradeTopTitleTv = view.findViewById(R.id.tv_tradeTopTitle)
        mAccountTv = view.findViewById(R.id.tv_account)
        mTradeRightBtn = view.findViewById(R.id.tradeRightBtn)
        mTradeRightBtn.visibility = View.VISIBLE
        mTradeRightBtn.setOnClickListener(this)
        mTradeTopTitleLayout = view.findViewById(R.id.tradeTopTitleLayout)
        mTabLayout = view.findViewById(R.id.tabLayout)
        mBottomPager = view.findViewById(R.id.bottomPager)
        // arrayPositionTypeBtns keeps the order quarter, third, half, all.
        arraySaleBtns = arrayOf(mTabBuyBtn, mTabSellBtn)
        arrayPositionTypeBtns = arrayOf<View>(
                mQuarterPositionBtn,
                mThirdPositionBtn,
                mHalfPositionBtn,
                mAllPositionBtn
        )

        // The title is shown unless the argument explicitly sets it to false, and also when there
        // are no arguments.
        val showTitle = arguments?.getBoolean("BUNDLE_IS_SHOW_TITLE", true) ?: true
        if (activity != null && !showTitle) {
            mTradeTopTitleLayout.visibility = View.GONE
            if (activity is TradeNormalFragmentActivity) {
                // With the fragment's own title hidden inside TradeNormalFragmentActivity, the
                // title and account fields are rebound to the host activity's views. The writes
                // that follow (account text, "普通交易", "盘后定价交易") then land in the activity's
                // toolbar, so this rebinding must stay before them.
                mTradeTopTitleTv = activity!!.findViewById(R.id.tv_tradeTopTitle)
                activity!!.findViewById<View>(R.id.tradeRightBtn).setOnClickListener(this)
                mAccountTv = activity!!.findViewById(R.id.tv_account)
                mAccountTv.visibility = View.VISIBLE
            }
        }
        if (showTitle) {
            // Status-bar padding is applied only when the fragment shows its own title bar.
            StatusBarUtil.setStatusBarPadding(mTradeTopTitleLayout)
        }
        // The account text comes from the session of the current broker ID. It is written after
        // any rebinding to the activity's view.
        mAccountTv.text = TradeNormalManager.formatAccount(
            TradeBrokerManager.getInstance()
                .getBrokerSession(getBrokerId())
        )

        val bundleStrategyId = arguments?.getString("BUNDLE_STRATEGY_ID")
        if (!TextUtils.isEmpty(bundleStrategyId)) {
            courseId = bundleStrategyId
            globalStrategyId = arguments?.getString("BUNDLE_MAIN_STRATEGY_ID")
            marketCode = arguments?.getString("BUNDLE_STOCK_CODE")
            // The sale type is copied into decimalCount only when a strategy ID was passed, but
            // selectSaleType below always receives it. Both reads use !!, so arguments must be
            // present here; a null bundle throws.
            decimalCount = arguments?.getInt("BUNDLE_SALE_TYPE", 0)!!
        }
        selectSaleType(arguments?.getInt("BUNDLE_SALE_TYPE", 0)!!)

        mTradeTopTitleTv.text = "普通交易"
        // The limit equals the page count, so all three list pages stay alive when switching tabs.
        mBottomPager.offscreenPageLimit = 3
        // The commission and deal pages choose their after-hours list types from afterHours as it
        // stands at this moment. Changing afterHours later does not rebuild these pages.
        mBottomPager.adapter = SimpleFragmentPagerAdapter(
            childFragmentManager,
            listOf(
                TradeNormalChildFragment.newInstance(
                    getBrokerId(),
                    TradeNormalListFragmentEnum.SALE_POSITION,
                    afterHours
                ),
                TradeNormalChildFragment.newInstance(
                    getBrokerId(),
                    if (afterHours) TradeNormalListFragmentEnum.AFTER_SALE_COMMISSION else TradeNormalListFragmentEnum.SALE_COMMISSION,
                    afterHours
                ),
                TradeNormalChildFragment.newInstance(
                    getBrokerId(),
                    if (afterHours) TradeNormalListFragmentEnum.AFTER_SALE_DEAL else TradeNormalListFragmentEnum.SALE_DEAL,
                    afterHours
                )
            ),
            arrayOf("持仓", "委托", "成交")
        )

        mTabLayout.setMode(1)
        mTabLayout.setIndicatorDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.trade_sale_indicator_drawable
            )
        )
        mTabLayout.setTypefaceProvider(DefaultTabSegmentCallback())
        mTabLayout.setupWithViewPager(mBottomPager)

        //价格输入监听
        buyPriceCallback = object : DigitLimitWatcher(
            mStepperMarketValue.tvStepperContent,
            getDecimalDigits()
        ) {

            // The field's value is synced into the stepper before refreshAmountDisplay, and
            // refreshLimitState runs on every price change, including when the field is cleared.
            // An empty field switches to the normal typeface, and any other content to bold.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                refreshLimitState()
                mStepperMarketValue.tvStepperContent.typeface =
                        if (TextUtils.isEmpty(s)) Typeface.defaultFromStyle(Typeface.NORMAL) else Typeface.defaultFromStyle(Typeface.BOLD)
                mStepperMarketValue.valueString = s.toString()
                refreshAmountDisplay()
            }
        }
        mStepperMarketValue.tvStepperContent.addTextChangedListener(buyPriceCallback)

        //stepperProLimitValue 输入监听
        proLimitWatcher =
                object : DigitLimitWatcher(
                        stepperProLimitValue.tvStepperContent,
                        getDecimalDigits()
                ) {

                    // Unlike the price watcher, this one only restyles and stores the value. It
                    // triggers no limit or amount refresh.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        super.onTextChanged(s, start, before, count)
                        stepperProLimitValue.tvStepperContent.typeface =
                                if (TextUtils.isEmpty(s)) Typeface.defaultFromStyle(Typeface.NORMAL) else Typeface.defaultFromStyle(Typeface.BOLD)
                        stepperProLimitValue.valueString = s.toString()

                    }
                }
        stepperProLimitValue.tvStepperContent.addTextChangedListener(proLimitWatcher)

        // Quantity uses a plain adapter rather than DigitLimitWatcher, so no decimal-digit limit
        // applies to it.
        mStepperQulitityNum.tvStepperContent.addTextChangedListener(object: TextWatcherAdapter() {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Limit state and amount are refreshed before the quantity is parsed, so they also
                // run when the text is empty or unparsable and getQuantityOrNull returns null.
                refreshLimitState()
                mStepperQulitityNum.tvStepperContent.typeface =
                        if (TextUtils.isEmpty(s)) Typeface.defaultFromStyle(Typeface.NORMAL) else Typeface.defaultFromStyle(Typeface.BOLD)
                mStepperQulitityNum.valueString = s.toString()
                refreshAmountDisplay()

                val quantity = getQuantityOrNull()

                if (quantity != null) {
                    if (quantity >= 0) {
                        // 输入的数量与按仓位计算的数量不一致时
                        if (quantity < 4) {
                            // Only quantities from 0 to 3 are checked. The step value is truncated
                            // toward zero (2.9 becomes "2") and compared as text, so an entry of
                            // "02" also counts as different. On a mismatch,
                            // applyPositionChange(null, false) runs.
                            val scaledValue = getStepValueOf().setScale(0, BigDecimal.ROUND_DOWN).toString()
                            if (!TextUtils.equals(scaledValue, (mStepperQulitityNum.tvStepperContent.textEx))) {
                                applyPositionChange(null, false)
                            }
                        }
                    }
                }

            }

        })

        chartContainer?.visibility = View.GONE

        //点击股票代码打开搜索
        mEtStockCode.setThrottledClick {
            // This request code must match the one checked in onActivityResult, or the picked
            // stock is ignored.
            startSearchStockActivity(7878)
        }

        // The loading dialog is shown before loadAssetsInfo starts.
        DialogManager.showLoading(context!!)
        loadAssetsInfo()

        // In after-hours mode, the market-price toggle loses its drawables and is disabled, and
        // the after-hours switch layout is shown.
        if(afterHours){
            change_trade_type_layout.visibility = View.VISIBLE
            mMarketValueTx.setCompoundDrawables(null, null, null, null)
            mMarketValueTx.isEnabled = false
            mTradeTopTitleTv.text = "盘后定价交易"
        }

        // This runs last, after the watchers, pager and tabs are set up, using the stock passed in
        // the arguments. Any of its values may be null.
        setStockInfo(
            arguments?.getString("BUNDLE_STOCK_CODE"),
            arguments?.getString("BUNDLE_STOCK_MARKET"),
            arguments?.getString("BUNDLE_STOCK_NAME"),
            arguments?.getString("BUNDLE_STOCK_INNER_CODE")
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search, or any other request code, leaves the current stock unchanged.
        // Missing extras reach setStockInfo as null.
        if (requestCode == 7878 && resultCode == Activity.RESULT_OK) {
            setStockInfo(
                data?.getStringExtra("BUNDLE_STOCK_CODE"),
                data?.getStringExtra("BUNDLE_STOCK_MARKET"),
                data?.getStringExtra("BUNDLE_STOCK_NAME"),
                data?.getStringExtra("BUNDLE_STOCK_INNER_CODE")
            )
        }
    }
}
