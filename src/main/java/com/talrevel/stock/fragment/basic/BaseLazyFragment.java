package com.talrevel.stock.fragment.basic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshListView;

/**
 * Lazily loading pull-to-refresh list fragment. The host activity routes responses to the
 * subclass's updateViewData itself; this class only holds the host, sets up the list and calls
 * lazyload whenever the prepared fragment becomes visible to the user.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected SystemBasicActivity activity;
    protected SystemBasicActivity baseActivity;
    /**
     * The host when it is a SystemBasicSubActivity, otherwise null.
     */
    protected SystemBasicSubActivity subActivity;

    protected PullToRefreshListView pullListView;
    /**
     * Same view as pullListView.
     */
    protected PullToRefreshListView refreshListView;
    protected ListView listView;

    private boolean isPrepared = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract void itemClick(int position);

    protected abstract void pullDownRefresh();

    protected abstract void pullUpRefresh();

    /**
     * Called each time the prepared fragment becomes visible to the user.
     */
    protected abstract void lazyload();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SystemBasicActivity) getActivity();
        baseActivity = activity;
        if (activity instanceof SystemBasicSubActivity) {
            subActivity = (SystemBasicSubActivity) activity;
        }
    }

    /**
     * Default view: a bare pull-to-refresh list. Subclasses that inflate a layout assign
     * pullListView themselves.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pullListView = new PullToRefreshListView(container != null ? container.getContext() : activity);
        return pullListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshListView = pullListView;
        if (pullListView != null) {
            listView = pullListView.getRefreshableView();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemClick(position);
                }
            });
            listView.setCacheColorHint(0);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setFooterDividersEnabled(false);
            pullListView.setPullLoadEnabled(false);
            pullListView.setScrollLoadEnabled(true);
            pullListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    pullDownRefresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    pullUpRefresh();
                }
            });
            pullListView.setLastUpdatedLabel(CommonUtils.getUpdateTimeLabel());
        }
        isPrepared = true;
        // Posted so that the subclass's own onActivityCreated (adapters, headers) has finished
        // before the first load.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadIfVisible();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadIfVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadIfVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void loadIfVisible() {
        if (isPrepared && isAdded() && getUserVisibleHint() && !isHidden()) {
            lazyload();
        }
    }

    /**
     * Ends both pull states and stamps a new time label. Safe before the view exists.
     */
    public void setList() {
        try {
            if (pullListView != null) {
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                pullListView.setLastUpdatedLabel(CommonUtils.getUpdateTimeLabel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No more pages: ends the refresh and turns scroll loading off.
     */
    protected void setEnd() {
        setList();
        if (pullListView != null) {
            pullListView.setScrollLoadEnabled(false);
        }
    }

    /**
     * More pages remain: ends the refresh and turns scroll loading on.
     */
    protected void setStart() {
        setList();
        if (pullListView != null) {
            pullListView.setScrollLoadEnabled(true);
        }
    }
}
