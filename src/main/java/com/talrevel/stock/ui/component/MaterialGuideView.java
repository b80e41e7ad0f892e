/*
 * Shows a one-time coach-mark overlay on top of an activity's decor view. The overlay tints the
 * whole screen and cuts a soft-edged circular hole around a target view, with an info layout and a
 * bouncing arrow above the hole. The Builder sets the options and calls show, which returns at
 * once if the preferences record usageId as already shown; otherwise it adds the view and fades it
 * in after a short delay. onDraw computes the hole's center and radius, and the arrow placement
 * and the touch hit test both read those values. Dismissing records usageId, fades out, detaches
 * the view and notifies the listener.
 */
package com.talrevel.stock.ui.component;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.tool.DensityUtils;

public class MaterialGuideView extends RelativeLayout {
    private Context context;

    private boolean animationEnabled;

    private Canvas maskCanvas;

    /**
     * Radius of the hole in pixels. onDraw computes it on every draw, and attachArrow and
     * onTouchEvent read it.
     */
    private int radius;

    private int maskColor;
    private int viewWidth;
    private int viewHeight;

    private Bitmap maskBitmap;
    private View target;
    private Paint maskPaint;

    private View infoLayout;
    private ImageView arrowView;

    private int padding = 0;

    /**
     * Screen coordinates of the target's center. Both stay 0 until onDraw runs with a target set,
     * and the layout listener watches for them to become positive.
     */
    private int centerX;
    private int centerY;

    private OnDismissListener dismissListener;

    /**
     * Radius threshold: a computed radius below this value is replaced by twice this value.
     */
    private int JUSTION_VALUE = 50;
    private boolean touchOutsideDismiss;
    private String usageId;

    /**
     * Keyed by usageId; show checks whether the guide was already shown, and dismiss records that
     * it has been.
     */
    private SharedPreferencesManager preferences;
    /**
     * Created in init, so it posts to the looper of the thread that built the view; the attach
     * runnables and the delayed fade-in run through it.
     */
    private Handler handler;

    public MaterialGuideView(Context context) {
        super(context);
        init(context);
    }

    public MaterialGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaterialGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //AnimationCallbacks
    interface AnimationCallbacks {
        interface OnAnimationStartCallback {
            void onAnimationStart();
        }

        interface OnAnimationEndCallback {
            void onAnimationEnd();
        }
    }

    /**
     * Each option forwards to a private setter on a guide view that exists from the moment the
     * Builder is constructed. target and usageId need to be set before show, because show checks
     * usageId and onDraw needs target to cut the hole.
     */
    public static class Builder {
        private MaterialGuideView guideView;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
            this.guideView = new MaterialGuideView(activity);
        }

        public MaterialGuideView getGuideView() {
            return guideView;
        }

        public Builder maskColor(int color) {
            this.guideView.setMaskColor(color);
            return this;
        }


        public Builder dismissListener(OnDismissListener listener) {
            this.guideView.setOnDismissListener(listener);
            return this;
        }

        /**
         * Calls the private single-argument setPadding, which sets the hole padding, not the
         * View's four-sided padding.
         */
        public Builder padding(int padding) {
            this.guideView.setPadding(padding);
            return this;
        }

        public Builder target(View target) {
            this.guideView.setTarget(target);
            return this;
        }

        public Builder touchOutsideDismiss(boolean touchOutsideDismiss) {
            this.guideView.setTouchOutsideDismiss(touchOutsideDismiss);
            return this;
        }

        public Builder usageId(String usageId) {
            this.guideView.setUsageId(usageId);
            return this;
        }

        public MaterialGuideView show() {
            this.getGuideView().show(this.activity);
            return this.guideView;
        }

    }

    /**
     * Sets the defaults, inflates the info and arrow views without attaching them, prepares the
     * hole paint and registers the layout listener that attaches them.
     */
    private void init(Context context) {
        this.context = context;

        // A RelativeLayout, as a ViewGroup, skips onDraw by default; without this call the mask
        // would never be drawn.
        setWillNotDraw(false);
        // Stays invisible after it is added to the decor view until the delayed fade-in in show
        // makes it visible.
        setVisibility(View.INVISIBLE);

        maskColor = 0x70000000;
        animationEnabled = true;
        touchOutsideDismiss = false;
        padding = 20;
        handler = new Handler();
        preferences = new SharedPreferencesManager(context);

        View rootview = LayoutInflater.from(getContext()).inflate(R.layout.view_material_guide, null);
        this.infoLayout = rootview.findViewById(R.id.rl_info_layout);
        this.arrowView = (ImageView) rootview.findViewById(R.id.iv_material_arrow);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // With DST_IN, the mask keeps its own pixels scaled by this paint's alpha, which is 0, so
        // the circle drawn with it becomes fully transparent. The SOLID blur then adds a 20 px
        // soft edge outside the circle.
        maskPaint.setARGB(0, 255, 0, 0);
        maskPaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        //Blur mask to circle
        maskPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.SOLID));

        // Runs on every layout pass and re-attaches the info layout and the arrow, so the arrow is
        // repositioned once onDraw has set the center.
        getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                attachInfoLayout();
                attachArrow();
                // The listener is removed only after onDraw has produced a positive center; until
                // then each pass re-attaches both views.
                if (centerY > 0 && centerX > 0) {
                    removeLayoutListener(MaterialGuideView.this, this);
                }
            }
        });
    }

    //Preference setters
    private void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    private void setMaskColor(int color) {
        this.maskColor = color;
    }

    private void setTarget(View targetView) {
        this.target = targetView;
    }

    private void setPadding(int padding) {
        this.padding = padding;
    }

    private void setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
    }
    //**** end set methods ****//

    private void dismiss() {
        // usageId is recorded before the fade starts, so the guide will not show again even if the
        // fade never completes.
        preferences.markShown(usageId);
        // After a 300 ms fade to alpha 0, the view is hidden, detached from the decor view, and
        // only then is the dismiss listener notified.
        fadeOut(this, 300, new AnimationCallbacks.OnAnimationEndCallback() {
            public void onAnimationEnd() {
                setVisibility(View.GONE);
                removeFromParent();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

    }

    /**
     * Posted rather than run inline so the view is not changed during the layout pass that
     * triggered it.
     */
    private void attachInfoLayout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // addView throws if the child already has a parent, and this runs on every layout
                // pass, so the view is detached first.
                if (infoLayout.getParent() != null) {
                    ((ViewGroup) infoLayout.getParent()).removeView(infoLayout);
                }

                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                infoLayout.setLayoutParams(params);
                infoLayout.postInvalidate();
                addView(infoLayout);
            }
        });

    }

    private void removeFromParent() {
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    /**
     * Removes a global layout listener using the method name available on the running API level;
     * the name was changed at API 16.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @TargetApi(16)
    public static void removeLayoutListener(View target, OnGlobalLayoutListener layoutListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            target.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            target.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Places a 25 dp arrow centered above the hole and starts its bounce; it is re-added on each
     * call so it picks up the latest center and radius.
     */
    private void attachArrow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (arrowView.getParent() != null) {
                    ((ViewGroup) arrowView.getParent()).removeView(arrowView);
                }

                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.height = DensityUtils.dipToPx(context, 25.0F);
                params.width = DensityUtils.dipToPx(context, 25.0F);
                // Top margin = centerY - radius - arrow height - padding - 40. For example,
                // centerY 500, radius 100, 25 dp at density 2 = 50 px, padding 20: 500 - 100 - 50
                // - 20 - 40 = 290.
                params.setMargins(centerX - params.width / 2, centerY - radius - params.height - padding - 40, 0, 0);
                arrowView.setLayoutParams(params);
                arrowView.postInvalidate();
                addView(arrowView);
                animateArrow(arrowView);
            }

        });
    }

    /**
     * Adds the overlay to the activity's decor view, unless preferences already mark usageId as
     * shown, in which case it adds nothing.
     */
    public void show(Activity activity) {
        //If already shown once, do not show again
        if (preferences.isShown(usageId)) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialGuideView.this);

        // Waits 100 ms, then either fades in over 700 ms, becoming visible as the fade starts at
        // alpha 0, or becomes visible at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animationEnabled) {
                    // Fade in
                    int FADE_IN_TIME = 700;
                    fadeIn(MaterialGuideView.this, FADE_IN_TIME, new AnimationCallbacks.OnAnimationStartCallback() {
                        public void onAnimationStart() {
                            setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }

    /**
     * Redraws the whole mask each frame and recomputes the hole from the target's current screen
     * position, so the hole follows the target if it moves.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Create the initial canvas
        if (maskBitmap == null || canvas == null) {
            if (maskBitmap != null) {
                maskBitmap.recycle();
            }
            // The bitmap is created on the first draw at the size recorded in onMeasure and then
            // reused; a measured width or height of 0 would make createBitmap throw.
            maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }

        //Clean the maskCanvas
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // fill with the mask color
        maskCanvas.drawColor(maskColor);

        // Without a target the full tint is prepared but the method returns before the bitmap is
        // drawn, and the center values are not updated.
        if (target == null) {
            return;
        }

        //Get the target bounds
        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();


        int[] location = new int[2];
        target.getLocationOnScreen(location);

        //Get the exact position of the target
        Rect targetBounds = new Rect(location[0], location[1], location[0] + targetWidth,
                location[1] + targetHeight);

        //Adjust to the biggest size
        radius = targetWidth > targetHeight ? targetWidth / 2 : targetHeight / 2;

        // Half the target's larger side plus half the padding. For example, a 60x40 target with
        // padding 20 gives 30 + 10 = 40; that is below 50, so the radius becomes 100.
        radius = radius + padding / 2;

        if (radius < JUSTION_VALUE) {
            radius = JUSTION_VALUE * 2;
        }

        // These are screen coordinates; the hole is drawn with them directly, and onTouchEvent
        // compares them with raw touch coordinates.
        centerX = targetBounds.left + targetWidth / 2;
        centerY = targetBounds.top + targetHeight / 2;

        //Draw the transparent point
        maskCanvas.drawCircle(centerX, centerY, radius, maskPaint);

        //Draw the mask on the canvas.
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    /**
     * Records the measured size that onDraw uses when it first creates the mask bitmap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }


    /**
     * Acts only on ACTION_UP. With touchOutsideDismiss set, any release dismisses; otherwise only
     * a release inside the hole does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchOutsideDismiss) {
                dismiss();
                return true;
            }

            int x = (int) event.getRawX();

            int y = (int) event.getRawY();

            int dx = Math.abs(centerX - x);
            int dy = Math.abs(centerY - y);

            // Euclidean distance from the hole's center. For example, center (300, 500) and
            // release (360, 580) give dx 60, dy 80, distance 100; with radius 100 the check 100 <
            // 100 fails, so the guide stays.
            int distanceFromFocus = (int) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
            //if the touched point is inside the focus, dismis the view
            if (distanceFromFocus < radius) {
                dismiss();
            }
        }
        // Every event is consumed, DOWN included, so views under the overlay receive no touches
        // while it is shown.
        return true;
    }

    /**
     * Animates alpha from 0 to 1; the callback fires when the animation starts, which is where
     * show makes the view visible.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void fadeIn(View view, long duration, final AnimationCallbacks.OnAnimationStartCallback callback) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(duration);

        fadeIn.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        fadeIn.start();
    }


    /**
     * Animates alpha from 1 to 0 and calls back only on a normal end; a cancelled fade calls
     * nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void fadeOut(View view, long duration, final AnimationCallbacks.OnAnimationEndCallback callback) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        fadeOut.start();
    }

    /**
     * Moves the arrow vertically between 20 and 40 px from its laid-out position over 1 second,
     * reversing forever.
     */
    public void animateArrow(View view) {
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 20f,
                TranslateAnimation.ABSOLUTE, 40f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(mAnimation);
        mAnimation.start();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

}
