/*
 * Shows a cover's label as a single-line TextView placed in the cover's frame, styled from the
 * label fields of the cover view's current params.
 */
package com.syvonix.lib.applet.cover.scroll

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syvonix.lib.applet.support.NumberUtils
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.utils.ColorUtils

internal class LabelCoverAdapter(context: Context, coverView: CoverView2<LabelCoverAdapter>, layout: FrameLayout) :
    CoverAdapter(context, coverView, layout) {

    private val textView by lazy {
        TextView(context).apply {
            maxLines = 1
        }
    }

    override fun attachTo(layout: FrameLayout) {
        layout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindParams(params: CoverParams) {
        textView.includeFontPadding = false
        coverView.coverParams.label?.let {
            textView.text = it.content ?: ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Line height is converted from dp to pixels, and a missing value gives 0; this
                // step is skipped below API 28.
                textView.lineHeight = NumberUtils.defaultToZero(it.lineHeight?.let { NumberUtils.dpToPx(it, context) }).toInt()
            }
            // The setter takes the value in sp, so fontSize is treated as sp.
            textView.textSize = NumberUtils.defaultToZero(it.fontSize).toFloat()
            // The getter returns pixels, and letterSpacing is in ems, so spacing 2 with a 20px
            // size gives 0.1 em; a zero size skips this to avoid dividing by zero.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && textView.textSize > 0f) {
                textView.letterSpacing = (NumberUtils.defaultToZero(it.letterSpacing).toFloat() / textView.textSize)
            }
            val gravity = textAlignToGravity(it.textAlign)
            textView.gravity = gravity
            (textView.layoutParams as FrameLayout.LayoutParams).gravity = gravity
            textView.setTextColor(ColorUtils.parseColor(it.color))
            textView.typeface = when (it.fontWeight) {
                "bold" -> Typeface.DEFAULT_BOLD
                else -> Typeface.DEFAULT
            }
        }
    }

    /**
     * Any value other than center or right, including null, aligns to the start; center centers
     * both ways.
     */
    private fun textAlignToGravity(textAlign: String?): Int =
        when (textAlign) {
            "center" -> Gravity.CENTER
            "right" -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.START or Gravity.CENTER_VERTICAL
        }
}
