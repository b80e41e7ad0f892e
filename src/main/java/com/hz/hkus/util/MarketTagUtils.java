/*
 * Formats percentage strings with a smaller sign and percent mark, and styles a TextView as a
 * coloured, outlined tag for a market code. applyMarketTag maps the code to a label and colour,
 * then hands them to applyTag, which builds the border drawable and sets the text and its colour.
 * formatRangeRate builds its spans through SpanUtils.
 */
package com.hz.hkus.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * <p>市场标签工具类</p>
 */

public class MarketTagUtils {

    public static int dpToPx(int dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Relative text size given to the sign and percent characters; the number itself keeps size
     * 1.0.
     */
    private static float percentScale = 0.65f;

    /**
     * Example: "+1.23" gets a "%" appended to become "+1.23%" (length 6), then "+" is sized 0.65,
     * "1.23" 1.0 and "%" 0.65. "5" becomes "5%" with only the "%" shrunk. Null or empty input
     * gives an empty builder.
     */
    public static SpannableStringBuilder formatRangeRate(String rangupdownrate) {
        if (TextUtils.isEmpty(rangupdownrate)) {
            return new SpannableStringBuilder();
        }
        if (!rangupdownrate.endsWith("%")) {
            rangupdownrate = rangupdownrate + "%";
        }
        int len = rangupdownrate.length();
        if (rangupdownrate.startsWith("+") || rangupdownrate.startsWith("-")) {
            return
                    SpanUtils.from(rangupdownrate.substring(0, 1))
                            .setRelativeSize(percentScale)
                            .appendText(rangupdownrate.substring(1, len - 1))
                            .setRelativeSize(1.0f)
                            .appendText("%")
                            .setRelativeSize(percentScale)
                            .create();
        }
        return
                SpanUtils.from(rangupdownrate.substring(0, len - 1))
                        .setRelativeSize(1.0f)
                        .appendText("%")
                        .setRelativeSize(percentScale)
                        .create();
    }

    /**
     * Returns false and leaves the view untouched when data is empty. Otherwise the same 1 dp
     * value serves as both stroke width and corner radius, and the text takes the border colour.
     */
    public static boolean applyTag(int colorData, String data, TextView marketImg) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        GradientDrawable gd = new GradientDrawable();//创建drawable
        int borderwidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, marketImg.getContext().getResources().getDisplayMetrics());//这里可以更改边框宽度,若需精确1px,需根据手机分辨率来判断
        gd.setCornerRadius(borderwidth);//设置4角弧度
        gd.setStroke(borderwidth, colorData);//设置边框宽度,和颜色
        marketImg.setBackground(gd);
        marketImg.setTextColor(colorData);
        marketImg.setText(data);
        return true;
    }

    /**
     * @param market 市场代码
     * @param marketImg 显示控件
     */
    public static void applyMarketTag(String market, TextView marketImg) {
        int color = 0;
        String data = "";
        // A null market leaves colour 0 and empty text, so applyTag returns false and the view
        // keeps its old state. Any non-null code that the first three checks do not match falls
        // into the last branch.
        if (market != null) {
            if ("HK".equalsIgnoreCase(market)
                    || "21".equals(market)
                    || "18".equals(market)
                    || "17".equals(market)
                    || "5".equals(market)) {
                color = Color.parseColor("#B247CF");
                data = "港股";
            } else if ("US".equalsIgnoreCase(market)
                    || "7".equals(market)
                    || "8".equals(market)) {
                data = "美股";
                color = Color.parseColor("#4C8BFF");
            } else if ("SZ".equalsIgnoreCase(market) || "2".equals(market)) {
                data = "深A";
                color = Color.parseColor("#FF424A");
            } else {
                data = "沪A";
                color = Color.parseColor("#FF424A");
            }
        }
        applyTag(color, data, marketImg);
    }
}
