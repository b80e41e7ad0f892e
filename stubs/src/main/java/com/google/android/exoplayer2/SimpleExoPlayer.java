// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2): playback goes through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A player for one media URI, played by a MediaPlayer. */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private int repeatMode = REPEAT_MODE_OFF;
    private long pendingSeekMs;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private ExoPlaybackException playbackError;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Shows the picture on this surface (PlayerView hands in its SurfaceView's holder). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        if (resetPosition) {
            pendingSeekMs = 0;
        }
        playbackError = null;
        if (!(mediaSource instanceof ExtractorMediaSource) || ((ExtractorMediaSource) mediaSource).getUri() == null) {
            fail("unsupported media source");
            return;
        }
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setDisplay(surfaceHolder);
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> onCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + "/" + extra);
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (VideoListener listener : videoListeners) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (VideoListener listener : videoListeners) {
                    listener.onRenderedFirstFrame();
                }
            }
            return false;
        });
        try {
            Map<String, String> headers = new HashMap<>();
            String userAgent = source.getDataSourceFactory() == null ? null : source.getDataSourceFactory().getUserAgent();
            if (userAgent != null) {
                headers.put("User-Agent", userAgent);
            }
            player.setDataSource(context, source.getUri(), headers);
            player.prepareAsync();
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(true);
            }
            setState(STATE_BUFFERING);
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    private void onPrepared() {
        prepared = true;
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(false);
        }
        applyPlaybackParameters();
        if (pendingSeekMs > 0) {
            mediaPlayer.seekTo((int) pendingSeekMs);
        }
        mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        if (playWhenReady) {
            mediaPlayer.start();
        }
        setState(STATE_READY);
    }

    private void onCompletion() {
        if (repeatMode == REPEAT_MODE_OFF) {
            setState(STATE_ENDED);
        }
    }

    private void fail(String message) {
        prepared = false;
        playbackError = new ExoPlaybackException(message);
        setState(STATE_IDLE);
        for (EventListener listener : listeners) {
            listener.onPlayerError(playbackError);
        }
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void applyPlaybackParameters() {
        if (prepared && Build.VERSION.SDK_INT >= 23) {
            boolean playing = mediaPlayer.isPlaying();
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackParameters.speed));
            if (!playing) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (prepared) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
        for (EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        pendingSeekMs = Math.max(0, positionMs);
        if (prepared) {
            mediaPlayer.seekTo((int) pendingSeekMs);
            if (playbackState == STATE_ENDED) {
                setState(STATE_READY);
            }
        }
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters parameters) {
        playbackParameters = parameters == null ? PlaybackParameters.DEFAULT : parameters;
        applyPlaybackParameters();
        for (EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void stop() {
        pendingSeekMs = getCurrentPosition();
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        videoListeners.clear();
        playbackState = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : C.TIME_UNSET;
    }
}
