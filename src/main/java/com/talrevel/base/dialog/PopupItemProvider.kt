/*
 * Describes the items of a selection popup and how each row is drawn. Defaults live in
 * PopupItemDefaults, so implementers supply only getItems, getTitle and onItemSelected. The
 * default convert handles only String items, writing the text and using a different color for the
 * selected row. Rows for other item types are left as the layout inflates them unless convert is
 * overridden.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.R

interface PopupItemProvider <T> {
    fun getItems(): List<T>
    fun convert(context: Context,helper: BaseViewHolder,item:T,isSelected:Boolean) =
        PopupItemDefaults.convert(this, context, helper, item, isSelected)
    fun getLayoutId(): Int = PopupItemDefaults.getLayoutId(this)
    fun getTitle(): String
    fun getSubtitle(): String? = PopupItemDefaults.getSubtitle(this)
    fun getIcon(): Int? = PopupItemDefaults.getIcon(this)
    fun getInitialPosition(): Int = PopupItemDefaults.getInitialPosition(this)
    fun onItemSelected(position: Int, value: T)
    /** Upper bound for the list height in px; null leaves the popup's own limit. */
    fun getMaxHeight(): Int? = null

    object PopupItemDefaults {
        fun <T> getLayoutId(options: PopupItemProvider<T>): Int {
            return R.layout.base_popu_center_impl_item
        }

        fun <T> getSubtitle(it: PopupItemProvider<T>): String? {
            return null
        }

        fun <T> getIcon(options: PopupItemProvider<T>): Int? {
            // The default icon id is 0, not null.
            return 0
        }

        fun <T> getInitialPosition(options: PopupItemProvider<T>): Int {
            return 0
        }
        fun <T> convert(options: PopupItemProvider<T>, context: Context,helper: BaseViewHolder,item:T,isSelected:Boolean) {
            when(item){
                is String ->{
                    helper.setText(R.id.item_content,item)
                    helper.setTextColor(R.id.item_content,ContextCompat.getColor(context,if(isSelected)R.color.Base_NC12 else R.color.Base_NC3))
                }
            }
        }
    }
}
