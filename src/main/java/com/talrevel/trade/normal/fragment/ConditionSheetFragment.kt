/*
 * Shows a refreshable list of condition orders for one of three tabs picked by the "bundle_index"
 * argument: 0 for the monitoring tab, 1 for the submitted tab and 2 for paged history. The
 * arguments are stored by newInstance and read by restoreArguments. initView then builds the list
 * content in code, and requestData fetches orders from the broker API and fills an adapter whose
 * item layout and binding depend on the tab. While the fragment is resumed, a timer calls
 * onRefresh every five seconds. Row taps expand a row's action bar, and child taps open the edit
 * screen or a confirm dialog that reloads the list when confirmed. The state shared across these
 * steps is index, pageNo, expandedPosition and showStatusMap, and recyclerView must be assigned
 * before mAdapter is first read, because creating the adapter attaches it to the list.
 */
package com.talrevel.trade.normal.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.IntRange
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.XPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.ui.layout.center
import com.talrevel.base.ui.layout.centerVertical
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.layout.wrapContent
import com.talrevel.base.ui.setClick
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.ToastUtils2
import com.talrevel.base.util.globalSp
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.TradeSideTagEnum
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.logic.ConditionSheetType
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.parseDoubleOrZero
import com.talrevel.trade.widget.TradeDrawableTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ConditionSheetFragment : BaseLazyLoadFragment(), OnRefreshLoadMoreListener, TitleBarStyle {
    override fun getLayoutId(): Int = R.layout.fragment_trade_condition_sheet
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout

    //index:0 监控中 1:未成 2：历史
    private var index: Int = 0
    /**
     * Adapter position of the one expanded row on the monitoring tab, or -1 when no row is
     * expanded; toggleExpand keeps at most one row open.
     */
    private var expandedPosition = -1
    /**
     * Keeps the daily "create your first order" dialog from showing more than once per fragment
     * instance, even if several empty responses arrive.
     */
    private var emptyTipShown = false
    /**
     * Per-order flag, keyed by smartOrderId, for whether the status tip text is shown. Orders with
     * a null id all share the single null key.
     */
    private val showStatusMap by lazy { HashMap<String?, Boolean>() }
    /**
     * Handle of the auto-refresh timer, kept so that a pause or a restart can cancel it.
     */
    private var disposable: Disposable?=null

    /**
     * Created on first access, so index must already be restored by then; the adapter type is
     * fixed once built. Creating it also sets the layout manager and attaches it to recyclerView,
     * which therefore has to be assigned already.
     */
    private val mAdapter by lazy {
        val adapter = when {
            // Monitoring tab: each row has an expandable group of alter, pause and delete buttons.
            index == 0 -> object : BaseQuickAdapter<TradeConditionOrder,BaseViewHolder>(R.layout.item_trade_condition_sheet) {
                override fun convert(helper: BaseViewHolder, item: TradeConditionOrder?) {
                    bindOrderItem(helper, item)
                    // Status 108 is the paused state, as the history tab's "已暂停" label shows, so
                    // the button offers resume for it and pause otherwise.
                    helper.setText(R.id.pause_btn,if (item?.status == 108) "恢复" else "暂停")
                        .setText(R.id.value_valid_date, item?.expireTimeText)
                        .setGone(R.id.group_expand, helper.adapterPosition == expandedPosition)
                        .addOnClickListener(R.id.alter_btn)
                        .addOnClickListener(R.id.pause_btn)
                        .addOnClickListener(R.id.delete_btn)
                    // The expand arrow's activated state follows the same test as the group, so
                    // the arrow and the group stay in step.
                    helper.getView<View>(R.id.expand_btn).isActivated = helper.adapterPosition == expandedPosition
                }
                // Partial rebind for a REFRESH_PAYLOAD notification: only the expand group and
                // arrow are updated, which skips rebuilding the spans and text.
                override fun convertPayloads(helper: BaseViewHolder, item: TradeConditionOrder?, payloads: MutableList<Any>) {
                    if (payloads.isNotEmpty()) {
                        val payload = payloads[0]
                        if (payload is Int) {
                            helper.setGone(R.id.group_expand, helper.adapterPosition == expandedPosition)
                            helper.getView<View>(R.id.expand_btn).isActivated = helper.adapterPosition == expandedPosition
                        }
                    }
                }
            }
            // Submitted tab: rows show a status icon that can reveal a longer status tip.
            index == 1 -> object : BaseQuickAdapter<TradeConditionOrder,BaseViewHolder>(R.layout.item_trade_condition_sheet_commied) {
                override fun convert(helper: BaseViewHolder, item: TradeConditionOrder?) {
                    bindOrderItem(helper, item)
                    val status = item?.status
                    // Builds the tip from the status code. For example, status 3 with
                    // totalQuantity 1000 and totalTradeQty 300 gives "委托1000股，成交300股".
                    val orderStatusText = if (status == 2) {
                        "订单已经委托"
                    } else if (status == 3) {
                        "委托${item!!.totalQuantity}股，成交${item!!.totalTradeQty}股"
                    } else if (status == 4) {
                        "委托${item!!.totalQuantity}股，撤单${calcRemainingQuantity(item)}股"
                    } else if (status == 5) {
                        "委托${item!!.totalQuantity}股已经成交"
                    } else if (status == 6) {
                        // For status 6 the tip is the order's own note, which may be null.
                        item!!.note
                    } else if (status == 7) {
                        "撤单已经委托"
                    } else if (status == 9) {
                        "已发"
                    } else {
                        ""
                    }
                    helper.setText(R.id.value_traded, "${item?.totalTradeQty}股")
                        .setText(R.id.value_valid_date, "${item?.totalTradeAmt}元")
                        .setText(R.id.order_status_text, orderStatusText)
                    // An empty tip leaves the icon without a click listener and keeps the text
                    // hidden, so tapping the icon does nothing.
                    if (!orderStatusText.isNullOrEmpty()) {
                        helper.addOnClickListener(R.id.order_status_img)
                        // Tips are hidden until the icon is tapped; the child click handler flips
                        // the map entry.
                        val showState = showStatusMap[item?.smartOrderId]?:false
                        helper.setGone(R.id.order_status_text,showState)
                    } else {
                        helper.setGone(R.id.order_status_text, false)
                    }
                }

                // A payload rebind only re-applies the tip's visibility from showStatusMap.
                override fun convertPayloads(helper: BaseViewHolder, item: TradeConditionOrder?, payloads: MutableList<Any>) {
                    if (payloads.isNotEmpty()) {
                        val payload = payloads[0]
                        if (payload is Int) {
                            val showState = showStatusMap[item?.smartOrderId] ?: false
                            helper.setGone(R.id.order_status_text, showState)
                        }
                    }
                }
            }
            else -> object : BaseQuickAdapter<TradeConditionOrder,BaseViewHolder>(R.layout.item_trade_condition_sheet_commied_history) {
                // History tab: the short label from the status code goes into value_valid_date,
                // and the longer tip works the same way as on the submitted tab.
                override fun convert(helper: BaseViewHolder, item: TradeConditionOrder?) {
                    bindOrderItem(helper, item)
                    val status = item?.status
                    val orderStatusText = when (status) {
                        5 -> "全部成交"
                        4 -> "全部撤单"
                        6 -> "失败"
                        3 -> "部分成交  成交数量" + item?.totalTradeQty + "股"
                        108 -> "已暂停"
                        166 -> "已失效"
                        8 -> "部成已撤"
                        else -> ""
                    }

                    // The same tip text as on the submitted tab, except that status 9 has no tip
                    // here.
                    val orderStatusTextTip =
                        if (status == 2) {
                            "订单已经委托"
                        } else if (status == 3) {
                            "委托${item!!.totalQuantity}股，成交${item!!.totalTradeQty}股"
                        } else if (status == 4) {
                            "委托${item!!.totalQuantity}股，撤单${calcRemainingQuantity(item)}股"
                        } else if (status == 5) {
                            "委托${item!!.totalQuantity}股已经成交"
                        } else if (status == 6) {
                            item!!.note
                        } else if (status == 7) {
                            "撤单已经委托"
                        } else {
                            ""
                        }

                    helper.setText(R.id.value_commission_price, item?.addTime)
                        .setText(R.id.value_traded, item?.lastOrderTime)
                        .setText(R.id.value_valid_date, "${item?.totalTradeAmt}元")
                        .setText(R.id.value_valid_date, orderStatusText)
                        .setText(R.id.order_status_text, orderStatusTextTip)
                    if (!orderStatusTextTip.isNullOrEmpty()) {
                        helper.addOnClickListener(R.id.order_status_img)
                        val showState = showStatusMap[item?.smartOrderId]?:false
                        helper.setGone(R.id.order_status_text,showState)
                    } else {
                        helper.setGone(R.id.order_status_text, false)
                    }
                }

                // A payload rebind here also only re-applies the tip's visibility.
                override fun convertPayloads(helper: BaseViewHolder, item: TradeConditionOrder?, payloads: MutableList<Any>) {
                    if (payloads.isNotEmpty()) {
                        val payload = payloads[0]
                        if (payload is Int) {
                            val showState = showStatusMap[item?.smartOrderId] ?: false
                            helper.setGone(R.id.order_status_text, showState)
                        }
                    }
                }
            }
        }


        // A plain row tap only has an effect on the monitoring tab; toggleExpand ignores the other
        // tabs.
        adapter.setOnItemClickListener { _, _, position ->
            toggleExpand(position)
        }

        // Child clicks fire only for views registered with addOnClickListener in convert, which
        // are the three action buttons and, when a tip exists, the status icon.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            if (item != null && context != null) {
                // The status icon toggles that order's tip with a payload rebind and skips the
                // order-type check below.
                if (view.id == R.id.order_status_img) {
                    showStatusMap[item.smartOrderId] = !(showStatusMap[item.smartOrderId]?:false)
                    adapter.notifyItemChanged(position, REFRESH_PAYLOAD)
                    return@setOnItemChildClickListener
                }
                // Matches the order's orderType with a ConditionSheetType. Types with no match
                // cannot be altered, paused or deleted, and a toast says so.
                val type = ConditionSheetType.values().firstOrNull { type ->
                    type.type == item.orderType
                }
                if (type != null) {
                    if (view.id == R.id.alter_btn) {
                        // Opens the creation screen in edit mode for this order, passing its type,
                        // its id and whether it comes from history (2) or not (1).
                        TradeNormalFragmentActivity.start(
                            context!!,
                            getBrokerId(),
                            TradeNormalFragmentEnum.CS_CREATE_2,
                            Bundle().apply {
                                putInt("bundle_index", type.type)
                                putString("smartOrderId", item.smartOrderId)
                                putInt("smartOrderTime", if (index == 2) 2 else 1)
                            }
                        )
                    } else if (view.id == R.id.pause_btn) {
                        // The code passed to the dialog chooses its message: 4 asks to resume a
                        // paused order (status 108), 3 asks to pause and 2 asks to delete.
                        showOperationConfirmDialog(item.smartOrderId, if (item.status == 108) 4 else 3)
                    } else if (view.id == R.id.delete_btn) {
                        showOperationConfirmDialog(item.smartOrderId, 2)
                    }
                    // After any button, the row is toggled again, which collapses the row that was
                    // expanded.
                    toggleExpand(position)
                } else {
                    ToastUtils2.showClearToast("此订单类型不支持操作")
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        return@lazy adapter
    }

    /**
     * Shared binding for all three tabs. It fills the side tag, the stock name, the quantity, the
     * trigger description, the price type and the status icon, and each adapter adds its
     * tab-specific fields afterward.
     */
    private fun bindOrderItem(helper: BaseViewHolder, item: TradeConditionOrder?) {
        // Three side tags count as buying; any other side value, null included, is shown as
        // selling.
        val isBuy = item?.side == TradeSideTagEnum.BUY_TAG.key ||
            item?.side == TradeSideTagEnum.DF_BUY_TAG.key ||
            item?.side == TradeSideTagEnum.COUPON_BUY_TAG.key
        val tradeTag = helper.getView<SuperButton>(R.id.trade_tag)
        tradeTag.setShapeSolidColor(Color.parseColor(if (isBuy) "#FEE7E7" else "#191B78FF")).setUseShape()
        tradeTag.text = if (isBuy) "买" else "卖"
        tradeTag.setTextColor(Color.parseColor(if (isBuy) "#F93A3A" else "#1B78FF"))
        // The bold stock name is followed by the grey security id in parentheses when an id
        // exists; a missing name gives empty text.
        helper.setText(R.id.stock_name,
            if (!item?.stockName.isNullOrEmpty()) {
                val builder = SpanBuilder.from(item!!.stockName!!).setBold()
                if (!item.securityId.isNullOrEmpty()) {
                    builder.append(String.format("(%s)",item.securityId))
                        .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_979dac))
                }
                builder.build()
            } else {
                ""
            })
        // On the monitoring tab, quantityType 0 means a share count, shown as its integer part;
        // any other type is an amount in yuan. The other tabs always show totalQuantity in shares.
        helper.setText(R.id.stock_num,
            if (index == 0) {
                if (item != null && item.quantityType == 0) {
                    "${TradeUtil.integerPart(item.quantity)}股"
                } else {
                    "${item?.quantity}元"
                }
            } else {
                "${item?.totalQuantity}股"
            })
        val speicalData = item?.speicalData
        // Describes the trigger condition from speicalData according to orderType, with the key
        // values highlighted. If the item, its data or the context is null, or the type is not
        // listed, the text is empty.
        val triggerSpanBuilder: CharSequence =
            if (item != null && speicalData != null && context != null) {
                with(speicalData) {
                    if (item.orderType == ConditionSheetType.Timing.type) {
                        SpanBuilder
                            .from("时间为")
                            .append(triggerTime)
                            .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                            .build();
                    } else if (item.orderType == ConditionSheetType.LimitPrice.type) {
                        SpanBuilder
                            .from("股价等于")
                            .append(triggerPrice)
                            .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                            .append("元")
                            .build()
                    } else if (item.orderType == ConditionSheetType.StopLoss.type) {
                        SpanBuilder
                            .from("止盈价")
                            .append(stopProfitPrice)
                            .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                            .append("元  止损价")
                            .append(stopLosePrice)
                            .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                            .append("元")
                            .build()
                    } else if (item.orderType == ConditionSheetType.Regular.type) {
                        SpanBuilder
                            .from(startDay)
                            .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                            .append("-")
                            .append(stopDay)
                            .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                            .append("每日")
                            .append(orderTime)
                            .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                            .build()
                    } else if (item.orderType == ConditionSheetType.AutoStopLoss.type) {
                        // An empty or null stopChangeValue shows as nothing instead of "null".
                        val action = if (stopChangeValue.isNullOrEmpty()) "" else stopChangeValue!!
                        // stopChangeType 2 means a percentage step; any other value means yuan.
                        val unit = if (stopChangeType == 2) "%" else "元"
                        // stopFlag 1 describes a trailing drop from the highest price. Otherwise
                        // the text is a step-up rule; for example, value "2" with type 2 reads
                        // "价格每上涨2%，止损价同样增加2%".
                        if (stopFlag == 1) {
                            SpanBuilder.from("最高价每向下回落")
                                .append(
                                    if (stopChangeValue.isNullOrEmpty())
                                        ""
                                    else
                                        stopChangeValue!!
                                )
                                .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                                .append(unit)
                                .build()
                        } else {
                             SpanBuilder.from("价格每上涨")
                                .append(action)
                                .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                                .append(
                                    String.format(
                                        "%s，止损价同样增加%s%s",
                                        unit, action, unit
                                    )
                                )
                                .build()
                        }
                    } else if (item.orderType == ConditionSheetType.UpAndDown.type) {
                        // The sign of percentChange picks a rise or fall label (unparsable text
                        // counts as 0, so rise), and monitorDirection 1 means greater than,
                        // anything else less than. For example, "-3" with direction 2 gives
                        // "当日跌幅小于-3%".
                        SpanBuilder.from(
                            String.format(
                                "%s%s",
                                if (percentChange.parseDoubleOrZero() >= 0) "当日涨幅" else "当日跌幅",
                                if (monitorDirection == 1) "大于" else "小于"
                            )
                        ).append(String.format("%s%%", percentChange))
                            .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                            .build()
                    } else if (item.orderType == ConditionSheetType.Up.type || item.orderType == ConditionSheetType.Down.type) {
                        // Up orders read the upper-limit price type and say 涨停价, while Down orders
                        // use the lower-limit fields. For example, upper type 303 gives "卖三等于涨停价".
                        val isUp = item.orderType == ConditionSheetType.Up.type;
                        String.format(
                            "%s等于%s",
                            (if (isUp) upperLimitPriceType else lowerLimitPriceType).formatLimitLabel(isUp),
                            if (isUp) "涨停价" else "跌停价"
                        )
                    } else {
                        ""
                    }
                }
            } else {
                ""
            }
        helper.setText(R.id.value_trigger, triggerSpanBuilder)
            .setText(R.id.value_commission_price, item?.priceTypeNote)
            .getView<ImageView>(R.id.order_status_img)
            .let { view ->
                val status = item?.status
                // Maps each status to its label icon. Status 4 uses a grey icon on the history tab
                // only.
                val orderStateImgId = when (status) {
                    1 -> R.drawable.trade_cs_label_jiankongzhong
                    2 -> R.drawable.trade_cs_label_yibao
                    3 -> R.drawable.trade_cs_label_buchen
                    4 -> if (index == 2) R.drawable.trade_cs_label_yiche_gray else R.drawable.trade_cs_label_yiche
                    5 -> R.drawable.trade_cs_label_quanchen
                    6 -> R.drawable.trade_cs_label_shibai
                    7 -> R.drawable.trade_cs_label_daiche
                    8 -> R.drawable.trade_cs_label_yiche
                    9 -> R.drawable.trade_cs_label_yifa
                    108 -> R.drawable.trade_cs_label_yizanting
                    166 -> R.drawable.trade_cs_label_yishixiao
                    else -> 0
                }
                // An unknown or null status hides the icon with INVISIBLE, so it still takes up
                // its space and rows stay aligned.
                if (status == null || orderStateImgId == 0) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.setImageResource(orderStateImgId)
                    view.visibility = View.VISIBLE
                }
            }
    }

    /**
     * Only the monitoring tab expands rows. For example, with row 2 open, tapping row 5 sets
     * expandedPosition to 5 and rebinds rows 2 and 5, and tapping row 5 again resets it to -1 and
     * rebinds row 5.
     */
    private fun toggleExpand(position: Int) {
        if (index == 0) {
            val oldPosition = expandedPosition
            if (oldPosition == position) {
                expandedPosition = -1
                mAdapter.notifyItemChanged(position, REFRESH_PAYLOAD)
            } else {
                expandedPosition = position
                if (oldPosition != -1) {
                    mAdapter.notifyItemChanged(oldPosition, REFRESH_PAYLOAD)
                }
                mAdapter.notifyItemChanged(expandedPosition, REFRESH_PAYLOAD)
            }
        }
    }


    /**
     * Page of history currently loaded, starting at 1; onRefresh resets it and onLoadMore
     * increments it.
     */
    private var pageNo = 1

    companion object{
        /**
         * Payload sent with notifyItemChanged. The adapters only test that the payload is an Int,
         * so this value takes the partial-rebind path.
         */
        const val REFRESH_PAYLOAD = 1001

        /**
         * Stores the tab index and broker id as arguments, so they survive re-creation, and turns
         * on lazy inflation.
         */
        fun newInstance(brokerId: Int, @IntRange(from = 0, to = 2) index: Int): ConditionSheetFragment {
            val fragment = ConditionSheetFragment()
            val bundle = Bundle()
            bundle.putInt("bundle_index", index)
            bundle.putInt("broker_id", brokerId)
            fragment.arguments = bundle
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun restoreArguments(args: Bundle?) {
        // A missing bundle falls back to the monitoring tab.
        index = args?.getInt("bundle_index") ?: 0
    }


    override fun initView(view: View?) {
        view?.run {
            smartRefreshLayout = findViewById(R.id.smartRefreshLayout)

            smartRefreshLayout.setOnRefreshLoadMoreListener(this@ConditionSheetFragment)

            // Only history is paged, so load-more is turned on for that tab alone.
            smartRefreshLayout.setEnableLoadMore(index == 2)

            // Without a context the method returns here, before any content is built or data is
            // requested.
            val fragmentContext = this@ConditionSheetFragment.context ?: return

            // History gets a plain frame holding the list. The other tabs get a vertical stack of
            // an optional header, the list filling the remaining height, and a footer with two
            // links.
            val content: ViewGroup = if (index == 2) {
                FrameLayout(fragmentContext).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
                    val list = RecyclerView(context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
                        clipToPadding = false
                        setPadding(paddingLeft, 12.dp, paddingRight, paddingBottom)
                    }
                    recyclerView = list
                    addView(list)
                }
            } else {
                LinearLayout(fragmentContext).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
                    orientation = LinearLayout.VERTICAL
                    // Only the monitoring tab has the header with its title and the "新建条件单"
                    // shortcut to the creation screen.
                    if (index == 0) {
                        addView(LinearLayout(context).apply {
                            layoutParams = ViewGroup.MarginLayoutParams(matchParent, 48.dp)
                            setPadding(16.dp, paddingTop, 16.dp, paddingBottom)
                            orientation = LinearLayout.HORIZONTAL
                            gravity = centerVertical
                            addView(TextView(context).apply {
                                layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f)
                                text = "监控中列表"
                                textSize = 16f
                                setTextColor(ContextCompat.getColor(context, R.color.trade_c_181818))
                            })
                            addView(TextView(context).apply {
                                layoutParams = ViewGroup.MarginLayoutParams(wrapContent, wrapContent)
                                text = "新建条件单"
                                textSize = 14f
                                setTextColor(ContextCompat.getColor(context, R.color.t0_NC13))
                                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.trade_cs_icon_new_conditions, 0, 0, 0)
                                compoundDrawablePadding = 7.dp
                                setClick {
                                    TradeNormalFragmentActivity.start(context, getBrokerId(), TradeNormalFragmentEnum.CS_CREATE_1)
                                }
                            })
                        })

                    }
                    val list = RecyclerView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1f)
                        clipToPadding = false
                        // The list gets no top padding under the monitoring header and 12dp on the
                        // submitted tab.
                        setPadding(paddingLeft, (if (index == 0) 0 else 12).dp, paddingRight, paddingBottom)
                    }
                    addView(list)
                    recyclerView = list
                    addView(LinearLayout(context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(matchParent, 48.dp)
                        id = R.id.stickFooterView
                        setBackgroundColor(ContextCompat.getColor(context, R.color.trade_c_bg))
                        addView(TradeDrawableTextView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(0, matchParent, 1f)
                            gravity = center
                            text = "常见问题"
                            textSize = 14f
                            setTextColor(ContextCompat.getColor(context, R.color.trade_c_979dac))
                            compoundDrawablePadding = 7.dp
                            setLeftDrawable(ContextCompat.getDrawable(context, R.drawable.trade_cs_icon_problem))
                            setClick { }
                        })
                        addView(TradeDrawableTextView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(0, matchParent, 1f)
                            gravity = center
                            text = "使用说明"
                            textSize = 14f
                            setTextColor(ContextCompat.getColor(context, R.color.trade_c_979dac))
                            compoundDrawablePadding = 7.dp
                            setLeftDrawable(ContextCompat.getDrawable(context, R.drawable.trade_cs_icon_use))
                            setClick { }
                        })
                    })
                }
            }

            // The refresh layout wraps the whole built content, so pull-to-refresh and load-more
            // act on it.
            smartRefreshLayout.setRefreshContent(content)

            // The status layout (loading, empty, error) is attached to the list, so those states
            // replace the list area.
            initStatusLayoutManager(recyclerView)

            showLoadingView()
            // The first load happens here; the auto-refresh timer set on first resume waits five
            // seconds so it does not repeat this request at once.
            requestData()
        }


    }

    /**
     * Gives the loading, empty and error views the page background color; it needs an attached
     * context.
     */
    override fun buildStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager {
       return builder.setDefaultLayoutBackgroundColor(ContextCompat.getColor(context!!, R.color.trade_c_bg)).build()
    }

    /**
     * smartOrderStatus chooses the message: 2 asks to delete, 3 asks to pause and anything else
     * asks to resume. Confirming reloads the first page.
     */
    private fun showOperationConfirmDialog(smartOrderId: String?, smartOrderStatus: Int) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .asCustom(TradeConditionConfirmDialog(
                context!!,
                when (smartOrderStatus){
                    2 -> "是否删除条件单"
                    3 -> "是否暂停条件单"
                    else -> "是否恢复条件单"
                }
            ){
                onRefresh(null)
                true
            }).show()
    }

    /**
     * Offers to create a first order when the monitoring list is empty. It shows at most once per
     * fragment instance and once per calendar day, using the date stored under
     * "trade_cs_empty_date" in shared preferences.
     */
    private fun promptCreateFirstCondition() {
        if (index == 0 && !emptyTipShown) {
            val firstShowDate = globalSp.getString("trade_cs_empty_date", "")
            if (firstShowDate.isNullOrEmpty() || !TradeUtil.isToday(firstShowDate)) {
                // The flag and the date are set before the dialog appears, so later empty
                // responses that day do not show it again.
                emptyTipShown = true
                val today = TradeUtil.dateFormater2.get()?.format(Date())
                globalSp.edit().run {
                    if (today is String) {
                        putString("trade_cs_empty_date", today)
                    } else {
                        throw IllegalArgumentException("类型错误")
                    }
                    // commit writes synchronously, so the date is stored before the dialog opens.
                    commit()
                }
                XPopup.Builder(context).isDestroyOnDismiss(true)
                    .asCustom(
                        TradeConditionConfirmDialog(
                            context!!,
                            "您当前暂无条件单，赶紧新建一个吧，自动监控，自动委托，炒股不盯盘！"
                        ) {
                            TradeNormalFragmentActivity.start(context!!, getBrokerId(), TradeNormalFragmentEnum.CS_CREATE_1)
                            true
                        }.apply {
                            cancleText = "稍后再说"
                            okText = "新建一个"
                        }
                    ).show()
            }
        }

    }

    /**
     * Cancels any running timer first, so only one poll is ever active. It then calls onRefresh
     * after the given initial delay in seconds and every five seconds after that.
     */
    private fun startAutoRefresh(second: Long) {
        disposeAutoRefresh()
        disposable = Observable.interval(second, 5, TimeUnit.SECONDS)
            .subscribe {
            onRefresh(null)
        }
    }

    private fun disposeAutoRefresh() {
        disposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    // 涨跌停价格类型从 301（卖）/201（买）起依次对应一到五档
    private fun Int.formatLimitLabel(isUp: Boolean): String {
        // Level is the offset from 301 for up or 201 for down. Offsets 0 to 3 map to levels one to
        // four, and every other offset, negative ones included, reads as level five.
        val level = this - (if (isUp) 301 else 201)
        val side = if (isUp) "卖" else "买"
        return String.format(
            when (level) {
                0 -> "%s一"
                1 -> "%s二"
                2 -> "%s三"
                3 -> "%s四"
                else -> "%s五"
            },
            side
        )
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The first resume waits five seconds because initView has just loaded. Later resumes
        // refresh at once and then keep polling.
        startAutoRefresh(if (firstResume) 5 else 0)
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Stops polling while the fragment is not visible.
        disposeAutoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // Only history enables load-more, so this advances the history page.
        pageNo += 1
        requestData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // Also called by the timer and by confirmed dialogs, always reloading from the first page.
        pageNo = 1
        requestData()
    }

    /**
     * History asks for one page of 20 across all statuses. The other tabs fetch their full list
     * with status index + 1, so the monitoring tab sends 1 and the submitted tab sends 2.
     */
    override fun requestData() {
        // The page is captured when the request starts, so the callbacks act on the page that was
        // asked for even if pageNo changes before the response arrives.
        val requestPage = pageNo
        val apiOb = if (index == 2) {
            TradeBrokerManager.getInstance().getNormalApi(getBrokerId()).getHistorySmartOrderList(
                mapOf(
                    "smartOrderStatus" to "",
                    "exchangeId" to -1,
                    "page" to requestPage,
                    "pageSize" to 20
                )
            )
        } else {
            //我们状态码要+1
            TradeBrokerManager.getInstance().getNormalApi(getBrokerId()).getSmartOrderList(
                mapOf(
                    "smartOrderStatus" to index + 1,
                    "exchangeId" to -1
                )
            )
        }.compose(ioMain(this))
        // A first page, or any response on a non-paged tab, replaces the list or shows the empty
        // view. Later history pages are appended, and load-more ends once a page has fewer than 20
        // rows; for example, 20 rows keep it on and 13 turn it off.
        apiOb.subscribeResult(
            onSuccess = {
                if (index != 2 || requestPage == 1) {
                    if (it.data.isNullOrEmpty()) {
                        promptCreateFirstCondition()
                        showEmptyView("暂无数据")
                    } else {
                        showContentView()
                        mAdapter.setNewData(it.data)
                    }
                    smartRefreshLayout.finishRefresh()
                }
                if (index == 2) {
                    if (requestPage != 1) {
                        if (!it.data.isNullOrEmpty()) {
                            mAdapter.addData(it.data!!)
                        }
                        smartRefreshLayout.finishLoadMore()
                    }
                    smartRefreshLayout.setNoMoreData(it.data.isNullOrEmpty() || it.data!!.size < 20)
                }
            },
            onFailure = {
                showErrorView(it?.message)
                smartRefreshLayout.finishRefresh()
                if (index == 2 && requestPage != 1) {
                    // A failed history page rolls pageNo back only if no newer request has moved
                    // it, so the next load-more retries the same page.
                    if (pageNo == requestPage) {
                        pageNo = requestPage - 1
                    }
                    smartRefreshLayout.finishLoadMore()
                }
            },
            fragment = this,
            showDialog = false,
            showToast = false
        )
    }

    /**
     * Returns totalQuantity minus totalTradeQty as text; for example, 1000 and 300 give "700". A
     * null item, a null quantity or a value that cannot be converted to a number gives an empty
     * string.
     */
    private fun calcRemainingQuantity(item: TradeConditionOrder?): String {
        return try {
            (item?.run {
                totalQuantity?.toLong() ?: null
            }!! - item!!.totalTradeQty.toLong()).toString()
        } catch (e: Exception) {
            ""
        }
    }

}
