/*
 * Builds a horizontal row of equal-width tabs from radio buttons, one per title taken from the
 * CheckTabView XML attributes, and shows the checked tab in bold. The init block reads the
 * attributes through private setters, then rebuilds the buttons so every style applies.
 * onCheckedChanged restyles the buttons and forwards the event to an optional listener.
 */
package com.talrevel.stock.strade.base.widget.other

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup
import com.talrevel.stock.strade.base.R
import com.talrevel.stock.strade.base.util.DimensionUtils

/**
 * description: 自定义的TabView，内部其实是一个RadioGroup+N * RadioButton组成
 */

class CheckTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context,
        attrs), RadioGroup.OnCheckedChangeListener {

    /**
     * Tab labels. Each index also becomes its button's id, so tab 0 has id 0 and tab 2 has id 2.
     */
    private var titles: Array<CharSequence>? = null

    /**
     * Stays -1 until the background attribute is read. Existing children are restyled only once
     * this already holds a positive id.
     */
    @DrawableRes
    private var itemBackground: Int = -1
    private var itemColor: ColorStateList? = null
    /**
     * Left margin in pixels, placed before every tab except the first. It has no setter, so it
     * only takes effect when initView runs.
     */
    private var space = 0
    /**
     * Text size in pixels, defaulting to 12sp converted to px. Buttons apply it with
     * COMPLEX_UNIT_PX, so it is not scaled a second time.
     */
    private var itemSize = DimensionUtils.spToPx(context, 12f).toFloat()

    private var mOnCheckTabChangedListener: OnCheckTabChangedListener? = null

    init {
        val styleable = context.obtainStyledAttributes(attrs, R.styleable.CheckTabView)
        val count = styleable.indexCount
        // Attributes arrive in index order, so the titles may be read, and buttons built, before
        // the style attributes.
        for (i in 0 until count) {
            val attr = styleable.getIndex(i)
            if (attr == R.styleable.CheckTabView_strade_ctv_titles) {//文案
                setTitles(styleable.getTextArray(attr))
            } else if (attr == R.styleable.CheckTabView_strade_ctv_item_background) {
                setItemBackground(styleable.getResourceId(attr, -1))
            } else if (attr == R.styleable.CheckTabView_strade_ctv_item_textColor) {
                setItemColor(styleable.getColorStateList(attr))
            } else if (attr == R.styleable.CheckTabView_strade_ctv_item_textSize) {
                setItemSize(styleable.getDimension(attr, itemSize))
            } else if (attr == R.styleable.CheckTabView_strade_ctv_space) {
                space = styleable.getDimensionPixelSize(attr, 0)
            }
        }
        styleable.recycle()
        orientation = HORIZONTAL
        setOnCheckedChangeListener(this)
        // Rebuilds all buttons once every attribute is known, so background, colour, size and
        // space apply whatever order they were read in.
        initView()
    }

    private fun initView() {
        // Clears the old buttons first, so repeated calls do not add duplicates.
        removeAllViews()
        if (titles != null && titles!!.isNotEmpty()) {
            for (i in titles!!.indices) {
                val radioButton = RadioButton(context)
                radioButton.setId(i)
                radioButton.setText(titles!![i])
                radioButton.setBackgroundResource(itemBackground)
                // A width of 0 with weight 1 gives each tab an equal share of the row's width.
                val params = LayoutParams(0, LayoutParams.MATCH_PARENT)
                if (i > 0) {
                    params.leftMargin = space
                }
                params.weight = 1.0f
                radioButton.setLayoutParams(params)
                radioButton.gravity = Gravity.CENTER
                // Removes the radio circle, so only the text and background show.
                radioButton.buttonDrawable = null

                if (itemColor != null) {
                    radioButton.setTextColor(itemColor)
                }

                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemSize)

                addView(radioButton)
            }
            // Once the group listener from init is registered, this fires onCheckedChanged, which
            // bolds tab 0.
            check(0)
        }
    }

    private fun setItemBackground(@DrawableRes value: Int) {
        // Existing buttons are restyled only when a positive background id was already stored. The
        // new value is saved either way for later rebuilds.
        if (itemBackground > 0) {
            val count = childCount
            for (i in 0 until count) {
                val child = getChildAt(i) as RadioButton
                child.setBackgroundResource(value)
            }
        }
        itemBackground = value
    }

    private fun setItemColor(value: ColorStateList?) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i) as RadioButton
            child.setTextColor(value)
        }
        itemColor = value
    }

    private fun setItemSize(value: Float) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i) as RadioButton
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }
        itemSize = value
    }

    private fun setTitles(value: Array<CharSequence>?) {
        titles = value
        initView()
    }

    /**
     * Bolds the button whose id equals checkedId and sets every other button to normal, then
     * forwards the same group and id. For example, checking the third tab passes id 2.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val count = childCount

        for (i in 0 until count) {
            val child = getChildAt(i) as RadioButton
            if (child.getId() == checkedId) {
                child.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                child.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }

        mOnCheckTabChangedListener?.onCheckedChanged(group, checkedId)
    }

    /**
     * The button of the checked tab, or null when none is checked.
     */
    fun getCheckedTabTextView(): RadioButton? {
        val checkedId = checkedRadioButtonId
        // -1 is RadioGroup's value for no checked button.
        if (checkedId == -1) return null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RadioButton && child.id == checkedId) return child
        }
        return null
    }

    fun setOnCheckTabChangedListener(onCheckTabChangedListener: OnCheckTabChangedListener) {
        // Only one listener is held, so a later call replaces the earlier one.
        mOnCheckTabChangedListener = onCheckTabChangedListener
    }


    interface OnCheckTabChangedListener {
        fun onCheckedChanged(group: RadioGroup, checkedId: Int)
    }
}
