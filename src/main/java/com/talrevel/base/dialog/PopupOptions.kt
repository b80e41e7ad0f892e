/*
 * Supplies the title, key-value items, button texts, accent color and callbacks for a
 * confirm-style options popup. PopupOptionsDefaults provides the defaults, so implementers must
 * provide only getItems, getTitle and onConfirm. The default ok and cancel texts are null, the
 * default onCancel does nothing, and the default layout is the same item layout PopupItemProvider
 * uses.
 */
package com.talrevel.base.dialog

import com.talrevel.base.R
import com.talrevel.base.entity.KeyValuePairEx

interface PopupOptions {
    fun getItems(): List<KeyValuePairEx<String>>

    fun getLayoutId(): Int = PopupOptionsDefaults.getLayoutId(this)

    fun getColorRes(): Int =PopupOptionsDefaults.getColorRes(this)

    fun onConfirm()

    fun getOkText(): String? = PopupOptionsDefaults.getOkText(this)

    fun getCancelText(): String? = PopupOptionsDefaults.getCancelText(this)

    fun onCancel() = PopupOptionsDefaults.onCancel(this)

    fun getTitle(): String

    /** Hint lines under the list; null or empty hides them. */
    fun getBottomHintText(): String? = PopupOptionsDefaults.getBottomHintText(this)

    /**
     * Second hint line; it defaults to null, like the first.
     */
    fun getBottomHintText2(): String? = PopupOptionsDefaults.getBottomHintText2(this)

    object PopupOptionsDefaults {
        fun getLayoutId(options: PopupOptions): Int {
            return R.layout.base_popu_center_impl_item
        }

        fun getColorRes(options: PopupOptions): Int {
            return R.color.Base_NC12
        }

        fun getOkText(options: PopupOptions): String? {
            return null
        }

        fun getCancelText(options: PopupOptions): String? {
            return null
        }

        fun onCancel(options: PopupOptions) {
        }

        fun getBottomHintText(options: PopupOptions): String? {
            return null
        }

        fun getBottomHintText2(options: PopupOptions): String? {
            return null
        }
    }
}
