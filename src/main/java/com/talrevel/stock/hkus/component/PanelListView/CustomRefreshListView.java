/*
 * Extends ListView with a pull-down refresh header and a bottom load-more footer, both hidden by a
 * negative top padding equal to their measured height. onTouchEvent moves the header with the
 * finger and steps through three states: idle, pulled past the header height, and loading.
 * Releasing while pulled switches to loading and calls RefreshListener.onRefresh, while the scroll
 * coming to rest on the last row shows the footer and calls onLoadMore. The host must call
 * finishRefreshing after each finished load-more or refresh to hide the matching view again.
 * Nested scrolling calls are passed straight to a NestedScrollingChildHelper.
 */
package com.talrevel.stock.hkus.component.PanelListView;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrevel.stock.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own scroll listener so that onScrollStateChanged can see the list come to rest at
 * its end.
 */
public class CustomRefreshListView extends ListView implements AbsListView.OnScrollListener, NestedScrollingChild {
    private ImageView arrowImage;
    private RotateAnimation flipDownAnimation;
    private RotateAnimation flipUpAnimation;
    private TextView hintText;
    private View headerView;
    private TextView lastUpdateText;
    private int headerHeight;
    private int footerHeight;
    private ProgressBar progressBar;
    private int startY;
    private final int STATE_IDLE = 0;
    private final int STATE_PULL = 1;
    private final int STATE_LOADING = 2;
    /**
     * Holds only the three STATE_ values; the switches in updateHeaderState and onTouchEvent test
     * the same numbers as plain literals.
     */
    private int state = STATE_IDLE;
    /**
     * Set when the footer is shown and cleared by finishRefreshing; while it is set no second
     * load-more starts, and finishRefreshing closes the footer instead of the header.
     */
    private boolean isLoadingMore;
    private RefreshListener refreshListener;
    private View footerView;
    private boolean loadingMoreEnabled;
    private boolean refreshingEnabled;
    public static final float dragRatio = 0.5F;
    private final int touchSlop;
    private NestedScrollingChildHelper nestedScrollingHelper;

    public CustomRefreshListView(Context context) {
        this(context, (AttributeSet)null);
    }

    public CustomRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isLoadingMore = false;
        this.loadingMoreEnabled = false;
        this.refreshingEnabled = true;
        this.initView();
        // Threshold the drag distance must pass before a drag reveals the header, so small finger
        // jitter does not start a pull.
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        // The helper is created after initView, and the setNestedScrollingEnabled override uses
        // it, so the call below must stay after this line; below API 21 the flag keeps the
        // helper's default.
        this.nestedScrollingHelper = new NestedScrollingChildHelper(this);
        if (Build.VERSION.SDK_INT >= 21) {
            this.setNestedScrollingEnabled(true);
        }

    }

    private void initView() {
        this.setOnScrollListener(this);
        this.setupHeader();
        this.initAnimations();
        this.setupFooter();
    }

    private void setupFooter() {
        this.footerView = View.inflate(this.getContext(), R.layout.pull_to_load_footer, null);
        // measure(0, 0) passes unspecified specs, so the footer reports its natural height; a
        // negative top padding of that size collapses it out of sight, and a padding of 0 shows
        // it.
        this.footerView.measure(0, 0);
        this.footerHeight = this.footerView.getMeasuredHeight();
        this.footerView.setPadding(0, -this.footerHeight, 0, 0);
        this.addFooterView(this.footerView);
    }

    private void setupHeader() {
        this.headerView = View.inflate(this.getContext(), R.layout.pull_to_refresh_header, null);
        this.arrowImage = (ImageView)this.headerView.findViewById(R.id.pull_to_refresh_header_arrow);
        this.progressBar = (ProgressBar)this.headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
        this.hintText = (TextView)this.headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        this.lastUpdateText = (TextView)this.headerView.findViewById(R.id.pull_to_refresh_last_update_time_text);
        this.headerView.measure(0, 0);
        this.headerHeight = this.headerView.getMeasuredHeight();
        this.headerView.setPadding(0, -this.headerHeight, 0, 0);
        this.addHeaderView(this.headerView);
    }

    private void initAnimations() {
        // Pivot type 1 is relative to the view, so the arrow turns about its centre: this one from
        // 0 to -180 degrees, the return one from -180 to -360, back to the start orientation;
        // fillAfter keeps the end angle.
        this.flipUpAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        this.flipUpAnimation.setDuration(300L);
        this.flipUpAnimation.setFillAfter(true);
        this.flipDownAnimation = new RotateAnimation(-180.0F, -360.0F, 1, 0.5F, 1, 0.5F);
        this.flipDownAnimation.setDuration(300L);
        this.flipDownAnimation.setFillAfter(true);
    }

    /**
     * Callers change state first and then call this to match the text and arrow. Loading hides the
     * arrow (4 is INVISIBLE) and shows the progress bar (0 is VISIBLE); finishRefreshing reverses
     * that.
     */
    private void updateHeaderState() {
        switch(this.state) {
            case 0:
                this.hintText.setText("下拉刷新");
                this.arrowImage.startAnimation(this.flipDownAnimation);
                break;
            case 1:
                this.hintText.setText("松开刷新");
                this.arrowImage.startAnimation(this.flipUpAnimation);
                break;
            case 2:
                this.arrowImage.clearAnimation();
                this.arrowImage.setVisibility(4);
                this.progressBar.setVisibility(0);
                this.hintText.setText("正在刷新...");
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone, with a
     * two-digit year.
     */
    private String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * During a load-more only the footer is closed, so if a refresh and a load-more overlap the
     * host must call this twice, first for the footer and then for the header. Otherwise the
     * header is hidden, state returns to idle and the last-update label gets the current time,
     * even when no refresh was running.
     */
    public void finishRefreshing() {
        if (this.isLoadingMore) {
            this.footerView.setPadding(0, -this.footerHeight, 0, 0);
            this.isLoadingMore = false;
        } else {
            this.headerView.setPadding(0, -this.headerHeight, 0, 0);
            this.state = STATE_IDLE;
            this.progressBar.setVisibility(4);
            this.arrowImage.setVisibility(0);
            this.hintText.setText("下拉刷新");
            this.lastUpdateText.setText("最后刷新：" + this.getCurrentTime());
        }

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is idle. getCount includes the header and footer rows, so the test passes
        // when the footer row is the last visible one, that is, at the bottom of the list.
        if (scrollState == 0 && this.getLastVisiblePosition() == this.getCount() - 1 && !this.isLoadingMore && this.loadingMoreEnabled) {
            this.isLoadingMore = true;
            this.footerView.setPadding(0, 0, 0, 0);
            // Selecting one past the last index moves the list to its end, so the footer just
            // revealed comes into view.
            this.setSelection(this.getCount());
            if (this.refreshListener != null) {
                this.refreshListener.onLoadMore();
            }
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        // Actions 0, 1, 2 and 3 are down, up, move and cancel; the down position saved here is the
        // origin for every later move delta.
        switch(event.getAction()) {
            case 0:
                this.startY = (int)event.getY();
                break;
            case 1:
                if (!this.refreshingEnabled) {
                    break;
                }

                // State 1 means the header was dragged fully out, so release starts the refresh:
                // the header is shown at full height, state becomes loading and the listener is
                // called. In state 0 the partly shown header is hidden again.
                switch(this.state) {
                    case 0:
                        this.headerView.setPadding(0, -this.headerHeight, 0, 0);
                        break;
                    case 1:
                        this.headerView.setPadding(0, 0, 0, 0);
                        this.state = 2;
                        this.updateHeaderState();
                        if (this.refreshListener != null) {
                            this.refreshListener.onRefresh();
                        }
                }
            // The release case has no break and falls into this one, which only hides a header left
            // by an unfinished pull, so super still gets the event.
            case 3:
                if (this.state != STATE_LOADING) {
                    this.headerView.setPadding(0, -this.headerHeight, 0, 0);
                }
                if (this.state == STATE_PULL) {
                    this.state = STATE_IDLE;
                    this.updateHeaderState();
                }
            default:
                break;
            case 2:
                // While loading, the header stays where it is and moves only scroll the list.
                if (this.state != 2) {
                    int deltaY = (int)(event.getY() - (float)this.startY);
                    if (!this.refreshingEnabled) {
                        break;
                    }

                    // header top offset: starts fully hidden and follows the finger
                    int height = this.headerHeight;
                    int headerTop = -height + deltaY;
                    // Example with headerHeight 100: deltaY 20 gives headerTop -80 and padding
                    // -40, so 60 pixels of header show; deltaY 150 gives headerTop 50 and padding
                    // 25. State turns to pull once headerTop reaches 0, at deltaY 100, and returns
                    // to idle if dragged back below it. This applies only at the first row and
                    // past touchSlop.
                    if (headerTop > -this.headerHeight && this.getFirstVisiblePosition() == 0 && deltaY > this.touchSlop) {
                        this.headerView.setPadding(0, (int)((float)headerTop * 0.5F), 0, 0);
                        if (headerTop >= 0 && this.state == 0) {
                            this.state = 1;
                            this.updateHeaderState();
                        } else if (headerTop < 0 && this.state == 1) {
                            this.state = 0;
                            this.updateHeaderState();
                        }

                        // super still sees the move so the list's own gesture tracking stays
                        // current, but true is returned whatever it reports.
                        super.onTouchEvent(event);
                        return true;
                    }
                }
        }

        // Every event the drag branch does not consume, including all events while refreshing is
        // off, goes to the list's own scrolling.
        return super.onTouchEvent(event);
    }

    public void setLoadingMoreEnable(boolean enable) {
        this.loadingMoreEnabled = enable;
    }

    /**
     * When false, release and move skip all header handling, though a down still records startY.
     */
    public void setLoadingRefreshEnable(boolean enable) {
        this.refreshingEnabled = enable;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * These overrides pass each call to the helper, which keeps the enabled flag and the
     * nested-scrolling parent; within this class only the constructor calls one of them.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean startNestedScroll(int axes) {
        return this.nestedScrollingHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        this.nestedScrollingHelper.stopNestedScroll();
    }

    public boolean hasNestedScrollingParent() {
        return this.nestedScrollingHelper.hasNestedScrollingParent();
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingHelper.isNestedScrollingEnabled();
    }

    /**
     * onRefresh runs once per release in the pull state, from the touch handler; onLoadMore runs
     * once per arrival at the end, until finishRefreshing clears isLoadingMore.
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
