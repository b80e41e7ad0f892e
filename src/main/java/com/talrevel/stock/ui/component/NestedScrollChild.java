/*
 * RelativeLayout that scrolls its own content under vertical finger drags while taking part in
 * nested scrolling. Every NestedScrollingChild method delegates to a NestedScrollingChildHelper.
 * onTouchEvent turns each move into a pre-scroll offer to the parent and then scrolls the view
 * itself, and scrollTo keeps the scroll within the range that onMeasure sets up.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class NestedScrollChild extends RelativeLayout implements NestedScrollingChild {
	private NestedScrollingChildHelper childHelper;

	private float startY;

	/**
	 * Running total of the window offset the parent reports during pre-scrolls; it is only logged.
	 */
	private int offset;

	private final int[] consumed = new int[2];
	private final int[] offsetInWindow = new int[2];
	private final int[] windowOffset = new int[2];
	private int fixedHeight;
	private String mask = "11111";

	public NestedScrollChild(Context context) {
		this(context, null);
	}

	public NestedScrollChild(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public NestedScrollChild(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		childHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}

	@Override
	public boolean dispatchNestedFling(float vX, float vY, boolean consumed) {
		return childHelper.dispatchNestedFling(vX, vY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float vX, float vY) {
		return childHelper.dispatchNestedPreFling(vX, vY);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
			int[] offsetInWindow) {
		return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return childHelper.hasNestedScrollingParent();
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return childHelper.isNestedScrollingEnabled();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// While fixedHeight is unset, it takes the height from the previous measure pass. Once it
		// is positive, later passes measure with no height limit so the content can grow taller,
		// and that extra height becomes the scroll range.
		if (fixedHeight <= 0) {
			fixedHeight = getMeasuredHeight();
		} else {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();

			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// Positive when the finger moves up; for example, startY 300 and y 280 give dy 20,
			// which scrolls the content 20 pixels down.
			int dy = (int) (startY - y);
			// The parent is offered the move first, but the view scrolls by the full dy in both
			// branches; the parent's answer only changes the logged offset.
			if (startNestedScroll(View.SCROLL_AXIS_VERTICAL) && dispatchNestedPreScroll(0, dy, consumed, offsetInWindow)) {
				offset += offsetInWindow[1];

				scrollBy(0, dy);
				Log.e("wwwconsume", " offset:" + offset);
			} else {

				scrollBy(0, dy);

			}
			Log.e("wwww", dy + "     startY:" + startY + "   y:" + y + "  top:" + getTop());
			// Each move is measured from the previous event, not from the down point.
			startY = y;
			break;
		default:
			break;
		}

		// Consuming every event keeps MOVE events arriving after DOWN.
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Clamps the scroll to 0..(measured height - fixedHeight); for example, 1200 measured and
		// 800 fixed allow 0 to 400.
		int maxY = getMeasuredHeight() - fixedHeight;
		if (y > maxY) {
			y = maxY;
		}
		if (y < 0) {
			y = 0;
		}
		super.scrollTo(x, y);
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		childHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return childHelper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		childHelper.stopNestedScroll();
	}

}
