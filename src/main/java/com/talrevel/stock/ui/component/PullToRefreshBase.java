package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的容器: 头部在内容上方, 尾部在内容下方, 拉动时整体滚动露出它们.
 * 子类提供可刷新的内容视图, 并说明何时已到顶部/底部.
 *
 * @param <T> 可刷新的内容视图
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * 下拉刷新与上拉加载的回调
     */
    public interface OnPullRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离与手指移动距离之比的倒数(阻尼) */
    private static final float OFFSET_RADIO = 2.0f;
    private static final int SCROLL_DURATION = 250;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final Scroller scroller;
    private final int touchSlop;

    private OnPullRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean beingDragged;
    private float lastMotionY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int loadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
    }

    /**
     * 创建可刷新的内容视图
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容是否已在顶部, 可开始下拉
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 内容是否已在底部, 可开始上拉
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLayout;
    }

    public void setOnRefreshListener(OnPullRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled && !scrollLoadEnabled;
    }

    /**
     * 滑到底部时自动加载(代替上拉加载); 由子类实现
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    /**
     * 下拉刷新结束, 收起头部
     */
    public void onPullDownRefreshComplete() {
        if (headerLayout.getState() == ILoadingLayout.State.REFRESHING) {
            headerLayout.setState(ILoadingLayout.State.RESET);
        }
        smoothScrollTo(0);
    }

    /**
     * 上拉加载结束, 收起尾部
     */
    public void onPullUpRefreshComplete() {
        if (footerLayout.getState() == ILoadingLayout.State.REFRESHING) {
            footerLayout.setState(ILoadingLayout.State.RESET);
        }
        smoothScrollTo(0);
    }

    /**
     * 通知监听者开始上拉加载(子类滑到底部自动加载时也调用)
     */
    protected void startLoading() {
        footerLayout.setState(ILoadingLayout.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void startRefreshing() {
        headerLayout.setState(ILoadingLayout.State.REFRESHING);
        smoothScrollTo(-headerLayout.getHeight());
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private boolean isRefreshing() {
        return headerLayout.getState() == ILoadingLayout.State.REFRESHING
                || footerLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
        refreshableView.layout(0, 0, width, height);
        footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                if (Math.abs(deltaY) > touchSlop) {
                    lastMotionY = event.getY();
                    if (pullRefreshEnabled && deltaY > 0 && isReadyForPullDown()) {
                        beingDragged = true;
                    } else if (isPullLoadEnabled() && deltaY < 0 && isReadyForPullUp()) {
                        beingDragged = true;
                    }
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    return false;
                }
                float deltaY = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                pullBy(deltaY / OFFSET_RADIO);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                onRelease();
                return true;
            default:
                return false;
        }
    }

    private void pullBy(float delta) {
        int scrollY = getScrollY();
        if (scrollY < 0 || (scrollY == 0 && delta > 0)) {
            int newScrollY = Math.min(0, (int) (scrollY - delta));
            scrollTo(0, newScrollY);
            int headerHeight = headerLayout.getHeight();
            headerLayout.onPull(headerHeight == 0 ? 0 : -newScrollY / (float) headerHeight);
            headerLayout.setState(-newScrollY > headerHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        } else if (isPullLoadEnabled()) {
            int newScrollY = Math.max(0, (int) (scrollY - delta));
            scrollTo(0, newScrollY);
            int footerHeight = footerLayout.getHeight();
            footerLayout.onPull(footerHeight == 0 ? 0 : newScrollY / (float) footerHeight);
            footerLayout.setState(newScrollY > footerHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    private void onRelease() {
        if (getScrollY() < 0 && headerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
            startRefreshing();
        } else if (getScrollY() > 0 && footerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
            smoothScrollTo(footerLayout.getHeight());
            startLoading();
        } else {
            headerLayout.setState(ILoadingLayout.State.RESET);
            footerLayout.setState(ILoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int y) {
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 刷新头/加载尾: 一个进度圈与两行文字(状态, 最后更新时间)
     */
    public static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final boolean header;
        private final ProgressBar progressBar;
        private final TextView stateText;
        private final TextView timeText;
        private State state = State.NONE;

        public LoadingLayout(Context context, boolean header) {
            super(context);
            this.header = header;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            addView(progressBar, new LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            stateText = new TextView(context);
            stateText.setTextColor(Color.GRAY);
            stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            timeText = new TextView(context);
            timeText.setTextColor(Color.GRAY);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            timeText.setVisibility(GONE);
            texts.addView(stateText);
            texts.addView(timeText);
            LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = size / 2;
            addView(texts, textParams);
            setState(State.RESET);
        }

        void setLastUpdatedLabel(CharSequence label) {
            timeText.setText(label);
            timeText.setVisibility(header && label != null && label.length() > 0 ? VISIBLE : GONE);
        }

        @Override
        public void setState(State state) {
            if (this.state == state) {
                return;
            }
            this.state = state;
            progressBar.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
            switch (state) {
                case RELEASE_TO_REFRESH:
                    stateText.setText(header ? "松开刷新" : "松开加载更多");
                    break;
                case REFRESHING:
                    stateText.setText(header ? "正在刷新..." : "正在加载...");
                    break;
                case NO_MORE_DATA:
                    stateText.setText("没有更多数据了");
                    break;
                default:
                    stateText.setText(header ? "下拉刷新" : "上拉加载更多");
                    break;
            }
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public void onPull(float pullProgress) {
            stateText.setAlpha(Math.min(1f, 0.3f + pullProgress));
        }

        @Override
        public int getContentSize() {
            return getHeight();
        }
    }
}
