/*
 * Draws a ring status indicator in one of three modes chosen by status. While loading, it draws a
 * spinning arc that grows and shrinks. On success it traces the ring and then a check mark, and on
 * failure it traces the ring and then a two-stroke cross. The loading arc animates itself, because
 * onDraw calls invalidate on every frame. The result drawings are driven by value animators that
 * store 0 to 1 fractions in fields, and onDraw turns each fraction into a partial path with
 * PathMeasure. The two result methods clear earlier paths and fractions before they start.
 */
package com.talrevel.stock.hkus.util.statusview;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.R;

/**
 * 自定义可变样式的Loading、LoadSuccess、LoadFailure的状态视图
 */
public class CustomStatusView extends View {
    /**
     * The actual status of this view
     */
    private StatusEnum status;

    /**
     * Plays first in both result animations, and its value becomes progress, the fraction of the
     * ring that is drawn. It has no duration of its own here; the AnimatorSet that plays it sets
     * one.
     */
    private ValueAnimator progressAnimator;

    private float progress;

    private Paint paint;
    private Path segmentPath;
    private Path circlePath;
    private PathMeasure pathMeasure;

    /*
        CHECK PATHS
     */
    private Path checkPath;

    /*
        CROSS PATHS
     */
    private Path crossPath1;
    private Path crossPath2;

    /*
        Attributes
     */
    // loading color
    private int loadingColor;
    // success color
    private int successColor;
    // failure color
    private int failureColor;
    // Arc Width
    private float strokeWidth;

    private float radius;

    /**
     * 进度条绘制过程中的弧起始角度
     */
    private int arcStartAngle = -90;
    //每次绘制完弧之后重置的开始值
    private int arcResetAngle = -90;

    /**
     * 圆弧的扫过角度
     */
    private int arcSweep = 120;
    /**
     * 动画旋转角度，通过Canvas的旋转变换实现
     */
    private int rotateAngle = 0;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index in the styleable array: 0 failure colour, 1 success colour,
        // 2 loading colour, 3 radius, 4 stroke width. getDimension returns a default unchanged, so
        // the defaults are raw pixels, 6 for the stroke and 100 for the radius.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomStatusView, defStyleAttr, 0);
        loadingColor = a.getColor(2, ContextCompat.getColor(context, R.color.colorPrimary));
        successColor = a.getColor(1, ContextCompat.getColor(context, R.color.load_success));
        failureColor = a.getColor(0, ContextCompat.getColor(context, R.color.load_failure));
        strokeWidth = a.getDimension(4, 6);
        radius = a.getDimension(3, 100);
        a.recycle();

        // initPaint must run after the attribute reads, because it copies loadingColor and
        // strokeWidth into the paint.
        initPaint();
        initPaths();
        initAnimator();
    }

    private void initAnimator() {
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(loadingColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);//设置圆环的宽度
        paint.setStrokeCap(Paint.Cap.ROUND);//设置弧线的圆角
    }

    private void initPaths() {
        circlePath = new Path();
        pathMeasure = new PathMeasure();
        segmentPath = new Path();
        /*
            CHECK PATHS
         */
        checkPath = new Path();
        /*
            CROSS PATHS
         */
        crossPath2 = new Path();
        crossPath1 = new Path();
    }

    /**
     * Fractions for the first cross stroke, the second cross stroke and the check mark. onDraw
     * starts each stroke only once the step before it has reached exactly 1.
     */
    private float crossProgress1;
    private float crossProgress2;
    private float checkProgress;

    /**
     * Runs before each result animation so that the fractions restart at 0 and nothing appended to
     * the paths in an earlier run is drawn again.
     */
    private void resetState() {
        checkProgress = 0;
        progress = 0;
        crossProgress2 = 0;
        crossProgress1 = 0;
        circlePath.reset();
        segmentPath.reset();
        crossPath2.reset();
        crossPath1.reset();
        checkPath.reset();
    }

    /**
     * Plays the ring, then the first cross stroke, then the second, 500 ms each, so the cross is
     * complete 1.5 s after the call.
     */
    private void startFailureAnimation() {
        ValueAnimator crossAnimator1 = ValueAnimator.ofFloat(0, 1);
        crossAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                crossProgress1 = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator crossAnimator2 = ValueAnimator.ofFloat(0, 1);
        crossAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                crossProgress2 = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(crossAnimator1).after(progressAnimator).before(crossAnimator2);
        // Setting the duration on the set gives 500 ms to every child, including the shared
        // progressAnimator.
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private void startSuccessAnimation(AnimatorListenerAdapter animatorListenerAdapter) {
        ValueAnimator checkAnimator = ValueAnimator.ofFloat(0, 1);
        checkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                checkProgress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // The check starts only after the ring is finished. The optional listener is attached to
        // the set, so its end callback fires after the check, about 1 s after the call.
        animatorSet.play(checkAnimator).after(progressAnimator);
        animatorSet.setDuration(500);
        if (animatorListenerAdapter != null) {
            animatorSet.addListener(animatorListenerAdapter);
        }
        animatorSet.start();
    }

    private void setStatus(StatusEnum status) {
        this.status = status;
    }

    public void showLoadFailure() {
        resetState();
        setStatus(StatusEnum.LoadFailure);
        this.startFailureAnimation();
    }

    /**
     * Clears nothing and starts no animator: setting the status and invalidating is enough,
     * because the Loading branch of onDraw keeps requesting redraws.
     */
    public void showLoading() {
        setStatus(StatusEnum.Loading);
        this.invalidate();
    }

    public void showLoadSuccess(AnimatorListenerAdapter animatorListenerAdapter) {
        resetState();
        setStatus(StatusEnum.LoadSuccess);
        this.startSuccessAnimation(animatorListenerAdapter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //把画布的位置移到控件的padding处，这样才会在padding的位置绘制图形。
        canvas.translate(getPaddingLeft(), getPaddingTop());

        //通过status状态来设定不同的绘制
        if (status == StatusEnum.Loading) {
            //起始角度等于重置值时，弧长逐渐变长
            if (arcStartAngle == arcResetAngle) {
                // Worked cycle from the initial values: with the start held at -90, the sweep
                // grows 120, 126, … up to 300 in 30 frames. After that the start advances 6 per
                // frame and the sweep shrinks by 6 while it is above 20, so the tail catches up
                // with the head.
                arcSweep = arcSweep + 6;
            }
            //弧长达到300后，起始角度开始向前追赶
            if (arcSweep >= 300 || arcStartAngle > arcResetAngle) {
                arcStartAngle = arcStartAngle + 6;
                //弧长逐渐缩短，直到20
                if (arcSweep > 20) {
                    arcSweep = arcSweep - 6;
                }
            }

            // After 51 advances the start is -90 + 306 = 216, which is above -90 + 300. Both
            // angles then become 216 % 360 = 216 and the sweep restarts at 20 for the next growth
            // phase.
            if (arcStartAngle > arcResetAngle + 300) {
                //起始角度追上后重置
                arcResetAngle = arcStartAngle = arcStartAngle % 360;
                arcSweep = 20;   //弧长重置为20
            }

            //在画圆弧之前，先来设置旋转中心，其实就是对画布的旋转坐标系更改。
            rotateAngle += 4;//每次绘制的旋转角度
            // Pivot (radius + strokeWidth / 2, radius + strokeWidth / 2) is the centre of the oval
            // below in padding-shifted coordinates, so the arc spins in place.
            canvas.rotate(rotateAngle, radius + strokeWidth / 2, radius + strokeWidth / 2);//这个旋转完了是顺时针旋转，即往右边旋转。
            // The oval is inset by half the stroke, so the whole stroke fits in a square of side
            // radius * 2 + strokeWidth, which is the size onMeasure requests.
            RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, radius * 2 + strokeWidth / 2, radius * 2 + strokeWidth / 2); // 圆弧外围矩形区域
            canvas.drawArc(oval, arcStartAngle, arcSweep, false, paint);
            invalidate();//重绘 从而形成了一种罗圈转的效果。
        } else if (status == StatusEnum.LoadSuccess) {
            paint.setColor(successColor);
            // The centre uses getWidth() / 2 for both x and y. A circle is appended on every
            // frame, but PathMeasure measures only the first contour, so the length stays one
            // circumference; progress 0.25 cuts the first quarter of it.
            circlePath.addCircle(getWidth() / 2, getWidth() / 2, radius, Path.Direction.CW);
            pathMeasure.setPath(circlePath, false);
            pathMeasure.getSegment(0, progress * pathMeasure.getLength(), segmentPath, true);//截取已完成进度的一段路径
            canvas.drawPath(segmentPath, paint);
            // The exact comparison works because the animator's last frame sets progress to 1; no
            // check is drawn before then.
            if (progress == 1) {
                // Integer division rounds each coordinate down. For a width of 200, the check runs
                // from (75, 100) down to (100, 120) and then up to (132, 80).
                checkPath.moveTo(getWidth() / 2 / 4 * 3, getWidth() / 2);
                checkPath.lineTo(getWidth() / 2, getWidth() / 5 * 3);
                checkPath.lineTo(getWidth() / 3 * 2, getWidth() / 5 * 2);
                pathMeasure.nextContour();
                pathMeasure.setPath(checkPath, false);
                pathMeasure.getSegment(0, checkProgress * pathMeasure.getLength(), segmentPath, true);
                canvas.drawPath(segmentPath, paint);
            }
        } else {
            paint.setColor(failureColor);
            circlePath.addCircle(getWidth() / 2, getWidth() / 2, radius, Path.Direction.CW);
            pathMeasure.setPath(circlePath, false);
            pathMeasure.getSegment(0, progress * pathMeasure.getLength(), segmentPath, true);//截取已完成进度的一段路径
            canvas.drawPath(segmentPath, paint);
            if (progress == 1) {
                // For a width of 300, this stroke runs from (200, 100) to (100, 200). The second
                // stroke runs from (100, 100) to (200, 200).
                crossPath1.moveTo(getWidth() / 3 * 2, getWidth() / 3);
                crossPath1.lineTo(getWidth() / 3, getWidth() / 3 * 2);
                pathMeasure.nextContour();
                pathMeasure.setPath(crossPath1, false);
                pathMeasure.getSegment(0, crossProgress1 * pathMeasure.getLength(), segmentPath, true);
                canvas.drawPath(segmentPath, paint);
            }
            if (crossProgress1 == 1) {
                crossPath2.moveTo(getWidth() / 3, getWidth() / 3);
                crossPath2.lineTo(getWidth() / 3 * 2, getWidth() / 3 * 2);
                pathMeasure.nextContour();
                pathMeasure.setPath(crossPath2, false);
                pathMeasure.getSegment(0, crossProgress2 * pathMeasure.getLength(), segmentPath, true);
                canvas.drawPath(segmentPath, paint);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // AT_MOST and UNSPECIFIED both get the content size. For example, radius 100, stroke 6 and
        // 10 px padding on each side give 226.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = (int) (getPaddingLeft() + getPaddingRight() + radius * 2 + strokeWidth);
        }

        int heightSize;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + strokeWidth);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

}
