/*
 * Base for the repurchase list adapters. It keeps a single selected row, in data coordinates, and
 * an integer mode for subclasses to read. toggleSelection turns selection on or off for one row.
 * It then refreshes the affected rows with payload 1001, adding headerLayoutCount to get adapter
 * positions. Selection works only for rows that a subclass's isSelectable accepts.
 */
package com.talrevel.trade.normal.adapter

import android.support.annotation.LayoutRes

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity

/**
 * ================================================
 * 描    述：逆回购列表 适配器
 * ================================================
 */
abstract class BaseReverseAdapter(
        @LayoutRes layoutResId: Int
) : BaseMultiItemQuickAdapter<ReverseRepurchaseInfoEntity, BaseViewHolder>(null) {
    /**
     * Set by changeMode. Subclasses read it to decide what each row shows.
     */
    protected var mode: Int = 0
    protected var selectedPosition: Int = -1

    init {
        addItemType(0, layoutResId)
        selectedPosition = DEFAULT_SELECTED_POSITION
    }

    companion object {
        const val DEFAULT_SELECTED_POSITION = -1
    }

    /**
     * 该项是否可以选中
     */
    open protected fun isSelectable(item: ReverseRepurchaseInfoEntity?): Boolean {
        // With this default, toggleSelection returns false and changes nothing unless a subclass
        // overrides it.
        return false
    }


    /**
     * Tapping the selected row clears it. Tapping another row moves the selection and refreshes
     * both rows. With one header, selected 2 and a tap on 5, adapter rows 3 and 6 are notified.
     */
    fun toggleSelection(position: Int): Boolean {
        if (isSelectable(getItem(position))) {
            if (selectedPosition == position) {
                selectedPosition = DEFAULT_SELECTED_POSITION
                notifyItemChanged(position + headerLayoutCount, 1001)
                return true
            } else {
                val formerPosition = selectedPosition
                selectedPosition = position
                if (formerPosition != DEFAULT_SELECTED_POSITION) {
                    notifyItemChanged(formerPosition + headerLayoutCount, 1001)
                }
                notifyItemChanged(selectedPosition + headerLayoutCount, 1001)
                return true
            }
        }
        return false
    }

    fun changeMode(position: Int) {
        this.mode = position
    }
}
