/*
 * Wraps an optional XLHInnerData payload; data is nullable, so callers must null-check it.
 */
package com.talrevel.stock.data.entity

data class XLHData(val data : XLHInnerData?)
