// Stand-in for com.zhxh.xcomponentlib.TimeTextView (zhxh xcomponentlib), written from its callers:
// a text view counting down to an end time once a second and reporting when it reaches it.
package com.zhxh.xcomponentlib;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

public class TimeTextView extends AppCompatTextView {

    public interface OnFinishListener {
        void onFinish();
    }

    private long endTimeMillis;
    private boolean running;
    private OnFinishListener onFinishListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endTimeMillis - System.currentTimeMillis();
            if (left <= 0) {
                running = false;
                setText(format(0));
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
                return;
            }
            setText(format(left));
            postDelayed(this, 1000);
        }
    };

    public TimeTextView(Context context) {
        this(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down to the given end time (epoch milliseconds; epoch seconds are accepted too). */
    public void setTimes(long endTime) {
        endTimeMillis = endTime < 100000000000L ? endTime * 1000 : endTime;
        running = true;
        removeCallbacks(ticker);
        ticker.run();
    }

    public void setOnFinish(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (days > 0) {
            return String.format(Locale.getDefault(), "%d天%02d:%02d:%02d", days, hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(ticker);
            ticker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
