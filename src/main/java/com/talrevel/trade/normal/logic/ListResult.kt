/*
 * Read-only, covariant result holding an optional list, an optional tip message and settings.
 */
package com.talrevel.trade.normal.logic

interface ListResult<out T> {
    val list: List<T>?
    val showTipMsg: String?
    val settingInfo: SelectableItem
}
