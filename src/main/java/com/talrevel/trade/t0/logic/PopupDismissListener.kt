/*
 * Forwards popup dismissal to an OnStartPageEventListener: when the popup closes, onEventEnd runs
 * if a listener was given.
 */
package com.talrevel.trade.t0.logic

import com.ch.xpopup.interfaces.SimpleCallback
import com.talrevel.trade.inter.OnStartPageEventListener

class PopupDismissListener(private val listener: OnStartPageEventListener?) : SimpleCallback() {

  override fun onDismiss() {
    listener?.onEventEnd()
  }
}
