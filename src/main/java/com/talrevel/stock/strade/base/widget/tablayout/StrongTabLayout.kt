package com.talrevel.stock.strade.base.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.strade.base.util.DimensionUtils
import com.talrevel.stock.strade.base.widget.tablayout.listener.OnTabSelectListener

/**
 * A row of equal-width text tabs with a short line under the selected one. Tabs come either from
 * setTabData or from a bound ViewPager's page titles; with a pager bound, tab taps and page swipes
 * follow each other.
 */
class StrongTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnTabListener {
        fun onTabSelected(position: Int)
    }

    private val tabViews = mutableListOf<TextView>()
    private var onTabListener: OnTabListener? = null
    private var onTabSelectListener: OnTabSelectListener? = null
    private var viewPager: ViewPager? = null

    /** Index of the selected tab. */
    var currentTab = 0
        private set

    var textSelectColor: Int = Color.WHITE
    var textUnselectColor: Int = Color.parseColor("#B3FFFFFF")
    var indicatorColor: Int = Color.WHITE
    var textSizeSp: Float = 16f

    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorHeight = DimensionUtils.dpToPx(2f)
    private val indicatorWidth = DimensionUtils.dpToPx(16f)

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            updateSelection(position)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setWillNotDraw(false)
    }

    fun setTabData(titles: List<String>) {
        removeAllViews()
        tabViews.clear()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
            tab.setOnClickListener { onTabClick(index) }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabViews.add(tab)
        }
        if (currentTab >= tabViews.size) currentTab = 0
        updateSelection(currentTab)
    }

    /**
     * Takes the tab titles from the pager's adapter and keeps the selection in step with it.
     */
    fun setViewPager(pager: ViewPager) {
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager = pager
        val adapter = pager.adapter
        val titles = mutableListOf<String>()
        if (adapter != null) {
            for (i in 0 until adapter.count) {
                titles.add(adapter.getPageTitle(i)?.toString() ?: "")
            }
        }
        currentTab = pager.currentItem
        setTabData(titles)
        pager.addOnPageChangeListener(pageChangeListener)
    }

    fun setOnTabListener(listener: OnTabListener?) {
        onTabListener = listener
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        onTabSelectListener = listener
    }

    /**
     * Selects a tab without telling the listeners, e.g. when the page was changed by a swipe.
     */
    fun clickTabNoEvent(position: Int) {
        updateSelection(position)
    }

    private fun onTabClick(position: Int) {
        if (position == currentTab) {
            onTabSelectListener?.onTabReselect(position)
            return
        }
        updateSelection(position)
        viewPager?.currentItem = position
        onTabListener?.onTabSelected(position)
        onTabSelectListener?.onTabSelect(position)
    }

    private fun updateSelection(position: Int) {
        if (position < 0 || position >= tabViews.size) return
        currentTab = position
        tabViews.forEachIndexed { index, tab ->
            val selected = index == position
            tab.setTextColor(if (selected) textSelectColor else textUnselectColor)
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabViews.getOrNull(currentTab) ?: return
        indicatorPaint.color = indicatorColor
        val center = (tab.left + tab.right) / 2f
        canvas.drawRect(
            center - indicatorWidth / 2f, (height - indicatorHeight).toFloat(),
            center + indicatorWidth / 2f, height.toFloat(), indicatorPaint
        )
    }
}
