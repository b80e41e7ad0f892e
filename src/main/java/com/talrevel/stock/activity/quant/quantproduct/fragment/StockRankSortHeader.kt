/*
 * Keeps the sort state for a three-column list header and shows it through per-column up and down
 * icons. The constructor finds each column's views inside listTitleBg1 and attaches click
 * listeners. A click updates sortColumn and sortOrder, then afterSortClick redraws all icons and
 * invokes requestStockRank. reset returns to the unsorted state and default icons without invoking
 * the callback. Writing sortOrder or sortColumn directly changes no icons until the next click or
 * reset.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R

/**
 * 排序头部控制器
 */
class StockRankSortHeader(
        val listTitleBg1: View?,
        val requestStockRank: () -> Unit
) {

    /** 排序方向，0=升序(rise_img)，1=降序(fall_img) */
    var sortOrder = 1

    /** 当前排序的列，0-2为第几列，-1=未排序 */
    var sortColumn = -1

    /**
     * Each view field stays null when listTitleBg1 is null or the id is not found in it, and every
     * ?. call on that field is then skipped.
     */
    private var firstColumnLayout: ConstraintLayout? = null
    private var firstColumnLabel: TextView? = null
    private var firstColumnUpIcon: ImageView? = null
    private var firstColumnDownIcon: ImageView? = null

    private var secondColumnLayout: ConstraintLayout? = null
    private var secondColumnLabel: TextView? = null
    private var secondColumnUpIcon: ImageView? = null
    private var secondColumnDownIcon: ImageView? = null

    /**
     * The third column has no label field; only its layout and icons are looked up.
     */
    private var thirdColumnLayout: ConstraintLayout? = null
    private var thirdColumnUpIcon: ImageView? = null
    private var thirdColumnDownIcon: ImageView? = null

    /**
     * Lookups run before bindClickListeners because the listeners attach to the layouts found
     * here; a column whose layout is null gets no listener and cannot be chosen by a click.
     */
    init {
        firstColumnLayout = listTitleBg1?.findViewById(R.id.layout_column_1)
        firstColumnLabel = listTitleBg1?.findViewById(R.id.tv_header_1)
        firstColumnUpIcon = listTitleBg1?.findViewById(R.id.iv_sort_up_1)
        firstColumnDownIcon = listTitleBg1?.findViewById(R.id.iv_sort_down_1)

        secondColumnLayout = listTitleBg1?.findViewById(R.id.layout_column_2)
        secondColumnLabel = listTitleBg1?.findViewById(R.id.tv_header_2)
        secondColumnUpIcon = listTitleBg1?.findViewById(R.id.iv_sort_up_2)
        secondColumnDownIcon = listTitleBg1?.findViewById(R.id.iv_sort_down_2)

        thirdColumnLayout = listTitleBg1?.findViewById(R.id.layout_column_3)
        thirdColumnUpIcon = listTitleBg1?.findViewById(R.id.iv_sort_up_3)
        thirdColumnDownIcon = listTitleBg1?.findViewById(R.id.iv_sort_down_3)

        bindClickListeners()
    }

    /** 绑定点击事件, 点击切换排序并显示icon */
    private fun bindClickListeners() {
        firstColumnLayout?.setOnClickListener {
            // Clicking the column already in sortColumn flips sortOrder between 0 and 1; clicking
            // a different column always starts at 1. Example: column 0 clicked three times gives
            // 1, 0, 1.
            if (sortColumn == 0) {
                sortOrder = if (sortOrder == 0) 1 else 0
            } else {
                sortOrder = 1
            }

            // sortColumn is written only after the comparison above, since the toggle test needs
            // the previously sorted column.
            sortColumn = 0
            afterSortClick()
        }

        // Same rule with index 1: after sorting column 0, a click here gives sortOrder 1 and
        // sortColumn 1.
        secondColumnLayout?.setOnClickListener {
            if (sortColumn == 1) {
                sortOrder = if (sortOrder == 0) 1 else 0
            } else {
                sortOrder = 1
            }

            sortColumn = 1
            afterSortClick()
        }

        // Same rule with index 2; a second click on this column changes sortOrder from 1 to 0.
        thirdColumnLayout?.setOnClickListener {
            if (sortColumn == 2) {
                sortOrder = if (sortOrder == 0) 1 else 0
            } else {
                sortOrder = 1
            }

            sortColumn = 2
            afterSortClick()
        }
    }

    /**
     * First restores the default down icon on all three columns, so only the active column shows
     * the up icon afterwards. The up icon view carries either rise_img or fall_img, chosen by
     * sortOrder.
     */
    private fun afterSortClick() {

        firstColumnDownIcon?.visibility = View.VISIBLE
        firstColumnUpIcon?.visibility = View.GONE

        secondColumnDownIcon?.visibility = View.VISIBLE
        secondColumnUpIcon?.visibility = View.GONE

        thirdColumnDownIcon?.visibility = View.VISIBLE
        thirdColumnUpIcon?.visibility = View.GONE

        // With sortColumn -1 or a value outside 0..2, no column is highlighted and every column
        // keeps its default icon.
        when (sortOrder) {
            // Example: sortOrder 0 and sortColumn 1 show the second column's up icon with rise_img
            // and hide its down icon, leaving the other two columns at their defaults.
            0 -> when (sortColumn) {
                0 -> {
                    firstColumnUpIcon?.visibility = View.VISIBLE
                    firstColumnUpIcon?.setImageResource(R.drawable.rise_img)
                    firstColumnDownIcon?.visibility = View.GONE
                }
                1 -> {
                    secondColumnUpIcon?.visibility = View.VISIBLE
                    secondColumnUpIcon?.setImageResource(R.drawable.rise_img)
                    secondColumnDownIcon?.visibility = View.GONE
                }
                2 -> {
                    thirdColumnUpIcon?.visibility = View.VISIBLE
                    thirdColumnUpIcon?.setImageResource(R.drawable.rise_img)
                    thirdColumnDownIcon?.visibility = View.GONE
                }
            }
            1 -> when (sortColumn) {
                0 -> {
                    firstColumnUpIcon?.visibility = View.VISIBLE
                    firstColumnUpIcon?.setImageResource(R.drawable.fall_img)
                    firstColumnDownIcon?.visibility = View.GONE
                }
                1 -> {
                    secondColumnUpIcon?.visibility = View.VISIBLE
                    secondColumnUpIcon?.setImageResource(R.drawable.fall_img)
                    secondColumnDownIcon?.visibility = View.GONE
                }
                2 -> {
                    thirdColumnUpIcon?.visibility = View.VISIBLE
                    thirdColumnUpIcon?.setImageResource(R.drawable.fall_img)
                    thirdColumnDownIcon?.visibility = View.GONE
                }
            }

        }

        // The callback runs on every click, after the icons are updated, including repeat clicks
        // on the same column; it takes no arguments, so the new state is read from sortColumn and
        // sortOrder.
        requestStockRank.invoke()
    }

    /** 重置icon状态 */
    private fun resetSortIcons() {

        firstColumnDownIcon?.visibility = View.VISIBLE
        firstColumnUpIcon?.visibility = View.GONE

        secondColumnDownIcon?.visibility = View.VISIBLE
        secondColumnUpIcon?.visibility = View.GONE

        thirdColumnDownIcon?.visibility = View.VISIBLE
        thirdColumnUpIcon?.visibility = View.GONE
    }

    /**
     * Restores the initial values (sortOrder 1, sortColumn -1) and the default icons without
     * calling requestStockRank, so the next click on any column again starts at sortOrder 1.
     */
    fun reset() {
        sortOrder = 1
        sortColumn = -1
        resetSortIcons()
    }
}
