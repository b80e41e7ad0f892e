package com.talrevel.stock.fragment.basic;

import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的滚动页：内容布局放进 scrollView，页面可见/不可见时分别回调 onVisible / onInVisible。
 */
public abstract class LazyLoadScrollFragment extends BaseScrollViewLazyLoadFragment {

    /** 内容布局的父容器（即 scrollView），用于生成子布局的 LayoutParams */
    protected ViewGroup containerView;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        containerView = scrollView;
    }

    /** 页面对用户可见 */
    protected void onVisible() {
    }

    /** 页面对用户不可见 */
    protected void onInVisible() {
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        onInVisible();
    }

    /** 页面仍挂在 Activity 上时才关闭加载框 */
    protected void hideLoadingSafe() {
        if (isAdded() && baseActivity != null && !baseActivity.isFinishing()) {
            hideLoading();
        }
    }
}
