/*
 * Shows a list of items as child views of a vertical LinearLayout, building one child per item
 * with no view recycling. setNewData stores the list and calls refreshViews. refreshViews clears
 * every child, creates an adapter from the class named in XML if none is set, can add a header
 * TextView, then builds each item view. Each item view is inflated from the adapter's layout and
 * bound, or made by the view factory when there is no adapter. setAdapter, setAdapterEx,
 * setOnItemClickListener and configure only store state, so the views change only on the next
 * setNewData or refreshViews call.
 */
package com.talrevel.base.ui.listview

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.base.R
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.ui.setClick
import com.talrevel.base.ui.layout.dpToPx
import com.talrevel.base.ui.layout.idFromName
import com.talrevel.base.ui.layout.layoutHeight
import com.talrevel.base.ui.layout.layoutWidth
import com.talrevel.base.ui.layout.textStyle
import kotlin.jvm.JvmOverloads

class CommonListView<T>@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read only inside refreshViews, so setting it later does not add clicks to views that already
     * exist.
     */
    private var onItemClickListener: ItemClickListener<T>? = null

    /**
     * When null or empty, refreshViews leaves no children at all, not even the header.
     */
    private var data: List<T>? = null

    /**
     * Fully qualified class name from XML; refreshViews creates it by reflection when no adapter
     * has been set.
     */
    private var adapterClassName: String? = null
    /**
     * When non-empty, a header TextView becomes child 0 and every item view moves down by one.
     */
    private var headerViewText: String? = null

    private var adapter: ViewAdapter<T>? = null

    private val layoutInflater by lazy {
        LayoutInflater.from(context)
    }

    private var viewFactory: ViewFactory<T>? = null

    init {
        readAttributes(attrs)
    }

    /**
     * Reads the adapter class name and header text, and sets a vertical orientation even when
     * attrs is null.
     */
    protected fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CommonListView,
                0, 0
            )
            try {
                adapterClassName = typedArray.getString(R.styleable.CommonListView_list_adapter)
                headerViewText = typedArray.getString(R.styleable.CommonListView_header_view_text)
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                typedArray.recycle()
            }
        }

        orientation = VERTICAL
    }

    /**
     * Counts data items only; the header view is not included.
     */
    val itemCount: Int
        get() = data?.size ?: 0

    fun refreshViews() {
        // Every call rebuilds all children from scratch.
        removeAllViews()

        if (adapter == null) {
            if (!TextUtils.isEmpty(adapterClassName)) {
                // Class.forName and newInstance throw if the class is missing or has no accessible
                // no-argument constructor; an instance that is not a ViewAdapter is dropped and
                // adapter stays null.
                val adapterInstance = Class.forName(adapterClassName!!).newInstance()
                if (adapterInstance is ViewAdapter<*>) {
                    @Suppress("UNCHECKED_CAST")
                    adapter = adapterInstance as ViewAdapter<T>
                }
            }
        }

        if (data.isNullOrEmpty()) {
            return
        }

        // Stops when there is neither an adapter with a layout id other than -1 nor a view
        // factory.
        if ((adapter?.layoutId ?: -1) == -1 && viewFactory == null) {
            return
        }


        var offset = 0
        if (!TextUtils.isEmpty(this.headerViewText)) {
            //增加头部说明
            val headerView = TextView(context)
            // Positive values are treated as dp and converted; zero or negative values pass
            // through unchanged, so layout constants such as MATCH_PARENT (-1) keep their meaning.
            var layoutWidth = layoutWidth()
            if (layoutWidth > 0) {
                layoutWidth = dpToPx(layoutWidth)
            }
            // A new TextView has no layout params yet, so this height starts at 0; the width set
            // here is read back below.
            var layoutHeight = headerView.layoutParams?.height ?: 0
            headerView.layoutParams =
                ViewGroup.MarginLayoutParams(layoutWidth, layoutHeight)
            layoutHeight = layoutHeight()
            layoutWidth = headerView.layoutParams?.width ?: 0
            if (layoutHeight > 0) {
                layoutHeight = dpToPx(layoutHeight)
            }

            // Applies the converted width and height together.
            headerView.layoutParams = ViewGroup.MarginLayoutParams(layoutWidth, layoutHeight)
            headerView.setPadding(
                DensityUtils.dp(15),
                DensityUtils.dp(15),
                0,
                DensityUtils.dp(5)
            )
            headerView.textSize = 16f
            headerView.setTextColor(
                ContextCompat.getColor(
                    headerView.context,
                    R.color.Base_NC1
                )
            )

            val textStyle = textStyle()
            headerView.setTypeface(headerView.typeface, textStyle)
            (headerView as TextView).text = headerViewText
            addView(headerView)

            // Items are then added one index later, so with a header, item 0 lands at child 1.
            offset = 1
        }

        data?.forEachIndexed { index, t ->
            var view: View = if (adapter == null) {
                viewFactory!!.createView(t, index, context)
            } else {
                layoutInflater.inflate(adapter!!.layoutId, this, false).apply {
                    adapter?.bindView(t, BaseViewHolder2(this, index))
                }
            }

            addView(view, index + offset)
            if (onItemClickListener != null) {
                // An id is assigned only to views that lack one.
                if (view.id == NO_ID) {
                    view.id = idFromName("commonListItemView")
                }

                view.setClick {
                    // The item is read from the current data list when the click happens, not when
                    // the view is built.
                    onItemClickListener?.onItemClick(data!![index], view)
                }
            }
        }
    }

    fun setAdapter(adapter: ViewAdapter<T>) {
        this.adapter = adapter
    }

    fun setAdapterEx(adapter: ViewFactory<T>) {
        this.viewFactory = adapter
    }

    /**
     * Passing null or an empty list clears the view.
     */
    fun setNewData(data: List<T>?) {
        this.data = data
        refreshViews()
    }

    fun setOnItemClickListener(listener: ItemClickListener<T>) {
        this.onItemClickListener = listener
    }

    interface ViewAdapter<T> {
        @get:LayoutRes
        val layoutId: Int

        fun bindView(item: T, holder: BaseViewHolder2)
    }

    interface ViewFactory<T> {
        fun createView(item: T, position: Int, context: Context): View
    }

    interface ItemClickListener<in T> {
        fun onItemClick(item: T, view: View)
    }

    /**
     * Replaces the adapter, the factory and the click listener at once; any of them not set in the
     * block becomes null, dropping values set earlier through the setters. It does not refresh the
     * views.
     */
    fun configure(param: Builder<T>.() -> Unit): CommonListView<T> {
        val builder = Builder<T>().apply(param)

        // An adapter is built only when the block sets both a layout id and a bind lambda.
        adapter = if (builder._layoutId != -1 && builder.bindListener != null) {
            object : ViewAdapter<T> {
                override val layoutId: Int
                    get() = builder._layoutId

                override fun bindView(item: T, holder: BaseViewHolder2) {
                    builder.bindListener?.invoke(item, holder)
                }
            }
        } else {
            null
        }

        viewFactory = if (builder.viewCreator != null) {
            object : ViewFactory<T> {
                override fun createView(item: T, position: Int, context: Context): View {
                    return builder.viewCreator?.invoke(item, position, context)!!
                }
            }
        } else {
            null
        }

        onItemClickListener = if (builder.clickListener != null) {
            object : ItemClickListener<T> {
                override fun onItemClick(item: T, view: View) {
                    builder.clickListener?.invoke(item, view)
                }
            }
        } else {
            null
        }
        return this
    }

    class Builder<T> {
        /**
         * -1 means no layout has been set, matching the check in refreshViews.
         */
        @LayoutRes var _layoutId: Int = -1
        internal var bindListener: ((item: T, holder: BaseViewHolder2) -> Unit)? = null
        internal var viewCreator: ((item: T, position: Int, context: Context) -> View)? = null
        internal var clickListener: ((item: T, view: View) -> Unit)? = null
    }
}
