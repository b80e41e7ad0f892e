/*
 * Supplies a new, empty String-to-Boolean hash map each time it is invoked.
 */
package com.talrevel.trade.normal.fragment

private object BooleanMapFactory : () -> HashMap<String, Boolean> {
    override fun invoke() = hashMapOf<String, Boolean>()
}
