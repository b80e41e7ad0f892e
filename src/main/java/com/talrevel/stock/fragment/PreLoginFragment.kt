/*
 * Holds a one-shot Refreshable callback that is fired when a TradeRefreshEvent arrives on the
 * default EventBus. The fragment subscribes in onCreate and unsubscribes in onDestroy, so events
 * reach onEvent only between those two calls.
 */
package com.talrevel.stock.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.event.Refreshable
import com.talrevel.stock.fragment.trade.TradeRefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PreLoginFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): PreLoginFragment = PreLoginFragment()
    }

    /**
     * Set by the caller before the event arrives. It is cleared after one refresh, so a later
     * event does nothing until it is set again.
     */
    var callback: Refreshable? = null

    fun resetLoginState() {
        RequestManager2.openLoginDefault()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Notifies the pending callback once, then drops it
    @Subscribe
    fun onEvent(event: TradeRefreshEvent) {
        callback?.refresh()
        callback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
