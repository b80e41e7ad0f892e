/*
 * Touch listener that never consumes an event, because onTouch returns false for every action and
 * the view's own touch handling still runs.
 */
package com.talrevel.stock.find

import android.view.MotionEvent
import android.view.View

/**
 * 穿透式触摸监听器
 */
class PassThroughTouchListener : View.OnTouchListener {
    
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
        }
        return false
    }
}
