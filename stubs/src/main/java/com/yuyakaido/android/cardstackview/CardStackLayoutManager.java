// Stand-in for com.yuyakaido.android.cardstackview.CardStackLayoutManager (CardStackView 2.x), written from
// its callers: lays the adapter's items out as a stack (top card in front, the next ones smaller behind
// it), lets the user drag the top card and swipes it away past a threshold, reporting to a
// CardStackListener. smoothScrollToPosition swipes cards by code; scrollToPosition jumps.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private static final int CANCEL_DURATION = 150;

    private final Context context;
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    /** Kept for callers; this stand-in draws no overlays. */
    private Interpolator overlayInterpolator = new LinearInterpolator();

    private int topPosition;
    private float dx;
    private float dy;
    private int appearedPosition = RecyclerView.NO_POSITION;
    private int targetPosition = RecyclerView.NO_POSITION;
    private ValueAnimator animator;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        if (visibleCount < 1) {
            throw new IllegalArgumentException("VisibleCount must be greater than 0.");
        }
        this.visibleCount = visibleCount;
    }

    /** Offset between stacked cards, in dp. */
    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    /** Scale of each card relative to the one in front of it. */
    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    /** Part of the card's size it must be dragged for a release to swipe it away. */
    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    /** Rotation of the top card when dragged by its full width. */
    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }

    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (topPosition > count) {
            topPosition = count;
        }
        int last = Math.min(topPosition + visibleCount, count);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Back cards first, so the top card is the last child and drawn in front.
        for (int i = last - 1; i >= topPosition; i--) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width, false);
            int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height, false);
            child.measure(widthSpec, heightSpec);
            layoutDecoratedWithMargins(child, left, top, left + getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin,
                    top + getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin);
        }
        updateTransforms();
        if (topPosition < count && topPosition != appearedPosition) {
            appearedPosition = topPosition;
            final View view = findViewByPosition(topPosition);
            final int position = topPosition;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCardAppeared(view, position);
                    }
                });
            }
        }
    }

    private float ratio() {
        float rx = getWidth() > 0 ? Math.abs(dx) / getWidth() : 0;
        float ry = getHeight() > 0 ? Math.abs(dy) / getHeight() : 0;
        return Math.min(1f, Math.max(rx, ry));
    }

    private Direction direction() {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    private void updateTransforms() {
        float density = context.getResources().getDisplayMetrics().density;
        float progress = ratio();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = getPosition(child) - topPosition;
            if (index < 0) {
                // A card just swiped away stays where its animation left it until the next layout.
                continue;
            }
            if (index == 0) {
                child.setTranslationX(dx);
                child.setTranslationY(dy);
                child.setRotation(getWidth() > 0 ? maxDegree * dx / getWidth() : 0);
                child.setScaleX(1f);
                child.setScaleY(1f);
                continue;
            }
            // A dragged top card moves every card behind it one step towards the front.
            float scale = scaleAt(index) + (scaleAt(index - 1) - scaleAt(index)) * progress;
            float offset = (index - progress) * translationInterval * density;
            child.setRotation(0);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(stackFrom == StackFrom.Right ? offset : 0);
            child.setTranslationY(0);
        }
    }

    private float scaleAt(int index) {
        return 1f - index * (1f - scaleInterval);
    }

    private boolean canDrag() {
        return swipeableMethod.canSwipeManually() && animator == null && topPosition < getItemCount();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal && canDrag();
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical && canDrag();
    }

    @Override
    public int scrollHorizontallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return drag(delta, 0);
    }

    @Override
    public int scrollVerticallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return drag(0, delta);
    }

    private int drag(int deltaX, int deltaY) {
        if (!canDrag()) {
            return 0;
        }
        dx -= deltaX;
        dy -= deltaY;
        updateTransforms();
        listener.onCardDragging(direction(), ratio());
        return deltaX != 0 ? deltaX : deltaY;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || animator != null || (dx == 0 && dy == 0)) {
            return;
        }
        Direction direction = direction();
        if (ratio() >= swipeThreshold && directions.contains(direction)) {
            swipe(direction, swipeAnimationSetting.getDuration());
        } else {
            animateTo(0, 0, CANCEL_DURATION, new Runnable() {
                @Override
                public void run() {
                    listener.onCardCanceled();
                }
            });
        }
    }

    private void swipe(final Direction direction, int duration) {
        float toX = dx;
        float toY = dy;
        switch (direction) {
            case Left:
                toX = -getWidth() * 1.5f;
                break;
            case Right:
                toX = getWidth() * 1.5f;
                break;
            case Top:
                toY = -getHeight() * 1.5f;
                break;
            default:
                toY = getHeight() * 1.5f;
                break;
        }
        animateTo(toX, toY, duration, new Runnable() {
            @Override
            public void run() {
                listener.onCardDisappeared(findViewByPosition(topPosition), topPosition);
                topPosition++;
                listener.onCardSwiped(direction);
                requestLayout();
                if (targetPosition > topPosition && topPosition < getItemCount()) {
                    swipe(swipeAnimationSetting.getDirection(), swipeAnimationSetting.getDuration());
                } else {
                    targetPosition = RecyclerView.NO_POSITION;
                }
            }
        });
    }

    private void animateTo(float toX, float toY, int duration, final Runnable onEnd) {
        final float fromX = dx;
        final float fromY = dy;
        final float deltaX = toX - fromX;
        final float deltaY = toY - fromY;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                dx = fromX + deltaX * f;
                dy = fromY + deltaY * f;
                updateTransforms();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                dx = 0;
                dy = 0;
                onEnd.run();
                updateTransforms();
            }
        });
        animator.start();
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount() || animator != null) {
            return;
        }
        topPosition = position;
        dx = 0;
        dy = 0;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= state.getItemCount() || position == topPosition || animator != null) {
            return;
        }
        if (position < topPosition) {
            scrollToPosition(position);
            listener.onCardRewound();
        } else if (swipeableMethod.canSwipeAutomatically()) {
            targetPosition = position;
            swipe(swipeAnimationSetting.getDirection(), swipeAnimationSetting.getDuration());
        }
    }
}
