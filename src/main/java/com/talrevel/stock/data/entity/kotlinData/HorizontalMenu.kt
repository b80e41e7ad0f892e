/*
 * Declares a horizontal sliding menu as a FindTopData.FindMenu whose item type is 0.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.FindTopData

/**
 * 横向滑动菜单
 */
class HorizontalMenu : FindTopData.FindMenu() {
    override fun getItemType(): Int {
        return 0
    }
}
