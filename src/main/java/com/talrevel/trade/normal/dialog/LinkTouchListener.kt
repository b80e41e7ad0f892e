/*
 * Passes ACTION_UP on a TextView with Spannable text to its movement method, so link spans get
 * taps; the listener itself never consumes the event.
 */
package com.talrevel.trade.normal.dialog

import android.text.Spannable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

 object LinkTouchListener: View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (v is TextView) {
                val widget = v
                val method = widget.movementMethod
                val spans = widget.text
                if (method != null && spans is Spannable) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (method.onTouchEvent(widget, spans, event)) {
                            // A consumed tap reaches the view as a cancel, so the view does not
                            // also register its own click.
                            event.action = MotionEvent.ACTION_CANCEL
                        }
                    }
                }
            }
            return false
        }
    }
