// Stand-in for com.volokh.danylo.video_player_manager.ui.VideoPlayerView (VideoPlayerManager 0.2.0),
// written from its callers: a TextureView that shows one MediaPlayer playback at a time.
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayerWrapper mediaPlayer;
    private Surface surface;
    private String path;
    private int pendingStartPosition = -1;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        listeners.add(listener);
    }

    public void setDataSource(String path) {
        stop();
        this.path = path;
    }

    /** Plays the data source from startPosition (milliseconds), as soon as the surface exists. */
    public void start(int startPosition) {
        if (path == null) {
            return;
        }
        if (surface == null) {
            pendingStartPosition = startPosition;
            return;
        }
        pendingStartPosition = -1;
        mediaPlayer = new MediaPlayerWrapper(listeners);
        mediaPlayer.setSurface(surface);
        mediaPlayer.prepareAndStart(path, startPosition);
    }

    public void stop() {
        pendingStartPosition = -1;
        if (mediaPlayer != null) {
            MediaPlayerWrapper player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (pendingStartPosition >= 0) {
            start(pendingStartPosition);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        stop();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
