package com.talrevel.stock.ui.component.countdown;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文字: 显示剩余时间(时:分:秒, 超过一天时前加"N天"), 每秒刷新, 到零时回调 OnCountdownEndListener.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView countdownView);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView countdownView, long remainTime);
    }

    private static final long TICK = 1000;

    private long endElapsed;
    private long remainTime;
    private boolean running;
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long interval;
    private long lastIntervalRemain;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒数 millis 毫秒
     */
    public void start(long millis) {
        removeCallbacks(ticker);
        endElapsed = SystemClock.elapsedRealtime() + Math.max(0, millis);
        lastIntervalRemain = millis;
        running = true;
        tick();
    }

    /**
     * 按服务端时间戳(秒)倒数到目标时刻
     */
    public void startCountdown(long nowStamp, long targetStamp) {
        start((targetStamp - nowStamp) * 1000);
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    /**
     * 每过 interval 毫秒回调一次剩余时间
     */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.intervalListener = listener;
    }

    private void tick() {
        remainTime = Math.max(0, endElapsed - SystemClock.elapsedRealtime());
        setText(format(remainTime));
        if (intervalListener != null && interval > 0 && lastIntervalRemain - remainTime >= interval) {
            lastIntervalRemain = remainTime;
            intervalListener.onInterval(this, remainTime);
        }
        if (remainTime == 0) {
            running = false;
            if (endListener != null) {
                endListener.onEnd(this);
            }
            return;
        }
        if (running) {
            postDelayed(ticker, Math.min(TICK, remainTime % TICK == 0 ? TICK : remainTime % TICK));
        }
    }

    private static String format(long millis) {
        long totalSeconds = (millis + 999) / 1000;
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "天 " + time : time;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            tick();
        }
    }
}
