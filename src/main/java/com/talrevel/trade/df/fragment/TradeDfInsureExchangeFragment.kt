/*
 * Lists the positions of one account type as rows, each with a stepper where the user types a
 * quantity to transfer, and submits every non-zero row in one credit-transfer request. requestData
 * loads the rows through the broker's Df API, and the adapter keeps each typed quantity in the row
 * entity's userInputNum. After each edit, updateActionButton scans all rows to enable or disable
 * the footer button, whose click runs submitTransfer. mPosition must be set in initView before any
 * request is built, and actionBtn exists only once createAdapter has run with a non-null context.
 */
package com.talrevel.trade.df.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.MarginLayoutParamsCompat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.setClick
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.entity.TradeDfTransferEntity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.SoftKeyboardResizer
import com.talrevel.trade.widget.SnappingStepper
import com.talrevel.trade.R
import kotlin.properties.Delegates

class TradeDfInsureExchangeFragment : BaseTradeListFragment<TradeDfTradeEntity>() {

    /**
     * The account-type index from the arguments; it is sent as positionAccountType when loading
     * and as mPosition + 1 when transferring, and reading it before initView throws.
     */
    private var mPosition by Delegates.notNull<Int>()
    private lateinit var actionBtn: SuperButton

    companion object {
        const val positionBundleKey = "BUNDLE_POSITION"

        /**
         * Stores the broker id under "broker_id" and the account-type index under
         * positionBundleKey, which initView reads back.
         */
        fun newInstance(brokerId: Int, type: Int): TradeDfInsureExchangeFragment {
            val tabIntoFragment = TradeDfInsureExchangeFragment()
            val bundle = Bundle()
            bundle.putInt("broker_id", brokerId)
            bundle.putInt(positionBundleKey, type)
            tabIntoFragment.arguments = bundle
            tabIntoFragment.setInflateLazy(true)
            return tabIntoFragment
        }
    }

    /**
     * Each pair is a column title and its width weight, so the quantity column is twice as wide as
     * the other two.
     */
    override fun getHeaderColumns(): Array<Pair<String, Float>> {
        return arrayOf(
            Pair("证券名称", 1f),
            Pair("划转可用", 1f),
            Pair("划转数量", 2f)
        )
    }

    override fun createAdapter(): BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder> {
        val baseQuickAdapter = object :
            BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>(R.layout.item_trade_df_insure_exchange) {
            override fun convert(helper: BaseViewHolder, item: TradeDfTradeEntity?) {
                helper.setText(R.id.stock_name, item?.symbol)
                helper.setText(R.id.stock_code, item?.securityId)
                helper.setText(R.id.amount_value, item?.available)
                val stepper = helper.getView<SnappingStepper>(R.id.snaping_steper)
                // A null item or null available gives a maximum of 0.0.
                val maxAvailable = item?.available?.toDouble() ?: 0.0
                stepper.setMaxValue(maxAvailable)
                // 移除旧的文本监听器
                val oldTextWatcher = stepper.tvStepperContent.tag as? TextWatcherAdapter
                // A recycled holder still carries the previous row's watcher in the tag. Removing
                // it before setText keeps the new text from being written into the previous row's
                // userInputNum.
                if (oldTextWatcher != null) {
                    stepper.tvStepperContent.removeTextChangedListener(oldTextWatcher)
                }
                // A row with no stored input shows "0", which isInputValid treats as invalid.
                val textSet = item?.userInputNum ?: "0"
                stepper.tvStepperContent.setText(textSet)
                stepper.setValueString(textSet)
                
                // 创建新的文本监听器
                val textWatcher = object : TextWatcherAdapter() {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        stepper.setValueString(s.toString())
                        item?.userInputNum = s.toString()
                        updateActionButton()
                    }
                }
                // Keeping the watcher in the tag lets the next bind of this view find it and
                // remove it.
                stepper.tvStepperContent.tag = textWatcher
                stepper.tvStepperContent.addTextChangedListener(textWatcher)
            }
        }
        context?.let { ctx ->
            val button = SuperButton(ctx).apply {
                // A value from matchParent() goes through dp only when it is positive, so a
                // negative layout constant is kept as it is.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent().let { if (it > 0) dp(it) else it }, layoutParams?.height ?: 0)
                // This replaces the params again, keeping the width and setting the height to
                // 44dp, and the margins below go on this object.
                layoutParams = ViewGroup.MarginLayoutParams(layoutParams?.width ?: 0, dp(44))
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    val margin = dp(16)
                    MarginLayoutParamsCompat.setMarginStart(params, margin)
                    MarginLayoutParamsCompat.setMarginEnd(params, margin)
                    params.topMargin = margin
                    params.bottomMargin = margin
                }
                text = "划转"
                setTextColor(ContextCompat.getColor(context, R.color.white))
                textSize = 16f
                // The button stays disabled until some row holds valid input.
                isEnabled = false
                setClick {
                    submitTransfer()
                }
                setShapeCornersRadius(2f)
                setShapeUseSelector(true)
                setShapeSelectorNormalColor(ContextCompat.getColor(context, R.color.Base_NC12))
                setShapeSelectorDisableColor(ContextCompat.getColor(context, R.color.Base_NC4))
                setShapeSelectorPressedColor(Color.parseColor("#88FF424A"))
                setUseShape()
            }
            actionBtn = button
            baseQuickAdapter.setFooterView(button)
        }
        return baseQuickAdapter
    }

    private fun updateActionButton() {
        // The button is enabled if any one row is valid; for example, inputs "0" and "3" enable
        // it.
        actionBtn.isEnabled = mAdapter.data.any { isInputValid(it) }
    }

    /**
     * Null, empty, unparseable and zero values give false; for example "abc" and "0.0" are false,
     * while "1.5" and "-2" are true.
     */
    private fun isInputValid(item: TradeDfTradeEntity): Boolean {
        return try {
            val userInputStr = item.userInputNum
            if (userInputStr.isNullOrEmpty()) {
                false
            } else {
                val userInputNum = userInputStr.toDouble()
                userInputNum != 0.0
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun submitTransfer() {
        val validItems = mAdapter.data.filter { isInputValid(it) }
        if (validItems.isEmpty()) {
            ToastUtils2.showClearToast("请输入转换数量")
            return
        }

        // isInputValid accepts decimals, but the request needs whole numbers, so "2.5" passes the
        // first check and is stopped here.
        if (validItems.any { it.userInputNum?.toLongOrNull() == null }) {
            ToastUtils2.showClearToast("请输入转换数量")
            return
        }
        val api = BrokerManager.getInstance().getDfApi(getBrokerId())
        // Each row becomes one transfer of its security, with the 0-based index shifted by one
        // (tab 0 sends 1), the quantity as a Long and the exchange id as a Long.
        val list = validItems.map {
            TradeDfTransferEntity(
                it.securityId,
                mPosition + 1,
                it.userInputNum.toLong(),
                it.exchangeId.toLong()
            )
        }
        // The server takes the transfers wrapped under the single key "list".
        val params: Map<String, List<TradeDfTransferEntity>> = mapOf("list" to list)
        val transferRequest = api.creditTransfer(params)
            .compose(ioMain(this))

        // On success the list is reloaded, so rows and their typed quantities come back from the
        // server.
        transferRequest.subscribeResult({
            ToastUtils2.showSuccessToast("划转成功")
            // 划转成功后刷新数据
            requestData()
        }, showDialog = true, showToast = true, tag = "tag_3")
    }

    override fun isLoadMoreEnabled(): Boolean = false

    override fun initView(view: View?) {
        // The index is assigned before super.initView, so anything the base setup triggers already
        // sees it; missing arguments give 0.
        mPosition = arguments?.getInt(positionBundleKey) ?: 0
        super.initView(view)
        // 软键盘弹出时调整窗口大小
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        SoftKeyboardResizer.assistActivity(activity)
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // 非首次进入时刷新数据
        if (!firstResume) {
            requestData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Asks for every row ("count" -1), only those with an available amount, and only for this
     * account type. Errors go to onError with no dialog or toast.
     */
    override fun requestData() {
        val positionRequest = BrokerManager.getInstance().getDfApi(getBrokerId())
            .getPositionList(mutableMapOf("count" to "-1", "positionAccountType" to mPosition.toString(), "onlyAvailable" to "1"))
            .compose(ioMain(this))
        positionRequest.subscribeResult({
            onDataLoaded(it.data)
        }, { err -> onError(err?.message) }, fragment = this, showDialog = false, showToast = false, tag = "tag_3")
    }
}
