/*
 * Exposes font-size constants and a reader that masks the system configuration's uiMode down to
 * its low four bits for comparison with them.
 */
package com.tordevik.trade.data.manager;

import android.content.res.Resources;

public class BrokerFontManager {
    /**
     * 无效
     */
    public static final int MI_UI_MODE_TYPE_SCALE_GODZILLA = 0x0b;

    /**
     * 小号字体
     */
    public static final int MI_UI_MODE_TYPE_SCALE_SMALL = 0x0c;

    /**
     * 中号字体
     */
    public static final int MI_UI_MODE_TYPE_SCALE_MEDIUM = 0x0d;

    /**
     * 大号字体
     */
    public static final int MI_UI_MODE_TYPE_SCALE_LARGE = 0x0e;

    /**
     * 巨大字体
     */
    public static final int MI_UI_MODE_TYPE_SCALE_HUGE = 0x0f;

    /**
     * @return 系统 uiMode 的低四位，用于对照上面的字体大小常量
     */
    public static int getMiFontSize() {
        // Masking with 0x0f drops the higher bits, so uiMode 0x1d gives 0x0d, which equals
        // MI_UI_MODE_TYPE_SCALE_MEDIUM; a result outside 0x0b to 0x0f matches none of the
        // constants.
        return Resources.getSystem().getConfiguration().uiMode & 0x0000000f;
    }
}
