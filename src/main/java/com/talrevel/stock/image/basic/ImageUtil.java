/*
 * Helpers for a stock-quote display. They map signed values to rise, fall or neutral colors, color
 * resources and arrow images, and format prices, rates, volumes and timestamps as display strings,
 * using "--" for missing input. They also compute minute offsets across trading sessions for
 * intraday charts and build partly colored or resized SpannableStrings. The class holds shared
 * state: one static Paint reused by every getStringWeight call, plus public mutable static layout
 * and paging fields.
 */
package com.talrevel.stock.image.basic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.tool.CommonUtils;

public class ImageUtil {

    /**
     * Each getValueColor-style method has its own neutral default: colorLevel for getValueColor,
     * colorLevel_ for getValueColor_ and colorBgLevel for getValueBgColor. All three return
     * colorRise for '+' and colorFall for '-'.
     */
    public static final int colorLevel = 0xFF383838;//深灰色 文字默认
    public static final int colorLevel_ = 0xFF999999;//灰色 文字默认
    public static final int colorBgLevel = 0xFFB3B3B3;//灰色 背景 默认
    public static final int colorRise = 0xFFEF3C3C;//红色 涨
    public static final int colorFall = 0xFF1BC07D;//绿色 跌

    public static final int screenH320 = 1;//屏幕高度320
    public static final int screenH400 = 2;//屏幕高度400
    public static final int screenH480 = 3;//屏幕高度480
    public static final int screenH800 = 4;//屏幕高度800
    public static final int screenH960 = 5;

    /**
     * 获取文本的颜色值，正为红色，负为绿色，0为灰色
     *
     * @param value
     * @return
     */
    public static int getValueColor(int value) {
        // Zero maps to the neutral text color, so a flat value shows neither the rise color nor
        // the fall color.
        return value > 0 ? colorRise : (value < 0 ? colorFall : colorLevel);
    }

    /**
     * 获取文本的颜色值，正为红色，负为绿色，0为灰色
     *
     * @param value
     * @return
     */
    public static int getValueColor(double value) {
        // A NaN input fails both comparisons and also returns colorLevel, as do 0.0 and -0.0.
        return value > 0 ? colorRise : (value < 0 ? colorFall : colorLevel);
    }

    /**
     * 获取文本的颜色值，正为红色，负为绿色，0为灰色
     *
     * @param value
     * @return
     */
    public static int getColor(String value) {
        // Starts at zero, so a null or unparseable string (its exception is swallowed) falls
        // through to the neutral color. For example, "abc" gives colorLevel and "-0.5" gives
        // colorFall.
        double tempValue = 0;
        try {
            tempValue = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return getValueColor(tempValue);
    }
    /**
     * Like getColor, but accepts percentage text: "+1.25%" parses as 1.25 and yields colorRise.
     * Missing or unparseable values give colorLevel.
     */
    public static int getChangeColor(String value) {
        int color;
        if (CommonUtils.isNull(value)) {
            color=getValueColor(0);
        } else {
            String strValue = value;
            if (strValue.endsWith("%")) {
                // replace drops every '%' in the string; the endsWith check only decides whether
                // to do it at all.
                strValue = strValue.replace("%", "");
            }
            double tempValue = 0;
            try {
                tempValue = Double.parseDouble(strValue);
            } catch (Exception e) {
            }
            color=getValueColor(tempValue);
        }
        return color;
    }
    /**
     * 获取文本的颜色值，正为红色，负为绿色，0为灰色
     *
     * @param value
     * @return
     */
    public static int getValueColor2(int value) {
        // Same sign-to-color mapping as getValueColor(int).
        return value > 0 ? colorRise : (value < 0 ? colorFall : colorLevel);
    }

    /**
     * 获取文本的颜色值，正为红色，负为绿色，0为不变,此方法只读取String的第一个字符来判断
     *
     * @param value
     * @return
     */
    public static int getValueColor(String value) {
        // Decides by the leading character only, without parsing. "+0.00" gives colorRise and "-3"
        // gives colorFall, while an unsigned "5" or "0" stays colorLevel.
        int color = colorLevel;
        if (!CommonUtils.isNull(value)) {
            if (value.startsWith("+")) {
                color = colorRise;
            } else if (value.startsWith("-")) {
                color = colorFall;
            }
        }
        return color;
    }

    public static int getValueBgColor(String value) {
        // Same leading-sign rule as getValueColor(String), but unsigned or missing input yields
        // the background grey.
        int color = colorBgLevel;
        if (!CommonUtils.isNull(value)) {
            if (value.startsWith("+")) {
                color = colorRise;
            } else if (value.startsWith("-")) {
                color = colorFall;
            }
        }
        return color;
    }

    public static int getValueColor_(String value) {
        // Same leading-sign rule, with the lighter grey as the default.
        int color = colorLevel_;
        if (!CommonUtils.isNull(value)) {
            if (value.startsWith("+")) {
                color = colorRise;
            } else if (value.startsWith("-")) {
                color = colorFall;
            }
        }
        return color;
    }
    /**
     * 获取涨跌资源的颜色值，正为红色，负为绿色，0或空为默认文字色
     *
     * @param value
     * @return
     */
    public static int getChangeColorRes(String value) {
        // Returns a color resource id, not a color value. Only missing input or exactly "0" maps
        // to the default text color. Any other unsigned text, including "0.00", falls through to
        // the same resource as "+".
        int color;
        if (CommonUtils.isNull(value)||"0".equals(value)) {
            color = R.color.color_first_text;
        } else if (value.startsWith("+")) {
            color = R.color.color_fund_f23030;
        } else if (value.startsWith("-")){
            color = R.color.color_profit_green_bg;
        } else {
            color = R.color.color_fund_f23030;
        }
        return color;
    }

    /**
     * A single Paint shared by every getStringWeight call; its text size is whatever the most
     * recent call set.
     */
    private static Paint paint = new Paint();

    /**
     * 根据传过来的字符串，通过涨跌标志将图片
     */
    public static int utilFuncGetImage(String value) {
        // 0 is the no-image marker, returned for missing text and for text without a leading '+'
        // or '-'.
        int imageRes = 0;
        if (!CommonUtils.isNull(value)) {
            if (value.startsWith("+")) {
                imageRes = R.drawable.arrow_rise;
            } else if (value.startsWith("-")) {
                imageRes = R.drawable.arrow_fall;
            }
        }
        return imageRes;
    }

    /**
     * 根据传过来的字符串，通过涨跌标志将图片
     */
    public static int utilFuncGetImage(int value) {
        // Zero also yields 0, the no-image marker.
        return value > 0 ? R.drawable.arrow_rise : (value < 0 ? R.drawable.arrow_fall : 0);
    }

    /**
     * 对传递过来的数额进行格式化显示 小于10000的正常显示，大于10000的显示x万
     *
     * @param value
     * @return
     */
    public static String getFormatValue(String value) {
        // Only missing or non-numeric input (per CommonUtils.isNum) becomes "--". Values below
        // 10000, negatives included, are returned unchanged.
        if (CommonUtils.isNull(value)) {
            value = "--";
        } else if (!CommonUtils.isNum(value)) {
            value = "--";
        } else if (Double.parseDouble(value) < 10000) {

        } else {
            // Divides by 10000 and rounds to a whole number. "123456" gives 12.3456, so "12万";
            // "15000" gives 1.5, which %.0f rounds up to "2万".
            value = String.format("%.0f", Double.parseDouble(value) / 10000.0) + "万";
        }
        return value;
    }

    /**
     * 对传递过来的数值进行标记,如果没有正负标记且不为0，则加+
     *
     * @param value
     * @return
     */
    public static String getMarkValue(String value) {
        if (CommonUtils.isNull(value)) {
            value = "--";
        } else if (value.startsWith("+") || value.startsWith("-") || "0".equals(value) || "0.00".equals(value)) {

        } else {
            // Reached for text with no leading sign that is not exactly "0" or "0.00", so "1.5"
            // becomes "+1.5".
            value = "+" + value;
        }
        return value;
    }

    /**
     * 对传递过来的数值进行标记,去除+或-的标记
     *
     * @param value
     * @return
     */
    public static String getValue(String value) {
        // Strips one leading sign either way, so "-2.3" and "+2.3" both become "2.3". The
        // magnitude is kept and the direction is lost.
        if (CommonUtils.isNull(value)) {
            value = "--";
        } else if (value.startsWith("+")) {
            value = value.substring(1);
        } else if (value.startsWith("-")) {
            value = value.substring(1);
        }
        return value;
    }

    /**
     * 对传递过来的数值进行标记,去除+的标记
     *
     * @param value
     * @return
     */
    public static String getValue2(String value) {
        // Only a leading '+' is dropped; "-2.3" stays "-2.3".
        if (CommonUtils.isNull(value)) {
            value = "--";
        } else if (value.startsWith("+")) {
            value = value.substring(1);
        }
        return value;
    }

    /**
     * 对传递过来的数值进行标记,去除+的标记
     *
     * @param value
     * @param defaultValue
     * @return
     */
    public static String getValue2(String value, String defaultValue) {
        // The caller's default replaces the "--" placeholder of the one-argument form and is
        // returned as given when value is missing.
        String tempValue = defaultValue;
        if (!CommonUtils.isNull(value)) {
            if (value.startsWith("+")) {
                tempValue = value.substring(1);
            } else {
                tempValue = value;
            }
        }
        return tempValue;
    }

    /**
     * 对传递过来的数值进行标记,去除+/-的标记
     *
     * @param value
     * @param defaultValue
     * @return
     */
    public static String getValue(String value, String defaultValue) {
        // Same sign stripping as getValue(String), but with a caller default instead of "--".
        String tempValue = defaultValue;
        if (!CommonUtils.isNull(value)) {
            if (value.startsWith("+")) {
                tempValue = value.substring(1);
            } else if (value.startsWith("-")) {
                tempValue = value.substring(1);
            } else {
                tempValue = value;
            }
        }
        return tempValue;
    }


    /**
     * 对传递过来的数值进行标记,去除+/-的标记
     *
     * @param value
     * @param filterBoo 是否过滤+/-的标记
     * @return
     */
    public static String getRateValue(String value, boolean filterBoo) {
        // With filterBoo the sign is removed before "%" is appended, so "-1.2" gives "1.2%".
        // Without it, "-1.2" gives "-1.2%".
        String result;
        if (CommonUtils.isNull(value)) {
            result = "--";
        } else if (filterBoo) {
            if (value.startsWith("+")) {
                return value.substring(1) + "%";
            } else if (value.startsWith("-")) {
                return value.substring(1) + "%";
            } else {
                result = value + "%";
            }
        } else {
            result = value + "%";
        }

        return result;
    }

    /**
     * 对传递过来的数值进行标记,去除+的标记
     *
     * @param value
     * @return
     */
    public static String getRateValue(String value) {
        String result;
        if (CommonUtils.isNull(value)) {
            result = "--";
        } else {
            // Every '%' is removed first and one is appended at the end, so "+3.5%" and "+3.5"
            // both give "3.5%". A '-' is kept, so "-3.5" gives "-3.5%".
            String tempValue = value.replace("%", "");
            if (tempValue.startsWith("+")) {
                result = tempValue.substring(1) + "%";
            } else if (tempValue.startsWith("-")) {
                result = tempValue + "%";
            } else {
                result = tempValue + "%";
            }
        }
        return result;
    }

    public static String getCommonValue(String value) {
        // Missing input becomes "--"; anything else passes through untouched.
        if (CommonUtils.isNull(value)) {
            value = "--";
        }
        return value;
    }

    public static String getPeratioStr(String txt) {
        if (CommonUtils.isNull(txt)) {
            txt = "--";
        } else {
            try {

                // Any text that parses as zero, such as "0.00", is shown as "--". Text that fails
                // to parse is returned unchanged because the exception is swallowed.
                if (Float.parseFloat(txt) == 0) {// 为0时为--

                    txt = "--";
                }
            } catch (Exception e) {
            }
        }
        return txt;
    }

    public static String getPeratioStr(String txt, boolean flag) {
        String result;
        if (CommonUtils.isNull(txt)) {
            result = "--";
        } else {
            try {
                // Zero becomes "--". Any other text, numeric or not, goes through getRateValue, so
                // it gains a "%" and, when flag is true, loses its sign.
                if (Float.parseFloat(txt) == 0) {// 为0时为--

                    return "--";
                }
            } catch (Exception e) {
                return getRateValue(txt, flag);
            }

            result = getRateValue(txt, flag);
        }
        return result;
    }

    /**
     * 将大整数，转换成带小数点的字符串，如：请传递125，2，则返回字符串"1.25"
     *
     * @param intValue              长整形数据
     * @param numOfdecimalFraction：小数点后的位数，如为0则不带小数点，为2，表示后面带有两位小数
     * @return
     */
    public static String utilFuncIntToPrice(long intValue, int numOfdecimalFraction) {
        String result;
        // With zero decimals the number is printed as is, with no decimal point.
        if (numOfdecimalFraction == 0) {
            result = Long.toString(intValue);
        } else {
            if (numOfdecimalFraction < 0) {
                numOfdecimalFraction = 0;
            }
            int ii;
            // fixValue becomes 10 to the power numOfdecimalFraction, held in an int; for 2 it is
            // 100.
            int fixValue = 1;
            StringBuffer part1 = new StringBuffer();
            for (ii = 0; ii < numOfdecimalFraction; ii++) {
                fixValue *= 10;
            }
            // For a non-negative value, 125 with 2 decimals gives an integer part of 125 / 100 =
            // 1, so part1 is "1.".
            if (intValue >= 0) {
                part1.append(intValue / fixValue).append(".");
            } else {
                // The value is negated so that the division and the remainder below work on the
                // magnitude. For example, -5 with 2 decimals gives part1 "-0." and remainder 5.
                intValue = -intValue;
                part1.append("-").append(intValue / fixValue).append(".");
            }

            StringBuffer part2 = new StringBuffer();
            // Recomputes the same power of ten as above.
            fixValue = 1;
            for (ii = 0; ii < numOfdecimalFraction; ii++) {
                fixValue *= 10;
            }
            part2.append(intValue % fixValue);
            while (part2.length() < numOfdecimalFraction) part2.insert(0, '0');
            // The remainder is left-padded with zeros to the full decimal width: 5 becomes "05",
            // so -5 with 2 decimals ends as "-0.05", and 125 gives "1.25".
            result = part1.toString() + part2.toString();
        }
        return result;
    }

    /**
     * <br>功能简述:
     * <br>功能详细描述:长整型转换成百分比的字符串
     * <br>注意:唯一用于需要用到乘以1000000的那三个乘营浮动比例的转换，主要第三个字段需要用到负数
     *
     * @param result
     * @return
     */
    public static String int2Percentage(long result) {
        // Works on the magnitude and prepends the sign afterwards. The input counts thousandths of
        // a percent: 12345 gives intPart 12, dec 1234 - 1200 = 34 hundredths, and a last digit of
        // 5.
        int intPart = (int) ((long) Math.abs(result) / 1000);
        int dec = (int) ((long) Math.abs(result) / 10 - intPart * 1000 / 10);
        // 个位
        int intd = (int) Math.abs(result) % 10;
        StringBuffer sbf = new StringBuffer(10);
        if (result < 0) {
            sbf.append("-");
        }
        // Rounds half up on the dropped thousandths digit, so 12345 becomes 35 hundredths and the
        // result is "12.35%".
        if (intd >= 5) {
            dec++;
        }
        // A carry out of the hundredths moves into the whole part: 12995 gives dec 99, rounded to
        // 100, so the output is "13.00%".
        if (dec >= 100) {
            intPart++;
            sbf.append(intPart).append(".");
            sbf.append("00");
        } else {
            sbf.append(intPart).append(".");
            // Pads single-digit hundredths, so 12034 prints "12.03%" rather than "12.3%".
            if (dec < 10) {
                sbf.append('0');
            }
            sbf.append(dec);
        }
        sbf.append("%");
        return sbf.toString();
    }

    /**
     * 根据求到的的成交量得到放大后的字符串加上单位
     *
     * @param intValue 传入得到的成交量 单位 股
     * @return 成交量 字符串 加单位
     */
    public static String utilFuncLongToVol(long intValue) {
        // Share counts of at least 1亿 or 1万 are scaled to that unit with two rounded decimals.
        // Smaller counts, including negatives, are printed as plain integers.
        long intPart = 0;
        long decimalPart = 0;
        char chUnit = ' ';
        int intWAN = 10000;
        int intYI = intWAN * 10000;

        if (intValue >= intYI)   // 大于1亿
        {
            // For 123456789, intPart is 1 and (v / 1000000) % 100 = 23 gives the decimals. getOver
            // on v / 100000 = 1234 sees the third decimal digit 4, so there is no round-up and the
            // result is "1.23亿".
            intPart = intValue / intYI;
            long overPart = intValue / 100000;
            decimalPart = (intValue / 1000000) % 100 + getOver(overPart);
            chUnit = '亿';
        } else if (intValue >= intWAN) // 大于1万
        {
            // For 123456, intPart is 12 and (v / 100) % 100 = 34. v / 10 = 12345 ends in 5, so
            // getOver adds 1 and the result is "12.35万".
            intPart = intValue / intWAN;
            long overPart = intValue / 10;
            decimalPart = (intValue / 100) % 100 + getOver(overPart);
            chUnit = '万';
        } else {
            intPart = intValue;
        }
        StringBuffer sb = new StringBuffer(32);
        // A round-up from 99 to 100 hundredths carries into the integer part. For example, 19995
        // gives 1 + 1 with decimals 0, so the result is "2万".
        if (decimalPart >= 100) {
            intPart += 1;
            decimalPart = 0;
        }
        sb.append(intPart);
        // Decimals are printed only while the integer part is under 100 and the decimals are
        // non-zero. So 1234567 gives "123万", and 10000 gives "1万" rather than "1.00万".
        if (intPart < 100 && decimalPart > 0) {
            sb.append('.').append(decimalPart < 10 ? "0" : "").append(decimalPart);
        }

        if (chUnit != ' ') sb.append(chUnit);
        return sb.toString();
    }


    /**
     * 如果传进来的字符串为null,返回"0"，否则返回此字符串
     *
     * @param sp_MoneyIn 传入的字符串
     * @return 被赋值后的字符串
     */
    public static String utilFuncString(String sp_MoneyIn) {
        // Missing input becomes "0" rather than "--", unlike the other formatters here.
        if (CommonUtils.isNull(sp_MoneyIn)) sp_MoneyIn = "0";
        return sp_MoneyIn;
    }

    /**
     * 防止字符串被拆成2个
     *
     * @param txt    待输出的文本
     * @param x      输出位置座标
     * @param y      输出位置座标
     * @param p      画笔
     * @param canvas 画布
     */
    public static void drawText(String txt, float x, float y, Paint p, Canvas canvas) {
        // Null and empty text are skipped, so nothing is drawn for them.
        if (null != txt && !"".equals(txt)) {
            canvas.drawText(txt, x, y, p);
        }
    }

    /**
     * 获取字符串的高度
     *
     * @param p Paint对象
     * @return int 返回字符串的高度
     */
    public static int getLineHeight(Paint p) {
        // Adds 2 pixels of spacing to the glyph height from getFontHeight.
        return getFontHeight(p.getFontMetrics()) + 2;
    }

    /**
     * 获取单个字符串的高度
     *
     * @param fm FontMetrics对象
     * @return int 返回单个字符串的高度
     */
    public static int getFontHeight(Paint.FontMetrics fm) {

        // ascent is negative in Android font metrics, so descent - ascent is the full glyph
        // height. ceil rounds a fractional 18.2 up to 19.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static int findIndex(int[][] tradeTimes, int time) {
        // tradeTimes holds [start, end] pairs as HHMM integers, for example
        // {{930,1130},{1300,1500}}. The result is the number of trading minutes between the first
        // session's start and time. 0 is returned when time falls in no session.
        int index = 0;
        int lastSpanTime = 0;
        for (int spanIndex = 0; spanIndex < tradeTimes.length; ++spanIndex) {
            int[] timespan = tradeTimes[spanIndex];
            if (inTimeSpan(time, timespan)) {
                int minuteOffset = time % 100 - timespan[0] % 100;
                // For time 1305 the first span fails and lastSpanTime becomes 120. In the second
                // span, (13 - 13) * 60 + (5 - 0) + 120 = 125.
                index = (time / 100 - timespan[0] / 100) * 60 + minuteOffset + lastSpanTime;
                break;
            }
            // Lengths of earlier sessions accumulate here, so the gap between sessions is not
            // counted.
            lastSpanTime += getTimeSpanLenght(timespan);
        }

        return index;
    }

    private static boolean inTimeSpan(int time, int[] timespan) {
        // Both ends are inclusive. A span whose end is not after its start never matches, though
        // getTimeSpanLenght still counts its length.
        return timespan[1] > timespan[0] && time >= timespan[0] && time <= timespan[1];
    }

    public static int calcTimeLineNums(int[][] tradeTimes) {
        // Sums session lengths in minutes: {{930,1130},{1300,1500}} gives 120 + 120 = 240. Because
        // session ends are inclusive, findIndex can return this full total for time 1500.
        int num = 0;
        for (int i = 0; i < tradeTimes.length; ++i) {
            int[] timespan = tradeTimes[i];
            num += getTimeSpanLenght(timespan);
        }
        return num;
    }

    private static int getTimeSpanLenght(int[] timespan) {
        // Minute difference of two HHMM values: 930 to 1130 gives (30 - 30) + (11 - 9) * 60 = 120.
        int rtnValue = timespan[1] % 100 - timespan[0] % 100 + (timespan[1] / 100 - timespan[0] / 100) * 60;
        if (timespan[1] < timespan[0]) {
            // A span ending before it starts is treated as crossing midnight: 2100 to 230 gives 30
            // - 0 + (2 - 21) * 60 = -1110, plus 1440 = 330 minutes.
            rtnValue += 24 * 60;
        }
        return rtnValue;
    }

    public static int getDrawType(int timetype) {
        // Code 0 stays 0 and codes 1 to 11 become 1, the values of DrawType.RT_DEFAULT and
        // DrawType.KL_DEFAULT. Any other code, such as 18 or 50, is returned unchanged.
        switch (timetype) {
            case 0:
                timetype = 0;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                timetype = 1;
                break;
        }
        return timetype;
    }


    public static int getStringWeight(String str, int fontSize) {
        // The shared paint is resized on every call before measuring; the float width is truncated
        // toward zero.
        paint.setTextSize(fontSize);
        return (int) paint.measureText(str);
    }

    /**
     * 对传入的字符串时间戳进行格式化处理
     *
     * @param timestamp
     * @return
     */
    public static String formatDate(String timestamp) {
        String result;

        // Expects a digit string laid out as year(4) month(2) day(2) hour(2) minute(2).
        if (CommonUtils.isNull(timestamp)) {
            result = "";
        } else {
            StringBuffer sbf = new StringBuffer(16);
            // Twelve or more characters give "yyyy-MM-dd HH:mm", and 8 to 11 give "yyyy-MM-dd".
            // Anything shorter returns "", and characters past the twelfth are ignored.
            if (timestamp.length() >= 12) {
                sbf.append(timestamp.substring(0, 4)).append("-");
                sbf.append(timestamp.substring(4, 6)).append("-");
                sbf.append(timestamp.substring(6, 8)).append(" ");
                sbf.append(timestamp.substring(8, 10)).append(":");
                sbf.append(timestamp.substring(10, 12));
            } else if (timestamp.length() >= 8 && timestamp.length() < 12) {
                sbf.append(timestamp.substring(0, 4)).append("-");
                sbf.append(timestamp.substring(4, 6)).append("-");
                sbf.append(timestamp.substring(6, 8));
            }

            result = sbf.toString().trim();
        }
        return result;
    }

    /**
     * 根据传入的时间类型，对时间戳进行格式化
     *
     * @param timestamp
     * @param timeType  0 日期 1月份 2时间
     * @return
     */
    public static String formatDate(String timestamp, int timeType) {
        String result;

        if (CommonUtils.isNull(timestamp)) {
            result = "";
        } else {
            StringBuffer sbf = new StringBuffer(16);

            // Only strings of at least 12 characters are formatted. Shorter ones, and timeType
            // values other than 0, 1 or 2, return "". Types 1 and 2 both produce "HH:mm".
            if (timestamp.length() >= 12) {
                if (timeType == 0) {
                    sbf.append(timestamp.substring(0, 4)).append("-");
                    sbf.append(timestamp.substring(4, 6)).append("-");
                    sbf.append(timestamp.substring(6, 8));
                } else if (timeType == 1) {
                    sbf.append(timestamp.substring(8, 10)).append(":");
                    sbf.append(timestamp.substring(10, 12));
                } else if (timeType == 2) {
                    sbf.append(timestamp.substring(8, 10)).append(":");
                    sbf.append(timestamp.substring(10, 12));
                }
            }

            result = sbf.toString().trim();
        }
        return result;
    }

    /**
     * 根据传入的时间类型，对时间戳进行格式化
     * <br>具体说明：根据日线周线月线，保持当日和当年的周期，返回不同的显示格式
     *
     * @param timestamp
     * @param timeType   0 日期 1月份 2时间
     * @param symbolStr
     * @param klDateStr  当前k线的时间日期
     * @return
     */
    public static String formatDate(String timestamp, int timeType, String symbolStr, String klDateStr) {
        String result;
        if (CommonUtils.isNull(timestamp)) {
            result = "";
        } else {
            StringBuffer sbf = new StringBuffer();

            // The same minimum length applies here. klDateStr is compared by prefix only, and a
            // null or short one counts as a mismatch, which selects the longer form.
            if (timestamp.length() >= 12) {

                switch (timeType) {
                    case 0:
                        // If the year matches the k-line date, only month and day are shown,
                        // joined by symbolStr; otherwise the year is added in front.
                        if (isEqual(timestamp, klDateStr, 4)) {
                            sbf.append(timestamp.substring(4, 6)).append(symbolStr);
                            sbf.append(timestamp.substring(6, 8));
                        } else {
                            sbf.append(timestamp.substring(0, 4)).append(symbolStr);
                            sbf.append(timestamp.substring(4, 6)).append(symbolStr);
                            sbf.append(timestamp.substring(6, 8));
                        }
                        break;
                    case 1:
                        // If the year matches, only the month digits are shown; otherwise the
                        // year, symbolStr and month.
                        if (isEqual(timestamp, klDateStr, 4)) {
                            sbf.append(timestamp.substring(4, 6));
                        } else {
                            sbf.append(timestamp.substring(0, 4)).append(symbolStr);
                            sbf.append(timestamp.substring(4, 6));
                        }

                        break;
                    case 2:
                        // Compares the first 8 characters, so the same calendar day shows only
                        // "HH:mm". Another day shows month, symbolStr and day, then the time.
                        if (isEqual(timestamp, klDateStr, 8)) {
                            sbf.append(timestamp.substring(8, 10)).append(":");
                            sbf.append(timestamp.substring(10, 12));
                        } else {
                            sbf.append(timestamp.substring(4, 6)).append(symbolStr);
                            sbf.append(timestamp.substring(6, 8)).append(" ");
                            sbf.append(timestamp.substring(8, 10)).append(":");
                            sbf.append(timestamp.substring(10, 12));
                        }
                        break;
                }
            }

            result = sbf.toString().trim();
        }
        return result;
    }

    private static boolean isEqual(String timestamp, String equalStr, int endIndex) {
        boolean equal = false;
        // Returns false rather than throwing when either string is null or shorter than the
        // compared prefix.
        if (timestamp == null || equalStr == null || timestamp.length() < endIndex || equalStr.length() < endIndex) {
            equal = false;
        } else {
            String tempTimeStr = timestamp.substring(0, endIndex);
            String tempDateStr = equalStr.substring(0, endIndex);
            if (tempTimeStr.equals(tempDateStr)) {
                equal = true;
            }
        }
        return equal;
    }

    /**
     * 小数转换成长整数
     *
     * @param priceStr 每份报价的字符串，格式：1234.45
     * @return -1:代表不存在, 否则返回计算结果
     */
    public static long getFloatToLong(String priceStr) {
        long result = -1;// 默认值
        // Removing the point keeps every digit, so the scale follows how many decimals the text
        // carries: "1234.45" gives 123445, "1.5" gives 15 and "1.50" gives 150.
        if (!CommonUtils.isNull(priceStr)) { // 如果传来的是null或者为空字符串就返回默认值
            int index = priceStr.indexOf("."); // 获取小数点位置
            if (index != -1) { // 判断小数位存在
                // Only the first '.' is removed; a second one makes parseLong fail, leaving -1.
                String digits = priceStr.substring(0, index) + priceStr.substring((index + 1)); // 去掉传来数字的小数点，格式：123445
                // 获取结果
                try {
                    result = Long.parseLong(digits);
                } catch (NumberFormatException e) { // 格式不对时保留默认值
                }
            } else { // 不存在小数点，直接解析，比如传来1234
                try {
                    result = Long.parseLong(priceStr);
                } catch (NumberFormatException e) { // 格式不对时保留默认值
                }
            }
        }
        return result;
    }


    /**
     * 将Stirng 类型的小数，根据市场对应的小数位数，返回对应的long值
     *
     * @param priceStr
     * @param stockMarket 市场id
     * @return
     */
    public static long getStringToLong(String priceStr, String stockMarket) {
        long result = -1;

        if (!CommonUtils.isNull(priceStr)) {
            try {
                // The decimal is scaled by 1000 for three-decimal markets, 10000 when
                // StockManager.isNoTradeFund holds, and 100 otherwise, then rounded with
                // Math.round. In the default case "1.5" gives 150.
                double value = Double.valueOf(priceStr);
                if (StockManager.isThreePoint(stockMarket)) {
                    result = Math.round(value * 1000);
                } else if (StockManager.isNoTradeFund(stockMarket)) {
                    result = Math.round(value * 10000);
                } else {
                    result = Math.round(value * 100);
                }
            } catch (Exception ex) {
                // A parse failure is logged and -1 is returned.
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 四舍五入进位：个位数大于等于5时返回1，否则返回0
     *
     * @param number
     * @return
     */
    public static int getOver(long number) {
        int over = 0;
        // Tests the last decimal digit after an int cast: 1234 gives 0 and 12345 gives 1. A
        // negative number has a negative remainder and gives 0.
        if (((int) number) % 10 >= 5) {
            over = 1;
        }
        return over;
    }


    /**
     * 求个指定的区域的竖直向中心值，供绘制文字使用<br>
     * 比如绘制一个按钮，求其y轴的中间坐标值
     *
     * @param rect        指定的区域
     * @param fontHeight  字体高度
     * @return 出去字体占据高度后的中心值
     */
    public static int getInRectMidY(Rect rect, int fontHeight) {
        // Returns the bottom edge of text of that height centered in rect. For top 0, bottom 40
        // and fontHeight 20 it gives 40 - (40 - 20) / 2 = 30.
        return rect.bottom - (rect.height() - fontHeight) / 2;
    }


    /**
     * <br>功能简述:drawable转Bitmap
     * <br>功能详细描述:
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;

        // A BitmapDrawable hands back the Bitmap it wraps.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // A nine-patch is rendered at its intrinsic size into a new bitmap, with an alpha
            // channel unless the drawable reports itself opaque. Any other drawable type yields
            // null.
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // setBounds changes the drawable itself, so a nine-patch passed in keeps these bounds
            // afterwards.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Bottom and head parts of the chart height ratios whose middle parts are rtMidHeight and
     * klMidHeight.
     */
    public static final int KL_BOTTOM = 2;//k线成交量高度占大比例
    public static final int RT_BOTTOM = 2;
    public static final int KL_HEAD = 6;//k线成交量高度占大比例
    public static final int RT_HEAD = 6;

    /**
     * RT_DEFAULT and KL_DEFAULT equal the two values getDrawType collapses codes 0 to 11 into. The
     * other codes pass through getDrawType unchanged.
     */
    public class DrawType {

        public static final int RT_DEFAULT = 0; //分时默认
        public static final int KL_DEFAULT = 1; //k线默认
        public static final int UPDOWN_RATE = 50; //涨幅分时图
        public static final int HK_RT = 18; //港股分时
        public static final int STOCKFUTURES_RT = 19; //沪深港期货分时
        public static final int NOTRADE_FUND = 20; //5档场外基金
        public static final int NOTRADE_FUND_RT = 21; //场外基金
        public static final int US_RT = 22; //美股
    }


    public static final String STOCKRT = "stockRT";
    public static final String DPRT = "dpRT";
    public static final String STOCKKL = "stockKL";


    /**
     * Unlike the ratio parts above, these are mutable statics shared by every caller.
     */
    public static int rtMidHeight = 5;//分时成交量高度占比 rtBottom:rtMidHeight:rtHead
    public static int klMidHeight = 20;//k线成交量高度占比 klBottom:klMidHeight:klHead

    /**
     * 获取K线描述类型  0：日线，周线  1：月线 2：分钟线
     *
     * @param klDescription
     * @return
     */
    public static int getKlDescriptionType(String klDescription) {
        // null and any unlisted description fall back to 0, the daily and weekly type.
        int type = 0;

        if (klDescription == null) {
            type = 0;
        } else if ("日线".equals(klDescription) || "周线".equals(klDescription)) {
            type = 0;
        } else if ("月线".equals(klDescription)) {
            type = 1;
        } else if ("5分钟".equals(klDescription) || "15分钟".equals(klDescription) || "30分钟".equals(klDescription) || "60分钟".equals(klDescription)) {
            type = 2;
        }

        return type;
    }


    /**
     * <br>功能简述:部分装色
     * <br>功能详细描述:
     * <br>注意:
     */
    public static SpannableString getColorSpanStr(String srcStr, String colorStr, int resColor) {

        SpannableString resultSpan;

        // Missing source text becomes "--". If colorStr is missing or absent from srcStr, the text
        // is returned without spans.
        if (CommonUtils.isNull(srcStr)) {
            resultSpan = new SpannableString("--");
        } else if (CommonUtils.isNull(colorStr) || !srcStr.contains(colorStr)) { //判断是否包含对应前缀，不包含就直接设置
            resultSpan = new SpannableString(srcStr);
        } else {
            if (CommonUtils.isNull(colorStr)) {
                colorStr = "";
            }
            resultSpan = new SpannableString(srcStr);
            // Only the first occurrence of colorStr is colored. resColor is a resource id resolved
            // through RequestManager.activity, which must be set when this runs.
            resultSpan.setSpan(new ForegroundColorSpan(RequestManager.activity.getResColor(resColor)), srcStr.indexOf(colorStr), srcStr.indexOf(colorStr) + colorStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultSpan;
    }


    /**
     * <br>功能简述:部分装色
     * <br>功能详细描述:
     * <br>注意:
     */
    public static SpannableString getColorSpanStr2(String srcStr, String colorStr, int color) {

        SpannableString resultSpan;

        if (CommonUtils.isNull(srcStr)) {
            resultSpan = new SpannableString("--");
        } else if (srcStr.indexOf(colorStr) == -1) {
            resultSpan = new SpannableString(srcStr);
        } else {

            resultSpan = new SpannableString(srcStr);
            // Unlike getColorSpanStr, color here is an ARGB value used directly rather than a
            // resource id.
            resultSpan.setSpan(new ForegroundColorSpan(color), srcStr.indexOf(colorStr), srcStr.indexOf(colorStr) + colorStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultSpan;
    }

    /**
     * <br>功能简述:部分变大
     */
    public static SpannableString getSizeSpanStr(String srcStr, String sizeStr, int size) {

        SpannableString resultSpan;

        if (CommonUtils.isNull(srcStr)) {
            resultSpan = new SpannableString("--");
        } else if (srcStr.indexOf(sizeStr) == -1) {
            resultSpan = new SpannableString(srcStr);
        } else {

            resultSpan = new SpannableString(srcStr);
            // The true flag makes size a dip value; only the first occurrence of sizeStr is
            // resized.
            resultSpan.setSpan(new AbsoluteSizeSpan(size, true), srcStr.indexOf(sizeStr), srcStr.indexOf(sizeStr) + sizeStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultSpan;
    }


    /**
     * <br>功能简述:部分装色并且变大
     */
    public static SpannableString getColorSizeSpanStr(String srcStr, String changeStr, int resColor, int size) {

        SpannableString resultSpan;

        if (CommonUtils.isNull(srcStr)) {
            resultSpan = new SpannableString("--");
        } else if (srcStr.indexOf(changeStr) == -1) {
            resultSpan = new SpannableString(srcStr);
        } else {

            resultSpan = new SpannableString(srcStr);
            // Both spans cover the first occurrence of changeStr; its color comes from a resource
            // id and its size is in dip.
            resultSpan.setSpan(new ForegroundColorSpan(RequestManager.activity.getResColor(resColor)), srcStr.indexOf(changeStr), srcStr.indexOf(changeStr) + changeStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultSpan.setSpan(new AbsoluteSizeSpan(size, true), srcStr.indexOf(changeStr), srcStr.indexOf(changeStr) + changeStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultSpan;
    }

    /**
     * Public mutable statics that nothing in this class reads or writes.
     */
    public static boolean isKLDataEndBoo = false; //k线加载更多到头的情况

    public static boolean isStartRequestMoreBoo = false; //是否进行k线加载更多
}
