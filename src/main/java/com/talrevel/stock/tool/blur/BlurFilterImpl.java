package com.talrevel.stock.tool.blur;

import android.graphics.Bitmap;

/**
 * Box blur run three times over rows and columns, which comes close to a Gaussian blur. The
 * source is left as it is and a new bitmap is returned. A radius below 1 returns a copy.
 */
class BlurFilterImpl implements BlurFilter {
	private static final int PASSES = 3;

	@Override
	public Bitmap blurBitmap(Bitmap bmp, float radius) {
		Bitmap result = bmp.copy(Bitmap.Config.ARGB_8888, true);
		int r = (int) radius;
		if (r < 1) {
			return result;
		}
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < PASSES; i++) {
			blurLines(pixels, temp, w, h, r, 1, w);
			blurLines(temp, pixels, h, w, r, w, 1);
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Averages each pixel with r neighbours on both sides along a line, clamping at the ends.
	 * step is the distance between pixels on a line and lineStep the distance between lines.
	 */
	private static void blurLines(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
		int div = r * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, red = 0, green = 0, blue = 0;
			for (int i = -r; i <= r; i++) {
				int c = in[start + clamp(i, length) * step];
				a += c >>> 24;
				red += (c >> 16) & 0xff;
				green += (c >> 8) & 0xff;
				blue += c & 0xff;
			}
			for (int x = 0; x < length; x++) {
				out[start + x * step] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
				int cOut = in[start + clamp(x - r, length) * step];
				int cIn = in[start + clamp(x + r + 1, length) * step];
				a += (cIn >>> 24) - (cOut >>> 24);
				red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
				green += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
				blue += (cIn & 0xff) - (cOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
