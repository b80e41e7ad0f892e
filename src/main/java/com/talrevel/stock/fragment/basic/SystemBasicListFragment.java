/*
 * A plain support Fragment whose view is a pull-to-refresh ListView, configured when the activity
 * is created rather than on first visibility. onAttach casts the host to SystemBasicSubActivity,
 * stores it in both subActivity and activity, and registers for nested responses, which
 * nestedFragmentResponseCallBack passes to updateViewData. onCreateView builds the list widget in
 * code and points all three widget fields at it. onActivityCreated reconciles those fields, styles
 * the inner ListView, and sends item clicks and refresh gestures to the abstract itemClick,
 * pullDownRefresh and pullUpRefresh. setList, setEnd and setStart end loads and switch scroll
 * loading.
 */
package com.talrevel.stock.fragment.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshListView;

public abstract class SystemBasicListFragment extends Fragment implements
        SystemBasicActivity.ResponseListener {
    protected ListView listView;
    protected PullToRefreshListView pullRefreshListView;
    protected SystemBasicSubActivity subActivity;
    /**
     * Same object as subActivity.
     */
    protected SystemBasicSubActivity activity;
    /**
     * Both name the same view as pullRefreshListView. A subclass that builds its own view may
     * assign any one of the three before onActivityCreated.
     */
    protected PullToRefreshListView pullListView;
    protected PullToRefreshListView refreshListView;

    protected abstract void itemClick(int position);

    protected abstract void pullDownRefresh();

    protected abstract void pullUpRefresh();

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClick(position);
        }
    };


    /**
     * Needs listView, which is set only in onActivityCreated, and subActivity from onAttach;
     * calling earlier throws a NullPointerException.
     */
    protected void setBackgroundColors() {
        listView.setBackgroundColor(subActivity.getResColor(R.color.color_white));
        pullRefreshListView.setBackgroundColor(subActivity.getResColor(R.color.color_white));
        pullRefreshListView.getHeaderLoadingLayout().setBackgroundColor(subActivity.getResColor(R.color.color_white));
    }

    public void updateViewData(int requestID, String resultStr, String tag) {
    }


    @Override
    public void nestedFragmentResponseCallBack(int requestID, String resultStr, String tag) {
        updateViewData(requestID, resultStr, tag);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Precedence when a subclass replaced onCreateView: pullRefreshListView wins, then
        // pullListView, then refreshListView. Example: with only refreshListView set,
        // pullRefreshListView becomes refreshListView, and the two lines below copy it into the
        // other fields. If all three are null, the calls below throw.
        if (pullRefreshListView == null) {
            pullRefreshListView = pullListView != null ? pullListView : refreshListView;
        }
        pullListView = pullRefreshListView;
        refreshListView = pullRefreshListView;

        pullRefreshListView.setBackgroundColor(subActivity.getResColor(R.color.color_main_bg));
        listView = pullRefreshListView.getRefreshableView();
        if (CommonUtils.getSdkVersion() >= 9) {
            listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelector(R.drawable.functionselector);
        listView.setDivider(subActivity.getBasicDrawable(R.drawable.line));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(subActivity.getResColor(R.color.color_main_bg));
        listView.setCacheColorHint(0);
        listView.setScrollingCacheEnabled(false);
        listView.getDrawingCache(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Pull-up loading is turned off and scroll loading on; setEnd and setStart later switch
        // only the scroll loading.
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadEnabled(true);
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpRefresh();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                pullDownRefresh();
            }
        });
        pullRefreshListView.setLastUpdatedLabel(CommonUtils.getUpdateTimeLabel());
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host activity type; the Context
        // parameter itself is not used for the cast.
        subActivity = (SystemBasicSubActivity) getActivity();
        // The this. prefix is needed because the parameter is also named activity.
        this.activity = subActivity;
        subActivity.addNestedFragmentResponseListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container.getContext() requires a non-null container.
        pullRefreshListView = new PullToRefreshListView(container.getContext());
        pullListView = pullRefreshListView;
        refreshListView = pullRefreshListView;
        return pullRefreshListView;
    }

    /**
     * Errors are ignored here, so a subclass that wants the refresh indicators to stop after a
     * failure must override this and call setList.
     */
    @Override
    public void responseErrorCallBack(int requestId, Exception error) {

    }

    protected void setEnd() {
        setList();
        pullRefreshListView.setScrollLoadEnabled(false);
    }

    /**
     * Resets both refresh directions and restamps the label; the null check and the catch mean an
     * early or failing call only prints a stack trace.
     */
    public void setList() {
        try {
            if (pullRefreshListView != null) {
                pullRefreshListView.onPullDownRefreshComplete();
                pullRefreshListView.onPullUpRefreshComplete();
                pullRefreshListView.setLastUpdatedLabel(CommonUtils.getUpdateTimeLabel());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reopens scroll loading after setEnd; unlike setList it has no null check, so it needs the
     * widget to exist.
     */
    protected void setStart() {
        setList();
        pullRefreshListView.setScrollLoadEnabled(true);
    }
}
