/*
 * Gives every fragment a shared lifecycle base: logs each callback under the runtime class name,
 * caches the host activity and the inflated root view, and hands lazy-loading and visibility
 * events to a LazyFragmentDelegate. Subclasses supply a layout id through getLayoutId and put
 * their setup in onInitViews and onLazyInit. Call order matters: onAttach must run before anything
 * reads mContext or mClassName, because both are lateinit. Most lifecycle overrides call super
 * first and then notify the delegate.
 */
package com.talrevel.stock.strade.base.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.ArrayRes
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talrevel.stock.strade.base.util.DimensionUtils
import com.talrevel.stock.strade.base.util.LogUtils
import com.talrevel.stock.strade.base.util.ToastUtil

abstract class BaseFragment: Fragment(), ISupportFragment{

    /**
     * Assigned in onAttach. Reading it before attach throws UninitializedPropertyAccessException.
     * hostActivity, _mActivity and requireHostActivity all return this same object.
     */
    protected lateinit var mContext: AppCompatActivity
    /**
     * Used as the log tag and in every log message. Because it comes from javaClass.name, logs
     * show the concrete subclass rather than BaseFragment.
     */
    protected lateinit var mClassName: String
    /**
     * View控件根视图对象
     */
    private var rootView: View? = null
    /**
     * Created once per fragment instance and bound to it. The lifecycle overrides below forward to
     * it, and isSupportVisible reads its state.
     */
    private val lazyDelegate = LazyFragmentDelegate(this)

    /**
     * Reached through ISupportFragment. It logs and then calls the onLazyInit hook, so subclasses
     * override onLazyInit instead of this method.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        LogUtils.I(mClassName, "Fragment $mClassName onLazyInitView")
        onLazyInit(savedInstanceState)
    }

    override fun onSupportVisible() {
        LogUtils.I(mClassName, "Fragment $mClassName onSupportVisible")
    }

    override fun onSupportInvisible() {
        LogUtils.I(mClassName, "Fragment $mClassName onSupportInvisible")
    }

    protected fun getStringArray5(@ArrayRes id: Int): Array<String> {
        return resources.getStringArray(id)
    }

    protected fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(mContext, id)
    }

    protected fun dp2px(dp: Float): Int {
        return DimensionUtils.dpToPx(dp)
    }

    protected fun getDrawable(@DrawableRes resourceId: Int): Drawable? {
        return ContextCompat.getDrawable(mContext, resourceId)
    }

    /**
     * 在子类中实现该方法返回根视图的布局
     *
     * @return 根视图布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 懒加载时调用该方法
     *
     * @param savedInstanceState Bundle
     */
    protected open fun onLazyInit(savedInstanceState: Bundle?) {}

    /**
     * 在视图初始化完成之后调用该方法
     *
     * @param view               View
     * @param savedInstanceState Bundle
     */
    protected open fun onInitViews(view: View, savedInstanceState: Bundle?) {
    }

    protected fun getClassName(): String {
        return mClassName
    }

    protected val hostActivity: AppCompatActivity
        get() = mContext

    protected val _mActivity: AppCompatActivity
        get() = mContext

    protected fun getContentView(): View? {
        return rootView
    }

    protected fun requireHostActivity(): AppCompatActivity {
        return mContext
    }

    /**
     * Answers from the delegate's isVisible, not from Fragment.isVisible.
     */
    override fun isSupportVisible(): Boolean {
        return lazyDelegate.isVisible()
    }

    override fun getSupportDelegate(): LazyFragmentDelegate {
        return lazyDelegate
    }

    /**
     * These setters let a subclass overwrite the values that onAttach and onCreateView set. For
     * example, setContentView changes what getContentView returns.
     */
    protected fun setClassName(mClassName: String) {
        this.mClassName = mClassName
    }

    protected fun setContext(mContext: AppCompatActivity) {
        this.mContext = mContext
    }

    protected fun setContentView(rootView: View?) {
        this.rootView = rootView
    }

    /**
     * Super runs first, then the delegate receives the same savedInstanceState.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogUtils.I(mClassName, "Fragment $mClassName onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        lazyDelegate.onActivityCreated(savedInstanceState)
    }

    /**
     * The class name is set before the first log line, because that line reads the lateinit
     * mClassName. The later cast throws ClassCastException unless the host is an
     * AppCompatActivity.
     */
    override fun onAttach(context: Context) {
        mClassName = javaClass.name
        LogUtils.I(mClassName, "Fragment $mClassName onAttach")
        super.onAttach(context)
        mContext = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.I(mClassName, "Fragment $mClassName onCreate")
        super.onCreate(savedInstanceState)
        lazyDelegate.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.I(mClassName, "Fragment $mClassName onCreateView")
        var view: View? = null
        // With a layout id of 0 or below, null is returned and rootView stays unset. The framework
        // then skips onViewCreated, so onInitViews never runs. attachToRoot is false because the
        // fragment manager adds the view to the container itself.
        if (getLayoutId() > 0) {
            view = inflater.inflate(getLayoutId(), container, false)
            rootView = view
        }
        return view
    }

    override fun onDestroy() {
        LogUtils.I(mClassName, "Fragment $mClassName onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        LogUtils.I(mClassName, "Fragment $mClassName onDestroyView")
        // Here the delegate is notified before super, while the other forwarding overrides notify
        // it after super.
        lazyDelegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onDetach() {
        LogUtils.I(mClassName, "Fragment $mClassName onDetach")
        super.onDetach()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Not logged; only the hidden flag is forwarded.
        lazyDelegate.onHiddenChanged(hidden)
    }

    override fun onPause() {
        LogUtils.I(mClassName, "Fragment $mClassName onPause")
        super.onPause()
        lazyDelegate.onPause()
    }

    override fun onResume() {
        LogUtils.I(mClassName, "Fragment $mClassName onResume")
        super.onResume()
        lazyDelegate.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lazyDelegate.onSaveInstanceState(outState)
    }

    override fun onStart() {
        LogUtils.I(mClassName, "Fragment $mClassName onStart")
        super.onStart()
    }

    override fun onStop() {
        LogUtils.I(mClassName, "Fragment $mClassName onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtils.I(mClassName, "Fragment $mClassName onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Subclass view setup runs after super, using the view returned by onCreateView.
        onInitViews(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwarded without logging, so it does not touch the lateinit log tag.
        lazyDelegate.setUserVisibleHint(isVisibleToUser)
    }

    protected fun showToast(msg: String){
        // An empty message is dropped without showing a toast.
        if(TextUtils.isEmpty(msg)) return
        ToastUtil.showToast(mContext,msg)
    }
}
