// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2): playback goes through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }
}
