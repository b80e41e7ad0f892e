/*
 * Adapts the trade module's ImageEngine to Glide. Both methods load the Uri into the ImageView,
 * cache on disk with DiskCacheStrategy.ALL, and show the same drawable while loading and on
 * failure. loadGifImage differs only by asGif, which makes Glide decode the source as an animated
 * GIF.
 */
package com.talrevel.stock.trade;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.trade.util.ImageEngine;

public class GlideImageEngine implements ImageEngine {
    @Override
    public void loadImage(Context context, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }
}
