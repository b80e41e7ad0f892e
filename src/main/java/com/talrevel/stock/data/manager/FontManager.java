/*
 * Reads the system configuration's UI mode and reports its type bits so they can be compared with
 * the constants below.
 */
package com.talrevel.stock.data.manager;

import android.content.res.Configuration;
import android.content.res.Resources;

public class FontManager {
    //模式
    public static final int MI_UI_MODE_TYPE_SCALE_GODZILLA = 0xB;
    public static final int MI_UI_MODE_TYPE_SCALE_SMALL = 0xC;
    public static final int MI_UI_MODE_TYPE_SCALE_MEDIUM = 0xD;
    public static final int MI_UI_MODE_TYPE_SCALE_LARGE = 0xE;
    public static final int MI_UI_MODE_TYPE_SCALE_HUGE = 0xF;

    public static int getMiFontSize(){
        Configuration config = Resources.getSystem().getConfiguration();
        // Masking with UI_MODE_TYPE_MASK keeps only the type bits of uiMode, so the result always
        // lies between 0 and 15.
        int mode=config.uiMode & Configuration.UI_MODE_TYPE_MASK;
        return mode;
    }

}
