/*
 * Stateless function object returning true every time it is invoked.
 */
package com.talrevel.trade.normal.fragment

object TrueLambda : () -> Boolean {
    override fun invoke(): Boolean = true
}
