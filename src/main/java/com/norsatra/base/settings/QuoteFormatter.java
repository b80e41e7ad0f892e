/*
 * Static helpers that turn quote values into display text and colours: scaled longs become
 * percentage, decimal and unit-suffixed strings, compact digit timestamps become date and time
 * labels, signed strings lose their signs or fall back to dashes, and a value's sign picks one of
 * three colours. There is no instance state. The one shared object is a Paint reused for measuring
 * text. parseScaledPrice asks StockMarket which scale to use, and the date formatters take their
 * type codes from TimeType.
 */
package com.norsatra.base.settings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

public class QuoteFormatter {
    public static final int DEFAULT_PRICE_DECIMALS = 6;
    public static final int DEFAULT_PERCENT_DECIMALS = 2;
    public static final int MAX_PRICE_DECIMALS = 6;
    public static final int MAX_PERCENT_DECIMALS = 2;

    public static boolean enabled = false;

    public static final int COLOR_UP = 0xFFFF424A;          // 涨（红色）
    public static final int COLOR_DOWN = 0xFF00A93B;        // 跌（绿色）
    public static final int COLOR_FLAT = 0xFF2A4159;        // 平

    // 从深到浅
    public static final int[] UP_COLOR_SHADES = new int[]{
            0x56FF424A,
            0x55FF424A,
            0x44FF424A,
            0x33FF424A,
            0x22FF424A,
            0x11FF424A
    };
    // 从深到浅
    public static final int[] DOWN_COLOR_SHADES = new int[]{
            0x56458CF5,
            0x55458CF5,
            0x44458CF5,
            0x33458CF5,
            0x22458CF5,
            0x11458CF5
    };

    public static final int COLOR_UP_FADED = 0x33FF424A;
    public static final int COLOR_DOWN_FADED = 0x3322BB71;
    public static final int COLOR_FLAT_FADED = 0xFF458CF5;

    /**
     * Shared by measureTextWidth, which overwrites the text size on every call, so no earlier size
     * carries over into a measurement.
     */
    private static Paint textPaint = new Paint();

    /**
     * Percent without a plus sign for positive values; formatPercentWithSign sets the scale and
     * the rounding.
     */
    public static String formatPercent(long result) {
        return formatPercentWithSign(result, false);
    }

    @NonNull
    private static String formatPercentWithSign(long result, boolean needPlusSign) {
        // The input carries three digits after the percent's units. The quotient by 1000 is the
        // whole part, the next two digits become the fraction, and the last digit decides
        // rounding. Example: 12345 gives whole part 12, fraction 1234 - 1200 = 34 and rounding
        // digit 5, so the result is 12.35%.
        int decimalPart = (int) (Math.abs(result) / 1000);
        int fraction = (int) (Math.abs(result) / 10 - decimalPart * 1000 / 10);
        int buffer = (int) Math.abs(result) % 10;

        StringBuffer stringBuffer = new StringBuffer(10);
        // Only the sign is taken from the raw value; zero gets no sign, and a plus appears only
        // when requested.
        if (result < 0) {
            stringBuffer.append("-");
        } else if (result > 0) {
            if (needPlusSign) {
                stringBuffer.append("+");
            }
        }
        if (buffer >= 5) {
            fraction++;
        }
        // Rounding can push the fraction to 100: 12995 gives 99 plus 1, so the carry moves into
        // the whole part and 13.00% is printed.
        if (fraction >= 100) {
            decimalPart++;
            stringBuffer.append(decimalPart);
            stringBuffer.append(".");
            stringBuffer.append("00");
        } else {
            stringBuffer.append(decimalPart);
            stringBuffer.append(".");
            // Pads single-digit fractions so that 3 prints as .03, not .3.
            if(fraction < 10){
                stringBuffer.append('0');
            }
            stringBuffer.append(fraction);
        }
        stringBuffer.append("%");
        return stringBuffer.toString();
    }

    /**
     * True only when both strings are non-null, both have at least length characters, and their
     * first length characters match; a null or short previous date therefore always counts as
     * different.
     */
    private static boolean isSameDatePrefix(String currentTime, String compareDate, int length) {
        boolean notSame = currentTime != null
                && compareDate != null
                && currentTime.length() >= length
                && compareDate.length() >= length
                && currentTime.substring(0, length).equals(compareDate.substring(0, length));
        return notSame;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Places a decimal point decimally digits from the right of num and pads the fraction with
     * leading zeros; (-12345, 3) gives -12.345 and (5, 3) gives 0.005.
     */
    public static String formatDecimal(long num, int decimally) {
        // Zero digits returns the bare integer with no point.
        if (decimally == 0) {
            return Long.toString(num);
        }
        // A negative count is clamped to 0 and then goes through the general path, so (123, -1)
        // yields 123.0 rather than the bare integer.
        if (decimally < 0) {
            decimally = 0;
        }

        // The sign is split off so that division and remainder work on the magnitude and the minus
        // is printed once, in front.
        boolean minus = num < 0;
        num = Math.abs(num);
        int value = 1;
        for (int i = 0; i < decimally; i++) {
            value *= 10;
        }
        StringBuffer result = new StringBuffer();
        if(!minus){
            result.append(num / value);
            result.append(".");
        }else{
            result.append("-");
            result.append(num / value);
            result.append(".");
        }
        StringBuffer decimally2 = new StringBuffer();
        value = 1;
        for (int i = 0; i < decimally; i++) {
            value *= 10;
        }
        decimally2.append(num % value);
        // Read as a number, the remainder loses its leading zeros, so they are restored up to the
        // requested width.
        while (decimally2.length() < decimally) {
            decimally2.insert(0, '0');
        }
        return result.toString() + decimally2.toString();
    }

    /**
     * Shortens large counts by dividing by 10,000 or by 100,000,000 and appending the matching
     * unit character. Two rounded decimals are kept while the whole part is under 100.
     */
    public static String formatLargeNumber(long num) {
        // 32 is the code of the space character and serves as the marker for no unit; it is
        // checked before anything is appended.
        int unit = 32;
        long integerPart = num;
        long decimalPart = 0;

        long wan = 10000;
        long sub = 10;

        // Below 10,000, negatives included, neither branch runs and the number prints unchanged
        // with no unit.
        if (num >= wan * wan) {
            unit = 0x4EBF;//亿
            integerPart = num / (wan * wan);
            // For 1,234,567,890: whole part 12, next two digits 34, and the following digit 5 adds
            // one, giving 12.35 plus the unit.
            decimalPart = (num / (wan * 100)) % 100 + roundingCarry(num / (wan * sub));
        } else if (num >= wan) {
            unit = 0x4E07;//万
            integerPart = num / wan;
            // For 123,456: whole part 12, (123456 / 100) % 100 = 34, and 12345 ends in 5, so the
            // carry makes 35, printed as 12.35 plus the unit.
            decimalPart = (num / (sub * sub)) % 100 + roundingCarry(num / sub);
        }

        StringBuffer buffer = new StringBuffer(32);
        // The carry can reach 100: 199,960 gives 19 with 99 + 1, so the whole part becomes 20 and
        // no decimals are printed.
        if(decimalPart >= 100){
            integerPart = integerPart + 1;
            decimalPart = 0;
        }
        buffer.append(integerPart);
        // From a whole part of 100 upward the decimals are dropped, so 1,234,567 prints as 123
        // plus the unit; zero decimals are also omitted.
        if(integerPart < 100 && decimalPart > 0) {
            buffer.append('.');
            buffer.append(decimalPart < 10 ? "0" : "");
            buffer.append(decimalPart);
        }
        if(unit != 32) {
            buffer.append((char) unit);
        }
        return buffer.toString();
    }

    public static String valueOrZero(String data) {
        return isEmpty(data) ? "0" : data;
    }

    /**
     * Skips null and empty strings, so callers may pass absent fields straight through.
     */
    public static void drawTextIfNotEmpty(String text, float x, float y, Paint paint, Canvas canvas) {
        if (text != null && !"".equals(text)) {
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Reads the string as fixed-width digits: four for the year, then two each for month, day,
     * hour and minute, so YYYYMMDDhhmm becomes YYYY-MM-DD hh:mm. 8 to 11 characters give only the
     * date part, anything shorter gives an empty string, and characters past the twelfth are
     * ignored.
     */
    public static String formatDateTime(String dateTime) {
        if (isEmpty(dateTime)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(16);
        if (dateTime.length() >= 12) {
            sb.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6)).append("-").append(dateTime.substring(6, 8)).append(" ").append
                    (dateTime.substring(8, 10)).append(":").append
                    (dateTime.substring(10, 12));
        } else if (dateTime.length() >= 8 && dateTime.length() < 12) {
            sb.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6)).append("-").append(dateTime.substring(6, 8));
        }
        return sb.toString().trim();
    }

    /**
     * 格式化日期时间，前面一段显示或后面一段显示
     *
     * @param dateTime 传入的时间
     * @param type     0前一段，1,后一段
     */
    public static String formatDateByType(String dateTime, int type) {
        if (isEmpty(dateTime)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(16);
        // Strings shorter than 12 characters yield an empty string for every type, even type 0,
        // which only needs the first 8.
        if (dateTime.length() >= 12) {
            // Types 1 and TYPE_TWO both produce hh:mm, TYPE_THREE gives month and day, and any
            // other type leaves the result empty.
            if (type == 0) {
                sb.append(dateTime.substring(0, 4))
                        .append("-")
                        .append(dateTime.substring(4, 6))
                        .append("-")
                        .append(dateTime.substring(6, 8));
            } else if (type == 1) {
                sb.append(dateTime.substring(8, 10))
                        .append(":")
                        .append(dateTime.substring(10, 12));
            } else if (type == TimeType.TYPE_TWO) {
                sb.append(dateTime.substring(8, 10))
                        .append(":")
                        .append(dateTime.substring(10, 12));
            } else if (type == TimeType.TYPE_THREE) {
                sb.append(dateTime.substring(4, 6))
                        .append("-")
                        .append(dateTime.substring(6, 8));
            }
        }
        return sb.toString().trim();
    }

    /**
     * 按类型格式化日期时间，symbol为日期分隔符
     */
    public static String formatDateWithSymbol(String dateTime, int type, String symbol) {
        if (isEmpty(dateTime)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (dateTime.length() >= 12) {
            // Types 0 and 1 give the full date joined by symbol; TYPE_TWO and TYPE_THREE give
            // month, day and time, as MM/DD hh:mm when symbol is a slash; other types give an
            // empty string.
            if (type == 0 || type == 1) {
                sb.append(dateTime.substring(0, 4)).append(symbol).append(dateTime.substring(4, 6)).append(symbol).append(dateTime.substring(6, 8));
            } else if (type == TimeType.TYPE_TWO || type == TimeType.TYPE_THREE) {
                sb.append(dateTime.substring(4, 6)).append(symbol).append(dateTime.substring(6, 8)).append(" ").append
                        (dateTime.substring(8, 10)).append(":").append
                        (dateTime.substring(10, 12));
            }
        }
        return sb.toString().trim();
    }

    /**
     * 智能拼接时间
     *
     * @param dateTime    当前时间
     * @param type        类型
     * @param symbol      分隔符号
     * @param currentDate 前一个时间点，为空第一次不匹配
     */
    public static String formatDateSmart(String dateTime, int type, String symbol, String currentDate) {
        if (isEmpty(dateTime)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (dateTime.length() >= 12) {
            // Each case shortens the label when dateTime shares a prefix with currentDate, so
            // consecutive labels repeat only what changed: a 4-character match means the same
            // year, an 8-character match the same day.
            switch (type) {
                case TimeType.TYPE_ONE:
                    // TYPE_ONE: the same year prints only the month, otherwise year, symbol and
                    // month.
                    if (isSameDatePrefix(dateTime, currentDate, 4)) {
                        sb.append(dateTime.substring(4, 6));
                    } else {
                        sb.append(dateTime.substring(0, 4)).append(symbol).append(dateTime.substring(4, 6));
                    }
                    break;
                case TimeType.TYPE_TWO:
                    // TYPE_TWO: the same day prints hh:mm, otherwise month, day and time.
                    if (isSameDatePrefix(dateTime, currentDate, 8)) {
                        sb.append(dateTime.substring(8, 10)).append(":").append(dateTime.substring(10, 12));
                    } else {
                        sb.append(dateTime.substring(4, 6)).append(symbol).append(dateTime.substring(6, 8)).append(" ").append(dateTime.substring(8,
                                10)).append(":").append
                                (dateTime.substring(10, 12));
                    }
                    break;
                case TimeType.TYPE_THREE:
                    // TYPE_THREE ignores currentDate and always prints hh:mm.
                    sb.append(dateTime.substring(8, 10)).append(":").append(dateTime.substring(10, 12));
                    break;
                case TimeType.TYPE_NONE:
                    // TYPE_NONE: the same year drops the year from the date.
                    if (isSameDatePrefix(dateTime, currentDate, 4)) {
                        sb.append(dateTime.substring(4, 6)).append(symbol).append(dateTime.substring(6, 8));
                    } else {
                        sb.append(dateTime.substring(0, 4)).append(symbol).append(dateTime.substring(4, 6)).append(symbol).append(dateTime.substring(6, 8));
                    }
                    break;
                // Unlisted types, like inputs under 12 characters, return an empty string.
                default:
            }
        }
        return sb.toString().trim();
    }

    /**
     * Strips any percent signs and colours by the sign of the parsed value; empty or unparsable
     * text counts as zero and gets the flat colour, and -0.5% gives the down colour.
     */
    public static int percentToColor(String percent) {
        if (isEmpty(percent)) {
            return colorForInt(0);
        }
        if (percent.endsWith("%")) {
            percent = percent.replace("%", "");
        }
        double value = 0;
        try {
            value = Double.parseDouble(percent);
        } catch (Exception e) {
        }
        return colorForDouble(value);
    }

    /**
     * Like percentToColor but without stripping percent signs: text containing % fails to parse
     * and falls to the flat colour, as does null, for which parseDouble throws a
     * NullPointerException that is caught here.
     */
    public static int stringToColor(String percent) {
        double value = 0;
        try {
            value = Double.parseDouble(percent);
        } catch (Exception e) {
        }
        return colorForDouble(value);
    }

    public static String orDefaultDash(String hand) {
        return isEmpty(hand) ? "--" : hand;
    }

    /**
     * Deletes the first decimal point and parses the remaining digits, so the scale follows the
     * number of decimals written: 12.34 gives 1234 but 12.3 gives 123. Empty or unparsable input
     * returns -1.
     */
    public static long parsePriceAsLong(String last) {
        if (isEmpty(last)) {
            return -1;
        }
        int k = last.indexOf(".");
        if (k != -1) {
            last = last.substring(0, k) + last.substring(k + 1);
        }
        long price = -1;
        try {
            price = Long.parseLong(last);
        } catch (NumberFormatException e) {
        }
        return price;
    }

    public static int getFontHeight(Paint.FontMetrics fontMetrics) {
        // Android's ascent is negative, so descent minus ascent is the full glyph height, rounded
        // up to whole pixels.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    public static int getLineHeight(Paint textPaint) {
        // Adds two pixels of spacing to the font height.
        return getFontHeight(textPaint.getFontMetrics()) + 2;
    }

    /**
     * Returns 1 when the last decimal digit is 5 or more, the round-half-up carry used by
     * formatLargeNumber: 12345 gives 1 and 12344 gives 0. Negative inputs give 0 because Java's
     * remainder keeps the sign.
     */
    public static int roundingCarry(long l) {
        return ((int) l) % 10 >= 5 ? 1 : 0;
    }

    /**
     * 为空或数值为0时返回--，否则原样返回
     */
    public static String dashIfZero(String chgPercent) {
        if (isEmpty(chgPercent)) {
            return "--";
        } else {
            try {
                float f = Float.parseFloat(chgPercent);
                // Only a value that parses to zero is replaced; text that is not a number comes
                // back unchanged.
                if (f == 0) {
                    return "--";
                }
            } catch (Exception e) {

            }
        }
        return chgPercent;
    }

    /**
     * 变化率格式化
     */
    public static String formatChangePercent(String newsBasePrice, boolean needCastingToFloar) {
        if (isEmpty(newsBasePrice)) {
            return "--";
        }
        float f;
        try {
            f = Float.parseFloat(newsBasePrice);
        } catch (Exception e) {
            // Unparsable text is still formatted rather than dashed, so the only difference from
            // calling formatRateWithSign directly is that zero becomes --.
            return formatRateWithSign(newsBasePrice, needCastingToFloar);
        }
        if (f == 0) {
            return "--";
        }
        return formatRateWithSign(newsBasePrice, needCastingToFloar);
    }

    /**
     * 去掉"%"和开头的"+"号后加%
     */
    public static String formatPercentSimple(String percent) {
        if (isEmpty(percent)) {
            return "--";
        }

        // Every percent sign is removed first, so input with or without % ends with exactly one. A
        // leading plus is dropped and a minus is kept: +1.5% becomes 1.5%.
        percent = percent.replace("%", "");

        if (percent.startsWith("+")) {
            return percent.substring(1) + "%";
        }
        if (percent.startsWith("-")) {
            return percent + "%";
        }
        return percent + "%";
    }

    /**
     * @param needCastingToFloar 是否去掉正负号
     */
    public static String formatRateWithSign(String percent, boolean needCastingToFloar) {
        if (isEmpty(percent)) {
            return "--";
        }
        // When the flag is set, a leading plus or minus is removed, so -2.1 becomes 2.1%;
        // otherwise the text is only suffixed. A % is appended in every case, whether or not the
        // input already ends in one.
        if (needCastingToFloar) {
            if (percent.startsWith("+")) {
                return percent.substring(1) + "%";
            } else if (percent.startsWith("-")) {
                return percent.substring(1) + "%";
            } else {
                return percent + "%";
            }
        } else {
            return percent + "%";
        }
    }

    /**
     * Converts a decimal price to a long, rounded to nearest and scaled by 1000 for group G
     * markets, 10000 for group E and 100 for all others; 12.345 in a group G market gives 12345.
     */
    public static long parseScaledPrice(String price, String marketCode) {
        if (isEmpty(price)) {
            return -1;
        }
        long newPrice = -1;
        try {
            double value = Double.valueOf(price);
            // isGroupG and isGroupE call equals on marketCode, so a null code throws inside the
            // try. Like an unparsable price, it leaves the result at -1 after the stack trace is
            // printed.
            if (StockMarket.isGroupG(marketCode)) {
                newPrice = Math.round(value * 1000);
            } else if (StockMarket.isGroupE(marketCode)) {
                newPrice = Math.round(value * 10000);
            } else {
                newPrice = Math.round(value * 100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newPrice;
    }

    /**
     * Width in pixels at the given text size, truncated to int.
     */
    public static int measureTextWidth(String text, int size) {
        textPaint.setTextSize(size);
        return (int) textPaint.measureText(text);
    }

    /**
     * 数据缺省时显示-- 把正负数的正负号去掉
     */
    public static String stripSign(String str) {
        // Only one leading sign character is removed: -3.2 and +3.2 both become 3.2.
        if (isEmpty(str)) {
            return "--";
        }
        if (str.startsWith("+")) {
            return str.substring(1);
        } else if (str.startsWith("-")) {
            return str.substring(1);
        }
        return str;
    }

    /**
     * 同上 只不过缺省值 自己给
     */
    public static String stripSignOrDefault(String price, String defaultStr) {
        if (isEmpty(price)) {
            return defaultStr;
        }
        if (price.startsWith("+")) {
            return price.substring(1);
        } else if (price.startsWith("-")) {
            return price.substring(1);
        }
        return price;
    }

    /**
     * 去掉加号 数据缺省时显示--
     */
    public static String stripPlusSign(String str) {
        if (isEmpty(str)) {
            return "--";
        }
        // A leading minus is kept; only a plus is dropped.
        if (str.startsWith("+")) {
            return str.substring(1);
        }
        return str;
    }

    /**
     * 数据缺省时，显示缺省值
     */
    public static String stripPlusSignOrDefault(String str, String defaultStr) {
        if (isEmpty(str)) {
            return defaultStr;
        }
        if (str.startsWith("+")) {
            return str.substring(1);
        }
        return str;
    }

    /**
     * 根据传入的 变化值 输出不同的Color值--> 黑色代表 0 红色代表正 绿色代表负
     */
    public static int colorForText(String value) {
        // Only the first character is inspected, so an unsigned positive such as 1.2 gets the flat
        // colour, not the up colour; colorForDouble covers values whose sign is not written out.
        if (QuoteFormatter.isEmpty(value)) {
            return COLOR_FLAT;
        }
        if (value.startsWith("+")) {
            return COLOR_UP;
        } else if (value.startsWith("-")) {
            return COLOR_DOWN;
        }
        return COLOR_FLAT;
    }

    /**
     * 根据变化值的正负 返回相应的颜色值 黑色代表0 红色和绿色代表 正负数
     */
    public static int colorForChange(int chg) {
        if (chg > 0) {
            return COLOR_UP;
        } else if (chg < 0) {
            return COLOR_DOWN;
        } else {
            return QuoteFormatter.COLOR_FLAT;
        }
    }

    /**
     * Collapses every code from 1 to 11 into 1, keeps 0, and returns anything else unchanged: 7
     * gives 1 and 12 gives 12. Unlike TimeType.setTimeType, it records nothing.
     */
    public static int normalizeCode(int timeType) {
        switch (timeType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 4:
            case 8:
            case 7:
            case 5:
            case 2:
            case 6:
                return 1;
            case 3:
            case 11:
                return 1;
            case 9:
            case 10:
                return 1;
        }
        return timeType;
    }

    /**
     * NaN fails both comparisons and so gets the flat colour.
     */
    public static int colorForDouble(double value) {
        int color = COLOR_FLAT;
        if (value > 0) {
            color = COLOR_UP;
        } else if (value < 0) {
            color = COLOR_DOWN;
        }
        return color;
    }

    public static int colorForInt(int value) {
        return colorForDouble(value);
    }
}
