/*
 * Counts down whole seconds as text by posting itself to the view's message queue once per second.
 * start or startWithOffset set the count and make the first call to run directly. Each run
 * decrements the count, writes it through the format string, and posts itself again. When the
 * count reaches exactly zero it clears the running flag and calls onFinish instead of posting
 * again. With an offset, onTick fires on the second the count equals totalSeconds minus the
 * offset.
 */
package com.talrevel.stock.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talrevel.stock.R;

/**
 * 用于显示倒计时秒数
 */
public class CountdownHKUSTextView extends AppCompatTextView implements Runnable {
    private final int START_ANGLE = -90;
    private Paint textPaint;
    private int textColor = Color.BLACK;
    private float textSize = 12;

    private Paint ringPaint;


    private boolean running = false;
    private int ringWidth = 30;
    private int ringColor = 0xFFFF4C51;

    private int progressColor = 0xFFFFFFFF;
    private int strokeWidth = 6;

    private float totalSeconds = 60;
    /**
     * Boxed and null until start or startWithOffset sets it; tick unboxes it, so run must not be
     * reached before then.
     */
    private Long remainingSeconds;
    private float progress;
    private CountdownHKUSCallback callback;
    /**
     * String.format receives the count as a string, so a count of 9 shows as 9s with this default.
     */
    private String format ="%ss";
    private Paint progressPaint;
    /**
     * Subtracted from totalSeconds to give the second at which onTick fires; with this default and
     * 60 total seconds the target is 61, which a count starting at 60 or less never reaches after
     * decrementing.
     */
    private float offsetSeconds=-1.0f;
    Context context;

    public void setFormat(String format) {
        this.format = format;
    }

    public CountdownHKUSTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CountdownHKUSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        TypedArray styleable = context.obtainStyledAttributes(attrs,
                R.styleable.CountdownHKUSTextView);
        ringWidth = styleable.getDimensionPixelSize(
                0, ringWidth);
        styleable.recycle();
    }

    public CountdownHKUSTextView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {
            return;
        }

        TypedArray styleable = context.obtainStyledAttributes(attrs,
                R.styleable.CountdownHKUSTextView);
        ringWidth = styleable.getDimensionPixelSize(
                0, ringWidth);
        styleable.recycle();
    }

    @SuppressLint("SetTextI18n")
    private void tick() {
        remainingSeconds = remainingSeconds-1;
        // Fraction of the total already elapsed: 45 left of 60 gives 1 - 0.75 = 0.25.
        progress = 1.0f - (float) remainingSeconds / totalSeconds;
        updateText(format, String.valueOf(remainingSeconds));
    }

    private void finish() {
        setRun(false);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void updateText(String format, String content) {
        setText(String.format(format, content));
    }


    /**
     * 设置是否运行计时器
     *
     * @param run
     */
    public void setRun(boolean run) {
        // Only changes the flag that start and startWithOffset read; a run already posted still
        // fires.
        this.running = run;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(long remainingSeconds, float totalSeconds) {
        this.totalSeconds = totalSeconds;
        this.remainingSeconds = remainingSeconds;
        this.progress = 1.0f - (float) remainingSeconds / totalSeconds;

        // If a countdown is already posted, only the fields change and the pending run carries on
        // with the new count. Otherwise the first decrement happens here, so start(10, 60) shows
        // 9s at once.
        if (!isRunning()) {
            run();
        }
    }

    public void startWithOffset(long remainingSeconds, float totalSeconds,
                                float lessSeconds) {
        this.totalSeconds = totalSeconds;
        this.remainingSeconds = remainingSeconds;
        offsetSeconds = lessSeconds;
        this.progress = 1.0f - (float) remainingSeconds / totalSeconds;

        if (!isRunning()) {
            run();
        }
    }

    @Override
    public void run() {
        setRun(true);
        tick();
        // The Long is unboxed and compared as a float: startWithOffset(60, 60, 5) fires onTick
        // when the count reaches 55, on the fifth run.
        if(remainingSeconds == totalSeconds- offsetSeconds){
            if (callback!=null) {
                callback.onTick();
            }

        }
        // Only an exact zero after a decrement stops the reposting, so a count of 1 finishes on
        // the first run.
        if (remainingSeconds == 0) {
            finish();
        } else {
            invalidate();

            postDelayed(this, 1000L);
        }

    }

    public void setOnFinish(CountdownHKUSCallback callBack) {
        this.callback = callBack;
    }

    public interface CountdownHKUSCallback {
        void onFinish();
        void onTick();

    }
}
