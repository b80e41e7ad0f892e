/*
 * Produces blurred bitmaps by first shrinking the image to an eighth of its size and then blurring
 * the small copy. blurBitmap blurs with RenderScript's ScriptIntrinsicBlur and blurIntoView with
 * the shared BlurFilterImpl. captureBlurredScreen takes the window's decor view through its
 * drawing cache as the source.
 */
package com.talrevel.stock.tool.blur;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

public class BlurUtil {
	static Bitmap lastBlurred;
	static BlurFilterImpl blurFilter = new BlurFilterImpl();

	public static Bitmap captureBlurredScreen(final Activity activity) {
		View currentView = activity.getWindow().getDecorView();
		currentView.setDrawingCacheEnabled(true);
		currentView.buildDrawingCache(true);
		Bitmap b = currentView.getDrawingCache();
		// Sizes are truncated to ints, e.g. a 1080x1920 decor view gives a 135x240 bitmap.
		Bitmap b2 = Bitmap.createBitmap((int) (b.getWidth() / 8f),
				(int) (b.getHeight() / 8f), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(b2);
		// Scaling the canvas by 1/8 draws the whole capture into the small bitmap, and bitmap
		// filtering smooths the downsampling.
		canvas.scale(1 / 8f, 1 / 8f);
		Paint pt = new Paint();
		pt.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(b, 0, 0, pt);

		// A radius of 10 on the 1/8-size copy spreads over about 80 pixels of the full-size
		// screen.
		return blurBitmap(activity, b2, (int) 10);
	}

	public static void blurIntoView(Bitmap bkg, ImageView imageView, float radius) {

		lastBlurred = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / 8,
				bkg.getHeight() / 8, false);
		// lastBlurred first holds the downscaled copy, then is replaced by the filtered result,
		// which stays referenced statically after it is shown.
		lastBlurred = blurFilter.blurBitmap(lastBlurred, radius);
		imageView.setImageBitmap(lastBlurred);
	}

	@SuppressLint("NewApi")
	public static Bitmap blurBitmap(Context cxt, Bitmap bkg, int radius) {
		// Mutable copy used as the output target, so bkg itself is not changed.
		Bitmap bitmap = bkg.copy(bkg.getConfig(), true);
		RenderScript rs = RenderScript.create(cxt);
		Allocation input = Allocation.createFromBitmap(rs, bkg,
				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		Allocation output = Allocation.createTyped(rs, input.getType());
		ScriptIntrinsicBlur script = ScriptIntrinsicBlur
				.create(rs, Element.U8_4(rs));
		script.setRadius(radius/*
								 * 0 < radius <= 25
								 */);
		script.setInput(input);
		script.forEach(output);
		output.copyTo(bitmap);
		return bitmap;
	}

}
