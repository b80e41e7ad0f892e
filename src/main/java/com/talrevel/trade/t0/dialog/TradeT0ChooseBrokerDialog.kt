/*
 * A bottom popup as tall as the window that lists the brokers from the broker manager and hands
 * the tapped broker's id to the caller's callback. The companion show builds and displays it
 * through XPopup, and onCreate wires the close button and list, then fills the list.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ch.xpopup.XPopup
import com.ch.xpopup.core.BottomPopupView
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.t0.adapter.ChooseT0BrokerAdapter

class TradeT0ChooseBrokerDialog(
    context: Context,
    private val action: (brokerId: Int) -> Unit
) : BottomPopupView(context) {

    /**
     * Both lateinit fields are set only in onCreate, so touching them earlier throws.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: ChooseT0BrokerAdapter

    override fun getImplLayoutId(): Int {
        return R.layout.trade_dialog_t0_choose_broker
    }

    // Sets up the close button and the broker list
    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.close_btn).setOnClickListener {
            dismiss()
        }

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = ChooseT0BrokerAdapter()
        // If getItem returns null the callback is skipped, but the delayed dismiss still runs.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.also {
                action.invoke(it.brokerId)
            }
            delayDismiss(800)
        }
        recyclerView.adapter = mAdapter

        // Must follow the adapter assignment above, because loadBrokers writes into mAdapter.
        loadBrokers()
    }

    override fun getPopupHeight(): Int {
        return com.ch.xpopup.util.XPopupUtils.getWindowHeight(context)
    }

    private fun loadBrokers() {
        mAdapter.setNewData(BrokerManager.getInstance().getBrokerList())
    }

    companion object {
        /**
         * The callback receives the brokerId of the tapped row.
         */
        fun show(context: Context, callback: (brokerId: Int) -> Unit) {
            XPopup.Builder(context)
                .asCustom(TradeT0ChooseBrokerDialog(context, callback))
                .show()
        }
    }
}
