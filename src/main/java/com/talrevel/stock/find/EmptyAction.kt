/*
 * Supplies a shared function object that does nothing, for callers that need a () -> Unit.
 */
package com.talrevel.stock.find

internal val emptyAction = object : () -> Unit {
    override fun invoke() {
        // 不执行任何操作
    }
}
