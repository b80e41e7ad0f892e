/*
 * A ListView with pull-to-refresh at the top and load-more at the bottom. The header is inflated
 * with a negative top padding equal to its measured height, so it starts hidden. onTouchEvent
 * turns a downward drag from the top of the list into header padding and moves the state from
 * normal to ready; releasing in the ready state enters refreshing and calls onRefresh.
 * onScrollStateChanged checks whether the end of the list is visible and, if load-more is enabled
 * and not already running, adds the footer and calls onLoadMore. The owner must call
 * onRefreshComplete to end either operation, and scroll callbacks are also passed on to an
 * optional ScrollListener.
 */
package com.talrevel.stock.ui.component.HVScrollView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.loading.NGWLoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新时认定的手滑动距离和实际拉动距离的比值
     */
    public static final float PULL_RATIO = 0.3f;


    private View headerView;//头部view

    private View footerView;//底部view

    private int headerHeight;//头部view的高度

    private int footerHeight;//底部view的高度

    private ImageView arrowImage;//箭头

    private NGWLoadingView loadingView;//进度条

    private TextView hintText;//头部提示

    private TextView lastUpdateText;//最后刷新

    private RotateAnimation flipUpAnimation;//箭头旋转动画（向上）

    private RotateAnimation flipDownAnimation;//箭头旋转动画（向下）

    private OnRefreshListener2 refreshListener;//刷新监听器

    private ScrollListener scrollListener;//滑动监听器

    private int touchDownY;//按下的Y坐标

    private final int STATE_NORMAL = 0;//正常状态

    private final int STATE_READY = 1;//松开刷新状态

    private final int STATE_REFRESHING = 2;//正在刷新状态

    /**
     * Moves from NORMAL to READY to REFRESHING in onTouchEvent, and returns to NORMAL after a
     * refresh only when the collapse animation in onRefreshComplete ends.
     */
    private int state = STATE_NORMAL;//当前状态

    private boolean refreshEnable = true;//是否可刷新

    /**
     * Blocks a second onLoadMore until onRefreshComplete clears it.
     */
    private boolean loadingMore = false;//是否正在加载更多

    private boolean loadMoreEnable = false;//是否可加载更多

    /**
     * A pull must exceed this distance before the header follows the finger.
     */
    private final int touchSlop;//一个最小的手势识别距离

    /**
     * Builds a new formatter on every call and formats the current time for the last-refresh
     * label.
     */
    private String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Called from the two-argument constructor. The view registers itself as its own scroll
     * listener so that load-more detection runs; outside code should use setOnScrollListListener,
     * because setOnScrollListener would replace this listener and stop load-more.
     */
    private void init() {
        setOnScrollListener(this);
        addHeader();
        initAnimations();
        addFooter();
    }

    /**
     * Inflates the load-more footer and adds it to the list.
     */
    private void addFooter() {
        footerView = inflate(getContext(), R.layout.pull_to_load_footer, null);
        addFooterView(footerView);
    }

    private void addHeader() {
        headerView = inflate(getContext(), R.layout.pull_to_refresh_header_new, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
        loadingView = (NGWLoadingView) headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
        hintText = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        lastUpdateText = (TextView) headerView.findViewById(R.id.pull_to_refresh_last_update_time_text);
        headerView.measure(0, 0);//自主测定headerView的宽高
        headerHeight = headerView.getMeasuredHeight();//获取headerView的高度
        headerView.setPadding(0, -headerHeight, 0, 0);//设置paddingTop为负的header高度，使不可见
        addHeaderView(headerView);
    }

    /**
     * Both animations keep their end angle. flipUp leaves the arrow at -180, and flipDown turns it
     * a further half turn to -360, which looks the same as the start.
     */
    private void initAnimations() {
        flipUpAnimation = new RotateAnimation(0, -180,//0度到-180度，逆时针旋转
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,//根据控件在x轴的中心点来旋转控件
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);//根据控件在y轴的中心点来旋转控件
        flipUpAnimation.setDuration(300);//动画执行时间
        flipUpAnimation.setFillAfter(true);//动画执行后，保持动画最后的状态

        flipDownAnimation = new RotateAnimation(-180, -360,//-180度到-360度，逆时针旋转
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,//根据控件在x轴的中心点来旋转控件
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);//根据控件在y轴的中心点来旋转控件
        flipDownAnimation.setDuration(300);//动画执行时间
        flipDownAnimation.setFillAfter(true);//动画执行后，保持动画最后的状态
    }

    /**
     * An absent or empty adapter counts as visible. Otherwise, when the last visible position is
     * near the end, it takes the matching child (limited by the child count) and checks that the
     * child's bottom is not below the list's bottom. A null child, or a last position that is too
     * far back, gives false.
     */
    private boolean isLastItemVisible() {
        final Adapter adapter = getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        // With 20 adapter items, lastItemPosition is 18, and the check below passes once the last
        // visible position reaches 16.
        int lastItemPosition = adapter.getCount() - 2;

        final int lastVisiblePosition = getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 2) {
            final int childIndex = Math.min(lastVisiblePosition - getFirstVisiblePosition(), getChildCount() - 2);
            final View lastVisibleChild = getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= getBottom();
            }
        }

        return false;
    }

    /**
     * The caller sets state first. The refreshing case hides the arrow and shows the loading view;
     * they stay that way until the collapse animation in onRefreshComplete starts.
     */
    private void changeHeaderState() {
        switch (state) {

            case STATE_NORMAL:
                hintText.setText("下拉刷新");
                arrowImage.startAnimation(flipDownAnimation);
                break;

            case STATE_READY:
                hintText.setText("松开刷新");
                arrowImage.startAnimation(flipUpAnimation);
                break;

            case STATE_REFRESHING:
                arrowImage.clearAnimation();
                arrowImage.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);
                hintText.setText("正在刷新...");
                break;
        }
    }

    /**
     * A running load-more takes precedence: the footer is removed and loadingMore is cleared. Only
     * when no load-more is running, and only while refreshing, does the header show a finished
     * message and the time and then slide back up.
     */
    public void onRefreshComplete() { // 如果是更多模式，则在加载完成后移出底部的View
        if (loadingMore) {
            removeFooterView(footerView);
            loadingMore = false;
        } else {
            if (state == STATE_REFRESHING) {
                // Animates the top padding over 250 ms from 0 (header fully shown, as set on
                // release) to -headerHeight (hidden).
                final ValueAnimator animator = ValueAnimator.ofInt(0, -headerHeight);

                animator.setDuration(250);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        headerView.setPadding(0, value, 0, 0);
                    }
                });

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // State goes back to NORMAL only once the header is hidden, so
                        // onTouchEvent still ignores pulls while the header collapses.
                        state = STATE_NORMAL;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Runs when the animator actually starts, which is after the 150 ms delay
                        // below.
                        loadingView.setVisibility(INVISIBLE);
                        arrowImage.setVisibility(INVISIBLE);
                        hintText.setText("刷新完成");
                        lastUpdateText.setText(String.format("最后刷新：%s", getCurrentTime()));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // The collapse starts 150 ms later, posted to the UI thread through the header
                // view.
                headerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animator.start();
                    }
                }, 150);
            }
        }
    }

    /**
     * No logic of its own; it only forwards to the optional listener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(scrollListener!=null){
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All three standard scroll states pass this check, so the end-of-list test runs on every
        // state change.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE ||
                scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                scrollState == OnScrollListener.SCROLL_STATE_FLING) { // 滚动到底部自动加载更多

            // loadingMore is set before the listener is told, so further state changes do not
            // request another page until onRefreshComplete.
            if (isLastItemVisible() && !loadingMore && loadMoreEnable) {
                loadingMore = true;
                addFooterView(footerView);

                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }

            }
        }
        if(scrollListener!=null){
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Handles the pull gesture. Moves that drag the header are reported as handled; every other
     * event falls through to ListView at the end.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pull distances in ACTION_MOVE are measured from this point.
                touchDownY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (state != STATE_REFRESHING) { // 非正在刷新时

                    // For example, with a 100 px header and a 160 px drag, paddingTop is 60. If 60
                    // exceeds the slop, the header padding becomes (int)(60*0.3)=18, and a NORMAL
                    // state turns READY.
                    int yPlus = (int) (ev.getY() - touchDownY);
                    int paddingTop = yPlus - headerHeight;

                    if(paddingTop>-headerHeight&&
                            getFirstVisiblePosition()==0&&paddingTop>touchSlop&&refreshEnable){

                        //下拉布局
                        headerView.setPadding(0, (int)(paddingTop*PULL_RATIO), 0, 0);

                        if (paddingTop >= 0 && state == STATE_NORMAL) { // 当下拉距离已经完整显示头部，并且状态为正常时
                            state = STATE_READY; // 把状态更新为松开刷新
                            changeHeaderState();
                        } else if (paddingTop < 0 && state == STATE_READY) { // 当上拉时并且状态为松开刷新时
                            state = STATE_NORMAL; // 把状态更新为正常
                            changeHeaderState();
                        }

                        // ListView still receives the move before it is reported as handled.
                        super.onTouchEvent(ev);
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // On release, a NORMAL pull snaps the header back out of view. READY shows the
                // header at full height, enters REFRESHING and calls onRefresh. Otherwise, if the
                // end of the list is visible, load-more starts here without adding the footer.
                if (state == STATE_NORMAL && refreshEnable) {
                    headerView.setPadding(0, -headerHeight, 0, 0);
                } else if (state == STATE_READY && refreshEnable) {

                    headerView.setPadding(0, 0, 0, 0);
                    state = STATE_REFRESHING;
                    changeHeaderState();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }

                } else if (isLastItemVisible() && loadMoreEnable && !loadingMore) { // 如果是自动加载时，松开即开始加载

                    loadingMore = true;
                    if (refreshListener != null) {
                        refreshListener.onLoadMore();
                    }

                }
                break;

        }
        return super.onTouchEvent(ev);
    }

    public void setLoadingMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public void setOnRefreshListener(OnRefreshListener2 refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnScrollListListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    /**
     * When this is off, drags no longer move the header and releases no longer change the state.
     */
    public void setRefreshEable(boolean enable) {
        this.refreshEnable = enable;
    }


    public CustomRefreshListView(Context context) {
        this(context, null);
    }

    public CustomRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Uses the paging slop, which is larger than the standard touch slop, so a small drag does
        // not start a pull.
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    /**
     * Both callbacks come from touch or scroll handling on the UI thread, and each must be
     * followed by onRefreshComplete.
     */
    public interface OnRefreshListener2 {

        /**
         * 刷新方法
         */
        void onRefresh();

        /**
         * 加载更多方法
         */
        void onLoadMore();

    }

    /**
     * Receives every scroll callback, after the list's own load-more check.
     */
    public interface ScrollListener {

        /**
         * 此方法用于监听滚动变化；
         *
         * @param firstVisibleItem  第一个可见项
         * @param visibleItemCount  可见项个数
         * @param totalItemCount    总项数
         */
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        /**
         * 此方法用于监听滚动状态改变；
         *
         * @param scrollState 状态：0.停止滚动；1.触摸滚动；2.滚动做出了抛的动作；
         */
        void onScrollStateChanged(AbsListView view, int scrollState);

    }
}
