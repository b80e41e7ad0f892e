/*
 * Adds user-visibility tracking to BaseFragment for fragments shown through ViewPager hints,
 * show/hide and parent fragments. Each trigger (onActivityCreated, setUserVisibleHint,
 * onHiddenChanged, onResume, onPause) funnels into dispatchUserVisibleHint. It skips repeats and
 * visible calls made while the parent is not visible. Once per view lifecycle it fires
 * onFirstVisible, on each change to visible it fires the resume hooks, and on each change away it
 * fires onFragmentPause. It also passes the state on to qualifying child fragments. With
 * inflateLazy set, the real layout is inflated only in onFirstVisible, into a FrameLayout
 * placeholder returned by onCreateView.
 */
package com.talrevel.stock.fragment.basic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.util.LogUtil;

import java.util.List;

/**
 * 懒加载Fragment的实现方案。
 */

public abstract class BaseLazyLoadFragment extends BaseFragment {

    /**
     * 分发可见状态给子Fragment
     */
    private void dispatchChildVisibleState(boolean visible) {
        // getChildFragmentManager throws for a fragment that is not attached, so nothing is
        // dispatched.
        if (!isAdded()) {
            return;
        }

        //得到所有的子fragment的list集合
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment child : fragments) {
                // Only children that are lazy fragments, attached, not hidden and with a true
                // user-visible hint are told. In a ViewPager this reaches just the current page;
                // the other pages wait for their own setUserVisibleHint.
                if (child instanceof BaseLazyLoadFragment && child.isAdded()
                        && !child.isHidden() && child.getUserVisibleHint()) {
                    //分发给子Fragment
                    ((BaseLazyLoadFragment) child).dispatchUserVisibleHint(visible);
                }
            }
        }
    }

    /**
     * 分发用户可见事件
     */
    private void dispatchUserVisibleHint(boolean visible) {
        //父Fragment不可见时，子Fragment不分发可见事件
        if (visible && isParentInvisible()) {
            return;
        }

        //不重复执行
        if (currentVisibleState == visible) {
            return;
        }

        // The new state is stored before any callback, so isSupportVisible already reports it to
        // children during dispatch.
        currentVisibleState = visible;

        if (visible) {
            //可见情况下，先判断是否Fragment是否已经添加上，加过再去分发。
            if (!isAdded()) {
                return;
            }
            //根据是否第一次可见分发可见和第一次可见的事件
            if (mIsFirstVisible) {
                // Order on first visibility is onFirstVisible (which does any lazy inflation),
                // then onFragmentResume(true), then the flag is cleared. A subclass calling
                // hasFirstVisible inside these callbacks therefore still gets false.
                onFirstVisible();
                onFragmentResume(true);
                mIsFirstVisible = false;
            } else {
                onFragmentResume(false);
            }

            // Runs on every change to visible, after the boolean variant.
            onFragmentResume();
            enqueueDispatchVisible();

        } else {
            //不可见则，分发给子Fragment，并让他们都不可见
            dispatchChildVisibleState(false);
            onFragmentPause();
        }
        mIsVisible = visible;
    }

    /**
     * 判断父Fragment是否不可以见
     */
    private boolean isParentInvisible() {
        // Only a BaseLazyLoadFragment parent can block visibility; no parent, or a parent of any
        // other type, counts as visible.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseLazyLoadFragment) {
            BaseLazyLoadFragment fragment = (BaseLazyLoadFragment) parentFragment;
            return !fragment.isSupportVisible();
        }

        return false;
    }


    private void enqueueDispatchVisible() {
        // Child dispatch is posted to the main looper, so it runs only after the current dispatch
        // and all of the parent's callbacks have returned.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                //通知子Fragment可见
                dispatchChildVisibleState(true);
            }
        });
    }

    /**
     * 获取ui线程handler
     */
    private Handler getHandler() {
        // Created on first use and bound to the main looper whatever thread calls it.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        return mHandler;
    }

    /**
     * True while the fragment counts as visible to the user. It is the value read by the repeat
     * check, onPause, onResume and children through isSupportVisible.
     */
    protected boolean currentVisibleState = false;

    /**
     * 用户可见
     */
    private boolean isSupportVisible() {
        return currentVisibleState;
    }

    private Handler mHandler;
    /**
     * Reset to true in onDestroyView, so a recreated view gets onFirstVisible again.
     */
    private boolean mIsFirstVisible = true;
    /**
     * Set in onActivityCreated and cleared in onDestroyView. While it is false, setUserVisibleHint
     * only stores the hint, and onActivityCreated performs the pending dispatch.
     */
    private boolean isViewCreated = false;


    /**
     * Placeholder returned from onCreateView when inflateLazy is set; it receives the real layout
     * in onFirstVisible.
     */
    private FrameLayout realLayoutContainer = null;

    /**
     * 当用户在页面对用户第一次可见的时候调用该方法
     */
    public void onFirstVisible() {
        LogUtil.log(getClass().getSimpleName() + "  对用户第一次可见");
        if (inflateLazy) {
            // Performs the inflation, binding, getInitBundle and initView that
            // BaseFragment.onCreateView does up front. If onLayoutInflaterView returns the
            // container itself, it is not added to itself.
            rootView = onLayoutInflaterView(LayoutInflater.from(baseActivity), realLayoutContainer);
            if (realLayoutContainer != rootView) {
                realLayoutContainer.removeAllViews();
                realLayoutContainer.addView(rootView);
            }
            unbinder = ButterKnife.bind(this, rootView);
            getInitBundle();
            initView(rootView);
        }


    }

    /**
     * 可见时调用，firstResume 表示是否第一次可见
     */
    public void onFragmentResume(boolean firstResume) {
        LogUtil.log(getClass().getSimpleName() + "  对用户可见  firstResume = " + firstResume);
    }

    /**
     * 当用户从不可见转换到可见的时候调用该方法
     */
    public void onFragmentResume() {
        LogUtil.log(getClass().getSimpleName() + "  对用户可见");
    }

    /**
     * 当用户从可见到不可见的时候调用该方法。注意：可见和不可见是用户能否看到
     * 不应理解为onPause 和onResume()方法执行的生命周期
     */
    public void onFragmentPause() {
        LogUtil.log(getClass().getSimpleName() + "  对用户不可见");

    }

    /**
     * 当此Fragment 调用show和hide的时候会调用该方法每次都会调用这个方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }
    }

    /**
     * 这个方法是Fragment自身的生命周期方法
     * 注意和 setUserVisibleHint()的区别，这个方法的执行并不代表用户是否可见。
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pauses only a fragment that is visible and still has a true hint. A fragment already
        // hidden or off-page has already dispatched invisible.
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first dispatch is left to onActivityCreated or setUserVisibleHint. This call
        // restores a fragment that was visible before it paused, provided it is not hidden and its
        // hint is still true.
        if (!mIsFirstVisible && !isHidden() && !currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    /**
     * fragment处于 ViewPager中会调用这个方法。
     * 视图创建之后，根据可见状态的变化分发可见或不可见事件。
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, the hint is only stored by super, and onActivityCreated reads it
        // later.
        if (isViewCreated) {

            if (isVisibleToUser && !currentVisibleState) {
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && currentVisibleState) {
                dispatchUserVisibleHint(false);
            }

        }
    }

    @Override
    protected void initView(View contentView) {
        LogUtil.log(getClass().getSimpleName() + "  initView 执行");
    }

    /**
     * 标记视图已创建，未隐藏且可见时分发可见事件
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;

        // A hidden fragment or an off-screen ViewPager page stays invisible until onHiddenChanged
        // or setUserVisibleHint says otherwise.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    /**
     * Set at the end of dispatchUserVisibleHint, so an early return there leaves it unchanged.
     */
    private boolean mIsVisible = false;
    private boolean inflateLazy = false;


    public boolean ismIsFirstVisible() {
        return mIsFirstVisible;
    }

    public boolean hasFirstVisible() {
        return !mIsFirstVisible;
    }


    public boolean ismIsVisible() {
        return mIsVisible;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // In lazy mode BaseFragment.onCreateView is skipped entirely, so no ButterKnife binding or
        // getInitBundle happens until onFirstVisible.
        if (inflateLazy) {
            realLayoutContainer = new FrameLayout(baseActivity);

            return realLayoutContainer;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void requestData() {

    }

    /**
     * Must be set before onCreateView runs. onCreateView chooses between the placeholder and the
     * eager path, and onFirstVisible expects the placeholder to exist whenever the flag is true.
     */
    public void setInflateLazy(boolean inflateLazy) {
        this.inflateLazy = inflateLazy;
    }

    public boolean isInflateLazy() {
        return inflateLazy;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both makes a later rebuilt view go through onActivityCreated and
        // onFirstVisible again.
        isViewCreated = false;
        mIsFirstVisible = true;
    }

    /**
     * Returns null here; subclasses that own a list override it.
     */
    public RecyclerView getMyRecyclerView() {
        return null;
    }


    public void showLoadingView(ImageView loadView) {
        loadView.setVisibility(View.VISIBLE);
        // Glide ties the GIF load to this fragment's lifecycle.
        Glide.with(this).load(R.drawable.loading5).asGif().into(loadView);
    }

    public void hideLoadingView(ImageView loadView) {
        loadView.setVisibility(View.GONE);
    }


    public void showNoDataText(TextView noDataText) {
        noDataText.setVisibility(View.VISIBLE);
    }

    public void hideNoDataText(TextView noDataText) {
        noDataText.setVisibility(View.GONE);
    }
}
