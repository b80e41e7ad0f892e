/*
 * Reads the UI mode type from the system configuration, for comparison against the constants 11 to
 * 15.
 */
package com.nortavo.trade;

import android.content.res.Configuration;
import android.content.res.Resources;

public class RealFontManager {
    public static final int MI_UI_MODE_TYPE_SCALE_GODZILLA = 11;
    public static final int MI_UI_MODE_TYPE_SCALE_HUGE = 15;
    public static final int MI_UI_MODE_TYPE_SCALE_LARGE = 14;
    public static final int MI_UI_MODE_TYPE_SCALE_MEDIUM = 13;
    public static final int MI_UI_MODE_TYPE_SCALE_SMALL = 12;

    public static int getMiFontSize() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // The mask 15 keeps bits 0 to 3, so uiMode 0x23 yields 3.
        return configuration.uiMode & 15;
    }
}
