package com.norrira.base.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.math.BigDecimal;

/**
 * Quote text helpers: rise/fall colours (red up, green down), price parsing and formatting, and
 * text measuring and drawing for the chart views.
 */
public class StockColorUtils {
    public static final int COLOR_UP = 0xFFFF424A;
    public static final int COLOR_DOWN = 0xFF00A93B;
    public static final int COLOR_FLAT = 0xFF20202A;

    private static final Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** The number in a text such as "+1.25%", "-0.3" or "1,024.5"; null when there is none. */
    private static Double parseNumber(String value) {
        if (isNullOrEmpty(value)) {
            return null;
        }
        try {
            return Double.valueOf(value.trim().replace("%", "").replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The colour of a change, profit or price-change text: red when above zero (or written with
     * "+"), green when below zero (or written with "-"), the flat colour otherwise.
     */
    public static int getPriceColor(String value) {
        Double number = parseNumber(value);
        if (number != null) {
            return number > 0 ? COLOR_UP : number < 0 ? COLOR_DOWN : COLOR_FLAT;
        }
        if (value != null && value.trim().startsWith("+")) {
            return COLOR_UP;
        }
        if (value != null && value.trim().startsWith("-")) {
            return COLOR_DOWN;
        }
        return COLOR_FLAT;
    }

    /** Red when the volume grew from previous to current, green when it fell, flat otherwise. */
    public static int getVolumeChangeColor(String previous, String current) {
        Double before = parseNumber(previous);
        Double after = parseNumber(current);
        if (before == null || after == null) {
            return COLOR_FLAT;
        }
        int cmp = after.compareTo(before);
        return cmp > 0 ? COLOR_UP : cmp < 0 ? COLOR_DOWN : COLOR_FLAT;
    }

    /**
     * A price for display: at least two decimals, more only when the price has them
     * ("10.230" gives "10.23", "2.345" stays). Empty or non-numeric text gives null.
     */
    public static String formatPrice(String price) {
        if (isNullOrEmpty(price)) {
            return null;
        }
        try {
            BigDecimal value = new BigDecimal(price.trim()).stripTrailingZeros();
            return value.setScale(Math.max(2, value.scale())).toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A price text as a whole number in the market's smallest unit: thousandths for three-decimal
     * markets, ten-thousandths for close-price (fund) markets, hundredths otherwise. Empty or
     * non-numeric text gives -1.
     */
    public static long parsePrice(String price, String market) {
        Double value = parseNumber(price);
        if (value == null) {
            return -1L;
        }
        if (MarketUtils.isThreeDecimalMarket(market)) {
            return Math.round(value * 1000);
        }
        if (MarketUtils.isClosePriceMarket(market)) {
            return Math.round(value * 10000);
        }
        return Math.round(value * 100);
    }

    /** 1 when the last digit is 5 or more (the carry of rounding off that digit), else 0. */
    public static int roundingCarry(long value) {
        return value % 10 >= 5 ? 1 : 0;
    }

    /** The draw type for an image type: 0 (time-sharing) stays 0, K-line types 1-11 give 1, others stay. */
    public static int getDrawType(int imageType) {
        return imageType >= 1 && imageType <= 11 ? 1 : imageType;
    }

    /** The full height of a line of text in the paint's font, rounded up. */
    public static int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static int getTextWidth(String text, int textSize) {
        synchronized (measurePaint) {
            measurePaint.setTextSize(textSize);
            return (int) measurePaint.measureText(text);
        }
    }

    /** Draws text with its baseline at y; null or empty text draws nothing. */
    public static void drawText(String text, float x, float y, Paint paint, Canvas canvas) {
        if (!isNullOrEmpty(text)) {
            canvas.drawText(text, x, y, paint);
        }
    }
}
