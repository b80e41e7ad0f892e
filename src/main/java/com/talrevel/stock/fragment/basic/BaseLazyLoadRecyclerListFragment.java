/*
 * Gives lazily loaded fragments an LRecyclerView with pull-down refresh, load-more paging and item
 * clicks, and hands the actual work to three abstract hooks. initView finds the view and installs
 * the refresh and load-more listeners; a subclass sets adapter and calls bindItemClick to receive
 * taps. isLoadingMore records whether the current request came from load-more. That lets setList,
 * which must be called when any request ends, reset the loading footer. Request errors also go
 * through setList so the indicators stop.
 */
package com.talrevel.stock.fragment.basic;

import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemClickListener;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.talrevel.stock.ui.component.lrecyclerview.view.LoadingFooter;

public abstract class BaseLazyLoadRecyclerListFragment extends BaseLazyLoadFragment {
    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter adapter = null;
    /**
     * True from the moment load-more fires until setList resets the footer; a pull-down refresh
     * clears it.
     */
    private boolean isLoadingMore = false;

    protected abstract void itemClick(int position);

    protected abstract void pullDownRefresh();

    protected abstract void pullUpRefresh();

    protected void disablePullRefresh(){
        if(recyclerView!=null){
            recyclerView.setPullRefreshEnabled(false);
        }
    }

    /**
     * Installs the listener only when bindOn is true and adapter is already set; passing false
     * leaves any earlier listener in place.
     */
    protected void bindItemClick(boolean bindOn){
        if(adapter!=null) {
            if(bindOn) {
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        itemClick(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        handleItemLongClick(view,position);
                    }
                });
            }
        }
    }

    protected void enablePullRefresh(){
        if(recyclerView!=null){
            recyclerView.setPullRefreshEnabled(true);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The layout from getLayoutId must contain R.id.recyclerView, or the next line throws a
        // NullPointerException.
        recyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setRefreshProgressStyle(28);
        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears load-more state first, so a refresh started while a page was loading
                // resets the footer to Normal before asking for fresh data.
                isLoadingMore = false;
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                pullDownRefresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // If the footer already shows Loading, a page request is in flight, so this
                // returns without calling pullUpRefresh again; isLoadingMore stays true.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(baseActivity, recyclerView, 5, LoadingFooter.State.Loading, null);
                pullUpRefresh();
            }
        });
    }

    public void refreshComplete(){
        setList();
    }

    private void handleItemLongClick(View view,int position){

    }

    @Override
    public void responseErrorCallBack(int requestId, Exception error) {
        super.responseErrorCallBack(requestId, error);
        // Stops the refresh header and any loading footer so a failed request does not leave them
        // spinning.
        setList();
    }

    /**
     * For use after the last page: finishes the current load, then disables load-more; setStart
     * re-enables it.
     */
    protected void setEnd() {
        setList();
        if(recyclerView!=null){
            recyclerView.setLoadMoreEnabled(false);
        }
    }

    /**
     * Example: after onLoadMore, isLoadingMore is true, so the footer returns to Normal and the
     * flag clears; after a pull-down it is false, and only refreshComplete runs. If recyclerView
     * is still null, the flag stays set.
     */
    public void setList() {
        if (isLoadingMore) {
            if(recyclerView!=null){
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                isLoadingMore = false;
            }
        }
        if(recyclerView!=null){
            recyclerView.refreshComplete();
        }
    }

    protected void setStart() {
        setList();
        if(recyclerView!=null)
            recyclerView.setLoadMoreEnabled(true);
    }
}
