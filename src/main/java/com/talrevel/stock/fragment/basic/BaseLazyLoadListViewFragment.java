/*
 * Builds a pull-to-refresh ListView in code and connects it to three abstract hooks for lazily
 * loaded list screens. onAttach casts the host to SystemBasicSubActivity and registers with it,
 * and onCreateView creates the PullToRefreshListView. onFirstVisible then configures the inner
 * ListView and routes item taps to itemClick, pull-down to pullDownRefresh and pull-up to
 * pullUpRefresh. Subclasses finish a load with setList, or with setEnd and setStart to switch
 * scroll loading off and on. listView stays null until onFirstVisible has run, so code that
 * touches it, such as setBackgroundColors, must run after that.
 */
package com.talrevel.stock.fragment.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshListView;

public abstract class BaseLazyLoadListViewFragment extends BaseLazyLoadFragment {
    protected ListView listView;
    protected PullToRefreshListView pullRefreshListView;
    protected SystemBasicSubActivity subActivity;

    protected abstract void itemClick(int position);

    protected abstract void pullDownRefresh();

    protected abstract void pullUpRefresh();

    /**
     * Forwards only the row position; the clicked view and row id are dropped.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClick(position);
        }
    };


    /**
     * Returns 0; the view this class shows comes from onCreateView, which creates it in code.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    protected void setBackgroundColors() {
        listView.setBackgroundColor(subActivity.getResColor(R.color.color_white));
        pullRefreshListView.setBackgroundColor(subActivity.getResColor(R.color.color_white));
        pullRefreshListView.getHeaderLoadingLayout().setBackgroundColor(subActivity.getResColor(R.color.color_white));
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
    }

        /**
         * Passes every response the host delivers to updateViewData, which does nothing here
         * unless a subclass overrides it.
         */
        @Override
    public void nestedFragmentResponseCallBack(int requestID, String resultStr, String tag) {
        updateViewData(requestID, resultStr, tag);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity type, so this
        // fragment may only be attached to a SystemBasicSubActivity.
        subActivity = (SystemBasicSubActivity) getActivity();
        subActivity.addNestedFragmentResponseListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the container's context, so a null container would throw here.
        pullRefreshListView = new PullToRefreshListView(container.getContext());
        return pullRefreshListView;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initListView();
    }

    private void initListView(){
        listView = pullRefreshListView.getRefreshableView();
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelector(R.drawable.functionselector);
        listView.setDivider(subActivity.getBasicDrawable(R.drawable.line));
        listView.setDividerHeight(1);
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
        // Stamps the header's last-updated text at setup; setList restamps it after each completed
        // load.
        pullRefreshListView.setLastUpdatedLabel(CommonUtils.getUpdateTimeLabel());
    }

    @Override
    public void responseErrorCallBack(int requestId, Exception error) {
    }

    /**
     * For use when no more pages remain: it closes any open refresh, then turns scroll loading
     * off; setStart turns it back on.
     */
    protected void setEnd() {
        setList();
        pullRefreshListView.setScrollLoadEnabled(false);
    }

    /**
     * Ends both the pull-down and pull-up states and updates the time label; the null check covers
     * calls before onCreateView, and any exception from the widget is printed and swallowed so the
     * caller keeps running.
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

    protected void setStart() {
        setList();
        pullRefreshListView.setScrollLoadEnabled(true);
    }
}
