package com.talrevel.base.ui.status

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Swaps a content view with a loading, empty or error layout in the same place of its parent.
 * Layouts not given as resources are built in code: a text and, for empty and error, a button
 * whose click goes to the [OnRetryClickListener].
 */
class StatusLayoutManager private constructor(private val builder: StatusLayoutManagerBuilder) {

    private val contentView = builder.contentView
    private var currentView: View = contentView
    private var loadingView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null
    private var errorText: String? = null

    fun setErrorText(text: String?) {
        errorText = text
        (errorView?.findViewById<View>(ID_TEXT) as? TextView)?.text = text ?: DEFAULT_ERROR
    }

    fun showContentLayout() = replaceWith(contentView)

    fun showLoadingLayout() = replaceWith(loadingView ?: createDefault(LOADING).also { loadingView = it })

    fun showEmptyLayout() = replaceWith(emptyView ?: createEmpty().also { emptyView = it })

    fun showErrorLayout() = replaceWith(errorView ?: createDefault(ERROR).also { errorView = it })

    private fun createEmpty(): View {
        if (builder.emptyLayoutId > 0) {
            return LayoutInflater.from(contentView.context).inflate(builder.emptyLayoutId, null)
        }
        return createDefault(EMPTY)
    }

    private fun createDefault(type: Int): View {
        val context = contentView.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setBackgroundColor(when (type) {
            EMPTY -> builder.emptyLayoutBackgroundColor ?: builder.defaultLayoutBackgroundColor
            ERROR -> builder.errorLayoutBackgroundColor ?: builder.defaultLayoutBackgroundColor
            else -> builder.defaultLayoutBackgroundColor
        })
        if (type == LOADING) {
            layout.addView(ProgressBar(context))
        } else if (type == EMPTY && builder.emptyImageViewId != 0) {
            layout.addView(ImageView(context).apply { id = builder.emptyImageViewId })
        }
        val text = TextView(context)
        text.id = ID_TEXT
        text.gravity = Gravity.CENTER
        text.setTextColor(if (type == LOADING) builder.loadingTextColor ?: builder.defaultTextColor else builder.defaultTextColor)
        text.text = when (type) {
            LOADING -> DEFAULT_LOADING
            EMPTY -> DEFAULT_EMPTY
            else -> errorText ?: DEFAULT_ERROR
        }
        layout.addView(text)
        if (type == ERROR || (type == EMPTY && builder.emptyClickViewVisible)) {
            val button = TextView(context)
            button.gravity = Gravity.CENTER
            button.setPadding(24, 16, 24, 16)
            button.setTextColor(builder.defaultClickViewTextColor)
            button.text = if (type == EMPTY) builder.emptyClickViewText ?: DEFAULT_RETRY else DEFAULT_RETRY
            button.setOnClickListener { v ->
                val listener = builder.onRetryClickListener ?: return@setOnClickListener
                if (type == EMPTY) listener.onEmptyClick(v) else listener.onErrorClick(v)
            }
            layout.addView(button)
        }
        return layout
    }

    private fun replaceWith(view: View) {
        if (view === currentView) return
        val parent = currentView.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(currentView)
        val params = currentView.layoutParams ?: FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (view.parent as? ViewGroup)?.removeView(view)
        parent.removeViewAt(index)
        parent.addView(view, index, params)
        currentView = view
    }

    class StatusLayoutManagerBuilder(val contentView: View) {
        internal var emptyClickViewVisible = false
        internal var emptyClickViewText: String? = null
        internal var onRetryClickListener: OnRetryClickListener? = null
        internal var defaultLayoutBackgroundColor = Color.TRANSPARENT
        internal var emptyLayoutBackgroundColor: Int? = null
        internal var errorLayoutBackgroundColor: Int? = null
        internal var defaultTextColor = Color.GRAY
        internal var loadingTextColor: Int? = null
        internal var defaultClickViewTextColor = Color.GRAY
        internal var emptyLayoutId = 0
        internal var emptyImageViewId = 0

        fun setEmptyClickViewVisible(visible: Boolean) = apply { emptyClickViewVisible = visible }
        fun setEmptyClickViewText(text: String?) = apply { emptyClickViewText = text }
        fun setOnRetryClickListener(listener: OnRetryClickListener?) = apply { onRetryClickListener = listener }
        fun setDefaultLayoutBackgroundColor(color: Int) = apply { defaultLayoutBackgroundColor = color }
        fun setEmptyLayoutBackgroundColor(color: Int) = apply { emptyLayoutBackgroundColor = color }
        fun setErrorLayoutBackgroundColor(color: Int) = apply { errorLayoutBackgroundColor = color }
        fun setDefaultTextColor(color: Int) = apply { defaultTextColor = color }
        fun setLoadingTextColor(color: Int) = apply { loadingTextColor = color }
        fun setDefaultClickViewTextColor(color: Int) = apply { defaultClickViewTextColor = color }
        /** A layout resource for the empty state; 0 or less keeps the built-in one. */
        fun setEmptyLayout(layoutId: Int) = apply { emptyLayoutId = layoutId }
        fun setEmptyImageViewId(id: Int) = apply { emptyImageViewId = id }
        fun build() = StatusLayoutManager(this)
    }

    companion object {
        private const val LOADING = 0
        private const val EMPTY = 1
        private const val ERROR = 2
        private val ID_TEXT = View.generateViewId()
        private const val DEFAULT_LOADING = "加载中..."
        private const val DEFAULT_EMPTY = "暂无数据"
        private const val DEFAULT_ERROR = "加载失败"
        private const val DEFAULT_RETRY = "点击重试"
    }
}
