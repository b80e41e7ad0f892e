package com.talrevel.stock.ui.component.lrecyclerview.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.talrevel.stock.ui.component.lrecyclerview.view.LoadingFooter;

/**
 * 支持下拉刷新、滑到底部加载更多的 RecyclerView，需配合 LRecyclerViewAdapter 使用
 */
public class LRecyclerView extends RecyclerView {

    /**
     * 滚动回调，distanceX/distanceY 为累计滚动距离
     */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    /** 拖动距离与头部高度之比 */
    private static final float DRAG_RATE = 2f;

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener scrollListener;
    private View emptyView;
    private int refreshProgressStyle;
    private int arrowImageRes;

    private final FrameLayout refreshHeader;
    private final ProgressBar refreshProgress;
    private final int refreshHeight;
    private final LoadingFooter loadingFooter;

    private float lastY = -1;
    private int scrolledX;
    private int scrolledY;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        refreshHeader = new FrameLayout(context);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshProgress = new ProgressBar(context);
        int size = (int) (30 * context.getResources().getDisplayMetrics().density);
        refreshHeader.addView(refreshProgress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        loadingFooter = new LoadingFooter(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) old).getInnerAdapter().unregisterAdapterDataObserver(emptyObserver);
        } else if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        if (adapter instanceof LRecyclerViewAdapter) {
            LRecyclerViewAdapter lAdapter = (LRecyclerViewAdapter) adapter;
            lAdapter.setRefreshHeader(refreshHeader);
            lAdapter.setLoadingFooter(loadingFooter);
            lAdapter.getInnerAdapter().registerAdapterDataObserver(emptyObserver);
        } else if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        updateEmptyView();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled) {
            setHeaderHeight(0);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingFooter.setState(LoadingFooter.State.Normal);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /** 记下调用方选的进度样式；刷新头统一用系统进度圈显示 */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    /** 记下调用方选的下拉箭头图；刷新头统一用系统进度圈显示，不画箭头 */
    public void setArrowImageView(int resId) {
        arrowImageRes = resId;
    }

    public void setmRefresHeaderTextColor(int color) {
        setRefresHeaderLoadingViewColor(color);
    }

    public void setRefresHeaderLoadingViewColor(int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            refreshProgress.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    /** 展开刷新头并回调刷新 */
    public void forceToRefresh() {
        if (refreshing || !pullRefreshEnabled) {
            return;
        }
        scrollToPosition(0);
        startRefresh();
    }

    /** 刷新或加载更多结束 */
    public void refreshComplete() {
        refreshing = false;
        animateHeaderTo(0);
        if (loadingFooter.getState() == LoadingFooter.State.Loading) {
            loadingFooter.setState(LoadingFooter.State.Normal);
        }
    }

    LoadingFooter getLoadingFooter() {
        return loadingFooter;
    }

    private void startRefresh() {
        refreshing = true;
        animateHeaderTo(refreshHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private int getHeaderHeight() {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        return lp == null ? 0 : Math.max(lp.height, 0);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = Math.max(height, 0);
        refreshHeader.setLayoutParams(lp);
    }

    private void animateHeaderTo(int target) {
        ValueAnimator animator = ValueAnimator.ofInt(getHeaderHeight(), target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0 && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && refreshListener != null && isOnTop()) {
                    int height = getHeaderHeight();
                    if (deltaY > 0 || height > 0) {
                        setHeaderHeight(height + (int) (deltaY / DRAG_RATE));
                        if (getHeaderHeight() > 0) {
                            return false;
                        }
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() >= refreshHeight && refreshListener != null) {
                        startRefresh();
                    } else {
                        animateHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX = Math.max(scrolledX + dx, 0);
        scrolledY = Math.max(scrolledY + dy, 0);
        if (scrollListener != null) {
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(scrolledX, scrolledY);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && loadMoreListener != null && !refreshing
                && isAtBottom()) {
            loadMoreListener.onLoadMore();
        }
    }

    private boolean isAtBottom() {
        LayoutManager lm = getLayoutManager();
        Adapter adapter = getAdapter();
        if (lm == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            last = 0;
            for (int p : positions) {
                last = Math.max(last, p);
            }
        } else {
            return false;
        }
        return last >= adapter.getItemCount() - 1 && lm.getChildCount() > 0;
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        int count = 0;
        if (adapter instanceof LRecyclerViewAdapter) {
            count = ((LRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount();
        } else if (adapter != null) {
            count = adapter.getItemCount();
        }
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}
