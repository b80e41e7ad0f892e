package com.talrevel.stock.strade.simulate

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.talrevel.stock.strade.R

/**
 * Extension forms of SimulateTradeUtils helpers.
 */

/** The empty view for a list, built by SimulateTradeUtils.createEmptyView. */
fun AppCompatActivity.createEmptyView(view: View, emptyText: String = ""): View =
    SimulateTradeUtils.createEmptyView(this, view, emptyText)

/** The content, or the default text of defaultResId when it is empty. */
fun Context.getStringOrDefault(content: String?, defaultResId: Int = R.string.strade_default_text): String =
    SimulateTradeUtils.getStringOrDefault(this, content ?: "", defaultResId)

/** Colour of a signed rate such as "-1.20%" or "3.5%". */
fun getRateColor(context: Context, rate: String?): Int =
    SimulateTradeUtils.getChangeColorByPercent(context, rate)

/** 1 for buy, 2 for sell ("卖"). */
fun String.parseDirection(): Int = SimulateTradeUtils.parseDirection(this)
