package com.talrevel.stock.image.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads one SmartImage on a pool thread and hands the bitmap (null on failure) to the handler on
 * the main thread. A cancelled task delivers nothing.
 */
public class SmartImageTask implements Runnable {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final SmartImage image;
    private OnCompleteHandler onCompleteHandler;
    private volatile boolean cancelled;

    public SmartImageTask(Context context, SmartImage image) {
        this.context = context;
        this.image = image;
    }

    @Override
    public void run() {
        final Bitmap bitmap = image != null ? image.getBitmap(context) : null;
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && onCompleteHandler != null) {
                    onCompleteHandler.onComplete(bitmap);
                }
            }
        });
    }

    public void setOnCompleteHandler(OnCompleteHandler handler) {
        this.onCompleteHandler = handler;
    }

    public void cancel() {
        cancelled = true;
    }

    public interface OnCompleteHandler {
        void onComplete(Bitmap bitmap);
    }
}
