// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2): playback goes through android.media.MediaPlayer.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
