/*
 * Shows a dialog that collects a name, address and mobile number for a task item and submits them
 * to the server. newInstance puts the item in the arguments bundle and keeps the Builder in a
 * field. onCreateView then inflates the layout, wires the views in initView and prefills them in
 * initData, so initView must run first. A shared TextWatcher recolors the submit button as the
 * fields change, and onClick validates, dismisses and, only while the fields are editable, sends
 * the request through RxHttpRequest with AddressSubmitCallback. Every dismiss or cancel path
 * reports to the Builder's DismissListener.
 */
package com.talrevel.stock.ui.component.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.BullBaoItemData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.TaskDetails
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DensityUtils
import com.zhxh.xbuttonlib.XButton
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class AddressDialogFragment : DialogFragment(), View.OnClickListener {

    private lateinit var layout: ConstraintLayout
    private lateinit var iv_bottom: ImageView
    private lateinit var iv_dialog_close: ImageView
    private lateinit var tv_dialog_btn: XButton
    private lateinit var tv_dialog_title: TextView

    private lateinit var nameEdit: EditText
    private lateinit var addressEdit: EditText
    private lateinit var mobileEdit: EditText

    /**
     * Assigned by newInstance; it must be set before any dismiss or cancel, because those
     * overrides read it without a check, while initData checks it and skips its setup when it is
     * unset.
     */
    internal lateinit var builder: Builder

    /**
     * Parsed from the item's content in initView; initData uses it to prefill the fields and to
     * decide whether the form counts as already submitted.
     */
    internal lateinit var taskDetails: TaskDetails
    private var dialogMode = 0
    /**
     * Collects the subscription returned by RxHttpRequest for the submit request.
     */
    protected var disposables: CompositeDisposable? = CompositeDisposable()
    companion object DialogFactory {

        // The item goes into the arguments bundle as a Serializable under "data", which initView
        // and submitAddress read back; the builder is kept only as a plain field, not in the
        // bundle.
        fun newInstance(item: BullBaoItemData, builder: Builder): AddressDialogFragment {
            val fragment = AddressDialogFragment()
            fragment.builder = builder
            val args = Bundle()
            args.putSerializable("data", item)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Returns the single watcher instance that initView attaches to all three input fields.
     */
    fun getInputWatcher(): TextWatcher {
        return inputWatcher
    }

    /**
     * Keeps the submit button's look in step with the form: after an edit in any of the three
     * fields it rereads all three, not just the edited one.
     */
    private val inputWatcher: TextWatcher = object : TextWatcher {
        /**
         * This method is called to notify you that, within {@code s},
         * the {@code count} characters beginning at {@code start}
         * have just replaced old text that had length {@code before}.
         * It is an error to attempt to make changes to {@code s} from
         * this callback.
         *
         * @param s
         * @param start
         * @param before
         * @param count
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        /**
         * This method is called to notify you that, within {@code s},
         * the {@code count} characters beginning at {@code start}
         * are about to be replaced by new text with length {@code after}.
         * It is an error to attempt to make changes to {@code s} from
         * this callback.
         *
         * @param s
         * @param start
         * @param count
         * @param after
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        /**
         * This method is called to notify you that, somewhere within
         * {@code s}, the text has been changed.
         * It is legitimate to make further changes to {@code s} from
         * this callback, but be careful not to get yourself into an infinite
         * loop, because any changes you make will cause this method to be
         * called again recursively.
         * (You are not told where the change took place because other
         * afterTextChanged() methods may already have made other changes
         * and invalidated the offsets.  But if you need to know here,
         * you can use [Spanned.setSpan] in {@link #onTextChanged}
         * to mark your place and then look up from here where the span
         * ended up.
         *
         * @param s
         */
        override fun afterTextChanged(s: Editable) {
            // All three values are read because the button state depends on every field; for
            // example, typing a name while the mobile field is still empty leaves the button grey.
            val nameTxt = nameEdit.text.toString()
            val addressTxt = addressEdit.text.toString()
            val mobileTxt = mobileEdit.text.toString()
            if (CommonUtils.isEmpty(nameTxt) || CommonUtils.isEmpty(addressTxt) || CommonUtils.isEmpty(mobileTxt)) {
                // 灰色样式
                tv_dialog_btn.setPressedColor(Color.parseColor("#B7B7BD"))
                tv_dialog_btn.setSolidColor(Color.parseColor("#B7B7BD"))
            } else {
                // With all three fields non-empty, the button takes the C12 color resource for
                // both its normal and pressed states.
                tv_dialog_btn.setPressedColor(StockDisplayUtils.resColor(R.color.C12))
                tv_dialog_btn.setSolidColor(StockDisplayUtils.resColor(R.color.C12))
            }
        }
    }

    /**
     * Holds display options chosen by the caller; the with methods return the builder for
     * chaining, while the set methods return nothing. The Int options default to -1, which
     * setCloseButtonImage and showImageResBackground treat as no resource.
     */
    class Builder(context: Context) {
        private var context: Context? = context

        private var title: String? = ""
        private var content: String? = ""
        private var buttonText: String? = ""
        private var imageUrl: String = ""
        private var imageRes: Int = -1
        private var topCorner: Int = -1
        private var bottomCorner: Int = -1
        private var closeButtonRes: Int = -1
        private var closeButtonAltRes: Int = -1

        /**
         * Read by dismiss, dismissAllowingStateLoss and onCancel; null means no one is notified.
         */
        private var dismissListener: DismissListener? = null
        /**
         * Applied in initData through applyCanceledOnTouchOutside; it is false by default, so
         * tapping outside does not cancel the dialog unless it is set.
         */
        private var cancelOutside = false

        fun getDismissListener(): DismissListener? {
            return dismissListener
        }

        fun getTopCorner(): Int {
            return topCorner
        }

        fun getBottomCorner(): Int {
            return bottomCorner
        }

        fun getCloseButtonRes(): Int {
            return closeButtonRes
        }

        fun getCloseButtonAltRes(): Int {
            return closeButtonAltRes
        }

        fun getContext(): Context? {
            return context
        }

        fun isCancelOutside(): Boolean {
            return cancelOutside
        }

        fun setDismissListener(dismissListener: DismissListener?) {
            this.dismissListener = dismissListener
        }

        fun setCancelOutside(cancelOutside: Boolean) {
            this.cancelOutside = cancelOutside
        }

        fun setCloseButtonRes(closeButtonRes: Int) {
            this.closeButtonRes = closeButtonRes
        }

        fun setCloseButtonAltRes(closeButtonAltRes: Int) {
            this.closeButtonAltRes = closeButtonAltRes
        }

        fun setContext(context: Context?) {
            this.context = context
        }

        fun getImageRes(): Int {
            return imageRes
        }

        fun setImageRes(imageRes: Int) {
            this.imageRes = imageRes
        }

        fun getImageUrl(): String {
            return imageUrl
        }

        fun setImageUrl(imageUrl: String) {
            this.imageUrl = imageUrl
        }

        fun getContentValue(): String? {
            return content
        }

        fun getTitleText(): String? {
            return title
        }

        fun getButtonText(): String? {
            return buttonText
        }

        fun setContentText(content: String?) {
            this.content = content
        }

        fun setTitleText(title: String?) {
            this.title = title
        }

        fun setButtonText(oneBtnText: String?) {
            this.buttonText = oneBtnText
        }

        fun withContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun withImageUrl(imageUrl: String): Builder {
            this.imageUrl = imageUrl
            return this
        }

        fun withImageRes(res: Int): Builder {
            this.imageRes = res
            return this
        }

        fun withButtonText(btnText: String?): Builder {
            this.buttonText = btnText
            return this
        }

        fun withTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun withCloseButtonRes(closeBtnRes: Int): Builder {
            this.closeButtonRes = closeBtnRes
            return this
        }

        fun withCloseButtonAltRes(closeBtnRes: Int): Builder {
            this.closeButtonAltRes = closeBtnRes
            return this
        }

        fun withDismissListener(dismissListener: DismissListener): Builder {
            this.dismissListener = dismissListener
            return this
        }

        fun withBottomCorner(corner: Int): Builder {
            this.bottomCorner = corner
            return this
        }

        fun setTopCorner(h: Int) {
            this.topCorner = h
        }

        fun withTopCorner(corner: Int): Builder {
            this.topCorner = corner
            return this
        }

        fun withCancelOutside(cancelOutside: Boolean): Builder {
            this.cancelOutside = cancelOutside
            return this
        }

        fun setBottomCorner(h: Int) {
            this.bottomCorner = h
        }
    }

    /**
     * Lets the caller react when the dialog goes away by any of the three overrides below.
     */
    interface DismissListener {
        fun onDismiss(dialogFragment: AddressDialogFragment)
    }

    /**
     * The listener is called only after super has started the dismissal.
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
     * A back press, or an outside tap when cancelOutside is true, cancels the dialog; this reports
     * it to the same listener that the dismiss methods use.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        builder.getDismissListener()?.onDismiss(this)
    }

    /**
     * Tapping the background image and tapping the submit button take the same branch.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.dialogLayoutBg, R.id.tv_dialog_btn -> {
                // 保存信息
                val nameTxt = nameEdit.text.toString()
                val addressTxt = addressEdit.text.toString()
                val mobileTxt = mobileEdit.text.toString()
                // Fields are checked in the order name, address, mobile; only the first empty one
                // shakes and the click stops there, so nothing is dismissed or sent until all
                // three have text.
                if (TextUtils.isEmpty(nameTxt)) {
                    shakeView(nameEdit)
                    return
                }
                if (TextUtils.isEmpty(addressTxt)) {
                    shakeView(addressEdit)
                    return
                }
                if (TextUtils.isEmpty(mobileTxt)) {
                    shakeView(mobileEdit)
                    return
                }
                // Dismisses before deciding whether to submit. A disabled name field means
                // initData found a complete saved address, so the tap only closes the dialog;
                // otherwise the typed values are sent.
                dismissAllowingStateLoss()
                if (nameEdit.isEnabled) {
                    // 可编辑状态，说明是新增状态
                    submitAddress(nameTxt, addressTxt, mobileTxt)
                }
            }
            R.id.iv_dialog_close -> {
                // 关闭弹窗
                dismissAllowingStateLoss()
            }
            else -> {

            }
        }
    }

    /**
     * Rereads the item from the arguments for its id and type and packs the three values into a
     * JSON string sent as dictParams along with the user token. A TaskDetails copy of the same
     * values goes to the callback, and the request is made after the fragment has already started
     * dismissing.
     */
    private fun submitAddress(nameTxt: String, addressTxt: String, mobileTxt: String) {
        val data = arguments?.getSerializable("data") as BullBaoItemData
        val json = JSONObject()
        json.put("address", addressTxt)
        json.put("name", nameTxt)
        json.put("mobile", mobileTxt)

        val taskDetails1 = TaskDetails()
        taskDetails1.name = nameTxt
        taskDetails1.address = addressTxt
        taskDetails1.mobile = mobileTxt
        val params =
            mutableListOf(
                KeyValueData("id", data.id),
                KeyValueData("type", data.type),
                KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()),
                KeyValueData("dictParams", json.toString())
            )

        // On success the callback shows the server message and posts the entered details; failures
        // go to NoOpErrorListener and are dropped, so the user sees nothing on error.
        disposables?.add(
            RxHttpRequest.requestTypedFull(
                true,
                false,
                837,
                params,
                false,
                BaseDataResponse::class.java,
                AddressSubmitCallback(taskDetails1),
                NoOpErrorListener
            )
        )
    }

    /**
     * Applies the no-title style with the app's dialog theme before the dialog is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    /**
     * initView must come before initData, because initData fills the EditTexts that initView looks
     * up and attaches the watcher to.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_task_address, container, false)
        initView(rootView)
        initData()
        return rootView
    }

    /**
     * @Description 初始化视图
     */
    private fun initView(rootView: View) {
        //背景布局
        layout = rootView.findViewById<View>(R.id.layout) as ConstraintLayout
        //背景图
        iv_bottom = rootView.findViewById<View>(R.id.dialogLayoutBg) as ImageView
        //关闭按钮
        iv_dialog_close = rootView.findViewById<View>(R.id.iv_dialog_close) as ImageView
        //输入框
        nameEdit = rootView.findViewById<View>(R.id.nameEditView) as EditText
        addressEdit = rootView.findViewById<View>(R.id.addressEditView) as EditText
        mobileEdit = rootView.findViewById<View>(R.id.mobileEditView) as EditText
        //标题
        tv_dialog_title = rootView.findViewById<View>(R.id.tv_dialog_title) as TextView
        //提交按钮
        tv_dialog_btn = rootView.findViewById<View>(R.id.tv_dialog_btn) as XButton


        //设置点击事件
        iv_dialog_close.setOnClickListener(this)
        // The item's content parsed here is what initData prefills from; the item is also stored
        // as a tag on both the button and the background.
        val data = arguments?.getSerializable("data") as BullBaoItemData
        taskDetails = CommonResolver.fromJson4(data.content, TaskDetails::class.java)
        tv_dialog_btn.tag = data
        iv_bottom.tag = data
        iv_bottom.setOnClickListener(this)
        tv_dialog_btn.setOnClickListener(this)

        // The watcher is attached before initData calls setText, so prefilling already runs it and
        // colors the button.
        nameEdit.addTextChangedListener(inputWatcher)
        addressEdit.addTextChangedListener(inputWatcher)
        mobileEdit.addTextChangedListener(inputWatcher)
    }


    /**
     * Returns early when there is no builder, which also skips the prefill. The dialog must
     * already exist here, because applyCanceledOnTouchOutside dereferences it.
     */
    private fun initData() {
        if (!::builder.isInitialized) return
        applyCanceledOnTouchOutside(builder.isCancelOutside())
        if (!::taskDetails.isInitialized) return
        val taskName = taskDetails.name
        val taskAddress = taskDetails.address
        val taskMobile = taskDetails.mobile
        // Each field is filled only when its saved value is non-empty; an empty value leaves that
        // field blank.
        if (!TextUtils.isEmpty(taskDetails.name)) {
            nameEdit.setText(taskDetails.name)
        }
        if (!TextUtils.isEmpty(taskDetails.address)) {
            addressEdit.setText(taskDetails.address)
        }
        if (!TextUtils.isEmpty(taskDetails.mobile)) {
            mobileEdit.setText(taskDetails.mobile)
        }


        // A complete saved address locks the form: the button turns grey with a fixed label, the
        // text turns grey and the fields are disabled, which onClick reads as already submitted.
        // This block runs after the setText calls, so it overrides the color the watcher just
        // applied. If any value is missing, all fields stay editable.
        if (!CommonUtils.isEmpty(taskName) && !CommonUtils.isEmpty(taskAddress) && !CommonUtils.isEmpty(taskMobile)) {
            // 灰色样式
            tv_dialog_btn.setPressedColor(Color.parseColor("#B7B7BD"))
            tv_dialog_btn.setSolidColor(Color.parseColor("#B7B7BD"))
            tv_dialog_btn.setText("已提交")
            nameEdit.setTextColor(Color.parseColor("#B7B7BD"))
            addressEdit.setTextColor(Color.parseColor("#B7B7BD"))
            mobileEdit.setTextColor(Color.parseColor("#B7B7BD"))
            nameEdit.isEnabled = false
            addressEdit.isEnabled = false
            mobileEdit.isEnabled = false
        } else {
            nameEdit.isEnabled = true
            addressEdit.isEnabled = true
            mobileEdit.isEnabled = true
        }
    }


    /**
     * The size is set in onStart, once the dialog window exists. The width is 80% of the display
     * width (for example 1080 px gives 864 px), and the height keeps the window's current value.
     */
    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        dialog?.window?.setLayout(
            (displayMetrics.widthPixels * 0.8).toInt(),
            dialog!!.window!!.attributes.height
        )
    }

    /**
     * 是否可以通过点击 Dialog 外部取消 Dialog
     *
     * @param: [cancelable]
     * @return: void
     */
    private fun applyCanceledOnTouchOutside(cancelable: Boolean) {
        // Requires the fragment's dialog to exist; initData calls this from onCreateView.
        dialog!!.setCanceledOnTouchOutside(cancelable)
    }

    /**
     * Restores the background image to its plain form: pinned to the top, stretched between start
     * and end with no margins, wrapped in height and showing the white dialog shape.
     */
    private fun applyDefaultLayout() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.clear(iv_bottom.id)
        constraintSet.constrainWidth(iv_bottom.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(iv_bottom.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.connect(iv_bottom.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0)
        constraintSet.connect(iv_bottom.id, ConstraintSet.END, layout.id, ConstraintSet.END, 0)
        constraintSet.connect(iv_bottom.id, ConstraintSet.START, layout.id, ConstraintSet.START, 0)
        constraintSet.applyTo(layout)
        iv_bottom.setImageResource(R.drawable.shape_white_dialog_bg)
    }

    /**
     * 让view晃动起来
     */
    private fun shakeView(view: View) {
        // The interpolator repeats the shake resource's motion seven times within one run of the
        // animation.
        val anim = AnimationUtils.loadAnimation(context, R.anim.shake)
        //这里是各种插值器   interpolator
        val cycleInterpolator = CycleInterpolator(7f)
        anim.interpolator = cycleInterpolator
        view.startAnimation(anim)
    }

    /**
     * 设置按钮文字
     */
    private fun setButtonText(btnString: String) {
        // Empty text hides the button entirely rather than showing a blank one.
        if (!CommonUtils.isEmpty(btnString)) {
            tv_dialog_btn.visibility = View.VISIBLE
            tv_dialog_btn.text = btnString
        } else {
            tv_dialog_btn.visibility = View.GONE
        }
    }

    /**
     * 设置关闭按钮图片
     */
    private fun setCloseButtonImage(res: Int) {
        // -1, the Builder's default, hides the close button.
        if (res != -1) {
            iv_dialog_close.visibility = View.VISIBLE
            iv_dialog_close.setImageResource(res)
        } else {
            iv_dialog_close.visibility = View.GONE
        }
    }

    /**
     * 显示图片背景
     */
    private fun showImageBackground(imageUrl: String) {
        // A non-empty URL turns the dialog into an image-only card: the close button, title and
        // submit button are hidden, and the image is re-anchored with 13 dp margins. It is sized
        // to 75% of the screen width with a 540:530 width-to-height ratio, so 1080 px gives 810 ×
        // 795. An empty URL falls back to applyDefaultLayout.
        if (!CommonUtils.isEmpty(imageUrl)) {
            iv_bottom.visibility = View.VISIBLE
            iv_dialog_close.visibility = View.GONE
            tv_dialog_title.visibility = View.GONE
            tv_dialog_btn.visibility = View.GONE
            val constraintSet = ConstraintSet()
            constraintSet.clone(layout)
            constraintSet.clear(iv_bottom.id)
            constraintSet.constrainWidth(iv_bottom.id, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(iv_bottom.id, ConstraintSet.WRAP_CONTENT)
            constraintSet.connect(iv_bottom.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, DensityUtils.dp2px(13))
            constraintSet.connect(iv_bottom.id, ConstraintSet.END, layout.id, ConstraintSet.END, DensityUtils.dp2px(13))
            constraintSet.connect(iv_bottom.id, ConstraintSet.START, layout.id, ConstraintSet.START, DensityUtils.dp2px(13))
            constraintSet.applyTo(layout)
            val scrWidth = DensityUtils.getScreenWidth(context)
            val imgWidth = (scrWidth * 0.75).toFloat()
            val imgHeight = imgWidth / 540f * 530f
            iv_bottom.layoutParams.height = imgHeight.toInt()
            iv_bottom.layoutParams.width = imgWidth.toInt()
            CommonUtils.loadImage(imageUrl, iv_bottom, R.drawable.shape_white_dialog_bg)
            iv_bottom.background = null
        } else {
            applyDefaultLayout()
        }
    }

    /**
     * 显示图片背景
     */
    private fun showImageResBackground(imageRes: Int) {
        // Same layout as showImageBackground but with a drawable resource; with -1 the layout is
        // left as it is rather than reset to the default.
        if (imageRes != -1) {
            iv_bottom.visibility = View.VISIBLE
            iv_dialog_close.visibility = View.GONE
            tv_dialog_title.visibility = View.GONE
            tv_dialog_btn.visibility = View.GONE
            val constraintSet = ConstraintSet()
            constraintSet.clone(layout)
            constraintSet.clear(iv_bottom.id)
            constraintSet.constrainWidth(iv_bottom.id, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(iv_bottom.id, ConstraintSet.WRAP_CONTENT)
            constraintSet.connect(iv_bottom.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, DensityUtils.dp2px(13))
            constraintSet.connect(iv_bottom.id, ConstraintSet.END, layout.id, ConstraintSet.END, DensityUtils.dp2px(13))
            constraintSet.connect(iv_bottom.id, ConstraintSet.START, layout.id, ConstraintSet.START, DensityUtils.dp2px(13))
            constraintSet.applyTo(layout)
            val scrWidth = DensityUtils.getScreenWidth(context)
            val imgWidth = (scrWidth * 0.75).toFloat()
            val imgHeight = imgWidth / 540f * 530f
            iv_bottom.layoutParams.height = imgHeight.toInt()
            iv_bottom.layoutParams.width = imgWidth.toInt()
            iv_bottom.setImageResource(imageRes)
            iv_bottom.background = null
        }
    }

    /**
     * 设置标题文字
     */
    private fun setTitleText(textString: String) {
        // An empty title hides the title view.
        if (!CommonUtils.isEmpty(textString)) {
            tv_dialog_title.visibility = View.VISIBLE
            tv_dialog_title.text = textString
        } else {
            tv_dialog_title.visibility = View.GONE
        }
    }

    /**
     * Adds the fragment in a transaction committed allowing state loss, so showing the dialog
     * after state is saved does not throw; a null manager makes this a no-op.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        val ft = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }
}
