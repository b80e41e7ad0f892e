/*
 * Holds the stock page's chart indicator state as static fields: the selected header (main chart)
 * type, the array of footer (sub-chart) types, and the per-type parameter tables. Name lists and
 * the four lookup maps turn the display names for each market into integer type codes and back.
 * The header and footer selection is saved to and loaded from shared preferences, with footer
 * types kept as a semicolon-joined string. Saving with the default flag set checks the saved
 * "stockTargetMode" against fixed header and footer combinations and sets it back to 0 on a
 * mismatch. initParamMaps must run before restoreUserSettings, because restoreUserSettings writes
 * into the arrays that initParamMaps places in periodMapB.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 类描述：个股页的选模指标管理<br/>
 */
public class ChartTypeManager {
    public static final int MAX_TARGETS = 10;
    /**
     * Starts at TYPE_0. loadHeaderIndex replaces it with the saved value, and setHeaderMode or
     * setGuideShown(true) switch it to TYPE_18.
     */
    public static int headerIndex = 0;
    public static final int TYPE_0 = 0;// MA
    /**
     * TYPE_1, TYPE_10 and TYPE_11 have no display name in any lookup map. They appear only in the
     * parameter tables and in isSpecialType.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;// 反转追击
    public static final int TYPE_3 = 3;// 多元动能
    public static final int TYPE_4 = 4;// 牛熊分界
    public static final int TYPE_5 = 5;// 趋势顶底
    public static final int TYPE_6 = 6;// 成交量
    public static final int TYPE_7 = 7;// MACD
    public static final int TYPE_8 = 8;// KDJ
    public static final int TYPE_9 = 9;// RSI
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;// 多空趋势
    public static final int TYPE_13 = 13;// 多空动能
    public static final int TYPE_14 = 14;// DK点
    public static final int TYPE_16 = 16;// 强弱分界
    public static final int TYPE_17 = 17;// 资金动能
    public static final int TYPE_18 = 18;// 多空决策
    public static final int TYPE_19 = 19;//底部狙击
    public static final int TYPE_20 = 20;//擒龙线

    /**
     * Header names for A-share index markets; nameToId turns each one into its type code.
     */
    public static final String[] topTypeNames = {
            "DK点",
            "MA",
            "多空决策",
            "擒龙线"};
    public static final String[] maOnlyNames = {"MA"};
    /**
     * Footer names for the markets where both MarketTypeUtil checks pass in getTargetNames. The
     * order is the same as the cycle in nextTypeMap.
     */
    public static final String[] indexNamesA = {
            "成交量",
            "强弱分界",
            "底部狙击",
            "资金动能",
            "趋势顶底",
            "多空动能",
            "多空趋势",
            "牛熊分界",
            "多元动能",
            "反转追击",
            "MACD",
            "KDJ",
            "RSI"
    };
    /**
     * The same as indexNamesA without the three names mapped to TYPE_16, TYPE_19 and TYPE_17.
     */
    public static final String[] indexNamesB = {
            "成交量",
            "趋势顶底",
            "多空动能",
            "多空趋势",
            "牛熊分界",
            "多元动能",
            "反转追击",
            "MACD",
            "KDJ",
            "RSI"};
    public static final String[] indexNamesDefault = {
            "成交量",
            "MACD",
            "KDJ",
            "RSI"};

    /**
     * nameToCode and codeToName are exact inverses over the thirteen footer types. nameToId and
     * idToName do the same for the four header types.
     */
    public static final Map<String, Integer> nameToCode = new HashMap<>();
    public static final Map<String, Integer> nameToId = new HashMap<>();

    static {
        nameToCode.put("成交量", TYPE_6);
        nameToCode.put("多空趋势", TYPE_12);
        nameToCode.put("多空动能", TYPE_13);
        nameToCode.put("趋势顶底", TYPE_5);
        nameToCode.put("牛熊分界", TYPE_4);
        nameToCode.put("多元动能", TYPE_3);
        nameToCode.put("反转追击", TYPE_2);
        nameToCode.put("MACD", TYPE_7);
        nameToCode.put("KDJ", TYPE_8);
        nameToCode.put("RSI", TYPE_9);
        nameToCode.put("强弱分界", TYPE_16);
        nameToCode.put("底部狙击", TYPE_19);
        nameToCode.put("资金动能", TYPE_17);

        nameToId.put("多空决策", TYPE_18);
        nameToId.put("DK点", TYPE_14);
        nameToId.put("擒龙线", TYPE_20);
        nameToId.put("MA", TYPE_0);
    }

    public static final Map<Integer, String> codeToName = new HashMap<>();
    public static final Map<Integer, String> idToName = new HashMap<>();

    static {
        codeToName.put(TYPE_6, "成交量");
        codeToName.put(TYPE_12, "多空趋势");
        codeToName.put(TYPE_13, "多空动能");
        codeToName.put(TYPE_5, "趋势顶底");
        codeToName.put(TYPE_4, "牛熊分界");
        codeToName.put(TYPE_3, "多元动能");
        codeToName.put(TYPE_2, "反转追击");
        codeToName.put(TYPE_7, "MACD");
        codeToName.put(TYPE_8, "KDJ");
        codeToName.put(TYPE_9, "RSI");
        codeToName.put(TYPE_16, "强弱分界");
        codeToName.put(TYPE_19, "底部狙击");
        codeToName.put(TYPE_17, "资金动能");

        idToName.put(TYPE_14, "DK点");
        idToName.put(TYPE_20, "擒龙线");
        idToName.put(TYPE_18, "多空决策");
        idToName.put(TYPE_0, "MA");
    }

    // 与类型对应的动态修改的周期数值
    public static Map<Integer, String[][]> paramMap = new HashMap<>();
    /**
     * Both maps receive their own fresh arrays from fillDefaultParams. Because of that, the
     * in-place edits made by restoreUserSettings on periodMapB never show up in periodMapA.
     */
    public static Map<Integer, String[]> periodMapA = new HashMap<>();
    public static Map<Integer, String[]> periodMapB = new HashMap<>();
    public static Map<Integer, String[]> userSettings = new HashMap<>();

    private static List<EntranceData.Menu> menuList;
    public static int[] footerIndexes;
    public static int defaultFooterCount = 2;
    /**
     * Leaves "stockTargetMode" alone when it is 0, when it is outside 1 to 3, or when the header
     * and footers match its preset exactly. For example, mode 2 with header 18 and footers
     * [16,19,17] is kept, while footers [6,19,17] set it to 0. Cases 1 to 3 read
     * footerIndexes.length, so they assume footerIndexes is set.
     */
    private static void normalizeFooterIndexes() {
        int flagValue = SharedPreferencesManager.getIntPreferenceOrDefault(MyApplication.getInstance(), "stockTargetMode", 0);
        boolean isModify = true;
        switch (flagValue) {
            case 0:
                isModify = false;
                break;
            case 1:
                if (headerIndex == TYPE_0 && footerIndexes.length == 2 && footerIndexes[0] == TYPE_6 && footerIndexes[1] == TYPE_7) {
                    isModify = false;
                }
                break;
            case 2:
                if (headerIndex == TYPE_18 && footerIndexes.length == 3 && footerIndexes[0] == TYPE_16 && footerIndexes[1] == TYPE_19 && footerIndexes[2] == TYPE_17) {
                    isModify = false;
                }
                break;
            case 3:
                if (headerIndex == TYPE_18 && footerIndexes.length == 3 && footerIndexes[0] == TYPE_6 && footerIndexes[1] == TYPE_16 && footerIndexes[2] == TYPE_19) {
                    isModify = false;
                }
                break;
            default:
                isModify = false;
        }
        if (isModify) {// 当前指标不符合所选模式的预设组合时，重置为模式0
            SharedPreferencesManager.putIntPreference(MyApplication.getInstance(), "stockTargetMode", 0);
        }
    }



    /**
     * Returns false when footerIndexes is null, because the loop condition checks for null before
     * every index.
     */
    public static boolean containsFooterType(int type) {
        for (int i = 0; footerIndexes != null && i < footerIndexes.length; i++) {
            if (footerIndexes[i] == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses one of three name arrays. Markets that fail isAShareIndexMarket always get the
     * four-name default list, whatever isIndexOrBlockMarket would say.
     */
    public static String[] getTargetNames(String stockMarket) {
        String[] indexNames;
        if (MarketTypeUtil.isAShareIndexMarket(stockMarket)) {
            if (MarketTypeUtil.isIndexOrBlockMarket(stockMarket)) {
                indexNames = indexNamesA;
            } else {
                indexNames = indexNamesB;
            }
        } else {
            indexNames = indexNamesDefault;
        }
        return indexNames;
    }

    /**
     * Creates new arrays on each call, so every map it fills owns its own copies. TYPE_18 defaults
     * to a single value.
     */
    private static void fillDefaultParams(Map<Integer, String[]> tempValue) {
        String[] type0 = {"5", "10", "20"};// MA
        String[] type1 = {"26", "2"};
        String[] type7 = {"12", "26", "9"};// MACD
        String[] type8 = {"9", "3", "3"};// KDJ
        String[] type9 = {"6", "12", "24"};// RSI
        String[] type10 = {"6", "12", "24"};
        String[] type11 = {"14"};
        String[] type13 = {"21"};// 多空决策
        tempValue.put(TYPE_0, type0);
        tempValue.put(TYPE_1, type1);
        tempValue.put(TYPE_7, type7);
        tempValue.put(TYPE_8, type8);
        tempValue.put(TYPE_9, type9);
        tempValue.put(TYPE_10, type10);
        tempValue.put(TYPE_11, type11);
        tempValue.put(TYPE_18, type13);
    }

    /**
     * Only A-share index markets get the four header choices; every other market gets MA alone.
     */
    public static String[] getTopTargetNames(String stockMarket) {
        String[] topTypeNames;
        if (MarketTypeUtil.isAShareIndexMarket(stockMarket)) {
            topTypeNames = ChartTypeManager.topTypeNames;
        } else {
            topTypeNames = maOnlyNames;
        }
        return topTypeNames;
    }

    /**
     * Returns 1 when the header is TYPE_18, and 0 for any other header.
     */
    public static int getHeaderTypeFlag() {
        if (headerIndex == TYPE_18) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The four types listed are exactly the ones used by the preset combinations in
     * normalizeFooterIndexes modes 2 and 3.
     */
    public static boolean isBottomType(int currentType) {
        return currentType == ChartTypeManager.TYPE_18
                || currentType == ChartTypeManager.TYPE_16
                || currentType == ChartTypeManager.TYPE_17
                || currentType == ChartTypeManager.TYPE_19;
    }

    /**
     * Joins the values with commas, for example {"12","26","9"} gives "12,26,9". A null array
     * gives null and an empty array gives "". This comma format matches what restoreUserSettings
     * splits.
     */
    private static String joinValues(String[] values) {
        String params = null;
        if (values != null) {
            StringBuffer sb = new StringBuffer();
            try {
                for (int index = 0, len = values.length; index < len; index++) {
                    sb.append(values[index]);
                    if (index < len - 1) {
                        sb.append(",");
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            params = sb.toString();
        }
        return params;
    }

    /**
     * For A-share index markets the guide layout stays as it is; for other markets it is hidden.
     */
    public static void hideGuideIfNeeded(Activity activity, String stockMarket) {
        if (MarketTypeUtil.isAShareIndexMarket(stockMarket)) {
            return;
        }
        hideView(activity.findViewById(R.id.target_guide_layout));
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Clears each map and refills it rather than replacing it, so callers already holding a map
     * reference see the new contents. The null checks are needed because the fields are public and
     * not final.
     */
    public static void initParamMaps(Context context) {
        if (periodMapA == null) {
            periodMapA = new HashMap<>();
        }
        periodMapA.clear();
        fillDefaultParams(periodMapA);
        if (periodMapB == null) {
            periodMapB = new HashMap<>();
        }
        periodMapB.clear();
        fillDefaultParams(periodMapB);
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.clear();
        // Each inner pair lines up by position with one default value from fillDefaultParams; for
        // example, MA has three defaults and three pairs. Some entries contain spaces.
        String[][] type0 = {{"1", "240"}, {"1", "240"}, {"1", "240"}};// MA
        String[][] type1 = {{"5", "100"}, {"1", " 10"}};
        String[][] type7 = {{"5 ", "40"}, {"10", "100"}, {"2 ", "40"}};// MACD
        String[][] type8 = {{"1", "100"}, {"2", " 40"}, {"2", " 40"}};// KDJ
        String[][] type9 = {{"2", "100"}, {"2", "100"}, {"2", "100"}};// RSI
        String[][] type10 = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        String[][] type11 = {{"2", "100"}};
        String[][] type13 = {{"2", "100"}};// 多空决策
        paramMap.put(TYPE_0, type0);
        paramMap.put(TYPE_1, type1);
        paramMap.put(TYPE_7, type7);
        paramMap.put(TYPE_8, type8);
        paramMap.put(TYPE_9, type9);
        paramMap.put(TYPE_10, type10);
        paramMap.put(TYPE_11, type11);
        paramMap.put(TYPE_18, type13);
        if (userSettings == null) {
            userSettings = new HashMap<>();
        }
        userSettings.clear();
        // Labels exist only for TYPE_1, TYPE_7 and TYPE_11, the same set that isSpecialType
        // accepts. The spaces inside the strings are part of the labels.
        String[] userType1 = {"标准差", "宽度    "};
        String[] userType7 = {"短期", "长期", "  M   "};
        String[] userType11 = {"N "};
        userSettings.put(TYPE_1, userType1);
        userSettings.put(TYPE_7, userType7);
        userSettings.put(TYPE_11, userType11);
        initMarketAnimation(context);
    }

    public static void setHeaderMode() {
        headerIndex = ChartTypeManager.TYPE_18;
    }

    public static int defaultTimeframe = 5;

    /**
     * Writes the types joined by semicolons, so [6,16,19] is stored as "6;16;19". Nothing is
     * written or checked when the array is null or empty. Normalization runs after the write, so
     * it checks the state that was just saved.
     */
    public static void saveFooterIndexes(boolean isSetDefaultFlag) {
        if (footerIndexes != null && footerIndexes.length > 0) {
            int count = footerIndexes.length;
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < count; index++) {
                sb.append(footerIndexes[index]);
                if (index != count - 1) {
                    sb.append(";");
                }
            }
            SharedPreferencesManager.putStringPreference(MyApplication.getInstance(), "StockFooterIndexs", sb.toString());
            if (isSetDefaultFlag) {
                normalizeFooterIndexes();
            }
        }
    }

    public static void saveHeaderIndex(boolean isSetDefaultFlag) {
        saveHeaderIndexValue(isSetDefaultFlag, headerIndex);
    }

    /**
     * Stores the value passed in, not headerIndex. Normalization, however, reads the static
     * headerIndex and footerIndexes, so it checks the saved value only when the two are the same.
     */
    public static void saveHeaderIndexValue(boolean isSetDefaultFlag, int header) {
        SharedPreferencesManager.putIntPreference(MyApplication.getInstance(), "StockHeaderIndex", header);
          if (isSetDefaultFlag) {
            normalizeFooterIndexes();
        }
    }

    public static boolean showMarketAnimation = false;// 是否需要显示行情图的动画效果
    public static boolean showGuide = false;// 四周是否显示过目标说明图

    /**
     * Passing false changes only the flag and leaves headerIndex as it is.
     */
    public static void setGuideShown(boolean isShown) {
        showGuide = isShown;
        if (showGuide) {
            headerIndex = ChartTypeManager.TYPE_18;
        }
    }


    /**
     * Only ever sets the flag to true, when the saved count is 0. A nonzero count leaves the
     * current value in place.
     */
    private static void initMarketAnimation(Context context) {
        int savedMaxTimes = SharedPreferencesManager.getIntPreference(context, "market_image_animation");
        if (savedMaxTimes == 0) {
            showMarketAnimation = true;
        }
    }

    public static Rect guideRect;
    public static Rect[] guideRects;

    /**
     * Writes the preference only when the layout exists and the market is an A-share index market.
     * If the layout is missing, nothing is hidden and nothing is written.
     */
    public static void hideGuideAndMark(Activity activity, String stockMarket) {
        View guideLayout = activity.findViewById(R.id.target_guide_layout);
        if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
            if (!MarketTypeUtil.isAShareIndexMarket(stockMarket)) {
                return;
            }
            SharedPreferencesManager.putIntPreference(activity, "TARGET_QQDD_GUIDE", 1);
        }
    }

    public static void setMenuList(List<EntranceData.Menu> targetList) {
        menuList = targetList;
    }

    private static final String TARGET_SAVE_NAME = "target_save";
    public static int stockTargetIndex;
    /**
     * Overwrites, in place and by position, the periodMapB array for the type with the
     * comma-separated values. For example, "7,30,9" with TYPE_7 gives {"7","30","9"}. Extra values
     * throw after the earlier ones are written, and a type with no entry throws on its first
     * write; the catch only prints both.
     */
    public static void restoreUserSettings(String localOption, int type) {
        try {
            if (localOption != null && !"".equals(localOption)) {
                String[] params = localOption.split(",");
                String[] newUserSetting = periodMapB.get(type);
                for (int i = 0; i < params.length; i++) {
                    newUserSetting[i] = params[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only TYPE_5, TYPE_2, TYPE_4 and TYPE_3 have a course id to match. For any other mode the
     * loop finds no URL and nothing is opened. The first menu entry that matches wins.
     */
    public static void openFooterLink(int selectedMode) {
        if (menuList == null) {
            return;
        }
        String url = null;
        for (EntranceData.Menu menu : menuList) {
            if (selectedMode == ChartTypeManager.TYPE_5) {
                if (4361 == menu.getCourseid()) {
                    url = menu.getUrl();
                    break;
                }
            } else if (selectedMode == ChartTypeManager.TYPE_2) {
                if (4384 == menu.getCourseid()) {
                    url = menu.getUrl();
                    break;
                }
            } else if (selectedMode == ChartTypeManager.TYPE_4) {
                if (4425 == menu.getCourseid()) {
                    url = menu.getUrl();
                    break;
                }
            } else if (selectedMode == ChartTypeManager.TYPE_3) {
                if (4430 == menu.getCourseid()) {
                    url = menu.getUrl();
                    break;
                }
            }
        }
        if (url == null) {
            return;
        }
        RequestManager2.openWebUrl(url);
    }

    /**
     * footerIndexes must already have its length, because only that many saved entries are read.
     * If fewer entries are saved, nothing changes; a null array throws, the catch swallows it, and
     * the array stays null.
     */
    public static void loadFooterIndexes() {
        try {
            String footerIndexStrs = SharedPreferencesManager.getStringPreference(MyApplication.getInstance(), "StockFooterIndexs");
            if (!TextUtils.isEmpty(footerIndexStrs)) {
                String[] strings = footerIndexStrs.split(";");
                if (strings.length >= footerIndexes.length) {
                    int count = footerIndexes.length;
                    for (int i = 0; i < count; i++) {
                        // An entry that fails to parse keeps the slot's current type.
                        int type = CommonUtils.parseIntOrDefault(strings[i], footerIndexes[i]);
                        // Saved TYPE_12 or TYPE_13 values are replaced according to their slot.
                        // With three slots, "12;7;13" loads as [6,7,19].
                        if (type == TYPE_12 || type == TYPE_13) {
                            if (i == 0) {
                                type = TYPE_6;
                            } else if (i == 1) {
                                type = TYPE_16;
                            } else {
                                type = TYPE_19;
                            }
                        }
                        footerIndexes[i] = type;
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public static void loadHeaderIndex() {
        // The current headerIndex is the fallback, so when nothing is saved the in-memory header
        // stays.
        headerIndex = SharedPreferencesManager.getIntPreferenceOrDefault(MyApplication.getInstance(), "StockHeaderIndex", headerIndex);
    }

    public static boolean isSpecialType(int currentType) {
        return currentType == ChartTypeManager.TYPE_1
                || currentType == ChartTypeManager.TYPE_7
                || currentType == ChartTypeManager.TYPE_11;
    }

    /**
     * Forms one closed cycle over the thirteen footer types in indexNamesA order, so TYPE_9 (RSI)
     * leads back to TYPE_6. Every code in codeToName has exactly one successor here.
     */
    public static final Map<Integer, Integer> nextTypeMap = new HashMap<>();

    static {
        nextTypeMap.put(TYPE_6, TYPE_16);
        nextTypeMap.put(TYPE_16, TYPE_19);
        nextTypeMap.put(TYPE_19, TYPE_17);
        nextTypeMap.put(TYPE_17, TYPE_5);
        nextTypeMap.put(TYPE_5, TYPE_13);
        nextTypeMap.put(TYPE_13, TYPE_12);
        nextTypeMap.put(TYPE_12, TYPE_4);
        nextTypeMap.put(TYPE_4, TYPE_3);//多元动能
        nextTypeMap.put(TYPE_3, TYPE_2);
        nextTypeMap.put(TYPE_2, TYPE_7);
        nextTypeMap.put(TYPE_7, TYPE_8);
        nextTypeMap.put(TYPE_8, TYPE_9);
        nextTypeMap.put(TYPE_9, TYPE_6);
    }

    public static int levelDefault = 1;
    public static int lowPeriod = 90;
    public static int highPeriod = 200;
    public static int lowPeriodAlt = 90;
    public static int highPeriodAlt = 200;

    // Chart heights in dp, set by QuoteChartLayoutManager for the current layout: main chart and
    // each footer row, and the same two for the bottom-tag layout. The starting values are its
    // portrait values for a footer count other than 3.
    public static int mainHeight = 200;
    public static int footerHeight = 90;
    /**
     * These round to 138 and 62.
     */
    public static int tagMainHeight = Math.round(137.93103F);
    public static int tagFooterHeight = Math.round(62.068962F);
    // Height in dp of the chart's header band (the title row above the main chart), normal and
    // full screen. A double tap inside it goes to the chart's double-click listener.
    public static final int HEADER_HEIGHT = 20;
    public static final int LARGE_HEADER_HEIGHT = 30;
    public static boolean marketFolded = false;// 行情侧栏是否折叠
    public static boolean quoteSwitchOpen = false;// 行情开关是否打开
}
