/*
 * Contract for a pull-to-refresh header or footer: its refresh state, pull progress and content
 * size.
 */
package com.talrevel.base.widget.pultorefresh;

public interface ILoadingLayout {

    enum State {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        @Deprecated LOADING,
        NO_MORE_DATA
    }

    State getState();

    void setState(State state);

    void onPull(float scale);

    int getContentSize();

}
