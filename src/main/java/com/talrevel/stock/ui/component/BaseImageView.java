/*
 * Draws an ImageView's drawable clipped to a mask bitmap that each subclass returns from
 * getBitmap. onDraw renders the drawable into a view-sized ARGB bitmap and applies the mask with
 * DST_IN, so only pixels where the mask has alpha survive. It then paints the result inside a
 * saved layer. The masked result is held through a weak reference and the mask in cachedBitmap;
 * invalidate clears the first and recycles the second, so the next onDraw rebuilds both. In the
 * layout editor the view falls back to plain ImageView drawing.
 */
package com.talrevel.stock.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BaseImageView extends ImageView {

    private static final String LOG_TAG = BaseImageView.class.getSimpleName();
    /**
     * DST_IN keeps the destination (the drawable's pixels) scaled by the source alpha (the mask),
     * dropping everything the mask leaves transparent.
     */
    private static final Xfermode DST_IN_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint;
    private Bitmap cachedBitmap;
    /**
     * Held weakly so the masked result can be reclaimed by the garbage collector; onDraw then
     * rebuilds it from the drawable.
     */
    private WeakReference<Bitmap> drawnBitmapRef;
    protected Context context;

    public BaseImageView(Context context) {
        super(context);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Supplies the mask that is blended at the origin of the view-sized bitmap. It is called again
     * whenever the cached mask is null or recycled.
     */
    public abstract Bitmap getBitmap();

    private void init(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG); // Anti-aliased
    }

    @Override
    public void invalidate() {
        // Dropping the reference forces onDraw to re-render the drawable. The mask is recycled but
        // not nulled, and the isRecycled check in onDraw catches that and fetches a new one.
        drawnBitmapRef = null;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
        }
        super.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            // Offscreen layer the size of the view. restoreToCount in the finally block composites
            // it back even when drawing throws.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                    Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            try {
                Bitmap bitmap = drawnBitmapRef != null ? drawnBitmapRef.get() : null;
                // The bitmap is rebuilt when it was never drawn, was reclaimed or was recycled.
                // With no drawable it stays null and nothing is drawn.
                if (bitmap == null || bitmap.isRecycled()) {
                    final Drawable drawable = getDrawable();
                    if (drawable != null) {
                        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                        final Canvas bitmapCanvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, getWidth(), getHeight());
                        drawable.draw(bitmapCanvas);
                        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                            cachedBitmap = getBitmap();
                        }
                        // reset clears the xfermode left from the previous draw before the mask
                        // pass sets DST_IN.
                        paint.reset();
                        paint.setFilterBitmap(false);
                        paint.setXfermode(DST_IN_XFERMODE);

                        bitmapCanvas.drawBitmap(cachedBitmap, 0, 0, paint);
                        drawnBitmapRef = new WeakReference<Bitmap>(bitmap);
                    }
                }
                if (bitmap != null) {
                    // The mask is already baked into the bitmap, so it is copied to the view with
                    // normal blending.
                    paint.setXfermode(null);
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                }
            } catch (Exception e) {
                System.gc();
                Log.e(LOG_TAG, String.format("Failed to draw, Id :: %s. Error occurred :: %s", getId(), e.toString()));
            } finally {
                canvas.restoreToCount(sc);
            }
        } else {
            super.onDraw(canvas);
        }
    }

}
