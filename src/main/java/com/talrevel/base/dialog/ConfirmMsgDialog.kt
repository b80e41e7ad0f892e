/*
 * Simple centered text confirmation popup that shows its title string as the body text. The
 * primary constructor takes a callback that receives the clicked button view. The secondary
 * constructor takes custom button labels and a callback that receives true or false. Either button
 * closes the popup before any callback runs. setMessage replaces the body text after creation.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.R
import com.talrevel.base.ui.setClick

/**
 * 简单的文字对话框
 */
class ConfirmMsgDialog(context: Context, private var title: String?,private var clickCallback: ((View) -> Unit)?=null) : CenterPopupView(context) {
    /**
     * Only the secondary constructor sets this callback.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null

    private var cancelText :String? = null
    private var okText :String? = null
    /**
     * This delegates with clickCallback left null. As a result, only resultCallback fires for
     * dialogs built this way.
     */
    constructor(context: Context, title: String?,okBtnText: String?,cancleBtnText: String?,action:((Boolean) -> Unit)?=null) : this(context,title){
        resultCallback = action
        cancelText =cancleBtnText
        okText=okBtnText
    }
    override fun getImplLayoutId(): Int {
        return R.layout.base_confirm_msg_dialog
    }

    override fun initPopupContent() {
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()
        // dismiss() is called first; then clickCallback gets the clicked button view, and
        // resultCallback gets the outcome. Either callback may be null.
        findViewById<SuperButton>(R.id.base_ok_btn).setClick {
            dismiss()
            clickCallback?.invoke(findViewById(R.id.base_ok_btn))
            resultCallback?.invoke(true)
        }
        findViewById<SuperButton>(R.id.base_cancel_btn).setClick {
            dismiss()
            clickCallback?.invoke(findViewById(R.id.base_cancel_btn))
            resultCallback?.invoke(false)
        }
        
        // The title is written into the content view. It does not go into a separate title view.
        findViewById<TextView>(R.id.base_dialog_content).text = title

        // If the text is null or empty, the button keeps the label from the layout.
        if(!TextUtils.isEmpty(okText)) {
            findViewById<Button>(R.id.base_ok_btn).text = okText
        }
        if(!TextUtils.isEmpty(cancelText)) {
            findViewById<Button>(R.id.base_cancel_btn).text = cancelText
        }

    }

    /**
     * The popup is 80% of the window width. For example, a window 720 wide gives 576.
     */
    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }

    /**
     * 单独设置message文字信息
     * 需要在dialog展示后设置
     *
     * @param message 内容
     * */
    fun setMessage(message:String){
        // When the content view isn't found, as before onCreate has run, the ?. turns this into a
        // no-op.
        findViewById<TextView>(R.id.base_dialog_content)?.text = message
    }
}
