/*
 * Contract for items with a mutable checked flag, status text and submit type.
 */
package com.talrevel.trade.normal.logic

interface SelectableItem {
    var isChecked : Boolean

    val statusText : String?

    val submitType: Int
}
