package com.talrevel.base.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A fragment that reports when the user can see it: [onFirstVisible] once, then
 * [onFragmentResume] / [onFragmentPause] on each change, whether it is shown by a ViewPager
 * (user visible hint), by show/hide, or by the host resuming and pausing. Visibility goes on to
 * lazy child fragments. With [setInflateLazy] the layout is inflated and [initView] run only when
 * the fragment first becomes visible.
 */
abstract class BaseLazyLoadFragment : BaseFragment() {

    private var isViewCreated = false
    private var isFirstVisible = true
    private var currentVisibleState = false
    private var lazyInflate = false
    private var lazyContainer: FrameLayout? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun setInflateLazy(inflateLazy: Boolean) {
        lazyInflate = inflateLazy
    }

    /** True once the fragment has been visible to the user. */
    fun hasFirstVisible(): Boolean = !isFirstVisible

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!lazyInflate) {
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        if (rootView == null) {
            lazyContainer = FrameLayout(inflater.context)
            rootView = lazyContainer
            registerEventBus()
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewCreated = true
        if (!isHidden && userVisibleHint) {
            dispatchUserVisibleHint(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isViewCreated && isVisibleToUser != currentVisibleState) {
            dispatchUserVisibleHint(isVisibleToUser)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dispatchUserVisibleHint(!hidden)
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstVisible && !isHidden && !currentVisibleState && userVisibleHint) {
            dispatchUserVisibleHint(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (currentVisibleState && userVisibleHint) {
            dispatchUserVisibleHint(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
        currentVisibleState = false
    }

    /** The first time the user sees this fragment; in lazy mode the layout is built here. */
    open fun onFirstVisible() {
        val container = lazyContainer
        if (lazyInflate && container != null && container.childCount == 0) {
            val view = inflateContentView(LayoutInflater.from(container.context), container)
            if (view !== container) {
                container.addView(view)
            }
            initView(view)
        }
    }

    /** The fragment became visible; [firstResume] is true on the first time. */
    open fun onFragmentResume(firstResume: Boolean) {
    }

    /** The fragment became visible. */
    open fun onFragmentResume() {
    }

    /** The fragment became invisible to the user (not the same as the onPause lifecycle). */
    open fun onFragmentPause() {
    }

    private fun dispatchUserVisibleHint(visible: Boolean) {
        if (visible && isParentInvisible()) return
        if (currentVisibleState == visible) return
        currentVisibleState = visible
        if (visible) {
            if (!isAdded) return
            if (isFirstVisible) {
                onFirstVisible()
                onFragmentResume(true)
                isFirstVisible = false
            } else {
                onFragmentResume(false)
            }
            onFragmentResume()
            handler.post { dispatchChildVisibleState(true) }
        } else {
            dispatchChildVisibleState(false)
            onFragmentPause()
        }
    }

    private fun isParentInvisible(): Boolean {
        val parent = parentFragment
        return parent is BaseLazyLoadFragment && !parent.currentVisibleState
    }

    private fun dispatchChildVisibleState(visible: Boolean) {
        if (!isAdded) return
        for (child in childFragmentManager.fragments) {
            if (child is BaseLazyLoadFragment && child.isAdded && !child.isHidden && child.userVisibleHint) {
                child.dispatchUserVisibleHint(visible)
            }
        }
    }
}
