/*
 * Maps order type and state codes to display labels and background colours for position and order
 * lists.
 */
package com.tordevik.trade.data.manager;

import android.content.Context;

import com.tordevik.trade.R;

public class PositionManager {
    public static int getColorBg(String type) {
        // Code "1" gets one colour; every other value, null included, gets the other.
        if ("1".equals(type)) {
            return 0xfff47474;
        } else {
            return 0xff5c8bf7;
        }
    }

    public static int getRealColorBg(String type) {
        // type must not be null; it is matched by substring, so any label containing either
        // character takes the first colour.
        if (type.contains("卖") || type.contains("借")) {
            return 0xff5c8ae6;
        }
        return 0xfff23030;
    }

    public static String getState(String type) {
        if ("0".equals(type)) {
            return "挂单";
        } else if ("1".equals(type)) {
            return "成交";
        } else if ("2".equals(type)) {
            return "撤单";
        } else if ("3".equals(type)) {
            return "过期";
        }
        // Unknown codes, null included, are returned unchanged as their own label.
        return type;
    }

    public static String getType(String type) {
        if ("1".equals(type)) {
            return "买入";
        } else {
            return "卖出";
        }
    }


    /**
     * Same test as the overload above, but the colours come from resources C14 and C12 through the
     * context.
     */
    public static int getRealColorBg(Context context, String type) {
        if (type.contains("卖") || type.contains("借")) {
            return context.getResources().getColor(R.color.C14);
        }
        return context.getResources().getColor(R.color.C12);
    }
}
