/*
 * Static helpers that turn raw quote values into what the stock screens show. They format numbers,
 * percentages, dates and amounts as strings, and pick rise, fall or flat colours, arrows and
 * backgrounds from a value's sign. They also build styled SpannableStrings, choose text sizes from
 * a string's mix of CJK and Latin characters, and do a few bitmap, canvas and trading-minute
 * calculations. Many methods take strings straight from quote data and map empty input to "--" or
 * a neutral colour. Several colour choices read MyApplication.SKIN_MODE, and the span helpers that
 * take a colour resource resolve it through RequestManager2.activity, so both must be set before
 * those calls.
 */
package com.talrevel.stock.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hz.hkus.util.MarketTagUtils;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AccountH5ConfigData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.PasswordRuleUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockDisplayUtils {

    public static final int COLOR_RISE = 0xFFF23030;
    public static final int COLOR_RISE_TRANSPARENT = 0x33FF424A;
    public static final int COLOR_FALL = 0xFF00A93B;
    public static final int COLOR_FALL_TRANSPARENT = 0x3322BB71;
    public static final int COLOR_FLAT = 0xFF20202A;
    public static final int COLOR_WHITE = 0xFFFFFFFF;
    public static final int COLOR_BLACK = 0xFF000000;
    public static final int COLOR_NEUTRAL = 0xFFB3B3B3;
    public static final int COLOR_SUSPENDED = 0xFF8997A5;
    public static final int COLOR_SUSPENDED_ALT = 0xFF8997A5;
    public static final int COLOR_GREY_LIGHT = 0xFF999999;
    public static final int COLOR_GREY_DARK = 0xFF666666;
    public static final int COLOR_BLUE = 0xFF458CF5;

    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;

    public static final int VALUE_TWO = 2;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_TWO_ALT = 2;

    public static final String TAG_STOCK_RT = "stockRT";
    public static final String TAG_DP_RT = "dpRT";
    public static final String TAG_STOCK_KL = "stockKL";

    public static boolean firstFlag;
    public static boolean secondFlag;
    /** Set while a request for earlier K-line data is pending; cleared when it has been handled. */
    public static boolean rateEnabled;
    public static boolean rateReady;//set when a chart batch holds fewer points than the entity can take

    public static final int[] GRADIENT_COLORS_PRIMARY = {
            1459569226,
            1442792010,
            1157579338,
            872366666,
            587153994,
            301941322
    };

    public static final int[] GRADIENT_COLORS_SECONDARY = {
            1447398645,
            1430621429,
            1145408757,
            860196085,
            574983413,
            289770741
    };

    public static final int[] GRADIENT_COLORS_FADE = {1458330200, 1441552984, 1424775768, 1407998552, 1391221336,
            1374444120, 1357666904, 1240226392, 1223449176, 1206671960, 1189894744, 1173117528, 1156340312,
            1139563096, 1122785880, 1106008664, 1089231448, 971790936, 955013720, 938236504, 921459288, 904682072,
            887904856, 871127640, 854350424, 837573208, 820795992, 703355480, 686578264, 669801048, 653023832,
            636246616, 619469400, 602692184, 585914968, 569137752, 552360536, 434920024, 418142808, 401365592,
            384588376, 367811160, 351033944, 334256728, 317479512, 300702296};

    /**
     * Declared as an inner, non-static class, yet it holds only compile-time constants, so they
     * are read as StockDisplayUtils.TimeTypeConstants.TYPE_... without any instance.
     */
    public class TimeTypeConstants {
        public static final int TYPE_ZERO = 0;
        public static final int TYPE_EIGHTEEN = 18;
        public static final int TYPE_NINETEEN = 19;
        public static final int TYPE_TWENTY = 20;
        public static final int TYPE_TWENTY_ONE = 21;
        public static final int TYPE_TWENTY_TWO = 22;
        public static final int TYPE_TWENTY_THREE = 23;
        public static final int TYPE_FIFTY = 50;
        public static final int TYPE_SIXTY = 60;
        public static final int TYPE_ONE_ALT = 1;
    }

    /**
     * Shared by measureTextWidth, which overwrites its text size on every call, so the size left
     * on it is always that of the last measurement.
     */
    private static Paint paintCache = new Paint();

    public static int smallCount = 5;
    public static int largeCount = 20;

    /**
     * Takes a percentage scaled by 1000 (12345 means 12.345%) and returns it rounded to two
     * decimals with a trailing '%'. isAddSymbol only controls the '+' for positive values; a
     * negative value always keeps its '-'.
     */
    public static String formatPercent(long percent, boolean isAddSymbol) {
        return formatCommonPercent2(percent, isAddSymbol);
    }

    /**
     * Positive values get no '+', but negatives still start with '-', because formatCommonPercent2
     * adds the minus regardless of the flag.
     */
    public static String formatPercentNoSign(long percent) {
        return formatCommonPercent2(percent, false);
    }

    /**
     * Width in pixels, truncated to int, of text drawn at textSize with the shared paint's current
     * typeface.
     */
    public static int measureTextWidth(String text, int textSize) {
        paintCache.setTextSize(textSize);
        return (int) paintCache.measureText(text);
    }

    /**
     * Collapses time types 1 through 11 into group 1. 0 stays 0, and every other value is returned
     * unchanged, so 18 to 23, 50 or 60 keep their own codes.
     */
    public static int timeTypeGroup(int timetype) {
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

    /**
     * Any failure, including a null or non-numeric string, yields 0.0, so callers cannot tell a
     * real zero from bad input.
     */
    public static double parseDoubleSafe(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Returns 1 when the last decimal digit of value is 5 or more, else 0; formatChineseUnit adds
     * it to round the last digit it shows. Example: 1567 gives 1, 1234 gives 0.
     */
    public static int roundUpDigit(long value) {
        int digit = (int) value % 10;
        return digit >= 5 ? 1 : 0;
    }

    /**
     * Maps a K-line period label to a group: the day and week labels give 0, the month label 1,
     * the 15, 30 and 60 minute labels 2, and the 1 and 5 minute labels 3. Null or any other label
     * falls back to 0. These groups match the type cases of formatKlineDate.
     */
    public static int klTypeOf(String klDesc){
        int kl_type = 0;
        if (null != klDesc){
            if ("日线".equals(klDesc) || "周线".equals(klDesc)){
                kl_type = 0;
            }else if ("月线".equals(klDesc)){
                kl_type = 1;
            }else if ("30分".equals(klDesc) || "60分".equals(klDesc) || "15分".equals(klDesc)){
                kl_type = 2;
            }else if ("5分".equals(klDesc) || "1分".equals(klDesc)){
                kl_type = 3;
            }
        }
        return kl_type;
    }

    /**
     * Shows a badge for a level given as a number string. The thresholds compare the raw number,
     * unlike showRiskLevel, which scales by 100 first.
     */
    public static void showAccountSecurityLevel(String assetsLevel, ImageView imageView, TextView textView) {
        int drawableId;
        int txtColor = 0;
        String content = "";

        try {
            // A null or non-numeric string throws here; the catch below only logs it, leaving both
            // views as they were.
            double level = Double.parseDouble(assetsLevel);
            // Exactly zero hides both views and returns before any drawable is set.
            if (0d == level) {
                if (null != imageView) {
                    imageView.setVisibility(View.GONE);
                }
                if (null != textView) {
                    textView.setVisibility(View.GONE);
                }
                return;
            } else if (80d < level) {
                drawableId = R.drawable.account_security3;
                content = "安全账户";
                txtColor = Color.parseColor("#32BE7F");
            } else if (80d >= level && 70d < level) {
                drawableId = R.drawable.account_security4;
                content = "关注账户";
                txtColor = Color.parseColor("#FF8000");
            } else if (70d >= level) {
                drawableId = R.drawable.account_security5;
                content = "待平仓账户";
                txtColor = Color.parseColor("#FF4D4D");
            } else {
                drawableId = 0;
            }

            // Each view is optional; a null one is skipped, so callers can pass just the icon or
            // just the label.
            if (null != imageView) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(drawableId);
            }
            if (null != textView) {
                textView.setText(content);
                textView.setTextColor(txtColor);
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String nullIfZero(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "--";
        }
        try {
            if (Float.parseFloat(value) == 0f) {
                return "--";
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Same display as showAccountSecurityLevel, but with four bands and the input treated as a
     * ratio. It is multiplied by 100 first, so "1.5" becomes 150 and falls in the 115 to 175 band.
     */
    public static void showRiskLevel(String assetsLevel, ImageView imageView, TextView textView) {
        int drawableId;
        int txtColor = 0;
        String content = "";

        try {
            double level = Double.parseDouble(assetsLevel) * 100;
            if (0d == level) {
                if (null != imageView) {
                    imageView.setVisibility(View.GONE);
                }
                if (null != textView) {
                    textView.setVisibility(View.GONE);
                }
                return;
            } else if (175d < level) {
                drawableId = R.drawable.account_security2;
                content = "安全账户";
                txtColor = Color.parseColor("#4C8BFF");
            } else if (175 >= level && level >= 115) {
                drawableId = R.drawable.account_security3;
                content = "关注账户";
                txtColor = Color.parseColor("#32BE7F");
            } else if (115d > level && 1d <= level) {
                drawableId = R.drawable.account_security4;
                content = "风险账户";
                txtColor = Color.parseColor("#FF8000");
            } else if (1 > level) {
                drawableId = R.drawable.account_security5;
                content = "待平仓账户";
                txtColor = Color.parseColor("#FF4D4D");
            } else {
                drawableId = 0;
            }

            if (null != imageView) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(drawableId);
            }
            if (null != textView) {
                textView.setText(content);
                textView.setTextColor(txtColor);
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logo only; no broker name view is updated.
     */
    public static void loadBrokerLogo(int brokerType,ImageView logoView){
        loadBrokerLogoWithName(brokerType,logoView,null);
    }

    /**
     * brokerType 1 and 2 each pick their own logo and name from the cached AccountH5ConfigData,
     * choosing the day or the dark logo by MyApplication.isDayMode(). A null logoView returns at
     * once.
     */
    public static void loadBrokerLogoWithName(int brokerType, ImageView logoView, TextView securitiesNameTV) {
        if (null == logoView){
            return;
        }
        String url = "";

        if (null != MyApplication.getInstance().accountH5ConfigData) {
            AccountH5ConfigData configData = MyApplication.getInstance().accountH5ConfigData;
            if (brokerType == 1) {
                url = MyApplication.isDayMode() ? configData.getLogoUrl() : configData.getLogoUrlBlack();
                if (null != securitiesNameTV){
                    securitiesNameTV.setText(configData.getSecuritiesName());
                }
            } else if (brokerType == 2) {
                url = MyApplication.isDayMode() ? configData.getTaojinLogoUrl() : configData.getTaojinLogoUrlBlack();
                if (null != securitiesNameTV){
                    securitiesNameTV.setText(configData.getTaojinSecuritiesName());
                }
            }

            // For a brokerType other than 1 or 2, url is still the empty string when Glide loads
            // it, and the name view is not touched.
            Glide.with(logoView.getContext()).load(url).into(logoView);
        } else {
            // Config not loaded yet: request it and retry shortly afterwards
            RequestManager2.loadAccountH5Config( new OpenAccountCallback() {
                @Override
                public void onStart() {
                    // The no-argument Handler binds to the Looper of the thread that runs this
                    // callback. A retry is scheduled both when the request starts and when it
                    // finishes. Each retry goes through loadBrokerLogo, so no name view is passed
                    // on.
                    new Handler().postDelayed(() ->{
                        loadBrokerLogo(brokerType,logoView);
                    }, 500L);
                }

                @Override
                public void onFinish() {
                    new Handler().postDelayed(() ->{
                        loadBrokerLogo(brokerType,logoView);
                    }, 500L);
                }
            });
        }
    }

    /**
     * Empty text, or a value that parses to zero, shows "--". Text that does not parse as a number
     * still goes on to formatPercentString. Example: "0.00" gives "--", and "1.2" gives "1.2%".
     */
    public static String formatNonZeroPercent(String rawPercent, boolean removeSign) {
        if (CommonUtils.isEmpty(rawPercent)) {
            return "--";
        }
        try {
            if (Float.parseFloat(rawPercent) == 0f) {
                return "--";
            }
        } catch (Exception ignored) {
        }
        return formatPercentString(rawPercent, removeSign);
    }

    /**
     * Splits |percent|, scaled by 1000, into the integer part n, the two shown decimals m and the
     * next digit s, which rounds m half up.
     */
    @NonNull
    private static String formatCommonPercent2(long percent, boolean isAddSymbol) {
        // Example: 12345 gives n = 12, m = 1234 - 1200 = 34 and s = 5. m then becomes 35, and the
        // result is "12.35%", or "+12.35%" when isAddSymbol is set.
        int n = (int) (Math.abs(percent) / 1000);
        int m = (int) (Math.abs(percent) / 10 - n * 1000 / 10);
        int s = (int) Math.abs(percent) % 10;

        StringBuffer buffer = new StringBuffer(10);
        // Zero gets no sign at all, so 0 always formats as "0.00%".
        if (percent < 0) {
            buffer.append("-");
        } else if (percent > 0) {
            if (isAddSymbol) {
                buffer.append("+");
            }
        }

        if (s >= 5) {
            m++;
        }

        // Rounding can carry into the integer part: 1999 gives n = 1, m = 99 and s = 9, m becomes
        // 100, and the output is "2.00%".
        if (m >= 100) {
            buffer.append(n + 1).append(".").append("00");
        } else {
            buffer.append(n).append(".");
            // Pads one-digit decimals, so 3 prints as ".03" rather than ".3".
            if (m < 10) {
                buffer.append('0');
            }
            buffer.append(m);
        }

        buffer.append("%");
        return buffer.toString();
    }

    /**
     * Rebuilds the container with one single-line, ellipsized label per tag. type 1 uses the blue
     * style; 0 and every other value use the red one.
     */
    public static void addTagViews(Context context, List<String> tagList, LinearLayout containerLl, int type) {
        // A null or empty list returns before removeAllViews, so any labels already in the
        // container stay.
        if (tagList == null || tagList.isEmpty()) {
            return;
        }
        containerLl.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            TextView textView = new TextView(context);
            // Height is fixed at 14dp through AppEnvironment.dpToPx, while the margins and padding
            // below are raw pixels and do not scale with density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppEnvironment.dpToPx(14f, context));
            lp.setMargins(5, 10, 5, 10);
            textView.setPadding(8, 0, 8, 0);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            switch (type) {
                case 0:
                    textView.setTextColor(context.getResources().getColor(R.color.fund_operate_red));
                    textView.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                    break;
                case 1:
                    textView.setTextColor(context.getResources().getColor(R.color.fund_operate_blue));
                    textView.setBackgroundResource(R.drawable.shape_button_white_blueoutside_transparentinside);
                    break;
                default:
                    textView.setTextColor(context.getResources().getColor(R.color.fund_operate_red));
                    textView.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                    break;
            }
            // Text size is in sp, so it follows the user's font scale, unlike the fixed 14dp
            // height.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            textView.setLayoutParams(lp);
            textView.setText(tagList.get(i));
            containerLl.addView(textView);
        }
    }

    /**
     * Always two decimals with at least one integer digit, e.g. 1.5f gives "1.50" and 0.004f gives
     * "0.00". DecimalFormat rounds half-even and uses the default locale's symbols.
     */
    public static String formatTwoDecimals(float value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    /**
     * Drops every '%' and a leading '+', then appends one '%'. Examples: "+1.2%" gives "1.2%",
     * "-1.2" gives "-1.2%", and empty input gives "--".
     */
    public static String formatPercentSuffix(String source) {
        if (CommonUtils.isEmpty(source)) {
            return "--";
        }
        source = source.replace("%", "");
        if (source.startsWith("+")) {
            return source.substring(1) + "%";
        }
        if (source.startsWith("-")) {
            return source + "%";
        }
        return source + "%";
    }

    /**
     * The size argument is compiled as a regular expression, and every match in source gets an
     * AbsoluteSizeSpan of textSize dip.
     */
    public static SpannableString applySizeSpanByRegex(String source, String size, int textSize) {
        SpannableString string = new SpannableString(source);
        String patternStr = size;
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            // An empty pattern matches the empty string at index 0; breaking on the first find
            // keeps the loop from adding zero-length spans at every position.
            if (patternStr.equals("")) {
                break;
            }
            int startSpanIndex = matcher.start();
            if (startSpanIndex >= 0) {
                string.setSpan(new AbsoluteSizeSpan(textSize, true), startSpanIndex,
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return string;
    }

    /**
     * Sizes the range [start, end) in dip. Empty source gives "--", and a start below 0 or an end
     * past the text returns the text unstyled.
     */
    public static SpannableString applySizeSpan(String source, int start, int end, int textSize) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }

        if (start < 0 || end > source.length()) {
            return new SpannableString(source);
        }

        SpannableString string = new SpannableString(source);
        int startSpanIndex = start;
        if (startSpanIndex >= 0) {
            string.setSpan(new AbsoluteSizeSpan(textSize, true), startSpanIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    /**
     * Sizes only the first occurrence of target. target must be non-null, since
     * String.indexOf(null) throws a NullPointerException.
     */
    public static SpannableString applySizeSpanToSubstring(String source, String target, int textSize) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (source.indexOf(target) == -1) {
            return new SpannableString(source);
        }
        SpannableString style = new SpannableString(source);
        int startIndex = source.indexOf(target);
        int endIndex = source.indexOf(target) + target.length();
        if (startIndex >= 0) {
            style.setSpan(new AbsoluteSizeSpan(textSize, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Colours and sizes every regex match of pattern in source. The contains check runs first, so
     * the pattern is applied only when its own text appears literally in source. A pattern such as
     * "\\d+" therefore leaves the text unstyled unless those characters are present.
     */
    public static SpannableString colorizeMatches(String source, String pattern, int colorRes, int textSize) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (CommonUtils.isEmpty(pattern)) {
            return new SpannableString(source);
        }
        if (!source.contains(pattern)) {
            return new SpannableString(source);
        }
        SpannableString string = new SpannableString(source);
        String patternStr = pattern;
        Pattern patternObj = Pattern.compile(patternStr);
        Matcher matcher = patternObj.matcher(source);
        while (matcher.find()) {
            if (patternStr.equals("")) {
                break;
            }
            int startSpanIndex = matcher.start();
            if (startSpanIndex < 0) {
                continue;
            }
            // The colour resource is resolved through RequestManager2.activity, so that field must
            // hold an activity when this runs. Each match gets its own pair of span objects.
            string.setSpan(new ForegroundColorSpan(RequestManager2.activity.getResColor(colorRes)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(textSize, true), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return string;
    }

    /**
     * Colours the first occurrence of target only; later occurrences stay plain.
     */
    public static SpannableString colorizeSubstring(String source, String target, int colorRes) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (CommonUtils.isEmpty(target)) {
            return new SpannableString(source);
        }
        if (!source.contains(target)) {
            return new SpannableString(source);
        }
        if (CommonUtils.isEmpty(target)) {
            target = "";
        }
        SpannableString style = new SpannableString(source);
        if (source.contains(target)) {
            int startIndex = source.indexOf(target);
            int endIndex = source.indexOf(target) + target.length();
            if (startIndex < 0) {
                return style;
            }
            style.setSpan(new ForegroundColorSpan(RequestManager2.activity.getResColor(colorRes)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Treats regex as a pattern but, as in colorizeMatches, requires its literal text to appear in
     * source first.
     */
    public static SpannableString colorizeAllMatches(String source, String regex, int colorRes) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (CommonUtils.isEmpty(regex)) {
            return new SpannableString(source);
        }
        if (!source.contains(regex)) {
            return new SpannableString(source);
        }
        SpannableString string = new SpannableString(source);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        // Only the first match gets colored
        while (matcher.find()) {
            if (regex.equals("")) {
                break;
            }
            int startSpanIndex = matcher.start();
            if (startSpanIndex >= 0) {
                string.setSpan(new ForegroundColorSpan(RequestManager2.activity.getResColor(colorRes)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            break;
        }

        return string;
    }

    /**
     * colors[i] is paired with keywords[i]. colors therefore needs an entry for every index
     * holding a non-empty keyword found in source, or an ArrayIndexOutOfBoundsException is thrown.
     * Each keyword colours only its first occurrence, and overlapping keywords each get their own
     * span.
     */
    public static SpannableString colorizeWithColors(String source, int[] colors, String... keywords) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (keywords == null || keywords.length == 0) {
            return new SpannableString(source);
        }
        SpannableString style = new SpannableString(source);
        for (int i = 0; i < keywords.length; i++) {
            String keyword = keywords[i];
            if (!CommonUtils.isEmpty(keyword)) {
                if (source.contains(keyword)) {
                    int startIndex = source.indexOf(keyword);
                    int endIndex = source.indexOf(keyword) + keyword.length();
                    if (startIndex < 0) {
                        continue;
                    }
                    style.setSpan(new ForegroundColorSpan(colors[i]), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }

        return style;
    }

    /**
     * One colour resource serves all keywords. Each non-empty keyword found in source is coloured
     * at its first occurrence only; null or empty keywords are skipped.
     */
    public static SpannableString colorizeKeywords(String source, int colorRes, String... keywords) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (keywords == null || keywords.length == 0) {
            return new SpannableString(source);
        }
        SpannableString style = new SpannableString(source);
        for (String keyword : keywords) {
            if (!CommonUtils.isEmpty(keyword) && source.contains(keyword)) {
                style.setSpan(new ForegroundColorSpan(RequestManager2.activity.getResColor(colorRes)), source.indexOf(keyword),
                        source.indexOf(keyword) + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    /**
     * Colour and bold apply to the first occurrence of target only.
     */
    public static SpannableString colorizeBoldSubstring(String source, String target, int colorRes, int typeface) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (CommonUtils.isEmpty(target) || !source.contains(target)) {
            return new SpannableString(source);
        }
        if (CommonUtils.isEmpty(target)) {
            target = "";
        }
        SpannableString style = new SpannableString(source);
        int startIndex = source.indexOf(target);
        int endIndex = source.indexOf(target) + target.length();
        if (startIndex >= 0) {
            style.setSpan(new ForegroundColorSpan(RequestManager2.activity.getResColor(colorRes)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Colour and dip size apply to the first occurrence of target. target must be non-null,
     * because indexOf is called on it before any check.
     */
    public static SpannableString colorizeFirstMatch(String source, String target, int colorRes, int textSize) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (source.indexOf(target) == -1) {
            return new SpannableString(source);
        }
        SpannableString style = new SpannableString(source);
        int startIndex = source.indexOf(target);
        int endIndex = source.indexOf(target) + target.length();
        if (startIndex < 0) {
            return style;
        }
        style.setSpan(new ForegroundColorSpan(RequestManager2.activity.getResColor(colorRes)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(textSize, true), source.indexOf(target), endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Unlike the other regex helpers, regex is first passed through PasswordRuleUtil.escapeRegex.
     * Every match is then coloured with colorValue, which is a colour int rather than a resource
     * id.
     */
    public static SpannableString colorizeRegex(String source, String regex, int colorValue) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (CommonUtils.isEmpty(regex)) {
            return new SpannableString(source);
        }

        if (!source.contains(regex)) {
            return new SpannableString(source);
        }

        SpannableString string = new SpannableString(source);
        Pattern pattern = Pattern.compile(PasswordRuleUtil.escapeRegex(regex));
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            if (regex.equals("")) {
                break;
            }
            int startSpanIndex = matcher.start();
            if (startSpanIndex < 0) {
                continue;
            }
            string.setSpan(new ForegroundColorSpan(colorValue), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return string;
    }

    /**
     * The leading character decides: '-' falls and '+' rises. Empty, "--" and unsigned values use
     * white when SKIN_MODE is 1 and COLOR_FLAT otherwise.
     */
    public static int colorForSignedValue(String value) {
        if (CommonUtils.isEmpty(value) || "--".equals(value)) {
            return MyApplication.SKIN_MODE == 1 ? COLOR_WHITE : COLOR_FLAT;
        }
        if (value.startsWith("-")) {
            return COLOR_FALL;
        } else if (value.startsWith("+")) {
            return COLOR_RISE;
        } else {
            return MyApplication.SKIN_MODE == 1 ? COLOR_WHITE : COLOR_FLAT;
        }
    }

    /**
     * Translucent rise or fall tint chosen by the leading sign. Null, empty or unsigned values
     * give COLOR_NEUTRAL.
     */
    public static int colorForSignAlpha(String value) {
        if (value == null) {
            return COLOR_NEUTRAL;
        }
        if (value.startsWith("+")) {
            return Color.parseColor("#1AF23030");
        }
        if (value.startsWith("-")) {
            return Color.parseColor("#1A01A63B");
        }
        return COLOR_NEUTRAL;
    }

    /**
     * Fixed colours that ignore SKIN_MODE. Empty, "--" and unsigned values share the grey used for
     * no change.
     */
    public static int textColorForChange(String value) {
        if (CommonUtils.isEmpty(value) || "--".equals(value)) {
            return Color.parseColor("#666666");
        }
        if (value.startsWith("-")) {
            return Color.parseColor("#00A93B");
        }
        if (value.startsWith("+")) {
            return Color.parseColor("#F22124");
        } else {
            return Color.parseColor("#666666");
        }
    }

    /**
     * Uses the application instance as context, so no activity is needed.
     */
    public static int resColor(int colorRes) {
        return ContextCompat.getColor(MyApplication.getInstance(), colorRes);
    }

    /** Same as {@link #resColor(int)}: the colour value of a colour resource. */
    public static int resolveColor(int colorRes) {
        return resColor(colorRes);
    }

    /**
     * Picks the C3_skin_night resource when SKIN_MODE is 1 and C3 otherwise.
     */
    public static int colorC3() {
        if (1 == MyApplication.SKIN_MODE) {
            return ContextCompat.getColor(MyApplication.getInstance(), R.color.C3_skin_night);
        } else {
            return ContextCompat.getColor(MyApplication.getInstance(), R.color.C3);
        }
    }

    public static int colorC13() {
        return ContextCompat.getColor(MyApplication.getInstance(), R.color.C13);
    }

    /**
     * Like colorC3, this switches to C13_night only when SKIN_MODE is 1; colorC13 and colorC3Night
     * each return one resource regardless of mode.
     */
    public static int colorC13Night() {
        if (1 == MyApplication.SKIN_MODE) {
            return ContextCompat.getColor(MyApplication.getInstance(), R.color.C13_night);
        } else {
            return ContextCompat.getColor(MyApplication.getInstance(), R.color.C13);
        }
    }

    public static int colorC3Night() {
        return ContextCompat.getColor(MyApplication.getInstance(), R.color.C3_skin_night);
    }

    /**
     * Abbreviates with 亿 (10^8) or 万 (10^4) and two decimals, rounding half up on the third.
     * Values below 10000 print as they are, with no unit.
     */
    public static String formatChineseUnit(long number) {
        long left;
        long right;
        int unit;
        if (number >= 100000000) {
            left = number / 100000000;
            // Example: 123456789 gives left = 1 and right = 123 % 100 = 23, plus
            // roundUpDigit(1234) = 0, so the result is "1.23亿".
            right = number / 1000000 % 100 + roundUpDigit(number / 100000);
            unit = '亿';
        } else if (number >= 10000) {
            left = number / 10000;
            // Example: 15678 gives left = 1 and right = 56 + roundUpDigit(1567) = 57, so the
            // result is "1.57万".
            right = number / 100 % 100 + roundUpDigit(number / 10);
            unit = '万';
        } else {
            left = number;
            right = 0;
            unit = ' ';
        }
        StringBuffer buffer = new StringBuffer(32);
        // Rounding can reach 100: 19996 gives right = 99 + 1, which carries into left and prints
        // "2万".
        if (right >= 100) {
            left++;
            right = 0;
        }
        buffer.append(left);
        // Decimals are shown only while the integer part is below 100 and they are non-zero.
        // 1234567 prints "123万", and a zero remainder prints no point.
        if (left < 100 && right > 0) {
            buffer.append('.');
            if (right < 10) {
                buffer.append("0");
            } else {
                buffer.append("");
            }
            buffer.append(right);
        }
        if (unit != ' ')
            buffer.append((char) unit);
        return buffer.toString();
    }

    /**
     * Builds "yyyy-MM-dd HH:mm" from a compact digit string of at least 12 characters, or only the
     * date part from 8 to 11 characters. Shorter input gives an empty string, and characters past
     * the twelfth are ignored.
     */
    public static String formatDateTime(String raw) {
        if (CommonUtils.isEmpty(raw)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(16);
        if (raw.length() >= 12) {
            sb.append(raw.substring(0, 4));
            sb.append("-");
            sb.append(raw.substring(4, 6));
            sb.append("-");
            sb.append(raw.substring(6, 8));
            sb.append(" ");
            sb.append(raw.substring(8, 10));
            sb.append(":");
            sb.append(raw.substring(10, 12));
        } else if (raw.length() >= 8 && raw.length() < 12) {
            sb.append(raw.substring(0, 4));
            sb.append("-");
            sb.append(raw.substring(4, 6));
            sb.append("-");
            sb.append(raw.substring(6, 8));
        }
        return sb.toString().trim();
    }

    /**
     * Time of day as "HH:mm": from yyyyMMddHHmm(ss) takes characters 8–12, from HHmm(ss) the first
     * four; a value already holding ':' is returned as is, anything else gives "".
     */
    public static String formatTime(String raw) {
        if (CommonUtils.isEmpty(raw)) {
            return "";
        }
        if (raw.contains(":")) {
            return raw.trim();
        }
        if (raw.length() >= 12) {
            return raw.substring(8, 10) + ":" + raw.substring(10, 12);
        }
        if (raw.length() >= 4) {
            return raw.substring(0, 2) + ":" + raw.substring(2, 4);
        }
        return "";
    }

    /**
     * Needs at least 12 characters. type 0 gives the dashed date, 1 and 2 give HH:mm, and 3 gives
     * MM/dd; any other type, or shorter input, returns "".
     */
    public static String formatDateByType(String raw, int type) {
        if (CommonUtils.isEmpty(raw)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(16);
        if (raw.length() >= 12) {
            if (type == 0) {
                sb.append(raw.substring(0, 4));
                sb.append("-");
                sb.append(raw.substring(4, 6));
                sb.append("-");
                sb.append(raw.substring(6, 8));
            } else if (type == 1) {
                sb.append(raw.substring(8, 10));
                sb.append(":");
                sb.append(raw.substring(10, 12));
            } else if (type == 2) {
                sb.append(raw.substring(8, 10));
                sb.append(":");
                sb.append(raw.substring(10, 12));
            } else if (type == 3) {
                sb.append(raw.substring(4, 6));
                sb.append("/");
                sb.append(raw.substring(6, 8));
            }

        }
        return sb.toString().trim();
    }

    /**
     * Axis label for a K-line point, where kl_Date is the reference and the parts it shares with
     * raw are dropped. type follows klTypeOf: 0 shows MM dd within the same year, else yyyy MM; 1
     * shows the month alone, else yyyy MM; 2 shows HH:mm on the same day, else MM dd HH:mm; 3
     * always HH:mm. strSpace separates the date fields.
     */
    public static String formatKlineDate(String raw, int type, String strSpace, String kl_Date) {
        if (CommonUtils.isEmpty(raw)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (raw.length() >= 12) {
            switch (type) {
                case 0:
                    // Compares the year, the first four characters. A null or short kl_Date never
                    // matches, so the longer form is used.
                    if (samePrefix(raw, kl_Date, 4)) {
                        sb.append(raw.substring(4, 6));
                        sb.append(strSpace).append(raw.substring(6, 8));
                    } else {
                        sb.append(raw.substring(0, 4));
                        sb.append(strSpace);
                        sb.append(raw.substring(4, 6));
                    }
                    break;
                case 1:
                    if (samePrefix(raw, kl_Date, 4)) {
                        sb.append(raw.substring(4, 6));
                    } else {
                        sb.append(raw.substring(0, 4));
                        sb.append(strSpace);
                        sb.append(raw.substring(4, 6));
                    }
                    break;
                case 2:
                    // Same-day check over the first eight characters.
                    if (samePrefix(raw, kl_Date, 8)) {
                        sb.append(raw.substring(8, 10));
                        sb.append(":").append(raw.substring(10, 12));
                    } else {
                        sb.append(raw.substring(4, 6));
                        sb.append(strSpace).append(raw.substring(6, 8));
                        sb.append(" ").append(raw.substring(8, 10)).append(":").append(raw.substring(10, 12));
                    }
                    break;
                case 3:
                    sb.append(raw.substring(8, 10));
                    sb.append(":").append(raw.substring(10, 12));
                    break;
            }
        }

        return sb.toString().trim();
    }

    /**
     * Types 0 and 1 give yyyy, MM and dd joined by symbolStr. Types 2 and 3 give MM symbolStr dd
     * HH:mm. Other types, or input under 12 characters, give "".
     */
    public static String formatDateWithSeparator(String raw, int type, String symbolStr) {
        if (CommonUtils.isEmpty(raw)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (raw.length() >= 12) {
            switch (type) {
                case 0:
                case 1:
                    sb.append(raw.substring(0, 4));
                    sb.append(symbolStr).append(raw.substring(4, 6));
                    sb.append(symbolStr).append(raw.substring(6, 8));
                    break;
                case 2:
                case 3:
                    sb.append(raw.substring(4, 6));
                    sb.append(symbolStr).append(raw.substring(6, 8));
                    sb.append(" ").append(raw.substring(8, 10)).append(":").append(raw.substring(10, 12));
                    break;
            }
        }
        return sb.toString().trim();
    }

    /**
     * False when either string is null or shorter than len, so a missing reference never counts as
     * equal.
     */
    private static boolean samePrefix(String a, String b, int len) {
        if (null != a && null != b && a.length() >= len && b.length() >= len) {
            return a.substring(0, len).equals(b.substring(0, len));
        }
        return false;
    }

    public static void drawTextIfNotEmpty(String text, float x, float y, Paint paint, Canvas canvas) {
        if (null != text && !"".equals(text)) {
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Removes the first '.' and reads the digits as a long, so the scale follows the number of
     * decimals given: "12.34" gives 1234 but "12.3" gives 123. Empty or unparsable input,
     * including input with a second '.', gives -1.
     */
    public static long parsePriceToLong(String priceStr) {
        if (CommonUtils.isEmpty(priceStr)) {
            return -1;
        }

        int index = priceStr.indexOf(".");
        if (index != -1) {
            priceStr = priceStr.substring(0, index) + priceStr.substring(index + 1);
        }

        long ret = -1;
        try {
            ret = Long.parseLong(priceStr);
        } catch (NumberFormatException ne) {
        }

        return ret;
    }

    /**
     * Converts a decimal price to a long, rounding with Math.round. It multiplies by 1000 when
     * isFundOrHkEtfMarket holds, else by 10000 when isFundMarket holds, else by 100. The first
     * check wins, so a market passing both uses 1000. Example: "1.5" on another market gives 150;
     * empty or unparsable input gives -1.
     */
    public static long parsePriceScaled(String priceStr, String stockMarket) {

        if (CommonUtils.isEmpty(priceStr)) {
            return -1;
        }

        long ret = -1;
        try {
            double re = Double.valueOf(priceStr);
            if (MarketTypeUtil.isFundOrHkEtfMarket(stockMarket)) {
                ret = Math.round(re * 1000);
            } else if (MarketTypeUtil.isFundMarket(stockMarket)) {
                ret = Math.round(re * 10000);
            } else {
                ret = Math.round(re * 100);
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
        return ret;
    }

    /**
     * A BitmapDrawable hands back its own bitmap rather than a copy. A NinePatchDrawable is
     * rendered into a new bitmap at its intrinsic size, with an alpha channel unless it is opaque.
     * Any other drawable gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Positive rises and negative falls. Zero uses white when SKIN_MODE is 1 and COLOR_FLAT
     * otherwise; NaN also lands on the zero case.
     */
    public static int riseFallColor(float diff) {
        if (diff > 0) return COLOR_RISE;
        if (diff < 0) return COLOR_FALL;
        return MyApplication.SKIN_MODE == 1 ? COLOR_WHITE : COLOR_FLAT;
    }

    public static int riseFallColorInt(int diff) {
        if (diff > 0) return COLOR_RISE;
        if (diff < 0) return COLOR_FALL;
        return MyApplication.SKIN_MODE == 1 ? COLOR_WHITE : COLOR_FLAT;
    }

    /**
     * Returns 17 for short text and 13 for long. Text with a Latin letter and no CJK character
     * (U+4E00 to U+9FA5) counts as short up to 12 characters; anything else, digits-only text
     * included, up to 6. Null or empty gives 0.
     */
    public static int textWidthLevel(String content) {
        if (content == null || "".equals(content))
            return 0;

        Pattern cnExpression = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher cnMatcher = cnExpression.matcher(content);

        boolean enFlag = content.matches(".*[a-zA-Z].*");

        boolean cnFlag;
        cnFlag = cnMatcher.find();

        if (enFlag && !cnFlag) {

            if (content.length() <= 12) {
                return 17;
            } else {
                return 13;
            }
        } else {

            if (content.length() > 6) {
                return 13;
            } else {
                return 17;
            }


        }
    }

    /**
     * Same split as textWidthLevel, but the short case returns defaultSize; the long case is still
     * 13.
     */
    public static int textLengthLevel(String content, int defaultSize) {
        if (content == null || "".equals(content))
            return 0;

        Pattern cnExpression = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher cnMatcher = cnExpression.matcher(content);

        boolean enFlag = content.matches(".*[a-zA-Z].*");

        boolean cnFlag;
        cnFlag = cnMatcher.find();

        if (enFlag && !cnFlag) {

            if (content.length() > 12) {
                return 13;
            } else {
                return defaultSize;
            }
        } else {

            if (content.length() > 6) {
                return 13;
            } else {
                return defaultSize;
            }
        }
    }

    /**
     * Counts each CJK character as 2 and any other character as 1. It returns size_m when the
     * weighted length exceeds length, else size_n. Example: two CJK characters plus "AB" weigh 6.
     */
    public static int chooseTextSize(String str, int size_m, int size_n, int length) {
        if (CommonUtils.isEmpty(str)) {
            return 0;
        }
        int strlen = 0;

        // Chinese characters count as two units
        for (int i = 0; i < str.length(); i++) {
            String character = str.substring(i, i + 1);

            if (character.matches("[\u4e00-\u9fa5]")) {
                strlen += 2;
            } else {
                strlen += 1;
            }
        }
        if (strlen > length) {
            return size_m;
        } else {
            return size_n;
        }
    }

    /**
     * Weighted length is the raw length for Latin-only text and double the length otherwise, even
     * for digits. Checks run in order: at most 2×length_w gives size_w, exactly 2×length_n gives
     * size_n, at least 2×length_m gives size_m, and anything between gives size_n. Example with 4,
     * 6 and 8: ten Latin letters weigh 10, match no check, and give size_n.
     */
    public static int chooseLengthBucket(String str, int size_m, int size_n, int size_w, int length_m, int length_n, int length_w) {
        if (str == null || "".equals(str))
            return 0;

        int realLength = 0;

        Pattern cnExpression = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher cnMatcher = cnExpression.matcher(str);

        boolean enFlag = str.matches(".*[a-zA-Z].*");

        boolean cnFlag;
        cnFlag = cnMatcher.find();

        if (enFlag && !cnFlag) {
            realLength = str.length();
        } else {
            realLength = str.length() * 2;
        }

        if (realLength <= length_w * 2) {
            return size_w;
        } else if (realLength == length_n * 2) {
            return size_n;
        } else if (realLength >= length_m * 2) {
            return size_m;
        }

        return size_n;
    }

    /**
     * Latin-only text may be twice as long as other text before switching. It gets size_m only
     * above 2×length characters; other text gets it above length characters.
     */
    public static int textSizeByLength(String content, int size_m, int size_n, int length) {
        if (content == null || "".equals(content))
            return 0;
        Pattern cnExpression = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher cnMatcher = cnExpression.matcher(content);

        boolean enFlag = content.matches(".*[a-zA-Z].*");

        boolean cnFlag;
        cnFlag = cnMatcher.find();

        if (enFlag && !cnFlag) {
            if (content.length() <= length * 2) {
                return size_n;
            } else {
                return size_m;
            }
        } else {
            if (content.length() > length) {
                return size_m;
            } else {
                return size_n;
            }
        }
    }

    /**
     * Display width in half-width units: Latin-only text counts its length, and anything else
     * twice its length. name must be non-null.
     */
    public static int calcTextWidth(String name) {
        Pattern cnExpression = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher cnStr = cnExpression.matcher(name);

        if (name.matches(".*[a-zA-Z].*") && !cnStr.find()) {

            return name.length();

        } else {

            return name.length() * 2;
        }
    }

    /**
     * Empty or unsigned values use the suspended colour.
     */
    public static int colorForChange(String changeStr) {
        if (CommonUtils.isEmpty(changeStr)) {
            return COLOR_SUSPENDED;
        }
        if (changeStr.startsWith("+")) {
            return COLOR_RISE;
        } else if (changeStr.startsWith("-")) {
            return COLOR_FALL;
        } else {
            return COLOR_SUSPENDED;
        }
    }

    /**
     * Signs are checked before the "停牌" label, so a signed value containing that label still takes
     * the rise or fall colour.
     */
    public static int colorForChangeText(String changeStr) {
        if (CommonUtils.isEmpty(changeStr)) {
            return MyApplication.SKIN_MODE == 1 ? COLOR_WHITE : COLOR_FLAT;
        }
        if (changeStr.startsWith("+")) {
            return COLOR_RISE;
        } else if (changeStr.startsWith("-")) {
            return COLOR_FALL;
        } else if (changeStr.contains("停牌")) {
            return MyApplication.SKIN_MODE == 1 ? COLOR_SUSPENDED_ALT : COLOR_SUSPENDED;
        } else {
            return MyApplication.SKIN_MODE == 1 ? COLOR_WHITE : COLOR_FLAT;
        }
    }

    public static int colorForChangeVariant(String changeStr) {
        if (CommonUtils.isEmpty(changeStr) || "--".equals(changeStr)) {
            return MyApplication.SKIN_MODE == 1 ? COLOR_WHITE : COLOR_FLAT;
        }
        if (changeStr.startsWith("+")) {
            return COLOR_RISE;
        } else if (changeStr.startsWith("-")) {
            return COLOR_FALL;
        } else if (changeStr.contains("停牌")) {
            return MyApplication.SKIN_MODE == 1 ? COLOR_SUSPENDED_ALT : COLOR_SUSPENDED;
        } else {
            return MyApplication.SKIN_MODE == 1 ? COLOR_WHITE : COLOR_FLAT;
        }
    }

    /**
     * changeStr must be non-null. Unsigned values get a grey chosen by SKIN_MODE.
     */
    public static int colorForSignGrey(String changeStr) {
        if (changeStr.startsWith("+")) {
            return COLOR_RISE;
        } else if (changeStr.startsWith("-")) {
            return COLOR_FALL;
        } else {
            return MyApplication.SKIN_MODE == 1 ? COLOR_GREY_LIGHT : COLOR_GREY_DARK;
        }
    }

    /**
     * Strips '%' and parses the rest. Double.parseDouble accepts a leading '+', and unparsable
     * text counts as 0, which gives COLOR_FLAT.
     */
    public static int colorForPercent(String changeStr) {
        double percent = 0;

        String real = changeStr;

        if (CommonUtils.isEmpty(real)) {

            return colorForIntValue(0);
        }

        if (real.endsWith("%")) {
            real = real.replace("%", "");
        }

        try {
            percent = Double.parseDouble(real);
        } catch (Exception ex) {

        }

        return colorForDoubleValue(percent);
    }

    /**
     * Only a leading '-' gives COLOR_FALL, and only empty or "--" gives COLOR_FLAT. Every other
     * value, the listed zero strings and unsigned text included, gives COLOR_RISE.
     */
    public static int colorForSignedText(String value) {
        if (CommonUtils.isEmpty(value)) {
            return COLOR_FLAT;
        }

        final String[] zero = {"0", "0%", "0.00", "0.00%"};

        if (Arrays.asList(zero).contains(value)) {
            return COLOR_RISE;
        }

        if (value.startsWith("+")) {
            return COLOR_RISE;
        } else if ("--".equals(value)) {
            return COLOR_FLAT;
        } else if (value.startsWith("-")) {
            return COLOR_FALL;
        }

        return COLOR_RISE;
    }

    /**
     * Everything not starting with '-', empty and "--" included, gives COLOR_RISE.
     */
    public static int colorForNegative(String changeStr) {
        if (CommonUtils.isEmpty(changeStr) || "--".equals(changeStr)) {
            return COLOR_RISE;
        }

        if (changeStr.startsWith("-")) {
            return COLOR_FALL;
        } else {
            return COLOR_RISE;
        }
    }

    public static String defaultZero(String s) {
        return CommonUtils.isEmpty(s) ? "0" : s;
    }

    public static String emptyToDash(String value) {
        return CommonUtils.isEmpty(value) ? "--" : value;
    }

    /**
     * "--" is checked first so that the sign removal below does not cut the placeholder down to
     * "-". Only one leading sign is removed.
     */
    public static String stripSign(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "--";
        }

        if ("--".equals(value)) {
            return "--";
        }

        if (value.startsWith("+")) {
            value = value.substring(1);

        } else if (value.startsWith("-")) {
            value = value.substring(1);
        }

        return value;
    }

    /**
     * Keeps a leading '-' and drops a leading '+'.
     */
    public static String stripPlusKeepMinus(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "--";
        }

        if ("--".equals(value)) {
            return "--";
        }

        if (value.startsWith("+")) {
            value = value.substring(1);
        }

        return value;
    }

    public static String stripPlusSign(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "--";
        }

        if (value.startsWith("+")) {
            value = value.substring(1);
        }

        return value;
    }

    /**
     * Null or unparsable text counts as 0 and gives COLOR_FLAT.
     */
    public static int colorForDoubleText(String changeStr) {
        double percent = 0;

        try {
            percent = Double.parseDouble(changeStr);
        } catch (Exception ex) {

        }

        return colorForDoubleValue(percent);
    }

    /**
     * Zero and unsigned values count as rising; only empty gives COLOR_FLAT.
     */
    public static int colorForNegativeOrPositive(String changeStr) {
        if (CommonUtils.isEmpty(changeStr)) {
            return COLOR_FLAT;
        }
        if (changeStr.startsWith("-")) {
            return COLOR_FALL;
        } else {
            return COLOR_RISE;
        }
    }

    public static int colorForIntValue(int value) {
        if (value > 0) {
            return COLOR_RISE;
        } else if (value < 0) {
            return COLOR_FALL;
        } else {
            return COLOR_FLAT;
        }
    }

    public static int colorForDoubleValue(double value) {
        if (value > 0) {
            return COLOR_RISE;
        } else if (value < 0) {
            return COLOR_FALL;
        } else {
            return COLOR_FLAT;
        }
    }

    /**
     * Zero and NaN use the suspended colour rather than the flat one.
     */
    public static int colorForDoubleSign(double value) {
        if (value > 0) {
            return COLOR_RISE;
        } else if (value < 0) {
            return COLOR_FALL;
        } else {
            return MyApplication.SKIN_MODE == 1 ? COLOR_SUSPENDED_ALT : COLOR_SUSPENDED;
        }
    }

    public static int colorForDoubleZero(double value) {
        if (value > 0) {
            return COLOR_RISE;
        } else if (value < 0) {
            return COLOR_FALL;
        } else {
            return MyApplication.SKIN_MODE == 1 ? COLOR_WHITE : COLOR_FLAT;
        }
    }

    /**
     * Minutes from the start of trading up to {@code time} (HHmm); 0 if the time lies in no span.
     */
    public static int minutesElapsed(int[][] tradeTimes, int time) {
        int minutesPassed = 0;
        for (int i = 0; i < tradeTimes.length; i++) {
            int[] span = tradeTimes[i];
            if (isInTimespan(time, span)) {
                // tradeTimes holds [start, end] pairs in HHmm form, in order. Example: with spans
                // {930, 1130} and {1300, 1500} and time 1330, the first span adds its 120 minutes
                // and the second holds the time and adds 30, giving 150. A boundary time shared by
                // two spans counts in the first.
                minutesPassed += time % 100 - span[0] % 100 + (time / 100 - span[0] / 100) * 60;
                return minutesPassed;
            } else {
                minutesPassed += minutesInSpan(span);
            }
        }
        return 0;
    }

    /**
     * A span whose end is not after its start, such as one crossing midnight, never contains a
     * time here, though minutesInSpan still counts its length.
     */
    private static boolean isInTimespan(int time, int[] span) {
        return span[1] > span[0] && time >= span[0] && time <= span[1];
    }

    /**
     * Sum of minutesInSpan over all spans; the two spans in the example above give 240.
     */
    public static int totalTradeMinutes(int[][] tradeTimes) {
        int minutes = 0;
        for (int i = 0; i < tradeTimes.length; i++) {
            minutes += minutesInSpan(tradeTimes[i]);
        }
        return minutes;
    }

    /**
     * Difference of two HHmm values in minutes, adding a day when the end is earlier. Example:
     * {2130, 100} gives -30 - 1200 = -1230, plus 1440, which is 210.
     */
    private static int minutesInSpan(int[] span) {
        int minutes = span[1] % 100 - span[0] % 100
                + (span[1] / 100 - span[0] / 100) * 60;
        if (span[1] < span[0]) {
            minutes += 24 * 60;
        }
        return minutes;
    }

    /**
     * 0 means no arrow, for empty or unsigned values.
     */
    public static int arrowResIdForChange(String changeStr) {
        if (CommonUtils.isEmpty(changeStr)) return 0;
        if (changeStr.startsWith("+")) return R.drawable.arrow_rise;
        if (changeStr.startsWith("-")) return R.drawable.arrow_fall;
        return 0;
    }

    /**
     * Shrinks a copy of the view's paint one pixel at a time until text fits the width left after
     * padding and a 10-pixel margin, then applies that size in pixels. A width of 0 or less leaves
     * the size unchanged.
     */
    private static void fitTextSize(TextView tv, int availableWidth, String text) {
        int textWidth = availableWidth - tv.getPaddingLeft() - tv.getPaddingRight() - 10;
        if (textWidth <= 0) {
            return;
        }
        TextPaint targetPaint = new TextPaint(tv.getPaint());
        float size = targetPaint.getTextSize();
        while (targetPaint.measureText(text) > textWidth) {
            size--;
            targetPaint.setTextSize(size);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * A leading minus picks bg_shape_r2_greed and a leading plus bg_shape_r2_red; empty, "--" or
     * unsigned values get the default shape.
     */
    public static int bgResIdForChange(String changeStr) {
        if (CommonUtils.isEmpty(changeStr) || "--".equals(changeStr)) {
            return R.drawable.bg_shape_r2_default;
        }

        if (changeStr.startsWith("-")) {
            return R.drawable.bg_shape_r2_greed;

        } else if (changeStr.startsWith("+")) {
            return R.drawable.bg_shape_r2_red;
        } else {

            return R.drawable.bg_shape_r2_default;
        }

    }

    /**
     * Returns a colour resource id, not a colour. The four literal zero forms and unsigned or
     * empty values map to C_stock_level_day.
     */
    public static int colorResForChange(String changeStr) {
        if (CommonUtils.isEmpty(changeStr)) {
            return R.color.C_stock_level_day;
        }

        if ("0".equals(changeStr) || "0%".equals(changeStr) || "0.00".equals(changeStr) || "0.00%".equals(changeStr)) {
            return R.color.C_stock_level_day;
        } else if (changeStr.startsWith("+")) {
            return R.color.C_stock_rise;
        } else if (changeStr.startsWith("-")) {
            return R.color.C_stock_down;
        } else {
            return R.color.C_stock_level_day;
        }
    }

    /**
     * Same rule as arrowResIdForChange, applied to an int: 0 means no arrow.
     */
    public static int arrowResForInt(int changeStr) {
        if (changeStr > 0) {
            return R.drawable.arrow_rise;
        } else if (changeStr < 0) {
            return R.drawable.arrow_fall;
        } else {
            return 0;
        }
    }

    public static int colorForSign(String changeStr) {
        if (CommonUtils.isEmpty(changeStr)) {
            return COLOR_NEUTRAL;
        }
        if (changeStr.startsWith("+")) {
            return COLOR_RISE;
        } else if (changeStr.startsWith("-")) {
            return COLOR_FALL;
        } else {
            return COLOR_NEUTRAL;
        }
    }

    /**
     * Empty gives the suspended colour. Every non-empty value not starting with '-' counts as
     * rising.
     */
    public static int colorForSignOrGrey(String changeStr) {
        if (CommonUtils.isEmpty(changeStr)) {
            return MyApplication.SKIN_MODE == 1 ? COLOR_SUSPENDED_ALT : COLOR_SUSPENDED;
        }
        if (changeStr.startsWith("-")) {
            return COLOR_FALL;
        } else {
            return COLOR_RISE;
        }
    }

    /**
     * Background flash color for a value change: rise, fall, or 0 when unchanged or unparsable.
     */
    public static int flashColorForChange(String oldValue, String newValue) {
        try {
            if (!CommonUtils.isEmpty(oldValue) && !CommonUtils.isEmpty(newValue)) {
                // Both values pass through CommonUtils.toIntegerString before parsing, and only a
                // NumberFormatException is caught; equal values fall through to 0.
                int oldNumber = Integer.parseInt(CommonUtils.toIntegerString(oldValue));
                int newNumber = Integer.parseInt(CommonUtils.toIntegerString(newValue));
                if (newNumber > oldNumber) {
                    return COLOR_RISE_TRANSPARENT;
                }
                if (newNumber < oldNumber) {
                    return COLOR_FALL_TRANSPARENT;
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * amount must be non-null, since "元" is removed before the empty check. Below 10000 the
     * original text gets "元" back. From 10000 up, the value is divided by 10000 and printed with
     * no decimals plus "万"; %.0f rounds half up, so "25000" gives "3万".
     */
    public static String formatYuan(String amount) {

        amount = amount.replace("元", "");

        if (CommonUtils.isEmpty(amount)) {
            return "--";
        }

        if (!CommonUtils.isNumeric(amount)) {
            return "--";
        }

        String result;

        double valueInYuan;
        valueInYuan = Double.parseDouble(amount);

        if (valueInYuan < 10000) {
            result = amount + "元";

        } else {

            result = String.format("%.0f", valueInYuan / 10000) + "万";
        }

        return result;
    }

    /**
     * A leading '-' falls. A zero value, with or without a trailing 万, 亿 or '%', and the "未开盘"
     * label stay flat; every other value rises.
     */
    public static int colorForAmount(String amount) {
        if (CommonUtils.isEmpty(amount) || "--".equals(amount)) {
            return COLOR_FLAT;
        }

        if (amount.startsWith("-")) {
            return COLOR_FALL;
        }

        if (amount.endsWith("万") || amount.endsWith("亿") || amount.endsWith("%")) {

            String value = amount.substring(0, amount.length() - 1);

            if (value.equals("0") || value.equals("0.00")) {
                return COLOR_FLAT;
            }
        } else {

            if (amount.equals("0") || amount.equals("0.00") || "未开盘".equals(amount)) {
                return COLOR_FLAT;
            }
        }

        return COLOR_RISE;
    }

    /**
     * Same result as stripSign.
     */
    public static String stripSignSafe(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "--";
        }

        if ("--".equals(value)) {
            return "--";
        }

        if (value.startsWith("+")) {
            value = value.substring(1);

        } else if (value.startsWith("-")) {
            value = value.substring(1);
        }

        return value;
    }

    public static String stripPlus(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "--";
        }

        if (value.startsWith("+")) {
            value = value.substring(1);
        }

        return value;
    }

    /**
     * Unlike stripPlus, empty input returns the caller's defaultValue instead of "--".
     */
    public static String stripPlusOrEmpty(String value, String defaultValue) {
        if (CommonUtils.isEmpty(value)) {
            return defaultValue;
        }

        if (value.startsWith("+")) {
            value = value.substring(1);
        }

        return value;
    }

    /**
     * Removes one leading '+' or '-'. Unlike stripSign there is no "--" check, so "--" becomes
     * "-".
     */
    public static String stripSignOrDefault(String value, String defaultValue) {
        if (CommonUtils.isEmpty(value)) {
            return defaultValue;
        }

        if (value.startsWith("+")) {
            value = value.substring(1);

        } else if (value.startsWith("-")) {
            value = value.substring(1);
        }

        return value;
    }

    /**
     * Removes every '+' and '-' sign and all whitespace; an empty value gives defaultValue.
     */
    public static String removeSignsAndBlanks(String value, String defaultValue) {
        if (CommonUtils.isEmpty(value)) {
            return defaultValue;
        }
        // replaceAll with \\s removes spaces, tabs and line breaks. A minus inside the text, as in
        // "1-2", is removed as well.
        return value.replace("+", "").replace("-", "").replaceAll("\\s", "");
    }

    /**
     * Same behaviour as stripSignOrDefault.
     */
    public static String stripSignOrEmpty(String value, String defaultValue) {
        if (CommonUtils.isEmpty(value)) {
            return defaultValue;
        }

        if (value.startsWith("+")) {
            value = value.substring(1);

        } else if (value.startsWith("-")) {
            value = value.substring(1);
        }

        return value;
    }

    /**
     * Appends '%' unless the text already holds one. With removeSign, a leading sign is dropped
     * and '%' is appended at once. Example: "+1.2" with removeSign gives "1.2%", while "-1.2%"
     * without it stays "-1.2%".
     */
    public static String formatPercentString(String percent, boolean removeSign) {
        if (CommonUtils.isEmpty(percent)) {
            return "--";
        }

        if (removeSign) {
            if (percent.startsWith("+")) {
                return percent.substring(1) + "%";
            } else if (percent.startsWith("-")) {
                return percent.substring(1) + "%";
            }
        }
        if (null != percent){
            if (percent.contains("%")) {
                return percent;
            }
        }

        return percent + "%";
    }

    /**
     * Makes the first occurrence of clickText tappable. The movement method is set before any
     * check, because a ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
     * Empty text, or clickText not found, returns without changing the text.
     */
    public static void setClickableText(TextView textView, String totalText, String clickText, ClickableSpan clickableSpan) {

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString;

        if (TextUtils.isEmpty(totalText)) {
            return;
        }
        if (TextUtils.isEmpty(clickText) || !totalText.contains(clickText)) {
            return;
        }
        if (TextUtils.isEmpty(clickText)) {
            clickText = "";
        }
        spannableString = new SpannableString(totalText);
        if (totalText.contains(clickText)) {
            int startIndex = totalText.indexOf(clickText);
            int endIndex = totalText.indexOf(clickText) + clickText.length();
            if (startIndex >= 0) {
                spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
    }

    /**
     * Checks run in order. A leading 0 followed only by '0', '.' or '%' is black, so "0.00%" is
     * black while "0.5" goes on. A decimal with an optional '+' and optional trailing '%' rises,
     * and the same with '-' falls; anything else, the "停牌" label included, is black.
     */
    public static int colorForPriceText(String value) {

        if (CommonUtils.isEmpty(value)) {
            return Color.BLACK;
        }

        if (CommonUtils.matchesRegex(value, "^0[0.%]*$")) {
            return Color.BLACK;
        }

        if (CommonUtils.matchesRegex(value, "^\\+?\\d+\\.?\\d*%?$")) {
            return COLOR_RISE;
        }

        if (CommonUtils.matchesRegex(value, "^-\\d+\\.?\\d*%?$")) {
            return COLOR_FALL;
        }

        if (value.contains("停牌")) {
            return COLOR_BLACK;
        }

        return COLOR_BLACK;
    }

    /**
     * Drops '%' and '+' before parsing. Null or unparsable text counts as 0, which
     * colorForDoubleSign maps to the suspended colour.
     */
    public static int colorForPercentString(String percent) {
        double value = 0;
        try {
            value = Double.parseDouble(percent.replace("%", "").replace("+", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return colorForDoubleSign(value);
    }

    public static void setMarketLabel(String market, TextView csmallTagTv) {
        MarketTagUtils.applyMarketTag(market, csmallTagTv);
    }

    /**
     * Accepts numeric or letter codes: 7 or US, then 5, 17, 18, 21 or HK, then 2 or SZ; any other
     * non-null value falls to SH. A null market sets only the HK background and leaves the text as
     * it was.
     */
    public static void setMarketBackground(String market, TextView textView) {
        int backgroundRes = R.drawable.shape_market_hk;
        if (market != null) {
            if ("7".equals(market) || "US".equals(market)) {
                backgroundRes = R.drawable.shape_market_us;
                textView.setText("US");
            } else if ("5".equals(market) || "17".equals(market) || "18".equals(market) || "21".equals(market)
                    || "HK".equals(market)) {
                textView.setText("HK");
            } else if ("2".equals(market) || "SZ".equals(market)) {
                backgroundRes = R.drawable.shape_market_sz;
                textView.setText("SZ");
            } else {
                backgroundRes = R.drawable.shape_market_sh;
                textView.setText("SH");
            }
        }
        textView.setBackgroundResource(backgroundRes);
    }

    /**
     * Up to 9999 the number prints plainly. Exact multiples of 10000 or 10^8 print as whole 万 or 亿
     * counts. Other values are divided to two decimals, half up, and printed through double's
     * toString, so trailing zeros vanish. Examples: 12345 gives "1.23万", 15000 gives "1.5万", and
     * 20000 gives "2万".
     */
    public static String formatCompactNumberLong(long number) {
        double num = number;
        String unit = "";
        String out = "";
        if (num <= 9999) {

            out = (int) num + "";

        } else if (num >= 10000 && num < 100000000) {

            unit = "万";

            if (number % 10000 == 0) {

                // num is cast to int before dividing; values in this branch are below 10^8 and fit
                // in an int.
                out = (int) num / 10000 + unit;
            } else {

                num = divideScaled(num, (double) (10000), 2);

                out = num + unit;
            }

        } else if (num >= 100000000) {

            unit = "亿";

            if (number % 100000000 == 0) {

                out = number / 100000000 + unit;
            } else {

                num = divideScaled(num, (double) (100000000), 2);

                out = num + unit;
            }

        }

        return out;
    }

    /**
     * Same output as formatCompactNumberLong.
     */
    public static String formatCompactNumber(long number) {
        double num = number;
        String unit = "";
        String out = "";
        if (num <= 9999) {

            out = (int) num + "";

        } else if (num >= 10000 && num < 100000000) {

            unit = "万";

            if (number % 10000 == 0) {

                out = (int) num / 10000 + unit;
            } else {

                num = divideScaled(num, (double) (10000), 2);

                out = num + unit;
            }

        } else if (num >= 100000000) {

            unit = "亿";

            if (number % 100000000 == 0) {

                out = number / 100000000 + unit;
            } else {

                num = divideScaled(num, (double) (100000000), 2);

                out = num + unit;
            }

        }

        return out;
    }

    /**
     * Builds the BigDecimals from Double.toString, so the decimal text is divided rather than the
     * binary expansion. For example, 12345 / 10000 gives exactly 1.2345 before it is rounded to
     * 1.23.
     */
    private static double divideScaled(double divisee, double divider, int scale) {
        BigDecimal dividend = new BigDecimal(Double.toString(divisee));
        BigDecimal divisor = new BigDecimal(Double.toString(divider));
        return dividend.divide(divisor, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Draws an opaque rounded rectangle with corner radius pixels, then draws the source with
     * SRC_IN. That mode keeps source pixels only where the rectangle left alpha, so the corners
     * end up transparent and only the paint colour's alpha matters for the mask. A new ARGB_8888
     * bitmap is returned, and the source is not drawn into.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xFF424242;

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new bitmap to transparent, so everything outside the rectangle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        PorterDuffXfermode porterDuffXfermode = (new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setXfermode(porterDuffXfermode);

        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * ascent is negative, so descent - ascent is the full line height, rounded up.
     */
    public static int fontHeight(Paint.FontMetrics fontMetrics) {

        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    public static int paddedFontHeight(Paint textPaint) {
        return fontHeight(textPaint.getFontMetrics()) + 2;
    }

    /**
     * Bottom of r minus half the spare space, using integer division: r spanning 0 to 40 with
     * fontHeight 20 gives 30.
     */
    public static int baselineY(Rect r, int fontHeight) {
        return r.bottom - (r.height() - fontHeight) / 2;
    }

    /**
     * Formats the integer part of {@code floatValue} as a fixed-point number
     * with {@code numOfdecimalFraction} implied decimal places.
     */
    public static String formatFloatDecimals(float floatValue, int numOfdecimalFraction) {

        // The fraction of floatValue is discarded here. Example: 12345f with 2 gives "123" + "." +
        // "45", and -5f with 2 gives "-0.05".
        long intValue = (long) floatValue;

        if (numOfdecimalFraction == 0) {
            return Long.toString(intValue);
        }

        // A negative count is treated as 0 and yields a trailing ".0", because the right part is
        // then 0 % 1, printed as "0".
        if (numOfdecimalFraction < 0) {
            numOfdecimalFraction = 0;
        }

        StringBuffer strBuffer = new StringBuffer();
        int base = 1;
        int remain = 1;

        for (int i = 0; i < numOfdecimalFraction; i++) {
            remain = remain * 10;
        }

        if (intValue >= 0) {

            strBuffer.append(intValue / remain);
            strBuffer.append(".");

        } else {

            intValue = -intValue;
            strBuffer.append("-");
            strBuffer.append(intValue / remain);
            strBuffer.append(".");
        }

        StringBuffer strRight = new StringBuffer();
        for (int i = 0; i < numOfdecimalFraction; i++) {
            base = base * 10;
        }
        strRight.append(intValue % base);
        int rightCount = strRight.length();
        // Left-pads the remainder with zeros: 5 with two decimals becomes "05".
        while (rightCount < numOfdecimalFraction) {
            strRight.insert(0, '0');
            rightCount++;
        }

        return strBuffer.toString() + strRight.toString();
    }

    /**
     * Like colorizeFirstMatch, but colorValue is a colour int (e.g. from ImageUtil.getChangeColor),
     * not a resource id. Colour and size (dp) cover the first occurrence of target only.
     */
    public static SpannableString buildColorSizeText(String source, String target, int colorValue, int textSize) {
        if (CommonUtils.isEmpty(source)) {
            return new SpannableString("--");
        }
        if (CommonUtils.isEmpty(target) || source.indexOf(target) == -1) {
            return new SpannableString(source);
        }
        SpannableString style = new SpannableString(source);
        int startIndex = source.indexOf(target);
        int endIndex = startIndex + target.length();
        style.setSpan(new ForegroundColorSpan(colorValue), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(textSize, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Empty text shows "--". With addSign a positive number gains a leading "+"; otherwise the
     * value is shown as given.
     */
    public static String formatValue(String value, boolean addSign) {
        if (CommonUtils.isEmpty(value)) {
            return "--";
        }
        return addSign ? withPlusIfPositive(value) : value;
    }

    /**
     * Adds '+' only when unsigned text parses to a non-zero number, so "0.00" and unparsable text
     * come back unchanged.
     */
    public static String withPlusIfPositive(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "--";
        }

        if (value.startsWith("+")) {
            return value;
        } else if (value.startsWith("-")) {
            return value;
        } else if (parseDoubleSafe(value) != 0) {
            return "+" + value;
        }
        return value;
    }

    /**
     * Unlike withPlusIfPositive, only the literal "0" and "0.00" are left unsigned; "0.0" or
     * non-numeric text still gets '+'.
     */
    public static String withPlusSign(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "--";
        }

        if (value.startsWith("+")) {
            return value;
        } else if (value.startsWith("-")) {
            return value;
        } else {
            if ("0".equals(value) || "0.00".equals(value)) {
                return value;
            } else {
                return "+" + value;
            }
        }
    }

}
