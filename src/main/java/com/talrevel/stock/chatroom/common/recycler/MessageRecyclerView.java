/*
 * RecyclerView for message lists. It forwards recycled rows to an adapter that implements
 * RecycleAwareAdapter, and it swaps an optional empty view with the list as the item count reaches
 * or leaves zero. It reports the first user scroll or tap of each touch gesture once, and it asks
 * for more rows when a scroll settles at the top. It also keeps the first and last visible
 * positions as they stood at the last scroll-state change.
 */
package com.talrevel.stock.chatroom.common.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrevel.stock.chatroom.ui.adapter.RecycleAwareAdapter;

public class MessageRecyclerView extends RecyclerView {

    /**
     * Null when the current adapter does not implement RecycleAwareAdapter, and then recycling is
     * not forwarded.
     */
    private RecycleAwareAdapter recycleAdapter;
    private GestureDetector gestureDetector;
    private UserScrollListener scrollCallback;
    private ScrollTopListener scrollTopListener;
    private View emptyView;
    /**
     * Updated only on scroll-state changes under a LinearLayoutManager; both start at 0.
     */
    private int lastVisiblePosition = 0;
    private int firstVisiblePosition = 0;

    private RecyclerListener recycleListener = new RecyclerListener() {

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (recycleAdapter != null) {
                recycleAdapter.recycleView(holder.itemView);
            }
        }
    };

    /**
     * Set after the first onUserScroll of a gesture and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean scrollNotified = false;
    /**
     * Insertions, removals and full changes check for emptiness again; range changes and moves
     * keep the count and are not handled.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public MessageRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this, so each instance listens for recycling, scroll states and
     * gestures.
     */
    private void initView(Context context) {
        setRecyclerListener(recycleListener);
        addOnScrollListener(scrollTracker);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }


    public int getFirstItemPosition() {
        return firstVisiblePosition;
    }

    public int getLastItemPosition() {
        return lastVisiblePosition;
    }

    private void updateEmptyState() {
        // Does nothing until both an empty view and an adapter are present; setEmptyView and data
        // changes call it again.
        if (emptyView != null && getAdapter() != null) {
            final boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            // Example: zero items shows the empty view and hides the list, and any item does the
            // reverse.
            setVisibility(isEmpty ? GONE : VISIBLE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector sees the event first, so on a tap's ACTION_UP onSingleTapUp can report
        // before the flag is cleared below.
        gestureDetector.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_UP) {
            scrollNotified = false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        recycleAdapter = adapter != null && adapter instanceof RecycleAwareAdapter ? (RecycleAwareAdapter) adapter
                : null;
        // The observer leaves the old adapter before it joins the new one, so only the current
        // adapter's changes update the empty state.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        super.setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    public void setListViewEventListener(UserScrollListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /** The listener hears when a scroll comes to rest at the top of the list. */
    public void setListViewEventListener(ScrollTopListener scrollTopListener) {
        this.scrollTopListener = scrollTopListener;
    }

    OnScrollListener scrollTracker = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) lm;
                lastVisiblePosition = manager.findLastVisibleItemPosition();
                firstVisiblePosition = manager.findFirstVisibleItemPosition();
            }
            // A scroll that stops where the list cannot scroll further up asks for older rows.
            if (newState == SCROLL_STATE_IDLE && scrollTopListener != null && !recyclerView.canScrollVertically(-1)) {
                scrollTopListener.onLoadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only the first callback of a gesture reports; the flag drops the later ones in the
            // same gesture.
            if (!scrollNotified && scrollCallback != null) {
                scrollCallback.onUserScroll();
                scrollNotified = true;
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!scrollNotified && scrollCallback != null) {
                scrollCallback.onUserScroll();
                scrollNotified = true;
            }
            return true;
        }
    }

    public interface UserScrollListener {

        void onUserScroll();

    }

    public interface ScrollTopListener {

        /** The list was scrolled to its top: load the rows before the first one. */
        void onLoadMore();
    }
}
