package com.talrevel.stock.strade.base.fragment

import android.os.Bundle

/**
 * Fragment可见性与懒加载回调接口
 */
interface ISupportFragment {

    /**
     * 展示Fragment时会自动回调该方法
     */
    fun onSupportVisible()

    /**
     * 隐藏Fragment时会自动回调该方法
     */
    fun onSupportInvisible()

    /**
     * 获取Fragment是否可见
     */
    fun isSupportVisible(): Boolean

    /**
     * 获取Fragment的懒加载代理对象
     */
    fun getSupportDelegate(): LazyFragmentDelegate

    /**
     * 懒加载回调
     */
    fun onLazyInitView(savedInstanceState: Bundle?)

}
