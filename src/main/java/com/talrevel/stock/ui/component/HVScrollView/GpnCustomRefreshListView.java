/*
 * A ListView with a pull-to-refresh header and a load-more footer. Both stay in the list and are
 * hidden by a negative top padding equal to their measured height. onTouchEvent turns a downward
 * drag at the top of the list into header padding and state changes, and calls onRefresh on
 * release in the ready state. onScrollStateChanged, when the list comes to rest with its last
 * position visible, reveals the footer, selects past the end and calls onLoadMore.
 * onRefreshComplete must be called to hide the footer or reset the header, and it does this at
 * once, with no animation.
 */
package com.talrevel.stock.ui.component.HVScrollView;

import android.content.Context;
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

public class GpnCustomRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新时认定的手滑动距离和实际拉动距离的比值
     */
    public static final float PULL_RATIO = 0.5f;


    private View headerView;//头部view

    private View footerView;//底部view

    private int headerHeight;//头部view的高度

    private int footerHeight;//底部view的高度

    private ImageView arrowImage;//箭头

    private ProgressBar progressBar;//进度条

    private TextView hintText;//头部提示

    private TextView lastUpdateText;//最后刷新

    private RotateAnimation flipUpAnimation;//箭头旋转动画（向上）

    private RotateAnimation flipDownAnimation;//箭头旋转动画（向下）

    private OnRefreshListener2 listener;//刷新监听器

    private int touchDownY;//按下的Y坐标

    private final int STATE_NORMAL = 0;//正常状态

    private final int STATE_READY = 1;//松开刷新状态

    private final int STATE_REFRESHING = 2;//正在刷新状态

    /**
     * Goes from NORMAL to READY to REFRESHING in onTouchEvent, and back to NORMAL only in
     * onRefreshComplete.
     */
    private int state = STATE_NORMAL;//当前状态

    /**
     * Blocks further onLoadMore calls until onRefreshComplete clears it.
     */
    private boolean loadingMore = false;//是否正在加载

    private boolean loadMoreEnable = false;

    /**
     * A pull must exceed this distance before the header follows the finger.
     */
    private final int touchSlop;

    private void init() {
        setOnScrollListener(this);
        addHeader();
        initAnimations();
        addFooter();
    }

    /**
     * The footer is never removed; it is shown or hidden only by changing its top padding.
     */
    private void addFooter() {
        footerView = inflate(getContext(), R.layout.pull_to_load_footer, null);
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerHeight, 0, 0);
        addFooterView(footerView);
    }

    private void addHeader() {
        headerView = inflate(getContext(), R.layout.pull_to_refresh_header, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
        hintText = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        lastUpdateText = (TextView) headerView.findViewById(R.id.pull_to_refresh_last_update_time_text);
        headerView.measure(0, 0);//自主测定headerView的宽高
        headerHeight = headerView.getMeasuredHeight();//获取headerView的高度
        headerView.setPadding(0, -headerHeight, 0, 0);//设置paddingTop为负的header高度，使不可见
        addHeaderView(headerView);
    }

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
     * The caller sets state first. The refreshing case hides the arrow and shows the progress bar
     * until onRefreshComplete swaps them back.
     */
    private void changeHeaderState(){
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
                progressBar.setVisibility(VISIBLE);
                hintText.setText("正在刷新...");
                break;
        }
    }

    /**
     * Uses the default locale and builds a new formatter on each call.
     */
    private String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * 刷新结束后，将headerView恢复原位；
     */
    public void onRefreshComplete() { // 如果是更多模式，则在加载完成后移出底部的View
        // A pending load-more wins, and only the footer is hidden. Otherwise the header is reset
        // at once, even if no refresh was running, and the arrow is shown again.
        if (loadingMore) {

            footerView.setPadding(0, -footerHeight, 0, 0);
            loadingMore = false;

        } else {

            headerView.setPadding(0, -headerHeight, 0, 0);
            state = STATE_NORMAL;
            progressBar.setVisibility(INVISIBLE);
            arrowImage.setVisibility(VISIBLE);
            hintText.setText("下拉刷新");
            lastUpdateText.setText("最后刷新：" + getCurrentTime());

        }
    }

    /**
     * Required by the listener interface; nothing is done on each scroll.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state triggers load-more, so it starts once the list has stopped at the
        // end.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 滚动到底部自动加载更多

            // Compares with the list's own item count, so the last row the list holds must be on
            // screen.
            if (getLastVisiblePosition() == getCount() - 1 && !loadingMore && loadMoreEnable) {

                loadingMore = true;
                // The footer is revealed before onLoadMore is called, so it shows while the next
                // page loads.
                footerView.setPadding(0, 0, 0, 0);
                setSelection(getCount());

                if (listener != null) {
                    listener.onLoadMore();
                }

            }
        }
    }

    /**
     * Handles the pull gesture. Moves that drag the header are reported as handled, and other
     * events fall through to ListView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (state != STATE_REFRESHING) { // 非正在刷新时

                    // For example, with a 100 px header and a 150 px drag, paddingTop is 50. If 50
                    // exceeds the slop, the header padding becomes (int)(50*0.5)=25, and a NORMAL
                    // state turns READY.
                    int yPlus = (int) (ev.getY() - touchDownY);
                    int paddingTop = yPlus - headerHeight;

                    if(paddingTop>-headerHeight&&
                            getFirstVisiblePosition()==0&&paddingTop>touchSlop){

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
                // On release, a NORMAL pull hides the header again. READY shows it at full height,
                // enters REFRESHING and calls onRefresh. A REFRESHING state is left as it is.
                if (state == STATE_NORMAL) {
                    headerView.setPadding(0, -headerHeight, 0, 0);
                } else if (state == STATE_READY) {
                    headerView.setPadding(0, 0, 0, 0);
                    state = STATE_REFRESHING;
                    changeHeaderState();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;

        }
        return super.onTouchEvent(ev);
    }

    public void setLoadingMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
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

    public GpnCustomRefreshListView(Context context) {
        this(context, null);
    }

    public GpnCustomRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Uses the support-library helper to read the paging slop.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }
}
