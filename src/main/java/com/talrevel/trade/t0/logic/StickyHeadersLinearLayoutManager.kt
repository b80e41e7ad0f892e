package com.talrevel.trade.t0.logic

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * Vertical list layout for the authorize screen, typed by the adapter's item type. Rows, header
 * rows included, are laid out and scrolled as a plain vertical list.
 */
class StickyHeadersLinearLayoutManager<T>(context: Context) : LinearLayoutManager(context, VERTICAL, false)
