/*
 * Click listener that hides a RadioGroup when it is shown on screen and otherwise makes it
 * visible.
 */
package com.talrevel.stock.activity.main.fragment.find.video

import android.view.View
import android.widget.RadioGroup

/**
 * 播放速度
 */
class ToggleVisibilityListener(private val group: RadioGroup) :
    View.OnClickListener {

    override fun onClick(v: View) {
        group.setVisibility(if (group.isShown) View.GONE else View.VISIBLE)
    }
}
