/*
 * Base for screens built on a pull-to-refresh scroll view, extending BaseFragment. initView reads
 * the fragment_sys_base_scoll layout and sends pull gestures to the abstract pullDownRefresh and
 * pullUpRefresh. It also stores the widget in both the refreshScrollView/scrollView and the
 * mPullScrollView/mScrollView field pairs. onAttach exposes the host as activity when it is a
 * SystemBasicSubActivity. Subclasses end loads with completePullDownRefresh or completePullUp and
 * switch pull-up loading with enablePullLoad and setEnd.
 */
package com.talrevel.stock.fragment.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshScrollView;

/**
 * 带有去管理 ScrollView的 Fragment = ObservableScrollView + NestedScrollView
 */
public abstract class SystemBasicScrollFragment extends BaseFragment {
    protected ObservableScrollView scrollView;
    protected PullToRefreshScrollView refreshScrollView;
    /**
     * Same objects as refreshScrollView and scrollView, set with them; activity is baseActivity
     * when the host is a SystemBasicSubActivity.
     */
    protected SystemBasicSubActivity activity;
    protected PullToRefreshScrollView mPullScrollView;
    protected ObservableScrollView mScrollView;
    private View scrollSpaceView;
    private View rootLayout;

    /**
     * Has no null check, unlike completePullDownRefresh, so it needs initView to have run.
     */
    protected void completePullUp(){
        refreshScrollView.onPullUpRefreshComplete();
    }

    /**
     * The null check lets this run before initView; widget exceptions are printed and swallowed,
     * and the label is restamped on success.
     */
    public void completePullDownRefresh() {
        try {
            if (refreshScrollView != null) {
                refreshScrollView.onPullDownRefreshComplete();
                refreshScrollView.setLastUpdatedLabel(CommonUtils.getUpdateTimeLabel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rootLayout comes from initView; calling earlier throws a NullPointerException.
     */
    public void setRootBackground(int resId) {
        rootLayout.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setScrollSpaceVisible(boolean isVisible) {
        if (scrollSpaceView != null) {
            scrollSpaceView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract void pullDownRefresh();

    protected abstract void pullUpRefresh();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sys_base_scoll;
    }

    protected void enablePullLoad() {
        refreshScrollView.setPullLoadEnabled(true);
    }

    @Override
    protected void initView(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        scrollSpaceView = rootView.findViewById(R.id.base_fragment_scroll_space);
        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullScrollView);

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ObservableScrollView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                pullUpRefresh();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {

                pullDownRefresh();
            }
        });

        scrollView = refreshScrollView.getRefreshableView();
        // The alias fields are assigned only here, so they stay null until initView runs.
        mPullScrollView = refreshScrollView;
        mScrollView = scrollView;
        refreshScrollView.setLastUpdatedLabel(CommonUtils.getUpdateTimeLabel());
        // setOverScrollMode exists only from API level 9, so older devices skip the call.
        if (CommonUtils.getSdkVersion() >= 9) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked after super.onAttach returns; for any other host type activity stays null, so
        // subclasses must check it before use.
        if (baseActivity instanceof SystemBasicSubActivity) {
            activity = (SystemBasicSubActivity) baseActivity;
        }
    }

    /**
     * Loading is driven by pullDownRefresh and pullUpRefresh, so there is nothing to request here.
     */
    @Override
    public void requestData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Finishes a pending pull-up, then disables pull loading; enablePullLoad turns it back on.
     */
    protected void setEnd() {
        refreshScrollView.onPullUpRefreshComplete();
        refreshScrollView.setPullLoadEnabled(false);
    }


}
