/*
 * Shows a configurable dialog whose title, content, close icons, single or paired buttons and
 * background image are all driven by a Builder. newInstance stores the Builder. onCreateView then
 * inflates the layout, initView looks up the views and routes their clicks to onClick, and
 * initData copies the Builder's values onto those views in a fixed order, where later steps may
 * hide what earlier ones showed. Clicks dismiss the dialog and report to the Builder's button
 * listeners, while dismiss, dismissAllowingStateLoss and onCancel each forward to its
 * DismissListener. onStart sizes the window to 80% of the screen width, and show adds the fragment
 * with a commit that tolerates state loss.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.constraint.Group
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.display.DensityUtils
import com.talrevel.trade.R

class CustomDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Set only by newInstance. A fragment created any other way leaves it uninitialized, so
     * initData and the three dismiss paths check isInitialized before reading it.
     */
    private lateinit var mBuilder: Builder
    // 布局
    private lateinit var layout: ConstraintLayout
    /**
     * Its constraints are rewritten at runtime by applyDefaultLayout, setBackgroundUrl or
     * setBackgroundRes, depending on the Builder's image settings.
     */
    private lateinit var dialogLayoutBg: ImageView
    /**
     * All three close icons dismiss through onClick. This one is hidden whenever closeImageBtn or
     * bottomClose receives an icon.
     */
    private lateinit var closeBtn: ImageView
    private lateinit var closeImageBtn: ImageView
    // 标题
    private lateinit var titleText: TextView
    // 内容
    private lateinit var contentText: TextView
    // 确定按钮
    private lateinit var btnText: TextView
    private lateinit var bottomClose: ImageView
    // 两个按钮
    private lateinit var twoBtnGroup: Group
    private lateinit var leftBtn: TextView
    private lateinit var rightBtn: TextView
    // 确定按钮监听
    private var confirmListener: View.OnClickListener? = null

    /**
     * 点击对话框以外的区域，是否令对话框消失
     */
    private fun setCancelOutside(cancelOutside: Boolean) {
        // Reads the fragment's dialog. The support DialogFragment builds it before onCreateView,
        // so the call from initData finds it in place.
        dialog.setCanceledOnTouchOutside(cancelOutside)
    }

    private fun applyDefaultLayout() {
        // Clones the current constraints so that only dialogLayoutBg's are replaced. A width and
        // height of 0 mean match-constraint, so pinning all four edges to layout with no margin
        // stretches the white shape over the whole dialog.
        val baseSet = ConstraintSet()
        baseSet.clone(layout)
        baseSet.clear(dialogLayoutBg.id)
        baseSet.constrainWidth(dialogLayoutBg.id, 0)
        baseSet.constrainHeight(dialogLayoutBg.id, 0)
        baseSet.connect(dialogLayoutBg.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0)
        baseSet.connect(dialogLayoutBg.id, ConstraintSet.END, layout.id, ConstraintSet.END, 0)
        baseSet.connect(dialogLayoutBg.id, ConstraintSet.START, layout.id, ConstraintSet.START, 0)
        baseSet.connect(dialogLayoutBg.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, 0)
        baseSet.applyTo(layout)
        dialogLayoutBg.visibility = View.VISIBLE
        dialogLayoutBg.setImageResource(R.drawable.trade_shape_white_dialog_bg)
    }

    /**
     * 底部关闭按钮，设置icon
     */
    private fun setBottomCloseIcon(res: Int) {
        // -1 is the Builder's "not set" value. Showing the bottom icon hides closeBtn, and because
        // initData calls this after the two top close setters, a bottomCloseRes overrides a
        // closeBtnRes.
        if (res != -1) {
            bottomClose.visibility = View.VISIBLE
            closeBtn.visibility = View.GONE
            bottomClose.setImageResource(res)
        } else {
            bottomClose.visibility = View.GONE
        }
    }

    /**
     * 设置按钮文案
     */
    private fun setButtonText(btnString: String?) {
        // The single confirm button is shown only for text that CollectionUtils.isEmpty reports as
        // non-empty. Later initData steps (the background setters and setButtons) may hide it
        // again.
        if (!CollectionUtils.isEmpty(btnString)) {
            btnText.visibility = View.VISIBLE
            btnText.text = btnString
        } else {
            btnText.visibility = View.GONE
        }
    }

    private fun initData() {
        // Without a Builder, every view keeps the state it had in the inflated layout.
        if (!::mBuilder.isInitialized) {
            return
        }
        //关闭按钮
        setCloseBtnIcon(mBuilder.closeBtnRes)
        // Order matters here: each close setter can hide closeBtn, so the last one given a
        // resource decides. Example: with both closeBtnRes and closeImageRes set, closeBtn is
        // shown and then hidden, leaving only closeImageBtn visible.
        setCloseImageIcon(mBuilder.closeImageRes)
        setBottomCloseIcon(mBuilder.bottomCloseRes)
        //标题
        setTitle(mBuilder.title)
        //内容
        if (mBuilder.contentSpannable == null) {
            setContentText(mBuilder.content)
        } else {
            setContentSpannable(mBuilder.contentSpannable)
        }
        //一个按钮
        setButtonText(mBuilder.oneBtnText)
        // Both background setters run after the text setters because each of them hides closeBtn,
        // the title, the content and the confirm button.
        setBackgroundUrl(mBuilder.imageUrl)
        // Runs after setBackgroundUrl, so when both imageUrl and imageRes are set, its constraints
        // replace the url ones and drop the bottom link to bottomClose.
        setBackgroundRes(mBuilder.imageRes)
        // cancelOutside defaults to false, so tapping outside does not close the dialog unless the
        // Builder enables it.
        setCancelOutside(mBuilder.cancelOutside)
        //两个按钮
        setButtons(mBuilder.leftBtnText, mBuilder.rightBtnText, mBuilder)
    }

    /**
     * Must run before initData, which writes to every lateinit view bound here. All six clickable
     * views share this fragment as their listener and are told apart by id in onClick.
     */
    private fun initView(v: View) {
        //初始化所有要用到的控件
        layout = v.findViewById(R.id.layout)
        dialogLayoutBg = v.findViewById(R.id.dialogLayoutBg)
        closeBtn = v.findViewById(R.id.iv_dialog_close)
        bottomClose = v.findViewById(R.id.iv_close_bottom)
        closeImageBtn = v.findViewById(R.id.iv_out_dialog_close)
        titleText = v.findViewById(R.id.tv_dialog_title)
        contentText = v.findViewById(R.id.tv_dialog_content)
        btnText = v.findViewById(R.id.tv_dialog_btn)
        twoBtnGroup = v.findViewById(R.id.twoBtnGroup)
        leftBtn = v.findViewById(R.id.leftBtn)
        rightBtn = v.findViewById(R.id.rightBtn)
        //添加点击事件
        closeBtn.setOnClickListener(this)
        bottomClose.setOnClickListener(this)
        closeImageBtn.setOnClickListener(this)
        leftBtn.setOnClickListener(this)
        rightBtn.setOnClickListener(this)
        btnText.setOnClickListener(this)
    }

    /**
     * 关闭按钮，设置icon
     */
    private fun setCloseBtnIcon(res: Int) {
        // Showing this icon hides closeImageBtn. A later setCloseImageIcon or setBottomCloseIcon
        // call with a resource can in turn hide this one.
        if (res != -1) {
            closeBtn.visibility = View.VISIBLE
            closeImageBtn.visibility = View.GONE
            closeBtn.setImageResource(res)
        } else {
            closeBtn.visibility = View.GONE
        }
    }

    /**
     * 关闭按钮，设置图标
     */
    private fun setCloseImageIcon(res: Int) {
        if (res != -1) {
            closeImageBtn.visibility = View.VISIBLE
            closeBtn.visibility = View.GONE
            closeImageBtn.setImageResource(res)
        } else {
            closeImageBtn.visibility = View.GONE
        }
    }

    /**
     * 设置内容
     */
    private fun setContentText(content: String?) {
        if (!CollectionUtils.isEmpty(content)) {
            contentText.visibility = View.VISIBLE
            contentText.text = content
        } else {
            contentText.visibility = View.GONE
        }
    }

    /**
     * 设置不同颜色的内容
     */
    private fun setContentSpannable(content: SpannableStringBuilder?) {
        // Unlike setContentText, only null hides the view, so an empty builder still makes it
        // visible.
        if (content != null) {
            contentText.visibility = View.VISIBLE
            contentText.text = content
        } else {
            contentText.visibility = View.GONE
        }
    }

    /**
     * 设置背景图片url
     */
    private fun setBackgroundUrl(imageUrl: String?) {
        // Switches to an image-only layout. The text views are hidden, and the background is sized
        // to its content with 13dp margins from the top, start and end of layout. The bottom is
        // anchored 13dp above bottomClose only when bottomCloseRes is not -1; otherwise no bottom
        // constraint is set.
        if (!CollectionUtils.isEmpty(imageUrl)) {
            dialogLayoutBg.visibility = View.VISIBLE
            closeBtn.visibility = View.GONE
            titleText.visibility = View.GONE
            contentText.visibility = View.GONE
            btnText.visibility = View.GONE
            val baseSet = ConstraintSet()
            baseSet.clone(layout)
            baseSet.clear(dialogLayoutBg.id)
            baseSet.constrainWidth(dialogLayoutBg.id, ConstraintSet.WRAP_CONTENT)
            baseSet.constrainHeight(dialogLayoutBg.id, ConstraintSet.WRAP_CONTENT)
            baseSet.connect(dialogLayoutBg.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, DensityUtils.dp2px(13))
            baseSet.connect(dialogLayoutBg.id, ConstraintSet.END, layout.id, ConstraintSet.END, DensityUtils.dp2px(13))
            baseSet.connect(dialogLayoutBg.id, ConstraintSet.START, layout.id, ConstraintSet.START, DensityUtils.dp2px(13))
            val builder = this@CustomDialogFragment.mBuilder
            if (builder.bottomCloseRes != -1) {
                baseSet.connect(dialogLayoutBg.id, ConstraintSet.BOTTOM, bottomClose.id, ConstraintSet.TOP, DensityUtils.dp2px(13))
            }
            baseSet.applyTo(layout)
            // Clears the view's background drawable, so only its image source is drawn.
            dialogLayoutBg.background = null
        } else {
            // An empty url restores the full-size white background, which setBackgroundRes may
            // still replace.
            applyDefaultLayout()
        }
    }

    /**
     * 设置背景图片资源
     */
    private fun setBackgroundRes(imageRes: Int) {
        // Uses the same image-only layout as setBackgroundUrl, but without a bottom constraint.
        // With -1 nothing changes, so the layout from the url step stays.
        if (imageRes != -1) {
            dialogLayoutBg.visibility = View.VISIBLE
            closeBtn.visibility = View.GONE
            titleText.visibility = View.GONE
            contentText.visibility = View.GONE
            btnText.visibility = View.GONE
            val baseSet = ConstraintSet()
            baseSet.clone(layout)
            baseSet.clear(dialogLayoutBg.id)
            baseSet.constrainWidth(dialogLayoutBg.id, ConstraintSet.WRAP_CONTENT)
            baseSet.constrainHeight(dialogLayoutBg.id, ConstraintSet.WRAP_CONTENT)
            baseSet.connect(dialogLayoutBg.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, DensityUtils.dp2px(13))
            baseSet.connect(dialogLayoutBg.id, ConstraintSet.END, layout.id, ConstraintSet.END, DensityUtils.dp2px(13))
            baseSet.connect(dialogLayoutBg.id, ConstraintSet.START, layout.id, ConstraintSet.START, DensityUtils.dp2px(13))
            baseSet.applyTo(layout)
            dialogLayoutBg.setImageResource(imageRes)
            dialogLayoutBg.background = null
        }
    }

    /**
     * 设置标题
     */
    private fun setTitle(title: String?) {
        if (!CollectionUtils.isEmpty(title)) {
            titleText.visibility = View.VISIBLE
            titleText.text = title
        } else {
            titleText.visibility = View.GONE
        }
    }

    /**
     * 设置两个按钮内容
     *
     * @param leftBtnText  左边按钮文字
     * @param rightBtnText 右边按钮文字
     * @param builder      Builder
     */
    private fun setButtons(leftBtnText: String?, rightBtnText: String?, builder: Builder) {
        // Both labels must be non-empty according to TextUtils.isEmpty. Otherwise the group keeps
        // its inflated visibility and the single button is left as earlier steps set it.
        if (!TextUtils.isEmpty(leftBtnText) && !TextUtils.isEmpty(rightBtnText)) {
            twoBtnGroup.visibility = View.VISIBLE
            btnText.visibility = View.GONE
            leftBtn.text = leftBtnText
            rightBtn.text = rightBtnText
        }
    }

    private fun setOnConfirmListener(listener: View.OnClickListener?) {
        confirmListener = listener
    }

    /**
     * Notifies the DismissListener after the fragment is dismissed. dismissAllowingStateLoss and
     * onCancel do the same, so both button closes and cancels reach the listener.
     */
    override fun dismiss() {
        super.dismiss()
        if (!::mBuilder.isInitialized) return
        val builder = this.mBuilder
        if (builder.dismissListener != null) {
            builder.dismissListener!!.onDismiss(this)
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (!::mBuilder.isInitialized) return
        val builder = this.mBuilder
        if (builder.dismissListener != null) {
            builder.dismissListener!!.onDismiss(this)
        }
    }

    /**
     * Runs when the dialog is cancelled, for example by a back press or, when cancelOutside is
     * true, by an outside touch.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        if (!::mBuilder.isInitialized) return
        val builder = this.mBuilder
        if (builder.dismissListener != null) {
            builder.dismissListener!!.onDismiss(this)
        }
    }

    /**
     * Close icons only dismiss. The confirm and two-button branches dismiss first and then call
     * their listener, so each callback runs after the dismissal has been requested.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_dialog_close, R.id.iv_out_dialog_close, R.id.iv_close_bottom -> dismissAllowingStateLoss()
            // Prefers the OneButtonListener and leaves the dialog open. Without one, a confirm
            // listener is called and the dialog is then dismissed; with neither, nothing happens.
            R.id.dialogLayoutBg -> {
                val builder = this.mBuilder
                if (builder.oneButtonListener != null) {
                    val listener = builder.oneButtonListener
                    listener?.onOneButtonClick(this)
                } else {
                    confirmListener?.let {
                        it.onClick(v)
                        dismissAllowingStateLoss()
                    }
                }
            }
            R.id.tv_dialog_btn -> {
                dismissAllowingStateLoss()
                if (confirmListener != null) {
                    confirmListener!!.onClick(v)
                }
            }
            R.id.leftBtn -> {
                dismissAllowingStateLoss()
                val builder = this.mBuilder
                val listener = builder.twoButtonListener
                listener?.onLeftClick(this)
            }
            R.id.rightBtn -> {
                dismissAllowingStateLoss()
                val builder = this.mBuilder
                val listener = builder.twoButtonListener
                listener?.onRightClick(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the title bar and applies R.style.dialog. setStyle has to be called before the
        // dialog is created, which is why it runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        val v = inflater.inflate(R.layout.trade_dialog_custom_new, container, false)!!
        initView(v)
        initData()
        return v
    }

    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        // The window exists by onStart. Its width becomes 80% of the screen width (1080px gives
        // 864px), while the height keeps the window's current attribute value. Without a dialog or
        // window, the method returns without changes.
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        val height = dialog?.window?.attributes?.height ?: return
        dialog?.window?.setLayout((metrics.widthPixels * 0.8).toInt(), height)
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        // Adds the fragment through a transaction committed with commitAllowingStateLoss, so
        // showing after the host has saved its state does not throw. A null manager shows nothing.
        val ft: FragmentTransaction? = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }

    /**
     * Mutable settings read by initData and by the click and dismiss handlers while the dialog is
     * live. Each with method assigns its field or fields and returns this for chaining. Integer
     * resource fields use -1 for "not set".
     */
    class Builder(context: Context) {
        var context: Context? = context
        var leftBtnText: String? = ""
        var rightBtnText: String? = ""
        var title: String? = ""
        var content: String? = ""
        var contentSpannable: SpannableStringBuilder? = null
        var oneBtnText: String? = ""
        var onConfirmClickListener: View.OnClickListener? = null

        //监听
        var twoButtonListener: TwoButtonListener? = null
        var dismissListener: DismissListener? = null
        var oneButtonListener: OneButtonListener? = null


        /**
         * When false, outside touches leave the dialog open.
         */
        var cancelOutside = false
        /**
         * A non-empty value makes setBackgroundUrl switch the dialog to the image-only layout.
         */
        var imageUrl = ""
        var rightBtnBg = -1
        var leftBtnBg = -1
        var topCorner = -1
        var bottomCorner = -1
        var imageRes = -1
        var closeBtnRes = -1
        var closeImageRes = -1
        var bottomCloseRes = -1
        var leftBtnTextColor = -1
        var rightBtnTextColor = -1

        /**
         * Takes priority over the confirm listener in the background-click branch of onClick, and
         * that branch does not dismiss the dialog.
         */
        fun withOneButtonListener(btnClickListener: OneButtonListener): Builder {
            this.oneButtonListener = btnClickListener
            return this
        }

        /**
         * Receives left and right clicks only after the dialog has been asked to dismiss.
         */
        fun withTwoButtonListener(btnClickListener: TwoButtonListener): Builder {
            this.twoButtonListener = btnClickListener
            return this
        }

        /**
         * Called from dismiss, dismissAllowingStateLoss and onCancel, each time after the
         * superclass call.
         */
        fun withDismissListener(dismissListener: DismissListener): Builder {
            this.dismissListener = dismissListener
            return this
        }

        fun withConfirmListener(listener: View.OnClickListener): Builder {
            onConfirmClickListener = listener
            return this
        }

        fun withCancelOutside(cancelOutside: Boolean): Builder {
            this.cancelOutside = cancelOutside
            return this
        }

        fun withOneBtnText(oneBtnText: String?): Builder {
            this.oneBtnText = oneBtnText
            return this
        }

        fun withTitle(showDialogTitle: String?): Builder {
            title = showDialogTitle
            return this
        }

        fun withContentSpannable(showContent: SpannableStringBuilder?): Builder {
            contentSpannable = showContent
            return this
        }

        fun withContent(showContent: String?): Builder {
            content = showContent
            return this
        }

        /**
         * setButtons shows the two-button group only when both texts are non-empty; in that case
         * it also hides the single confirm button.
         */
        fun withButtonTexts(leftBtnText: String, rightBtnText: String): Builder {
            this.leftBtnText = leftBtnText
            this.rightBtnText = rightBtnText
            return this
        }

        fun withImageUrl(imageUrl: String): Builder {
            this.imageUrl = imageUrl
            return this
        }

        fun withRightBtnBg(rightBtnBg: Int): Builder {
            this.rightBtnBg = rightBtnBg
            return this
        }

        fun withLeftBtnBg(leftBtnBg: Int): Builder {
            this.leftBtnBg = leftBtnBg
            return this
        }

        fun withTopCorner(corner: Int): Builder {
            this.topCorner = corner
            return this
        }

        fun withBottomCorner(corner: Int): Builder {
            this.bottomCorner = corner
            return this
        }

        fun withImageRes(imageRes: Int): Builder {
            this.imageRes = imageRes
            return this
        }

        fun withCloseBtnRes(closeBtnRes: Int): Builder {
            this.closeBtnRes = closeBtnRes
            return this
        }

        /**
         * Assigns closeImageRes. A value other than -1 makes initData hide closeBtn in favour of
         * closeImageBtn.
         */
        fun withCloseImageRes(closeBtnRes: Int): Builder {
            this.closeImageRes = closeBtnRes
            return this
        }

        /**
         * A value other than -1 shows bottomClose, hides closeBtn and lets setBackgroundUrl anchor
         * the image above that icon.
         */
        fun withBottomCloseRes(closeBtnRes: Int): Builder {
            this.bottomCloseRes = closeBtnRes
            return this
        }

        fun withLeftBtnTextColor(leftBtnTextColor: Int): Builder {
            this.leftBtnTextColor = leftBtnTextColor
            return this
        }

        fun withRightBtnTextColor(rightBtnTextColor: Int): Builder {
            this.rightBtnTextColor = rightBtnTextColor
            return this
        }

        /**
         * 链式返回自身
         *
         * @return this
         */
        fun chainSelf(): Builder {
            return this
        }

        /**
         * 链式返回自身
         *
         * @return this
         */
        fun self(): Builder {
            return this
        }

    }

    /**
     * Receives the fragment so the callback can dismiss it itself, since the background click does
     * not.
     */
    interface OneButtonListener {
        fun onOneButtonClick(dialog: CustomDialogFragment)
    }

    interface TwoButtonListener {
        fun onLeftClick(dialog: CustomDialogFragment)
        fun onRightClick(dialog: CustomDialogFragment)
    }

    interface DismissListener {
        fun onDismiss(dialog: CustomDialogFragment)
    }


    companion object {
        /**
         * The Builder is stored by reference, so changes made to it before onCreateView are still
         * applied by initData.
         */
        fun newInstance(builder: Builder): CustomDialogFragment {
            val dialogFragment = CustomDialogFragment()
            dialogFragment.mBuilder = builder
            return dialogFragment
        }
    }
}
