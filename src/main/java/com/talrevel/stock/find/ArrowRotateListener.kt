/*
 * Turns an optional ImageView by 180 times an ExpandableLayout's expansion progress, so 0 leaves
 * it upright, 0.5 turns it 90 degrees and 1 flips it.
 */
package com.talrevel.stock.find

import android.widget.ImageView
import com.talrevel.stock.ui.component.ExpandableLayout

/**
 * 箭头旋转更新监听器
 */
internal class ArrowRotateListener(
    private val view: ImageView?
) : ExpandableLayout.OnExpansionUpdateListener {
    
    override fun onExpansionUpdate(progress: Float) {
        view?.rotation = 180 * progress
    }
}
