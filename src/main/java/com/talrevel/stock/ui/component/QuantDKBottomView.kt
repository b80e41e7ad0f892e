/*
 * Shows two span-styled buttons filled from a QuantDkActiveResponse. The constructors only inflate
 * the layout and hide rightBottom; nothing is attached until setData runs. setData builds each
 * label, replaces all children with the inflated layout and requests a redraw. The host context
 * must be a SystemBasicActivity, used for inflation and colours.
 */
package com.talrevel.stock.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.tool.CommonUtils
import com.zhxh.xbuttonlib.XButton

class QuantDKBottomView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    internal lateinit var dataView: LinearLayout
    private var inflater: LayoutInflater? = null

    var leftBottom: XButton? = null
    var rightBottom: XButton? = null
    internal lateinit var activity: SystemBasicActivity
    internal lateinit var loadStatusResponse: QuantDkActiveResponse
    private fun initView(context: Context) {
        activity = context as SystemBasicActivity
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so it gets no root layout params until setData adds it.
        dataView = inflater!!.inflate(R.layout.quant_dk_bottom_view, null) as LinearLayout
        leftBottom = dataView.findViewById<View>(R.id.leftBottom) as XButton
        rightBottom = dataView.findViewById<View>(R.id.rightBottom) as XButton
        rightBottom?.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: QuantDkActiveResponse) {
        // Reading this field before any setData call throws, since it is lateinit.
        loadStatusResponse = data
        var highLightText1 = ""
        // The small text goes on a second line; blank small text leaves highLightText1 empty.
        if (!CommonUtils.isBlank(data.rightsmalltext)) {
            highLightText1 = "\n" + data.rightsmalltext
        }
        // Example: leftbigtext "12.5" and rightsmalltext "up" give "12.5\nup", and the three spans
        // cover indexes 4 to 7, the newline plus the small text.
        var descString = data.leftbigtext + highLightText1
        val strSpan1 = SpannableString(descString)

        // 设置夹心项样式
        strSpan1.setSpan(AbsoluteSizeSpan(12, true), descString.indexOf(highLightText1), descString.indexOf(highLightText1) + highLightText1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        strSpan1.setSpan(
                ForegroundColorSpan(activity.getResColor(R.color.color_fund_white_txt)),
                descString.indexOf(highLightText1),
                descString.indexOf(highLightText1) + highLightText1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // When highLightText1 is empty, indexOf returns 0 and each span covers the empty range 0
        // to 0, so the label gets no styling.
        strSpan1.setSpan(StyleSpan(Typeface.NORMAL), descString.indexOf(highLightText1), descString.indexOf(highLightText1) + highLightText1.length, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE)

        leftBottom?.text = strSpan1
        // The right label is built the same way from rightbigtext. Its spans still search for
        // highLightText1, which equals this suffix.
        descString = if (!CommonUtils.isBlank(data.rightsmalltext)) {
            "\n" + data.rightsmalltext
        } else {
            ""
        }
        descString = data.rightbigtext + descString
        val strSpan2 = SpannableString(descString)
        // 设置夹心项样式
        strSpan2.setSpan(
                AbsoluteSizeSpan(12, true),
                descString.indexOf(highLightText1),
                descString.indexOf(highLightText1) + highLightText1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        strSpan2.setSpan(
                ForegroundColorSpan(activity.getResColor(R.color.color_fund_white_txt)),
                descString.indexOf(highLightText1),
                descString.indexOf(highLightText1) + highLightText1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        strSpan2.setSpan(
                StyleSpan(Typeface.NORMAL), descString.indexOf(highLightText1),
                descString.indexOf(highLightText1) + highLightText1.length, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
        )
        rightBottom?.text = strSpan2
        // Clearing children first keeps a single copy of dataView across repeated setData calls.
        removeAllViews()
        addView(dataView)
        postInvalidate()
    }
}
