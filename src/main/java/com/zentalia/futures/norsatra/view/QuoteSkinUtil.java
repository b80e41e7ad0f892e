/*
 * Reads the lightSkin flag from private preferences, defaulting to false.
 */
package com.zentalia.futures.norsatra.view;

import android.content.Context;

public class QuoteSkinUtil {

	public static boolean isLightSkin(Context context){
		return context.getSharedPreferences("LANYISTR",Context.MODE_PRIVATE).getBoolean("lightSkin",false);
	}
}
