/*
 * Single no-argument callback whose implementers run an action when execute is called.
 */
package com.talrevel.trade.normal.logic

interface ActionCallback {
    fun execute()
}
