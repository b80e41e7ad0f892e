/*
 * Builds and shows the app's popups: each show method constructs a dialog, hands it to
 * XPopup.Builder(context).asCustom(dialog).show() and returns the dialog so the caller can update
 * or dismiss it later. The list helpers wrap their data in a PopupItemProvider (SimpleListCreator
 * or KeyValueListCreator) and all funnel into showListPopup. The loading dialog is the only shared
 * state. It is tracked through one weak reference, and showLoadingWithTip dismisses the previous
 * one before creating the next, so at most one loading dialog is tracked at a time.
 */
package com.talrevel.base.util

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.view.View
import com.ch.xpopup.XPopup
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.R
import com.talrevel.base.dialog.BottomListPopupDialog
import com.talrevel.base.dialog.ComplexConfirmMsgDialog
import com.talrevel.base.dialog.ConfirmMsgDialog
import com.talrevel.base.dialog.ContentConfirmMsgDialog
import com.talrevel.base.dialog.NormalMessageDialog
import com.talrevel.base.dialog.NoticeMsgWithPhoneDialog
import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.base.dialog.PopupOptions
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.widget.LoadingDialog
import java.lang.ref.WeakReference

object DialogManager {
    /**
     * Weak, so the manager does not keep the loading dialog or its Context alive; if the dialog
     * has been collected, dismissLoading only clears this field.
     */
    private var loadingDialogRef: WeakReference<LoadingDialog>? = null

    @JvmStatic
    fun showConfirmMsg(
        context: Context,
        message: String,
        okBtnText: String?,
        cancleBtnText: String?,
        action: ((Boolean) -> Unit)? = null
    ): ConfirmMsgDialog {
        val dialog = ConfirmMsgDialog(context, message, okBtnText, cancleBtnText, action)
        XPopup.Builder(context).asCustom(dialog).show()
        return dialog
    }

    @JvmStatic
    fun showSingleConfirmMsg(
        context: Context,
        message: String,
        action: ((View) -> Unit)? = null
    ):  ConfirmMsgDialog {
        val dialog = ConfirmMsgDialog(context, message, action)
        XPopup.Builder(context).asCustom(dialog).show()
        return dialog
    }

    @JvmStatic
    fun showContentConfirmMsg(
        context: Context,
        title: String,
        content: String?,
        leftBtnText: String?,
        rightBtnText: String?,
        @ColorRes primaryColor: Int? = null,
        action: ((Boolean) -> Unit)? = null
    ): ContentConfirmMsgDialog {
        val dialog = ContentConfirmMsgDialog(
            context,
            title,
            content,
            leftBtnText,
            rightBtnText,
            primaryColor,
            action
        )
        XPopup.Builder(context).asCustom(dialog).show()
        return dialog
    }

    fun dismissLoading() {
        // Dismisses only when the reference still holds a dialog that is showing.
        if (loadingDialogRef != null && loadingDialogRef!!.get() != null) {
            if (loadingDialogRef!!.get()?.isShowing == true) {
                loadingDialogRef?.get()?.dismiss()
            }
        }
        // Cleared in every case, so a second dismissLoading call does nothing.
        loadingDialogRef = null
    }

    fun showComplexDialog(context: Context, creater: PopupOptions): ComplexConfirmMsgDialog {
        val dialog = ComplexConfirmMsgDialog(context, creater)
        XPopup.Builder(context).asCustom(dialog).show()
        return dialog
    }

    fun <T> showListPopup(
        context: Context,
        creater: PopupItemProvider<T>
    ): BottomListPopupDialog<T> {
        val dialog = BottomListPopupDialog(context, creater)
        XPopup.Builder(context).asCustom(dialog).show()
        return dialog
    }

    fun showStringListWithSub(
        context: Context,
        title: String,
        subTitle: String? = null,
        data: List<String>,
        action: ((Int, String) -> Unit)? = null
    ): BottomListPopupDialog<String> {
        return showListPopup(
            context,
            SimpleListCreator(
                title,
                data,
                action,
                subTitle
            )
        )
    }

    fun showSimpleStringList(
        context: Context,
        title: String,
        data: List<String>,
        action: ((Int, String) -> Unit)? = null
    ): BottomListPopupDialog<String> {
        // Same list with no subtitle, by passing null for subTitle.
        return showStringListWithSub(context, title, null, data, action)
    }

    fun <T> showKeyValueListWithSub(
        context: Context,
        title: String,
        subTitle: String? = null,
        data: List<KeyValuePairEx<T>>,
        selectPosition: Int = 0,
        action: ((Int, KeyValuePairEx<T>) -> Unit)? = null
    ): BottomListPopupDialog<KeyValuePairEx<T>> {
        // selectPosition reaches the popup through KeyValueListCreator.getInitialPosition; the
        // default 0 marks the first entry.
        return showListPopup(
            context,
            KeyValueListCreator(
                title,
                data,
                action,
                subTitle,
                selectPosition
            )
        )
    }

    fun <T> showSimpleKeyValueList(
        context: Context,
        title: String,
        data: List<KeyValuePairEx<T>>,
        action: ((Int, KeyValuePairEx<T>) -> Unit)? = null
    ): BottomListPopupDialog<KeyValuePairEx<T>> {
        // Always starts with entry 0 selected and no subtitle.
        return showKeyValueListWithSub(context, title, null, data, 0, action)
    }


    fun showLoading(context: Context) {
        // Uses the same tip text as the default of showLoadingWithTip.
        showLoadingWithTip(context, "加载中...")
    }

    fun showLoadingWithTip(context: Context, tip: String? = "加载中...") {
        // Closes and forgets any earlier loading dialog first, so repeated calls do not leave an
        // older one on screen untracked.
        dismissLoading()
        loadingDialogRef = WeakReference(
            LoadingDialog(
                context,
                tip
            )
        ).apply {
            // Shown through the reference just stored; a null tip is passed to LoadingDialog
            // unchanged.
            this.get()?.show()
        }
    }

    fun showNormalMessage(
        context: Context,
        tip: String? = "加载中...",
        action: ((View) -> Unit)? = null
    ): NormalMessageDialog {
        // No button text is given, so btnText is set to null.
        return showNormalMessageWithBtn(context, tip, null, action)
    }

    fun showNormalMessageWithBtn(
        context: Context,
        tip: String? = "加载中...",
        btnText: String?,
        action: ((View) -> Unit)? = null
    ): NormalMessageDialog {
        val dialog =
            NormalMessageDialog(
                context,
                tip,
                action
            )
        // Set after construction and before show(), because the constructor used here takes no
        // button text.
        dialog.btnText = btnText
        XPopup.Builder(context).asCustom(dialog).show()
        return dialog
    }

    @JvmStatic
    fun showNoticeMsgWithPhone(
        context: Context,
        title: String,
        content: String?,
        tel: String?,
        rightBtnText: String?,
        action: ((Boolean) -> Unit)? = null
    ) : NoticeMsgWithPhoneDialog {
        // The constructor takes rightBtnText before tel, the reverse of this method's parameter
        // order.
        val dialog = NoticeMsgWithPhoneDialog(context, title, content, rightBtnText, tel, action)

        // Unlike the other popups here, a tap outside does not close this one, so the user must
        // use its own controls.
        XPopup.Builder(context).dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
        return dialog
    }

    /**
     * Adapts a plain string list to PopupItemProvider. It has no icon, and it passes each
     * selection to the listener as index and value. It does not override getInitialPosition or
     * convert.
     */
    class SimpleListCreator(
        private val titleText: String,
        private val data: List<String>,
        private val listener: ((Int, String) -> Unit)?,
        private val subTitle: String?
    ) : PopupItemProvider<String> {
        override fun getIcon(): Int? {
            return null
        }

        override fun getTitle(): String {
            return titleText
        }

        override fun getSubtitle(): String? {
            return subTitle
        }

        override fun getItems(): List<String> {
            return data
        }

        override fun onItemSelected(position: Int, value: String) {
            listener?.invoke(position, value)
        }
    }

    /**
     * Adapts key-value pairs to PopupItemProvider. It reports selectPosition as the initially
     * selected row and draws each row itself in convert.
     */
    class KeyValueListCreator<T>(
        private val titleText: String,
        private val data: List<KeyValuePairEx<T>>,
        private val listener: ((Int, KeyValuePairEx<T>) -> Unit)?,
        private val subTitle: String?,
        private val selectPosition: Int
    ) : PopupItemProvider<KeyValuePairEx<T>> {
        override fun getIcon(): Int? {
            return null
        }

        override fun getTitle(): String {
            return titleText
        }

        override fun getSubtitle(): String? {
            return subTitle
        }

        override fun getInitialPosition(): Int {
            return selectPosition
        }

        override fun getItems(): List<KeyValuePairEx<T>> {
            return data
        }

        override fun onItemSelected(position: Int, value: KeyValuePairEx<T>) {
            listener?.invoke(position, value)
        }

        override fun convert(
            context: Context,
            helper: BaseViewHolder,
            item: KeyValuePairEx<T>,
            isSelected: Boolean
        ) {
            // Only the key is displayed; the value travels to the listener through onItemSelected.
            helper.setText(R.id.item_content, item.key)
            // The selected row uses Base_NC12 and every other row uses Base_NC3.
            helper.setTextColor(R.id.item_content, ContextCompat.getColor(
                context,
                if (isSelected) {
                    R.color.Base_NC12
                } else {
                    R.color.Base_NC3
                }
            ))
        }
    }
}
