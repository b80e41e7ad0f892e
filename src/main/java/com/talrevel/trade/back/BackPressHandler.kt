/*
 * Implemented by fragments that may consume a back press; returning true stops further dispatch.
 */
package com.talrevel.trade.back

interface BackPressHandler {
    fun onBackPressed(): Boolean
}
