/*
 * Callback interface that receives a Bitmap once one is ready.
 */
package com.talrevel.stock.quotes;

import android.graphics.Bitmap;

public interface BitmapCallback {

	void onBitmapReady(Bitmap bitmap);
}
