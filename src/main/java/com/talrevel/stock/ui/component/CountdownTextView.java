/*
 * Draws a circular countdown: a full ring, a progress arc over the elapsed fraction, and the
 * remaining seconds centred inside. start sets the count and calls run directly. run decrements
 * the count, then either calls onFinish at exactly zero, or invalidates the view and posts itself
 * again one second later. Paints, colours and the radius are static, so an attrs constructor of
 * any instance rewrites them for all instances.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;

/**
 * 用于显示环形计时
 */
public class CountdownTextView extends AppCompatTextView implements Runnable {
    /**
     * Everything marked static here is shared by every CountdownTextView. The paints and radius
     * come from the most recently built view.
     */
    private static final int START_ANGLE = -90;
    private static Paint textPaint;
    private static int textColor = Color.BLACK;
    /**
     * In sp; the constructors multiply it by scaledDensity, so 12 becomes 36 px at a scale of 3.
     */
    private static float textSize = 12;

    private static Paint ringPaint;
    private static Paint progressPaint;


    private boolean running = false;
    /**
     * Read from styleable index 0 in the attrs constructors. It fixes both the bounding square of
     * the ring (2 * radius on a side) and the point where the text is centred.
     */
    private static int radius = 30;
    private static int ringColor = 0xFFFF424A;

    private static int progressColor = 0xFFFFFFFF;
    private static int strokeWidth = 6;

    private float totalSeconds = 60;
    /**
     * Null until start sets it; String.valueOf then yields the text null, which onDraw would
     * print.
     */
    private Long remainingSeconds;
    private float progress;
    private CountdownFinishCallback callback;

    Context context;

    /**
     * Builds no paints and reads no radius; onDraw then uses whatever the static fields hold from
     * an attrs constructor.
     */
    public CountdownTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }
        this.context = context;
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The progress stroke is 1.2 times the ring stroke, 7.2 px against 6, so the arc is wider
        // than the ring it is drawn over.
        progressPaint.setStrokeWidth(strokeWidth * 1.2f);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize
                * getResources().getDisplayMetrics().scaledDensity);

        TypedArray styleable = context.obtainStyledAttributes(attrs,
                R.styleable.CountdownTextView);
        radius = styleable.getDimensionPixelSize(
                0, radius);
        styleable.recycle();
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {
            return;
        }
        this.context = context;
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth * 1.2f);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize
                * getResources().getDisplayMetrics().scaledDensity);

        TypedArray styleable = context.obtainStyledAttributes(attrs,
                R.styleable.CountdownTextView);
        radius = styleable.getDimensionPixelSize(
                0, radius);
        styleable.recycle();
    }

    private void tick() {
        remainingSeconds = remainingSeconds - 1;
        progress = 1.0f - (float) remainingSeconds / totalSeconds;
    }

    private void finish() {
        setRun(false);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * 设置是否运行计时器
     *
     * @param run
     */
    public void setRun(boolean run) {
        this.running = run;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(long remainingSeconds, float totalSeconds) {
        this.totalSeconds = totalSeconds;
        this.remainingSeconds = remainingSeconds;
        this.progress = 1.0f - (float) remainingSeconds / totalSeconds;
        if (!isRunning()) {
            run();
        }
    }

    /**
     * super.onDraw is never called, so TextView's own text is not drawn; only the ring, the arc
     * and the count appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Inset 2 dp on every side of the 2 * radius square, since a stroke is centred on the
        // oval's edge. Both arcs start at -90 degrees, which is twelve o'clock. The progress arc
        // sweeps 360 * progress clockwise, so 0.25 elapsed gives a 90 degree quarter turn.
        RectF oval = new RectF(
                0 + AppEnvironment.dpToPx(2.0f, context),
                0 + AppEnvironment.dpToPx(2.0f, context),
                radius * 2 - AppEnvironment.dpToPx(2.0f, context),
                radius * 2 - AppEnvironment.dpToPx(2.0f, context));

        //画圆环
        canvas.drawArc(oval, START_ANGLE, 360, false, ringPaint); // 初始角度为-90

        //画进度条
        canvas.drawArc(oval, START_ANGLE, (360 * progress), false, progressPaint);


        //画秒数
        String text = String.valueOf(remainingSeconds);
        float textWidth = textPaint.measureText(text);
        // 这个算法是为了让文字的中心点位于圆心
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
        // ascent is negative and descent positive, so their mean is the offset from the baseline
        // to the glyph centre. With ascent -11 and descent 3 the mean is -4, and the baseline sits
        // 4 px below radius, which centres the glyphs vertically. Subtracting half the text width
        // centres them horizontally.
        canvas.drawText(text, radius - textWidth / 2, radius - baseline, textPaint);

    }

    @Override
    public void run() {
        // The first decrement happens on the direct call from start, so start(10, 60) draws 9
        // after the next invalidate.
        setRun(true);
        tick();
        if (remainingSeconds == 0) {
            finish();
        } else {
            invalidate();
            postDelayed(this, 1000L);
        }

    }

    /**
     * Replaces any earlier callback; with none set, finishing only clears the running flag.
     */
    public void setOnFinish(CountdownFinishCallback callBack) {
        this.callback = callBack;
    }

    public interface CountdownFinishCallback {
        // 用于处理倒计时结束事件
        void onFinish();

    }
}
