/*
 * Builds a filter panel of ten checkbox tags, three market tags followed by seven event-type tags,
 * and reports every check change to an optional listener. Each constructor inflates the container
 * layout, inflates one checkbox per tag into its row, and then binds listeners. The `checkBoxes`
 * list must stay in the same index order as `tagNames` and `tagIds`. That shared order is what
 * lets `getCheckedMarkets` and `getCheckedTags` split the selection by index and number it.
 */
package com.talrevel.stock.fragment.financial

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.R

class FinancialTagView : ConstraintLayout {


    /**
     * Labels for the tags. Indices 0..2 are markets and 3..9 are event types, and each index lines
     * up with `tagIds` and with the position in `checkBoxes`.
     */
    private val tagNames = arrayOf(
        "沪深",
        "港股",
        "美股",
        "新股申购",
        "除权除息",
        "财报提醒",
        "财经事件",
        "经济数据",
        "重大会议",
        "休市提醒"
    )

    /**
     * View ids given to the inflated checkboxes, one per entry of `tagNames` at the same index.
     */
    private val tagIds = arrayOf(
        R.id.market1,
        R.id.market2,
        R.id.market3,
        R.id.financialType1,
        R.id.financialType2,
        R.id.financialType3,
        R.id.financialType4,
        R.id.financialType5,
        R.id.financialType6,
        R.id.financialType7
    )

    /**
     * Filled by the constructors in index order 0..9, so a box's position here equals its index in
     * `tagNames`.
     */
    private val checkBoxes = ArrayList<CheckBox>(tagNames.size)

    /**
     * Can be assigned after construction; while it is null, check changes are ignored.
     */
    var onItemTagClickListener: OnItemTagClickListener? = null

    interface OnItemTagClickListener {
        /**
         * Called after each check change with the toggled box, its position 0..9, and lists of
         * checked markets and checked event types rebuilt at that moment.
         */
        fun onTagClick(
            view: CheckBox,
            position: Int,
            allCheckedMarket: ArrayList<Tag>,
            allCheckedTags: ArrayList<Tag>
        )
    }

    /**
     * Inflates the container, adds the three market boxes, then the event boxes in rows 3..5, 6..8
     * and 9. Listeners are bound only at the end.
     */
    constructor(context: Context) : super(context) {

        // This must run first, because the row containers looked up below only exist once this
        // layout is attached to the view.
        ViewGroup.inflate(context, R.layout.financial_calendar_tag, this)

        //标签市场部分
        for (index in 0..2) {
            // Inflated with `attachToRoot` false, so the row is used only for layout params and
            // the box is added by hand. The item layout's root must be a `CheckBox` or the cast
            // fails.
            LayoutInflater.from(context)
                .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.marketLayout), false)
                .run {
                    val checkBox = this as CheckBox
                    checkBox.text = tagNames[index]
                    checkBox.id = tagIds[index]
                    // The first market starts checked. This happens before `bindCheckListeners`,
                    // so no callback fires for it.
                    if (index == 0) {
                        checkBox.isChecked = true
                    }
                    this@FinancialTagView.findViewById<FlexboxLayout>(R.id.marketLayout).addView(checkBox)
                    checkBoxes.add(checkBox)
                }
        }

        //标签事件类型部分
        //第一行显示的事件
        for (index in 3..5) {
            LayoutInflater.from(context)
                .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.typeLayout1), false)
                .run {
                    val checkBox = this as CheckBox
                    checkBox.text = tagNames[index]
                    checkBox.id = tagIds[index]
                    this@FinancialTagView.findViewById<FlexboxLayout>(R.id.typeLayout1).addView(checkBox)
                    checkBoxes.add(checkBox)
                }
        }
        //第二行显示的事件
        for (index in 6..8) {
            LayoutInflater.from(context)
                .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.typeLayout2), false)
                .run {
                    val checkBox = this as CheckBox
                    checkBox.text = tagNames[index]
                    checkBox.id = tagIds[index]
                    this@FinancialTagView.findViewById<FlexboxLayout>(R.id.typeLayout2).addView(checkBox)
                    checkBoxes.add(checkBox)
                }
        }
        // Index 9 goes alone into `typeLayout3` and is inserted at child index 0, ahead of
        // anything that row already holds.
        LayoutInflater.from(context)
            .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.typeLayout3), false)
            .run {
                val checkBox = this as CheckBox
                checkBox.text = tagNames[9] //休市提醒
                checkBox.id = tagIds[9]
                this@FinancialTagView.findViewById<FlexboxLayout>(R.id.typeLayout3).addView(checkBox, 0)
                checkBoxes.add(checkBox)
            }

        bindCheckListeners()
    }

    /**
     * Builds the same ten boxes as the single-argument constructor, so a change to tag setup has
     * to be repeated in all three constructors to keep the indices aligned.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        ViewGroup.inflate(context, R.layout.financial_calendar_tag, this)

        //标签市场部分
        for (index in 0..2) {
            LayoutInflater.from(context)
                .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.marketLayout), false)
                .run {
                    val checkBox = this as CheckBox
                    checkBox.text = tagNames[index]
                    checkBox.id = tagIds[index]
                    if (index == 0) {
                        checkBox.isChecked = true
                    }
                    this@FinancialTagView.findViewById<FlexboxLayout>(R.id.marketLayout).addView(checkBox)
                    checkBoxes.add(checkBox)
                }
        }

        //标签事件类型部分
        //第一行显示的事件
        for (index in 3..5) {
            LayoutInflater.from(context)
                .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.typeLayout1), false)
                .run {
                    val checkBox = this as CheckBox
                    checkBox.text = tagNames[index]
                    checkBox.id = tagIds[index]
                    this@FinancialTagView.findViewById<FlexboxLayout>(R.id.typeLayout1).addView(checkBox)
                    checkBoxes.add(checkBox)
                }
        }
        //第二行显示的事件
        for (index in 6..8) {
            LayoutInflater.from(context)
                .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.typeLayout2), false)
                .run {
                    val checkBox = this as CheckBox
                    checkBox.text = tagNames[index]
                    checkBox.id = tagIds[index]
                    this@FinancialTagView.findViewById<FlexboxLayout>(R.id.typeLayout2).addView(checkBox)
                    checkBoxes.add(checkBox)
                }
        }
        LayoutInflater.from(context)
            .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.typeLayout3), false)
            .run {
                val checkBox = this as CheckBox
                checkBox.text = tagNames[9] //休市提醒
                checkBox.id = tagIds[9]
                this@FinancialTagView.findViewById<FlexboxLayout>(R.id.typeLayout3).addView(checkBox, 0)
                checkBoxes.add(checkBox)
            }

        bindCheckListeners()
    }

    /**
     * Builds the same ten boxes as the other constructors, with `defStyleAttr` passed only to the
     * superclass.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        ViewGroup.inflate(context, R.layout.financial_calendar_tag, this)


        //标签市场部分
        for (index in 0..2) {
            LayoutInflater.from(context)
                .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.marketLayout), false)
                .run {
                    val checkBox = this as CheckBox
                    checkBox.text = tagNames[index]
                    checkBox.id = tagIds[index]
                    if (index == 0) {
                        checkBox.isChecked = true
                    }
                    this@FinancialTagView.findViewById<FlexboxLayout>(R.id.marketLayout).addView(checkBox)
                    checkBoxes.add(checkBox)
                }
        }

        //标签事件类型部分
        //第一行显示的事件
        for (index in 3..5) {
            LayoutInflater.from(context)
                .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.typeLayout1), false)
                .run {
                    val checkBox = this as CheckBox
                    checkBox.text = tagNames[index]
                    checkBox.id = tagIds[index]
                    this@FinancialTagView.findViewById<FlexboxLayout>(R.id.typeLayout1).addView(checkBox)
                    checkBoxes.add(checkBox)
                }
        }
        //第二行显示的事件
        for (index in 6..8) {
            LayoutInflater.from(context)
                .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.typeLayout2), false)
                .run {
                    val checkBox = this as CheckBox
                    checkBox.text = tagNames[index]
                    checkBox.id = tagIds[index]
                    this@FinancialTagView.findViewById<FlexboxLayout>(R.id.typeLayout2).addView(checkBox)
                    checkBoxes.add(checkBox)
                }
        }
        LayoutInflater.from(context)
            .inflate(R.layout.financial_calendar_tag_item, findViewById(R.id.typeLayout3), false)
            .run {
                val checkBox = this as CheckBox
                checkBox.text = tagNames[9] //休市提醒
                checkBox.id = tagIds[9]
                this@FinancialTagView.findViewById<FlexboxLayout>(R.id.typeLayout3).addView(checkBox, 0)
                checkBoxes.add(checkBox)
            }

        bindCheckListeners()
    }


    /**
     * Collects checked boxes at positions 0..2, typed by their raw index. For example, if markets
     * 0 and 2 are checked, the result is Tag(0, name0) and Tag(2, name2).
     */
    private fun getCheckedMarkets(): ArrayList<Tag> {
        val checkedMarkets = ArrayList<Tag>()
        checkBoxes.forEachIndexed { index, checkBox ->
            if (index >= 3) return@forEachIndexed

            if (checkBox.isChecked) {
                checkedMarkets.add(Tag(index, tagNames[index]))
            }
        }
        return checkedMarkets
    }

    /**
     * Collects checked boxes at positions 3..9, typed by index minus 2, so event types are
     * numbered 1..7. For example, position 5 gives type 3 and position 9 gives type 7. An empty
     * list means no event type is checked.
     */
    private fun getCheckedTags(): ArrayList<Tag> {
        val checkedTags = ArrayList<Tag>()
        checkBoxes.forEachIndexed { index, checkBox ->
            if (index < 3) return@forEachIndexed

            if (checkBox.isChecked) {
                checkedTags.add(Tag(index - 2, tagNames[index]))
            }
        }
        return checkedTags
    }

    /**
     * Attaches one listener per box that fires on both checking and unchecking, including changes
     * made in code after binding. The position is captured from the list order, and both selection
     * lists are recomputed on every change.
     */
    private fun bindCheckListeners() {
        checkBoxes.forEachIndexed { position, checkBox ->
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onItemTagClickListener?.onTagClick(
                    buttonView as CheckBox, position, getCheckedMarkets(), getCheckedTags()
                )
            }
        }
    }


    /**
     * One selected tag. `type` is the market index 0..2 or the event number 1..7, depending on
     * which getter built it, and `tag` is its label.
     */
    data class Tag(val type: Int, val tag: String)


}
