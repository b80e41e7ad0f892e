package com.talrevel.trade.df.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.ui.setOnSingleClick
import com.talrevel.base.ui.tabIndicator.TabSegment
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.DigitLimitWatcher
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.a.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.DefaultTabSegmentCallback
import com.talrevel.trade.widget.SnappingStepper
import com.norrira.base.d.StockChangeListener
import com.norrira.base.d.StockInfoListener
import com.norrira.base.d.StockSelectListener

/**
 * Order-entry screen for buying and selling in the trade module. The top part holds the stock,
 * price and quantity inputs, and the bottom part is a pager of list tabs chosen by trade type and
 * sale type.
 */
@SuppressLint("SetTextI18n")
class TradeDfSaleFragment : BaseLazyLoadFragment(), View.OnClickListener, StockInfoListener, StockChangeListener, StockSelectListener, TradeDfParentCallback {

    companion object {
        private const val ARG_STOCK_CODE = "BUNDLE_STOCK_CODE"
        private const val ARG_STOCK_MARKET = "BUNDLE_STOCK_MARKET"
        private const val ARG_STOCK_NAME = "BUNDLE_STOCK_NAME"
        private const val ARG_STOCK_INNER_CODER = "BUNDLE_STOCK_INNER_CODE"
        private const val ARG_SALE_TYPE = "BUNDLE_SALE_TYPE"
        private const val ARG_TRADE_TYPE = "BUNDLE_TRADE_TYPE"
        private const val ARG_IS_SHOW_TITLE = "BUNDLE_IS_SHOW_TITLE" //默认显示
    }

    private var isFlagSet = false
    private var saleType = 0         //买入卖出类型
    private var stockCode: String? = null
    private var stockName: String? = null

    private var listener: DigitLimitWatcher? = null
    private var editable: Boolean = false

    private lateinit var buyTabButton: TextView
    private lateinit var sellTabButton: TextView
    private lateinit var mEtStockCode: TextView
    private lateinit var stockIntroText: TextView
    private lateinit var marketValueText: TextView
    private lateinit var stepperMarketValue: SnappingStepper
    private lateinit var latestPriceView: TextView
    private lateinit var quantityStepper: SnappingStepper
    private lateinit var quarterPositionButton: TextView
    private lateinit var thirdPositionButton: TextView
    private lateinit var halfPositionButton: TextView
    private lateinit var allPositionButton: TextView
    private lateinit var mTvTradeIntro: TextView
    private lateinit var tradeButton: SuperButton
    private lateinit var tradeTopTitleBackButton: View
    private lateinit var tradeTopTitleText: TextView

    private lateinit var saleButtons: Array<View>
    private val saleTypes = TradeDfSaleTypeEnum.values()
    private lateinit var positionTypeBtns: Array<View>
    private lateinit var tradeType: TradeTypeEnum
    private lateinit var tabLayout: TabSegment
    private lateinit var bottomPager: ViewPager

    private lateinit var accountText: TextView
    private lateinit var tradeRightButton: ImageButton
    private var chartLayout: RelativeLayout? = null
    private lateinit var tradeTopTitleLayout: ConstraintLayout

    private lateinit var assetIntroText: TextView
    private lateinit var assetIntroLabel: TextView
    private lateinit var liabRateInfo: TextView
    private lateinit var stockTargetNum: TextView
    private lateinit var stockTargetName: TextView
    private lateinit var stockTargetView: View
    private lateinit var stockPaywayNameText: TextView
    private lateinit var stockPaywayView: View
    private lateinit var topContentLayout: LinearLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var listView2: ListView
    private lateinit var bankTransferBtn: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var tradeLimitIntroText: TextView
    private lateinit var coordinatorLayout: CoordinatorLayout


    /**
     * All setup runs only when rootView is non-null. If it is null, every lateinit view stays
     * unset and any later access throws UninitializedPropertyAccessException.
     */
    override fun initView(rootView: View?) {
        rootView?.let {
            liabRateInfo = it.findViewById(R.id.tvLiabRateInfo)
            stockTargetNum = it.findViewById(R.id.stockTargetNum)
            stockTargetName = it.findViewById(R.id.stockTargetName)
            stockTargetView = it.findViewById(R.id.stockTargetView)
            stockTargetView.setOnClickListener(this)
            stockPaywayNameText = it.findViewById(R.id.stockPaywayName)
            stockPaywayView = it.findViewById(R.id.stockPaywayView)
            stockPaywayView.setOnClickListener(this)
            assetIntroLabel = it.findViewById(R.id.tvAssetIntroLable)
            coordinatorLayout = it.findViewById(R.id.coordinatorLayout)
            tradeLimitIntroText = it.findViewById(R.id.tvTradeLimitIntro)
            bankTransferBtn = it.findViewById(R.id.bankTransferBtn)
            bankTransferBtn.setOnClickListener(this)
            appBarLayout = it.findViewById(R.id.appBarLayout)
            appBarLayout.setBackgroundColor(Color.WHITE)
            assetIntroText = it.findViewById(R.id.tvAssetIntro)
            topContentLayout = it.findViewById(R.id.topContentLayout)
            chartLayout = it.findViewById(R.id.imageLayout)
            buyTabButton = it.findViewById(R.id.tabBuyBtn)
            // Buy starts highlighted before the requested sale type is applied below.
            buyTabButton.isActivated = true
            buyTabButton.setOnClickListener(this)
            sellTabButton = it.findViewById(R.id.tabSellBtn)
            sellTabButton.setOnClickListener(this)
            mEtStockCode = it.findViewById(R.id.etStockCode)
            stockIntroText = it.findViewById(R.id.tvStockIntro)
            marketValueText = it.findViewById(R.id.marketValueTx)
            marketValueText.setOnClickListener(this)
            stepperMarketValue = it.findViewById(R.id.stepperMarketValue)
            latestPriceView = it.findViewById(R.id.qulitityNumTx)
            quantityStepper = it.findViewById(R.id.stepperQulitityNum)
            quarterPositionButton = it.findViewById(R.id.quarterPositionBtn)
            quarterPositionButton.setOnClickListener(this)
            thirdPositionButton = it.findViewById(R.id.thirdPositionBtn)
            thirdPositionButton.setOnClickListener(this)
            halfPositionButton = it.findViewById(R.id.halfPositionBtn)
            halfPositionButton.setOnClickListener(this)
            allPositionButton = it.findViewById(R.id.allPositionBtn)
            allPositionButton.setOnClickListener(this)
            mTvTradeIntro = it.findViewById(R.id.tvTradeIntro)
            tradeButton = it.findViewById(R.id.tradeBtn)
            tradeButton.setOnClickListener(this)
            tradeTopTitleBackButton = it.findViewById(R.id.tradeTopTitleBackBtn)
            tradeTopTitleBackButton.setOnSingleClick {
                activity?.finish()
            }
            tradeTopTitleBackButton.visibility = View.VISIBLE
            tradeTopTitleText = it.findViewById(R.id.tv_tradeTopTitle)
            accountText = it.findViewById(R.id.tv_account)
            tradeRightButton = it.findViewById(R.id.tradeRightBtn)
            tradeRightButton.visibility = View.VISIBLE
            tradeRightButton.setOnClickListener(this)
            tradeTopTitleLayout = it.findViewById(R.id.tradeTopTitleLayout)
            tabLayout = it.findViewById(R.id.tabLayout)
            bottomPager = it.findViewById(R.id.bottomPager)
            accountText.text = TradeDfManager.getAuthToken(TradeBrokerManager.instance.getBrokerSession(this.getBrokerId()))

            saleButtons = arrayOf(buyTabButton, sellTabButton)
            positionTypeBtns = arrayOf(quarterPositionButton, thirdPositionButton, halfPositionButton, allPositionButton)
            // The title is shown by default when either the arguments or the key are missing.
            val showTitle: Boolean = arguments?.getBoolean(ARG_IS_SHOW_TITLE, true) ?: true

            val tradeTypeVal = arguments?.getInt(ARG_TRADE_TYPE)
            // Bundle.getInt returns 0 for a missing key, so tradeTypeVal is null only when there
            // are no arguments. Any value that matches no enum entry falls back to NORMAL_TRADE.
            tradeType = TradeTypeEnum.values().firstOrNull { tradeTypeVal != null && it.value == tradeTypeVal } ?: TradeTypeEnum.NORMAL_TRADE
            if (!showTitle) {
                tradeTopTitleLayout.visibility = View.GONE
            } else {
                StatusBarUtil.show(tradeTopTitleLayout)
            }
            // This must run before the tabs and title are built below, because both read saleType.
            // A missing sale type argument selects 0.
            this.selectSaleType(arguments?.getInt(ARG_SALE_TYPE, 0) ?: 0)
            val tabs = this.tradeType.tabs(saleType)
            // Keeping every tab off-screen alive means switching tabs never recreates its list
            // fragment.
            this.bottomPager.offscreenPageLimit = tabs.size
            val fragments = tabs.map { TradeDfListFragment.newInstance(this.getBrokerId(), it) }
            val titles = tabs.map { it.tabTitle }.toTypedArray()
            this.bottomPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, titles)
            this.tradeTopTitleText.text = this.tradeType.tradeTitle(saleType)
            this.tabLayout.setMode(0)
            // context!! throws if the fragment is detached. Here it relies on initView running
            // while the fragment is attached.
            this.tabLayout.setIndicatorDrawable(ContextCompat.getDrawable(this.context!!, R.drawable.trade_homepage_indicator_drawable))
            this.tabLayout.setTypefaceProvider(DefaultTabSegmentCallback())
            this.tabLayout.setupWithViewPager(this.bottomPager)
            // The watcher gets computeDefaultVolume() once, at construction time. This needs
            // stepperMarketValue to be assigned already, which happens above.
            listener = object : DigitLimitWatcher(this@TradeDfSaleFragment.stepperMarketValue.tvStepperContent, this@TradeDfSaleFragment.computeDefaultVolume()) {
                override fun onTextChanged(charSequence: CharSequence, i2: Int, i3: Int, i4: Int) {
                    super.onTextChanged(charSequence, i2, i3, i4)
                    this@TradeDfSaleFragment.resetInputError()
                    // Bold marks a non-empty entry. An empty field goes back to the normal weight.
                    stepperMarketValue.tvStepperContent.typeface = if (charSequence.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                    stepperMarketValue.valueString = charSequence.toString()
                    this@TradeDfSaleFragment.refreshTotals()
                }
            }
            stepperMarketValue.tvStepperContent.addTextChangedListener(listener)
            // The quantity field uses a plain adapter, so unlike the market value field it has no
            // digit-limit watcher.
            quantityStepper.tvStepperContent.addTextChangedListener(object : TextWatcherAdapter() {
                override fun onTextChanged(charSequence: CharSequence, i2: Int, i3: Int, i4: Int) {
                    this@TradeDfSaleFragment.resetInputError()
                    quantityStepper.tvStepperContent.typeface = if (charSequence.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                    quantityStepper.valueString = charSequence.toString()
                    this@TradeDfSaleFragment.refreshTotals()
                    // The check applies only while a position share (0 to 3) is selected. Manual
                    // typing then drops the selection unless the text still equals that share.
                    when (this@TradeDfSaleFragment.getPositionType()) {
                        in 0..3 -> {
                            // a typed quantity that differs from the selected position share clears the selection
                            val volume = this@TradeDfSaleFragment.getDefaultAmount().setScale(0, 1).toString()
                            // This is a plain string comparison against the share at scale 0. Any
                            // typed decimals or differing digits count as a mismatch and clear the
                            // selection.
                            if (!TextUtils.equals(volume, quantityStepper.tvStepperContent.textEx)) {
                                this@TradeDfSaleFragment.applyQuantityLimit(null, false)
                            }
                        }
                    }
                }
            })
            chartLayout?.visibility = View.GONE
            mEtStockCode.setOnClickListener(this)
            DialogManager.showLoading(context!!)

            // The position buttons are set up before loadStock, so they exist when stock data
            // arrives.
            initPositionButtons()
            loadStock(arguments?.getString(ARG_STOCK_CODE), arguments?.getString(ARG_STOCK_MARKET), arguments?.getString(ARG_STOCK_NAME), arguments?.getString(ARG_STOCK_INNER_CODER))
            updateTradeButton()

            // The payway and target rows are hidden for every trade type. Only COUPON_TRADE turns
            // them back on below.
            stockPaywayView.visibility = View.GONE
            stockTargetView.visibility = View.GONE

            if (tradeType.isEqual(TradeTypeEnum.DF_TRADE)) {
                // For DF_TRADE the available-asset row is relabelled as available margin and
                // recoloured.
                assetIntroLabel.text = "可用保证金："
                assetIntroText.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC12))
            } else if (tradeType.isEqual(TradeTypeEnum.COUPON_TRADE)) {
                // For a coupon buy only the target row is shown. Any other sale type shows both
                // the payway and target rows.
                if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                    stockTargetView.visibility = View.VISIBLE
                } else {
                    stockPaywayView.visibility = View.VISIBLE
                    stockTargetView.visibility = View.VISIBLE
                }
                loadCouponPositions()
            }
        }
    }

}
