/*
 * Maps trade-direction and order-state flag strings to display labels and background colors. Flag
 * "1" selects the buy label and its color; every other value, null included, falls to the sell
 * side in getType and getColorBg.
 */
package com.nortavo.trade;

public class RealPositionManager {
    public static String getType(String typeFlag) {
        String entrustFlag = "卖出";
        if ("1".equals(typeFlag)) {
            entrustFlag = "买入";
        }
        return entrustFlag;
    }

    public static int getColorBg(String typeFlag) {
        int colorBg = 0xFFF47474;
        if ("1".equals(typeFlag)) {
            colorBg = 0xFFF47474;
        } else {
            colorBg = 0xFF5C8BF7;
        }
        return colorBg;
    }

    public static int getRealColorBg(String typeFlag) {
        int colorBg = 0xFF5C8BF7;
        // Matches on label text rather than a code, so a null flag throws NullPointerException.
        if (typeFlag.contains("买") || typeFlag.contains("申")) {
            colorBg = 0xFFF47474;
        } else {
            colorBg = 0xFF5C8BF7;
        }
        return colorBg;
    }

    public static String getState(String typeFlag) {
        // Codes "0" to "3" become order-state labels; any other value, null included, is returned
        // unchanged.
        if ("0".equals(typeFlag)) {
            typeFlag = "挂单";
        } else if ("1".equals(typeFlag)) {
            typeFlag = "成交";
        } else if ("2".equals(typeFlag)) {
            typeFlag = "撤单";
        } else if ("3".equals(typeFlag)) {
            typeFlag = "过期";
        }
        return typeFlag;
    }
}
