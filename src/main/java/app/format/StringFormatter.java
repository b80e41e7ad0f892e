/*
 * Turns numbers and strings into display text: compact amounts with 万/亿 suffixes, fixed-decimal,
 * percent and file-size strings, masked ID and phone values, and Chinese written amounts. The
 * written-amount path strips commas, splits integer and fraction at the first dot and normalises
 * the integer through Long. It then turns each part into a digit array and builds the text with
 * the capital or plain numeral tables. All members are static, and the DecimalFormat instances are
 * shared by every caller. Also holds parsing helpers that fall back to a default, hex encoding, a
 * packed-integer decoder and wrappers that pass text to the encryption helpers.
 */
package app.format;

import android.text.TextUtils;

import cn.ixrira.data.encrypt.Des3Code;
import cn.ixrira.regist.HexByteConvertUtil;
import cn.ixrira.regist.SecurityUtil;

import com.gallenia.libs.log.Tracer;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 数据格式化
 */
public class StringFormatter {

    private static final String HEX_CHARS = "0123456789ABCDEF";

    public static final DecimalFormat twoDecimals = new DecimalFormat("0.00");
    private static DecimalFormat percentFormat = new DecimalFormat("0.00%");
    private static DecimalFormat threeDecimals = new DecimalFormat("0.000");
    private static DecimalFormat integerFormat = new DecimalFormat("0");
    private static DecimalFormat twoDecimalsWan = new DecimalFormat("0.00");
    private static DecimalFormat groupedFormat = new DecimalFormat("###,###.00");

    /**
     * The capital and plain unit tables are indexed by a digit's distance from the rightmost
     * digit, so index 4 and 12 give 万 and 8 gives 亿. Their length of 16 caps how many integer
     * digits the Chinese conversions accept.
     */
    private final static String[] capitalDigits = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"},
            capitalUnits = {"元", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万", "拾", "佰", "仟"},
            fractionUnits = {"角", "分", "厘"},
            digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"},
            units = {"", "十", "百", "千", "万", "十", "百", "千",
            "亿", "十", "百", "千", "万", "十", "百", "千"};

    public StringFormatter() {
    }

    public static boolean isBlank(String string) {
        return string == null
                || string.trim().length() == 0;
    }

    public static String formatCompact(double number) {
        // Works on the absolute value and adds the sign back at the end, so the 万/亿 choice is the
        // same for positive and negative input.
        boolean sign = number < 0;
        double value = Math.abs(number);
        String s;

        // Both tests are strict, so exactly 10000 falls through to the plain branch. Examples:
        // 123456 gives "12万" and 250000000 gives "2.50亿".
        if (value > 0x5F5E100) {
            s = twoDecimals.format(value / 0x5F5E100) + "亿";
        } else if (value > 10000) {
            s = integerFormat.format(value / 10000) + "万";
        } else {
            s = integerFormat.format(value);
        }

        return sign ? "-" + s : s;
    }

    public static String formatUnitAmount(double amount) {
        // Unlike formatCompact, negative amounts skip both branches and are printed whole, and the
        // 亿 case is rounded to an integer.
        if (amount > 100000000)
            return integerFormat.format(amount / 100000000) + "亿";

        if (amount > 10000)
            return integerFormat.format(amount / 10000) + "万";

        return integerFormat.format(amount);
    }

    public static String formatTwoDecimals(double number) {
        return twoDecimals.format(number);
    }

    public static String formatTwoDecimalsWan(double number) {
        return twoDecimalsWan.format(number);
    }

    public static String formatAmountWan(double amount) {
        if (amount > 10000) {
            return twoDecimalsWan.format(amount / 10000) + "万";
        } else {
            // Small amounts bypass DecimalFormat, so 5000 comes back as "5000.0" rather than with
            // two fixed decimals.
            return String.valueOf(amount);
        }
    }

    public static String formatThreeDecimals(double number) {
        return threeDecimals.format(number);
    }

    /**
     * The pattern has no required integer digit, so 1234.5 gives "1,234.50" while 0.5 gives ".50".
     */
    public static String formatGrouped(double number) {
        return groupedFormat.format(number);
    }

    /**
     * DecimalFormat's percent pattern multiplies by 100 first, so 0.1234 gives "12.34%".
     */
    public static String formatPercent(double number) {
        return percentFormat.format(number);
    }

    public static String formatFileSize(float size) {
        // Uses binary units with two decimals, for example 1536 gives "1.50K".
        if (size >= 1024 * 1024) {
            return twoDecimals.format(size / (1024 * 1024)) + "M";
        } else if (size >= 1024) {
            return twoDecimals.format(size / 1024) + "K";
        } else {
            return twoDecimals.format(size) + "B";
        }
    }

    public static String maskLastFive(String value) {
        if (value == null) {
            return "";
        }

        int len = value.length();

        // Strings of five characters or fewer lose all content and become exactly five asterisks,
        // so the original length is not kept.
        if (len <= 5) {
            return "*****";
        }

        return value.substring(0, len - 5) + "*****";
    }

    public static String maskIdCard(String idCard) {
        if (idCard == null) {
            return "";
        }

        // Only 15- and 18-character values are masked: the former keeps 6 leading and 3 trailing
        // characters, the latter 8 leading and 4 trailing. Any other length is returned unchanged.
        if (idCard.length() == 15) {
            return idCard.substring(0, 6) + "******" + idCard.substring(12);
        }

        if (idCard.length() == 18) {
            return idCard.substring(0, 8) + "******" + idCard.substring(14);
        }

        return idCard;
    }

    public static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }

        if (phone.length() != 11) {
            return phone;
        }

        // For example "13812345678" becomes "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String maskPhoneMiddle(String phone) {
        if (phone == null) {
            return "";
        }

        if (phone.length() != 10) {
            return phone;
        }

        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String maskMiddle(String value) {
        if (value == null) {
            return "";
        }

        // Keeps the first and last four characters and stars the rest, so a 10-character value
        // gets two asterisks. Values of 8 or fewer characters are returned as is.
        if (value.length() > 8) {
            int count = value.length() - 8;
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < count; i++) {
                buf.append("*");
            }

            value = value.substring(0, 4) + buf.toString() + value.substring(value.length() - 4);
        }

        return value;
    }

    public static boolean isDigitsOnly(String source) {
        int len = source.length();

        // Scans from the end and accepts only ASCII '0' to '9'. An empty string returns true.
        while (--len >= 0) {
            char c = source.charAt(len);

            if (c < 48 || c > 57) {
                return false;
            }
        }

        return true;
    }

    public static boolean endsWithIgnoreCase(String str, String suffix) {
        return str.toLowerCase(Locale.ENGLISH).endsWith(suffix);
    }

    public static boolean matchesRegex(String value, String str) {
        return Pattern.matches(value, str);
    }

    public static boolean isPhoneNumber(String value) {
        // Only checks the length and the leading '1'; other characters are not tested.
        return value != null && value.length() == 11 && value.startsWith("1");
    }

    public static double parseDoubleOr(String value, double defVal) {
        // Any failure, including null input, is logged and replaced by defVal.
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return defVal;
    }

    public static int parseIntOr(String value, int defVal) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return defVal;
    }

    public static boolean hasIllegalChar(String s) {
        for (int i = 0, n = s.length(); i < n; ++i) {
            char c = s.charAt(i);

            if (!isXmlChar(c)) {
                return true;
            }
        }

        return false;
    }

    private static int[] toDigitArray(String value) {
        int[] digits = new int[value.length()];

        for (int i = 0; i < value.length(); i++) {
            digits[i] = Integer.parseInt(value.substring(i, i + 1));
        }

        return digits;
    }

    // Checks whether the four digits in the ten-thousand group are non-zero
    private static boolean hasTenThousandPart(String value) {
        int length = value.length();

        if (length > 4) {
            int beginIndex = length > 8 ? length - 8 : 0;
            String s = value.substring(beginIndex, length - 4);

            if (Integer.parseInt(s) > 0)
                return true;
        }

        return false;
    }

    public static String toChineseAmount(String amount) {
        // The integer part goes through Long.parseLong, so leading zeros are dropped and "0"
        // becomes empty. A sign or other non-digit there ends in a NumberFormatException.
        amount = amount.replaceAll(",", "");

        String integer, fraction;
        int i = amount.indexOf(".");

        if (i > 0) {
            integer = amount.substring(0, amount.indexOf("."));
            fraction = amount.substring(amount.indexOf(".") + 1);
        } else if (i == 0) {
            integer = "";
            fraction = amount.substring(1);
        } else {
            integer = amount;
            fraction = "";
        }

        String currencyAmount;

        if (TextUtils.isEmpty(integer)) {
            currencyAmount = "";
        } else {
            currencyAmount = java.lang.Long.toString(java.lang.Long.parseLong(integer));

            if (currencyAmount.equals("0"))
                currencyAmount = "";
        }

        // More integer digits than the unit table holds returns the comma-stripped input
        // unchanged.
        if (currencyAmount.length() > capitalUnits.length)
            return amount;

        int[] integerDigits = toDigitArray(currencyAmount);
        boolean hasTenThousand = hasTenThousandPart(currencyAmount);

        // For "1005.30" the integer digits [1,0,0,5] give 壹仟零伍元 and the fraction [3,0] gives 叁角,
        // so the result is 壹仟零伍元叁角.
        int[] fractionDigits = toDigitArray(fraction);

        String chsInteger = toChineseIntegerCapital(integerDigits, hasTenThousand);
        String chsFraction = toChineseFraction(fractionDigits);

        return (chsInteger + chsFraction);
    }

    /**
     * Same integer handling as toChineseAmount, but any fraction is ignored and the plain numerals
     * are used, with no 元 suffix since units[0] is empty.
     */
    public static String toChineseAmountPlain(String amount) {
        amount = amount.replaceAll(",", "");

        String integer;
        int i = amount.indexOf(".");

        if (i > 0) {
            integer = amount.substring(0, amount.indexOf("."));
        } else if (i == 0) {
            integer = "";
        } else {
            integer = amount;
        }

        String currencyAmount;

        if (TextUtils.isEmpty(integer)) {
            currencyAmount = "";
        } else {
            currencyAmount = java.lang.Long.toString(java.lang.Long.parseLong(integer));

            if (currencyAmount.equals("0"))
                currencyAmount = "";
        }

        if (currencyAmount.length() > units.length)
            return amount;

        int[] integerDigits = toDigitArray(currencyAmount);
        boolean hasTenThousand = hasTenThousandPart(currencyAmount);

        String chsInteger = toChineseIntegerPlain(integerDigits, hasTenThousand);

        return chsInteger;
    }

    public static long unpackValue(int value) {
        // The top two bits are a shift count in 4-bit steps and the low 30 bits are the mantissa.
        // For example 0x40000003 has exp 1 and gives 3 shifted left by 4, which is 48. With exp 0
        // the value is returned as is, since its top bits are clear.
        int exp = ((value >>> 30) & 0x3);

        if (exp == 0) return value;

        return ((long) (value & 0x3FFFFFFF)) << (exp * 4);
    }

    public static long unpackLongValue(int value) {
        int exp = ((value >>> 30) & 0x3);

        if (exp == 0) return value;

        return ((long) (value & 0x3FFFFFFF)) << (exp * 4);
    }

    private static short readShortLE(byte[] data, int offset) {
        short lo = (short) (data[offset] & 0xFF);
        short hi = (short) (data[offset + 1] & 0xFF);

        return (short) ((lo) | (hi << 8));
    }

    private static boolean isXmlChar(char c) {
        // Accepts tab, LF and CR plus the two character ranges listed; anything else makes
        // hasIllegalChar return true.
        return c == 0x0009 || c == 0x000A || c == 0x000D ||
                (c >= 0x0020 && c <= 0xD7FF) ||
                (c >= 0xE000 && c <= 0xFFFD) ||
                (c >= 0x10000 && c <= 0x10FFFF);
    }

    public static String bytesToHex(byte[] data) {
        if (data == null)
            return "";

        // Each byte becomes two uppercase hex characters, so the buffer is sized at twice the
        // array length.
        StringBuffer buf = new StringBuffer(data.length * 2);

        for (int i = 0; i < data.length; i++) {
            int v = data[i];

            appendHexByte(buf, (byte) v);
        }

        return buf.toString();
    }

    public static String encodeMessage(String message) {
        // Null or empty input returns an empty string without calling SecurityUtil.
        if (TextUtils.isEmpty(message))
            return "";

        return SecurityUtil.encodeMessage(message, "ENCODE_KEY_PLACEHOLDER");
    }

    public static String desEncryptHex(String message, byte[] key) {
        Des3Code.GetHeadEncryptKey(key);

        // The bytes come from the platform default charset. The same array is hex-encoded after
        // the Des3Code call, so the output shows its contents at that point.
        byte[] data = message.getBytes();

        Des3Code.NewBufferZyjm(data, 0, data.length, key);

        return HexByteConvertUtil.bytesToHexString(data);
    }

    /**
     * 为金额字符串加上符号(+|-)并返回
     * 如果以及加了符号,则不做任何处理
     */
    public static String addSign(String amountStr) {
        try {
            // Zero, NaN and text that isn't a number are returned as given; parse failures are
            // only logged.
            final float amountVal = Float.parseFloat(amountStr);

            if (amountVal > 0 && !amountStr.startsWith("+"))
                return "+" + amountStr;

            if (amountVal < 0 && !amountStr.startsWith("-"))
                return "-" + amountStr;
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return amountStr;
    }

    private static void appendHexByte(StringBuffer buf, byte v) {
        // Masking after the shift removes sign extension, so byte -1 gives "FF" rather than an
        // index out of range.
        buf.append(HEX_CHARS.charAt(((v >> 4) & 0xF)));
        buf.append(HEX_CHARS.charAt(v & 0xF));
    }

    private static String toChineseFraction(int[] fractionDigits) {
        StringBuffer buf = new StringBuffer("");

        for (int i = 0; i < fractionDigits.length; i++) {
            // Only the first three fraction digits count, mapped to 角, 分 and 厘. Zero digits are
            // left out entirely, so ".05" gives just 伍分.
            if (i == 3) {
                break;
            }

            buf.append((fractionDigits[i] == 0) ? "" : (capitalDigits[fractionDigits[i]] + fractionUnits[i]));
        }

        return buf.toString();
    }

    private static String toChineseIntegerCapital(int[] integerDigits, boolean hasTenThousand) {
        String unit;
        StringBuffer buf = new StringBuffer("");
        final int n = integerDigits.length;

        for (int i = 0; i < n; i++) {
            unit = "";

            if (integerDigits[i] == 0) {
                // A zero digit writes a unit only at the 万 (13, or 5 when the 万 group is
                // non-zero), 亿 (9) and 元 (1) positions. A single 零 is added only when the next
                // digit is non-zero, so a run of zeros gives one 零.
                switch (n - i) {
                    case 13:
                        unit = capitalUnits[4];
                        break;
                    case 9:
                        unit = capitalUnits[8];
                        break;
                    case 5:
                        if (hasTenThousand) {
                            unit = capitalUnits[4];
                        }
                        break;
                    case 1:
                        unit = capitalUnits[0];
                        break;
                }

                if (((n - i) > 1) && (integerDigits[i + 1] != 0)) {
                    unit += capitalDigits[0];
                }
            }

            if (integerDigits[i] != 0) {
                // A non-zero digit replaces whatever the zero branch built with the digit followed
                // by its positional unit.
                unit = capitalDigits[integerDigits[i]] + capitalUnits[(n - i - 1)];
            }

            buf.append(unit);
        }

        return buf.toString();
    }

    private static String toChineseIntegerPlain(int[] integerDigits, boolean hasTenThousand) {
        String unit;
        StringBuffer buf = new StringBuffer("");
        final int n = integerDigits.length;

        for (int i = 0; i < n; i++) {
            unit = "";

            if (integerDigits[i] == 0) {
                // Mirrors toChineseIntegerCapital with the plain tables; at the last position
                // units[0] is empty, so nothing is written for a trailing zero.
                switch (n - i) {
                    case 13:
                        unit = units[4];
                        break;
                    case 9:
                        unit = units[8];
                        break;
                    case 5:
                        if (hasTenThousand) {
                            unit = units[4];
                        }
                        break;
                    case 1:
                        unit = units[0];
                        break;
                }

                if (((n - i) > 1) && (integerDigits[i + 1] != 0)) {
                    unit += digits[0];
                }
            }

            if (integerDigits[i] != 0) {
                unit = digits[integerDigits[i]] + units[(n - i - 1)];
            }

            buf.append(unit);
        }

        return buf.toString();
    }
}
