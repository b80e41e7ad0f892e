package com.gallenia.libs.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads network images into ImageViews (through Glide), with an optional default image shown
 * while loading and on failure.
 */
public class ImageLoader {

    /**
     * How an image is loaded: whether it may be kept in the memory / disk caches.
     */
    public static class Options {
        private boolean mCacheInMemory = true;
        private boolean mCacheOnDisk = true;

        public boolean isCacheInMemory() {
            return mCacheInMemory;
        }

        public Options setCacheInMemory(boolean cacheInMemory) {
            mCacheInMemory = cacheInMemory;
            return this;
        }

        public boolean isCacheOnDisk() {
            return mCacheOnDisk;
        }

        public Options setCacheOnDisk(boolean cacheOnDisk) {
            mCacheOnDisk = cacheOnDisk;
            return this;
        }
    }

    private static ImageLoader sInstance;

    private final Context mContext;

    /** Bitmaps already loaded, by url (an eighth of the app's memory). */
    private final LruCache<String, Bitmap> mBitmapCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private ImageLoader(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context);
        }
        return sInstance;
    }

    /** The bitmap already loaded for url, or null when it has not been loaded (yet). */
    public Bitmap loadBitmap(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = mBitmapCache.get(url);
        // Glide may have given the bitmap back to its pool since.
        if (bitmap != null && bitmap.isRecycled()) {
            mBitmapCache.remove(url);
            return null;
        }
        return bitmap;
    }

    public void loadToImageView(ImageView imageView, String url, Options options) {
        loadToImageView(imageView, url, 0, options);
    }

    public void loadToImageView(ImageView imageView, String url, int defaultImageResource, Options options) {
        if (imageView == null) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(mContext).load(url);
        if (defaultImageResource != 0) {
            request = request.placeholder(defaultImageResource).error(defaultImageResource);
        }
        if (options != null) {
            request = request.skipMemoryCache(!options.isCacheInMemory());
            if (!options.isCacheOnDisk()) {
                request = request.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
        }
        final boolean keepInMemory = options == null || options.isCacheInMemory();
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (keepInMemory && model != null && resource instanceof GlideBitmapDrawable) {
                    Bitmap bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                    if (bitmap != null) {
                        mBitmapCache.put(model, bitmap);
                    }
                }
                return false;
            }
        });
        request.into(imageView);
    }
}
