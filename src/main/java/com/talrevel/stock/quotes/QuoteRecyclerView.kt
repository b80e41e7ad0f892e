/*
 * RecyclerView that takes part in skin switching. Its background comes from layout attributes
 * through a SkinCompatBackgroundHelper and is reapplied in applySkin.
 */
package com.talrevel.stock.quotes

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import skin.support.widget.SkinCompatBackgroundHelper
import skin.support.widget.SkinCompatSupportable

class QuoteRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), SkinCompatSupportable {
    /**
     * The helper reads the background attributes once, when the view is constructed.
     */
    private val skinHelper = SkinCompatBackgroundHelper(this).apply { loadFromAttributes(attrs, defStyleAttr) }

    override fun applySkin() {
        skinHelper.applySkin()
    }
    private var viewCache:HashMap<Int,View?> ?= null
    fun clearViewCache() { viewCache?.clear() }
    /**
     * Searches only this view's own subtree. A null result is stored but not treated as a hit, so
     * the next call searches again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) { viewCache = hashMapOf<Int, View?>() }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
