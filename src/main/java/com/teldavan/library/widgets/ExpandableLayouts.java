package com.teldavan.library.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.teldavan.library.R;

/**
 * Animated expandable layout.
 */
public class ExpandableLayouts extends FrameLayout {

    /**
     * animationState tells which way a running animation goes; it is IDLE when none runs.
     */
    private static final int STATE_IDLE       = 0;
    private static final int STATE_EXPANDED   = 1;
    private static final int STATE_COLLAPSED  = 2;

    /**
     * LinearLayout's values 0 and 1, the only ones setOrientation accepts.
     */
    public static final int ORIENTATION_HORIZONTAL     = LinearLayout.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL       = LinearLayout.VERTICAL;

    private static final int DEFAULT_DURATION = 300;

    private int duration = DEFAULT_DURATION;

    private int animationState = STATE_IDLE;
    private float parallax;
    private ValueAnimator animator;
    private int orientation;
    private Interpolator interpolator = new FastOutSlowInInterpolator();
    private float expansion;

    // Listener
    private ExpansionUpdateListener expansionListener;

    public static final String SUPER_STATE_KEY = "super_state";
    public static final String EXPANSION_KEY = "expansion";

    public ExpandableLayouts(Context context) {
        this(context, null);
    }

    public ExpandableLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without attrs the fields keep their Java defaults: expansion 0, parallax 0 and
        // orientation 0, which is horizontal, unlike the vertical XML default.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableLayouts);

            duration = a.getInt(R.styleable.ExpandableLayouts_el_duration, DEFAULT_DURATION);
            expansion = a.getBoolean(R.styleable.ExpandableLayouts_el_expanded, false) ? 1f : 0f;
            orientation = a.getInt(R.styleable.ExpandableLayouts_android_orientation, ORIENTATION_VERTICAL);
            // el_translate_children only sets the default (true gives 1, false gives 0); an
            // explicit el_parallax wins.
            float defaultValue = a.getBoolean(R.styleable.ExpandableLayouts_el_translate_children, true) ?
                    1f : 0f;
            float parallax = a.getFloat(R.styleable.ExpandableLayouts_el_parallax, defaultValue);
            a.recycle();

            // Goes through setParallax so the attribute is clamped to 0 to 1.
            setParallax(parallax);
        }
    }

    /**
     * Animates the layout transition.
     */
    private void animateExpansion(final int endState) {
        // Cancelling fires the old animator's onAnimationCancel, setting IDLE, before the new one
        // starts, so two animators never drive expansion at once.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // Starts from the current expansion, so reversing midway continues from, say, 0.4 instead
        // of jumping to an end.
        animator = ValueAnimator.ofFloat(expansion, endState);
        animator.setInterpolator(interpolator);
        // Duration and interpolator are read here, so their setters affect only the next
        // animation.
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setExpansion(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set at start, so isExpanded and applyExpansion see the target while the
                // animation still runs.
                animationState = endState == 0 ? STATE_COLLAPSED : STATE_EXPANDED;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationState = STATE_IDLE;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationState = STATE_IDLE;
            }

            @Override
            public void onAnimationRepeat(Animator animation) { /* do nothing */ }
        });
        animator.start();
    }

    // Public API
    // ==========

    /**
     * Collapse the layout with animation effect.
     */
    public void collapse() {
        collapse(true);
    }

    /**
     * Collapse the layout with or without animation effect.
     */
    public void collapse(boolean animate) {
        applyExpansion(false, animate);
    }

    /**
     * Expands the layout with animation effect.
     */
    public void expand() {
        expand(true);
    }

    /**
     * Expands the layout with or without animation effect.
     */
    public void expand(boolean animate) {
        applyExpansion(true, animate);
    }

    /**
     * Checks whether is expanded.
     */
    public boolean isExpanded() {
        // True as soon as an expand animation starts, even at expansion 0.1; the tolerance absorbs
        // float error near 1.
        return animationState == STATE_EXPANDED || Math.abs(expansion - 1f) < 0.0001f;
    }

    // Getters
    // =======

    /**
     * Returns the expansion duration.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Returns the expansion factor. Value of {@code 0f} means the view is collapsed,
     * while {@code 1f} means expanded.
     */
    public float getExpansion() {
        return expansion;
    }

    /**
     * Returns the orientation of the expand/collapse action (horizontal/vertical).
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the parallax factor of out-of-bounds child layout.
     *
     * @see #setParallax(float)
     */
    public float getParallax() {
        return parallax;
    }

    /**
     * Checks whether this layout has the translation animation option enabled.
     *
     * @deprecated This method is deprecated in favor of {@link #getParallax()}.
     */
    @Deprecated
    public boolean getTranslateChildren() {
        return parallax > 0f;
    }

    /**
     * Collapse or expand the layout, with or without animation.
     *
     * @param expanded {@code true} if expanding, {@code false} otherwise.
     * @param animate  {@code true} if animating, {@code false} otherwise.
     */
    public void applyExpansion(boolean expanded, boolean animate) {

        // To avoid unwanted expansion request
        if (expanded && (animationState == STATE_EXPANDED || expansion == 1f)) {
            return;
        } else if (!expanded && (animationState == STATE_COLLAPSED || expansion == 0f)) {
            return;
        }

        // Reached only when not already at, or animating toward, the target. An opposite request
        // during an animation reverses it from the current value.
        if (animate) {
            animateExpansion(expanded ? 1 : 0);
        } else {
            setExpansion(expanded ? 1 : 0);
        }
    }

    /**
     * Toggle the layout with animation effect.
     */
    public void toggle() {
        toggle(true);
    }

    /**
     * Toggle the layout with or without animation effect.
     *
     * @param animate {@code true} if animating, {@code false} otherwise.
     */
    public void toggle(boolean animate) {
        // Uses isExpanded, so toggling during an expand animation collapses.
        if (isExpanded()) {
            collapse(animate);
        } else {
            expand(animate);
        }
    }

    // Super class overrides
    // =====================

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Stops at the current expansion; the cancel listener sets the state to IDLE.
        if (animator != null) {
            animator.cancel();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at full size first; only this view's own dimension shrinks.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = orientation == ORIENTATION_HORIZONTAL ? width : height;

        // Hidden only when both collapsed and measured at zero size.
        setVisibility(expansion == 0 && size == 0 ? GONE : VISIBLE);

        // size becomes the hidden part. E.g. height 200 at expansion 0.25: 200 - round(50) = 150
        // hidden, 50 measured.
        size -= Math.round(size * expansion);

        if (parallax > 0) {
            // With 150 hidden, parallax 1 moves vertical children up 150 so their bottom edge
            // shows first; parallax 0.5 moves them 75.
            float offset = size * parallax;

            for (int i = 0, n = getChildCount(); i < n; i++) {
                View child = getChildAt(i);

                if (orientation == ORIENTATION_HORIZONTAL) {
                    // Horizontal children move left in LTR and right in RTL; before API 17 always
                    // left.
                    int direction = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                            && (getLayoutDirection() == LAYOUT_DIRECTION_RTL) ? 1 : -1;
                    child.setTranslationX(offset * direction);
                } else {
                    child.setTranslationY(-offset);
                }
            }
        }

        if (orientation == ORIENTATION_HORIZONTAL) {
            setMeasuredDimension(width - size, height);
        } else {
            setMeasuredDimension(width, height - size);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state coming from onSaveInstanceState, which always returns a
        // Bundle.
        Bundle bundle = (Bundle) state;

        expansion = bundle.getFloat(EXPANSION_KEY);

        super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE_KEY));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle ss = new Bundle();

        // Snaps to 0 or 1 and also overwrites the field: 0.6 while expanding saves 1, 0.6 when
        // idle saves 0.
        expansion = isExpanded() ? 1f : 0f;

        ss.putFloat(EXPANSION_KEY, expansion);
        ss.putParcelable(SUPER_STATE_KEY, superState);

        return ss;
    }

    // Setters
    // =======

    /**
     * Sets the expansion duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Sets whether the layout is expanded or collapsed, withe animation effect.
     *
     * @param expanded {@code true} if expanded, {@code false} otherwise.
     */
    public void setExpanded(boolean expanded) {
        applyExpansion(expanded, true);
    }

    /**
     * Sets the expansion factor.
     *
     * @param expansion Value {@code 0f} means fully collapsed,while {@code 1f} means
     *                  fully expanded.
     */
    public void setExpansion(float expansion) {
        // Equal values return early, so no extra layout pass or listener call.
        if (this.expansion == expansion) {
            return;
        }

        // GONE only at exactly 0; any other value, even 0.01, makes the view visible.
        setVisibility(expansion == 0f ? GONE : VISIBLE);

        this.expansion = expansion;

        requestLayout();

        if (expansionListener != null) {
            // Called on every animation frame with the intermediate value.
            expansionListener.onExpansionUpdate(expansion);
        }
    }

    /**
     * Sets the interpolator used for expansion animation.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Sets the expansion update listener
     */
    public void setOnExpansionUpdateListener(ExpansionUpdateListener listener) {
        expansionListener = listener;
    }

    /**
     * Sets the orientation of expanding/collapsing action.
     *
     * @see #ORIENTATION_HORIZONTAL
     * @see #ORIENTATION_VERTICAL
     */
    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted; the change shows on the next measure, since no layout is
        // requested here.
        if (orientation < 0 || orientation > 1) {
            throw new IllegalArgumentException("Orientation must be either" +
                    " 0 (horizontal) or 1 (vertical)");
        }
        this.orientation = orientation;
    }

    /**
     * Sets the parallax factor for out of bounds child transformation.
     * <p>
     * 0.0 means no parallax transformation will be applied, while 1.0 means
     * full parallax will be applied, e.g. the child layout will be translated
     * as the height/width of the parent layout.
     */
    public void setParallax(float parallax) {
        // Clamped to 0 to 1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        this.parallax = Math.min(1.f, Math.max(0.f, parallax));
    }

    /**
     * Sets whether or not the layout should translate bound child layout.
     */
    public void setTranslateChildren(boolean translate) {
        parallax = translate ? 1f : 0f;
    }

    public interface ExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }
}
