/*
 * Static helpers that turn quote data into display text, colors, drawable resource ids, styled
 * spans and bitmaps for stock screens. The inputs are sign-prefixed strings, scaled integers,
 * yyyyMMddHHmm timestamps and HHmm trading spans. Most methods are independent and stateless: the
 * color pickers share the public color constants, and several of them read the current skin mode
 * through RouterManager on every call. The one piece of shared mutable state used here is
 * measurePaint, whose text size each measureTextWidth call overwrites. The trading-span helpers
 * totalMinutes and minutesSinceOpen both build on getSpanMinutes, and getKlineTimeType produces
 * the type codes that the date formatters switch on.
 */
package com.teldavan.library.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.router.RouterManager;
import com.norsatra.base.settings.StockMarket;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明:股票界面格式化工具类
 */
public class StockFormatter {

    public static final int TIME_TYPE_1 = 1;
    public static final int TIME_TYPE_2 = 2;
    public static final int TIME_TYPE_3 = 3;
    public static final int TIME_TYPE_4 = 4;
    public static final int TIME_TYPE_5 = 5;

    // Constant
    public static final int COLOR_GRAY_TEXT = -7759963;
    public static final int COLOR_RED = -48566;
    public static final int COLOR_RED_BG = 872366666;
    public static final int COLOR_GREEN = -16733893;
    public static final int COLOR_GREEN_BG = 857914225;
    public static final int COLOR_NEUTRAL = -14007975;
    public static final int COLOR_WHITE = -1;
    public static final int COLOR_BLACK = -16777216;
    public static final int COLOR_MID_GRAY = -5000269;
    public static final int COLOR_DARK_GRAY = -6710887;
    public static final int COLOR_GRAY = -7759963;
    public static final int COLOR_DARK_BLUE = -12219147;

    public final static int PRICE_DIGITS_A = 6;
    public final static int PRICE_DIGITS_B = 2;
    public final static int VOLUME_DIGITS_A = 6;
    public final static int VOLUME_DIGITS_B = 2;

    public final static String KEY_STOCK_RT = "stockRT";
    public final static String KEY_DP_RT = "dpRT";
    public final static String KEY_STOCK_KL = "stockKL";

    public static boolean flagA;
    public static boolean flagB;

    /**
     * Each of the first two gradient tables holds six color ints; the third holds 46. All are
     * public and mutable, so their contents are shared by every caller.
     */
    public static final int[] GRADIENT_COLORS_A = {1459569226, 1442792010, 1157579338, 872366666, 587153994,
            301941322};
    public static final int[] GRADIENT_COLORS_B = {1447398645, 1430621429, 1145408757, 860196085, 574983413,
            289770741};
    public static final int[] GRADIENT_COLORS_C = {1458330200, 1441552984, 1424775768, 1407998552, 1391221336,
            1374444120, 1357666904, 1240226392, 1223449176, 1206671960, 1189894744, 1173117528, 1156340312,
            1139563096, 1122785880, 1106008664, 1089231448, 971790936, 955013720, 938236504, 921459288, 904682072,
            887904856, 871127640, 854350424, 837573208, 820795992, 703355480, 686578264, 669801048, 653023832,
            636246616, 619469400, 602692184, 585914968, 569137752, 552360536, 434920024, 418142808, 401365592,
            384588376, 367811160, 351033944, 334256728, 317479512, 300702296};
    /**
     * A single Paint reused by measureTextWidth. Each call sets its text size before measuring, so
     * a result never depends on an earlier call's size, but concurrent callers would share the
     * object.
     */
    private static Paint measurePaint = new Paint();

    /**
     * Both counts are public and non-final, so any caller can change them at runtime for every
     * other user of this class.
     */
    public static int smallCount = 5;
    public static int largeCount = 20;

    /**
     * A non-static inner class, but its members are compile-time constants, so they can be read as
     * StockFormatter.KlineType.TYPE_0 without any instance.
     */
    public class KlineType {
        public final static int TYPE_0 = 0;
        public final static int TYPE_1 = 1;
        public final static int TYPE_18 = 18;
        public final static int TYPE_19 = 19;
        public final static int TYPE_20 = 20;
        public final static int TYPE_21 = 21;
        public final static int TYPE_22 = 22;
        public final static int TYPE_23 = 23;
        public final static int TYPE_50 = 50;
    }

    // 根据数值符号返回对应的背景颜色值
    public static int getDiffBgColor(String value) {
        // Only the first character decides the result, with no numeric check: "+0.00" still gets
        // the red background, "-1.5" the green one, and any unsigned text, including "0", gets 0
        // (no background).
        try {
            if (StringUtils2.isEmpty(value)) {
                return 0;
            } else if (value.startsWith("+")) {
                return COLOR_RED_BG;
            } else if (value.startsWith("-")) {
                return COLOR_GREEN_BG;
            }
            // value 为 0
            return 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Checks run in order, and the zero pattern must come first: "0.00%" matches it and stays
     * black. Note that "+0.00" does not start with 0, so it falls to the next pattern and turns
     * red. Unsigned positive numbers such as "1.5%" are also red, "-2%" is green, and everything
     * else is black, including suspension text and "--".
     */
    public static int getChangeColor(String value) {
        if (StringUtils2.isEmpty(value)) {
            return StockFormatter.COLOR_BLACK;

        } else if (StringUtils2.matches(value, "^0[0.%]*$")) {
            return StockFormatter.COLOR_BLACK;
        } else if (StringUtils2.matches(value, "^\\+?\\d+\\.?\\d*%?$")) {
            return StockFormatter.COLOR_RED;
        } else if (StringUtils2.matches(value, "^-\\d+\\.?\\d*%?$")) {
            return StockFormatter.COLOR_GREEN;
        } else if (value.contains("停牌")) {
            return StockFormatter.COLOR_BLACK;
        } else if (value.contains("--")) {

        }
        return StockFormatter.COLOR_BLACK;
    }

    /**
     * Both strings go through StringUtils2.toIntegerString and then Integer.parseInt, and any
     * parse failure returns 0. For example, old "10" and new "12" give the red background, equal
     * values give 0, and a drop gives the green background.
     */
    public static int compareIntColor(String old, String news) {
        try {
            if (StringUtils2.isEmpty(old) || StringUtils2.isEmpty(news)) {
                return 0;
            }
            int oldprice = Integer.parseInt(StringUtils2.toIntegerString(old));
            int newprice = Integer.parseInt(StringUtils2.toIntegerString(news));
            if (newprice > oldprice) {
                return StockFormatter.COLOR_RED_BG;
            } else if (newprice < oldprice) {
                return StockFormatter.COLOR_GREEN_BG;
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // 按类型格式化日期，symbolStr为日期分隔符
    public static String formatDateWithSymbol(String timestamp, int timeType, String symbolStr) {
        // Expects a yyyyMMddHHmm timestamp. Anything shorter than 12 characters, or any type other
        // than 0 to 3, yields "". Types 0 and 1 give yyyy{symbol}MM{symbol}dd, and types 2 and 3
        // give MM{symbol}dd HH:mm; characters past the twelfth are ignored.
        if (StringUtils2.isEmpty(timestamp))
            return "";
        StringBuffer date = new StringBuffer();
        if (timestamp.length() >= 12) {
            switch (timeType) {
                case 0:
                case 1:
                    date.append(timestamp.substring(0, 4));
                    date.append(symbolStr);
                    date.append(timestamp.substring(4, 6));
                    date.append(symbolStr);
                    date.append(timestamp.substring(6, 8));
                    break;
                case 2:
                case 3:
                    date.append(timestamp.substring(4, 6));
                    date.append(symbolStr);
                    date.append(timestamp.substring(6, 8));
                    date.append(" ");
                    date.append(timestamp.substring(8, 10));
                    date.append(":");
                    date.append(timestamp.substring(10, 12));
                    break;

                default:
                    break;
            }
        }
        return date.toString().trim();
    }

    // 按类型格式化日期，与klDateStr前缀相同时省略相同部分
    public static String formatDateByType(String timestamp, int timeType, String symbolStr, String klDateStr) {
        // Same input rules as formatDateWithSymbol. Here klDateStr, usually the neighbouring bar's
        // timestamp, lets repeated leading parts be dropped. Type 0 gives MM{symbol}dd whether or
        // not the years match. Type 1 gives only MM when the first four characters match, else
        // yyyy{symbol}MM. Type 2 gives only HH:mm when the first eight characters (the whole date)
        // match, else MM{symbol}dd HH:mm. Type 3 always gives HH:mm.
        if (StringUtils2.isEmpty(timestamp))
            return "";
        StringBuffer date = new StringBuffer();
        if (timestamp.length() >= 12) {
            switch (timeType) {
                case 0:
                    if (startsWithPrefix(timestamp, klDateStr, 4)) {
                        date.append(timestamp.substring(4, 6));
                        date.append(symbolStr);
                        date.append(timestamp.substring(6, 8));
                    } else {
                        date.append(timestamp.substring(4, 6));
                        date.append(symbolStr);
                        date.append(timestamp.substring(6, 8));
                    }
                    break;
                case 1:
                    if (startsWithPrefix(timestamp, klDateStr, 4)) {
                        date.append(timestamp.substring(4, 6));
                    } else {
                        date.append(timestamp.substring(0, 4));
                        date.append(symbolStr);
                        date.append(timestamp.substring(4, 6));
                    }
                    break;
                case 2:
                    if (startsWithPrefix(timestamp, klDateStr, 8)) {
                        date.append(timestamp.substring(8, 10));
                        date.append(":");
                        date.append(timestamp.substring(10, 12));
                    } else {
                        date.append(timestamp.substring(4, 6));
                        date.append(symbolStr);
                        date.append(timestamp.substring(6, 8));
                        date.append(" ");
                        date.append(timestamp.substring(8, 10));
                        date.append(":");
                        date.append(timestamp.substring(10, 12));
                    }
                    break;
                case 3:
                    date.append(timestamp.substring(8, 10));
                    date.append(":");
                    date.append(timestamp.substring(10, 12));
                    break;

                default:
                    break;
            }
        }
        return date.toString().trim();
    }

    // 比较start与equal的前prefixLength个字符是否相同
    private static boolean startsWithPrefix(String start, String equal, int prefixLength) {
        // Returns false instead of throwing when either string is null or shorter than
        // prefixLength, so formatDateByType falls back to its longer form, for example when
        // klDateStr is null for the first bar.
        if (start == null || equal == null || start.length() < prefixLength || equal.length() < prefixLength) {
            return false;
        }
        return (start.substring(0, prefixLength).equals(equal.substring(0, prefixLength)));
    }

    // 根据类型type显示时间部分
    public static String formatDatePart(String timestamp, int timeType) {
        // Fixed separators: type 0 gives yyyy-MM-dd, types 1 and 2 both give HH:mm, and type 3
        // gives MM/dd. Other types, or input under 12 characters, give "".
        if (StringUtils2.isEmpty(timestamp))
            return "";
        StringBuffer date = new StringBuffer(16);
        if (timestamp.length() >= 12) {
            if (timeType == 0) {
                date.append(timestamp.substring(0, 4));
                date.append("-");
                date.append(timestamp.substring(4, 6));
                date.append("-");
                date.append(timestamp.substring(6, 8));
            } else if (timeType == 1) {
                date.append(timestamp.substring(8, 10));
                date.append(":");
                date.append(timestamp.substring(10, 12));
            } else if (timeType == 2) {
                date.append(timestamp.substring(8, 10));
                date.append(":");
                date.append(timestamp.substring(10, 12));
            } else if (timeType == 3) {
                date.append(timestamp.substring(4, 6));
                date.append("/");
                date.append(timestamp.substring(6, 8));
            }
        }
        return date.toString().trim();
    }

    // 解析形如yyyyMMddHHmm的时间戳为yyyy-MM-dd HH:mm，不足12位时只取日期
    public static String formatDateTime(String timestamp) {
        // Length picks the form: 12 or more characters give yyyy-MM-dd HH:mm, 8 to 11 give
        // yyyy-MM-dd, and fewer than 8 give "".
        if (StringUtils2.isEmpty(timestamp))
            return "";
        StringBuffer date = new StringBuffer(16);
        if (timestamp.length() >= 12) {
            date.append(timestamp.substring(0, 4));
            date.append("-");
            date.append(timestamp.substring(4, 6));
            date.append("-");
            date.append(timestamp.substring(6, 8));
            date.append(" ");
            date.append(timestamp.substring(8, 10));
            date.append(":");
            date.append(timestamp.substring(10, 12));
        } else if (timestamp.length() >= 8 && timestamp.length() < 12) {
            date.append(timestamp.substring(0, 4));
            date.append("-");
            date.append(timestamp.substring(4, 6));
            date.append("-");
            date.append(timestamp.substring(6, 8));
        }
        return date.toString().trim();
    }

    /**
     * Measures width in half-units: each character in the basic CJK ideograph range counts 2 and
     * anything else counts 1. For example, four Chinese characters total 8, which exceeds a
     * numberOfChinese of 6 and so picks smallTextSize. Empty input returns 0 rather than either
     * size.
     */
    public static int getTextSizeByWidth(String text, int smallTextSize, int normalTextSize, int numberOfChinese) {
        if (StringUtils2.isEmpty(text)) {
            return 0;
        }
        int textSize = 0;
        for (int i = 0; i < text.length(); i++) {
            int j = i + 1;
            if (text.substring(i, j).matches("[\u4e00-\u9fa5]")) {
                textSize += 2;// 2代表两个字节
            } else {
                textSize += 1;
            }
        }
        if (textSize > numberOfChinese) {
            return smallTextSize;
        } else {
            return normalTextSize;
        }
    }

    // 根据精度取整，保留两位小数返回
    public static String formatPercent(long value) {
        return formatPercentValue(value, false);
    }

    // 根据精度取整，可以保留两位小数,flag为是否添加正号
    public static String formatPercentSigned(long value, boolean flag) {
        return formatPercentValue(value, flag);
    }

    // 保留两位小数，flag为是否添加正号
    @NonNull
    private static String formatPercentValue(long value, boolean flag) {
        // The input is scaled so that 1000 means 1%. h is the whole part, l the two decimals, and
        // lll the third digit, used for half-up rounding. Example 12345: h=12, l=1234-1200=34,
        // lll=5 bumps l to 35, giving "12.35%". Example -999: h=0, l=99, lll=9 makes l 100, which
        // carries into h, giving "-1.00%".
        int h = (int) (Math.abs(value) / 1000);
        int l = (int) (Math.abs(value) / 10 - (h * 1000) / 10);
        int lll = (int) Math.abs(value) % 10;// 精度处理出来的百分号
        StringBuffer buff = new StringBuffer(10);
        if (value < 0) {
            buff.append("-");
        } else if (value > 0 && flag) {
            buff.append("+");
        }
        if (lll >= 5)
            l++;// 根据精度四舍五入
        if (l >= 100) {
            h += 1;
            buff.append(h);
            buff.append(".");
            buff.append("00");
        } else {
            buff.append(h);
            buff.append(".");
            if (l < 10) {
                buff.append('0');
            }
            buff.append(l);
        }
        buff.append("%");
        return buff.toString();
    }

    // 数值为0时返回"--"，否则加百分号
    public static String formatPercentOrDash(String value, boolean displayPositive) {
        // Numeric zero in any spelling ("0", "0.00", "-0") becomes "--". Nonzero numbers go to
        // formatPercentWithFilter, and so does text that fails to parse: "abc" becomes "abc%".
        if (StringUtils2.isEmpty(value)) {
            return "--";
        }
        try {
            float ff = Float.parseFloat(value);
            if (ff == 0) {
                return "--";
            } else {
                return formatPercentWithFilter(value, displayPositive);
            }
        } catch (Exception e) {
            return formatPercentWithFilter(value, displayPositive);
        }
    }

    /**
     * Same zero test as formatPercentOrDash, but a nonzero or unparseable value is returned
     * unchanged instead of gaining a percent sign.
     */
    public static String dashIfZero(String value) {
        if (StringUtils2.isEmpty(value)) {
            return "--";
        }
        try {
            float ff = Float.parseFloat(value);
            if (ff == 0) {
                return "--";
            } else {
                return value;
            }
        } catch (Exception e) {
        }
        return value;
    }

    public static String zeroIfEmpty(String str) {
        if (StringUtils2.isEmpty(str)) {
            return "0";
        }
        return str;
    }

    public static String dashIfEmpty(String str) {
        if (StringUtils2.isEmpty(str)) {
            return "--";
        }
        return str;
    }

    /**
     * With displayPositive set, the code drops a leading sign of either kind, so "-1.2" becomes
     * "1.2%". Without it, the text is kept as is ("-1.2%"). Only one leading character is removed.
     */
    public static String formatPercentWithFilter(String src, boolean displayPositive) {
        if (StringUtils2.isEmpty(src)) {
            return "--";
        }
        if (displayPositive) {
            if (src.startsWith("+")) {
                return src.substring(1) + "%";
            } else if (src.startsWith("-")) {
                return src.substring(1) + "%";
            }
        }
        return src + "%";
    }

    // 去除+号
    public static String stripPlusSign(String value) {
        if (StringUtils2.isEmpty(value)) {
            return "--";
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        }
        return value;
    }

    // 去除+号或者-号
    public static String stripSign(String value) {
        if (StringUtils2.isEmpty(value)) {
            return "--";
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        } else if (value.startsWith("-")) {
            return value.substring(1);
        }
        return value;
    }

    /**
     * Every existing percent sign is removed first, so the output carries exactly one. A leading
     * plus is dropped and a minus kept: "+3.1%" becomes "3.1%", and "-3.1" becomes "-3.1%".
     */
    public static String formatPercentSuffix(String src) {
        if (StringUtils2.isEmpty(src)) {
            return "--";
        }

        String tmp = src.replace("%", "");
        if (tmp.startsWith("+")) {
            return tmp.substring(1) + "%";
        } else if (tmp.startsWith("-")) {
            return tmp + "%";
        } else {
            return tmp + "%";
        }
    }

    // 去除+号或者-号，为空时返回def
    public static String stripSignOrDefault(String value, String def) {
        if (StringUtils2.isEmpty(value)) {
            return def;
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        } else if (value.startsWith("-")) {
            return value.substring(1);
        }
        return value;
    }

    // 去除+号，为空时返回def
    public static String stripPlusSignOrDefault(String value, String def) {
        if (StringUtils2.isEmpty(value)) {
            return def;
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        }
        return value;
    }

    // 根据数值符号选择颜色,自定义停牌字符串颜色
    public static int getRiseFallColorSuspend(String value) {
        // The sign is tested before the suspension text, so a value that starts with a sign gets
        // the rise or fall color even if it also contains that text. Unsigned numbers get the
        // neutral color, unlike getChangeColor, which colors them red.
        if (StringUtils2.isEmpty(value)) {
            return COLOR_NEUTRAL;
        }
        if (value.startsWith("+")) {
            return COLOR_RED;
        } else if (value.startsWith("-")) {
            return COLOR_GREEN;
        } else if (value.contains("停牌")) {
            return COLOR_DARK_GRAY;
        }

        return COLOR_NEUTRAL;
    }

    // 根据数值符号选择颜色,"--"与停牌单独设置颜色
    public static int getRiseFallColorWithDash(String value) {
        if (StringUtils2.isEmpty(value)) {
            return COLOR_NEUTRAL;
        }
        // The exact "--" placeholder must be tested before the minus prefix; otherwise it would
        // start with "-" and be colored green as a fall.
        if (value.equals("--")) {
            return COLOR_GRAY;
        } else if (value.startsWith("+")) {
            return COLOR_RED;
        } else if (value.startsWith("-")) {
            return COLOR_GREEN;
        } else if (value.contains("停牌")) {
            return COLOR_DARK_GRAY;
        }

        return COLOR_NEUTRAL;
    }

    // 根据数值符号选择颜色
    public static int getRiseFallColor(String value) {
        // Empty and unsigned values share the mid-gray color, so no value from this method
        // distinguishes zero from missing data.
        if (StringUtils2.isEmpty(value)) {
            return COLOR_MID_GRAY;
        } else if (value.startsWith("+")) {
            return COLOR_RED;
        } else if (value.startsWith("-")) {
            return COLOR_GREEN;
        }
        return COLOR_MID_GRAY;

    }

    // 根据数值正负选择颜色，为0时按主题选择颜色
    public static int getColorByInt(int value) {
        if (value > 0) {// 上涨红色
            return COLOR_RED;
        } else if (value < 0) {// 下跌绿色
            return COLOR_GREEN;
        }
        // Only a zero value depends on the theme. Skin mode 1 gives white and any other mode gives
        // the neutral color, and the mode is read from RouterManager at every call.
        if (RouterManager.getUserInfo().getSkinMode() == 1) {
            return COLOR_WHITE;
        } else {
            return COLOR_NEUTRAL;
        }
    }

    // 根据value计算
    public static int getColorByValue(double value) {
        // Zero, negative zero and NaN all fail both comparisons and so get the neutral color.
        if (value > 0) {// 上涨红色
            return COLOR_RED;
        } else if (value < 0) {// 下跌绿色
            return COLOR_GREEN;
        }
        return COLOR_NEUTRAL;
    }

    // 根据数值正负选择颜色
    public static int getColorByIntSign(int value) {
        // The same mapping as getColorByValue for ints. Unlike getColorByInt, zero here ignores
        // the skin mode.
        if (value > 0) {
            return COLOR_RED;
        } else if (value < 0) {
            return COLOR_GREEN;
        }
        return COLOR_NEUTRAL;
    }

    // 根据数值正负选择颜色
    public static int getTrendColor(int value) {
        if (value > 0) {
            return COLOR_RED;
        } else if (value < 0) {
            return COLOR_GREEN;
        }
        return COLOR_NEUTRAL;
    }

    // 根据数值符号选择颜色
    public static int getColorForTheme(String value) {
        // Skin mode 1 changes two cases: empty or unsigned values become white instead of neutral,
        // and suspension text becomes COLOR_GRAY instead of COLOR_DARK_GRAY. Signed values are red
        // or green in every mode.
        if (StringUtils2.isEmpty(value)) {
            if (RouterManager.getUserInfo().getSkinMode() == 1) {
                return COLOR_WHITE;
            } else {
                return COLOR_NEUTRAL;
            }

        } else if (value.startsWith("+")) {
            return COLOR_RED;
        } else if (value.startsWith("-")) {
            return COLOR_GREEN;
        } else if (value.contains("停牌")) {
            return RouterManager.getUserInfo().getSkinMode() == 1 ? COLOR_GRAY
                    : COLOR_DARK_GRAY;
        } else {
            if (RouterManager.getUserInfo().getSkinMode() == 1) {
                return COLOR_WHITE;
            } else {
                return COLOR_NEUTRAL;
            }
        }
    }

    // 根据数值符号选择半透明颜色
    public static int getDarkThemeColor(String value) {
        // 涨跌颜色
        if (StringUtils2.isEmpty(value)) {

            // All four colors share the same high alpha byte, so each case has the same
            // translucency and only the RGB part changes with the sign.
            return 0x66333333;
        } else if (value.startsWith("+")) {
            return 0x66FF424A;
        } else if (value.startsWith("-")) {
            return 0x6622BB71;
        } else if (value.contains("停牌")) {
            return 0x66999999;
        } else {
            return 0x66333333;
        }
    }

    // 根据数值符号选择颜色，无符号时为中性色
    public static int getNeutralColor(String value) {
        // Empty and unsigned input both fall back to the dark gray; only the first character is
        // examined.
        if (StringUtils2.isEmpty(value)) {
            return COLOR_DARK_GRAY;// 中性
        } else if (value.startsWith("+")) {
            return COLOR_RED;
        } else if (value.startsWith("-")) {
            return COLOR_GREEN;
        } else {
            return COLOR_DARK_GRAY;// 中性
        }
    }

    // 根据数值符号设置背景资源
    public static int getBgResource(String value) {
        // Returns drawable resource ids, not colors; empty or unsigned values get the white
        // rounded background.
        if (StringUtils2.isEmpty(value)) {
            return R.drawable.corners_radius_4_white_bg;
        } else if (value.startsWith("+")) {
            return R.drawable.corners_radius_4_red_bg;
        } else if (value.startsWith("-")) {
            return R.drawable.corners_radius_4_green_bg;
        }
        return R.drawable.corners_radius_4_white_bg;
    }

    /**
     * 根据name长度设置文本字体大小
     *
     * @param name 字符串
     * @return 字体大小
     */
    public static int getNameTextSize(String name) {
        // "English" here means the name has at least one ASCII letter and no CJK ideograph. Such
        // names keep the large size up to 12 characters. Everything else, including digit-only
        // names, shrinks past 6 characters: "123456789" has 9 characters and no letter, so it
        // returns 13. A fresh Pattern is compiled on every call.
        if (name == null || "".equals(name)) {
            return 0;
        }
        // 判断是否包含中文或英文
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher isCh = pattern.matcher(name);
        if (name.matches(".*[a-zA-Z].*") && !isCh.find()) {// 纯英文
            // 根据长度设置字体大小
            if (name.length() <= 12) {
                return 17;
            } else {
                return 13;
            }
        } else {// 包含中文
            if (name.length() > 6) {
                return 13;
            } else {
                return 17;
            }

        }
    }

    /**
     * 根据name长度设置文本字体大小
     *
     * @param name 字符串
     * @return 字体大小
     */
    public static int getAdaptiveTextSize(String name, int textSize) {
        // Same rules as getNameTextSize, except the caller's textSize replaces the large size; the
        // shrunk size stays fixed at 13.
        if (name == null || "".equals(name)) {
            return 0;
        }
        // 判断是否包含中文或英文
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher isCh = pattern.matcher(name);
        if (name.matches(".*[a-zA-Z].*") && !isCh.find()) {// 纯英文
            // 根据长度设置字体大小
            if (name.length() <= 12) {
                return textSize;
            } else {
                return 13;
            }
        } else {// 包含中文
            if (name.length() > 6) {
                return 13;
            } else {
                return textSize;
            }

        }
    }

    /**
     * 根据name长度设置文本字体大小
     *
     * @param name 字符串
     * @return 字体大小
     */
    public static int getAdaptiveTextSizeRange(String name, int textSize1, int textSize2,
                                               int textLength) {
        // The English threshold is twice textLength, so with a textLength of 4 an 8-letter name
        // keeps textSize2, while a 5-character Chinese name exceeds 4 and gets textSize1.
        if (name == null || "".equals(name)) {
            return 0;
        }
        // 判断是否包含中文或英文
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher isCh = pattern.matcher(name);
        if (name.matches(".*[a-zA-Z].*") && !isCh.find()) {// 纯英文
            // 根据长度设置字体大小
            if (name.length() <= textLength * 2) {
                return textSize2;
            } else {
                return textSize1;
            }
        } else {// 包含中文
            if (name.length() > textLength) {
                return textSize1;
            } else {
                return textSize2;
            }

        }
    }

    /**
     * 将字段中start到end之间的文本变化字体
     *
     * @param src    字段
     * @param start  位置
     * @param end    位置
     * @param number 字体大小
     * @return 改变字体的SpannableString
     */
    public static SpannableString spanAbsoluteSize(String src, int start, int end, int number) {
        // The true flag makes AbsoluteSizeSpan read number as dip rather than pixels. Out-of-range
        // bounds return the plain text unstyled, and empty input returns "--".
        if (StringUtils2.isEmpty(src)) {
            return new SpannableString("--");
        }
        if (start < 0 || end > src.length()) {
            return new SpannableString(src);
        }
        SpannableString spanString = new SpannableString(src);
        spanString.setSpan(new AbsoluteSizeSpan(number, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * 将字段中与正则匹配的文本变化字体
     *
     * @param string 字段
     * @param nameReg 匹配规则
     * @param number 字体大小
     * @return 改变字体的SpannableString
     */
    public static SpannableString spanRegexSize(String string, String nameReg, int number) {
        // Every match is sized, not just the first. An empty pattern matches at position 0, and
        // the break then stops the loop before any span is added, so the text comes back unstyled.
        SpannableString spanString = new SpannableString(string);
        Pattern pattern = Pattern.compile(nameReg); // 创建一个pattern
        Matcher matcher = pattern.matcher(string); // 创建匹配器
        while (matcher.find()) {
            if (nameReg.equals("")) {
                break;
            }
            spanString.setSpan(new AbsoluteSizeSpan(number, true), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }

    /**
     * 将字段中第一次出现的substring变化字体
     *
     * @param src    字段
     * @param substring 匹配规则
     * @param number 字体大小
     * @return 改变字体的SpannableString
     */
    public static SpannableString spanSubstringSize(String src, String substring, int number) {
        // Only the first occurrence is sized. An empty substring is found at index 0 and yields a
        // zero-length span.
        if (StringUtils2.isEmpty(src)) {
            return new SpannableString("--");
        }
        if (src.indexOf(substring) == -1) {
            return new SpannableString(src);
        }
        SpannableString spanString = new SpannableString(src);
        spanString.setSpan(new AbsoluteSizeSpan(number, true), src.indexOf(substring),
                src.indexOf(substring) + substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * 将字段中第一次出现的各symbols文本变化颜色
     *
     * @param src      字段
     * @param resColor 颜色
     * @param symbols  规则
     * @return 改变文本颜色的SpannableString
     */
    public static SpannableString spanColorKeywords(String src, int[] resColor, String... symbols) {
        // resColor is read in parallel with symbols, so it needs an entry for every index whose
        // symbol occurs in src, or the lookup throws. Empty symbols are skipped, and each
        // non-empty symbol colors only its first occurrence.
        if (StringUtils2.isEmpty(src)) {
            return new SpannableString("--");
        }
        if (symbols == null || symbols.length == 0) {
            return new SpannableString(src);
        }

        SpannableString spanString = new SpannableString(src);

        for (int i = 0; i < symbols.length; i++) {
            String str = symbols[i];
            if (StringUtils2.isEmpty(str)) {
                continue;
            }
            if (src.contains(str)) {
                spanString.setSpan(new ForegroundColorSpan(resColor[i]), src.indexOf(str),
                        src.indexOf(str) + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanString;
    }

    // 保留两位小数
    public static String formatVolume(long value) {
        // Chooses a unit by magnitude and keeps two rounded decimals. Example 123456789: h=1,
        // roundDigit(1234)=0, l=123%100=23, giving "1.23" plus the 亿 character. Example 56785:
        // h=5, roundDigit(5678)=1, l=67+1=68, giving "5.68" plus 万. Values below 10000, including
        // negatives, print as plain integers with no unit.
        long vh = 100000000; // 亿
        long vl = 10000; // 万
        long unit = 32; // 单位，32表示无单位
        long h = 0; // 百位高位
        long l = 0; // 百位小数
        int roundFlag = 0;

        if (value >= vh) {// 亿
            unit = 20159;// 亿单位
            h = value / vh; // 亿位
            roundFlag = roundDigit(value / 100000); // 百万位以下1-4为 0；5-9** 1
            l = (value / (1000000) % 100) + roundFlag; // 百万位0-99
        } else if (value >= vl) {// 万
            unit = 19975; // 万单位
            h = value / vl; // 万位
            roundFlag = roundDigit(value / 10); // 百位 以下1-4为 0；5-9** 1
            l = (value / 100 % 100) + roundFlag; // 百位两位
        } else {
            h = value;
        }
        StringBuffer buffer = new StringBuffer(32);

        // 百位上的小数还可以继续向上进
        if (l >= 100) {
            h += 1;
            l = 0;
        }

        buffer.append(h);
        // 只显示百位小数
        if (h < 100 && l > 0) {
            buffer.append('.');
            buffer.append(l < 10 ? "0" : "");
            buffer.append(l);
        }
        if (unit != 32) {
            buffer.append((char) unit);
        }
        return buffer.toString();
    }

    public static int roundDigit(long adjust) {
        // Returns 1 when the last decimal digit is 5 to 9. The int cast happens before the modulo,
        // and a negative input gives a negative remainder and so returns 0.
        return (int) adjust % 10 >= 5 ? 1 : 0;
    }

    // 按小数位数将整数格式化为小数字符串
    public static String formatFixedDecimal(long intValue, int numOfdecimalFraction) {
        // 精度
        if (numOfdecimalFraction == 0) {
            return Long.toString(intValue);
        }
        // 参数检查
        if (numOfdecimalFraction < 0) {
            numOfdecimalFraction = 0;
        }
        StringBuffer buffer = new StringBuffer();
        int fractionBase = 1;
        int base = 1;
        int k = 0;
        // .
        for (k = 0; k < numOfdecimalFraction; k++) {
            base *= 10;
        }
        if (intValue >= 0) {
            buffer.append(intValue / base);
            buffer.append(".");
        } else {
            intValue = -intValue;
            buffer.append("-");
            buffer.append(intValue / base);
            buffer.append(".");
        }
        StringBuffer fraction = new StringBuffer();
        for (k = 0; k < numOfdecimalFraction; k++) {
            fractionBase *= 10;
        }
        fraction.append(intValue % fractionBase);
        // 0.00065这样的
        while (fraction.length() < numOfdecimalFraction) {
            fraction.insert(0, '0');
        }
        return buffer.toString() + fraction.toString();
    }

    /**
     * 将textView设置成市场标签。
     *
     * @param market
     * @param tv
     */
    public static void setMarketLabel(String market, TextView tv) {
        // The default color serves the SZ and SH labels. With a null market no text is set, but
        // the background color is still applied.
        int color = -905168;
        if (market != null) {
            // Market codes "8", "7" and "US" map to the US label; "5", "17", "18", "21" and "HK"
            // map to HK; "2" and "SZ" map to SZ; any other non-null value is labelled SH.
            if ("8".equals(market) || "7".equals(market) || "US".equals(market)) {
                // 美股
                color = -12945164;
                tv.setText("US");
            } else if ("5".equals(market) || "17".equals(market) || "18".equals(market) || "21".equals(market) || "HK".equals(market)) {
                // 港股
                color = -6586650;
                tv.setText("HK");
            } else if ("2".equals(market) || "SZ".equals(market)) {
                // 深圳
                tv.setText("SZ");
            } else {
                // 上证
                tv.setText("SH");
            }
        }

        tv.setBackgroundColor(color);
    }

    // 根据百分比字符串的正负选择颜色
    public static int getColorByPercent(String src){
    	// Empty input gets the zero color. A trailing percent sign is removed before parsing, and
    	// text that still fails to parse is treated as 0.0, which also gives the neutral color.
    	if (StringUtils2.isEmpty(src)) {
            return getColorByIntSign(0);
        } else {
            if (src.endsWith("%")) {
                src = src.replace("%", "");
            }
            double value = 0.0;
            try {
                value = Double.parseDouble(src);
            } catch (Exception e) {
            }
            return getColorByValue(value);
        }
    }

    /**
     * 将textview设置为市场标签
     *
     * @param market
     * @param tv
     */
    public static void setMarketTag(String market, TextView tv) {
        // Unlike setMarketLabel, codes are compared ignoring case, and "8" is not treated as US.
        // With a null market, both values stay 0: setBackgroundResource(0) clears the background,
        // and text color 0 is fully transparent.
        int backgroundColor = 0;
        int textColor = 0;
        if (market != null) {
            if ("7".equals(market) || "US".equalsIgnoreCase(market)) {
                // 美股
                backgroundColor = R.drawable.gpn_market_us_tv_bg;
                textColor = Color.parseColor("#4C8BFF");
                tv.setText("美股");
            } else if ("5".equals(market) || "17".equals(market) || "18".equals(market) || "21".equals(market) || "HK".equalsIgnoreCase(market)) {
                // 港股
                backgroundColor = R.drawable.gpn_market_hk_tv_bg;
                textColor = Color.parseColor("#B247CF");
                tv.setText("港股");
            } else if ("2".equals(market) || "SZ".equalsIgnoreCase(market)) {
                backgroundColor = R.drawable.gpn_market_a_tv_bg;
                textColor = Color.parseColor("#FE424A");
                tv.setText("深港");
            } else {
                backgroundColor = R.drawable.gpn_market_a_tv_bg;
                textColor = Color.parseColor("#FE424A");
                tv.setText("沪港");
            }

        }

        tv.setBackgroundResource(backgroundColor);
        tv.setTextColor(textColor);
    }

    /**
     * 根据涨跌对应上下箭头
     *
     * @param value
     * @return
     */
    public static int getArrowResourceByString(String value) {
        // Returns 0 (no drawable) for empty or unsigned text. Only the leading sign is checked, so
        // "+0.00" still gets the rise arrow.
        if (StringUtils2.isEmpty(value)) {
            return 0;
        } else if (value.startsWith("+")) {
            return R.drawable.arrow_rise;
        } else if (value.startsWith("-")) {
            return R.drawable.arrow_fall;
        }
        return 0;
    }

    /**
     * 根据涨跌幅判断颜色
     *
     * @param percent
     * @return
     */
    public static int getPercentColor(String percent) {
        // A null or unparseable string, including one with a percent suffix such as "1.2%", is
        // caught and treated as 0.0, giving the neutral color. getColorByPercent strips the suffix
        // first.
        double value = 0.0;
        try {
            value = Double.parseDouble(percent);
        } catch (Exception e) {
        }
        return getColorByValue(value);
    }

    /**
     * 根据涨跌获取箭头的背景
     *
     * @param value
     * @return
     */
    public static int getArrowResource(int value) {
        if (value > 0) {// 上涨 上箭头
            return R.drawable.arrow_rise;
        } else if (value < 0) {// 下跌 下箭头
            return R.drawable.arrow_fall;
        }
        return 0;
    }

    // 非零且无符号时添加+号
    public static String addPlusSign(String value) {
        // Only the exact strings "0" and "0.00" stay unsigned; any other unsigned text gains a
        // plus, so "0.0" becomes "+0.0".
        if (StringUtils2.isEmpty(value)) {
            return "--";
        }
        if (value.startsWith("+")) {
            return value;
        } else if (value.startsWith("-")) {
            return value;
        } else if ("0".equals(value) || "0.00".equals(value)) {
            return value;
        }
        return "+" + value;
    }

    /**
     * 去掉小数点后将价格字符串解析为长整数，为空或无法解析时返回-1
     *
     * @param priceStr
     * @return
     */
    public static long parseScaledLong(String priceStr) {
        // Removes only the first decimal point, so the scale follows the number of written
        // decimals: "12.34" gives 1234, "12.3" gives 123 and "12.30" gives 1230. A failed parse
        // returns -1.
        if (StringUtils2.isEmpty(priceStr)) {
            return -1;
        }

        int pos = priceStr.indexOf(".");
        if (pos != -1) {
            priceStr = priceStr.substring(0, pos) + priceStr.substring(pos + 1);
        }
        try {
            return Long.parseLong(priceStr);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 按市场精度将价格格式化为长整数
     *
     * @param price       格式化的价格
     * @param stockMarket 市场
     * @return -1非法数据 其他为格式化后的长整数
     */
    public static long toScaledPrice(String price, String stockMarket) {
        // The multiplier depends on the market group: 1000 for StockMarket.isGroupG, 10000 for
        // isGroupE, and 100 otherwise. For example, "1.23" becomes 1230 in the first group and 123
        // in the default. Math.round rounds half up; text that fails to parse leaves -1.
        long scaledLong = -1;
        if (StringUtils2.isEmpty(price)) {
            return scaledLong;

        }

        try {
            double priceD = Double.valueOf(price).doubleValue();
            if (StockMarket.isGroupG(stockMarket))
            {
                scaledLong = Math.round(priceD * 1000);
            } else if (StockMarket.isGroupE(stockMarket))
            {
                scaledLong = Math.round(priceD * 10000);
            } else {
                scaledLong = Math.round(priceD * 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scaledLong;
    }

    public static Bitmap drawableToBitmap(Drawable d) {
        // A BitmapDrawable returns its own bitmap rather than a copy. A nine-patch is rendered
        // once at its intrinsic size, using RGB_565 only when it reports itself opaque so that
        // transparency survives otherwise. Any other drawable type gives null.
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        } else if (d instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                    d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // setBounds changes the drawable's own bounds, and they stay set after this method
            // returns.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * 所有交易时段的分钟数
     *
     * @param spans
     * @return
     */
    public static int totalMinutes(int[][] spans) {
        // Each span is a begin/end pair in HHmm form, such as {930, 1130}. The result is the sum
        // of their lengths in minutes, with overnight spans handled by getSpanMinutes.
        int minutes = 0;
        for (int i = 0; i < spans.length; i++) {
            minutes += getSpanMinutes(spans[i]);
        }
        return minutes;
    }

    private static int getSpanMinutes(int[] span) {
        // hb and he hold the minute parts, and mb and me the hour parts converted to minutes. For
        // {930, 1130}: 30-30 + (660-540) = 120.
        final int hb = span[0] % 100, he = span[1] % 100, mb = span[0] / 100
                * 60, me = span[1] / 100 * 60;

        int minutes = he - hb + (me - mb);
        // An end earlier than the begin means the span crosses midnight. For {2100, 230}: 30-0 +
        // (120-1260) = -1110, and adding 1440 gives 330.
        if (span[1] < span[0]) {
            minutes += 24 * 60; // 时间段穿越了 00：00 的情况
        }
        return minutes;
    }

    /**
     * 从开市开始计算的分钟数，不在任何时段内时返回0
     *
     * @param spans
     * @param time ( 4-digit HHmm)
     * @return
     */
    public static int minutesSinceOpen(int[][] spans, int time) {
        // Spans are walked in array order, and delta accumulates the lengths of the spans already
        // passed, so the spans must be listed chronologically. With {{930,1130},{1300,1500}} and
        // time 1310, the first span adds 120 and the second contributes 10, giving 130. A time in
        // a gap such as 1200 returns 0, the same as the opening minute.
        int delta = 0;
        for (int i = 0; i < spans.length; i++) {
            final int[] span = spans[i];
            if (isTimeInSpan(time, span)) {
                final int hb = span[0] % 100, ht = time % 100, mb = span[0] / 100 * 60, mt = time / 100 * 60;
                return delta + (ht - hb + (mt - mb)); // found
            }
            delta += getSpanMinutes(span);
        }
        return 0;
    }

    private static boolean isTimeInSpan(int time, int[] span) {
        // Both ends are inclusive, and only spans whose end is after their begin can contain a
        // time. An overnight span never matches here, even though totalMinutes counts its length.
        return (span[1] > span[0] && time >= span[0] && time <= span[1]);
    }

    /**
     * 金额格式化，满一万时以万为单位
     *
     * @param str
     * @return
     */
    public static String formatAmountCny(String str) {
        // Every 元 is stripped before the checks, and text that StringUtils2 does not consider
        // numeric gives "--". Amounts of 10000 or more are divided by 10000 and formatted with no
        // decimals, rounding half up, so "25000元" becomes "3万".
        String s = str.replace("元", "");
        if (StringUtils2.isEmpty(s)) {
            return "--";
        }
        if (!StringUtils2.isNumeric(s)) {
            return "--";
        }
        if (Double.parseDouble(s) < 10000) {
            return s + "元";

        } else {
            s = String.format("%.0f", Double.parseDouble(s) / 10000);
            return s + "万";
        }

    }

    /**
     * 将原始图片裁剪成圆角图片
     *
     * @param bitmap
     * @param roundPix 圆角半径
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int roundPix) {
        // 其思路是：创建两幅图片-位图和画布,绘制圆角矩形,设置图形转换模式,最终将原图片绘制到画布上
        // 位图
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // 画布
        Canvas canvas = new Canvas(output);
        // Draws an opaque rounded rectangle as a mask, then draws the bitmap with SRC_IN so that
        // only pixels inside the mask survive. The ARGB_8888 output keeps the cut corners
        // transparent. The source bitmap is left unchanged.
        final Paint paint = new Paint();
        // src为原始图片大小
        final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // dst为目标图片大小,本例为原始图片大小
        final RectF dst = new RectF(src);
        paint.setAntiAlias(true);
        // 背景透明
        canvas.drawARGB(0, 0, 0, 0);
        // Only the opaque alpha of this color matters; under SRC_IN, the mask's RGB is replaced by
        // the bitmap's pixels. The xfermode must be set after the mask is drawn, or the mask
        // itself would be composited against the empty canvas and leave nothing to keep.
        paint.setColor(0xff424242);
        // 关键代码：使用画布绘制圆角矩形
        canvas.drawRoundRect(dst, roundPix, roundPix, paint);
        // 关键代码：设置图像转换模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制原始图片
        canvas.drawBitmap(bitmap, src, src, paint);
        return output;
    }

    /**获取文字行自适应之后的行高*/
    public static int getLineHeight(Paint paint){
        // The font height plus 2 pixels of spacing between lines.
        return getFontHeight(paint.getFontMetrics()) + 2;
    }

    public static int getFontHeight(Paint.FontMetrics fontMetrics) {
        // The ascent is negative, so descent minus ascent is the full glyph height, rounded up to
        // whole pixels.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * 获取baseLine
     *
     * @param rect
     * @param fontHeight
     * @return
     */
    public static int getBaselineY(Rect rect, int fontHeight) {
        // Returns the bottom of a fontHeight-tall box centered in rect. For example, a rect from 0
        // to 40 with fontHeight 20 gives 40 - 10 = 30.
        return rect.bottom - ((rect.height() - fontHeight) / 2);
    }

    /**
     * 根据字号，测量文本绘制后宽度
     *
     * @param text
     * @param size
     * @return
     */
    public static int measureTextWidth(String text, int size) {
        // The float width is truncated to an int, so a width of 45.8 is reported as 45.
        measurePaint.setTextSize((float) size);
        return (int) measurePaint.measureText(text);
    }

    /**
     * 字符串不为空时才绘制到canvas上
     *
     * @param str  字符串
     * @param x
     * @param y
     * @param paint
     * @param canvas
     */
    public static void drawTextIfNotEmpty(String str, float x, float y, Paint paint, Canvas canvas) {
        // Null or empty text is skipped without touching the canvas.
        if (str != null && !"".equals(str)) {
            canvas.drawText(str, x, y, paint);
        }
    }

    // 根据K线描述返回时间类型
    public static int getKlineTimeType(String klDescription) {
        // Produces the type codes used by the date formatters: daily and weekly bars give 0,
        // monthly gives 1, 15/30/60-minute bars give 2, and 1/5-minute bars give 3. Null or any
        // other description falls back to 0.
        if (klDescription == null) {
            return 0;
        }
        if ("日线".equals(klDescription) || "周线".equals(klDescription)) {
            return 0;
        }
        if ("月线".equals(klDescription)) {
            return 1;
        }
        if ("30分".equals(klDescription) || "60分".equals(klDescription) || "15分".equals(klDescription)) {
            return 2;
        }
        if ("5分".equals(klDescription) || "1分".equals(klDescription)) {
            return 3;
        }
        return 0;
    }

    // 0保持为0，1到11归为1，其余原样返回
    public static int normalizeTimeType(int timetype) {
        // Negative values and values from 12 upward are returned unchanged, so only 1 to 11 are
        // collapsed into 1.
        switch (timetype) {
            case 0:
                return 0;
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
                return 1;
            default:
                return timetype;
        }
    }
}
