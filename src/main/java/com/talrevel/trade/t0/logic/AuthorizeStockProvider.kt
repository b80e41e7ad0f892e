/*
 * Binds one stock row of the authorize list, view type 3. convert fills the row, runs
 * applyStockRowStateInternal once without side effects, then attaches a text watcher. The watcher
 * reruns the same check on every edit, and the up and down arrows edit the text in steps of 100
 * shares. Each real edit writes the parsed count into the AbsRobotStockInfo, updates the checkbox
 * and reports the item through the AuthorizeListener taken from AuthorizeStockAdapter. convert
 * also picks the background and separators by checking whether the neighbouring rows are stock
 * rows too.
 */
package com.talrevel.trade.t0.logic

import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.provideadapter.BaseItemProvider2
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.AbsRobotStockInfo

class AuthorizeStockProvider: BaseItemProvider2<MultiItemEntity>(){

    override fun getLayoutId(): Int {
        return R.layout.trade_item_t0_authorize_stock
    }

    /**
     * A blank field counts as 0. Text that toLong cannot parse throws NumberFormatException.
     */
    private fun parseStockNum(stockEditNumView: EditText): Long {
        val stockNumStr = stockEditNumView.text.toString()
        return if (stockNumStr.isEmpty()) 0 else stockNumStr.toLong()
    }

    /**
     * convert compares neighbouring rows against this same value to group consecutive stock rows.
     */
    override fun getItemViewType(): Int {
        return 3
    }

    /**
     * This is null when the provider sits in any adapter other than AuthorizeStockAdapter, so
     * every callback is skipped there.
     */
    private val adapterListener: AuthorizeListener?
        get() {
            val adapter = this.getAdapter()
            return if (adapter is AuthorizeStockAdapter) adapter.getHandler() else null
        }

    /**
     * inner is true only for a user edit. Only then does it change the checkbox, store the count
     * in info.stockNum and call handleStock. On a plain bind it only sets hints, arrow states and
     * colours, and leaves the checkbox as convert sets it.
     */
    private fun applyStockRowStateInternal(numberText: String, inner: Boolean, helper: BaseViewHolder, info: AbsRobotStockInfo, ivStrategyUp: View, ivStrategyDown: View, selectBox: CheckBox, viewHolder: EditText, btToBuy: TextView) {
        btToBuy.visibility = View.GONE
        if (!info.isAvailable) {
            ivStrategyUp.isEnabled = false
            ivStrategyDown.isEnabled = false
            selectBox.isEnabled = false
            helper.setText(R.id.warnTips, "")
            viewHolder.setTextColor(ContextCompat.getColor(getContext(), R.color.t0_NC9))
            return
        }
        // Integer.parseInt throws for text that isn't a plain int, including values beyond the Int
        // range.
        val stockNum = if (TextUtils.isEmpty(numberText)) 0 else Integer.parseInt(numberText)
        // The checks run in order and the first match wins. For example, holding 350 and entering
        // 400 hits this branch, and the up arrow is disabled.
        if (stockNum > info.numberOfShares && info.isAvailable) {
            helper.setText(R.id.warnTips, "超过持仓数量")
            ivStrategyUp.isEnabled = false
            ivStrategyDown.isEnabled = stockNum > 100
            if (inner) {
                selectBox.isChecked = false
            }
            selectBox.isEnabled = false
            viewHolder.setTextColor(ContextCompat.getColor(getContext(), R.color.Base_NC12))
        } else if (stockNum % 100 != 0 && info.isAvailable) {
            helper.setText(R.id.warnTips, "需为100股整数倍")
            // Up stays enabled only below the largest whole lot held. With 350 held the cap is
            // 300, so 250 allows up and 320 does not.
            ivStrategyUp.isEnabled = stockNum < info.numberOfShares - info.numberOfShares % 100
            ivStrategyDown.isEnabled = stockNum > 100
            if (inner) {
                selectBox.isChecked = false
            }
            selectBox.isEnabled = false
            viewHolder.setTextColor(ContextCompat.getColor(getContext(), R.color.Base_NC12))
        } else if (info.minTrust > 0 && stockNum < info.minTrust) {
            btToBuy.visibility = View.VISIBLE
            btToBuy.setOnClickListener { adapterListener?.toStockTrade(info) }
            val minStr: CharSequence? = if (info.minTrustText == null || info.minTrustText!!.isEmpty()) {
                String.format("至少授权%d股", info.minTrust)
            } else {
                info.minTrustText
            }
            helper.setText(R.id.warnTips, minStr)
            // Up is enabled here only if at least one full lot of 100 is held.
            ivStrategyUp.isEnabled = info.numberOfShares - info.numberOfShares % 100 > 0
            ivStrategyDown.isEnabled = false
            if (inner) {
                selectBox.isChecked = false
            }
            selectBox.isEnabled = false
            viewHolder.setTextColor(ContextCompat.getColor(getContext(), R.color.Base_NC12))
        } else if (stockNum == 0) {
            helper.setText(R.id.warnTips, "需要大于0数量")
            ivStrategyUp.isEnabled = info.numberOfShares - info.numberOfShares % 100 > 0
            ivStrategyDown.isEnabled = false
            if (inner) {
                selectBox.isChecked = false
            }
            selectBox.isEnabled = false
            viewHolder.setTextColor(ContextCompat.getColor(getContext(), R.color.Base_NC12))
        } else {
            helper.setText(R.id.warnTips, "")
            // For a valid count, down is enabled above 100 and up is enabled below the largest
            // whole lot held.
            ivStrategyUp.isEnabled = stockNum < info.numberOfShares - info.numberOfShares % 100
            ivStrategyDown.isEnabled = stockNum > 100
            if (inner) {
                selectBox.isChecked = true
            }
            selectBox.isEnabled = true
            viewHolder.setTextColor(ContextCompat.getColor(getContext(), R.color.t0_NC9))
        }
        if (inner) {
            info.stockNum = stockNum
            val handler = this.adapterListener
            handler?.handleStock(info)
        }
    }

    /**
     * Guards the neighbour lookups in convert against the first and last rows.
     */
    private fun isValidPosition(position: Int): Boolean {
        return position >= 0 && getAdapter() != null && position < getAdapter()!!.getItemCount()
    }

    /**
     * Rows are recycled, so every listener from an earlier bind is detached or replaced before new
     * ones go on.
     */
    override fun convert(helper: BaseViewHolder, itemProxy: MultiItemEntity) {
        val info = itemProxy as? AbsRobotStockInfo ?: return
        helper.setText(R.id.stockName, info.stockName)
        helper.setText(R.id.tvCount, info.numberOfShares.toString())
        val selectBox = helper.getView<CheckBox>(R.id.selectBox)
        val ivStrategyUp = helper.getView<ImageView>(R.id.ivStrategyUp)
        val ivStrategyDown = helper.getView<ImageView>(R.id.ivStrategyDown)
        val viewHolder = helper.getView<EditText>(R.id.stockNum)
        viewHolder.isEnabled = info.isAvailable
        val styleInfo = String.format("匹配分  %s分", info.match)
        helper.setText(R.id.starScore, styleInfo)
        // The previous watcher is kept in the EditText tag. If it were left attached, it would
        // keep updating the earlier row's info.
        val oldWatcher = viewHolder.getTag()
        if (oldWatcher != null && oldWatcher is TextWatcher) {
            viewHolder.removeTextChangedListener(oldWatcher)
        }
        if (info.isAvailable) {
            // The text is set while no watcher is attached, so the bind does not count as a user
            // edit.
            viewHolder.setText(info.stockNum.toString())
        } else {
            viewHolder.setText("")
        }
        val btToBuy = helper.getView<TextView>(R.id.toBuyBtn)
        // This clears the old checkbox listener before setChecked at the end of convert. Without
        // it, binding would write the check state into the wrong item.
        selectBox.setOnCheckedChangeListener(null)
        applyStockRowStateInternal(info.stockNum.toString(), false, helper, info, ivStrategyUp, ivStrategyDown, selectBox, viewHolder, btToBuy)
        val watcher = object : TextWatcherAdapter() {
            public override fun afterTextChanged(s: Editable) {
                applyStockRowStateInternal(s.toString(), true, helper, info, ivStrategyUp, ivStrategyDown, selectBox, viewHolder, btToBuy)
            }
        }
        viewHolder.setTag(watcher)
        viewHolder.addTextChangedListener(watcher)
        helper.setChecked(R.id.selectBox, info.isChecked)
        selectBox.setOnCheckedChangeListener { buttonView, isChecked ->
            info.isChecked = isChecked
            val handler = adapterListener
            handler?.handleStock(info)
        }
        ivStrategyUp.setOnClickListener {
            val stockNumStr = parseStockNum(viewHolder)
            // Rounds down to a whole lot, then adds 100. For example, 250 becomes 300 and 300
            // becomes 400.
            val newStockNum = 100 + stockNumStr / 100 * 100
            viewHolder.setText(newStockNum.toString())
        }
        ivStrategyDown.setOnClickListener {
            val newStockNum: Long
            val stockNumStr = parseStockNum(viewHolder)
            // Steps down to the lower lot boundary. For example, 250 becomes 200, 300 becomes 200,
            // and 0 would give -100, which is shown as "0".
            if (stockNumStr % 100 != 0L) {
                newStockNum = (stockNumStr / 100 + 1) * 100 - 100
            } else {
                newStockNum = stockNumStr - 100
            }
            viewHolder.setText(if (newStockNum >= 0) newStockNum.toString() else "0")
        }
        val position = helper.adapterPosition
        val frontPosition = position - 1
        // A row counts as grouped with a neighbour only when that neighbour is also a stock row.
        val hasFront = isValidPosition(frontPosition) && getAdapter()?.getItemViewType(frontPosition) == 3
        val rearPosition = position + 1
        val hasRear = isValidPosition(rearPosition) && getAdapter()?.getItemViewType(rearPosition) == 3
        val layout = helper.itemView
        var topLine: Boolean
        var bottomLine: Boolean
        if (hasFront && hasRear) {
            // 两头
            topLine = false
            bottomLine = true
            layout.setBackgroundResource(R.drawable.trade_t0_stock_bg_2)
        } else if (hasFront) {
            // 尾部
            topLine = false
            bottomLine = false
            layout.setBackgroundResource(R.drawable.trade_t0_stock_bg_3)
        } else if (hasRear) {
            // 头部
            topLine = true
            bottomLine = true
            layout.setBackgroundResource(R.drawable.trade_t0_stock_bg_1)
        } else {
            topLine = true
            bottomLine = false
            layout.setBackgroundResource(R.drawable.trade_background_t0_page)
        }
        // setGone shows the view when the flag is true. The title group therefore appears only on
        // the first row of a group or on a lone row.
        helper.setGone(R.id.bottom_line, bottomLine)
        helper.setGone(R.id.titleGroup, topLine)
    }
}
