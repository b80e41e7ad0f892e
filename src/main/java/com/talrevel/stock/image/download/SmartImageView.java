/*
 * An ImageView that loads its picture from a URL in the background. Every setImageUrl overload
 * funnels into the four-argument setImage. That method may show a loading resource, cancels the
 * view's previous task, wraps the URL in a WebImage inside a SmartImageTask, and submits the task
 * to a pool of three threads shared by all instances. When the task completes, the returned bitmap
 * is shown, or the fallback resource if the bitmap is null. mUrl remembers the last non-empty URL
 * accepted, which decides whether the loading image appears again.
 */
package com.talrevel.stock.image.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrevel.stock.MD5.StringUtils;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView
{
    private static final int LOADING_THREADS = 3;
    /**
     * Static, so every view shares the same three workers; cancelAllTasks replaces it rather than
     * leaving it shut down.
     */
    private static ExecutorService threadPool=Executors.newFixedThreadPool(LOADING_THREADS);
    private String mUrl;
    /**
     * The task started by the latest setImage call, kept so that a newer request can cancel it
     * before its result overwrites the newer image.
     */
    private SmartImageTask currentTask;

    public SmartImageView(Context context)
    {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    public  void setImageUrl(String url)
    {
        setImage(url);
    }

    public void setImageUrl(String url, Integer fallbackResource)
    {
        setImage(url, fallbackResource);
    }

    public void setImageUrl(final String url, final Integer fallbackResource, final Integer loadingResource)
    {
        setImage(url, fallbackResource, loadingResource);
    }
    public void setImageUrl(final String url, final Integer fallbackResource, final Integer loadingResource,boolean autoRotate)
    {
        setImage(url,autoRotate,fallbackResource, loadingResource);
    }

    /**
     * Besides validating, stores an accepted URL in mUrl; null or empty input leaves mUrl
     * unchanged.
     */
    private boolean isValidUrl(String newUrl)
    {
        if ((newUrl == null) || (newUrl.equals("")))
            return false;
        this.mUrl = newUrl;
        return true;
    }

    private  void setImage(String url)
    {
        setImage(url, null, null);
    }

    /**
     * The same resource serves as both the loading image and the fallback image.
     */
    private void setImage(final String url, final Integer fallbackResource)
    {
        setImage(url, fallbackResource, fallbackResource);
    }

    private void setImage(String url, final Integer fallbackResource, Integer loadingResource)
    {
        setImage(url, false, fallbackResource, loadingResource);
    }
    private void setImage(String url,boolean autoRotate, final Integer fallbackResource, Integer loadingResource)
    {
        // 首次加载或地址为空时显示加载中图片
        if (loadingResource != null && (mUrl == null || StringUtils.isNull(url)))
            setImageResource(loadingResource);

        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        // An empty URL stops here after the old task was cancelled, so the view keeps whatever it
        // already showed, possibly the loading image.
        if (!isValidUrl(url))
            return;
        this.currentTask = new SmartImageTask(getContext(), new WebImage(this.mUrl,autoRotate));//产生一个实现，并将image类保存到那边去
        this.currentTask.setOnCompleteHandler(new SmartImageTask.OnCompleteHandler() {

            public void onComplete(Bitmap bitmap) {
                // A null bitmap counts as failure; without a fallback the view keeps its current
                // image.
                if (bitmap != null) {
                    SmartImageView.this.setImageBitmap(bitmap);
                } else if (fallbackResource != null)
                {
                    SmartImageView.this.setImageResource(fallbackResource);
                }
            }
        });
        threadPool.execute(this.currentTask);
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param resId
     * @return
     */
    public Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving memory but dropping the
        // alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public static void cancelAllTasks(){
        // shutdownNow interrupts running loads and discards queued ones, and a fresh pool is
        // created so later setImageUrl calls still run.
        threadPool.shutdownNow();
        threadPool = Executors.newFixedThreadPool(LOADING_THREADS);
    }
}
