/*
 * Keeps one lazily created ExoPlayer SimpleCache in a StoryCache folder and evicts the least
 * recently used entries once the cache passes 512 MiB. It places that folder in external or
 * internal app storage.
 */
package com.talrevel.stock.activity.main.fragment.find.video;

import android.content.Context;
import android.os.Environment;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class ExoPlayerCache {
    private static SimpleCache cache;
    public static SimpleCache getCache(Context context) {
        // The static instance is reused because ExoPlayer allows only one SimpleCache per folder
        // at a time.
        if (cache == null) {
            cache = new SimpleCache(new File(getCacheDir(context), "StoryCache"), new LeastRecentlyUsedCacheEvictor(512 * 1024 * 1024));
        }
        return cache;
    }

    public static File getCacheDir(Context context){
        File cacheDir;
        // External app files are used only when storage is mounted. In either case the folder is
        // created if it is absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(File.separator + context.getExternalFilesDir("exoPlayer").getAbsolutePath());
        } else {
            cacheDir = new File(File.separator + context.getFilesDir().getAbsolutePath() + File.separator + "exoPlayer");
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
