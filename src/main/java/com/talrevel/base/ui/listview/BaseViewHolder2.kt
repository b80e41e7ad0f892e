package com.talrevel.base.ui.listview

import android.support.annotation.IdRes
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Holds one row (or header) view of a list and the views found in it, by id.
 * [position] is the row's index in its list.
 */
class BaseViewHolder2(val itemView: View, val position: Int) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence?): BaseViewHolder2 {
        getView<TextView>(viewId).text = text
        return this
    }

    fun setVisible(@IdRes viewId: Int, visible: Boolean): BaseViewHolder2 {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setImageResource(@IdRes viewId: Int, imageResId: Int): BaseViewHolder2 {
        getView<ImageView>(viewId).setImageResource(imageResId)
        return this
    }
}
