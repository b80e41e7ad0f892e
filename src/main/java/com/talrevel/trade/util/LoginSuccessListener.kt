/*
 * A single no-argument callback, run when a login succeeds.
 */
package com.talrevel.trade.util

interface LoginSuccessListener {
    fun onLoginSuccess()
}
