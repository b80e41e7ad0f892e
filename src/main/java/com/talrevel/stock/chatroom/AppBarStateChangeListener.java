/*
 * Turns the app bar's vertical offset into one of three states and calls onStateChanged only when
 * the state differs from the last one seen. It starts as IDLE, so an app bar resting part-way
 * fires nothing until it reaches either end.
 */
package com.talrevel.stock.chatroom;

import android.support.design.widget.AppBarLayout;

/**
 * Listener for monitoring changes in {@link AppBarLayout} state.
 *
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED,i);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED,i);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE,i);
            }
            state = State.IDLE;
        }
    }

    /**
     * 状态改变回调
     * @param state 状态
     * @param j 偏移量
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state,int j);
}
