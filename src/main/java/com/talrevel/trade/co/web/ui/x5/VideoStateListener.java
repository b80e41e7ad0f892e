package com.talrevel.trade.co.web.ui.x5;

/**
 * Told when a page's video goes full screen and back: before and after the full-screen view is
 * shown, before and after it is removed.
 */
public interface VideoStateListener {
    void onEnterFullscreen();

    void onFullscreenShown();

    void onExitFullscreen();

    void onFullscreenHidden();
}
