/*
 * Classifies the numeric-string market ids used by the quote code into groups such as A-share,
 * Hong Kong, US, fund and NEEQ. It converts ids to and from exchange abbreviations and maps them
 * to the int type constants and group numbers. Each predicate tests its own fixed set of
 * MARKET_CODE constants, and these sets overlap in different ways, so the right check depends on
 * the caller's meaning. The class also sizes stock-name text, builds a buy/sell message and keeps
 * two refresh-period settings in static fields. loadPeriodSettings fills those fields from
 * SharedPreferences, while savePeriodSettings writes the file and leaves the fields unchanged
 * until the next load.
 */
package com.teldavan.library.quote;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.TextView;

import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;

public class MarketUtils {
    public static final int MARKET_TYPE_A_SHARE = 0;  // 沪深股市
    public static final int MARKET_TYPE_HK = 1;   // 港股
    public static final int MARKET_TYPE_US = 2;  // 美股
    public static final int MARKET_TYPE_FUND = 3; // 基金
    public static final int MARKET_TYPE_NEEQ = 4; // 新三板
    /**
     * These initial values match the defaults used in loadPeriodSettings, so the fields read the
     * same before any load as they do when nothing has been saved.
     */
    public static int mobilePeriod = 0;
    public static int wifiPeriod = 5;
    public static String defaultText = "";
    public static final String MARKET_CODE_0 = "0";
    public static final String MARKET_CODE_1 = "1";// 上证 1
    public static final String MARKET_CODE_2 = "2";// 深证 2
    public static final String MARKET_CODE_3 = "3";
    public static final String MARKET_CODE_4 = "4";
    public static final String MARKET_CODE_5 = "5";// 港股 5
    public static final String MARKET_CODE_6 = "6";
    public static final String MARKET_CODE_7 = "7";// 美股 7
    public static final String MARKET_CODE_8 = "8";
    public static final String MARKET_CODE_9 = "9";
    public static final String MARKET_CODE_10 = "10";
    public static final String MARKET_CODE_11 = "11";
    public static final String MARKET_CODE_12 = "12";
    public static final String MARKET_CODE_13 = "13";
    public static final String MARKET_CODE_14 = "14";
    public static final String MARKET_CODE_15 = "15";
    public static final String MARKET_CODE_16 = "16";
    public static final String MARKET_CODE_17 = "17";
    public static final String MARKET_CODE_18 = "18";
    public static final String MARKET_CODE_19 = "19";// 基金 19
    public static final String MARKET_CODE_20 = "20";// 基金 20
    public static final String MARKET_CODE_21 = "21";
    public static final String MARKET_CODE_22 = "22";
    public static final String MARKET_CODE_100 = "100";

    /**
     * 判断是否是沪深交易所市场
     */
    public static boolean isAShareMarket(String marketCode) {
        // Null returns false. The set is 1 to 4 and 10 to 13, wider than isShanghaiShenzhenMarket,
        // which takes only 1, 2, 10 and 11.
        if (marketCode == null) return false;
        return MARKET_CODE_1.equals(marketCode) || MARKET_CODE_2.equals(marketCode)
                || MARKET_CODE_3.equals(marketCode) || MARKET_CODE_4.equals(marketCode)
                || MARKET_CODE_10.equals(marketCode) || MARKET_CODE_11.equals(marketCode)
                || MARKET_CODE_12.equals(marketCode) || MARKET_CODE_13.equals(marketCode);
    }

    public static boolean isFundTypeMarket(int marketType, String marketCode) {

        // True only for the fund type when the code is neither 19 nor 20. A null marketCode passes
        // the code checks, since equals is called on the constants.
        return marketType == MARKET_TYPE_FUND && !MARKET_CODE_19.equals(marketCode) && !MARKET_CODE_20.equals(marketCode);
    }

    /**
     * 判断是否是基金市场或 100 市场（空值视为是）
     */
    public static boolean isNonStockMarket(String marketCode) {
        // Null counts as non-stock here, unlike isAShareMarket, where null gives false.
        if (marketCode == null) return true;
        return MARKET_CODE_19.equals(marketCode) || MARKET_CODE_20.equals(marketCode)
                || MARKET_CODE_100.equals(marketCode);
    }

    /**
     * 判断是否是基金行情市场
     */
    public static boolean isFundMarket(String marketCode) {
        // Calls equals on the argument, so marketCode must not be null; the same holds for
        // isTradableMarket and isSpecialMarket.
        return marketCode.equals(MARKET_CODE_19) || marketCode.equals(MARKET_CODE_20);
    }

    /**
     * 判断是否是海外股票
     */
    public static boolean isOverseasStock(String marketCode) {
        // Includes 6, 8 and 22, which isOverseasMarket leaves out; null gives false.
        return MARKET_CODE_5.equals(marketCode) || MARKET_CODE_17.equals(marketCode)
                || MARKET_CODE_18.equals(marketCode) || MARKET_CODE_21.equals(marketCode)
                || MARKET_CODE_6.equals(marketCode) || MARKET_CODE_22.equals(marketCode)
                || MARKET_CODE_8.equals(marketCode) || MARKET_CODE_7.equals(marketCode);
    }

    /**
     * 判断是否是可交易市场
     */
    public static boolean isTradableMarket(String marketCode) {
        // Null throws here. The set mixes 10 and 11 with 5, 17, 18, 21 and 22.
        return marketCode.equals(MARKET_CODE_10) || marketCode.equals(MARKET_CODE_11)
                || marketCode.equals(MARKET_CODE_5) || marketCode.equals(MARKET_CODE_17)
                || marketCode.equals(MARKET_CODE_18) || marketCode.equals(MARKET_CODE_21)
                || marketCode.equals(MARKET_CODE_22);
    }

    /**
     * 判断是否是实时行情市场
     */
    public static boolean isRealtimeMarket(String marketCode) {
        // Unlike isAShareMarket, this set includes 14 and 22 and excludes 3 and 4.
        return MARKET_CODE_1.equals(marketCode) || MARKET_CODE_2.equals(marketCode)
                || MARKET_CODE_14.equals(marketCode) || MARKET_CODE_22.equals(marketCode)
                || MARKET_CODE_11.equals(marketCode) || MARKET_CODE_10.equals(marketCode)
                || MARKET_CODE_12.equals(marketCode) || MARKET_CODE_13.equals(marketCode);
    }

    /**
     * 判断是否是美股市场
     */
    public static boolean isUsMarket(String marketCode) {
        return MARKET_CODE_7.equals(marketCode) || MARKET_CODE_8.equals(marketCode);
    }

    /**
     * 判断是否是港股
     */
    public static boolean isHkMainBoard(String marketCode) {
        return MARKET_CODE_5.equals(marketCode) || MARKET_CODE_21.equals(marketCode);
    }

    /**
     * 判断是否是港股全市场
     */
    public static boolean isHkAllMarkets(String marketCode) {
        // Adds 17 and 18 to the main-board pair but not 6, which getMarketType and toExchangeName
        // still place with Hong Kong.
        return MARKET_CODE_5.equals(marketCode) || MARKET_CODE_21.equals(marketCode)
                || MARKET_CODE_17.equals(marketCode) || MARKET_CODE_18.equals(marketCode);
    }

    /**
     * 判断是否是海外市场（港股+美股）
     */
    public static boolean isOverseasMarket(String marketCode) {
        // The only US id here is 7, whereas isUsMarket also counts 8.
        return MARKET_CODE_7.equals(marketCode) || MARKET_CODE_5.equals(marketCode)
                || MARKET_CODE_17.equals(marketCode) || MARKET_CODE_18.equals(marketCode)
                || MARKET_CODE_21.equals(marketCode);
    }

    /**
     * 判断是否是沪深市场
     */
    public static boolean isShanghaiShenzhenMarket(String marketCode) {
        return MARKET_CODE_1.equals(marketCode) || MARKET_CODE_2.equals(marketCode)
                || MARKET_CODE_10.equals(marketCode) || MARKET_CODE_11.equals(marketCode);
    }

    /**
     * 判断是否是无效市场（空值也视为无效）
     */
    public static boolean isInvalidMarket(String marketCode) {
        // Null or empty input counts as invalid through StringUtils2.isEmpty, before any constant
        // is compared.
        return StringUtils2.isEmpty(marketCode) || MARKET_CODE_3.equals(marketCode) || MARKET_CODE_4.equals(marketCode)
                || MARKET_CODE_6.equals(marketCode) || MARKET_CODE_8.equals(marketCode)
                || MARKET_CODE_15.equals(marketCode);
    }

    /**
     * 规范化市场代码
     */
    public static String toExchangeName(String marketCode) {
        // Empty input gives "" rather than null. Ids outside the table come back unchanged, so
        // "21" gives "HK" but "22" gives "22".
        if (StringUtils2.isEmpty(marketCode))
            return "";
        switch (marketCode) {
            case MARKET_CODE_2:
                return "SZ";

            case MARKET_CODE_1:
                return "SH";

            case MARKET_CODE_5:
            case MARKET_CODE_6:
            case MARKET_CODE_17:
            case MARKET_CODE_18:
            case MARKET_CODE_21:
                return "HK";

            case MARKET_CODE_7:
            case MARKET_CODE_8:
                return "US";

        }
        return marketCode;
    }

    /**
     * 市场代码缩写 转 市场代码
     */
    public static String toMarketId(String StockMark) {
        // Only the four abbreviations map back, each to one representative id, so a round trip can
        // change the id: "21" becomes "HK" and then "5". Empty input gives null, and any other
        // text is returned as is.
        if (StringUtils2.isEmpty(StockMark))
            return null;
        switch (StockMark) {
            case "SH":
                return MARKET_CODE_1;
            case "SZ":
                return MARKET_CODE_2;
            case "HK":
                return MARKET_CODE_5;
            case "US":
                return MARKET_CODE_7;

        }
        return StockMark;
    }

    /**
     * 按市场分组返回固定值
     */
    public static int getPriceLimit(String marketCode) {
        // Returns fixed per-group values in check order: the Hong Kong set first, then 7 and 8
        // separately. Every other id, including null, falls through to the last value.
        if (MARKET_CODE_6.equals(marketCode) || MARKET_CODE_5.equals(marketCode) ||
                MARKET_CODE_17.equals(marketCode) || MARKET_CODE_18.equals(marketCode) ||
                MARKET_CODE_21.equals(marketCode)) {
            return 1650;
        } else if (MARKET_CODE_7.equals(marketCode)) {
            return 1950;
        } else if (MARKET_CODE_8.equals(marketCode)) {
            return 1955;
        }
        return 1200;
    }

    public static int getMarketType(String marketCode) {
        // Checks run Hong Kong, US, NEEQ, then fund; anything else, including null or "100", falls
        // through to the A-share type.
        if (MARKET_CODE_6.equals(marketCode) || MARKET_CODE_5.equals(marketCode) ||
                MARKET_CODE_17.equals(marketCode) || MARKET_CODE_18.equals(marketCode) ||
                MARKET_CODE_21.equals(marketCode)) {
            return MARKET_TYPE_HK;
        } else if (MARKET_CODE_7.equals(marketCode) || MARKET_CODE_8.equals(marketCode)) {
            return MARKET_TYPE_US;
        }
        else if (MARKET_CODE_14.equals(marketCode) || MARKET_CODE_15.equals(marketCode) ||
                MARKET_CODE_16.equals(marketCode)) {
            return MARKET_TYPE_NEEQ;
        }
        else if (MARKET_CODE_19.equals(marketCode) || MARKET_CODE_20.equals(marketCode)) {
            return MARKET_TYPE_FUND;
        }
        else {
            return MARKET_TYPE_A_SHARE;
        }
    }

    /**
     * 设置股票名称显示文本
     *
     * @param stockName 股票名称
     * @param textView  目标TextView
     */
    public static void setStockNameText(String stockName, TextView textView) {
        if (stockName == null) {
            return;
        }
        // A null name returns early, before the 15-char threshold is applied.
        setStockNameTextSize(stockName, textView, 15);
    }

    /**
     * 设置股票名称文本大小
     *
     * @param stockName 股票名称
     * @param textView  目标TextView
     * @param lens      名称长度阈值
     */
    public static void setStockNameTextSize(String stockName, TextView textView, int lens) {
        if (stockName == null) {
            return;
        }
        // Names longer than lens shrink to 10sp and others get 15sp: with lens 15, a 16-char name
        // shrinks and a 15-char name does not. textView must be non-null.
        if (stockName.length() > lens) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        }
        textView.setText(stockName);
    }

    // 按市场分组返回分组编号
    public static int getMarketGroup(String marketCode) {
        // Uses the same membership as getMarketType but returns group numbers, testing NEEQ first;
        // null or unlisted ids fall to 1.
        if (MARKET_CODE_14.equals(marketCode) || MARKET_CODE_15.equals(marketCode) || MARKET_CODE_16.equals(marketCode)) {
            return 11;
        } else if (MARKET_CODE_5.equals(marketCode) || MARKET_CODE_17.equals(marketCode)
                || MARKET_CODE_18.equals(marketCode) || MARKET_CODE_6.equals(marketCode)
                || MARKET_CODE_21.equals(marketCode)) {
            return 31;
        } else if (MARKET_CODE_7.equals(marketCode) || MARKET_CODE_8.equals(marketCode)) {
            return 41;
        } else if (MARKET_CODE_19.equals(marketCode) || MARKET_CODE_20.equals(marketCode)) {
            return 21;
        } else {
            return 1;
        }
    }

    public static void loadPeriodSettings(Context context) {
        // Reads the private quote_period_time preferences; missing keys fall back to 0 and 5.
        SharedPreferences sp = context.getSharedPreferences("quote_period_time", Context.MODE_PRIVATE);
        mobilePeriod = sp.getInt("mobile", 0);
        wifiPeriod = sp.getInt("wifi", 5);
    }

    public static void savePeriodSettings(Context context, int mobile, int wifi) {
        SharedPreferences.Editor sp = context.getSharedPreferences("quote_period_time", Context
                .MODE_PRIVATE).edit();
        sp.putInt("mobile", mobile);
        sp.putInt("wifi", wifi);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        sp.commit();
    }

    public static boolean isValidTimeType(int timeType) {
        // Accepts only 1 to 4 and 11; 0, 5 and every other value are rejected.
        return timeType == 11 || timeType == 1 || timeType == 2 || timeType == 3 || timeType == 4;
    }

    public static String formatTradeMessage(String method, String time, String name,
                                            String code, String price, String vol, String yield) {
        // Appends time, action, name, code in parentheses, volume with the share label, then the
        // price label, price and currency label. Null arguments are appended as the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append(time);
        // Only method "2" counts as a sell; any other value, null included, is written as a buy.
        if ("2".equals(method)) {
            sb.append("卖出");
        } else {
            sb.append("买入");
        }

        sb.append(name);
        sb.append("(");
        sb.append(code);
        sb.append(")");
        sb.append(vol);
        sb.append("股,");
        sb.append("成交价格");
        sb.append(price);
        sb.append("元");

        // The profit suffix is added only for sells with a non-empty yield, formatted by
        // StockFormatter as a percent; buy messages never show it.
        if ("2".equals(method) && (!StringUtils2.isEmpty(yield))){
            sb.append("盈利了");
            sb.append(StockFormatter.formatPercentWithFilter(yield, false));
        }

        return sb.toString();
    }

    public static String getMarketTypeName(int marketType) {
        switch (marketType) {
            case MARKET_TYPE_A_SHARE:
                return "沪深";
            case MARKET_TYPE_HK:
                return "港股";
            case MARKET_TYPE_US:
                return "美股";
            case MARKET_TYPE_FUND:
                return "基金";
            case MARKET_TYPE_NEEQ:
                return "新三板";
            default:
                // Any int outside the five type constants falls back to the all-stocks label.
                return "全部股票";
        }
    }

    /**
     * 判断是否是 100 市场
     */
    public static boolean isSpecialMarket(String marketCode) {
        // Null throws here, unlike isNonStockMarket, which also matches 100 but treats null as
        // true.
        if (marketCode.equals(MARKET_CODE_100)) {
            return true;
        }
        return false;
    }
}
