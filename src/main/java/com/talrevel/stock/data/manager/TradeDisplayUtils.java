/*
 * Turns trade codes into fixed ARGB color ints and Chinese display labels.
 */
package com.talrevel.stock.data.manager;

public class TradeDisplayUtils {

    public static int getPriceColor(String buyprice) {
        // Only "1" selects the first color; any other value, null included, selects the second.
        return "1".equals(buyprice) ? -756620 : -10712073;
    }

    public static int getBsColor(String bs) {
        // Any "B" in the string picks the first color, and equalsIgnoreCase also accepts a lone
        // "b": "SB" and "b" both give the first color; a null argument throws.
        return (bs.equalsIgnoreCase("B") || bs.contains("B")) ? -905168 : -14958467;
    }

    public static int getDirectionColor(String direction) {
        // A direction containing 买 or 申 gets the same color as getPriceColor's "1"; any other text
        // gets its second color.
        return (!direction.contains("买") && !direction.contains("申")) ? -10712073 : -756620;
    }

    /** 订单状态中文映射 */
    public static String getOrderStateText(String state) {
        // Unknown codes are returned unchanged, so a null state gives null.
        if ("0".equals(state)) return "挂单";
        if ("1".equals(state)) return "成交";
        if ("2".equals(state)) return "撤单";
        if ("3".equals(state)) return "过期";
        return state;
    }

    public static String getOrderTypeText(String type) {
        // Anything other than "1", null included, is labelled as a sale.
        return "1".equals(type) ? "买入" : "卖出";
    }
}
