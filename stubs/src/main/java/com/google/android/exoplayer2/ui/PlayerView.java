// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2): playback goes through android.media.MediaPlayer.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/** Shows a player's picture in a SurfaceView; child views from the layout sit on top of it. */
public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private Player player;
    private PlaybackPreparer playbackPreparer;
    private PlayerControlView.VisibilityListener controllerVisibilityListener;
    private int controllerShowTimeoutMs = 5000;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) this.player).setVideoSurfaceHolder(null);
        }
        this.player = player;
        if (player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) player).setVideoSurfaceHolder(surfaceView.getHolder());
        }
    }

    public void setPlaybackPreparer(PlaybackPreparer preparer) {
        this.playbackPreparer = preparer;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }

    public int getControllerShowTimeoutMs() {
        return controllerShowTimeoutMs;
    }

    public void setControllerShowTimeoutMs(int timeoutMs) {
        this.controllerShowTimeoutMs = timeoutMs;
    }

    /** There is no built-in controller to hide. */
    public void hideController() {
    }

    /** A plain SurfaceView needs no resume or pause (only a GL surface would). */
    public void onResume() {
    }

    public void onPause() {
    }
}
