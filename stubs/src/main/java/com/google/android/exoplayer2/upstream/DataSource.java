// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2): playback goes through android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    /** Makes data sources; here it tells which user agent requests go out with. */
    interface Factory {
        String getUserAgent();
    }
}
