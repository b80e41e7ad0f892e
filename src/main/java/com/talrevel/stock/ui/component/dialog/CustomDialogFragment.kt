/*
 * Shows an ad popup as a DialogFragment, configured through a nested Builder and an ADLinkData
 * passed in its arguments. newInstance stores the Builder on the fragment and the ad data in its
 * arguments. onCreateView binds the views in initView, then initData reads each Builder value in a
 * fixed order. Later steps may hide views that earlier steps showed, so that order matters. Taps
 * on the image or the button dismiss the dialog, then run the confirm listener or, if there is
 * none, hand the ad data to AdLinkHandler. onStart sizes the window, and every dismiss or cancel
 * path notifies the Builder's DismissListener.
 */
package com.talrevel.stock.ui.component.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DensityUtils

//此类为Builder模式
class CustomDialogFragment : DialogFragment(), View.OnClickListener {

    private var dialogStyle: Int = 0
    /**
     * Set only by newInstance and never restored from the Bundle; onStart, dismiss and onCancel
     * read it without checking, so it must be assigned before the dialog starts.
     */
    internal lateinit var builder: Builder


    /**
     * These view fields are bound in initView, which must run before initData and every setter
     * below.
     */
    private lateinit var layout: ConstraintLayout
    private lateinit var dialogBg: ImageView
    private lateinit var closeButton: ImageView
    private lateinit var outsideCloseButton: ImageView
    private lateinit var titleText: TextView
    private lateinit var contentText: TextView
    private lateinit var buttonText: TextView
    private lateinit var bottomCloseButton: ImageView
    private lateinit var closeTextView: TextView
    private lateinit var fullBackground: View


    companion object Factory {
        /**
         * The ad data goes into the arguments under "adData", where initView reads it back; the
         * Builder is kept as a plain field on this instance.
         */
        fun newInstance(data: ADLinkData, builder: Builder): CustomDialogFragment {
            val fragment = CustomDialogFragment()
            fragment.builder = builder
            val bundle = Bundle()
            bundle.putSerializable("adData", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 控制点击外部是否消失
     */
    private fun applyCancelOutside(cancelOutside: Boolean) {
        // Needs the Dialog, which DialogFragment has already created by the time onCreateView
        // calls initData.
        dialog.setCanceledOnTouchOutside(cancelOutside)
    }

    /**
     * 重置背景图片
     */
    private fun resetBackground() {
        // Clears the background view's old constraints and pins it to the top, start and end of
        // the layout. Width 0 means match-constraint, so the white shape stretches edge to edge
        // with no margin.
        val set = ConstraintSet()
        set.clone(layout)
        set.clear(dialogBg.id)
        set.constrainWidth(dialogBg.id, 0)
        set.constrainHeight(dialogBg.id, ConstraintSet.WRAP_CONTENT)
        set.connect(dialogBg.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0)
        set.connect(dialogBg.id, ConstraintSet.END, layout.id, ConstraintSet.END, 0)
        set.connect(dialogBg.id, ConstraintSet.START, layout.id, ConstraintSet.START, 0)
        set.applyTo(layout)
        dialogBg.setImageResource(R.drawable.shape_white_dialog_bg)
    }


    /**
     * 初始化Data
     */
    private fun initData() {
        // Returns early when the fragment was made without newInstance, which leaves every view in
        // its XML state.
        if (!::builder.isInitialized) return
        //关闭按钮资源
        setCloseImage(builder.getCloseImageRes())
        //图片外关闭按钮资源
        setOutsideCloseImage(builder.getOutsideCloseImageRes())
        //全屏背景点击事件和关闭字符串
        applyFullScreenLayout(builder.getCloseText())
        //底部关闭icon
        setBottomCloseImage(builder.getBottomCloseRes())
        //标题文案
        setTitleText(builder.getTitle())
        //内容文案
        setContentText(builder.getContent())
        //按钮文字
        setButtonText(builder.getOneBtnText())

        // Both image steps run after the text steps so they can hide the title, content and
        // button. applyImageRes runs last, so a resource image's sizing and source win over a URL
        // image.
        applyImageUrl(builder.getImageUrl())
        applyImageRes(builder.getImageRes())
        applyCancelOutside(builder.isCancelOutside())
        setOnConfirmListener(builder.getConfirmListener())
    }

    private fun initView(view: View) {
        layout = view.findViewById(R.id.layout)
        fullBackground = view.findViewById(R.id.fulldialogLayoutBg)
        closeTextView = view.findViewById(R.id.tv_dialog_close)
        dialogBg = view.findViewById(R.id.dialogLayoutBg)
        closeButton = view.findViewById(R.id.iv_dialog_close)
        bottomCloseButton = view.findViewById(R.id.iv_close_bottom)
        outsideCloseButton = view.findViewById(R.id.iv_out_dialog_close)
        titleText = view.findViewById(R.id.tv_dialog_title)
        contentText = view.findViewById(R.id.tv_dialog_content)
        buttonText = view.findViewById(R.id.tv_dialog_btn)
        closeButton.setOnClickListener(this)
        bottomCloseButton.setOnClickListener(this)
        outsideCloseButton.setOnClickListener(this)
        closeTextView.setOnClickListener(this)
        // The cast assumes the "adData" argument is present. Only the image and the button carry
        // the data as a tag, and onClick reads it back from there.
        val argData = arguments?.getSerializable("adData") as ADLinkData
        buttonText.tag = argData
        dialogBg.tag = argData
        dialogBg.setOnClickListener(this)
        buttonText.setOnClickListener(this)

    }

    private fun setBottomCloseImage(imageRes: Int) {
        // -1 is the Builder's "not set" value. A bottom close icon hides the top close icon;
        // because this runs after setCloseImage, it overrides that choice.
        if (imageRes != -1) {
            bottomCloseButton.visibility = View.VISIBLE
            closeButton.visibility = View.GONE
            bottomCloseButton.setImageResource(imageRes)
        } else {
            bottomCloseButton.visibility = View.GONE
        }
    }

    private fun setButtonText(btnString: String?) {
        // Whether null counts as empty is decided by CommonUtils.isEmpty.
        if (!CommonUtils.isEmpty(btnString)) {
            buttonText.visibility = View.VISIBLE
            buttonText.text = btnString
        } else {
            buttonText.visibility = View.GONE
        }
    }

    /**
     * 关闭按钮资源
     */
    private fun setCloseImage(imageRes: Int) {
        // Setting a close icon hides the outside close icon. setOutsideCloseImage runs next, so if
        // both are set, the outside icon is shown and this one is hidden.
        if (imageRes != -1) {
            closeButton.visibility = View.VISIBLE
            outsideCloseButton.visibility = View.GONE
            closeButton.setImageResource(imageRes)
        } else {
            closeButton.visibility = View.GONE
        }
    }

    /**
     * 图片外的关闭按钮资源
     */
    private fun setOutsideCloseImage(imageRes: Int) {
        // Runs after setCloseImage and hides the inner close button, so an outside icon wins when
        // both resources are set.
        if (imageRes != -1) {
            outsideCloseButton.visibility = View.VISIBLE
            closeButton.visibility = View.GONE
            outsideCloseButton.setImageResource(imageRes)
        } else {
            outsideCloseButton.visibility = View.GONE
        }
    }

    /**
     * 全屏背景点击事件和关闭字符串
     */
    private fun applyFullScreenLayout(closeText: String?) {
        // A non-empty close text switches to full-screen mode: a screen-sized backdrop, a tap on
        // the root layout that dismisses, and a visible close text view. onStart also widens the
        // window to the full screen width in this mode. Only visibility depends on the string; its
        // characters are never set on closeTextView.
        if (closeText == null || closeText.isEmpty()) {
            fullBackground.visibility = View.GONE
            closeTextView.visibility = View.GONE
        } else {
            fullBackground.visibility = View.VISIBLE
            // Replaces the backdrop's layout params with fresh ConstraintLayout params sized to
            // the screen, which drops any constraints the XML gave it.
            fullBackground.layoutParams = ConstraintLayout.LayoutParams(DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context))
            layout.setOnClickListener {
                dismissAllowingStateLoss()
            }
            closeTextView.visibility = View.VISIBLE
        }
    }

    /**
     * 内容文案
     */
    private fun setContentText(showContent: String?) {
        if (!CommonUtils.isEmpty(showContent)) {
            contentText.visibility = View.VISIBLE
            contentText.text = showContent
        } else {
            contentText.visibility = View.GONE
        }
    }

    /**
     * 外部图片
     */
    private fun applyImageUrl(imageUrl: String?) {
        // A URL image turns the dialog into an image-only popup. It hides the close button and all
        // text, then re-pins the image with a 13-unit dp2px margin on the top, start and end.
        if (!CommonUtils.isEmpty(imageUrl)) {

            dialogBg.visibility = View.VISIBLE
            closeButton.visibility = View.GONE
            titleText.visibility = View.GONE
            contentText.visibility = View.GONE
            buttonText.visibility = View.GONE
            val set = ConstraintSet()
            set.clone(layout)
            set.clear(dialogBg.id)
            set.constrainWidth(dialogBg.id, ConstraintSet.WRAP_CONTENT)
            set.constrainHeight(dialogBg.id, ConstraintSet.WRAP_CONTENT)
            set.connect(dialogBg.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, DensityUtils.dp2px(13))
            set.connect(dialogBg.id, ConstraintSet.END, layout.id, ConstraintSet.END, DensityUtils.dp2px(13))
            set.connect(dialogBg.id, ConstraintSet.START, layout.id, ConstraintSet.START, DensityUtils.dp2px(13))
            val closeText = builder.getCloseText()
            // In full-screen mode the image is also pinned to the layout bottom.
            if (!(closeText == null || closeText.isEmpty())) {
                set.connect(dialogBg.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, DensityUtils.dp2px(13))
            }
            val bottomRes = builder.getBottomCloseRes()
            // When a bottom close icon exists, the image's bottom is tied to the icon's top
            // instead. ConstraintSet keeps only the last bottom connection, so this one wins over
            // the layout-bottom link above.
            if (bottomRes != -1) {
                set.connect(dialogBg.id, ConstraintSet.BOTTOM, bottomCloseButton.id, ConstraintSet.TOP, DensityUtils.dp2px(13))
            }
            set.applyTo(layout)
            // The image width is fixed at 75% of the screen width, and the height follows the
            // bitmap's aspect ratio once it loads.
            val ration = 0.75
            //重新定位宽高
            val maxWidth = (DensityUtils.getScreenWidth(context) * ration).toFloat()

            Glide.with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap>() {
                        // Runs asynchronously once Glide decodes the bitmap. For example, a 1080
                        // px screen gives maxWidth 810; a 600x400 bitmap then gives a height of
                        // 810*400/600 = 540.
                        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                            //根据图片实际宽高给image设置宽高
                            val intrinsicWidth = resource.width
                            val intrinsicHeight = resource.height
                            // Guards the division below against a zero-width bitmap.
                            if (intrinsicWidth == 0) return
                            val actualHeight = (maxWidth * intrinsicHeight / intrinsicWidth).toFloat()
                            dialogBg.layoutParams.height = actualHeight.toInt()
                            dialogBg.layoutParams.width = maxWidth.toInt()
                            dialogBg.setImageBitmap(resource)
                        }
                    })
            // Runs right away, before the bitmap arrives, so the white shape is gone while the
            // image loads.
            dialogBg.background = null
        } else {
            // With no URL, the default white card layout is restored. applyImageRes may still
            // replace it afterwards.
            resetBackground()
        }

    }

    /**
     * 内部图片
     */
    private fun applyImageRes(imageRes: Int) {
        // Same image-only switch as applyImageUrl, but with no bottom constraint and a fixed
        // aspect ratio instead of the image's own size.
        if (imageRes != -1) {

            dialogBg.visibility = View.VISIBLE
            closeButton.visibility = View.GONE
            titleText.visibility = View.GONE
            contentText.visibility = View.GONE
            buttonText.visibility = View.GONE
            val set = ConstraintSet()
            set.clone(layout)
            set.clear(dialogBg.id)
            set.constrainWidth(dialogBg.id, ConstraintSet.WRAP_CONTENT)
            set.constrainHeight(dialogBg.id, ConstraintSet.WRAP_CONTENT)
            set.connect(dialogBg.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, DensityUtils.dp2px(13))
            set.connect(dialogBg.id, ConstraintSet.END, layout.id, ConstraintSet.END, DensityUtils.dp2px(13))
            set.connect(dialogBg.id, ConstraintSet.START, layout.id, ConstraintSet.START, DensityUtils.dp2px(13))
            set.applyTo(layout)
            // The width is 80% of the screen, and the height keeps an 810:945 ratio. For example,
            // a 1080 px screen gives width 864 and height 864*945/810 = 1008.
            val ration = 0.8
            //重新定位宽高
            val maxWidth = (DensityUtils.getScreenWidth(context) * ration).toFloat()

            val width = 810f
            val height = 945f
            val actualHeight = maxWidth * height / width

            // Writes into the existing layoutParams object in place. It takes effect because the
            // view is laid out after onCreateView returns.
            dialogBg.layoutParams.height = actualHeight.toInt()
            dialogBg.layoutParams.width = maxWidth.toInt()

            dialogBg.setImageResource(imageRes)
            dialogBg.background = null

        }
    }

    /**
     * 标题字符串
     */
    private fun setTitleText(title: String?) {
        if (!CommonUtils.isEmpty(title)) {
            titleText.visibility = View.VISIBLE
            titleText.text = title
        } else {
            titleText.visibility = View.GONE
        }
    }

    /**
     * Filled from the Builder in initData. When non-null, it replaces the default ad-link handling
     * in onClick.
     */
    private var confirmListener: View.OnClickListener? = null
    private fun setOnConfirmListener(confirmButtonClickListener: View.OnClickListener?) {
        confirmListener = confirmButtonClickListener

    }

    /**
     * Each of the three dismissal paths below notifies the Builder's DismissListener after the
     * base class finishes.
     */
    override fun dismiss() {
        super.dismiss()
        builder.getDismissListener()?.onDismiss(this)
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        builder.getDismissListener()?.onDismiss(this)
    }

    /**
     * Reached when the dialog is cancelled, for example by a touch outside when cancelOutside is
     * true.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        builder.getDismissListener()?.onDismiss(this)
    }

    override fun onClick(v: View?) {
        // Dismisses before acting, so the listener or the ad handler runs after the dismissal has
        // been requested.
        when (v!!.id) {
            R.id.dialogLayoutBg, R.id.tv_dialog_btn -> {
                dismissAllowingStateLoss()
                if (confirmListener != null) {
                    confirmListener?.onClick(v)
                } else {
                    // Requires a non-null confirmListener to be absent. The ADLinkData tag exists
                    // only on the image and the button, and the host context must be a
                    // SystemBasicActivity or the cast throws.
                    val tag = v.tag as ADLinkData
                    val activity = context as SystemBasicActivity
                    AdLinkHandler.handleAdClick(tag, activity)
                }
            }
            // Every close control only dismisses; none of them triggers the ad action.
            R.id.iv_dialog_close, R.id.tv_dialog_close, R.id.iv_close_bottom, R.id.iv_out_dialog_close->{
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the Dialog is created, for the style to take effect.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView must run before initData because every setter touches the lateinit view fields.
        val view = inflater.inflate(R.layout.dialog_custom_new, container, false)
        initView(view!!)
        initData()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Reads the display metrics from the host activity; if there is no activity, dm keeps its
        // zeros.
        val dm = DisplayMetrics()
        val windowManager = activity?.windowManager
        windowManager?.defaultDisplay?.getMetrics(dm)
        // Without close text the window is 80% of the screen width, for example 864 px on a 1080
        // px screen. In full-screen mode it takes the whole width. In both cases the height keeps
        // the window's current value.
        if (builder.getCloseText().isNullOrEmpty())
            dialog?.window?.setLayout((dm.widthPixels * 0.8).toInt(), dialog.window!!.attributes.height)
        else
            dialog?.window?.setLayout(dm.widthPixels, dialog.window!!.attributes.height)
        // A size set on the builder (e.g. -1 for match_parent) replaces the one chosen above.
        if (builder.getWidth() != 0 || builder.getHeight() != 0) {
            // Each non-zero builder dimension overrides its axis, and a zero axis keeps the value
            // set just above.
            val attrs = dialog?.window?.attributes ?: return
            dialog?.window?.setLayout(if (builder.getWidth() != 0) builder.getWidth() else attrs.width,
                    if (builder.getHeight() != 0) builder.getHeight() else attrs.height)
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host saves state
     * does not throw. If manager is null, nothing is shown.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        //允许状态丢失时提交，避免状态保存后提交抛出异常
        val transaction = manager?.beginTransaction()
        transaction?.add(this, tag)
        transaction?.commitAllowingStateLoss()


    }


    /**
     * Holds the dialog's options until newInstance hands it to the fragment. -1 means "unset" for
     * resource ints, an empty string means "no text", and a null close text means no full-screen
     * mode. Chainable methods return this, while the set* variants return Unit.
     */
    class Builder(context: Context) {
        private var mTitle: String? = ""  //标题
        private var mContent: String? = ""  //内容
        private var mOneBtnText: String? = ""
        private var mImageUrl: String = ""
        /**
         * A non -1 value switches the dialog to image-only mode and overrides any image URL's
         * layout, because applyImageRes runs after applyImageUrl.
         */
        private var mImageRes: Int = -1
        private var mCornerRadius: Int = -1
        private var mCornerStyle: Int = -1
        private var mCloseImageRes: Int = -1
        private var mOutsideCloseImageRes: Int = -1
        private var mBottomCloseRes: Int = -1
        /**
         * Passed to setCanceledOnTouchOutside; false by default, so outside touches do not cancel
         * unless it is enabled.
         */
        private var mCancelOutside: Boolean = false
        private var mDismissListener: DismissListener? = null
        private var mConfirmListener: View.OnClickListener? = null
        /**
         * Null by default. Both initData and onStart treat null and "" alike, as no full-screen
         * mode.
         */
        private var mCloseText: String? = null
        private var mContext: Context? = context

        fun setCloseImageRes(imageRes: Int) {
            mCloseImageRes = imageRes
        }

        fun setOutsideCloseImageRes(outsideRes: Int) {
            mOutsideCloseImageRes = outsideRes
        }

        fun setCloseText(closeText: String?) {
            mCloseText = closeText
        }


        fun setContext(context: Context?) {
            mContext = context
        }

        /**
         * Nullable here, unlike dismissListener(), so a caller can clear the listener.
         */
        fun setDismissListener(dismissListener: DismissListener?): Builder {
            mDismissListener = dismissListener
            return this
        }


        fun setImageRes(imageRes: Int) {
            mImageRes = imageRes
        }

        fun setImageUrl(imageUrl: String) {
            mImageUrl = imageUrl
        }

        fun cancelOutside(cancelOutside: Boolean): Builder {
            mCancelOutside = cancelOutside
            return this
        }

        /**
         * Also settable to null through setOnConfirmClickListener, which restores the default
         * ad-link handling.
         */
        fun confirmListener(confirmButtonClickListener: View.OnClickListener): Builder {
            mConfirmListener = confirmButtonClickListener
            return this
        }

        fun setContent(content: String?) {
            mContent = content
        }

        fun setTitle(title: String?) {
            mTitle = title
        }

        fun setOneBtnText(oneBtnText: String?) {
            mOneBtnText = oneBtnText
        }

        fun content(showContent: String?): Builder {
            mContent = showContent
            return this
        }

        fun imageUrl(imageUrl: String): Builder {
            mImageUrl = imageUrl
            return this
        }

        fun imageRes(imageRes: Int): Builder {
            mImageRes = imageRes
            return this
        }

        fun oneBtnText(oneBtnText: String?): Builder {
            mOneBtnText = oneBtnText
            return this
        }

        fun title(showDialogTitle: String?): Builder {
            mTitle = showDialogTitle
            return this
        }

        fun bottomCloseRes(closeBtnRes: Int): Builder {
            mBottomCloseRes = closeBtnRes
            return this
        }

        fun closeImageRes(closeBtnRes: Int): Builder {
            mCloseImageRes = closeBtnRes
            return this
        }

        fun outsideCloseImageRes(closeBtnRes: Int): Builder {
            mOutsideCloseImageRes = closeBtnRes
            return this
        }

        /** Window width in px or a LayoutParams constant (-1 match_parent); 0 keeps the default. */
        private var mWidth: Int = 0
        /** Window height in px or a LayoutParams constant; 0 keeps the default. */
        private var mHeight: Int = 0

        /**
         * 0 leaves the width chosen in onStart; any other value replaces it.
         */
        fun width(width: Int): Builder {
            mWidth = width
            return this
        }

        fun height(height: Int): Builder {
            mHeight = height
            return this
        }

        fun getWidth(): Int = mWidth

        fun getHeight(): Int = mHeight

        fun closeText(closeText: String?): Builder {
            mCloseText = closeText
            return this
        }

        fun dismissListener(dismissListener: DismissListener): Builder {
            mDismissListener = dismissListener
            return this
        }


        /**
         * Stored here and returned by getCornerStyle; the fragment code above does not read it.
         */
        fun cornerStyle(corner: Int): Builder {
            mCornerStyle = corner
            return this
        }

        fun cornerRadius(corner: Int): Builder {
            mCornerRadius = corner
            return this
        }

        fun setBottomCloseRes(bottomCloseRes: Int) {
            mBottomCloseRes = bottomCloseRes
        }

        fun getCornerRadius(): Int {
            return mCornerRadius
        }

        fun getBottomCloseRes(): Int {
            return mBottomCloseRes
        }

        fun getCornerStyle(): Int {
            return mCornerStyle
        }

        fun setCornerRadius(mCornerRadius: Int) {
            this.mCornerRadius = mCornerRadius
        }

        fun setCornerStyle(mCornerStyle: Int) {
            this.mCornerStyle = mCornerStyle
        }

        fun setCancelOutside(cancelOutside: Boolean) {
            mCancelOutside = cancelOutside
        }

        fun isCancelOutside(): Boolean {
            return mCancelOutside
        }

        fun getCloseImageRes(): Int {
            return mCloseImageRes
        }

        fun getOutsideCloseImageRes(): Int {
            return mOutsideCloseImageRes
        }

        fun getCloseText(): String? {
            return mCloseText
        }

        fun getContext(): Context? {
            return mContext
        }

        fun getDismissListener(): DismissListener? {
            return mDismissListener
        }

        fun getImageRes(): Int {
            return mImageRes
        }

        fun getImageUrl(): String {
            return mImageUrl
        }

        fun getConfirmListener(): View.OnClickListener? {
            return mConfirmListener
        }

        fun getContent(): String? {
            return mContent
        }

        fun getTitle(): String? {
            return mTitle
        }

        fun getOneBtnText(): String? {
            return mOneBtnText
        }

        fun setOnConfirmClickListener(listener: View.OnClickListener?) {
            mConfirmListener = listener
        }


    }


    /**
     * Called from dismiss, dismissAllowingStateLoss and onCancel, with this fragment as the
     * argument.
     */
    interface DismissListener {
        fun onDismiss(dialog: CustomDialogFragment)
    }
}
