package com.talrevel.base.ui

import android.os.Build
import android.support.annotation.IntRange
import android.view.View
import com.talrevel.base.internal.Views

/**
 * 如果View没有Id则新生成一个Id
 *
 * @return  View的Id
 */
inline fun View.getOrCreateId(): Int {
    var id = getId()
    if (id == View.NO_ID) {
        // generateViewId exists only from API 17. Older releases fall back to hashCode.
        id = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View.generateViewId()
        } else {
            this.hashCode()
        }
        setId(id)
    }
    return id
}

/**
 * 设置View为不可见(不占位)
 *
 * @param isTrue    是否设置为不可见
 */
inline fun View.setGone(isTrue: Boolean = true) {
    // Passing false always sets VISIBLE. It does not restore the earlier state.
    visibility = if (isTrue) View.GONE else View.VISIBLE
}

/**
 * 设置为占位不可见
 *
 * @param isTrue    是否设置为占位不可见
 */
inline fun View.setInvisible(isTrue: Boolean = true) {
    visibility = if (isTrue) View.INVISIBLE else View.VISIBLE
}

/**
 * View是否为不可见状态
 *
 * @return  true    View为不可见状态
 */
fun View.isGone() = visibility == View.GONE


/**
 * Same as isGone.
 */
inline fun View.isGoneView() = this.isGone()

/**
 * View是否为占位不可见状态
 *
 * @return  true    View为占位不可见状态
 */
inline fun View.isInvisible() = visibility == View.INVISIBLE

/**
 * View是否可见
 */
inline fun View.isVisibleView() = this.isVisible()

/**
 * View的是否是可见状态
 *
 * @return  true    View为可见状态
 */
fun View.isVisible() = visibility == View.VISIBLE

/**
 * 去重执行, 一定时间内只会执行第一次操作
 *
 * @param doActionAfterTimes    触发执行的次数
 * @param millisecondInterval    自第一次开始的去重间隔, 均为毫秒值
 * @param action    执行的行为
 */
inline fun View.runActionAfterTimes(
    @IntRange(from = 1) doActionAfterTimes: Int = 1,
    @IntRange(from = 1) millisecondInterval: Int = 800,
    noinline action: () -> Unit
) {
    // The action runs after the given number of triggers within the interval.
    Views.runActionAfterTimes(this, doActionAfterTimes, millisecondInterval, action)
}

/**
 * 设置View显示
 */
inline fun View.setVisible(isTrue: Boolean = true) {
    // Passing false hides with GONE, so the view frees its space.
    visibility = if (isTrue) View.VISIBLE else View.GONE
}
