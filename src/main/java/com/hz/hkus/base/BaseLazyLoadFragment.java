package com.hz.hkus.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment that knows when the user actually sees it (it may sit unseen in a ViewPager or be
 * hidden): onFirstVisible runs once, the first time it becomes visible; onFragmentResume each
 * time it becomes visible and onFragmentPause each time it stops being visible.
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {

    private boolean viewCreated;
    private boolean firstVisible = true;
    private boolean visible;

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
        if (nowVisible == visible) {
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

    /** The first time the fragment becomes visible. */
    public void onFirstVisible() {
    }

    /** Each time the fragment becomes visible. */
    public void onFragmentResume() {
    }

    /** Each time the fragment stops being visible. */
    public void onFragmentPause() {
    }
}
