package com.talrevel.stock.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 可展开/收起的布局: 高度为子视图高度乘以展开比例(0 收起, 1 展开), 切换时以动画过渡.
 * 默认收起.
 */
public class ExpandableLayout extends FrameLayout {

    /**
     * 展开比例变化时回调(动画的每一帧)
     */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }

    private static final int DURATION = 300;

    private float expansion = 0f;
    private boolean expanded = false;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public float getExpansion() {
        return expansion;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        animateTo(true);
    }

    public void collapse() {
        animateTo(false);
    }

    /**
     * 立即展开或收起, 不播放动画
     */
    public void setExpanded(boolean expanded) {
        if (animator != null) {
            animator.cancel();
        }
        this.expanded = expanded;
        setExpansion(expanded ? 1f : 0f);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void animateTo(boolean expand) {
        if (expand == expanded && (animator == null || !animator.isRunning())) {
            return;
        }
        expanded = expand;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(expansion, expand ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setExpansion(float expansion) {
        if (this.expansion == expansion) {
            return;
        }
        this.expansion = expansion;
        setVisibility(expansion == 0f ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!expanded) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int shown = Math.round(height * expansion);
        setMeasuredDimension(getMeasuredWidth(), shown);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(shown - height);
        }
    }
}
