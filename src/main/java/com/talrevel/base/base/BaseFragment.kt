/*
 * Base fragment that gives subclasses shared plumbing: child fragments switched by class-name tag,
 * a status layout for loading, empty, error and content states, one reusable loading dialog,
 * opt-in EventBus registration, and argument persistence. onCreate passes the arguments to
 * restoreArguments. onCreateView inflates and initializes the root only once and registers
 * EventBus, and onViewCreated then calls onViewReady. onSaveInstanceState copies the arguments
 * into the saved bundle, and onViewStateRestored hands that bundle back to restoreArguments. The
 * show*View methods do nothing until initStatusLayoutManager has built the manager.
 */
package com.talrevel.base.base

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.ui.status.OnRetryClickListener
import com.talrevel.base.widget.LoadingDialog
import com.trello.rxlifecycle2.components.support.RxFragment
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * Fragment基类
 */
abstract class BaseFragment : RxFragment() {

    /**
     * Kept after onDestroyView, so a later onCreateView returns the same view tree instead of
     * inflating again.
     */
    @JvmField
    protected var rootView: View? = null
    /**
     * Stays null until initStatusLayoutManager runs; while null, every show*View call is a no-op.
     */
    private var statusLayoutManager: StatusLayoutManager? = null
    var statusCode: Int? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Returned by the default isUseEventBus; a subclass overrides isUseEventBus to opt in.
     */
    private var useEventBus: Boolean = false

    protected open fun addFragment(
        aClass: Class<out BaseFragment>,
        containerId: Int,
        args: Bundle? = null
    ) {
        // Uses no animations, eager inflation and no back stack, and drops the returned fragment.
        addFragment(aClass, containerId, null, false, false, args)
    }

    /**
     * Looks up the child fragment tagged with the class name and reuses it, creating it only when
     * absent. Every other visible child is hidden in the same transaction, so one child per
     * container shows at a time. The return value is null only when creation failed.
     */
    protected open fun addFragment(
        aClass: Class<out BaseFragment>,
        containerId: Int,
        animResArray: Array<Int>? = null,
        inflateLazy: Boolean = false,
        isNeedToAddBackStack: Boolean = false,
        args: Bundle? = null
    ): Fragment? {
        var fragment: Fragment? = null
        val fragmentManager = childFragmentManager
        // A tag equal to the full class name means each class maps to at most one reusable child
        // instance.
        val tagName = aClass.name
        fragment = fragmentManager.findFragmentByTag(tagName)
        // Captured before creation, so args reach only a freshly created instance.
        val existed = fragment != null
        val transaction = fragmentManager.beginTransaction()
        if (fragment == null) {
            try {
                fragment = aClass.newInstance()
                if (fragment is BaseLazyLoadFragment) {
                    fragment.setInflateLazy(inflateLazy)
                }
                // Applied only to new fragments, and only if the array has at least four ids:
                // enter, exit, popEnter, popExit. Any extra entries are ignored.
                if (animResArray != null && animResArray.size >= 4) {
                    transaction.setCustomAnimations(animResArray[0], animResArray[1], animResArray[2], animResArray[3])
                }
                transaction.add(containerId, fragment, tagName)
                if (isNeedToAddBackStack) {
                    transaction.addToBackStack(tagName)
                }
            } catch (e: Exception) {
                // If newInstance fails, for example when there is no public no-arg constructor,
                // fragment stays null, nothing is committed and null is returned.
                e.printStackTrace()
            }
        } else {
            if (fragment.isAdded) {
                if (fragment.isHidden) {
                    transaction.show(fragment)
                }
            } else {
                // A fragment found by tag but not added is added again into containerId.
                transaction.add(containerId, fragment, tagName)
            }
        }
        fragment?.let {
            // When the fragment is reused, its existing arguments are kept and args is ignored.
            if (args != null && !existed) {
                it.arguments = args
            }
            hideOtherFragments(fragmentManager, transaction, it)
            // Commits even after state was saved; the transaction may then be lost when state is
            // restored.
            transaction.commitAllowingStateLoss()
        }
        return fragment
    }

    /**
     * Falls back to -0x1, which is 0xFFFFFFFF (opaque white as ARGB), when the fragment has no
     * context.
     */
    fun getColor(resId: Int) = if (context != null) {
        ContextCompat.getColor(context!!, resId)
    } else {
        -0x1
    }

    fun hideLoadingDialog() {
        loadingDialog?.run {
            // A dialog that is not showing keeps its reference and is reused by showLoadingDialog.
            if (isShowing) {
                try {
                    this.dismiss()
                    loadingDialog = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    protected fun hideOtherFragments(
        fragmentManager: FragmentManager,
        transaction: FragmentTransaction,
        f: Fragment
    ) {
        // Called from addFragment with the child manager, so only this fragment's children are
        // hidden. Children already hidden are skipped.
        val fragments = fragmentManager.fragments
        for (i in fragments) {
            if (i != f && !i.isHidden) {
                transaction.hide(i)
            }
        }
    }

    protected abstract fun getLayoutId(): Int

    protected open fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * 初始化StatusLayoutManager
     * @param contentView ContentView
     * @param isEmptyClickViewVisible 是否显示Empty界面的点击按钮，默认为false
     * @param emptyClickViewText Empty界面点击按钮上的文字
     * @return StatusLayoutManager
     */
    protected fun initStatusLayoutManager(
        contentView: View?,
        isEmptyClickViewVisible: Boolean = false,
        emptyClickViewText: String? = null
    ): StatusLayoutManager {
        // Built only on the first call. Later calls return that manager and ignore their
        // arguments. contentView must be non-null on the first call, or the !! throws.
        if (statusLayoutManager == null) {
            //构建一个StatusLayoutManager
            statusLayoutManager = buildStatusLayoutManager(
                StatusLayoutManager.StatusLayoutManagerBuilder(contentView!!)
                    //空数据界面是否显示点击按钮
                    .setEmptyClickViewVisible(isEmptyClickViewVisible)
                    //空数据按钮点击的文字
                    .setEmptyClickViewText(emptyClickViewText)
                    .setOnRetryClickListener(object : OnRetryClickListener {
                        // All three retry paths do the same thing: requestData runs first, then
                        // the loading layout is shown.
                        override fun onEmptyClick(view: View) {
                            requestData()
                            showLoadingView()
                        }

                        override fun onErrorClick(view: View) {
                            requestData()
                            showLoadingView()
                        }

                        override fun onCustomClick(view: View) {
                            requestData()
                            showLoadingView()
                        }
                    })
            )
        }
        return statusLayoutManager!!
    }

    /**
     * Lets a subclass configure the builder further before it is built.
     */
    open fun buildStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager {
        return builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //从arguments中恢复参数
        arguments?.run {
            restoreArguments(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is cached across view recreation, so inflation and initView run only
        // once per fragment instance; registerEventBus runs with each view, as onDestroyView
        // unregisters.
        if (rootView == null) {
            rootView = inflateContentView(inflater, container)
            initView(rootView!!)
        }
        registerEventBus()
        return rootView
    }

    protected fun registerEventBus() {
        if (isUseEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    protected open fun initView(view: View?) {
    }

    open fun showLoadingView() {
        statusLayoutManager?.showLoadingLayout()
    }

    /**
     * Shows the empty layout with whatever text the manager already holds.
     */
    protected fun showEmptyView(emptyMessage: String? = null) {
        statusLayoutManager?.showEmptyLayout()
    }

    protected fun showErrorView(errorMessage: String? = null) {
        statusLayoutManager?.apply {
            // A null message is passed through unchanged.
            setErrorText(errorMessage)
            showErrorLayout()
        }
    }

    protected fun showContentView() {
        statusLayoutManager?.showContentLayout()
    }

    /**
     * Needs an attached context. The same dialog instance is created once and reshown until
     * hideLoadingDialog clears it.
     */
    fun showLoadingDialog(): LoadingDialog {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context!!)
        }
        loadingDialog!!.show()
        return loadingDialog!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(view, savedInstanceState)
    }

    /**
     * 初始化Views，数据等
     * @param view rootView
     */
    protected open fun onViewReady(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This bundle holds the keys saveArguments copied, so restoreArguments sees the same keys
        // it got from arguments.
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState)
        }
    }

    override fun onDestroy() {
        // Dismisses the dialog before the fragment finishes destroying, so no dialog outlives it.
        hideLoadingDialog()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors registration in onCreateView. isUseEventBus must return the same value at both
        // points.
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 请求数据
     */
    open fun requestData() {
    }

    open fun isUseEventBus() = useEventBus

    override fun onSaveInstanceState(outState: Bundle) {
        //保存arguments中的参数
        saveArguments(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * 保存arguments中的参数
     */
    protected open fun saveArguments(savedInstanceState: Bundle) {
        // Copies each non-null argument value under its own key, and the first matching type wins.
        // Null values are skipped. Other types are stored as their toString text, so a Double 1.5
        // comes back as the String "1.5".
        arguments?.run {
            for (key in this.keySet()) {
                this[key]?.run {
                    when (this) {
                        is String -> savedInstanceState.putString(key, this)
                        is Int -> savedInstanceState.putInt(key, this)
                        is Boolean -> savedInstanceState.putBoolean(key, this)
                        is Float -> savedInstanceState.putFloat(key, this)
                        is Long -> savedInstanceState.putLong(key, this)
                        is Parcelable -> savedInstanceState.putParcelable(key, this)
                        is Serializable -> savedInstanceState.putSerializable(key, this)
                        else -> savedInstanceState.putString(key, this.toString())
                    }
                }
            }
        }
    }

    /**
     * 从arguments中恢复参数
     */
    protected open fun restoreArguments(bundle: Bundle?) {}
}
