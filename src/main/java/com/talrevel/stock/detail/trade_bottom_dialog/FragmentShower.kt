/*
 * Declares the contract for showing a tagged fragment, creating it if absent.
 */
package com.talrevel.stock.detail.trade_bottom_dialog

import android.support.v4.app.Fragment

interface FragmentShower {
    fun showFragment(tag: String, newInstanceCallback: (() -> Fragment)? = null): Fragment?
}
