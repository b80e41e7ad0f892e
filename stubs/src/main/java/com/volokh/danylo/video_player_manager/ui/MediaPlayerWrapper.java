// Stand-in for com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper (VideoPlayerManager 0.2.0),
// written from its callers: one android.media.MediaPlayer playback, reported to listeners on the main
// thread.
package com.volokh.danylo.video_player_manager.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.util.List;

public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener {

    public interface MainThreadMediaPlayerListener {
        /** Playback was stopped; the view is idle again. */
        void onVideoStoppedMainThread();

        /** The video is being loaded. */
        void onVideoPreparingMainThread();

        /** A MediaPlayer info event (what is one of MediaPlayer.MEDIA_INFO_*). */
        void onInfoMainThread(int what, int extra);

        void onErrorMainThread(int what, int extra);

        void onVideoCompletionMainThread();

        /** Current playback position in milliseconds, while playing and when stopped. */
        void onVideoPositionChangedMainThread(int position);

        void onVideoSizeChangedMainThread(int width, int height);

        void onBufferingUpdateMainThread(int percent);
    }

    private static final long POSITION_INTERVAL_MS = 1000;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MainThreadMediaPlayerListener> listeners;
    private int startPosition;
    private boolean started;
    private boolean released;

    private final Runnable positionReporter = new Runnable() {
        @Override
        public void run() {
            if (started && !released) {
                notifyPosition(mediaPlayer.getCurrentPosition());
                mainHandler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    public MediaPlayerWrapper(List<MainThreadMediaPlayerListener> listeners) {
        this.listeners = listeners;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void setSurface(Surface surface) {
        if (!released) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** Opens path and starts it from startPosition (milliseconds) once it is ready. */
    public void prepareAndStart(String path, int startPosition) {
        this.startPosition = startPosition;
        for (MainThreadMediaPlayerListener l : listeners) {
            l.onVideoPreparingMainThread();
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /** Stops and releases the player; reports the position reached and then the stop. */
    public void release() {
        if (released) {
            return;
        }
        if (started) {
            notifyPosition(mediaPlayer.getCurrentPosition());
        }
        releasePlayer();
        for (MainThreadMediaPlayerListener l : listeners) {
            l.onVideoStoppedMainThread();
        }
    }

    private void releasePlayer() {
        released = true;
        started = false;
        mainHandler.removeCallbacks(positionReporter);
        mediaPlayer.release();
    }

    private void notifyPosition(int position) {
        for (MainThreadMediaPlayerListener l : listeners) {
            l.onVideoPositionChangedMainThread(position);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (released) {
            return;
        }
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        mp.start();
        started = true;
        mainHandler.postDelayed(positionReporter, POSITION_INTERVAL_MS);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        started = false;
        mainHandler.removeCallbacks(positionReporter);
        for (MainThreadMediaPlayerListener l : listeners) {
            l.onVideoCompletionMainThread();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        for (MainThreadMediaPlayerListener l : listeners) {
            l.onErrorMainThread(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        for (MainThreadMediaPlayerListener l : listeners) {
            l.onInfoMainThread(what, extra);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (MainThreadMediaPlayerListener l : listeners) {
            l.onBufferingUpdateMainThread(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (MainThreadMediaPlayerListener l : listeners) {
            l.onVideoSizeChangedMainThread(width, height);
        }
    }
}
