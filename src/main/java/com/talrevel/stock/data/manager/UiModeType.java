/*
 * Declares UI mode constants and reads the device's UI mode type from the system configuration.
 */
package com.talrevel.stock.data.manager;

import android.content.res.Configuration;
import android.content.res.Resources;

public class UiModeType {
    public static final int MODE_TYPE_11 = 11;

    public static final int MODE_TYPE_12 = 12;

    public static final int MODE_TYPE_13 = 13;

    public static final int MODE_TYPE_14 = 14;

    public static final int MODE_TYPE_15 = 15;

    public static int getUiMode() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // Masking with UI_MODE_TYPE_MASK removes the night-mode bits and keeps only the type, such
        // as Configuration.UI_MODE_TYPE_NORMAL.
        return configuration.uiMode & Configuration.UI_MODE_TYPE_MASK;
    }
}
