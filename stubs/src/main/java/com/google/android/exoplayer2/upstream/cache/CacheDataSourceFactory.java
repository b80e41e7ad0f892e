// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2): playback goes through android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/** Reads through the upstream factory (no caching here). */
public final class CacheDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory upstreamFactory;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory) {
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public String getUserAgent() {
        return upstreamFactory == null ? null : upstreamFactory.getUserAgent();
    }
}
