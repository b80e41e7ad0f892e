package com.talrevel.trade.t1.dialog

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import com.ch.xpopup.core.BottomPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R
import com.talrevel.trade.t1.adapter.T1SelectAdapter

class T1StrategyAuthSelectDialog(context: Context) : BottomPopupView(context) {

    var valueList = ArrayList<String>()

    var onSelected: (pos: Int, value: String) -> Unit = { _, _ -> }

    override fun getImplLayoutId(): Int {
        return R.layout.t1_dialog_strategy_auth_select
    }

    override fun onCreate() {
        super.onCreate()
        val cancelTv: AppCompatTextView = findViewById(R.id.cancel_actv)
        cancelTv.setOnClickListener { dismiss() }

        val adapter = T1SelectAdapter().apply {
            // The dialog's selectedPosition is read only while onCreate() builds the adapter, so it
            // must be set before that to pre-mark an item.
            selectedPosition = this@T1StrategyAuthSelectDialog.selectedPosition
            setNewData(valueList)
        }

        adapter.setOnItemClickListener { baseAdapter, _, position ->
            this.selectedPosition = position

            val it = baseAdapter.data[position] as String

            adapter.selectedPosition = this.selectedPosition
            adapter.notifyDataSetChanged()

            // The callback runs before dismiss(), so it still sees the dialog and its state. The
            // position indexes valueList.
            onSelected(position, it)

            dismiss()
        }

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter
    }

    var selectedPosition: Int = 0

    override fun getMaxHeight(): Int {
        // Caps the height at 70% of XPopupUtils.getWindowHeight(context). For example, 2000 gives 1400.
        return (XPopupUtils.getWindowHeight(context) * .7f).toInt()
    }
}
