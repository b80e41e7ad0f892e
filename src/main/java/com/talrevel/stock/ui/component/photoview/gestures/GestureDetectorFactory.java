/*
 * Builds a gesture detector matched to the running Android API level and sets the given listener
 * on it before returning it.
 */
package com.talrevel.stock.ui.component.photoview.gestures;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

	public static GestureDetector2 create(final Context context, final OnGestureListener listener) {
		GestureDetector2 detector;
		// Checks run from the oldest level upward: below Eclair picks the Cupcake class, Eclair
		// alone the Eclair class, Froyo and newer the Froyo class.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			detector = new CupcakeGestureDetector(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			detector = new EclairGestureDetector(context);
		} else {
			detector = new FroyoGestureDetector(context);
		}
		detector.setOnGestureListener(listener);
		return detector;
	}
}
