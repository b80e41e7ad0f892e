/*
 * Base activity for list screens built on an LRecyclerView that has pull-down refresh and a
 * load-more footer. onCreate routes a pull-down to the abstract pullDownRefresh, and a scroll to
 * the end to pullUpRefresh after setting the footer to Loading. The subclass reports each finished
 * request through refreshComplete, setEnd or setStart, and all of them funnel into setList to
 * reset the footer and stop the header animation. RxJava subscriptions passed to addDispose are
 * disposed in onDestroy. The empty-state views are looked up only when layoutRes equals
 * R.layout.commonlist, and that check runs after super.onCreate returns.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemClickListener;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.talrevel.stock.ui.component.lrecyclerview.view.LoadingFooter;
import com.teldavan.library.base.IPresenter;

import io.reactivex.disposables.Disposable;

public abstract class SystemBasicRecyclerActivity extends SystemBasicShareActivity  implements IPresenter {

    protected LRecyclerView recyclerView;
    /**
     * Created lazily by addDispose, so it stays null until the first subscription is registered.
     */
    protected  io.reactivex.disposables.CompositeDisposable compositeDisposable;
    protected LRecyclerViewAdapter adapter = null;
    /**
     * True from a load-more trigger until setList resets the footer, or until a pull-down clears
     * it.
     */
    private boolean loadingMore = false;
    /**
     * Read once in onCreate; it must already hold the content layout id by then, or the
     * empty-state views are never looked up.
     */
    protected int layoutRes;
    /**
     * Stays null unless layoutRes is R.layout.commonlist, and in that case showEmptyView does
     * nothing.
     */
    private RelativeLayout emptyLayout;
    protected ImageView emptyImage;
    protected TextView emptyText;

    protected abstract void pullDownRefresh();

    protected abstract void pullUpRefresh();

    @Override
    public void addDispose(Disposable disposable){
        // After unSubscribe the same disposed container stays in place, and RxJava's
        // CompositeDisposable disposes anything added to it from then on straight away.
        if(compositeDisposable==null){
            compositeDisposable=new  io.reactivex.disposables.CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * Takes effect only when the adapter is already assigned; passing false does not remove a
     * listener set earlier.
     */
    protected void enableItemClick(boolean isTrue){
        if(adapter != null && isTrue){
            adapter.setOnItemClickListener(new OnItemClickListener(){

                @Override
                public void onItemClick(View view, int position) {
                    itemClick(position);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    handleItemLongClick(view, position);
                }
            });
        }
    }

    private void handleItemLongClick(View view, int position) {
    }

    /**
     * Receives the adapter position reported by the item click listener installed in
     * enableItemClick.
     */
    protected abstract void itemClick(int position);

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        if(CommonUtils.getSdkVersion()>=9){
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setRefreshProgressStyle(28);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down starts a fresh load; setList still resets a footer left Loading by
                // a pending load-more.
                loadingMore = false;
                pullDownRefresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is set before the Loading check, so a repeated trigger that returns
                // early still leaves it true for setList to clear.
                loadingMore = true;
                    LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                    // A load-more that is still pending leaves the footer in Loading, so a second
                    // scroll to the end does not start a duplicate request.
                    if(state == LoadingFooter.State.Loading) {
                        return;
                    }

                    // The footer is switched to Loading before the request starts, so any trigger
                    // that arrives while the request runs hits the guard above.
                    RecyclerViewStateUtils.setFooterViewState(SystemBasicRecyclerActivity.this, recyclerView, 5, LoadingFooter.State.Loading, null);
                    pullUpRefresh();
            }
        });
        // Only the shared list layout holds the empty-state views, and any other layout leaves the
        // three fields null.
        if (layoutRes == R.layout.commonlist) {
            emptyLayout = findViewById(R.id.emptyDataLayout);
            emptyImage = findViewById(R.id.emptyDataImg);
            emptyText = findViewById(R.id.emptytext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the registered subscriptions, so their callbacks do not touch views of a
        // destroyed activity.
        unSubscribe();
    }
    public void refreshComplete(){
        setList();
    }
    /**
     * For the last page: the list settles as usual and load-more stays off until setStart turns it
     * back on.
     */
    protected void setEnd(){
        setList();
        recyclerView.setLoadMoreEnabled(false);
    }
    /**
     * This affects only pull-down refresh; load-more keeps its current state.
     */
    protected void setHide(){
        recyclerView.setPullRefreshEnabled(false);
    }
    protected void setShow(){
        recyclerView.setPullRefreshEnabled(true);
    }
    protected void setStart(){
        setList();
        recyclerView.setLoadMoreEnabled(true);
    }
    public void setList() {
        // Either condition is enough. After a pull-down during a pending load-more, onRefresh has
        // already cleared the flag, but the footer is still Loading, so the second test still
        // resets it.
        if(loadingMore || RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            loadingMore = false;
        }
        // Runs on every call, so the header refresh animation ends even when the footer was
        // untouched.
        recyclerView.refreshComplete();
    }

    /**
     * Shows exactly one of the empty view and the list, and never both.
     */
    public void showEmptyView(boolean showBoo) {
        if (emptyLayout == null) {
            return;
        }
        if (showBoo) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unSubscribe() {
        if(compositeDisposable!=null){
            compositeDisposable.dispose();
        }
    }
}
