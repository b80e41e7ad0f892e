/*
 * Allows a click only when at least `minDelay` milliseconds have passed since the previous check;
 * every call, allowed or not, restarts the timer, so steady rapid tapping stays blocked.
 */
package com.talrevel.stock.mask;

/**
 * 防止短时间内重复点击的工具类
 *
 */

public class ClickThrottle {
    private int minDelay = 1000;
    private long lastClickTime;

    public ClickThrottle(int min_click_delay_time) {
        minDelay = min_click_delay_time;
    }

    public boolean isClickAllowed() {

        long currentTime = System.currentTimeMillis();
        boolean allow = (currentTime - lastClickTime) >= minDelay;
        lastClickTime = currentTime;
        return allow;
    }
}
