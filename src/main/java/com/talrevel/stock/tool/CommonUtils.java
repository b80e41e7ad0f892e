package com.talrevel.stock.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.talrevel.stock.data.entity.NetStatusText;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.util.Pair;

/**
 * 通用工具：空值判断、数值运算、格式化、图片加载、键盘、电话与剪贴板等。
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /** 首页网络状态提示文字（服务端下发，未下发时为 null） */
    public static NetStatusText.DataBean netStatusText;

    /** 当前是否处于离线提示状态 */
    private static boolean offlineState;

    private static final String PHONE_REGEX = "^1\\d{10}$";

    // ===== 空值判断 =====

    /** null 或长度为 0 */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** null、空白或文字 "null" */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** null or empty list */
    public static boolean isNull(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isNullOrEmpty(String str) {
        return isNull(str);
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyOrNull(String str) {
        return isNull(str);
    }

    public static boolean isEmptyValue(String str) {
        return isNull(str);
    }

    public static boolean isEmptyString(String str) {
        return isEmpty(str);
    }

    public static boolean isEmptyText(String str) {
        return isEmpty(str);
    }

    public static boolean isStringEmpty(String str) {
        return isEmpty(str);
    }

    public static boolean isTextEmpty(String str) {
        return isEmpty(str);
    }

    public static boolean isStrEmpty(String str) {
        return isEmpty(str);
    }

    /** null 或只含空白 */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isBlankString(String str) {
        return isBlank(str);
    }

    public static boolean hasText(String str) {
        return !isBlank(str);
    }

    public static boolean hasValue(String str) {
        return !isNull(str);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    /** 空值、"--" 或数值为 0 */
    public static boolean isEmptyOrZero(String str) {
        return isNull(str) || "--".equals(str) || parseDouble(str) == 0;
    }

    public static boolean isZeroOrEmpty(String str) {
        return isEmptyOrZero(str);
    }

    /** 含有空白字符 */
    public static boolean isSpace(String str) {
        return containsSpace(str);
    }

    public static boolean containsSpace(String str) {
        return str != null && Pattern.compile("\\s").matcher(str).find();
    }

    public static String safeString(String str) {
        return str == null ? "" : str;
    }

    public static String emptyIfNull(String str) {
        return safeString(str);
    }

    // ===== 正则与号码 =====

    public static boolean matchesRegex(String str, String regex) {
        return str != null && str.matches(regex);
    }

    public static List<String> findAllMatches(String str, String regex) {
        List<String> result = new ArrayList<>();
        if (str == null) {
            return result;
        }
        Matcher matcher = Pattern.compile(regex).matcher(str);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    /** 11 位、以 1 开头的手机号 */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.trim().matches(PHONE_REGEX);
    }

    public static boolean isMobileNO(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobile(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobileFormat(String phone) {
        return isValidPhone(phone);
    }

    /** 手机号或固话（数字、可带 - 与 +） */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.trim().matches("^\\+?[0-9-]{5,20}$");
    }

    /** 138****1234 形式 */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return safeString(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static void setPhoneText(String phone, TextView textView) {
        setPhoneText(phone, textView, "");
    }

    public static void setPhoneText(String phone, TextView textView, String prefix) {
        if (textView == null) {
            return;
        }
        textView.setText(safeString(prefix) + maskPhone(phone));
    }

    // ===== 数值 =====

    public static boolean isNum(String str) {
        return str != null && str.trim().matches("^[-+]?\\d+(\\.\\d+)?$");
    }

    public static boolean isNumeric(String str) {
        return isNum(str);
    }

    /** 非数字（含 NaN、无穷） */
    public static boolean isInvalidNumber(String str) {
        if (!isNum(str)) {
            return true;
        }
        double d = parseDouble(str);
        return Double.isNaN(d) || Double.isInfinite(d);
    }

    public static double parseDouble(String str) {
        if (isNull(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim().replace(",", "").replace("%", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String str) {
        return parseDouble(str);
    }

    public static double parseNumber(String str) {
        return parseDouble(str);
    }

    /** 取出字符串中的第一个数字，没有时为 0 */
    public static double extractNumber(String str) {
        if (str == null) {
            return 0;
        }
        Matcher matcher = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(str);
        return matcher.find() ? parseDouble(matcher.group()) : 0;
    }

    public static int toInt(String str) {
        return (int) parseDouble(str);
    }

    public static int parseInt(String str) {
        return toInt(str);
    }

    public static int parseInt(String str, int defaultValue) {
        return parseIntOrDefault(str, defaultValue);
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        if (isNull(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseId(String str) {
        return parseIntOrDefault(str, 0);
    }

    public static int parseQuantity(String str) {
        return toInt(str);
    }

    public static long parseLongValue(String str) {
        if (isNull(str)) {
            return 0L;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return (long) parseDouble(str);
        }
    }

    /** "12.30" -> "12" */
    public static String toIntegerString(String str) {
        return String.valueOf((long) parseDouble(str));
    }

    /** 去掉多余的 0 与小数点 */
    public static String normalizeNumber(String str) {
        if (!isNum(str)) {
            return safeString(str);
        }
        return new BigDecimal(str.trim()).stripTrailingZeros().toPlainString();
    }

    public static String trimPrice(String str) {
        return normalizeNumber(str);
    }

    /** 比较两个成交量字符串：大于 1，小于 -1，相等 0 */
    public static int compareVolume(String a, String b) {
        return Double.compare(parseDouble(a), parseDouble(b));
    }

    private static BigDecimal bd(double v) {
        return new BigDecimal(Double.toString(v));
    }

    private static double scale(BigDecimal v, int scale) {
        return v.setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    public static double add(double v1, double v2) {
        return bd(v1).add(bd(v2)).doubleValue();
    }

    public static double addScaled(double v1, double v2, int scale) {
        return scale(bd(v1).add(bd(v2)), scale);
    }

    public static double sub(double v1, double v2) {
        return bd(v1).subtract(bd(v2)).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        return sub(v1, v2);
    }

    public static double subtract(double v1, double v2, int scale) {
        return scale(bd(v1).subtract(bd(v2)), scale);
    }

    public static double subtractScaled(double v1, double v2, int scale) {
        return subtract(v1, v2, scale);
    }

    public static double mul(double v1, double v2) {
        return bd(v1).multiply(bd(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return mul(v1, v2);
    }

    public static double multiply(double v1, double v2, int scale) {
        return scale(bd(v1).multiply(bd(v2)), scale);
    }

    /** 乘后保留 scale 位；roundingMode 为 BigDecimal 的舍入常量（0 = ROUND_UP） */
    public static double multiplyScaled(double v1, double v2, int scale, int roundingMode) {
        return bd(v1).multiply(bd(v2)).setScale(Math.max(scale, 0), RoundingMode.valueOf(roundingMode)).doubleValue();
    }

    public static double multiplyAndRound(double v1, double v2, int scale, int roundingMode) {
        return multiplyScaled(v1, v2, scale, roundingMode);
    }

    public static double multiplyRounded(double v1, double v2, int scale, int roundingMode) {
        return multiplyScaled(v1, v2, scale, roundingMode);
    }

    public static double roundDecimal(double v1, double v2, int scale, int roundingMode) {
        return multiplyScaled(v1, v2, scale, roundingMode);
    }

    public static double divide(double v1, double v2) {
        return divide(v1, v2, 10);
    }

    /** 除法，保留 scale 位四舍五入；除数为 0 时为 0 */
    public static double divide(double v1, double v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        return bd(v1).divide(bd(v2), Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    public static double div(double v1, double v2, int scale) {
        return divide(v1, v2, scale);
    }

    public static float divideFloat(float v1, float v2, int scale) {
        return (float) divide(v1, v2, scale);
    }

    public static float divideToFloat(float v1, float v2, int scale) {
        return (float) divide(v1, v2, scale);
    }

    public static Double divideScaled(Double v1, Double v2, int scale) {
        return divide(v1 == null ? 0 : v1, v2 == null ? 0 : v2, scale);
    }

    public static double divideRounded(double v1, double v2, int scale, int roundingMode) {
        if (v2 == 0) {
            return 0;
        }
        return bd(v1).divide(bd(v2), Math.max(scale, 0), RoundingMode.valueOf(roundingMode)).doubleValue();
    }

    /** 涨跌幅（百分比的小数形式）：(value - base) / base */
    public static double computeChange(double value, double base) {
        return base == 0 ? 0 : divide(sub(value, base), base, 4);
    }

    /** 实付金额：价格减去抵扣，最少为 0 */
    public static Double calculatePayAmount(Double price, Double deduct) {
        double result = sub(price == null ? 0 : price, deduct == null ? 0 : deduct);
        return result < 0 ? 0d : result;
    }

    public static Double calcTotal(Double v1, Double v2) {
        return add(v1 == null ? 0 : v1, v2 == null ? 0 : v2);
    }

    // ===== 格式化 =====

    /** 保留 digits 位小数（四舍五入），非数字原样返回 */
    public static String formatDecimal(String value, int digits) {
        if (!isNum(value)) {
            return safeString(value);
        }
        return new BigDecimal(value.trim()).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDecimal(String value) {
        return formatDecimal(value, 2);
    }

    public static String getNDecimal(String value, int digits) {
        return formatDecimal(value, digits);
    }

    public static String formatToDigits(String value, int digits) {
        return formatDecimal(value, digits);
    }

    /** 两位小数，空值显示 "--" */
    public static String formatNumber(String value) {
        if (isNull(value) || !isNum(value.replace(",", "").replace("%", ""))) {
            return isNull(value) ? "--" : value;
        }
        String suffix = value.endsWith("%") ? "%" : "";
        return formatDecimal(value.replace(",", "").replace("%", ""), 2) + suffix;
    }

    public static String formatValue(String value) {
        return formatNumber(value);
    }

    public static String formatPrice(String value) {
        return formatNumber(value);
    }

    public static String getDecimal(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String formatFloatValue(float value) {
        return getDecimal(value);
    }

    public static String formatParam(String value) {
        return value == null ? "" : value.trim();
    }

    public static String encodeValue(String value) {
        try {
            return URLEncoder.encode(safeString(value), "UTF-8");
        } catch (Exception e) {
            return safeString(value);
        }
    }

    public static String encodeDeviceId(String deviceId) {
        return encodeValue(deviceId);
    }

    public static String toDeviceId(String deviceId) {
        return encodeValue(deviceId);
    }

    public static String toDeviceIdString(String deviceId) {
        return safeString(deviceId);
    }

    public static String formatDeviceId(String deviceId) {
        return encodeValue(deviceId);
    }

    /** 文本消息内容，去掉首尾空白 */
    public static String toDisplayText(String content) {
        return safeString(content).trim();
    }

    public static String formatContent(String content) {
        return toDisplayText(content);
    }

    /** 在 url 后追加参数 */
    public static String appendUrlParams(String url, List<Pair<String, String>> params) {
        StringBuilder sb = new StringBuilder(safeString(url));
        if (params == null) {
            return sb.toString();
        }
        for (Pair<String, String> p : params) {
            sb.append(sb.indexOf("?") >= 0 ? "&" : "?").append(p.first).append("=").append(encodeValue(p.second));
        }
        return sb.toString();
    }

    // ===== 时间 =====

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 下拉刷新的 "最后更新" 时间 */
    public static String getUpdateTimeLabel() {
        return now("MM-dd HH:mm");
    }

    public static String getLastUpdatedTime() {
        return getUpdateTimeLabel();
    }

    public static String getLastTime() {
        return getUpdateTimeLabel();
    }

    public static String getRefreshTime() {
        return getUpdateTimeLabel();
    }

    public static String getCurrentTimeLabel() {
        return getUpdateTimeLabel();
    }

    public static String getTimeStr() {
        return now("HH:mm:ss");
    }

    public static String getTodayDate() {
        return now("yyyy-MM-dd");
    }

    public static String getCurrentFullDate() {
        return now("yyyyMMdd");
    }

    private static Date parseTime(String time) {
        if (isNull(time)) {
            return null;
        }
        String t = time.trim();
        if (t.matches("^\\d{10}$") || t.matches("^\\d{13}$")) {
            long v = Long.parseLong(t);
            return new Date(t.length() == 10 ? v * 1000 : v);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyyMMddHHmmss",
                "yyyyMMddHHmm", "yyyy-MM-dd", "yyyyMMdd", "HH:mm:ss", "HHmmss", "HH:mm", "HHmm"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                f.setLenient(false);
                if (t.length() == p.replace("'", "").length()) {
                    return f.parse(t);
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static String formatTime(String time, String pattern) {
        Date d = parseTime(time);
        return d == null ? safeString(time) : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** 时间（时间戳或日期串）格式化为 yyyy-MM-dd HH:mm */
    public static String formatTime(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /** 毫秒数格式化为时:分:秒 */
    public static String formatTime(long millis) {
        long s = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    public static String formatTimeHms(String time) {
        return formatTime(time, "HH:mm:ss");
    }

    public static String formatTimeWithSeconds(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTimeHm(String time) {
        return formatTime(time, "HH:mm");
    }

    public static String formatMinuteTime(String time) {
        return formatTime(time, "HH:mm");
    }

    public static String formatPeriodTime(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDayTime(String time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    public static String formatDate(String time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    /** 开始日期不晚于结束日期（两者都能解析时） */
    public static boolean isStartNotAfterEnd(String start, String end) {
        Date s = parseTime(start);
        Date e = parseTime(end);
        if (s == null || e == null) {
            return false;
        }
        return !s.after(e);
    }

    public static boolean isValidDateRange(String start, String end) {
        return isStartNotAfterEnd(start, end);
    }

    public static boolean isDateRangeValid(String start, String end) {
        return isStartNotAfterEnd(start, end);
    }

    public static boolean isDateRangeOk(String start, String end) {
        return isStartNotAfterEnd(start, end);
    }

    // ===== 市场代码 =====

    /** 市场代码转交易所后缀（HK/US/SH/SZ） */
    public static String getMarketSuffix(String market) {
        return MarketTypeUtil.getExchangeCode(market);
    }

    public static String getRequestMarket(String market) {
        return getMarketSuffix(market);
    }

    public static String toMarketCode(String market) {
        return getMarketSuffix(market);
    }

    public static String toMarketParam(String market) {
        return getMarketSuffix(market);
    }

    public static String convertMarket(String market) {
        return getMarketSuffix(market);
    }

    /** 交易所后缀或市场代码转行情市场代码 */
    public static String getQuoteMarket(String market) {
        String code = MarketTypeUtil.toMarketCode(market);
        return code == null ? "" : code;
    }

    public static String getMarketLabel(String market) {
        switch (MarketTypeUtil.getMarketType(market)) {
            case MarketTypeUtil.MARKET_TYPE_HK:
                return "港股";
            case MarketTypeUtil.MARKET_TYPE_US:
                return "美股";
            default:
                return "A股";
        }
    }

    public static String getCurrencyName(String market) {
        switch (MarketTypeUtil.getMarketType(market)) {
            case MarketTypeUtil.MARKET_TYPE_HK:
                return "港币";
            case MarketTypeUtil.MARKET_TYPE_US:
                return "美元";
            default:
                return "人民币";
        }
    }

    // ===== 响应数据 =====

    public static String toUTF8Str(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** 响应字节转字符串，空响应为 null */
    public static String parseResponse(byte[] data) {
        String str = toUTF8Str(data);
        return isEmpty(str) ? null : str;
    }

    /** 响应文本，空为 null */
    public static String parseResponse(String data) {
        return isEmpty(data) ? null : data;
    }

    public static String parseResponseData(String data) {
        return parseResponse(data);
    }

    public static String decodeResponse(String data) {
        return parseResponse(data);
    }

    public static String parseResponseData(byte[] data) {
        return parseResponse(data);
    }

    public static String decodeResponse(byte[] data) {
        return parseResponse(data);
    }

    // ===== 文字样式 =====

    /** 把 text 中的 key 标成 color */
    public static SpannableString highlightText(String text, String key, int color) {
        SpannableString span = new SpannableString(safeString(text));
        if (isEmpty(key) || text == null) {
            return span;
        }
        int index = text.indexOf(key);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(key, index + key.length());
        }
        return span;
    }

    /** 搜索结果中关键字标红 */
    public static SpannableString highlightKeyword(Context context, String text, String key) {
        return highlightText(text, key, Color.RED);
    }

    public static SpannableString getColoredSpan(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(safeString(text));
        int e = Math.min(end, span.length());
        if (start >= 0 && start < e) {
            span.setSpan(new ForegroundColorSpan(color), start, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** text in textColor, except its last occurrence of value, which gets valueColor. */
    public static SpannableString getColoredSpan(String text, String value, int textColor, int valueColor) {
        String source = safeString(text);
        SpannableString span = getColoredSpan(source, 0, source.length(), textColor);
        int index = isEmpty(value) ? -1 : source.lastIndexOf(value);
        if (index >= 0) {
            span.setSpan(new ForegroundColorSpan(valueColor), index, index + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** 标题后接图标 */
    public static void setTitleWithIcon(TextView textView, String title, int... icons) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(safeString(title));
        if (icons != null) {
            for (int icon : icons) {
                if (icon == 0) {
                    continue;
                }
                int start = sb.length();
                sb.append(" #");
                sb.setSpan(new ImageSpan(textView.getContext(), icon), start + 1, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(sb);
    }

    // ===== 图片 =====

    /** 加载网络图片，placeholder 也作为失败图（0 表示没有） */
    public static void loadImage(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder, false);
    }

    /** noAnimate 为 true 时不做渐显 */
    public static void loadImage(String url, ImageView imageView, int placeholder, boolean noAnimate) {
        if (imageView == null) {
            return;
        }
        try {
            DrawableRequestBuilder<String> builder = Glide.with(imageView.getContext()).load(url);
            if (placeholder != 0) {
                builder = builder.placeholder(placeholder).error(placeholder);
            }
            if (noAnimate) {
                builder = builder.dontAnimate();
            }
            builder.into(imageView);
        } catch (Exception e) {
            Log.w(TAG, "loadImage: " + e.getMessage());
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
        }
    }

    /** size 为目标宽度（像素），0 或负数时按控件大小 */
    public static void loadImage(String url, ImageView imageView, int placeholder, int size) {
        loadImage(url, imageView, placeholder, size, false, false);
    }

    public static void loadImage(String url, ImageView imageView, int placeholder, int size, boolean noAnimate,
                                 boolean fitCenter) {
        if (imageView == null) {
            return;
        }
        try {
            DrawableRequestBuilder<String> builder = Glide.with(imageView.getContext()).load(url);
            if (placeholder != 0) {
                builder = builder.placeholder(placeholder).error(placeholder);
            }
            if (size > 2) {
                builder = builder.override(size, size);
            }
            if (noAnimate) {
                builder = builder.dontAnimate();
            }
            if (fitCenter) {
                builder = builder.fitCenter();
            }
            builder.into(imageView);
        } catch (Exception e) {
            Log.w(TAG, "loadImage: " + e.getMessage());
        }
    }

    public static void showImage(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder);
    }

    public static void displayImage(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder);
    }

    public static void displayImage(String url, ImageView imageView, int placeholder, boolean noAnimate) {
        loadImage(url, imageView, placeholder, noAnimate);
    }

    public static void displayImageWithSize(String url, ImageView imageView, int placeholder, int size) {
        loadImage(url, imageView, placeholder, size);
    }

    public static void loadImageWithSize(String url, ImageView imageView, int placeholder, int size) {
        loadImage(url, imageView, placeholder, size);
    }

    public static void loadImageSized(String url, ImageView imageView, int placeholder, int size) {
        loadImage(url, imageView, placeholder, size);
    }

    public static void loadImageWithPlaceholder(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder);
    }

    public static void loadImageDefault(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder);
    }

    public static void loadUserLogo(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder, true);
    }

    public static void loadCircleImage(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder, true);
    }

    public static void loadImageWithOption(String url, ImageView imageView, int placeholder, boolean noAnimate) {
        loadImage(url, imageView, placeholder, noAnimate);
    }

    public static void loadImageWithOptions(String url, ImageView imageView, int placeholder, int size,
                                            boolean noAnimate, boolean fitCenter) {
        loadImage(url, imageView, placeholder, size, noAnimate, fitCenter);
    }

    /** Loads the image with its corners rounded by radius px; listener (may be null) hears the result. */
    public static void loadRoundImage(String url, ImageView imageView, int placeholder, boolean noAnimate,
                                      int radius, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
        if (imageView == null) {
            return;
        }
        try {
            DrawableRequestBuilder<String> builder = Glide.with(imageView.getContext()).load(url);
            if (placeholder != 0) {
                builder = builder.placeholder(placeholder).error(placeholder);
            }
            if (radius > 0) {
                builder = builder.bitmapTransform(new com.talrevel.stock.ui.component.rounded.RoundedCornersTransformation(imageView.getContext(), radius));
            }
            if (listener != null) {
                builder = builder.listener(listener);
            }
            if (noAnimate) {
                builder = builder.dontAnimate();
            }
            builder.into(imageView);
        } catch (Exception e) {
            Log.w(TAG, "loadRoundImage: " + e.getMessage());
        }
    }

    /** 打开大图浏览，index 为首张 */
    public static void previewImages(int index, String[] urls, Context context) {
        if (context == null || urls == null || urls.length == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, "com.talrevel.stock.ImagePagerActivity"));
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showImagePreview(int index, String[] urls, Context context) {
        previewImages(index, urls, context);
    }

    public static void showImageViewer(int index, String[] urls, Context context) {
        previewImages(index, urls, context);
    }

    public static void showImages(int index, String[] urls, Context context) {
        previewImages(index, urls, context);
    }

    public static void openImageBrowser(int index, String[] urls, Context context) {
        previewImages(index, urls, context);
    }

    public static void openImagePreview(int index, String[] urls, Context context) {
        previewImages(index, urls, context);
    }

    public static void openImageViewer(int index, String[] urls, Context context) {
        previewImages(index, urls, context);
    }

    public static void imageBrower(int index, String[] urls, Context context) {
        previewImages(index, urls, context);
    }

    /** 图片保存目录（外部存储 Pictures 下） */
    public static String getImageDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** 拍照 Intent，照片写到 getImageDir() 下 */
    public static Intent getCameraIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(getImageDir(), System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("output_path", file.getAbsolutePath());
        return intent;
    }

    public static Intent createCameraIntent(Context context) {
        return getCameraIntent(context);
    }

    public static Intent getAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static Intent createPickImageIntent() {
        return getAlbumIntent();
    }

    /** 拍照或相册返回的图片路径 */
    public static String getImagePath(Context context, Intent sourceIntent, Intent data) {
        if (sourceIntent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
            return sourceIntent.getStringExtra("output_path");
        }
        if (data == null || data.getData() == null || context == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "getImagePath: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getPickedImagePath(Context context, Intent sourceIntent, Intent data) {
        return getImagePath(context, sourceIntent, data);
    }

    // ===== 键盘 =====

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    /** 键盘上的确认：收起键盘并清除焦点 */
    public static void handleKeyboardConfirm(Context context, EditText editText) {
        hideSoftInput(context, editText);
        if (editText != null) {
            editText.clearFocus();
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void showInputMethod(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void focusAndShowInput(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void toggleKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // ===== 电话、剪贴板、应用 =====

    /** 打开拨号界面 */
    public static void callPhone(Context context, String phone) {
        if (context == null || isNull(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void dialPhone(Context context, String phone) {
        callPhone(context, phone);
    }

    public static void dial(Context context, String phone) {
        callPhone(context, phone);
    }

    /**
     * 客服电话。应用里没有保存券商客服电话（各页面的客服电话都随接口数据下发），
     * 这里返回空串，拨号界面由用户自行输入
     */
    public static String getServicePhone() {
        return "";
    }

    public static void copyToClipboard(String text, Context context) {
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", safeString(text)));
        }
    }

    public static void copyToClipboard(Context context, String text) {
        copyToClipboard(text, context);
    }

    public static void copyText(String text, Context context) {
        copyToClipboard(text, context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static void openWeChat(Context context) {
        openInstalledApp(context, "com.tencent.mm");
    }

    /** 跳到微信（未安装时什么也不做） */
    public static void toWechatList(Context context) {
        openWeChat(context);
    }

    public static void openInstalledApp(Context context, String packageName) {
        if (context == null || isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchApp(Context context, String packageName) {
        openInstalledApp(context, packageName);
    }

    /** 打开应用；data 非空时作为 Intent 的 data 传入 */
    public static void launchApp(Context context, String packageName, String data) {
        if (context == null || isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        if (!isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openPackage(Context context, String packageName, String data) {
        launchApp(context, packageName, data);
    }

    /** 用浏览器打开网页 */
    public static void openWebPage(Context context, String title, String url) {
        if (context == null || isNull(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "openWebPage: " + e.getMessage());
        }
    }

    public static void openWeb(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    public static void openUrl(Context context, String url, String title) {
        openWebPage(context, title, url);
    }

    public static void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ===== 登录后执行 =====

    /** 产品代码非空且已登录时执行 action */
    public static void checkAndRun(String productCode, Action action) {
        if (action != null && !isNull(productCode) && UserSessionManager.isLogin()) {
            action.perform();
        }
    }

    public static void checkThenRun(String productCode, Action action) {
        checkAndRun(productCode, action);
    }

    public static void checkSignAgreement(String productCode, Action action) {
        checkAndRun(productCode, action);
    }

    public static void runWithAgreement(String productCode, Action action) {
        checkAndRun(productCode, action);
    }

    public static void runForProduct(String productCode, Action action) {
        checkAndRun(productCode, action);
    }

    /** code 非空时执行 action */
    public static void runIfNotEmpty(String code, Action action) {
        if (action != null && !isNull(code)) {
            action.perform();
        }
    }

    /** 记录一次课程访问（只写日志） */
    public static void recordCourseVisit(String courseId, Object callback) {
        Log.d(TAG, "course visit " + courseId);
    }

    // ===== 系统与设备 =====

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 测量后的高度 */
    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /** 把 view 放到父布局中的 (x, y) */
    public static void setViewLocation(View view, int x, int y) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = x;
            ((ViewGroup.MarginLayoutParams) lp).topMargin = y;
            view.setLayoutParams(lp);
        } else {
            view.setX(x);
            view.setY(y);
        }
    }

    public static void placeViewAt(View view, int x, int y) {
        setViewLocation(view, x, y);
    }

    /** 应用不在前台 */
    public static boolean isInBackground(Context context) {
        return !isForeground(context);
    }

    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return pm != null && pm.isInteractive() && (km == null || !km.isKeyguardLocked());
    }

    /** 本机对外的 IPv4 地址（没有时为空串） */
    public static String getNetIp() {
        return getLocalIp(null);
    }

    public static String getLocalIp(Context context) {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress a = addrs.nextElement();
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getLocalIp: " + e.getMessage());
        }
        return "";
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /** 上传等用的唯一 ID */
    public static String createUniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateId() {
        return createUniqueId();
    }

    public static String getUniqueId() {
        return createUniqueId();
    }

    // ===== 离线状态 =====

    public static void showOfflineState() {
        offlineState = true;
    }

    public static void hideOfflineState() {
        offlineState = false;
    }

    // ===== 集合 =====

    /** 深拷贝（元素需可序列化），失败时为浅拷贝 */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws java.io.IOException, ClassNotFoundException {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(new ArrayList<>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (List<T>) in.readObject();
        } catch (Exception e) {
            return new ArrayList<>(src);
        }
    }

    public static <T> List<T> copyList(List<T> src) {
        return src == null ? null : new ArrayList<>(src);
    }
}
