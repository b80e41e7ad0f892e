package com.talrevel.stock.ui.component.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talrevel.stock.ui.component.spotlight.target.SpotlightTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新手引导层: 盖满整个窗口, 底色上按目标形状挖出(或按 PorterDuff 模式画出)高亮区, 目标的说明视图放在上面.
 * 依次显示各目标; 点在目标上或目标外(按设置)进入下一个, 全部显示完后移除并回调 onEnded.
 */
public class Spotlight {

    private final Activity activity;
    private final List<SpotlightTarget> targets = new ArrayList<>();
    private long duration = 1000L;
    private int overlayColorRes;
    private PorterDuff.Mode porterDuffMode = PorterDuff.Mode.CLEAR;
    private boolean closedOnTouchedOutside = true;
    private boolean closedOnTouchedTarget = true;
    private boolean targetClickable = false;
    private boolean repeatAnimation = false;
    private SpotlightCallback stateListener;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    /** 引导层淡入的时长 */
    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setOverlayColor(int colorRes) {
        this.overlayColorRes = colorRes;
        return this;
    }

    public Spotlight setPorterDuffMode(PorterDuff.Mode mode) {
        this.porterDuffMode = mode;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closed) {
        this.closedOnTouchedOutside = closed;
        return this;
    }

    public Spotlight setClosedOnTouchedTarget(boolean closed) {
        this.closedOnTouchedTarget = closed;
        return this;
    }

    /** 点在目标上的事件是否视为点中(配合 setClosedOnTouchedTarget) */
    public Spotlight setTargetClickable(boolean clickable) {
        this.targetClickable = clickable;
        return this;
    }

    public Spotlight setTargets(SpotlightTarget... targets) {
        this.targets.clear();
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    /** 高亮区的动画是否按目标的 repeatCount 重复 */
    public Spotlight setRepeatAnimation(boolean repeat) {
        this.repeatAnimation = repeat;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(SpotlightCallback listener) {
        this.stateListener = listener;
        return this;
    }

    public void start() {
        if (targets.isEmpty()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final SpotlightView view = new SpotlightView(activity);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).start();
        if (stateListener != null) {
            stateListener.onStarted();
        }
        view.showTarget(0);
    }

    private class SpotlightView extends FrameLayout {
        private final Paint overlayPaint = new Paint();
        private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int index = -1;
        private float value = 1f;
        private ValueAnimator animator;

        SpotlightView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_HARDWARE, null);
            overlayPaint.setColor(overlayColorRes == 0 ? 0xB3000000 : ContextCompat.getColor(context, overlayColorRes));
            shapePaint.setXfermode(new PorterDuffXfermode(porterDuffMode));
        }

        void showTarget(int index) {
            this.index = index;
            removeAllViews();
            final SpotlightTarget target = targets.get(index);
            if (target.getOverlay() != null) {
                if (target.getOverlay().getParent() instanceof ViewGroup) {
                    ((ViewGroup) target.getOverlay().getParent()).removeView(target.getOverlay());
                }
                addView(target.getOverlay(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(target.getDuration());
            if (target.getInterpolator() != null) {
                animator.setInterpolator(target.getInterpolator());
            }
            if (repeatAnimation) {
                animator.setRepeatCount(target.getRepeatCount());
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    value = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    value = 1f;
                    invalidate();
                }
            });
            animator.start();
            if (target.getListener() != null) {
                target.getListener().onStarted(target);
            }
        }

        private void next() {
            SpotlightTarget target = targets.get(index);
            if (target.getListener() != null) {
                target.getListener().onEnded(target);
            }
            if (index + 1 < targets.size()) {
                showTarget(index + 1);
                return;
            }
            if (animator != null) {
                animator.cancel();
            }
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (stateListener != null) {
                stateListener.onEnded();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
            if (index >= 0) {
                SpotlightTarget target = targets.get(index);
                int[] location = new int[2];
                getLocationInWindow(location);
                canvas.save();
                canvas.translate(-location[0], -location[1]);
                target.getShape().draw(canvas, target.getPoint(), value, shapePaint);
                canvas.restore();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_UP || index < 0) {
                return true;
            }
            SpotlightTarget target = targets.get(index);
            int[] location = new int[2];
            getLocationInWindow(location);
            boolean inTarget = target.getShape().contains(target.getPoint(),
                    event.getX() + location[0], event.getY() + location[1]);
            if ((inTarget && targetClickable && closedOnTouchedTarget) || (!inTarget && closedOnTouchedOutside)) {
                next();
            }
            return true;
        }
    }
}
