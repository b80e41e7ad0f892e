/*
 * Vertical LinearLayout that scrolls its own content and works with a nested scrolling parent
 * through NestedScrollingChildHelper. onMeasure makes the layout as tall as all its children, so
 * whatever lies outside the visible rect becomes the scroll range. onInterceptTouchEvent sorts a
 * gesture into horizontal or vertical once it passes the touch slop, and it takes over vertical
 * ones. onTouchEvent then splits each drag and fling between this view and the parent using
 * dispatchNestedPreScroll and dispatchNestedPreFling. Flings run on an OverScroller that
 * computeScroll steps through, and it can hand leftover speed to the parent.
 */
package com.gallenia.libs.widget.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.gallenia.libs.log.Tracer;

public class NSChildLayout extends LinearLayout implements NestedScrollingChild{
	
	/**
	 * Gesture not yet classified; set again on every DOWN, UP and CANCEL seen by
	 * onInterceptTouchEvent.
	 */
	private static final int TOUCH_STATE_REST = 0;
	
	/**
	 * Once vertical movement past the slop dominates, every later MOVE is intercepted until UP or
	 * CANCEL.
	 */
	private static final int TOUCH_STATE_VERTICAL_SCROLLING = -1;

	/**
	 * Once horizontal movement past the slop is at least as large as vertical, children keep the
	 * rest of the gesture.
	 */
	private static final int TOUCH_STATE_HORIZONTAL_SCROLLING = 1;

	/**
	 * Output buffers reused by every dispatchNestedPreScroll call in onTouchEvent, together with
	 * mOffset, so no array is allocated per move.
	 */
	private int[] mConsumed = new int[2];
    
	/**
	 * Obtained lazily on the first touch event and released on UP or CANCEL.
	 */
	private VelocityTracker mVelocityTracker = null;
     
	private int[] mOffset = new int[2];

	private NestedScrollingChildHelper mScrollingChildHelper = null;
	
	private OverScroller mScroller = null;
	
	private int mTouchSlop = 0;
	
    private int mTouchState;
    
    /**
     * Slop anchor for onInterceptTouchEvent; it moves only when that axis has passed the slop.
     */
    private float mLastMotionX;
    
    private float mLastMotionY;
	
	/**
	 * When true, computeScroll passes the fling speed to the parent as soon as the scroller
	 * reports overscroll.
	 */
	private boolean mIsSupportScrollDelivery = false;
	
	/**
	 * Previous Y that onTouchEvent uses to compute drag deltas; a DOWN seen in either handler sets
	 * it.
	 */
	private float mLastY = 0;
	
	/**
	 * Shared by all four constructors; it forces vertical orientation whatever the attributes say.
	 */
	private void init(){
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mScroller = new OverScroller(getContext());
		mScrollingChildHelper = new NestedScrollingChildHelper(this);
        mScrollingChildHelper.setNestedScrollingEnabled(true);
        this.setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Scroll range is the measured height minus the visible height, e.g. 2000 measured with 800
	 * visible gives 1200, so true once scrollY reaches 1200.
	 */
	private boolean hasScroll2Bottom(){
		Rect rect = new Rect();
		getLocalVisibleRect(rect);
		int height = getMeasuredHeight();
		int mVisibleHeight = rect.bottom - rect.top;
		int mScrollHeight =  height - mVisibleHeight;
		return getScrollY() >= mScrollHeight;
	}
	
	private void releaseVelocityTracker(){
    	if (mVelocityTracker != null) {
    		mVelocityTracker.clear();
    		mVelocityTracker.recycle();
    		mVelocityTracker = null;
        }
	}
	
	@Override
	public void computeScroll() {
		// Each frame advances the scroller and repaints, which calls this method again until the
		// fling ends.
		if(mScroller.computeScrollOffset()) {

            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
            // The speed is handed over only while the content is not yet at the bottom, and it is
            // sent negated.
            if (mIsSupportScrollDelivery && mScroller.isOverScrolled()) {
                float velocityY = mScroller.getCurrVelocity();
                if (!hasScroll2Bottom()) {
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    dispatchNestedPreFling(0, -velocityY);
                }
            }
        }
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY,
			boolean consumed) {
		return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
			int[] offsetInWindow) {
		return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
			int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	/**
	 * Clamps the fling between scrollY 0 and scrollHeight; invalidate starts the computeScroll
	 * loop.
	 */
	public void fling(int velocityY, int scrollHeight) {
		mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, scrollHeight);
		invalidate();
	}

	public void fling2Bottom(int velocityY) {
		Rect rect = new Rect();
		getLocalVisibleRect(rect);
		int height = getMeasuredHeight();
		int mVisibleHeight = rect.bottom - rect.top;
		int mScrollHeight =  height - mVisibleHeight;
		fling(velocityY, mScrollHeight);
	}

	public boolean hasNestedScrollingParent() {
		return mScrollingChildHelper.hasNestedScrollingParent();
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return mScrollingChildHelper.isNestedScrollingEnabled();
	}

	public boolean isSupportScrollDelivery() {
		return mIsSupportScrollDelivery;
	}
	
	/**
	 * Only decides whether to steal a gesture; it never intercepts on DOWN, UP or CANCEL.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		Tracer.V("ZYL", "Child onInterceptTouchEvent:"+action);
		if(action == MotionEvent.ACTION_DOWN){
			mTouchState = TOUCH_STATE_REST;
			
			mLastMotionY = ev.getY();
			mLastMotionX = ev.getX();
            
			// A nested scroll is started on DOWN even though the event passes to children, so a
			// parent is already engaged if this view later takes over.
			startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
			mLastY = ev.getY();
			return false;
		}
		if(action == MotionEvent.ACTION_MOVE){
			
			if(mTouchState == TOUCH_STATE_HORIZONTAL_SCROLLING){
				return false;
			}
			if(mTouchState == TOUCH_STATE_VERTICAL_SCROLLING){
				return true;
			}
			
			final float x = ev.getX();
            final int xDiff = (int) Math.abs(x - mLastMotionX);
            boolean xMoved = xDiff > mTouchSlop;
            final float y = ev.getY();
            final int yDiff = (int) Math.abs(y - mLastMotionY);
            boolean yMoved = yDiff > mTouchSlop;
            
            // A tie goes horizontal: xDiff 20 and yDiff 20 with slop 8 marks horizontal, and the y
            // test below needs yDiff strictly larger, so it stays horizontal.
            if(xMoved){
            	if(xDiff >= yDiff){
            		mTouchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
            	}
            	mLastMotionX = x;
            }
            
            if(yMoved){
            	if(yDiff > xDiff){
            		mTouchState = TOUCH_STATE_VERTICAL_SCROLLING;
            	}
            	mLastMotionY = y;
            }
            
            // Even the MOVE that first marks vertical returns false; interception starts with the
            // next MOVE.
            return false;
		}
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
			mTouchState = TOUCH_STATE_REST;
			return false;
		}
		return false;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		final int count = getChildCount();
        int height = 0;
        int margin = 0;
        
        int childHeightMeasureSpec;
        int childHeightMeasureSpecSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
            
            childHeightMeasureSpec = getChildMeasureSpec(childHeightMeasureSpecSpec, 0, params.height);
            childView.measure(widthMeasureSpec, childHeightMeasureSpec);
            // GONE children are still measured but add nothing; visible ones add their height plus
            // top and bottom margins.
            if (childView.getVisibility() != View.GONE) {
                height += childView.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            }
            
            margin = childView.getMeasuredWidth();
        }
        // Width follows the parent spec while height is the summed content height, which can
        // exceed the visible area and so creates the scroll range.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mVelocityTracker == null){
    		mVelocityTracker = VelocityTracker.obtain();
    	}
    	// The tracker gets a copy placed at raw screen coordinates, so moving this view while
    	// scrolling does not distort the measured velocity.
    	MotionEvent copyEvent = MotionEvent.obtain(event);
    	copyEvent.setLocation(event.getRawX(), event.getRawY());
    	mVelocityTracker.addMovement(copyEvent);
    	copyEvent.recycle();
		
    	Tracer.V("ZYL", "Child onTouchEvent:"+event.getAction());
		Rect rect = new Rect();
		getLocalVisibleRect(rect);
		int height = getMeasuredHeight();
		int mVisibleHeight = rect.bottom - rect.top;
		// The range is recomputed on every event because the visible rect changes as a parent
		// scrolls this view.
		int mScrollHeight =  height - mVisibleHeight;
			
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:{
				if(!mScroller.isFinished()){
					mScroller.abortAnimation();
				}
				mLastY = y;
				startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				// A positive dy means the finger moved up and content should scroll toward the
				// bottom; a negative dy means toward the top.
				int dy = (int)(mLastY - y);
				if(dy < 0){
					// When moving toward the top, this view uses up its own scroll first, clamped
					// at 0: scrollY 30 with dy -50 scrolls by -30.
					if(getScrollY() > 0){
						if(-dy > getScrollY()){
							scrollBy(0, -getScrollY());	
						}else{
							scrollBy(0, dy);
						}	
					}else if(!dispatchNestedPreScroll(0, dy, mConsumed, mOffset)){
						if(getScrollY() > 0){	//父View的ScrollHeight为0，且本View的滚动条未到顶部
							if(-dy > getScrollY()){
								scrollBy(0, -getScrollY());	
							}else{
								scrollBy(0, dy);
							}	
						}
					}else{
						// When the parent consumed the move, y becomes mLastY, so the anchor does
						// not advance.
						y += dy;
					}
				}else if(dy > 0){
					// When moving toward the bottom, the parent is asked first, and this view
					// scrolls only if the parent declines.
					if (!dispatchNestedPreScroll(0, dy, mConsumed, mOffset)) {
						if(getScrollY() < mScrollHeight){
							// Clamps at the range: range 1200, scrollY 1180 and dy 50 scroll by
							// only 20.
							if(dy > mScrollHeight - getScrollY()){
								scrollBy(0, mScrollHeight - getScrollY());	
							}else{
								scrollBy(0, dy);
							}
						}
					}else{
						y += dy;
					}
				}
				mLastY = y;
				break;
			}
			case MotionEvent.ACTION_UP:{
				// Velocity in pixels per second; a negative Y velocity means an upward swipe.
				mVelocityTracker.computeCurrentVelocity(1000);
				int initVelocityY = (int)mVelocityTracker.getYVelocity();
				if(initVelocityY < 0){//效果上滑，Child View向上fling
					 int velocityY = -initVelocityY;
					 // The parent may take the upward fling; otherwise this view flings only if
					 // already scrolled, up to its hidden height.
					 if(!dispatchNestedPreFling(0, velocityY)){
						if(getScrollY() > 0){
							fling(velocityY, height - (rect.bottom - rect.top));
						}else{
							stopNestedScroll();
						}
					 }
				}else if(initVelocityY > 0){//效果下滑
					// A downward fling is kept by this view while it is scrolled, with a maximum
					// of the current scrollY so it stops at 0; at the top it goes to the parent.
					if(getScrollY() > 0){//Child View向下fling
						fling(-initVelocityY, getScrollY());
					}else{
						 if (!dispatchNestedPreFling(0, -initVelocityY)) {
							 stopNestedScroll();
						}
					}
				}else{
					stopNestedScroll();
				}
				releaseVelocityTracker();
				break;
			}
			case MotionEvent.ACTION_CANCEL:{
				stopNestedScroll();
				releaseVelocityTracker();
				break;
			}
		}
		// Returning true for every action keeps the whole gesture coming to this view.
		return true;
	}

	@Override
	public void setNestedScrollingEnabled(boolean enable) {
		mScrollingChildHelper.setNestedScrollingEnabled(enable);
		
	}

	public void setSupportScrollDelivery(boolean isSupportScrollDelivery) {
		this.mIsSupportScrollDelivery = isSupportScrollDelivery;
	}

	public boolean startNestedScroll(int axes) {
		return mScrollingChildHelper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		mScrollingChildHelper.stopNestedScroll();
	}

	/**
	 * Every constructor runs init so the scroller, touch slop and nested helper exist before any
	 * touch or measure.
	 */
	public NSChildLayout(Context context) {
		super(context);
		init();
	}

	public NSChildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	@SuppressLint("NewApi")
	public NSChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	@SuppressLint("NewApi")
	public NSChildLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

}
