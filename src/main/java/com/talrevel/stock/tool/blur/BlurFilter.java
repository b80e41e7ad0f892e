/*
 * Package-private contract that maps a bitmap and a radius to a result bitmap; BlurTask holds its
 * BlurFilterImpl through this type.
 */
package com.talrevel.stock.tool.blur;

import android.graphics.Bitmap;

interface BlurFilter {
	Bitmap blurBitmap(Bitmap bmp, float radius);
}
