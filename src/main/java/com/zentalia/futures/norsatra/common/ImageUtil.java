/*
 * Static helpers for chart drawing: dip-to-pixel conversion and text measurement, colors chosen
 * from a value's sign, and text formatting of scaled prices, percentages, volumes and compact
 * digit timestamps. Prices travel as longs scaled by 10 to the number of decimals. getStringToLong
 * scales a decimal string up through multiple, and utilFuncIntToPrice, which longToPrice and
 * stringToPrice call, turns the long back into text. One Paint, created in the static initializer,
 * is reused by getStringWeight. The colors and the two paging flags are mutable statics shared by
 * all callers.
 */
package com.zentalia.futures.norsatra.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.DecimalFormat;

public class ImageUtil {
    /* 图片上下边距 */
    public static final int RT_HEAD = 6, RT_BOTTOM = 2, KL_HEAD = 6, KL_BOTTOM = 2, IA_HEAD = 26, IA_BOTTOM = 19;

    /**
     * colorRise and colorFall are not final, so reassigning them changes every later getValueColor
     * result.
     */
    public static int colorRise =  0xFFFF4C51; // 红色
    public static int colorFall = 0xFF00A93B; // 绿色
    public final static int colorLevel = 0xFF848EA0;
    /** 外汇上涨 */
    private static int color_IA_RISE =  0xFFFB344A; // 红色
    /** 外汇下跌 */
    private static int color_IA_FALL = 0xFFB3B3B3; // 灰色
    /** 是否正在请求分页数据 */
    public static boolean isStartRequestMoreBoo = false;
    public static boolean isKLDataEndBoo = false;
    private static Paint paint;

    /**
     * 将文本str画在画布canvas上,起始位置为left,top
     *
     * @param str
     * @param l
     *            str起始位置的空间左边x坐标
     * @param baseLine
     *            str起始位置的空间y坐标
     * @param paint
     * @param canvas
     */
    public static void drawText(String str, float l, float baseLine,
                                Paint paint, Canvas canvas)
    {
        // Null or empty text returns before any drawing call is made.
        if (str != null && !"".equals(str))
        {
            canvas.drawText(str, l, baseLine, paint);
        }
    }

    /**
     * Runs when the class loads, so paint exists before getStringWeight is first called.
     */
    static
    {
        paint = new Paint();
    }

    /*
     * 根据指定的屏幕参数类型及在该参数下的值来计算该类型参数以像素表示时的值
     *
     * @param context 安卓系统上下文Context实例
     *
     * @param dip 屏幕参数类型的值
     *
     * @return 该参数以像素表示时的值
     */
    public static int dip2px(Context context, float dip)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel. For
        // example, 10 dip at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * scale + 0.5f);
    }


    public static int getFontHeight(Paint.FontMetrics fm)
    {
        // Android reports ascent as a negative offset, so descent minus ascent is the full glyph
        // height; ceil rounds any fraction up.
        return (int) Math.ceil(fm.descent - fm.ascent);

    }

    public static int getLineHeight(Paint paint)
    {
        // Adds 2 pixels of spacing to the rounded font height.
        return getFontHeight(paint.getFontMetrics()) + 2;
    }

    /**
     * 将价格字符串按小数位数放大并四舍五入为long，失败返回-1
     *
     * @param valueString
     * @param maxScale
     * @return
     */
    public static long getStringToLong(String valueString, int maxScale)
    {
        // -1 also results from a parse failure, since rValue keeps its initial value when
        // Double.valueOf throws.
        if (isNull(valueString)) {
            return -1;
        }
        long rValue = -1;
        double valueDouble = 0.00;
        try {

            valueDouble = Double.valueOf(valueString);
            int multi = multiple(maxScale);
            // Example: "3.456" with maxScale 2 becomes 3.456 × 100 ≈ 345.6, which rounds to 346.
            rValue = Math.round(valueDouble * multi);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rValue;

    }

    /**
     * 求字符串str在字体大小为size下所占的像素宽度
     *
     * @param str
     *            字符串
     * @param textSize
     *            字体大小
     * @return 像素宽度
     */
    public static int getStringWeight(String str, int textSize)
    {
        // Sets the shared paint's text size on every call, so a size left by an earlier call never
        // affects the measurement.
        paint.setTextSize(textSize);
        return (int) paint.measureText(str);
    }

    /**
     * 成交量格式化，按万、亿为单位，最多保留两位小数
     *
     * @param vol_long
     * @return
     */
    public static String utilFuncLongToVol(long vol_long)
    {
        char unit = ' ';
        long itemp;
        long ftemp;
        if (vol_long >= 100000000)
        {
            // 亿为单位
            itemp = vol_long / 100000000;
            // ftemp holds the two digits after the 亿 point plus a carry from the third. For
            // 123456789, itemp is 1 and 123456789 / 1000000 % 100 is 23. getOver(1234) gives 0, so
            // the result is "1.23亿".
            ftemp = vol_long / 1000000 % 100 + getOver(vol_long / 100000);
            unit = '亿';
        }
        else if (vol_long >= 10000)
        {
            // 万为单位
            itemp = vol_long / 10000;
            // Example: for 56789, itemp is 5 and 567 % 100 is 67. getOver(5678) adds 1, so ftemp
            // is 68 and the text is "5.68万".
            ftemp = vol_long / 100 % 100 + getOver(vol_long / 10);
            unit = '万';
        }
        else
        {
            itemp = vol_long;
            ftemp = 0;
        }

        StringBuffer vol = new StringBuffer(32);
        // 小数部分进位到整数
        if (ftemp >= 100)
        {
            // The carry can lift ftemp to 100. For 19995, 99 + getOver(1999) = 100, so itemp
            // becomes 2 and ftemp 0, giving "2万".
            itemp += 1;
            ftemp = 0;
        }
        vol.append(itemp);
        // The fraction is shown only while the integer part is below 100 and the fraction is
        // non-zero, so 1234567 prints "123万". Values below 10000 keep ftemp at 0 and print as a
        // plain number with no unit.
        if (itemp < 100 && ftemp > 0)
        {
            vol.append('.');
            // Pads a one-digit fraction so that 5 prints as ".05" and not ".5".
            vol.append(ftemp < 10 ? "0" : "");
            vol.append(ftemp);
        }
        if (unit != ' ')
            vol.append(unit);

        return vol.toString();
    }

    public static int getValueColor(int value) {
        if (value > 0) {
            return colorRise;
        } else if (value < 0) {
            return colorFall;
        } else {
            return colorLevel;
        }
    }


    /**
     *
     * @param str 数字
     * @return 颜色
     */
    public static int getValueColor(String str) {
        // Only the first character decides: "+1.2" rises, "-0.5" falls, and unsigned text such as
        // "1.2" or "0" gets the level color.
        if (isNull(str)) {
            return colorLevel;
        }
        if (str.startsWith("+")) {
            return colorRise;
        } else if (str.startsWith("-")) {
            return colorFall;
        } else {
            return colorLevel;
        }
    }


    /** 外汇字色 */
    public static int getIAColor(String str) {
        // Uses the same sign test as getValueColor(String) but returns the IA rise and fall
        // colors; the level color is shared.
        if (isNull(str)) {
            return colorLevel;
        }
        if (str.startsWith("+")) {
            return color_IA_RISE;
        } else if (str.startsWith("-")) {
            return color_IA_FALL;
        } else {
            return colorLevel;
        }
    }



    public static String int2Percentage(long value)
    {
        // value carries the percentage with three implied decimals. For 12345, iInt is 12, iFloat
        // is 1234 − 1200 = 34, and over is 5, which rounds iFloat to 35, giving "12.35%".
        int iInt = (int) (Math.abs(value) / 1000);
        int iFloat = (int) (Math.abs(value) / 10 - iInt * 100);
        int over = (int) Math.abs(value) % 10;
        StringBuffer sb = new StringBuffer(10);
        if (value < 0) {
            // The sign comes from value alone, so -4 prints "-0.00%".
            sb.append("-");
        }
        if (over >= 5) {
            iFloat++;
        }
        // Rounding can carry into the integer part: -99995 gives iFloat 100, so iInt becomes 100
        // and the text is "-100.00%".
        if (iFloat >= 100)
        {
            iInt++;
            sb.append(iInt);
            sb.append(".");
            sb.append("00");
        }
        else
        {
            sb.append(iInt);
            sb.append(".");
            if (iFloat < 10) {
                sb.append('0');
            }
            sb.append(iFloat);
        }
        sb.append("%");
        return sb.toString();
    }

    /**
     * @param value 个位四舍五入，大于等于5返回1
     * @return
     */
    public static int getOver(long value)
    {
        // The cast applies to value before the remainder. For negative input the remainder is zero
        // or negative, so the result is 0. Examples: getOver(1236) is 1 and getOver(1234) is 0.
        int iCheck = (int) value % 10;
        return iCheck >= 5 ? 1 : 0;
    }




    /**
     * 判断str是否为null或空
     *
     * @param str
     * @return true:null or "";false:!null and !""
     */
    public static boolean isNull(String str)
    {
        return (str == null || str.length() == 0 ? true
                : false);
    }

    /**
     * 将一个数字以pointValue为decimal point输出，先输出整数部分，再输出小数部分（若有）
     *
     * @param number
     *            待输出的整数
     * @param decimalPointValue
     *            小数点位数
     * @return String类型，形如1.23
     */
    public static String longToPrice(long number, int decimalPointValue)
    {
        // Example: (12345, 2) gives "123.45".
        return utilFuncIntToPrice(number, decimalPointValue);
    }

    /**
     * 将一个数字以pointValue为decimal point输出，先输出整数部分，再输出小数部分（若有）
     *
     * @param number
     *            待输出的整数
     * @param decimalPointValue
     *            小数点位数
     * @return String类型，形如1.23
     */
    public static String stringToPrice(String number, int decimalPointValue)
    {
        long value;
        try
        {

            // Only whole-number text parses. "12.5", null or empty input make Long.valueOf throw,
            // and the input is then returned unchanged.
            value = Long.valueOf(number);
        }
        catch (Exception e)
        {
            return number;
        }
        return utilFuncIntToPrice(value, decimalPointValue);
    }

    /**
     * 返回10的decimalPointValue次方，必然是个正整数
     *
     * @param decimalPointValue
     * @return
     */
    public static  int multiple(int decimalPointValue)
    {
        // Zero or a negative count gives 1. Results are exact only for counts up to 9, the largest
        // power of ten an int holds.
        int i=1;
        for (int j = 0; j < decimalPointValue; j++) {
            i = i * 10;
        }
        return i;
    }


    /**
     * 将long类型的数字intValue按照小数点位数decimalPointValue，转换成String类型
     *
     * @param intValue
     * @param decimalPointValue
     * @return
     */
    public static String utilFuncIntToPrice(long intValue, int decimalPointValue) {
        // A negative count is clamped to 0, but that path still appends a point and a remainder
        // digit: (5, -1) gives "5.0", while (5, 0) gives "5".
        if (decimalPointValue == 0) {
            return Long.toString(intValue);
        } else if (decimalPointValue < 0) {
            decimalPointValue = 0;
        }

        StringBuffer strReturnValue = new StringBuffer();

        int multiTimes = 1;
        for (int i = 0; i < decimalPointValue; i++) {
            multiTimes = multiTimes * 10;
        }
        // The magnitude is split separately from the sign so that the minus is not lost when the
        // integer part is zero. For example, (-5, 2) gives "-0." and then "05", making "-0.05".
        if (intValue >= 0) {
            strReturnValue.append(intValue / multiTimes);
            strReturnValue.append(".");
        } else {
            intValue = -intValue;
            strReturnValue.append("-");
            strReturnValue.append(intValue / multiTimes);
            strReturnValue.append(".");
        }



        StringBuffer endPart = new StringBuffer();
        multiTimes = 1;
        for (int i = 0; i < decimalPointValue; i++) {
            multiTimes = multiTimes * 10;
        }
        // With multiTimes at 10 to the decimals again, the remainder holds exactly the fractional
        // digits.
        endPart.append(intValue % multiTimes);

        // Left-pads with zeros to exactly decimalPointValue digits, so 1005 at 2 decimals gives
        // "10.05" and not "10.5".
        while (endPart.length() < decimalPointValue) {
            endPart.insert(0, '0');
        }
        strReturnValue.append(endPart.toString());

        return strReturnValue.toString();
    }

    public static String formatDate(String _date)
    {
        StringBuffer date = new StringBuffer(16);
        if (isNull(_date))
        {
            return "";
        }

        // 12 or more characters give positions 0–4, 4–6 and 6–8 joined by '-', then 8–10 and 10–12
        // joined by ':'. 8–11 characters give only the date part, and shorter non-empty input
        // returns "".
        if (_date.length() >= 12)
        {
            date.append(_date.substring(0, 4));
            date.append("-");
            date.append(_date.substring(4, 6));
            date.append("-");
            date.append(_date.substring(6, 8));
            date.append(" ");
            date.append(_date.substring(8, 10));
            date.append(":");
            date.append(_date.substring(10, 12));
        }
        else if (_date.length() >= 8 && _date.length() < 12)
        {
            date.append(_date.substring(0, 4));
            date.append("-");
            date.append(_date.substring(4, 6));
            date.append("-");
            date.append(_date.substring(6, 8));
        }

        return date.toString().trim();
    }

    public static String formatDate(String _date, int type)
    {
        StringBuffer date = new StringBuffer(16);
        if (isNull(_date))
        {
            return "";
        }

        if (_date.length() >= 12)
        {
            // Output needs at least 12 characters even for the date-only branch. Code 0 gives the
            // date, codes 1 and 2 the hour and minute, code 3 the month and day; any other type
            // returns "".
            if (type == DrawType.DATA_TYPE_RT)// 0
            {
                date.append(_date.substring(0, 4));
                date.append("-");
                date.append(_date.substring(4, 6));
                date.append("-");
                date.append(_date.substring(6, 8));
            }
            else if (type == DrawType.DATA_TYPE_KL_1)// 1
            {
                date.append(_date.substring(8, 10));
                date.append(":");
                date.append(_date.substring(10, 12));

            }
            else if (type == DrawType.DATA_TYPE_KL_5)// 2
            {
                date.append(_date.substring(8, 10));
                date.append(":");
                date.append(_date.substring(10, 12));

            }
            else if (type == DrawType.DATA_TYPE_KL_15)// 3
            {
                date.append(_date.substring(4, 6));
                date.append("-");
                date.append(_date.substring(6, 8));
            }
        }

        return date.toString().trim();
    }

    /**
     * K线图坐标带日期，按照K线坐标样式、当前日期、最后一个数据日期区分要展示的时间
     * @param _date 当前日期
     * @param type K线坐标样式，见DrawType.getKlDescriptionType()
     * @param ch 日期分隔符
     * @param endDate 最后一个数据对应的日期
     * @return
     */
    public static String formatDate(String _date, int type,
                                    String ch, String endDate)
    {
        if (isNull(_date))
        {
            return "";
        }
        StringBuffer date = new StringBuffer();
        if (_date.length() >= 12)
        {
            // When endDate is null or shorter than the compared prefix, isEqual is false, and
            // every branch takes the fuller form with year or date.
            if (type == 0)
            {
                // 日K线时间坐标规则：年份当年只显示**月**日，跨年显示 ****年**月**日
                if (ImageUtil.isEqual(_date, endDate, 4))
                {
                    date.append(_date.substring(4, 6));
                    date.append(ch);
                    date.append(_date.substring(6, 8));
                }
                else
                {
                    date.append(_date.substring(0, 4));
                    date.append(ch);
                    date.append(_date.substring(4, 6));
                    date.append(ch);
                    date.append(_date.substring(6, 8));
                }

            }
            else if (type == 1)
            {
                // 月K线时间坐标规则：年份当年只显示**月，跨年显示 ****年**月
                if (ImageUtil.isEqual(_date, endDate, 4))
                {
                    // When the year matches, the month digits are printed alone, with no
                    // separator.
                    date.append(_date.substring(4, 6));
                }
                else
                {
                    date.append(_date.substring(0, 4));
                    date.append(ch);
                    date.append(_date.substring(4, 6));
                }
            }
            else if (type == 2)
            {
                // 日内的分钟线时间坐标规则：当天只显示时间(09:10)，跨天显示 **月**日 **:**
                if (ImageUtil.isEqual(_date, endDate, 8))
                {
                    // Type 2 compares the first 8 characters, so only a matching year, month and
                    // day drops the date part.
                    date.append(_date.substring(8, 10));
                    date.append(":");
                    date.append(_date.substring(10, 12));
                }
                else
                {
                    date.append(_date.substring(4, 6));
                    date.append(ch);
                    date.append(_date.substring(6, 8));
                    date.append(" ");
                    date.append(_date.substring(8, 10));
                    date.append(":");
                    date.append(_date.substring(10, 12));

                }
            }
        }
        return date.toString().trim();
    }

    /**
     * 判断两个字符串的前n个字符是否相同
     * @param _date
     * @param endDate2
     * @param length
     * @return
     */
    private static boolean isEqual(String _date, String endDate2, int length)
    {
        // Both strings must have at least length characters; otherwise the method returns false
        // instead of letting substring throw.
        if (_date != null && endDate2 != null && _date.length() >= length
                && endDate2.length() >= length)
        {
            return _date.substring(0, length).equals(
                    endDate2.substring(0, length));
        }
        return false;
    }

    /**
     * 保留两位小数
     * @param doubleValue
     * @return
     */
    public static String getDecimal(float doubleValue) {
        String res = "";
        try {
            // "##0.00" always prints at least one integer digit and exactly two decimals, so 0.5f
            // gives "0.50". Rounding follows DecimalFormat's default HALF_EVEN mode.
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            res = decimalFormat.format(doubleValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String getSignValue(long value) {
        String signValue = "";
        if (value > 0) {
            // Only positive values get an explicit '+'. Zero and negative values print as they
            // are, so 0 gives "0" and -3 gives "-3".
            signValue = "+" + value;
        } else {
            signValue = value + "";
        }

        return signValue;
    }

}
