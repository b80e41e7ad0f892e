/*
 * Shows a cancelable notice dialog with a preset title and message; assigning either property
 * writes it into a layout inflated at construction. onCreate gives the window a 280dp width and a
 * transparent background and applies the title again. The message is only written on assignment,
 * so until then the layout's own text stays.
 */
package com.talrevel.stock.ui.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talrevel.stock.R

import kotlin.properties.Delegates

class LiveExamineDialog(mContext: Context) : Dialog(mContext) {
    val mContext: Context = mContext
    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_live_examine, null)

    var dialogTitle: String by Delegates.observable("正在审核中，请稍等！") { _, _, newValue ->
        rootView.findViewById<TextView>(R.id.tvTitle).text = newValue
    }
    var dialogMessage: String by Delegates.observable("由于当前申请人数过多，您可以主动联系您的高级助教处理您的申请！") { _, _, newValue ->
        rootView.findViewById<TextView>(R.id.tvMessage).text = newValue
    }

    init {
        // Unlike the comment dialog, back press and outside touches can close it.
        setCancelable(true)
    }

    private fun updateTitle() {
        rootView.findViewById<TextView>(R.id.tvTitle).text = dialogTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)
        window!!.apply {
            setLayout(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, mContext.resources.displayMetrics).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#00FFFFFF")))
        }
        updateTitle()
    }
}
