package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fragment that knows when the user actually sees it: onFirstVisible runs once, onFragmentResume
 * each time it becomes visible and onFragmentPause each time it stops being visible. With
 * setInflateLazy(true) the layout is inflated and initView run only on the first visible.
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    private boolean inflateLazy;
    private boolean viewCreated;
    private boolean firstVisible = true;
    private boolean visible;
    private FrameLayout lazyContainer;
    protected View rootView;

    public void setInflateLazy(boolean inflateLazy) {
        this.inflateLazy = inflateLazy;
    }

    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    protected void requestData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            if (inflateLazy) {
                lazyContainer = new FrameLayout(inflater.getContext());
                rootView = lazyContainer;
            } else {
                rootView = inflater.inflate(getLayoutId(), container, false);
                initView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden && getUserVisibleHint());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewCreated && !isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        visible = false;
    }

    private void dispatchVisible(boolean nowVisible) {
        if (visible == nowVisible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible) {
            if (firstVisible) {
                firstVisible = false;
                onFirstVisible();
            }
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    /** The first time the user sees this fragment; in lazy mode the layout is built here. */
    public void onFirstVisible() {
        if (inflateLazy && lazyContainer != null && lazyContainer.getChildCount() == 0) {
            View view = LayoutInflater.from(lazyContainer.getContext())
                    .inflate(getLayoutId(), lazyContainer, false);
            lazyContainer.addView(view);
            initView(view);
        }
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }
}
