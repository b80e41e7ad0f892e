/*
 * Centered confirmation popup with four parts: a title, a key/value list, two optional hint lines,
 * and OK/cancel buttons. All content comes from a PopupOptions object read once in onCreate. One
 * color resource from the options tints both buttons. Each button closes the popup and then
 * reports through onConfirm or onCancel. The popup width is fixed at a share of the window width.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.R
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.ui.setClick

class ComplexConfirmMsgDialog( context: Context, val creater: PopupOptions) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.base_complex_confirm_msg_dialog
    }

    /**
     * This only calls super and adds no behavior.
     */
    override fun initPopupContent() {
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()
        //设置点击事件 同时关闭弹窗
        findViewById<SuperButton>(R.id.base_ok_btn).setClick {
            // In both buttons, dismiss() is called before the creater callback.
            dismiss()
            creater.onConfirm()
        }
        findViewById<SuperButton>(R.id.base_cancel_btn).setClick {
            dismiss()
            creater.onCancel()
        }

        // A null or empty hint is set to GONE, so the line takes up no space in the layout.
        if (TextUtils.isEmpty(creater.getBottomHintText())) {
            findViewById<TextView>(R.id.bottom_hint_text).visibility =View.GONE
        } else {
            findViewById<TextView>(R.id.bottom_hint_text).text = creater.getBottomHintText()
            findViewById<TextView>(R.id.bottom_hint_text).visibility =View.VISIBLE
        }
        if (TextUtils.isEmpty(creater.getBottomHintText2())) {
            findViewById<TextView>(R.id.bottom_hint_text2).visibility =View.GONE
        } else {
            findViewById<TextView>(R.id.bottom_hint_text2).text = creater.getBottomHintText2()
            findViewById<TextView>(R.id.bottom_hint_text2).visibility =View.VISIBLE
        }
        // If the title is null or empty, the title text from the layout stays in place.
        creater.getTitle()?.run {
            if(!TextUtils.isEmpty(this)){
                findViewById<TextView>(R.id.base_dialog_title).text = this
            }
        }

        // getColorRes returns a color resource id. ContextCompat resolves it to an ARGB int for
        // the current theme.
        val color = ContextCompat.getColor(context, creater.getColorRes())
        // OK gets a solid fill. Cancel gets an outline and text in the same color. setUseShape
        // applies these shape settings to each button.
        findViewById<SuperButton>(R.id.base_ok_btn).setShapeSolidColor(color).setUseShape()
        findViewById<SuperButton>(R.id.base_cancel_btn).setShapeStrokeColor(color).setUseShape()
        findViewById<SuperButton>(R.id.base_cancel_btn).setTextColor(color)
        findViewById<RecyclerView>(R.id.recyclerView).run {
            // The layout manager is set here in code. It is built from the RecyclerView's own
            // context.
            layoutManager = LinearLayoutManager(context)
            // Each row shows the key followed by a full-width colon, with the value beside it. For
            // example, key "Amount" and value "12" give "Amount：" and "12".
            adapter = object : BaseQuickAdapter<KeyValuePairEx<String>, BaseViewHolder>(R.layout.base_popu_confirm_list_impl_item, creater.getItems()){
                override fun convert(helper: BaseViewHolder, item: KeyValuePairEx<String>) {
                    helper.setText(R.id.item_key, item.key + "：")
                    helper.setText(R.id.item_value, item.value)
                }
            }

        }

    }

    override fun getPopupWidth(): Int {
        // The width is 80% of XPopupUtils.getWindowWidth(context); for example, 1080 gives 864.
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }

}
