/*
 * Drives a margin repayment screen in one of two modes, chosen by the trade type argument:
 * repaying money directly or returning securities directly. initView reads the type, binds the
 * views, builds a tab pager of TradeDfListFragment pages, wires the input and click handlers, and
 * then calls requestData. requestData always loads the liability contracts, and on the money
 * screen it also loads the bank account and assets. Those responses fill tradeEntities,
 * availableFund, defaultAmount and bankAccount, which the button state, the fill buttons and the
 * two submit calls later read. The selected contract comes from selectedIndex and payMode
 * together. After a successful money repayment, and on every resume after the first, an interval
 * reloads assets until pause or view destruction.
 */
package com.talrevel.trade.df.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.InputType
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.XPopup
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.ui.layout.setViewsVisible
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.contract.TradeDfParentCallback
import com.talrevel.trade.df.activity.TradeDfBankTransferActivity
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.entity.TradeDfTransferEntity
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.actionStockDetail
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.util.DefaultTabSegmentCallback
import com.talrevel.trade.util.TradeUtil
import com.trello.rxlifecycle2.android.FragmentEvent
import com.xw.repo.XEditText
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 直接还款、直接还券
 */
class TradeDfStraightSaleFragment : BaseLazyLoadFragment(), View.OnClickListener,TradeDfParentCallback {
    private lateinit var stockTargetName: TextView
    private lateinit var stockTargetNum: TextView
    private lateinit var stockTargetView: View
    private lateinit var bankPasswordEdit: XEditText
    private lateinit var editTextNum: XEditText
    private lateinit var totalFuzhaiNum: TextView
    private lateinit var tvAssetIntroLable: TextView
    private lateinit var stockPaywayView: View
    private lateinit var stockPaywayName: TextView
    private lateinit var straightBtn: TextView
    private lateinit var bankTransferBtn: TextView
    /**
     * Taken from the assets response; the money amount listener compares the typed amount against
     * it to decide whether bankTransferBtn is shown. It keeps TradeUtil.getZeroBigDecimal() until
     * an assets response carries non-empty availableFundText.
     */
    private var availableFund = TradeUtil.getZeroBigDecimal()


    /**
     * Liability contracts whose status is 0, from the latest loadLiabInfo; null before the first
     * response or when the response has no data.
     */
    private var tradeEntities:List<TradeDfTradeEntity>? = null
    /**
     * Reset to 0 by loadLiabInfo and otherwise changed only by showEntityAt while the list is
     * non-empty, with either 0 or a popup position.
     */
    private var selectedIndex:Int = 0

    /**
     * Values come from the payment way dialog items, 0 or 1; with 0, getSelectedEntity returns
     * null, so the debt id sent is an empty string.
     */
    private var payMode = 1

    /**
     * creditBuyDebtWithInterestText from the last assets response; the full repayment button
     * writes it into the input, or "0" while it is null.
     */
    private var defaultAmount:String? = null

    /**
     * Built on first use, from the stockPaywayView click, so context is present. Picking an item
     * updates the label and payMode, shows the contract row only for value 1, and re-evaluates the
     * trade button.
     */
    private val paymentwayDialog by lazy {
        DialogManager.showKeyValueListWithSub(context!!, "选择还款方式", null, listOf(
                KeyValuePairEx("系统自动顺序还款", 0),
                KeyValuePairEx("指定还款", 1)
        ), 1) { _: Int, item: KeyValuePairEx<Int> ->
            stockPaywayName.text = item.key
            payMode = item.value!!
            setViewsVisible(payMode == 1, stockTargetView)
            updateTradeButtonState()
        }
    }

    /**
     * Assigned at the top of initView and read by almost every method, so nothing that reads it
     * may run before initView.
     */
    private lateinit var tradeType: TradeTypeEnum

    private lateinit var mTradeBtn: SuperButton
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var mTradeTopTitleBackBtn: View
    private lateinit var mTradeTopTitleTv: TextView
    private lateinit var mAccountTv: TextView
    private lateinit var mTradeRightBtn: ImageButton
    private lateinit var mTradeTopTitleLayout: View

    private lateinit var mTabLayout: TabSegment
    private lateinit var mBottomPager: ViewPager
    private lateinit var tabTitle: TextView

    /**
     * Shown only on the money repayment screen, together with stockPaywayView and
     * tvAssetIntroLable.
     */
    private lateinit var stockFuzhaiView: View

    /**
     * 更新交易按钮状态
     */
    private fun updateTradeButtonState() {
        // Money screen: enabled when an amount is typed and either a contract is selected or
        // payMode is 0, where no contract is needed. Securities screen: both an amount and a
        // selected contract are required.
        val targetEntity = getSelectedEntity()
        mTradeBtn.isEnabled = if(tradeType.isEqual(TradeTypeEnum.STRAIGHT_MONEY_TRADE)){
            (targetEntity != null||payMode == 0) && !editTextNum.textEx.isBlank()
        } else{
            !editTextNum.textEx.isBlank() && targetEntity != null
        }
    }
    /**
     * 切换股票
     */
    private fun showEntityAt(newIndex:Int){
        // With no contracts, placeholder texts are shown in normal weight and selectedIndex is
        // left unchanged.
        if(tradeEntities.isNullOrEmpty()){
            stockTargetName.text = "偿还证券"
            stockTargetName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            stockTargetNum.text = "暂无"
        }else{
            // newIndex must lie inside tradeEntities; callers pass 0 after a reload or the
            // position picked in the popup.
            selectedIndex = newIndex
            val entity = tradeEntities!![newIndex]
            // Securities show the outstanding volume with the 股 suffix; money shows the
            // outstanding total text with the 元 suffix.
            stockTargetNum.text = if(tradeType.isEqual(TradeTypeEnum.STRAIGHT_COUPON_TRADE)) "%s股".format(if(tradeEntities.isNullOrEmpty()) "0" else entity.outstandingVolume)
            else "%s元".format(if(tradeEntities.isNullOrEmpty()) "0" else entity.outstandingTotalText)

            // Clears the amount typed for the previously shown contract before the new one is
            // displayed.
            editTextNum.setText("")
            stockTargetName.text = "偿还证券：%s(%s) ".format( entity.symbol, entity.securityId)
            stockTargetName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)


            // Securities entries get stockInfo only on demand; the result is stored on the entity,
            // so showing it again skips the call. Until it arrives, the full volume button passes
            // a null market to TradeUtil.isMarketGroupA.
            if(entity.stockInfo==null&&tradeType.isEqual(TradeTypeEnum.STRAIGHT_COUPON_TRADE)){
                actionStockDetail(entity.securityId) { stockInfo: TradeNormalStockInfo ->
                    entity.stockInfo = stockInfo
                }
            }
        }
    }

    /**
     * 获取当前交易合约实体
     */
    private fun getSelectedEntity():TradeDfTradeEntity?= if(payMode==1&&!tradeEntities.isNullOrEmpty()&&selectedIndex>=0){
        // Null in payMode 0, when there are no contracts, or when selectedIndex is negative.
        tradeEntities!![selectedIndex]
    }else{ null}

    /**
     * Empty string whenever getSelectedEntity is null; both submit calls send this value as the
     * debt id.
     */
    private fun getSelectedDebtId():String = getSelectedEntity()?.debtId ?: ""


    //region 轮询
    private var countdownDisposable: Disposable? = null

    /**
     * Disposing first keeps at most one interval alive. The first tick comes after 2000 ms, then
     * one every 2500 ms, each reloading assets, and the stream ends at DESTROY_VIEW.
     */
    private fun startPolling(){
        stopPolling()
        countdownDisposable = Observable.interval(2000, 2500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe { _ ->
                    loadAssetsInfo()
                }
    }

    /**
     * Does nothing when polling never started or is already disposed.
     */
    private fun stopPolling(){
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
    }
    //endregion

    override fun getLayoutId(): Int = R.layout.fragment_trade_df_straight_sale

    override fun initView(view: View?) {
        if(view==null) return
        // A missing argument or a value matching no TradeTypeEnum entry falls back to
        // NORMAL_TRADE.
        tradeType = arguments?.getInt("BUNDLE_TRADE_TYPE")?.let{
            TradeTypeEnum.values().firstOrNull { item-> item.value == it }
        }?:TradeTypeEnum.NORMAL_TRADE

        bankTransferBtn = view.findViewById(R.id.bankTransferBtn)
        stockPaywayView = view.findViewById(R.id.stockPaywayView)
        stockPaywayView.setOnClickListener(this)
        stockPaywayName = view.findViewById(R.id.stockPaywayName)
        tvAssetIntroLable = view.findViewById(R.id.tvAssetIntroLable)
        totalFuzhaiNum = view.findViewById(R.id.totalFuzhaiNum)
        bankPasswordEdit = view.findViewById(R.id.bankPasswordEditView)
        editTextNum = view.findViewById(R.id.editTextNum)
        appBarLayout = view.findViewById(R.id.appBarLayout)
        appBarLayout.setBackgroundColor(Color.WHITE)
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
        stockFuzhaiView = view.findViewById(R.id.stockFuzhaiView)
        stockTargetName = view.findViewById(R.id.stockTargetName)
        stockTargetNum = view.findViewById(R.id.stockTargetNum)
        stockTargetView = view.findViewById(R.id.stockTargetView)
        mTradeTopTitleTv.text = tradeType.tradeTitle()

        // The account label shows the broker session masked by TradeDfManager.
        mAccountTv.text = TradeDfManager.maskAccount(BrokerManager.getInstance().getBrokerSession(getBrokerId()))
        stockTargetView.setOnClickListener(this)

        straightBtn = view.findViewById(R.id.straightBtn)
        straightBtn.setOnClickListener(this)


        tabTitle = view.findViewById(R.id.tabTitle)

        StatusBarUtil.setPaddingTop(mTradeTopTitleLayout)

        mTradeBtn.text = tradeType.tradeBtnText()

        // Each tab of the trade type becomes one TradeDfListFragment for the same broker, with the
        // tab's title as its page title.
        val tabs = tradeType.tabs()

        // 设置Tab
        val fragments = tabs.map { tab->
            TradeDfListFragment.newInstance(getBrokerId(), tab)
        }

        val titles = tabs.map { tab-> tab.tabTitle }.toTypedArray()

        mBottomPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, titles)

        // With one tab, the tab strip is hidden and a static title is shown. With several, all
        // pages are kept alive through offscreenPageLimit equal to the tab count, and the strip is
        // bound to the pager.
        if(tabs.size==1){
            mTabLayout.visibility = View.GONE
            tabTitle.visibility = View.VISIBLE
            tabTitle.text = tabs[0].tabTitle
        }else{
            mTabLayout.visibility = View.VISIBLE
            tabTitle.visibility = View.GONE
            mBottomPager.offscreenPageLimit = tabs.size
            mTabLayout.setMode(0)
            mTabLayout.setIndicatorDrawable(ContextCompat.getDrawable(context!!, R.drawable.trade_homepage_indicator_drawable))
            mTabLayout.setTypefaceProvider(DefaultTabSegmentCallback())
            mTabLayout.setupWithViewPager(mBottomPager)
        }

        // Runs on every input change. On the money screen it also compares the amount with
        // availableFund: with availableFund 500, typing 600 shows bankTransferBtn, while 400,
        // empty or unparsable text hides it.
        editTextNum.setInputTextBold { _, _, _, _ ->
            updateTradeButtonState()
            if(tradeType.isEqual(TradeTypeEnum.STRAIGHT_MONEY_TRADE)){
                if (editTextNum.text.isNullOrEmpty()) {
                    bankTransferBtn.visibility = View.GONE
                } else {
                    val price = editTextNum.text.toString().toBigDecimalOrNull()
                    bankTransferBtn.visibility = if(price != null && price>availableFund) View.VISIBLE else View.GONE
                }
            }
        }

        val isStraightMoney = tradeType.isEqual(TradeTypeEnum.STRAIGHT_MONEY_TRADE)
        // Payment way, debt total and asset label rows exist only for money repayment.
        setViewsVisible(isStraightMoney, stockFuzhaiView, stockPaywayView, tvAssetIntroLable)

        // 偿还券单独设置输入类型
        if(!isStraightMoney){
            // Security quantities are typed as whole numbers.
            editTextNum.setInputType(InputType.TYPE_CLASS_NUMBER)
        }



        // 针对直接还款
        if(isStraightMoney){
            editTextNum.hint="输入还款金额"
            straightBtn.text="全部还款"

            // 直接还款和转银行
            bankTransferBtn.setOnClickListener { view->
                if (TradeUtil.isRepeatedClick(view)) return@setOnClickListener
                // The bank transfer screen receives the same broker id as this fragment.
                startActivity(Intent(context, TradeDfBankTransferActivity::class.java).putBrokerId(getBrokerId()))
            }
        }


        // 开始页面请求
        requestData()
    }

    override fun onClick(view: View?) {
        // Repeated clicks on any handled view are dropped here.
        if (TradeUtil.isRepeatedClick(view)) {
            return
        }
        when (view?.id) {
            R.id.tradeRightBtn -> {
                // The loading dialog is closed by DefaultAction when the bank info or liability
                // request completes.
                DialogManager.showLoading(context!!)
                // Refresh button: the loading dialog is shown first, then all data is reloaded.
                requestData()
            }
            R.id.tradeTopTitleBackBtn ->{
                activity?.finish()
            }

            R.id.stockTargetView->{
                // The popup reads the live tradeEntities, and the picked position is applied
                // through showEntityAt.
                if(!tradeEntities.isNullOrEmpty()) {
                    CollectionUtils.hideKeyboard(context, editTextNum)
                    DialogManager.showListPopup(context!!, object : PopupItemProvider<TradeDfTradeEntity> {
                        override fun getTitle(): String = "选择合约"

                        override fun getItems(): List<TradeDfTradeEntity> = tradeEntities!!

                        override fun getLayoutId(): Int = R.layout.trade_t0_popu_center_impl_item

                        override fun getInitialPosition(): Int = selectedIndex

                        override fun convert(context: Context, helper: BaseViewHolder, item: TradeDfTradeEntity, isSelected: Boolean) {
                            // Rows use the same 股 or 元 formatting as stockTargetNum.
                            val mNumberText = if (tradeType.isEqual(TradeTypeEnum.STRAIGHT_COUPON_TRADE)) "%s股".format(item.outstandingVolume)
                            else "%s元".format(item.outstandingTotalText)
                            helper.setText(R.id.item_right_content, mNumberText)
                            helper.setText(R.id.item_content, "%s(%s)".format(item.symbol, item.securityId))
                            // The selected row is drawn in Base_NC12, the others in Base_NC3.
                            helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, if (isSelected) R.color.Base_NC12 else R.color.Base_NC3))
                        }

                        override fun onItemSelected(position: Int, value: TradeDfTradeEntity) {
                            showEntityAt(position)
                        }

                        override fun getMaxHeight(): Int? = null
                    })
                }else{
                    ToastUtils2.showClearToast("暂无合约数据")
                }

            }

            R.id.tradeBtn -> {
                // The trade button submits a money repayment or a securities return, depending on
                // tradeType.
                if(tradeType.isEqual(TradeTypeEnum.STRAIGHT_MONEY_TRADE)) {
                    submitRepayment()
                }else{
                    submitCreditTransfer()
                }
            }
            R.id.straightBtn->{
                if(tradeType.isEqual(TradeTypeEnum.STRAIGHT_MONEY_TRADE)){
                    // Full repayment fills in the debt amount from the last assets load, or "0"
                    // before one arrives.
                    editTextNum.setText((defaultAmount?:"0"))
                }else{
                    // 按每手股数向下取整
                    editTextNum.setText((if (tradeEntities.isNullOrEmpty()||tradeEntities!!.size<=selectedIndex) 0 else tradeEntities!![selectedIndex].let { item->
                        val availableCount= item.outstandingVolume.toDouble()
                        // The volume is rounded down to a multiple of the unit: 1234 with unit 100
                        // gives 1200, and with unit 10 gives 1230. It is 0 when there is no
                        // contract at selectedIndex.
                        val unit = if (TradeUtil.isMarketGroupA(item.stockInfo?.market)) 10 else 100
                        (availableCount - (availableCount % unit)).toLong()
                    }).toString())
                }
            }

            R.id.stockPaywayView->{
                CollectionUtils.hideKeyboard(context, editTextNum)
                // The keyboard is hidden so the dialog is not covered.
                paymentwayDialog.show()
            }


        }
    }


    override fun onFragmentPause() {
        super.onFragmentPause()
        // Polling never continues while the fragment is paused.
        stopPolling()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The first resume does not poll; later resumes restart polling on either screen.
        if(!firstResume) startPolling()
    }

    /**
     * 银行账户信息
     */
    private var bankAccount: TradeBankAccountEntity? = null

    override fun requestData() {
        // Bank and asset data are needed only for money repayment.
        if(tradeType.isEqual(TradeTypeEnum.STRAIGHT_MONEY_TRADE)) {
            loadBankInfo()
            loadAssetsInfo()
        }
        // Liability contracts are reloaded on every call, which also resets the selection to the
        // first contract.
        loadLiabInfo()

        // The first call, from initView, skips this step; later calls refresh the list fragment of
        // the current page.
        if(!isFirstRequest) {
            val fragment = (mBottomPager.adapter as? SimpleFragmentPagerAdapter)?.getItem(mBottomPager.currentItem) as? TradeDfListFragment
            fragment?.onRefresh(null)
        }
        isFirstRequest = false
    }





    /**
     * 获取账号信息
     */
    private fun loadBankInfo() {
        // Stores the bank account that submitRepayment needs. It runs silently, and DefaultAction
        // dismisses the loading dialog when it finishes.
        BrokerManager.getInstance().getDfApi(getBrokerId()).getBankInfo().compose(ioMain(this)).subscribeResult(
            onSuccess = { bankAccount = it.data },
            onFinish = DefaultAction, fragment = this, showDialog = false, showToast = false, tag = "tag_3"
        )
    }

    private fun loadLiabInfo(){
        // Reset before the request, so a reload always returns to the first contract.
        selectedIndex = 0
        BrokerManager.getInstance().getDfApi(getBrokerId()).getLiabInfo(tradeType.getLiabInfoRequestParam()).compose(ioMain(this)).subscribeResult(
            onSuccess = {res->
                tradeEntities = res.data?.filter{ it.status==0}
                showEntityAt(0)
            }, onFinish = DefaultAction, showToast = false, tag = "tag_3"
        )
    }



    /**
     * 获取资产信息
     */
    private fun loadAssetsInfo() {
        // Called by requestData and by every polling tick. defaultAmount is overwritten on each
        // success, even with null data.
        BrokerManager.getInstance().getDfApi(getBrokerId()).getAssetsInfo().compose(ioMain(this)).subscribeResult(
                onSuccess = {
                    val data = it.data
                    defaultAmount = data?.creditBuyDebtWithInterestText
                    totalFuzhaiNum.text = "%s元".format(data?.creditBuyDebtWithInterestText)
                    val availableFundText = data?.availableFundText
                    if(!availableFundText.isNullOrEmpty()){
                        tvAssetIntroLable.text=SpanBuilder.of("可用资金：").append(availableFundText).color(ContextCompat.getColor(context!!, R.color.Base_NC12)).build()
                        availableFund = BigDecimal(data?.availableFund)
                    }
                }, showDialog = false, showToast = false, tag = "tag_3"
        )
    }


    /**
     * Lets requestData skip refreshing the list fragment on its first call.
     */
    private var isFirstRequest = true

    /**
     * 直接还券
     */
    private fun submitCreditTransfer() {
        // Without a selected contract, a toast is shown and nothing is sent.
        val targetEntity = getSelectedEntity()
        if (targetEntity == null) {
            ToastUtils2.showClearToast("请先选择有效偿还证券")
            return
        }

        // Sends a single-entry list under "list", with the input parsed as Long and exchangeId
        // converted to Long. On success it clears the input, hides the keyboard and reloads. On
        // failure, code -98 with a tag carrying both adequacyUrl and alterMsg opens a confirmation
        // dialog; any other failure shows the error message.
        BrokerManager.getInstance().getDfApi(getBrokerId()).creditTransfer(mapOf("list" to listOf(TradeDfTransferEntity(targetEntity.securityId, tradeType.tradeOrderSide(), editTextNum.text.toString().toLong(), targetEntity.exchangeId.toLong(), getSelectedDebtId())))).compose(ioMain(this)).subscribeResult(
                onSuccess = {
                    editTextNum.setText("")
                    (activity as BaseActivity).hideIputKeyboard((activity as BaseActivity))
                    requestData()
                    loadLiabInfo()

                    DialogManager.showNormalMessage(context!!, "直接还券成功", null)
                }, onFailure = { error ->
            if(error?.code == -98 && error.tag != null && !error.tag.adequacyUrl.isNullOrEmpty() && !error.tag.alterMsg.isNullOrEmpty()){
                // The popup is destroyed when dismissed, so each failure builds a fresh dialog.
                val popDialog = XPopup.Builder(context).isDestroyOnDismiss(true)
                val dialog = TradeConditionConfirmDialog(requireContext()).also { confirmDialog ->
                    confirmDialog.closeShow = false
                    confirmDialog.title = "温馨提示"
                    confirmDialog.content = error.tag.alterMsg
                    confirmDialog.cancleText = "稍后再说"
                    confirmDialog.okText = "签署协议"
                    // Confirming opens adequacyUrl through TradeUtil.openWebPage.
                    confirmDialog.action = {
                        TradeUtil.openWebPage(requireContext(), error.tag.adequacyUrl, null, null)
                        true
                    }
                }
                popDialog.asCustom(dialog).show()
            }else{
                DialogManager.showNormalMessage(context!!, error?.message, null)
            }
        }, fragment = this, showDialog = true, showToast = false, tag = "tag_3"
        )
    }


    /**
     * 直接还款
     */
    private fun submitRepayment() {

        // If the bank account has not loaded yet, this press only requests it, and the user must
        // press again to submit.
        if(bankAccount==null){
            loadBankInfo()
            return
        }

        // Bank fields come from bankAccount, with departmentId falling back to an empty string.
        // The amount is the input parsed as Double, and direction comes from tradeType. On
        // success, polling restarts so assets keep refreshing after the repayment.
        BrokerManager.getInstance().getDfApi(getBrokerId()).transfer(mapOf(
                "foundAccountId" to bankAccount!!.fundAccountId,
                "currency" to 0,
                "departmentId" to (bankAccount?.departmentId ?: ""),
                "bankIdStr" to bankAccount!!.bankIdStr,
                "bankAccountId" to bankAccount!!.bankAccountId,
                "direction" to tradeType.tradeOrderSide(),
                "DebtId" to getSelectedDebtId(),
                "accountPwd" to "",
                "amount" to editTextNum.text.toString().toDouble()
        )).compose(ioMain(this)).subscribeResult(
                onSuccess = {
                    editTextNum.setText("")
                    (activity as BaseActivity).hideIputKeyboard((activity as BaseActivity))
                    startPolling()
                    requestData()
                    loadLiabInfo()
                    DialogManager.showNormalMessage(context!!, "直接还款成功", null)
                }, onFailure = {
            DialogManager.showNormalMessage(context!!, it?.message, null)
        }, fragment = this, showDialog = true, showToast = false, tag = "tag_3"
        )
    }

    /**
     * Ignores securities selected from the list pages.
     */
    override fun onSecurityIdSelected(securityId: String?) {}

    /**
     * Completion action for the bank info and liability requests that closes the shared loading dialog.
     */
    private object DefaultAction : (() -> Unit) {
        /**
         * The same object is passed to loadBankInfo and loadLiabInfo, so dismissLoading is called
         * when each of them finishes.
         */
        override fun invoke() {
            DialogManager.dismissLoading()
        }
    }

    /**
     * Reports every list type as not visible on this screen.
     */
    override fun isListTypeVisible(listType: TradeDfListEnum?): Boolean = false
}
