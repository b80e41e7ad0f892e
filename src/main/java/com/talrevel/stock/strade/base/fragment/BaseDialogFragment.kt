/*
 * A dialog base class: it inflates the subclass layout, passes lifecycle events to a
 * LazyFragmentDelegate, and sizes and places its window from settings that can be changed. Callers
 * chain the infix with* setters and then call showDialog. The framework then runs onAttach, which
 * sets the log tag and host activity. Next come onCreateDialog, which applies the cancel flags,
 * and onCreateView, which inflates the layout and notifies mCallback. Last, onStart calls
 * applyWindowParams, which applies size, gravity, dim and animation. Settings changed after
 * onCreateDialog or onStart only take effect on the next creation or start.
 */
package com.talrevel.stock.strade.base.fragment

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.ArrayRes
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StyleRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.talrevel.stock.strade.base.R
import com.talrevel.stock.strade.base.util.DimensionUtils
import com.talrevel.stock.strade.base.util.LogUtils
import com.talrevel.stock.strade.base.util.ToastUtil
import kotlin.math.roundToInt

/**
 * DialogFragment 基类，
 */
abstract class BaseDialogFragment : DialogFragment(), ISupportFragment {

    /**
     * Assigned in onAttach by casting the context, so a host that is not an AppCompatActivity
     * throws ClassCastException there, and reading it before onAttach throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mContext: AppCompatActivity

    /**
     * Holds the runtime subclass name, used as the log tag by every lifecycle log; it is set first
     * in onAttach so later callbacks can use it.
     */
    protected lateinit var mClassName: String

    /**
     * Stays null when getLayoutId() returns 0 or less, because onCreateView then inflates nothing.
     */
    protected var mContentView: View? = null

    /**
     * Becomes true only after onDialogViewCreated returns, so isViewCreated() is still false
     * inside that hook.
     */
    private var mViewCreated = false

    /**
     * Used for both setCanceledOnTouchOutside and setCancelable, so false also stops the back key
     * from cancelling the dialog.
     */
    protected var mCancelOutside = true

    /**
     * 窗口宽度的比例
     */
    protected var mWidthRate = 0f

    /**
     * 窗口高度的比例
     */
    protected var mHeightRate = 0f

    /**
     * 背景窗口黑色透明度，默认0.5
     */
    protected var mDimAmount = 0.5f

    protected var mOrientation = Configuration.ORIENTATION_PORTRAIT

    protected var mPadding = 0

    protected var mFlags = 0

    /**
     * 窗口的位置，默认居中
     */
    protected var mGravity = Gravity.CENTER

    /**
     * Applied through setWindowAnimations on every onStart.
     */
    protected var mAnimStyle = R.style.StradeAlphaDialogAnimationStyle

    protected var mCallback: DialogCallback? = null

    /**
     * Built with this fragment, receives the lifecycle calls forwarded below, and answers
     * isSupportVisible.
     */
    private val mLazyFragmentDelegate = LazyFragmentDelegate(this)

    /**
     * @return 返回 [Dialog] 的布局文件, 如果小于等于0, 则代表Fragment不包含任何内容
     */
    abstract fun getLayoutId(): Int

    /**
     * Interface used for receiving notifications about the dialog's content view.
     */
    interface DialogCallback {
        /**
         * Callback for a dismissed Dialog.
         *
         * @param dialog The Dialog that has been dismissed.
         */
        fun onDialogDismissed(dialog: BaseDialogFragment)

        /**
         * Callback called when the Dialog's view has been created.
         *
         * @param dialog The Dialog that has been created.
         * @param contentView The inflated contentView for this Dialog, may be null.
         */
        fun onViewReady(dialog: BaseDialogFragment, contentView: View?)
    }

    /**
     * Each setter returns this so calls chain, e.g. dialog withWidthRate 0.8f withGravity
     * Gravity.BOTTOM; the chain is typed as BaseDialogFragment, so subclass members need a cast
     * afterwards.
     */
    infix fun withAnimStyle(@StyleRes animStyle: Int): BaseDialogFragment {
        this.mAnimStyle = animStyle
        return this
    }

    infix fun withCallback(callback: DialogCallback?): BaseDialogFragment {
        this.mCallback = callback
        return this
    }

    infix fun withCancelOutside(cancelOutside: Boolean): BaseDialogFragment {
        mCancelOutside = cancelOutside
        return this
    }

    infix fun withHeightRate(heightRate: Float): BaseDialogFragment {
        this.mHeightRate = heightRate
        return this
    }

    infix fun withWidthRate(widthRate: Float): BaseDialogFragment {
        this.mWidthRate = widthRate
        return this
    }

    infix fun withDimAmount(dimAmount: Float): BaseDialogFragment {
        this.mDimAmount = dimAmount
        return this
    }

    infix fun withGravity(gravity: Int): BaseDialogFragment {
        this.mGravity = gravity
        return this
    }

    infix fun withOrientation(orientation: Int): BaseDialogFragment {
        this.mOrientation = orientation
        return this
    }

    /**
     * Logs, then hands lazy initialisation to the subclass hook onInitView.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        LogUtils.I(mClassName, "Fragment $mClassName onLazyInitView")
        // 懒加载时交给子类处理自己的逻辑
        onInitView(savedInstanceState)
    }

    override fun onSupportVisible() {
        // Fragment可见
        LogUtils.I(mClassName, "Fragment $mClassName onSupportVisible")
    }

    override fun onSupportInvisible() {
        // Fragment不可见
        LogUtils.I(mClassName, "Fragment $mClassName onSupportInvisible")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogUtils.I(mClassName, "Fragment $mClassName onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // The delegate is told only after super.onActivityCreated has finished.
        mLazyFragmentDelegate.onActivityCreated(savedInstanceState)
    }


    override fun onAttach(context: Context) {
        // The tag is set before the first log call, which uses it.
        mClassName = this@BaseDialogFragment::class.java.name
        LogUtils.I(mClassName, "Fragment $mClassName onAttach")
        super.onAttach(context)
        // The host is captured only after super.onAttach has run.
        mContext = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.I(mClassName, "Fragment $mClassName onCreate")
        super.onCreate(savedInstanceState)
        mLazyFragmentDelegate.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogUtils.I(mClassName, "Fragment $mClassName onCreateDialog")
        val dialog = super.onCreateDialog(savedInstanceState)
        // The same flag feeds both calls, so a dialog that cannot be cancelled by an outside touch
        // cannot be cancelled by back either.
        dialog.setCanceledOnTouchOutside(isCancelOutside())
        dialog.setCancelable(isCancelOutside())
        // The title feature must be requested before the dialog gets its content, which the
        // DialogFragment does after onCreateView; moving this later would throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.I(mClassName, "Fragment $mClassName onCreateView")
        var view: View? = null
        // When the id is 0 or less, null is returned, the fragment has no view, onViewCreated is
        // not called, and mViewCreated stays false.
        if (getLayoutId() > 0) {
            mContentView =
                    inflater.inflate(
                        getLayoutId(),
                        container,
                        false /* attachToRoot */)
            // The callback fires before onViewCreated and before the view is attached to the
            // dialog.
            mCallback?.onViewReady(this, mContentView)
            view = mContentView
        } else {
            mCallback?.onViewReady(this, null)
        }
        return view
    }

    override fun onDestroy() {
        LogUtils.I(mClassName, "Fragment $mClassName onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        LogUtils.I(mClassName, "Fragment $mClassName onDestroyView")
        // The delegate is told before the view is torn down by super.
        mLazyFragmentDelegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onDetach() {
        LogUtils.I(mClassName, "Fragment $mClassName onDetach")
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mLazyFragmentDelegate.onHiddenChanged(hidden)
    }

    override fun onPause() {
        LogUtils.I(mClassName, "Fragment $mClassName onPause")
        super.onPause()
        mLazyFragmentDelegate.onPause()
    }

    override fun onResume() {
        LogUtils.I(mClassName, "Fragment $mClassName onResume")
        super.onResume()
        mLazyFragmentDelegate.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mLazyFragmentDelegate.onSaveInstanceState(outState)
    }

    override fun onStart() {
        LogUtils.I(mClassName, "Fragment $mClassName onStart")
        super.onStart()
        // This runs after super.onStart, when the dialog window exists and is shown, and again on
        // each restart, for example after returning from another activity.
        applyWindowParams()
    }

    override fun onStop() {
        LogUtils.I(mClassName, "Fragment $mClassName onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtils.I(mClassName, "Fragment $mClassName onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        onDialogViewCreated(view, savedInstanceState)
        mViewCreated = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mLazyFragmentDelegate.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * 处理自己的初始化逻辑
     */
    protected open fun onInitView(savedInstanceState: Bundle?) {}

    /**
     * [.onViewCreated]
     */
    protected open fun onDialogViewCreated(view: View, savedInstanceState: Bundle?) {}

    /**
     * Each ratio has four modes. A value in (0, 1] is a fraction of the screen: 0.8 on a 1080 px
     * wide display gives 864. A value above 1 is whole pixels: 320f gives 320 and 1.5f gives 1. 0
     * means WRAP_CONTENT and -1 means MATCH_PARENT. Any other negative value, such as -0.5,
     * matches no branch and leaves the window's existing size.
     */
    open fun applyWindowParams() {
        val window = dialog.window ?: return
        window.setWindowAnimations(mAnimStyle)
        val params = window.attributes
        //透明度
        params.dimAmount = getDimRatio()

        val heightRate = getHeightRatio()
        val widthRate = getWidthRatio()
        // The current resources supply the metrics, so after rotation the same fraction yields
        // different pixel sizes.
        val size = resources.displayMetrics
        if (widthRate > 0 && widthRate <= 1) { //设置相对全屏的宽度
            params.width = (size.widthPixels * widthRate).roundToInt()
        } else if (widthRate > 1) { //设置绝对宽度
            params.width = widthRate.toInt()
        } else if (widthRate == 0f) { //自适应宽度
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else if (widthRate == -1f) { //全屏宽度
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (heightRate > 0 && heightRate <= 1) {  //设置相对全屏的高度
            params.height = (size.heightPixels * heightRate).roundToInt()
        } else if (heightRate > 1) { //设置绝对高度
            params.height = heightRate.toInt()
        } else if (heightRate == 0f) { //自适应高度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else if (heightRate == -1f) { //全屏高度
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        //设置窗口位置
        params.gravity = getGravityValue()
        // The changed attributes are assigned back because the window only applies them through
        // this setter.
        window.attributes = params
        // The dialog's default background is replaced with transparency, so only the inflated
        // layout's own background shows.
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        // The fragment is only added when not yet added, so calling showDialog again reuses it;
        // every instance is tagged "DialogFragment", so that tag cannot tell dialogs apart.
        if (!isAdded) {
            transaction.add(this, "DialogFragment")
        }
        transaction.show(this)
        // Committing while allowing state loss avoids IllegalStateException after the host saved
        // its state, but the transaction may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss()
    }


    override fun isSupportVisible(): Boolean = mLazyFragmentDelegate.isSupportVisible()

    override fun getSupportDelegate(): LazyFragmentDelegate = mLazyFragmentDelegate

    protected fun isViewCreated(): Boolean {
        return mViewCreated
    }

    /**
     * Lets subclasses clear or set the flag that onViewCreated sets.
     */
    protected fun setViewCreated(viewCreated: Boolean) {
        this.mViewCreated = viewCreated
    }

    @Suppress("UNUSED")
    protected fun getActivityOrThrow(): AppCompatActivity {
        // Returns the lateinit host directly; the only throw is the uninitialized-property
        // exception before onAttach.
        return mContext
    }

    protected fun getHeightRatio(): Float {
        return mHeightRate
    }

    protected fun getWidthRatio(): Float {
        return mWidthRate
    }

    protected fun getDimRatio(): Float {
        return mDimAmount
    }

    protected fun getOrientationValue(): Int {
        return mOrientation
    }

    protected fun getPaddingValue(): Int {
        return mPadding
    }

    protected fun getFlagsValue(): Int {
        return mFlags
    }

    protected fun isCancelOutside(): Boolean {
        return mCancelOutside
    }

    protected fun getGravityValue(): Int {
        return mGravity
    }


    //region 其他常用函数，防止代码中碰到一些常用函数，需要使用各种context来调用，这里统一封装好直接可以调用
    protected fun getColor(@ColorRes id: Int): Int {
        // This helper and the ones below resolve against the host activity or fragment resources,
        // so they only work while the fragment is attached.
        return android.support.v4.content.ContextCompat.getColor(getActivityOrThrow(), id)
    }

    protected fun showToast(msg: String) {
        // TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only messages are
        // still shown.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        ToastUtil.showToast(getActivityOrThrow(), msg)
    }

    protected fun getDrawable(@DrawableRes resId: Int): Drawable? {
        return android.support.v4.content.ContextCompat.getDrawable(getActivityOrThrow(), resId)
    }

    protected fun getStringArray4(@ArrayRes id: Int): Array<String> {
        // Fragment.getResources throws IllegalStateException when the fragment is not attached.
        return resources.getStringArray(id)
    }

    protected fun dpToPx(dpValue: Float): Int {
        // Delegates straight to DimensionUtils with no context from this fragment.
        return DimensionUtils.dpToPx(dpValue)
    }

    //endregion

}
