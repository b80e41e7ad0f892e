/*
 * Maps quote values and trade codes to display colors and label text. Signed strings and numbers
 * take the rise color when positive, the fall color when negative and a neutral level color
 * otherwise; integer and string codes map to fixed labels for offset, side, order price type and
 * stop type. The colors are read from app resources once when the class loads, so
 * BaseApplication's context must be ready before first use.
 */
package com.zentalia.futures.util;

import android.support.v4.content.ContextCompat;

import com.bramevan.library.BaseApplication;
import com.bramevan.library.utils.StringUtils;
import com.zentalia.futures.R;

public class QuoteUtils {

    /**
     * colorBuy reads the same resource, so buy labels and rising values share one color.
     */
    private static final int colorRise = ContextCompat.getColor(BaseApplication.getContext(), R.color.qihuo_color_fb344a);
    private static final int colorFall = ContextCompat.getColor(BaseApplication.getContext(), R.color.qihuo_color_77c845);
    private static final int colorLevel=ContextCompat.getColor(BaseApplication.getContext(), R.color.color_c6);
    public static final int colorLevel_black = 0xD9000000; //黑色,85%
    public static final int colorLevel_white = 0xD9FFFFFF; //白色,85%
    public static final int colorOrange=ContextCompat.getColor(BaseApplication.getContext(), R.color.qihuo_color_ff6f33);
    public static final int colorBuy =ContextCompat.getColor(BaseApplication.getContext(), R.color.qihuo_color_fb344a);
    /**
     * Null or unparsable text falls back to 0 and so to the level color; "1.5" gives rise, "abc"
     * gives level.
     */
    public static int getColor(String value) {
        float number = 0;
        try {
            number = Float.parseFloat(value);
        } catch (Exception e) {
        }
        return getValueColor(number);
    }

    public static int getColorFall() {
        return colorFall;
    }

    public static int getColorRise() {
        return colorRise;
    }

    /**
     * A switch on a null string throws NullPointerException; unknown labels give 0.
     */
    public static int getOffsetIndex(String str) {
        switch (str) {
            case "开仓":
                return 1;
            case "平仓":
                return 2;
            case "平今":
                return 3;
        }
        return 0;
    }

    /**
     * Other text gives an empty string; null throws.
     */
    public static String getOrderSide(String str) {
        switch (str) {
            case "Buy":
                return "多";
            case "Sell":
                return "空";
            default:
                return "";
        }
    }

    /**
     * 1 and 2 are the same side codes getOrderSide(int) uses; any other index gets the level
     * color.
     */
    public static int getOrderSideColor(int index) {
        if (index == 1) {
            return colorRise;
        } else if (index == 2) {
            return colorFall;
        } else {
            return colorLevel;
        }
    }

    /**
     * Accepts Chinese, short and English side names; buy names get colorBuy, sell names the fall
     * color, anything else the level color.
     */
    public static int getOrderSideColor(String str) {
        switch (str) {
            case "买入":
            case "多":
            case "Buy":
                return colorBuy;
            case "卖出":
            case "空":
            case "Sell":
                return colorFall;
        }
        return colorLevel;
    }

    /**
     * Only status codes 3 and 5 are highlighted orange.
     */
    public static int getOrderStatusColor(int index) {
        if (index == 3|| index == 5) {
            return colorOrange;
        } else {
            return colorLevel;
        }
    }

    public static int getStopTypeColor(int type) {
        if (type == 1) {
            return colorRise;
        } else if (type == 2) {
            return colorFall;
        } else {
            return colorLevel;
        }
    }

    /**
     * Strips one leading sign; null or empty gives "--". "-0.25" becomes "0.25", and "--5" becomes
     * "-5".
     */
    public static String getValue(String value) {
        if (StringUtils.isEmpty(value)) {
            return "--";
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        } else if (value.startsWith("-")) {
            return value.substring(1);
        } else {
            return value;
        }
    }

    public static int getValueColor(String value) {
        return getValueColor(value,colorLevel);
    }

    /**
     * Unsigned text such as "0.00" gets the rise color here, and null throws.
     */
    public static int getValueColor1(String value) {
        if (value.startsWith("+")) {
            return colorRise;
        } else if (value.startsWith("-")) {
            return colorFall;
        } else {
            return colorRise;
        }
    }

    /**
     * Only a leading plus gives rise; everything else, unsigned text included, gives fall.
     */
    public static int getValueColor2(String value) {
        if (value.startsWith("+")) {
            return colorRise;
        } else {
            return colorFall;
        }
    }

    /**
     * Removes every dot and percent sign before parsing, so "12.34%" becomes 1234 and the result
     * depends on how many decimals the text has; non-numeric text throws NumberFormatException.
     */
    public static int getValueReplace(String value) {
        return Integer.parseInt(value.replace(".", "").replace("%", ""));
    }

    /**
     * Empty text gives false; otherwise true only when no slash is present.
     */
    public static boolean isSlash(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        return !value.contains("/");
    }

    /**
     * Compares the two percentages with "%" removed: "1.5%" then "2%" gives true, equal values
     * give false, unparsable text throws.
     */
    public static boolean isUpDown(String lastPos, String nowPos) {
        Double upPos = Double.valueOf(lastPos.replace("%", ""));
        Double downPos = Double.valueOf(nowPos.replace("%", ""));
        return downPos > upPos;
    }

    /**
     * Keeps a leading minus, so "+3" becomes "3" while "-3" stays "-3".
     */
    public static String removeAddValue(String value) {
        if (StringUtils.isEmpty(value)) {
            return "--";
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        } else {
            return value;
        }
    }

    public static int getValueColor(String value, int defaultColor) {
        if (StringUtils.isEmpty(value)) {
            return defaultColor;
        }
        if (value.startsWith("+")) {
            return colorRise;
        } else if (value.startsWith("-")) {
            return colorFall;
        } else {
            return defaultColor;
        }
    }

    /**
     * Zero and NaN both fall to defaultColor, since NaN compares false both ways.
     */
    public static int getValueColor(double value,int defaultColor) {
        if (value > 0) {
            return colorRise;
        } else if (value < 0) {
            return colorFall;
        } else {
            return defaultColor;
        }
    }

    /**
     * Zero and NaN both end with the level color.
     */
    public static int getValueColor(float value) {
        double num = (value);
        if (num > 0) {
            return colorRise;
        } else if (num < 0) {
            return colorFall;
        } else if (num == 0) {
            return colorLevel;
        } else {
            return colorLevel;
        }
    }

    public static String getOffset(int index) {
        String offset = "";
        if (index == 1) {
            offset = "开仓";
        } else if (index == 2) {
            offset = "平仓";
        } else if (index == 3) {
            offset = "平今";
        }
        return offset;
    }

    /**
     * Codes 0 to 3 pick a price-type label; unknown codes keep the code-0 label.
     */
    public static String getOrderPriceStr(int type) {
        String offset = "限价";
        if (type == 0) {
            offset = "限价";
        } else if (type == 1) {
            offset = "市价";
        } else if (type == 2) {
            offset = "对手价";
        } else if (type == 3) {
            offset = "排队价";
        }
        return offset;
    }

    public static String getOrderSide(int index) {
        String str = "";
        if (index == 1) {
            str = "多";
        } else if (index == 2) {
            str = "空";
        }
        return str;
    }

    /**
     * 1 gives "Sell", 2 gives "Buy", anything else an empty string.
     */
    public static String getOrderSideEn(int index) {
        String str = "";
        if (index == 1) {
            str = "Sell";
        } else if (index == 2) {
            str = "Buy";
        }
        return str;
    }

    public static String getOrderSideStr(int index) {
        String str = "";
        if (index == 1) {
            str = "持多";
        } else if (index == 2) {
            str = "持空";
        }
        return str;
    }

    /**
     * Codes 1 and 2 match getStopTypeColor, which colors 1 with rise and 2 with fall.
     */
    public static String getStopTypeStr(int type) {
        String offset = "";
        if (type == 1) {
            offset = "触发止盈";
        } else if (type == 2) {
            offset = "触发止损";
        }
        return offset;
    }

    /**
     * Unlike getOffset, code 3 gets the same label as code 1.
     */
    public static String getTeacherOffset(int index) {
        String offset = "";
        if (index == 1 || index == 3) {
            offset = "开仓";
        } else if (index == 2) {
            offset = "平仓";
        }
        return offset;
    }
}
