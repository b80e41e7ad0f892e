/*
 * Wraps the dakasays list of GeniusTalkBean entries as one page.
 */
package com.talrevel.stock.data.entity.kotlinData

data class PageData(val dakasays: List<GeniusTalkBean>)
