package com.talrevel.trade.t0.logic

import com.ch.xpopup.c.h_2
import com.talrevel.trade.inter.OnStartPageEventListener

/**
 * Ends the start-page event when the popup is dismissed.
 */
class PopupDismissListener(private val listener: OnStartPageEventListener?) : h_2() {

  override fun onDismiss() {
    listener?.onEventEnd()
  }
}
